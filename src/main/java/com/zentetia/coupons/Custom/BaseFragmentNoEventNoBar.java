/*
 * An empty Fragment subclass, the same as BaseFragmentNoEvent in behaviour.
 */
package com.zentetia.coupons.Custom;

import android.support.v4.app.Fragment;

public class BaseFragmentNoEventNoBar extends Fragment {
}
