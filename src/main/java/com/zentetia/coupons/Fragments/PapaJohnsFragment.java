/*
 * Shows a list of coupon entries built from one RSS feed, plus a sliding panel that hosts a web
 * page for a chosen item. When the view is created, the list is filled from a local database if
 * the cached rows are recent; otherwise a feed download starts. The download callback parses the
 * first article's HTML into entries and passes them to the adapter. EventBus events, received only
 * between onStart and onStop, can deliver articles, open a URL in the panel or collapse it. Retry,
 * pull-to-refresh and spinner changes all restart the download through loadRss. A notification
 * bundle aimed at screen "12" makes the list scroll to a given index once the data arrives.
 */
package com.zentetia.coupons.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.zzagz;
import com.zentetia.coupons.Adapters.PapaJohnsRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.PapaJohnsDb;
import com.zentetia.coupons.Events.CloseSlide;
import com.zentetia.coupons.Events.MoveToFirst;
import com.zentetia.coupons.Events.NewsRssEvent;
import com.zentetia.coupons.Events.UrlEventBollywood;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.PromoActivity;
import com.zentetia.coupons.R;
import com.zentetia.coupons.RssXmlParser.Article;
import com.zentetia.coupons.RssXmlParser.RssParser;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.zentetia.coupons.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

//Papa Johns Fragment code=12
public class PapaJohnsFragment extends Fragment implements RecyclerViewClickListener {

