/*
 * Shows a list of world news articles fetched from one of seven selectable RSS feeds, with a
 * sliding panel that hosts a child fragment for an article's web page. On view creation it either
 * fills the list from the WorldNewsDb cache, when that table has rows and the last update is
 * recent, or calls loadRss with the source index stored in AppPrefrences. loadRss picks the feed
 * URL by index and hands it to parse or parseTribune, whose callbacks fill the shared newsAdapter
 * or call error. The spinner, pull-to-refresh and the retry button all re-enter loadRss, and
 * EventBus events, received only between onStart and onStop, open or close the panel or deliver
 * articles.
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
import com.google.android.gms.internal.zzagz;
import com.zentetia.coupons.Adapters.NewsRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.WorldNewsDb;
import com.zentetia.coupons.Events.CloseSlide;
import com.zentetia.coupons.Events.NewsRssEvent;
import com.zentetia.coupons.Events.UrlEventWorld;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.R;
import com.zentetia.coupons.RssXmlParser.Article;
import com.zentetia.coupons.RssXmlParser.RssParser;
import com.zentetia.coupons.RssXmlParser.TribuneRssParser;
import com.zentetia.coupons.Utils.AppPrefrences;
import com.zentetia.coupons.Utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements RecyclerViewClickListener so it can be passed to NewsRecyclerAdapter as its click
 * listener.
 */
public class NewsHomeFragment extends Fragment implements RecyclerViewClickListener {

