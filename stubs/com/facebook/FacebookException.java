// Stand-in for the Facebook SDK's FacebookException (not served).
package com.facebook;

/**
 * No message or cause constructors, unlike the SDK's class.
 */
public class FacebookException extends RuntimeException {
}
