/*
 * An AppCompatCheckedTextView under this package that adds nothing. Its constructors only pass
 * through, the two-argument one serving layout inflation.
 */
package com.zentetia.coupons.Custom;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

public class CheckedTextView extends AppCompatCheckedTextView {

    public CheckedTextView(Context context) {
        super(context);
    }

    public CheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