    /**
     * Set only for sources 1 to 4 in loadRss, which then stores it in preferences as the news
     * author.
     */
    String sourceTitle;
    SlidingUpPanelLayout slidingPanel;
    NestedScrollView webViewScroll;
    FrameLayout webViewContainer;
    AppPrefrences prefs;
    PapaJohnsDb papaDb;
    CustomButton retryButton;
    LinearLayout listLayout, errorLayout;
    RecyclerView newsList;
    PapaJohnsRecyclerAdapter newsAdapter;
    RecyclerRefreshLayout refreshLayout;
    AVLoadingIndicatorView loadingIndicator, webLoadingIndicator;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private AdView adViewNewsList;
    /**
     * Incremented on every spinner selection callback; SpinnerSelectionListener reloads only once
     * it is greater than 1.
     */
    private int check = 0;
    /**
     * Belongs to the hosting activity, so it is looked up through getActivity() rather than this
     * fragment's view; refresh and spinner reloads expand it.
     */
    private AppBarLayout appBarLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated without attaching it to the container; every view lookup happens
        // later, in onViewCreated.
        return inflater.inflate(R.layout.fragment_bollywood_news, container, false);
    }

    /**
     * Called from the feed error path through ErrorRunnable so it runs on the UI thread. Each call
     * sets a new RetryClickListener, and a view keeps only one click listener, so repeated errors
     * do not stack retries.
     */
    private void error() {
        loadingIndicator.hide();
        refreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new RetryClickListener());
    }

    @Override
    public void onClick(View view, int position) {

    }

    /**
     * Collapses the panel only when it is fully expanded; a panel that is dragging, anchored or
     * hidden is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSlide event) {

        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Reads the static NewsRssEvent.article field rather than anything on the event instance, and
     * shows the list without recording an update time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRssEvent event) {

        newsList.setAdapter(newsAdapter);
        newsAdapter.update(NewsRssEvent.article, 0, false);
        loadingIndicator.hide();
        listLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEventBollywood event) {
        // Nested scrolling and the scrollable view are set before the panel expands, so drags
        // inside the expanded panel scroll the web content; the page itself comes from the static
        // UrlEventBollywood.url.
        slidingPanel.setNestedScrollingEnabled(true);
        slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webViewScroll));
        slidingPanel.setScrollableView(webViewScroll);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        lodWebview(UrlEventBollywood.url);
    }

    @Override
    public void onResume() {
        super.onResume();

        // While a notification bundle targets screen "12", every resume starts a fresh download;
        // RssTaskCallback clears the bundle after it scrolls to the requested entry.
        if (PromoActivity.notificationBundle != null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("12"))
            loadRss(0);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The subscriber methods touch views created in onViewCreated, and registration lasts only
        // from start to stop, so events posted while stopped never reach this fragment.
        EventBus.getDefault().register(this);

    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter is created before the cache check below, because both the database path and
        // the download callback hand their data to it.
        newsAdapter = new PapaJohnsRecyclerAdapter(getActivity(), this);
        fragmentManager = getChildFragmentManager();

        newsList = (RecyclerView) view.findViewById(R.id.newsList);
        listLayout = (LinearLayout) view.findViewById(R.id.list_lyt);
        papaDb = new PapaJohnsDb(getActivity());
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        loadingIndicator.show();
        retryButton = (CustomButton) view.findViewById(R.id.retryBtn);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_Lyt);
        appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLyt);
        prefs = new AppPrefrences(getActivity());

        webViewScroll = (NestedScrollView) view.findViewById(R.id.nested_webview);
        webViewContainer = (FrameLayout) view.findViewById(R.id.webViewLyt);
        adViewNewsList = (AdView) view.findViewById(R.id.adViewNewsList);
        // The request names a test device; the ad view is made visible before the ad loads.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("77F60F40E221497AA236A8F59B066752");
        AdRequest adRequest = builder.build();
        adViewNewsList.setVisibility(View.VISIBLE);
        adViewNewsList.loadAd(adRequest);
        webLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviWebVw);
        appBarLayout.setExpanded(true);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 10 off-screen item views, so short scrolls back do not rebind them.
        newsList.setItemViewCacheSize(10);
        refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.refresh_layout);
        Spinner spinner = (Spinner) view.findViewById(R.id.hp_news_spinner);
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.entertainment_stories));
        list.add(getString(R.string.bollywood_hungama));
        list.add(getString(R.string.bollywood));
        list.add(getString(R.string.mirch_masala));
        list.add(getString(R.string.box_office));
        // The closed spinner shows white text and the dropdown rows show black text.
        // getDropDownView builds its row through super.getView, so dropdown rows use the same
        // spinner_text_item layout.
        ArrayAdapter spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item, list) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.BLACK);
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.WHITE);
                return view;
            }
        };

        // Cached rows are used only if the table exists, fewer than 6 units (as measured by
        // Utils.timeDifference) have passed since the last download, and the table has at least
        // one row. For example, a difference of 3 with 20 rows shows the database rows, while a
        // difference of 6, or an empty table, starts a download. Database data passes true as the
        // third update argument; downloaded data passes false.
        if (papaDb.checkForTableExists("papa")) {
            long timeDifference = Utils.timeDifference(prefs.getPapaUpdateTime(), System.currentTimeMillis());
            if (timeDifference < 6 && papaDb.numberOfRows() != 0) {
                listLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(papaDb.getAllData(), 0, true);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            } else {
                loadRss(0);
            }
        } else
            loadRss(0);


        spinner.setAdapter(spinnerAdapter);
        // Restores the saved position. This triggers the first onItemSelected callback, which the
        // check counter keeps from reloading.
        spinner.setSelection(prefs.getBollywoodResource());
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_pane);
        // Sets the collapsed panel height to 30 and attaches the listener that switches nested
        // scrolling as the panel opens and closes.
        slidingPanel.setPanelHeight(30);
        slidingPanel.addPanelSlideListener(new PanelSlideListener());
        refreshLayout.setOnRefreshListener(new RefreshListener());
    }

    /**
     * Shows the loading indicator and hides the list, then starts the download for the chosen
     * source index. The author preference is written right away, before any result arrives. Case 0
     * leaves sourceTitle unchanged, so that write stores whatever value it held before.
     */
    private void loadRss(int source) {

        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        listLayout.setVisibility(View.GONE);
        switch (source) {
            case 0:
                parse("http://api.promo-feed.example/category/papa-johns/feed");
                break;
            case 1:
                sourceTitle = getString(R.string.bollywood_hungama);
                parse("http://www.bollywoodhungama.com/rss/news.xml");
                break;
            case 2:
                sourceTitle = getString(R.string.bollywood);
                parse("http://rss.jagran.com/rss/entertainment/bollywood.xml");
                break;
            case 3:
                sourceTitle = getString(R.string.mirch_masala);
                parse("http://rss.jagran.com/rss/entertainment/controversy.xml");
                break;
            case 4:
                sourceTitle = getString(R.string.box_office);
                parse("http://rss.jagran.com/rss/entertainment/box-office.xml");
                break;
        }
        prefs.setBollywoodNewsAuthor(sourceTitle);
    }

    /**
     * Starts the parser with the URL and registers RssTaskCallback to receive the article list or
     * the error.
     */
    private void parse(String url) {

        RssParser parser = new RssParser();
        parser.execute(url);
        parser.onFinish(new RssTaskCallback());

    }

    /**
     * Passes the URL under the "url" argument to a new MainHomeFragment and replaces the contents
     * of webViewLyt through the child fragment manager, so each URL event discards the previous
     * page fragment.
     */
    public void lodWebview(String url) {

        Bundle b = new Bundle();
        b.putString("url", url);
        MainHomeFragment webViewFragment = new MainHomeFragment();
        webViewFragment.setArguments(b);
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.webViewLyt, webViewFragment, null);
        fragmentTransaction.commit();

    }

    /**
     * onTaskCompleted changes views directly, whereas onError hands its view work to the UI thread
     * through ErrorRunnable.
     */
    class RssTaskCallback implements RssParser.OnTaskCompleted {
        @Override
        public void onTaskCompleted(ArrayList<Article> articles) {

            if (prefs.getFirstTimeLogin())
                EventBus.getDefault().post(new MoveToFirst(""));
            errorLayout.setVisibility(View.GONE);
            newsList.setAdapter(newsAdapter);
            // Only the first article's content is read. It is HTML whose elements with ids title,
            // code, img and desc form parallel lists, and entry i takes the i-th element of each.
            // For example, three title elements give entries numbered 1, 2 and 3, each with the
            // matching code stored as its author. The number of entries follows the title count.
            Document document = Jsoup.parse(articles.get(0).getContent());
            Elements title = document.select("#title");
            Elements code = document.select("#code");
            Elements img = document.select("#img");
            Elements desc = document.select("#desc");
            ArrayList<Article> papa = new ArrayList<>();
            for (int i = 0; i < title.size(); i++) {
                Article obj = new Article();
                obj.setTitle(title.get(i).text());
                obj.setImage(img.get(i).text());
                obj.setDescription(desc.get(i).text());
                obj.setAuthor(code.get(i).text());
                obj.setNumber(i + 1);
                papa.add(obj);
            }
            // The time is recorded only on success, so the freshness check in onViewCreated
            // measures from the last completed download.
            prefs.setPapaUpdateTime(System.currentTimeMillis());
            newsAdapter.update(papa, 0, false);

            // The bundle's "index" value is the list position to scroll to; for example, "4" shows
            // the fifth entry. Clearing the bundle afterwards stops later resumes and downloads
            // from scrolling again.
            if (PromoActivity.notificationBundle != null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("12")) {
                newsList.scrollToPosition(Integer.parseInt(PromoActivity.notificationBundle.get("index").toString()));
                PromoActivity.notificationBundle = null;
            }
            loadingIndicator.hide();
            listLayout.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onError() {
            // error() changes views, so it is posted to the UI thread rather than run on the
            // thread that reports the failure.
            zzagz.runOnUiThread(new ErrorRunnable());

        }

        class ErrorRunnable implements Runnable {
            @Override
            public void run() {
                error();
            }
        }

    }

    class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A retry reloads source 0, the same call the error path started from.
            loadRss(0);
        }
    }

    class RefreshListener implements RecyclerRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // A pull-to-refresh reloads source 0 and expands the activity's app bar.
            loadRss(0);
            appBarLayout.setExpanded(true);
        }
    }

    class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

        @Override
        public void onPanelSlide(View panel, float slideOffset) {
            // An offset of 0 means fully collapsed and 1 means fully open; the exact float
            // comparisons make every intermediate offset change nothing. Each end also records the
            // slide state in preferences.
            if (slideOffset == 0) {
                slidingPanel.setNestedScrollingEnabled(false);
                prefs.setSlideUp(false);
                slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webViewScroll));
            }
            if (slideOffset == 1) {
                slidingPanel.setScrollableView(webViewScroll);
                prefs.setSlideUp(true);
                slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webViewScroll));
                slidingPanel.setNestedScrollingEnabled(true);
            }
        }


        @Override
        public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
            // Checks the panel's current state instead of the newState argument, and applies the
            // same nested-scrolling switch as onPanelSlide without touching preferences.
            if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                slidingPanel.setNestedScrollingEnabled(false);
                slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webViewScroll));

            }

            if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                slidingPanel.setScrollableView(webViewScroll);
                slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webViewScroll));
                slidingPanel.setNestedScrollingEnabled(true);
            }

        }
    }

    class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            // The position is saved on every callback, including the one triggered by setup, so
            // the spinner restores it next time.
            prefs.setBollywoodResource(position);
            // the first selection comes from setSelection during setup, so it is skipped
            check++;
            if (check > 1) {
                // Reloads the same way as pull-to-refresh, starting with source 0 and expanding
                // the app bar.
                loadRss(0);
                appBarLayout.setExpanded(true);
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }



}
