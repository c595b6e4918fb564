/*
 * Keeps the expanded flag in step with the view's line cap. The constructor and collapse set the
 * cap to three lines, and expand removes it.
 */
package com.zentetia.coupons.Custom;

import android.content.Context;
import android.util.AttributeSet;

// A text that shows its first lines until it is expanded.
public class ExpandableTextView extends CustomTextView {

    private static final int COLLAPSED_LINES = 3;
    /**
     * Starts false, matching the three-line cap set in the constructor.
     */
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(COLLAPSED_LINES);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
        // Integer.MAX_VALUE in effect removes the cap, so the whole text shows.
        setMaxLines(Integer.MAX_VALUE);
    }

    public void collapse() {
        expanded = false;
        setMaxLines(COLLAPSED_LINES);
    }
}
