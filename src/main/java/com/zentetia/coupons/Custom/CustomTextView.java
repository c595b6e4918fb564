/*
 * An AppCompatTextView that adds no behavior; its constructors pass the context, and layout
 * attributes when inflated, to the superclass, and PromoActivity uses it for the screen title.
 */
package com.zentetia.coupons.Custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
