// Stand-in for Play services' GoogleSignInStatusCodes (not served).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_REQUIRED = 1;
    public static final int SIGN_IN_CANCELLED = 2;
}