    RecyclerView newsList;
    NewsRecyclerAdapter newsAdapter;
    LinearLayout listLayout;
    AVLoadingIndicatorView loadingIndicator;
    WorldNewsDb worldNewsDb;
    AppPrefrences appPrefs;
    FrameLayout webViewContainer;
    FragmentTransaction fragmentTransaction;
    FragmentManager childFragmentManager;
    AVLoadingIndicatorView webLoadingIndicator;
    SlidingUpPanelLayout slidingPanel;
    NestedScrollView nestedWebView;
    String newsSourceName;
    RecyclerRefreshLayout refreshLayout;
    LinearLayout errorLayout;
    CustomButton retryButton;
    private AppBarLayout appBarLayout;
    /**
     * Counts spinner selection callbacks; the first one, which fires when the spinner is set up,
     * is skipped so that only later selections reload the feed.
     */
    private int check = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_india_news, container, false);
    }

    /**
     * Hides both loading indicators and shows the error layout. The retry listener rereads the
     * stored source index when it is clicked, so it retries whichever feed is selected at that
     * moment. Calling this again only replaces the listener.
     */
    private void error() {
        loadingIndicator.hide();
        refreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRss(appPrefs.getWorldNewsResource());
            }
        });

    }


    /**
     * Maps a source index (0 to 6, in the same order as the spinner entries built in
     * onViewCreated) to a feed URL and a display name, then starts parsing. The list stays hidden
     * until a parser callback shows it again. For an index outside 0 to 6 no parse starts, the
     * indicator stays visible, and the previous newsSourceName, which is null on first use, is
     * still saved as the author.
     */
    private void loadRss(int source) {

        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        listLayout.setVisibility(View.GONE);

        String url;
        switch (source) {
            case 0:
                url = "https://www.bhaskar.com/rss-feed/2338/";
                newsSourceName = getString(R.string.dainik_bhaskar);
                parse(url);
                break;
            case 1:
                url = "http://www.thehindubusinessline.com/news/world/?service=rss";
                newsSourceName = getString(R.string.the_hindu);
                parse(url);
                break;
            case 2:
                url = "https://www.amarujala.com/rss/world.xml";
                newsSourceName = getString(R.string.amar_ujala);
                parse(url);
                break;
            // Index 3 goes through parseTribune, which uses TribuneRssParser instead of RssParser.
            case 3:
                url = "http://www.tribuneindia.com/rss/feed.aspx?cat_id=8";
                newsSourceName = getString(R.string.the_tribune);
                parseTribune(url);
                break;
            case 4:
                url = "http://indianexpress.com/section/world/feed/";
                newsSourceName = getString(R.string.indian_xpress);
                parse(url);
                break;
            case 5:
                url = "http://rss.jagran.com/rss/news/world.xml";
                newsSourceName = getString(R.string.dainik_jagran);
                parse(url);
                break;
            case 6:
                url = "http://timesofindia.indiatimes.com/rssfeeds/296589292.cms";
                newsSourceName = getString(R.string.times_of_india);
                parse(url);
                break;
        }
        // This runs after every branch, so the stored author always matches the newsSourceName
        // just chosen.
        appPrefs.setWorldNewsAuthor(newsSourceName);
    }

    /**
     * Starts an RssParser for the URL and registers its callbacks. On success the parsed articles
     * replace the adapter contents, the list and refresh state are restored, and the current time
     * is saved as the world update time that onViewCreated later compares against.
     */
    private void parse(String url) {
        RssParser rssParser = new RssParser();
        rssParser.execute(url);
        rssParser.onFinish(new RssParser.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<Article> articleArrayList) {
                errorLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                // The final false differs from the cache path in onViewCreated, which passes true
                // when it loads rows from WorldNewsDb.
                newsAdapter.update(articleArrayList, 0, false);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                appPrefs.setWorldUpdateTime(System.currentTimeMillis());
            }

            @Override
            public void onError() {
                // error() changes views, so it is wrapped in a Runnable and passed to
                // zzagz.runOnUiThread instead of being called directly from the parser callback.
                zzagz.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error();
                    }
                });
            }
        });
    }

    /**
     * Follows the same flow as parse but uses TribuneRssParser. Its success and error handling are
     * the same as in parse.
     */
    private void parseTribune(String url) {
        TribuneRssParser rssParser = new TribuneRssParser();
        rssParser.execute(url);
        rssParser.onFinish(new TribuneRssParser.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<Article> articleArrayList) {
                errorLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(articleArrayList, 0, false);
                loadingIndicator.hide();
                appPrefs.setWorldUpdateTime(System.currentTimeMillis());
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError() {
                zzagz.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error();
                    }
                });
            }
        });
    }

    /**
     * Builds a MainHomeFragment with the URL stored under the "url" key. It replaces any child
     * fragment already in webViewLyt, so only the latest page is shown. It needs
     * childFragmentManager, which is set in onViewCreated.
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

    /**
     * Collapses the panel only when it is fully expanded; any other state is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSlide event) {
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Reads the static UrlEventWorld.url rather than a field of the event instance. It then points
     * nested scrolling at the web view container, expands the panel and loads the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEventWorld event) {
        slidingPanel.setNestedScrollingEnabled(true);
        slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
        slidingPanel.setScrollableView(nestedWebView);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        lodWebview(UrlEventWorld.url);
    }

    /**
     * Also reads a static field, NewsRssEvent.article, and shows it the same way a successful
     * parse does, including saving the update time. Unlike parse, it does not hide the error
     * layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRssEvent event) {
        newsList.setAdapter(newsAdapter);
        newsAdapter.update(NewsRssEvent.article, 0, false);
        loadingIndicator.hide();
        listLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        appPrefs.setWorldUpdateTime(System.currentTimeMillis());
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop limits event delivery to the started state.
        // The MAIN thread mode runs the @Subscribe handlers on the UI thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Views are looked up before the cache check because both the cache path and loadRss use
     * loadingIndicator, listLayout, errorLayout and refreshLayout.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        newsAdapter = new NewsRecyclerAdapter(getActivity(), this);
        childFragmentManager = getChildFragmentManager();
        // The app bar is found in the host activity's layout, not in this fragment's view. It is
        // expanded when the user refreshes or picks a new source.
        appBarLayout = getActivity().findViewById(R.id.appBarLyt);

        newsList = (RecyclerView) view.findViewById(R.id.newsList);
        listLayout = (LinearLayout) view.findViewById(R.id.list_lyt);
        worldNewsDb = new WorldNewsDb(getActivity());

        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        loadingIndicator.show();
        listLayout = (LinearLayout) view.findViewById(R.id.list_lyt);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_Lyt);
        retryButton = (CustomButton) view.findViewById(R.id.retryBtn);
        appPrefs = new AppPrefrences(getActivity());
        nestedWebView = (NestedScrollView) view.findViewById(R.id.nested_webview);
        webViewContainer = (FrameLayout) view.findViewById(R.id.webViewLyt);
        webLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviWebVw);

        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to ten off-screen item views before they are recycled.
        newsList.setItemViewCacheSize(10);
        refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.refresh_layout);
        Spinner spinner = (Spinner) view.findViewById(R.id.hp_news_spinner);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<String>();
        categories.add(getString(R.string.dainik_bhaskar));
        categories.add(getString(R.string.the_hindu));
        categories.add(getString(R.string.amar_ujala));
        categories.add(getString(R.string.the_tribune));
        categories.add(getString(R.string.indian_xpress));
        categories.add(getString(R.string.dainik_jagran));
        categories.add(getString(R.string.times_of_india));

        // Both overrides build the row with super.getView and change only the text colour: black
        // in the dropdown list, and white for the selected item shown in the spinner itself.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item, categories) {

            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);

                tv.setTextColor(Color.BLACK);
                return view;
            }

            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {

                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view.findViewById(android.R.id.text1);
                tv.setTextColor(Color.WHITE);
                return view;
            }
        };


        // Uses the cache only if the worldnews table exists, has at least one row, and
        // Utils.timeDifference returns less than 6 between the stored update time and now. For
        // example, a result of 4 with 20 rows shows the cached rows, while a result of 6, or an
        // empty table, fetches the feed.
        if (worldNewsDb.checkForTableExists("worldnews")) {
            long oldTime = appPrefs.getWorldUpdateTime();
            long newTime = System.currentTimeMillis();
            long difference = Utils.timeDifference(oldTime, newTime);
            if (difference < 6 && worldNewsDb.numberOfRows() != 0) {
                listLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(worldNewsDb.getAllData(), 0, true);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);

            } else {
                loadRss(appPrefs.getWorldNewsResource());
            }
        } else {
            loadRss(appPrefs.getWorldNewsResource());
        }

        spinner.setAdapter(dataAdapter);
        // The first onItemSelected callback after this setup is ignored by the check counter, so
        // the feed already loaded above is not fetched a second time.
        spinner.setSelection(appPrefs.getWorldNewsResource());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is saved on every callback, including the ignored first one, so
                // retry and refresh use the latest choice.
                appPrefs.setWorldNewsResource(position);
                check++;
                if (check > 1) {
                    loadRss(position);
                    appBarLayout.setExpanded(true);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        slidingPanel = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_pane);
        slidingPanel.setPanelHeight(30);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {

            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // An offset of 0 means fully collapsed and 1 means fully expanded; offsets in
                // between change nothing. The slide-up flag in AppPrefrences records which end was
                // last reached.
                if (slideOffset == 0) {
                    slidingPanel.setNestedScrollingEnabled(false);
                    appPrefs.setSlideUp(false);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                }
                if (slideOffset == 1) {
                    slidingPanel.setScrollableView(nestedWebView);
                    appPrefs.setSlideUp(true);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                    slidingPanel.setNestedScrollingEnabled(true);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState,
                                            SlidingUpPanelLayout.PanelState newState) {

                // Reads the panel's current state rather than newState. When collapsed, nested
                // scrolling is turned off; when expanded, it is pointed at nestedWebView and
                // turned on, matching the offset handling above.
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
                // Pull-to-refresh reloads the stored source directly, bypassing the cache age
                // check used in onViewCreated.
                loadRss(appPrefs.getWorldNewsResource());
                appBarLayout.setExpanded(true);
            }
        });
    }

    /**
     * List item clicks do nothing in this fragment.
     */
    @Override
    public void onClick(View view, int position) {

    }
}
