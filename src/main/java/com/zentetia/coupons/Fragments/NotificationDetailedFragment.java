/*
 * Shows stored notifications in a list, or a no-content message when NotificationDb has no rows.
 * The row count is checked once, when the view is created, so notifications stored later appear
 * only after the view is created again.
 */
package com.zentetia.coupons.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zentetia.coupons.Adapters.NotificationRecyclerAdapter;
import com.zentetia.coupons.Custom.BaseFragmentNoEvent;
import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Database.NotificationDb;
import com.zentetia.coupons.R;

public class NotificationDetailedFragment extends BaseFragmentNoEvent {
    RecyclerView detailList;
    CustomTextView noContentText;
    NotificationDb notificationDb;
    NotificationRecyclerAdapter notificationAdapter;
    private AppBarLayout appBarLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_notifications_detailed, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        notificationDb = new NotificationDb(getActivity());
        noContentText = (CustomTextView) view.findViewById(R.id.no_content_txv);
        detailList = (RecyclerView) view.findViewById(R.id.wallet_detail_listview);
        // The app bar belongs to the host activity's layout and is expanded every time this view
        // is created.
        appBarLayout = getActivity().findViewById(R.id.appBarLyt);
        appBarLayout.setExpanded(true);
        if (notificationDb.numberOfRows() > 0) {
            // The adapter is built from the activity alone, so this fragment supplies it no data.
            // The layout manager and adapter are attached only when rows exist.
            notificationAdapter = new NotificationRecyclerAdapter(getActivity());
            detailList.setLayoutManager(new LinearLayoutManager(getActivity()));
            detailList.setAdapter(notificationAdapter);
            noContentText.setVisibility(View.GONE);
            detailList.setVisibility(View.VISIBLE);
        } else {
            // With zero rows no adapter is created, and the list stays hidden.
            noContentText.setVisibility(View.VISIBLE);
            detailList.setVisibility(View.GONE);
        }

    }
}
