// Stand-in for the Facebook SDK's Profile (not served).
package com.facebook;

public class Profile {
}
