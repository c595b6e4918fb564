// Stand-in for Play services' Google sign-in API (not served). There is no cached account; the sign-in
// screen is whatever answers SIGN_IN_ACTION, and its result intent carries the account as extras.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;

public class Auth {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_EMAIL = "email";

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    public static class GoogleSignInApi {
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(SIGN_IN_ACTION);
        }

        public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
            // This stub always reports SIGN_IN_REQUIRED with no account, whereas the real
            // silentSignIn can return an already signed-in account.
            return new OptionalPendingResult<>(new GoogleSignInResult(null, GoogleSignInStatusCodes.SIGN_IN_REQUIRED));
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || data.getStringExtra(EXTRA_ID) == null) {
                return new GoogleSignInResult(null, GoogleSignInStatusCodes.SIGN_IN_CANCELLED);
            }
            GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(EXTRA_ID),
                    data.getStringExtra(EXTRA_NAME), data.getStringExtra(EXTRA_EMAIL));
            return new GoogleSignInResult(account, 0);
        }
    }
}
