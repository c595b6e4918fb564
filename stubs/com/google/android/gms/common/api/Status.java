// Stand-in for Play services' Status (not served): a status code; 0 is success.
package com.google.android.gms.common.api;

import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;

public class Status {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isCanceled() {
        return statusCode == GoogleSignInStatusCodes.SIGN_IN_CANCELLED;
    }

    public boolean isInterrupted() {
        return false;
    }
}
