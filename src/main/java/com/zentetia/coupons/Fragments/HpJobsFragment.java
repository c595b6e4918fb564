/*
 * Shows a list of job entries fetched with Jsoup, plus a sliding-up panel that displays a selected
 * job's document. onViewCreated starts the fetch and shows a loading indicator. Results arrive as
 * EventBus events, which are delivered only between onStart and onStop. A JobUrlEvent loads the
 * link through the Google Docs viewer into a child fragment and expands the panel. The panel
 * listener enables nested scrolling only when the panel is expanded.
 */
package com.zentetia.coupons.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.zentetia.coupons.Adapters.HpJobsRecyclerAdapter;
import com.zentetia.coupons.Custom.BaseFragmentAppBar;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Events.JobUrlEvent;
import com.zentetia.coupons.Events.JsoupJobsEvent;
import com.zentetia.coupons.NetworkServices.ApiUrls;
import com.zentetia.coupons.R;
import com.zentetia.coupons.Services.JsoupGetDataAsyncTask;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.select.Elements;

public class HpJobsFragment extends BaseFragmentAppBar {

    RecyclerView jobsRecycler;
    HpJobsRecyclerAdapter adapter;
    SlidingUpPanelLayout slidingPane;
    LinearLayout listLayout;
    RecyclerRefreshLayout refreshLayout;
    JsoupGetDataAsyncTask dataTask;
    /**
     * Points at the same Elements list held statically by JsoupJobsEvent, so removing items here
     * also changes that shared list.
     */
    Elements jobs;
    WebView slidingWebView;
    AVLoadingIndicatorView loadingIndicator;
    NestedScrollView nestedScrollView;
    FragmentTransaction fragmentTransaction;
    FragmentManager childFragmentManager;


    public HpJobsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_hp_jobs, container, false);
    }


    /**
     * Runs on the main thread because it touches views. It reads the static JobUrlEvent.url rather
     * than a field of the event instance.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JobUrlEvent event) {


        lodWebview("http://docs.google.com/gview?embedded=true&url="+ JobUrlEvent.url);

        // The panel's scrollable view is set before expanding, so dragging inside the document
        // scrolls it instead of closing the panel.
        slidingPane.setNestedScrollingEnabled(true);
        slidingPane.setScrollableViewHelper(new NestedScrollableViewHelper(nestedScrollView));
        slidingPane.setScrollableView(nestedScrollView);
        slidingPane.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(JsoupJobsEvent event) {

        try {
            jobs = JsoupJobsEvent.mElements;
            // Drops the first matched element before display. An empty or null list throws here,
            // and the catch only hides the indicator.
            jobs.remove(0);
            adapter.update(jobs);
            listLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            loadingIndicator.hide();
        }catch (Exception e)
        {
            e.printStackTrace();
            loadingIndicator.hide();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // An AsyncTask instance can execute only once, so a fresh one is created each time the
        // view is created.
        dataTask = new JsoupGetDataAsyncTask();
        childFragmentManager = getChildFragmentManager();
        adapter = new HpJobsRecyclerAdapter(getActivity());


        // The parsed result comes back as a JsoupJobsEvent rather than as a return value.
        dataTask.execute(ApiUrls.HpJobsUrl);
        jobsRecycler = view.findViewById(R.id.jobs_recycler);
        listLayout = view.findViewById(R.id.list_lyt);
        jobsRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        jobsRecycler.setAdapter(adapter);
        loadingIndicator = view.findViewById(R.id.aviVw);
        loadingIndicator.show();

        nestedScrollView = view.findViewById(R.id.nested_webview);
        slidingWebView = view.findViewById(R.id.sliding_webview);
        slidingPane = view.findViewById(R.id.sliding_pane);
        slidingPane.setPanelHeight(30);
        slidingPane.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // This checks the panel state, not slideOffset. While the panel is mid-drag,
                // neither branch matches, so scrolling changes only once it settles fully
                // collapsed or expanded.
                if(slidingPane.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED))
                {
                    slidingPane.setNestedScrollingEnabled(false);
                    slidingPane.setScrollableViewHelper(new NestedScrollableViewHelper(nestedScrollView));

                }

                if(slidingPane.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
                {
                    slidingPane.setScrollableView(nestedScrollView);
                    slidingPane.setScrollableViewHelper(new NestedScrollableViewHelper(nestedScrollView));


                    slidingPane.setNestedScrollingEnabled(true);

                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // Applies the same switch as onPanelSlide, so a state change made in code without
                // a drag still updates scrolling.
                if(slidingPane.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED))
                {

                    slidingPane.setNestedScrollingEnabled(false);
                    slidingPane.setScrollableViewHelper(new NestedScrollableViewHelper(nestedScrollView));

                }

                if(slidingPane.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED))
                {
                    slidingPane.setScrollableView(nestedScrollView);
                    slidingPane.setScrollableViewHelper(new NestedScrollableViewHelper(nestedScrollView));
                    slidingPane.setNestedScrollingEnabled(true);

                }
            }
        });

        refreshLayout = view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is paired with unregister in onStop, so a stopped fragment never receives
        // events that touch its views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Requires childFragmentManager from onViewCreated. It passes the URL under the "url" argument
     * key to a new MainHomeFragment.
     */
    public void lodWebview(String url)
    {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        MainHomeFragment fragment = new MainHomeFragment();
        fragment.setArguments(bundle);

        fragmentTransaction = childFragmentManager.beginTransaction();
        // replace swaps out whatever fragment is already in webViewLyt, so each selected job
        // replaces the previous one.
        fragmentTransaction.replace
                (R.id.webViewLyt, fragment, null);
        // The commit runs asynchronously. Calling commit after the host state is saved throws
        // IllegalStateException.
        fragmentTransaction.commit();
    }
}
