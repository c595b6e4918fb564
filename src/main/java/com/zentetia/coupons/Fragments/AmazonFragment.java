/*
 * Shows entries from one of two RSS feeds, with a bottom sliding panel that holds a child fragment
 * for a chosen entry's URL. onViewCreated sets up the views, then either fills the list from
 * JobsNewsDb when the cache is recent and non-empty, or calls loadRss. loadRss picks a feed URL
 * for parse, whose callback splits the first feed item's HTML into entries and fills the adapter.
 * EventBus events open the panel on a URL, swap in an entry list or collapse the panel.
 * Preferences hold the source index, last update time and panel state.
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

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.dinuscxj.refresh.RecyclerRefreshLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.zzagz;
import com.zentetia.coupons.Adapters.JobsNewsRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.JobsNewsDb;
import com.zentetia.coupons.Events.CloseSlide;
import com.zentetia.coupons.Events.MoveToFirst;
import com.zentetia.coupons.Events.NewsRssEvent;
import com.zentetia.coupons.Events.UrlEventJobs;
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

public class AmazonFragment extends Fragment implements RecyclerViewClickListener {

    /**
     * Counts spinner selection callbacks. Only the second and later callbacks reload, so the
     * callback that follows setup with the stored selection does not start a second load.
     */
    private int check = 0;
    JobsNewsDb jobsDb;
    FragmentManager fragmentManager;
    FragmentTransaction transaction;
    NestedScrollView webScrollView;
    RecyclerRefreshLayout refreshLayout;
    LinearLayout listLayout, errorLayout;
    AppPrefrences prefs;
    CustomTextView noItemText;
    RecyclerView newsList;
    CustomButton retryButton;
    FrameLayout webViewLayout;
    JobsNewsRecyclerAdapter newsAdapter;
    /**
     * Label that loadRss saves to preferences; it keeps its previous value when the source index
     * matches no case.
     */
    String jobsAuthor;
    SlidingUpPanelLayout slidingPanel;
    private AppBarLayout appBarLayout;
    AVLoadingIndicatorView progressBar, webLoader;
    //Admob
    private AdView adViewNewsList;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_jobs_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        /**
         * Instant objects of class and database
         */
        newsAdapter = new JobsNewsRecyclerAdapter(getActivity(), this);
        // Child manager, so the web view fragment placed in webViewLyt belongs to this fragment
        // and is destroyed with it.
        fragmentManager = getChildFragmentManager();
        appBarLayout = getActivity().findViewById(R.id.appBarLyt);
        newsList = view.findViewById(R.id.newsList);
        listLayout = view.findViewById(R.id.list_lyt);
        jobsDb = new JobsNewsDb(getActivity());
        progressBar = view.findViewById(R.id.aviVw);
        // The loader is shown before the cache decision, so it is visible on both the cache path
        // and the network path.
        progressBar.show();
        //Log screen view
        Answers.getInstance().logCustom(new CustomEvent("Amazon_Fragment"));

        //UI Initializations
        listLayout = view.findViewById(R.id.list_lyt);
        noItemText = view.findViewById(R.id.noItemTxv);
        errorLayout = view.findViewById(R.id.error_Lyt);
        retryButton = view.findViewById(R.id.retryBtn);
        prefs = new AppPrefrences(getActivity());
        webScrollView = view.findViewById(R.id.nested_webview);
        webViewLayout = view.findViewById(R.id.webViewLyt);
        webLoader = view.findViewById(R.id.aviWebVw);
        appBarLayout.setExpanded(true);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        newsList.setItemViewCacheSize(10);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        // Admob listing screen add
        adViewNewsList = view.findViewById(R.id.adViewNewsList);
        AdRequest.Builder builder = new AdRequest.Builder();
        // Ad requests from the listed test device get test ads; other devices get normal ads.
        builder.addTestDevice("77F60F40E221497AA236A8F59B066752");
        AdRequest adRequest = builder.build();
        adViewNewsList.setVisibility(View.VISIBLE);
        adViewNewsList.loadAd(adRequest);
        //Spinner
        /**
         * Load data here
         */
        Spinner spinner = view.findViewById(R.id.hp_news_spinner);
        ArrayList<String> categories = new ArrayList<String>();
        categories.add("Govt Jobs");
        categories.add("Other Jobs");
        //Spinner Adapter initialization
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item, categories) {
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.BLACK);
                return view;
            }

            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.WHITE);
                return view;
            }
        };
        // The cache is used only when the amazoncodes table exists, Utils.timeDifference since the
        // last saved update is under 6, and the table has rows. For example, a difference of 3
        // with rows fills the list with no network call, while 6 or more, or an empty table,
        // reloads the stored source.
        if (jobsDb.checkForTableExists("amazoncodes")) {
            if (Utils.timeDifference(prefs.getJobsUpdateTime(), System.currentTimeMillis()) < 6 && jobsDb.numberOfRows() != 0) {
                listLayout.setVisibility(View.GONE);
                /**
                 * Adapter creation
                 */
                //Set Adapter
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(jobsDb.getAllData(), 0, true);
                progressBar.hide();
                listLayout.setVisibility(View.VISIBLE);
                // Clears any refresh spinner so the cached path ends in the same state as a
                // successful parse.
                refreshLayout.setRefreshing(false);
            } else {
                //Select Index for API calling
                //Call API
                loadRss(prefs.getJobsResource());
            }
        } else {
            //Call API
            loadRss(prefs.getJobsResource());
        }

        //Set spinner Adapter
        spinner.setAdapter(spinnerArrayAdapter);
        //Set current index
        spinner.setSelection(prefs.getJobsResource());
        //Spinner click listener
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View arg1, int pos,
                                       long id) {
                check++;
                // Example: the first callback sets check to 1 and is skipped. The user then picks
                // 'Other Jobs', check becomes 2 and loadRss(1) runs. The chosen index is not
                // written to preferences here, so refresh and retry still use the stored one.
                if (check > 1) {
                    //Call API
                    loadRss(pos);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        //Webview bottom panel initializations
        slidingPanel = view.findViewById(R.id.sliding_pane);
        // The collapsed panel keeps a strip of height 30 visible.
        slidingPanel.setPanelHeight(30);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

                // Only the end points act: offset 0 is fully collapsed and 1 is fully expanded,
                // and in-between offsets change nothing. When collapsed, nested scrolling is
                // turned off and slideUp false is recorded.
                if (slideOffset == 0) {
                    slidingPanel.setNestedScrollingEnabled(false);
                    prefs.setSlideUp(false);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
                }
                // When fully expanded, webScrollView becomes the panel's scrollable view before
                // nested scrolling is turned on, and slideUp true is recorded.
                if (slideOffset == 1) {
                    slidingPanel.setScrollableView(webScrollView);
                    prefs.setSlideUp(true);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
                    slidingPanel.setNestedScrollingEnabled(true);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Reads the panel's current state instead of newState; any state other than
                // COLLAPSED or EXPANDED leaves scrolling as it was.
                if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)) {
                    slidingPanel.setNestedScrollingEnabled(false);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
                }
                if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
                    slidingPanel.setScrollableView(webScrollView);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
                    slidingPanel.setNestedScrollingEnabled(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //Call API
                loadRss(prefs.getJobsResource());
                // Refresh reloads the source index stored in preferences, not the spinner's
                // current position, and expands the app bar again.
                appBarLayout.setExpanded(true);
            }
        });
    }

    /**
     * Shared failure path for parse. errorLayout stays visible until a later successful parse
     * hides it, and each call installs a new retry listener that replaces the previous one.
     */
    private void error() {
        progressBar.hide();
        refreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRss(prefs.getJobsResource());
            }
        });
    }

    /**
     * Load rss news
     */
    private void loadRss(int source) {
        // Shows the loader and hides the list before the request. The success callback in parse
        // restores the list, while error() only hides the loader.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.show();
        listLayout.setVisibility(View.GONE);
        // Indexes 0 and 1 follow the spinner order, 'Govt Jobs' then 'Other Jobs'. Any other index
        // starts no parse and saves the previous jobsAuthor, which is null if no earlier call set
        // it.
        switch (source) {
            case 0:
                parse("http://api.couponsanta.com/category/amazon/feed");
                jobsAuthor = "himachal.today";
                break;
            case 1:
                parse("https://www.amarujala.com/rss/jobs.xml");
                jobsAuthor = "Other Jobs";
                break;
        }
        //Save previous selected jobs
        prefs.setJobsNewsAuthor(jobsAuthor);
    }

    /**
     * Parse Rss
     */
    private void parse(String url) {
        //Load rss from URL
        RssParser parser = new RssParser();
        parser.execute(url);
        // onError leads to the error state; onTaskCompleted builds the entries and shows the list.
        parser.onFinish(new RssParser.OnTaskCompleted() {
            @Override
            public void onError() {
                zzagz.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error();
                    }
                });
            }

            @Override
            public void onTaskCompleted(ArrayList<Article> articleList) {

                // On a first-time login, a MoveToFirst event is posted before the list is filled.
                if (prefs.getFirstTimeLogin()) {
                    EventBus.getDefault().post(new MoveToFirst(""));
                }
                errorLayout.setVisibility(View.GONE);
                //Set Adapter
                newsList.setAdapter(newsAdapter);

                // Only the first feed item is read. Its content is parsed as HTML, and elements
                // are selected by the ids title, code, img, link and desc.
                Document doc = Jsoup.parse(articleList.get(0).getContent());
                Elements name = doc.select("#title");
                Elements code = doc.select("#code");
                Elements image = doc.select("#img");
                Elements url = doc.select("#link");
                Elements desc = doc.select("#desc");
                //Build articles from the feed content
                ArrayList<Article> articles = new ArrayList<Article>();
                // Entries are matched by position: entry i takes the i-th element of every
                // selection, and the number of title elements sets how many entries are built. For
                // example, three title elements give entries numbered 1, 2 and 3, each storing its
                // code text as the author.
                for (int i = 0; i < name.size(); i++) {
                    Article data = new Article();
                    data.setTitle(name.get(i).text());
                    data.setImage(image.get(i).text());
                    data.setLink(url.get(i).text());
                    data.setDescription(desc.get(i).text());
                    data.setAuthor(code.get(i).text());
                    data.setNumber(i + 1);
                    articles.add(data);
                }
                //Update time
                prefs.setJobsUpdateTime(System.currentTimeMillis());
                //Update Adapter
                newsAdapter.update(articles, 0, false);
                //Scroll to notification position
                if (PromoActivity.notificationBundle != null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("2")) {
                    // A pending notification for screen 2 scrolls to its index once. Clearing the
                    // shared bundle stops onResume and later loads from repeating the scroll and
                    // the reload.
                    newsList.scrollToPosition(Integer.parseInt(PromoActivity.notificationBundle.get("index").toString()));
                    PromoActivity.notificationBundle = null;
                }
                //Set visibility
                progressBar.hide();
                listLayout.setVisibility(View.VISIBLE);
                // Clears the refresh spinner that a pull-to-refresh may have started.
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Nested scrolling and the scrollable view are set up before the panel expands. The URL is
     * read from UrlEventJobs's static field, not from the event object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEventJobs event) {
        slidingPanel.setNestedScrollingEnabled(true);
        slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
        slidingPanel.setScrollableView(webScrollView);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        lodWebview(UrlEventJobs.url);
    }

    // Called on the main thread when a NewsRssEvent is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRssEvent event) {
        //Set Adapter
        newsList.setAdapter(newsAdapter);
        // The list is read from NewsRssEvent's static field. Saving the time also resets the
        // update time that onViewCreated's cache check compares against.
        newsAdapter.update(NewsRssEvent.article, 0, false);
        progressBar.hide();
        listLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        prefs.setJobsUpdateTime(System.currentTimeMillis());


    }

    // Called on the main thread when a CloseSlide event is posted
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSlide event) {
        // Collapses only from EXPANDED; the panel is left as it is in every other state.
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The fragment is registered only while started, so events posted while it is stopped
        // never reach it. Pairing this with the unregister in onStop keeps a single registration
        // per start.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //Reload when opened from a notification for this screen
        if (PromoActivity.notificationBundle != null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("2")) {
            // A pending screen-2 notification reloads source 0 on every resume until the success
            // path in parse clears the bundle.
            loadRss(0);
        }
    }

    /**
     * Empty: item clicks reported by the adapter do nothing in this fragment.
     */
    @Override
    public void onClick(View view, int position) {
    }

    /**
     * Each call replaces whatever is in webViewLyt with a new MainHomeFragment that receives the
     * URL under the key url.
     */
    public void lodWebview(String url) {
        //File path to webview
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        MainHomeFragment webviewFragment = new MainHomeFragment();
        webviewFragment.setArguments(bundle);
        transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.webViewLyt, webviewFragment, null);
        // commit() is asynchronous, so the replacement happens when the fragment manager next runs
        // its pending transactions.
        transaction.commit();
    }

}
