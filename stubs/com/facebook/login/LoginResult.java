// Stand-in for the Facebook SDK's LoginResult (not served).
package com.facebook.login;

public class LoginResult {
}
