/*
 * An AppCompatEditText under this package that adds nothing; both constructors pass straight
 * through, so it works from code or layout XML.
 */
package com.zentetia.coupons.Custom;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class CustomEditTextView extends AppCompatEditText {

    public CustomEditTextView(Context context) {
        super(context);
    }

    public CustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
