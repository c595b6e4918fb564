/*
 * Starts registration by offering three routes: Google sign-in, a Facebook login button, and a
 * plain sign-up button that opens the manual registration form. Google sign-in runs through a
 * GoogleApiClient built in onViewCreated and connected in onStart, where a silent sign-in is also
 * tried. Both the silent result and the result of the interactive sign-in activity go through
 * handleSignInResult. A successful account is passed to callApi, which saves the user's details,
 * hands them to FireBaseDbManager.userData and posts them to the registration endpoint, replacing
 * this screen with the detail fragment on HTTP 200. The sign-up button is disabled while a Google
 * sign-in is in flight and re-enabled on cancellation, failure or network error.
 */
package com.zentetia.coupons.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.zentetia.coupons.Custom.BaseFragmentNoEventNoBar;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Model.UidRegRes;
import com.zentetia.coupons.Model.UidRegistration;
import com.zentetia.coupons.NetworkServices.ApiService;
import com.zentetia.coupons.NetworkServices.ApiUrls;
import com.zentetia.coupons.R;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.zentetia.coupons.Utils.FireBaseDbManager;
import com.zentetia.coupons.Utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationStartFragment extends BaseFragmentNoEventNoBar implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Log tag used when a cached Google sign-in result is found in onStart.
     */
    private static final String TAG = "GoogleSignInActivity";
    /**
     * Request code that lets onActivityResult tell the Google sign-in activity's result apart from
     * the others that pass through the same callback.
     */
    private static final int RC_SIGN_IN = 9001;
    public static final String PROFILE_USER_ID = "USER_ID";
    public static final String PROFILE_DISPLAY_NAME = "PROFILE_DISPLAY_NAME";
    public static final String PROFILE_USER_EMAIL = "USER_PROFILE_EMAIL";
    public static final String PROFILE_IMAGE_URL = "PROFILE_IMAGE_URL";
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    LoginButton facebookLoginButton;
    SignInButton googleSignInButton;
    CustomButton organicLoginButton;
    AdRequest.Builder adRequestBuilder;
    private boolean mReturningWithResult = false;
    private boolean mReturningWithResultFalse = false;
    int retryCount = 0;
    /**
     * Request code for the GET_ACCOUNTS permission prompt; onRequestPermissionsResult matches it
     * before opening the manual form.
     */
    private static final int REQUEST_GET_ACCOUNT = 112;
    private AdView mAdView;
    GoogleSignInOptions googleSignInOptions;
    GoogleApiClient googleApiClient;
    CallbackManager callbackManager;
    /**
     * Device ANDROID_ID, read in onViewCreated and saved to preferences so that callApi can send
     * it as the record's deviceId.
     */
    private String uid;

    private AppPrefrences appPrefrences;
    private ProfileTracker profileTracker;


    /**
     * Creates the ad request builder early so that onViewCreated can add its test device before
     * building the request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adRequestBuilder = new AdRequest.Builder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_registration_start, container, false);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The device ID is stored before any sign-in route can run, because callApi reads it back
        // from preferences rather than from uid.
        appPrefrences = new AppPrefrences(getActivity());
        uid = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        appPrefrences.setDeviceID(uid);
        googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties the client's connection to the activity's lifecycle and reports
        // unresolved connection errors to onConnectionFailed on this fragment.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .enableAutoManage(getActivity(), this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();
        mAdView = (AdView) view.findViewById(R.id.adView);
        // Registers a test device so that ads served to that device are test ads.
        adRequestBuilder.addTestDevice("77F60F40E221497AA236A8F59B066752");
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);
        googleSignInButton = (SignInButton) view.findViewById(R.id.sign_in_button);
        callbackManager = CallbackManager.Factory.create();
        fragmentManager = getActivity().getSupportFragmentManager();
        // A single transaction is begun here, and loadNextFragment or loadDetailFragment later
        // uses it to swap the container's content.
        fragmentTransaction = fragmentManager.beginTransaction();
        organicLoginButton = (CustomButton) view.findViewById(R.id.login_btn);
        facebookLoginButton = (LoginButton) view.findViewById(R.id.login_button);
        // Asks Facebook for the email permission at login; the login result comes back through
        // onActivityResult into callbackManager.
        facebookLoginButton.setReadPermissions("email");

        // Makes the Facebook login activity report back to this fragment's onActivityResult rather
        // than to the activity's.
        facebookLoginButton.setFragment(this);
        // Callback registration
        facebookLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                profileTracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {

                    }
                };
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        organicLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                organicLogin();
            }
        });


        googleSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disables manual sign-up so a second route cannot start while the Google picker
                // is open; handleSignInResult, onConnectionFailed and callApi's failure path turn
                // it back on.
                organicLoginButton.setEnabled(false);
                signIn();

            }
        });
    }

    /**
     * Launches the Google account picker for the options built in onViewCreated; its result
     * arrives in onActivityResult under RC_SIGN_IN.
     */
    private void signIn() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Called through enableAutoManage when Play services cannot connect; re-enables the sign-up
     * button and points the user to it instead.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        organicLoginButton.setEnabled(true);
        Toast.makeText(getActivity(), "Failed to sign in please try to sign up or try again later or use sign up below", Toast.LENGTH_LONG).show();

    }


    /**
     * Both SDKs share this callback. Google results are picked out by RC_SIGN_IN, while every
     * result, Google's included, is also handed to callbackManager, which handles Facebook's own
     * request codes.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }

        callbackManager.onActivityResult(
                requestCode,
                resultCode,
                data);
    }

    /**
     * Turns a Google sign-in result, from either the picker or the silent attempt in onStart, into
     * a backend registration or a re-enabled sign-up button. The three cancel and interrupt checks
     * are independent, so more than one may fire for the same result, and each of them only
     * re-enables the button. Exceptions are printed and swallowed, leaving the button state as it
     * was.
     */
    private void handleSignInResult(GoogleSignInResult result) {


        try {

        if (result.getStatus().isCanceled()) {
            //login process cancelled
            organicLoginButton.setEnabled(true);
        }
        // Checks the code specific to Google sign-in cancellation as well as the generic cancelled
        // status above.
        if (result.getStatus().getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
            //login cancelled
            organicLoginButton.setEnabled(true);
        }
        if (result.getStatus().isInterrupted()) {
            //login was interrupted
            organicLoginButton.setEnabled(true);
        }

        if (result.isSuccess()) {
            // Signed in successfully, register the account with the backend.
            GoogleSignInAccount acct = result.getSignInAccount();
            // Hands the account's display name and email to callApi, which registers them with the
            // backend.
            callApi(acct.getId(), acct.getDisplayName(), acct.getEmail());
        } else if (result.getStatus().getStatusCode() != GoogleSignInStatusCodes.SIGN_IN_REQUIRED) {
            //sign-in failed; no cached account is not a failure
            organicLoginButton.setEnabled(true);
        }
    }catch (Exception error){
            error.printStackTrace();
        }
    }


    /**
     * True when GET_ACCOUNTS is granted; organicLogin calls it only on API 23 and above, where it
     * is a runtime permission.
     */
    private boolean isGETACCOUNTSAllowed() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shows the system prompt for GET_ACCOUNTS; the answer arrives in onRequestPermissionsResult
     * under REQUEST_GET_ACCOUNT.
     */
    private void requestGET_ACCOUNTSPermission() {
        String getAccountsPermission = Manifest.permission.GET_ACCOUNTS;
        if (shouldShowRequestPermissionRationale(getAccountsPermission)) {

        }

        requestPermissions(new String[]{getAccountsPermission}, REQUEST_GET_ACCOUNT);


    }


    /**
     * On Android 5.1 and below, GET_ACCOUNTS is granted at install, so the form opens at once. On
     * 6.0 and above, a missing grant first triggers the prompt, and the form is opened from
     * onRequestPermissionsResult. For example, on API 23 without the grant, loadNextFragment waits
     * until the user answers.
     */
    private void organicLogin() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (isGETACCOUNTSAllowed()) {
                loadNextFragment();
            } else {
                requestGET_ACCOUNTSPermission();
            }
        } else {
            loadNextFragment();
        }

    }

    /**
     * Replaces the registration container with the manual form and records the change on the back
     * stack under "start", so Back returns to this screen.
     */
    private void loadNextFragment() {
        RegistratonMainFragment registratonMainFragment = new RegistratonMainFragment();
        fragmentTransaction.replace(R.id.registration_container, registratonMainFragment, null);
        fragmentTransaction.addToBackStack("start");
        fragmentTransaction.commit();
    }


    /**
     * Builds the registration record from the Google name and email plus the device ID, phone
     * number and FCM token already in preferences. It saves the name and email locally and passes
     * the record to FireBaseDbManager.userData, then posts it asynchronously. Only HTTP 200 counts
     * as success; any other code is fed into onFailure so both paths share one error handler.
     */
    public void callApi(String id, String displayName, String email) {

        UidRegistration regObj = new UidRegistration();

        regObj.name = displayName;
        regObj.deviceId = appPrefrences.getDeviceID();
        regObj.emailId = email;
        regObj.phoneNumber = appPrefrences.getPhoneNumber();
        regObj.appName = getString(R.string.app_name_eng);
        regObj.installTime = Utils.systemDate();
        regObj.fcmToken = appPrefrences.getFcmToken();
        appPrefrences.setUserEmail(email);
        appPrefrences.setUserName(displayName);
        FireBaseDbManager.userData(appPrefrences.getDeviceID(), regObj);


        ApiService.getInstance(ApiUrls.BaseUrl).getApiRequest().uidRegistration(regObj).enqueue(new Callback<UidRegRes>() {

            @Override
            public void onResponse(Call<UidRegRes> call, Response<UidRegRes> response) {

                if (response.code() == 200) {


                    // Marks the user as signed in through Google, whereas the manual form clears
                    // this flag.
                    appPrefrences.setGoogleSignIn(true);
                    appPrefrences.setIsLogined(true);

                    loadDetailFragment();

                } else {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(Call<UidRegRes> call, Throwable t) {
              // Wrapped so that any exception from the Toast or the button update is printed
              // rather than thrown out of the network callback.
              try {
                  organicLoginButton.setEnabled(true);
                  Toast.makeText(getActivity(), "Connection Failed", Toast.LENGTH_LONG).show();
              } catch (Exception error){
                  error.printStackTrace();
              }
            }

        });


    }

    /**
     * Replaces the container with the detail screen through the shared transaction, without adding
     * this step to the back stack; errors from the commit are printed and dropped.
     */
    private void loadDetailFragment() {
        try {
            RegistrationDetailFragment registrationDetailFragment = new RegistrationDetailFragment();
            fragmentTransaction.replace(R.id.registration_container, registrationDetailFragment, null);
            fragmentTransaction.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // stopAutoManage detaches the client from the activity, so that a client built again in
        // onViewCreated can be auto-managed again.
        googleApiClient.stopAutoManage(getActivity());
        googleApiClient.disconnect();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mReturningWithResult) {
            loadNextFragment();
        }
        mReturningWithResult = false;
    }

    /**
     * Connects the client and tries a silent Google sign-in, so a user with a cached account is
     * registered without tapping the button. A result that is already available is handled at
     * once; otherwise handleSignInResult runs when the pending result arrives.
     */
    @Override
    public void onStart() {
        googleApiClient.connect();
        super.onStart();


        if (googleApiClient != null) {
            googleApiClient.connect();
        }

        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(googleApiClient);
        if (opr.isDone()) {
            Log.d(TAG, "Got cached sign-in");
            GoogleSignInResult result = opr.get();
            handleSignInResult(result);

        } else {

            // No cached result yet; wait for the silent sign-in to finish.
            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {

                    handleSignInResult(googleSignInResult);

                }

            });
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        // The isConnected check makes this a no-op when onPause has already disconnected the
        // client.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            googleApiClient.stopAutoManage(getActivity());
            googleApiClient.disconnect();
        }
    }

    /**
     * Opens the manual form once the GET_ACCOUNTS prompt is answered, whether it was granted or
     * denied, because the case falls through to loadNextFragment. Other request codes do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_GET_ACCOUNT: {
                if (grantResults.length > 0) {
                    int permissionResult = grantResults[0];

                }


            }
            loadNextFragment();
        }
    }
}
