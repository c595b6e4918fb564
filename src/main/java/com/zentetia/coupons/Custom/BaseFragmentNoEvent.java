/*
 * An empty Fragment subclass that adds no behaviour of its own.
 */
package com.zentetia.coupons.Custom;

import android.support.v4.app.Fragment;

public class BaseFragmentNoEvent extends Fragment {
}
