/*
 * Shows activity_registration and puts RegistrationStartFragment into its container when the
 * activity is first created.
 */
package com.zentetia.coupons;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Fragments.RegistrationStartFragment;

public class RegistrationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // After a recreation the fragment manager restores the fragment already there, so
        // replacing again would start the flow over.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.registration_container, new RegistrationStartFragment())
                    .commit();
        }
    }
}
