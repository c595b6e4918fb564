/*
 * Shows a list of coupon entries, taken either from a local database cache when it is recent
 * enough or from a downloaded feed whose first article holds the entries as HTML. onViewCreated
 * finds the views, loads an ad, sets up the category spinner, the sliding web panel and
 * pull-to-refresh, then either fills the adapter from the cache or calls loadRss. loadRss picks a
 * feed URL and hands it to parse, whose asynchronous callback fills the adapter and shows the list
 * again, or calls error() on failure. While started, the fragment receives EventBus events that
 * open a URL in the sliding panel, replace the list contents or collapse the panel.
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
import com.zentetia.coupons.Adapters.RobloxRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.RobloxDb;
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

/**
 * The view fields are assigned in onViewCreated, so loadRss, error() and the event handlers all
 * depend on onViewCreated having run first.
 */
public class RobloxFragment extends Fragment implements RecyclerViewClickListener {
    RecyclerView newsList;
    LinearLayout listLayout;
    RecyclerRefreshLayout refreshLayout;
    RobloxRecyclerAdapter adapter;
    RobloxDb robloxDb;
    AppPrefrences appPreferences;
    CustomButton retryButton;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout errorLayout;
    SlidingUpPanelLayout slidingPanel;
    FrameLayout webViewContainer;
    NestedScrollView nestedWebView;
    AVLoadingIndicatorView webLoadingIndicator;
    String sourceTitle;
    FragmentManager childFragmentManager;
    FragmentTransaction fragmentTransaction;
    private AppBarLayout appBarLayout;
    private AdView adViewNewsList;
    /**
     * Counts spinner selection callbacks; the first call reports the initial selection and must
     * not trigger a second fetch.
     */
    private int check = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_bollywood_news, container, false);
    }

    /**
     * Runs after a failed fetch: it stops both the loading indicator and the pull-to-refresh
     * spinner, then shows the error layout. Each call installs a new retry listener that replaces
     * the old one, and retry fetches source 0 again.
     */
    private void error() {

        loadingIndicator.hide();
        refreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRss(0);
            }
        });

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The fragment passes itself as the adapter's click listener.
        adapter = new RobloxRecyclerAdapter(getActivity(), this);
        childFragmentManager = getChildFragmentManager();
        newsList = view.findViewById(R.id.newsList);
        listLayout = view.findViewById(R.id.list_lyt);
        robloxDb = new RobloxDb(getActivity());
        loadingIndicator = view.findViewById(R.id.aviVw);
        loadingIndicator.show();
        retryButton = view.findViewById(R.id.retryBtn);
        errorLayout = view.findViewById(R.id.error_Lyt);
        // The app bar belongs to the host activity, so it is looked up there rather than in this
        // fragment's view.
        appBarLayout = getActivity().findViewById(R.id.appBarLyt);
        appPreferences = new AppPrefrences(getActivity());
        nestedWebView = view.findViewById(R.id.nested_webview);
        webViewContainer = view.findViewById(R.id.webViewLyt);

        adViewNewsList = view.findViewById(R.id.adViewNewsList);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Ad requests from this registered device id get test ads instead of live ones.
        builder.addTestDevice("77F60F40E221497AA236A8F59B066752");
        @SuppressWarnings("deprecation")
        AdRequest request = builder.build();
        adViewNewsList.setVisibility(View.VISIBLE);

        adViewNewsList.loadAd(request);


        webLoadingIndicator = view.findViewById(R.id.aviWebVw);
        appBarLayout.setExpanded(true);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 10 off-screen item views bound, so scrolling back to them needs no
        // rebinding.
        newsList.setItemViewCacheSize(10);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        Spinner spinner = view.findViewById(R.id.hp_news_spinner);

        // Entries 1–4 use the same string resources that loadRss cases 1–4 assign to sourceTitle.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.entertainment_stories));
        list.add(getString(R.string.bollywood_hungama));
        list.add(getString(R.string.bollywood));
        list.add(getString(R.string.mirch_masala));
        list.add(getString(R.string.box_office));

        // Overrides only the text colour: white in the closed spinner and black in the dropdown
        // rows.
        ArrayAdapter<String> categories = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item, list) {

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View v = super.getView(position, convertView, parent);
                TextView myTV = v.findViewById(android.R.id.text1);
                myTV.setTextColor(Color.WHITE);
                return v;

            }

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // Builds the dropdown row through super.getView, so dropdown rows also use the
                // spinner_text_item layout.
                View v = super.getView(position, convertView, parent);
                TextView myTV = v.findViewById(android.R.id.text1);
                myTV.setTextColor(Color.BLACK);
                return v;
            }
        };

        // The cache is used only when the table exists, the saved fetch time differs from now by
        // less than 6 as measured by Utils.timeDifference, and the table has rows. In every other
        // case the feed is fetched.
        if (robloxDb.checkForTableExists("roblox")) {
            if (Utils.timeDifference(appPreferences.getRobloxUpdateTime(), System.currentTimeMillis()) < 6 && robloxDb.numberOfRows() != 0) {
                listLayout.setVisibility(View.GONE);
                newsList.setAdapter(adapter);
                adapter.update(robloxDb.getAllData(), 0, true);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            } else {
                loadRss(0);
            }
        } else {
            loadRss(0);
        }
        spinner.setAdapter(categories);
        // Restores the saved position; the spinner reports this selection to the listener once,
        // and check absorbs that call.
        spinner.setSelection(appPreferences.getBollywoodResource());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position is saved on every call, even the first. Only from the second call
                // on (check equal to 2) does it reload and re-expand the app bar.
                appPreferences.setBollywoodResource(i);
                check = check + 1;
                if (check > 1) {
                    loadRss(0);
                    appBarLayout.setExpanded(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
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
                // Repeats the same end-state setup from the panel's current state rather than from
                // newState; unlike onPanelSlide, it leaves the slide-up preference alone.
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

                // Pull-to-refresh always fetches source 0 again; the spinner is cleared in parse's
                // callback or in error().
                loadRss(0);
                appBarLayout.setExpanded(true);

            }
        });

    }

    /**
     * Shows the loading indicator and hides the list before choosing a URL by source index;
     * parse's callback or error() undoes both. An index outside 0–4 matches no case, so nothing is
     * fetched.
     */
    private void loadRss(int source) {

        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        listLayout.setVisibility(View.GONE);
        String url;

        switch (source) {

            case (0):
                url = "http://api.coupon-feeds.example/category/roblox/feed";


                parse(url);
                break;
            case (1):
                url = "http://www.bollywoodhungama.com/rss/news.xml";
                sourceTitle = getString(R.string.bollywood_hungama);
                parse(url);
                break;
            case (2):
                url = "http://rss.jagran.com/rss/entertainment/bollywood.xml";
                sourceTitle = getString(R.string.bollywood);
                parse(url);
                break;
            case (3):
                url = "http://rss.jagran.com/rss/entertainment/controversy.xml";
                sourceTitle = getString(R.string.mirch_masala);
                parse(url);
                break;
            case (4):
                url = "http://rss.jagran.com/rss/entertainment/box-office.xml";
                sourceTitle = getString(R.string.box_office);
                parse(url);
                break;
        }


        // Runs right after the fetch starts, not when it finishes, because parse returns before
        // the task completes.
        appPreferences.setBollywoodNewsAuthor(sourceTitle);

    }

    /**
     * Starts an RssParser task on url and attaches the completion callback. The callback treats
     * the first article's content as HTML and builds one entry per element with id title.
     */
    private void parse(String url) {

        RssParser parser = new RssParser();
        parser.execute(url);

        parser.onFinish(new RssParser.OnTaskCompleted(){

            @Override
            public void onTaskCompleted(ArrayList<Article> result) {

                // The MoveToFirst event is posted only while the first-time-login preference is
                // set.
                if (appPreferences.getFirstTimeLogin()) {
                    EventBus.getDefault().post(new MoveToFirst(""));
                }

                errorLayout.setVisibility(View.GONE);
                newsList.setAdapter(adapter);

                Document jsoupArticle = Jsoup.parse(result.get(0).getContent());
                Elements title = jsoupArticle.select("#title");
                Elements code = jsoupArticle.select("#code");

                Elements image = jsoupArticle.select
                        ("#img");

                Elements description = jsoupArticle.select("#desc");

                ArrayList<Article> data = new ArrayList<>();
                // The loop count is the number of title elements, and the code, img and desc lists
                // are read at the same index. The code text is stored as the author, and numbering
                // starts at 1, so the third title gets number 3.
                for (int i = 0; i < title.size(); i++) {
                    Article singleData = new Article();
                    singleData.setTitle(title.get(i).text());
                    singleData.setImage(image.get(i).text());
                    singleData.setDescription(description.get(i).text());
                    singleData.setAuthor(code.get(i).text());
                    singleData.setNumber(i + 1);
                    data.add(singleData);
                }
                // Stores the fetch time that the cache check in onViewCreated compares against.
                appPreferences.setRobloxUpdateTime(System.currentTimeMillis());
                adapter.update(data, 0, false);
                // When the app was opened from a notification whose bundle has screen "6", the
                // list scrolls to the bundle's index. The static bundle is then cleared, so the
                // jump happens only once.
                if (PromoActivity.notificationBundle != null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("6")) {
                    newsList.scrollToPosition(Integer.parseInt(PromoActivity.notificationBundle.get("index").toString()));
                    PromoActivity.notificationBundle = null;
                }
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError() {
                // error() is passed as a Runnable to zzagz.runOnUiThread instead of being called
                // directly.
                zzagz.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error();
                    }
                });
            }


        });
    }

    @Override
    public void onClick(View view, int position) {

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

        // Collapses the panel only when it is fully expanded; any other state is left alone.
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending notification bundle for screen "6" forces a fresh fetch on resume; parse then
        // scrolls to its index and clears the bundle.
        if (PromoActivity.notificationBundle != null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("6")) {
            loadRss(0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEventBollywood event) {

        // The URL is read from the static UrlEventBollywood.url field, not from the event
        // instance.
        slidingPanel.setNestedScrollingEnabled(true);
        slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
        slidingPanel.setScrollableView(nestedWebView);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        lodWebview(UrlEventBollywood.url);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRssEvent event) {

        newsList.setAdapter(adapter);
        // The list contents come from the static NewsRssEvent.article field, not from the event
        // instance.
        adapter.update(NewsRssEvent.article, 0, false);
        loadingIndicator.hide();
        listLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);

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
