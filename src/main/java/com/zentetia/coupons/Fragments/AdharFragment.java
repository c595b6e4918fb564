/*
 * Shows the fragment_tourisem_fragment layout and, each time its view is created, starts a
 * JsoupGetDataAsyncTask on the fixed UIDAI e-Aadhaar address; nothing in this class reads the
 * task's result.
 */
package com.zentetia.coupons.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentetia.coupons.Custom.BaseFragmentAppBar;
import com.zentetia.coupons.R;
import com.zentetia.coupons.Services.JsoupGetDataAsyncTask;

public class AdharFragment extends BaseFragmentAppBar {
    /**
     * Latest task started by onViewCreated; a new one replaces it on each view creation.
     */
    JsoupGetDataAsyncTask jsoupTask;

    public static Fragment newInstance() {
        return new AdharFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tourisem_fragment, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        jsoupTask = new JsoupGetDataAsyncTask();
        jsoupTask.execute("https://eaadhaar.uidai.gov.in/");

    }

}
