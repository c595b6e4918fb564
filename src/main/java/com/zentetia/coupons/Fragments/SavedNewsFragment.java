/*
 * Lists articles stored in a local database table and lets the user remove them, with a sliding
 * panel that opens a URL in a child fragment. onViewCreated finds the views, loads an ad and fills
 * the adapter from the table, or shows the no-news text when the table is empty. Pull-to-refresh
 * repeats that same database check and fetches nothing from the network. An adapter click removes
 * the entry at the clicked position by rewriting the whole table. While started, EventBus events
 * expand the panel to load a URL or collapse it.
 */
package com.zentetia.coupons.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.zentetia.coupons.Adapters.SavedNewsRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.Events.CloseSlide;
import com.zentetia.coupons.Events.UrlEvent;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.R;
import com.zentetia.coupons.RssXmlParser.Article;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view fields are assigned in onViewCreated, so the click handler, the refresh listener and
 * the event handlers depend on it having run first.
 */
public class SavedNewsFragment extends Fragment implements RecyclerViewClickListener {
    RecyclerView newsList;
    LinearLayout listLayout;
    RecyclerRefreshLayout refreshLayout;
    SavedNewsRecyclerAdapter adapter;
    NewsStoreDb newsStoreDb;
    SlidingUpPanelLayout slidingPanel;
    FrameLayout webViewContainer;
    NestedScrollView nestedWebView;
    AVLoadingIndicatorView webLoadingIndicator;
    CustomTextView noNewsText;
    AppPrefrences appPreferences;
    FragmentManager childFragmentManager;
    FragmentTransaction fragmentTransaction;
    AdView adView;
    private AppBarLayout appBarLayout;

    private int check = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_saved_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The fragment passes itself as the adapter's click listener, which routes item clicks to
        // onClick below.
        adapter = new SavedNewsRecyclerAdapter(getActivity(), this);
        childFragmentManager = getChildFragmentManager();
        noNewsText = view.findViewById(R.id.noNewsTxv);
        adView = view.findViewById(R.id.adViewNewsList);
        newsList = view.findViewById(R.id.newsList);
        listLayout = view.findViewById(R.id.list_lyt);
        // The app bar belongs to the host activity, so it is looked up there rather than in this
        // fragment's view.
        appBarLayout = getActivity().findViewById(R.id.appBarLyt);
        newsStoreDb = new NewsStoreDb(getActivity());
        appPreferences = new AppPrefrences(getActivity());
        nestedWebView = view.findViewById(R.id.nested_webview);
        webViewContainer = view.findViewById(R.id.webViewLyt);

        webLoadingIndicator = view.findViewById(R.id.aviWebVw);
        newsList.setAdapter(adapter);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsList.setItemViewCacheSize(10);
        appBarLayout.setExpanded(true);
        refreshLayout = view.findViewById(R.id.refresh_layout);

        AdRequest.Builder builder = new AdRequest.Builder();
        // Ad requests from this registered device id get test ads instead of live ones.
        builder.addTestDevice("77F60F40E221497AA236A8F59B066752");
        @SuppressWarnings("deprecation")
        AdRequest request = builder.build();
        adView.setVisibility(View.VISIBLE);

        adView.loadAd(request);

        // Either the list or the no-news text is shown, depending on the row count. When the table
        // does not exist, neither branch runs and the views keep their layout visibility.
        if (newsStoreDb.checkForTableExists("newsstore")) {
            if (newsStoreDb.numberOfRows() > 0) {
                noNewsText.setVisibility(View.GONE);
                listLayout.setVisibility(View.VISIBLE);
                newsList.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                adapter.update(newsStoreDb.getAllData());
            } else {
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                newsList.setVisibility(View.GONE);
                noNewsText.setVisibility(View.VISIBLE);
            }
        }
        slidingPanel = view.findViewById(R.id.sliding_pane);
        // Sets the height of the panel strip that stays visible while the panel is collapsed.
        slidingPanel.setPanelHeight(30);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // Only the exact end offsets change anything: 0 is fully collapsed, with nested
                // scrolling off, and 1 is fully expanded, with the web container as the scrollable
                // view and nested scrolling on. The slide-up preference records which end was
                // reached.
                if (slideOffset == 0.0) {
                    slidingPanel.setNestedScrollingEnabled(false);
                    appPreferences.setSlideUp(false);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                }
                if (slideOffset == 1.0) {
                    slidingPanel.setScrollableView(nestedWebView);
                    appPreferences.setSlideUp(true);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                    slidingPanel.setNestedScrollingEnabled(true);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Repeats the end-state setup from the panel's current state rather than from
                // newState, and leaves the slide-up preference alone.
                if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    slidingPanel.setNestedScrollingEnabled(false);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                }
                if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    slidingPanel.setScrollableView(nestedWebView);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                    slidingPanel.setNestedScrollingEnabled(true);

                }
            }
        });

        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Refresh only re-reads the table and stops the spinner at once.
                if (newsStoreDb.checkForTableExists("newsstore")) {
                    if (newsStoreDb.numberOfRows() > 0) {
                        noNewsText.setVisibility(View.GONE);
                        listLayout.setVisibility(View.VISIBLE);
                        newsList.setVisibility(View.VISIBLE);
                        refreshLayout.setRefreshing(false);
                        adapter.update(newsStoreDb.getAllData());
                    } else {
                        listLayout.setVisibility(View.VISIBLE);
                        newsList.setVisibility(View.GONE);
                        refreshLayout.setRefreshing(false);
                        noNewsText.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view, int position) {

        // Deletes one entry by reading every row, removing the item at position, recreating the
        // table and inserting the rest in their old order. For example, with 3 rows and position
        // 1, rows 0 and 2 become the new contents. position must be below the row count, or remove
        // throws.
        if (newsStoreDb.numberOfRows() > 0) {
            ArrayList<Article> data = newsStoreDb.getAllData();
            data.remove(position);
            newsStoreDb.createAgain();

            for (int i = 0; i < data.size(); i++) {
                newsStoreDb.insertData(data.get(i));
            }
            // After the delete, shows the no-news text and hides the list when nothing is left,
            // and does the reverse otherwise.
            noNewsText.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            listLayout.setVisibility(View.VISIBLE);
            newsList.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            refreshLayout.setRefreshing(false);
            adapter.update(data);
        } else {
            // Reached when the table has no rows when the click arrives, so only the empty state
            // is shown.
            listLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            newsList.setVisibility(View.GONE);
            noNewsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Events arrive only between onStart and onStop; the subscriber methods run on the main
        // thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSlide event) {

        // Collapses the panel only when it is fully expanded.
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event) {

        // Sets up nested scrolling before expanding, so the web container scrolls as soon as the
        // panel opens. The URL comes from the static UrlEvent.url field.
        slidingPanel.setNestedScrollingEnabled(true);
        slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
        slidingPanel.setScrollableView(nestedWebView);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        lodWebview(UrlEvent.url);

    }

    /**
     * Replaces any child fragment in the web view container with a new MainHomeFragment that
     * receives url under the key "url". commit() schedules the transaction rather than running it
     * at once.
     */
    public void lodWebview(String url) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        MainHomeFragment mainHomeFragment = new MainHomeFragment();
        mainHomeFragment.setArguments(bundle);
        fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.webViewLyt, mainHomeFragment, null);
        fragmentTransaction.commit();

    }
}
