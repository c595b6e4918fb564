/*
 * An AppCompatButton that adds no behavior; its two constructors only pass the context, and the
 * layout attributes when inflated from XML, to the superclass.
 */
package com.zentetia.coupons.Custom;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class CustomButton extends AppCompatButton {

    public CustomButton(Context context) {
        super(context);
    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
