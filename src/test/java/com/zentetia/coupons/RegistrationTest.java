/*
 * Walks RegistrationActivity through form sign-up, Google sign-in and two failure paths, checking
 * the JSON the test server receives, the prefs written and the Firebase users record. The setup
 * gives the device a fixed Android ID, an FCM token, the accounts permission and one Google
 * account, which reappear in the payload and the prefilled email. Successful registration swaps
 * RegistratonMainFragment for RegistrationDetailFragment in the container. Picking a region there
 * finishes the activity, starts PromoActivity and stores the district type.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;

import com.google.android.gms.auth.api.Auth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.JsonObject;
import com.zentetia.coupons.Model.UidRegistration;
import com.zentetia.coupons.NetworkServices.ApiUrls;
import com.zentetia.coupons.Fragments.RegistrationDetailFragment;
import com.zentetia.coupons.Fragments.RegistratonMainFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends AppScreen {

    @Before
    public void device() {
        // The Android ID becomes the deviceId sent to the backend and the key of the users entry
        // in Firebase.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");
        prefs.setFcmToken("token-7");
        shadowOf(app()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        shadowOf(AccountManager.get(app())).addAccount(new Account("user@example.com", "com.google"));
    }

    static Object registrationScreen(RegistrationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.registration_container);
    }

    /**
     * Sets both fields and submits in one step; validation errors appear on the fields themselves.
     */
    static void fill(Activity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.name_etxt)).setText(name);
        ((EditText) activity.findViewById(R.id.phone_etxt)).setText(phone);
        activity.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void theFormRegistersAndTheRegionOpensTheApp() {
        RegistrationActivity activity = start(RegistrationActivity.class, null);
        activity.findViewById(R.id.login_btn).performClick();
        idle(200);
        assertTrue(registrationScreen(activity) instanceof RegistratonMainFragment);
        EditText email = activity.findViewById(R.id.email_etxt);
        assertEquals("user@example.com", email.getText().toString());

        // A two-letter name fails the full-name check and a five-digit phone fails the ten-digit
        // check; neither submit reaches the server, as the empty registrations list shows.
        fill(activity, "Al", "9876543210");
        assertEquals("Enter your full name", ((EditText) activity.findViewById(R.id.name_etxt)).getError().toString());
        fill(activity, "Asha Verma", "98765");
        assertEquals("Enter a ten digit phone number", ((EditText) activity.findViewById(R.id.phone_etxt)).getError().toString());
        idle(300);
        assertTrue(server.registrations.isEmpty());

        fill(activity, "Asha Verma", "9876543210");
        idleUntil("the region screen", () -> registrationScreen(activity) instanceof RegistrationDetailFragment);
        JsonObject sent = server.registrations.get(0);
        assertEquals("Asha Verma", sent.get("name").getAsString());
        assertEquals("user@example.com", sent.get("emailId").getAsString());
        assertEquals("9876543210", sent.get("phoneNumber").getAsString());
        assertEquals("device-7", sent.get("deviceId").getAsString());
        assertEquals("token-7", sent.get("fcmToken").getAsString());
        assertEquals("9876543210", prefs.getPhoneNumber());
        assertEquals("Asha Verma", ((UidRegistration) FirebaseDatabase.getInstance().valueAt("users/device-7")).name);

        // Submitting with no region chosen shows a toast and keeps the activity open.
        activity.findViewById(R.id.submit_butn).performClick();
        assertEquals("Please Select Your Region", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Choosing age_group_5 and submitting stores district type 4 in prefs.
        activity.findViewById(R.id.age_group_5).performClick();
        activity.findViewById(R.id.submit_butn).performClick();
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, prefs.getDistrictType());

        // A logged-in user launched into PromoActivity with that intent is not sent away again.
        assertFalse(start(PromoActivity.class, next).isFinishing());
    }

    /**
     * Shared failure path for the two tests below: after the error toast the form layout is
     * visible again and the user is not marked logged in.
     */
    void registrationFailsBackToTheForm() {
        RegistrationActivity activity = start(RegistrationActivity.class, null);
        activity.findViewById(R.id.login_btn).performClick();
        idle(200);
        fill(activity, "Asha Verma", "9876543210");
        idleUntil("the error toast", () -> "Something went wrong, please try again later".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(visible(activity.findViewById(R.id.form_lyt)));
        assertFalse(prefs.getIsLogined());
    }

    @Test
    public void anUnreachableBackendShowsTheErrorAndTheFormAgain() {
        server.setBackendUp(false);
        registrationFailsBackToTheForm();
    }

    @Test
    public void aRefusedRegistrationShowsTheErrorAndTheFormAgain() {
        // BaseUrl is a static field, so the altered path would leak into later tests; the finally
        // restores it even when an assertion fails.
        String backend = ApiUrls.BaseUrl;
        ApiUrls.BaseUrl = backend + "retired/";
        try {
            registrationFailsBackToTheForm();
        } finally {
            ApiUrls.BaseUrl = backend;
        }
    }

    @Test
    public void aGoogleAccountIsRegisteredTheSameWay() {
        RegistrationActivity activity = start(RegistrationActivity.class, null);
        activity.findViewById(R.id.sign_in_button).performClick();
        // The sign-in button starts the sign-in intent for a result; feeding back an id, name and
        // email registers that account through the same backend call as the form.
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Auth.SIGN_IN_ACTION, signIn.getAction());
        Intent account = new Intent().putExtra(Auth.EXTRA_ID, "g-1").putExtra(Auth.EXTRA_NAME, "Ravi Kumar")
                .putExtra(Auth.EXTRA_EMAIL, "ravi@example.com");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, account);
        idleUntil("the region screen", () -> registrationScreen(activity) instanceof RegistrationDetailFragment);
        assertEquals("Ravi Kumar", server.registrations.get(0).get("name").getAsString());
        assertEquals("ravi@example.com", server.registrations.get(0).get("emailId").getAsString());
        assertTrue(prefs.getIsLogined());
    }
}
