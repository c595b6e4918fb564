/*
 * Shows fragment_wallet_detailed as its whole view and adds nothing else to BaseFragmentNoEvent.
 */
package com.zentetia.coupons.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentetia.coupons.Custom.BaseFragmentNoEvent;
import com.zentetia.coupons.R;

// The wallet screen that the PIN opens.
public class WalletDetailedFragment extends BaseFragmentNoEvent {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching to the fragment manager, which adds the returned view to
        // the container itself.
        return inflater.inflate(R.layout.fragment_wallet_detailed, container, false);
    }
}
