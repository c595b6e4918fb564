package com.zentetia.coupons.Custom;

import android.support.v4.widget.NestedScrollView;
import android.view.View;

import com.sothree.slidinguppanel.ScrollableViewHelper;

// Tells the sliding panel how far its NestedScrollView is scrolled, so the panel only slides when the page is at its edge.
public class NestedScrollableViewHelper extends ScrollableViewHelper {

    private final NestedScrollView scrollView;

    public NestedScrollableViewHelper(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
        if (isSlidingUp) {
            return scrollView.getScrollY();
        }
        View child = scrollView.getChildAt(0);
        return child.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
    }
}
