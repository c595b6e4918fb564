/*
 * Callback a list uses to report a click on an item view together with that item's position.
 */
package com.zentetia.coupons.Interface;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View v, int position);
}
