/*
 * Fills the dialog_alert_ad layout with the launching intent's "title" and "code" string extras; a
 * missing extra gives null, which a TextView shows as empty text.
 */
package com.zentetia.coupons;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Custom.CustomTextView;

// Shows the coupon whose code was just copied.
public class CouponActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_ad);
        ((CustomTextView) findViewById(R.id.promoTitle)).setText(getIntent().getStringExtra("title"));
        ((CustomTextView) findViewById(R.id.promoCode)).setText(getIntent().getStringExtra("code"));
    }
}
