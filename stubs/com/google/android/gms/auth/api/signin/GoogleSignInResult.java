// Stand-in for Play services' GoogleSignInResult (not served): succeeds only with an account.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public class GoogleSignInResult {
    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, int statusCode) {
        this.account = account;
        this.status = new Status(statusCode);
    }

    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        // Ignores the status code; Play services checks the status instead.
        return account != null;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
