/*
 * Collects a name, phone number and email by hand, registers them with the backend, and then moves
 * on to the detail screen. The email field is pre-filled from the device's accounts when
 * GET_ACCOUNTS is available, and tapping it refills the field and offers the gathered account
 * names as suggestions. Submitting validates the fields, saves them to preferences and calls
 * callApi, which hides the form behind a loading indicator until the response arrives. On HTTP 200
 * the user is flagged as logged in without Google; otherwise the form comes back with an error
 * toast.
 */
package com.zentetia.coupons.Fragments;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zentetia.coupons.Custom.BaseFragmentNoEventNoBar;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.CustomEditTextView;
import com.zentetia.coupons.Model.UidRegRes;
import com.zentetia.coupons.Model.UidRegistration;
import com.zentetia.coupons.NetworkServices.ApiService;
import com.zentetia.coupons.NetworkServices.ApiUrls;
import com.zentetia.coupons.R;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.zentetia.coupons.Utils.FireBaseDbManager;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistratonMainFragment extends BaseFragmentNoEventNoBar {
    private AdView mAdView;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    AutoCompleteTextView phoneEditText, emailEditText;
    CustomEditTextView nameEditText;
    String deviceId;
    AppPrefrences appPrefrences;
    CustomButton submitButton;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout formLayout;
    AdRequest.Builder adRequestBuilder;
    /**
     * Account names gathered by getAccounts, used as the suggestion list of the email field.
     */
    ArrayList<String> accountNames;


    Account[] accounts;
    private static final int REQUEST_GET_ACCOUNT = 112;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_registraton, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        accountNames = new ArrayList<>();
        // Read here but saved to preferences only on submit, just before callApi reads it back.
        deviceId = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        mAdView = (AdView) view.findViewById(R.id.adView);
        adRequestBuilder = new AdRequest.Builder();
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        formLayout = (LinearLayout) view.findViewById(R.id.form_lyt);
        AdRequest adRequest = adRequestBuilder.build();
        mAdView.loadAd(adRequest);
        fragmentManager = getActivity().getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        nameEditText = (CustomEditTextView) view.findViewById(R.id.name_etxt);
        emailEditText = (AutoCompleteTextView) view.findViewById(R.id.email_etxt);
        phoneEditText = (AutoCompleteTextView) view.findViewById(R.id.phone_etxt);
        submitButton = (CustomButton) view.findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name and phone are checked separately, so both errors can show at once, and
                // the request is sent only when the phone has at least 10 characters and the name
                // at least 3. For example, a 2-letter name with a 10-digit phone shows the name
                // error and sends nothing.
                if (nameEditText.getText().toString().length() < 3) {
                    nameEditText.animate();
                    nameEditText.setError(getString(R.string.enter_proper_number));
                }
                if (phoneEditText.getText().toString().length() < 10) {
                    phoneEditText.animate();
                    phoneEditText.setError(getString(R.string.enter_ten_digit_number));
                } else if (nameEditText.getText().toString().length() >= 3) {
                    appPrefrences.setUserName(nameEditText.getText().toString());
                    appPrefrences.setPhoneNumber(phoneEditText.getText().toString());
                    appPrefrences.setUserEmail(emailEditText.getText().toString());
                    appPrefrences.setDeviceID(deviceId);
                    callApi(nameEditText.getText().toString(), emailEditText.getText().toString(), phoneEditText.getText().toString());
                }


            }
        });


        emailEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refills the field with the last email-shaped account name and installs the
                // gathered names as autocomplete suggestions.
                emailEditText.setText(getAccounts());
                ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.select_dialog_singlechoice, accountNames);
                emailEditText.setAdapter(adapter);
            }
        });
        // On Android 6.0 and above, accounts are read only if GET_ACCOUNTS was granted, which
        // RegistrationStartFragment asks for before opening this screen; older versions grant it
        // at install.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (isGETACCOUNTSAllowed()) {
                String email = getAccounts();
                emailEditText.setText(email);
            }
        } else {
            String email = getAccounts();
            emailEditText.setText(email);
        }

        phoneEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Hides the keyboard once exactly 10 characters are typed, which is the minimum
                // length the submit check accepts.
                if (editable.length() == 10) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(phoneEditText.getWindowToken(), 0);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefrences = new AppPrefrences(getActivity());
    }



    private boolean isGETACCOUNTSAllowed() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Hides the form and shows the loading indicator while the request runs; onFailure restores
     * both. Unlike the Google route, the record carries the phone number typed here and no app
     * name or install time. Any non-200 code is routed into onFailure.
     */
    public void callApi(String fullName, String email, String phone_no) {
        formLayout.setVisibility(View.GONE);
        loadingIndicator.show();
        UidRegistration regObj = new UidRegistration();
        regObj.name = fullName;
        regObj.deviceId = appPrefrences.getDeviceID();
        regObj.emailId = email;
        regObj.phoneNumber = phone_no;
        regObj.fcmToken = appPrefrences.getFcmToken();
        FireBaseDbManager.userData(appPrefrences.getDeviceID(), regObj);

        ApiService.getInstance(ApiUrls.BaseUrl).getApiRequest().uidRegistration(regObj).enqueue(new Callback<UidRegRes>() {
            @Override
            public void onResponse(Call<UidRegRes> call, Response<UidRegRes> response) {
                if (response.code() == 200) {
                    loadingIndicator.hide();

                    appPrefrences.setIsLogined(true);
                    // Records that this registration did not come through Google sign-in.
                    appPrefrences.setGoogleSignIn(false);

                    RegistrationDetailFragment registrationDetailFragment = new RegistrationDetailFragment();
                    // Uses the transaction begun in onViewCreated; this replacement is not put on
                    // the back stack.
                    fragmentTransaction.replace(R.id.registration_container, registrationDetailFragment, null);
                    fragmentTransaction.commit();
                } else {
                    onFailure(call, new Throwable("HTTP " + response.code()));
                }

            }

            @Override
            public void onFailure(Call<UidRegRes> call, Throwable t) {
                Toast.makeText(getActivity(), getString(R.string.something_went_wrong_please_try_again_later), Toast.LENGTH_LONG).show();
                loadingIndicator.hide();
                formLayout.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * Adds each device account name to accountNames and returns the last one that matches the
     * platform email pattern, or null if none matches. For example, with three accounts where the
     * second and third are email-shaped, the third name is returned.
     */
    private String getAccounts() {
        String emailPattern = Patterns.EMAIL_ADDRESS.pattern();
        String gmail = null;
        AccountManager am = AccountManager.get(getActivity());
        accounts = am.getAccounts();
        for (Account ac : accounts) {
            accountNames.add(ac.name);
            String possibleEmail = ac.name;
            if (possibleEmail.matches(emailPattern)) {
                gmail = ac.name;
            }
        }
        return gmail;
    }
}
