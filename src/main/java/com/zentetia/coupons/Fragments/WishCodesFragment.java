/*
 * Shows a list of entries read from an RSS feed, with a sliding panel under it that hosts a web
 * page in a child fragment. When the view is created, rows cached in IndiaNewsDb are reused if the
 * "wishcodes" table exists, holds rows and Utils.timeDifference from the last update is below 6.
 * Otherwise loadRss starts a background fetch, and parse splits the first article's HTML content
 * into numbered Article entries by element id. Pull-to-refresh, retry, spinner changes after the
 * first callback, and a notification bundle on resume all run loadRss again. EventBus events,
 * handled only between onStart and onStop, push ready articles into the adapter, collapse the
 * panel, or expand it and load a URL.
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
import com.zentetia.coupons.Adapters.IndiaNewsRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.IndiaNewsDb;
import com.zentetia.coupons.Events.CloseSlide;
import com.zentetia.coupons.Events.MoveToFirst;
import com.zentetia.coupons.Events.NewsRssEvent;
import com.zentetia.coupons.Events.UrlEventIndia;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.PromoActivity;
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
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WishCodesFragment extends Fragment implements RecyclerViewClickListener {

    RecyclerView newsList;
    AVLoadingIndicatorView loadingIndicator;
    CustomButton retryButton;
    LinearLayout errorLayout;
    IndiaNewsDb newsDb;
    LinearLayout listLayout;
    IndiaNewsRecyclerAdapter newsAdapter;
    RecyclerRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    AppPrefrences prefs;
    String newsSourceName;
    private AdView adViewNewsList;
    FragmentTransaction transaction;
    FragmentManager childFragmentManager;
    SlidingUpPanelLayout slidingPanel;
    FrameLayout webViewContainer;
    NestedScrollView nestedWebView;
    AVLoadingIndicatorView webLoader;

    /**
     * Counts onItemSelected calls for this view, so the initial callback can be told apart from
     * later user choices.
     */
    private int check = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_india_news, container, false);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The adapter gets this fragment as its RecyclerViewClickListener. Because onClick below
        // is empty, row taps do nothing here.
        newsAdapter = new IndiaNewsRecyclerAdapter(getActivity(), this);
        childFragmentManager = getChildFragmentManager();
        newsList = (RecyclerView) view.findViewById(R.id.newsList);
        listLayout = (LinearLayout) view.findViewById(R.id.list_lyt);
        newsDb = new IndiaNewsDb(getActivity());
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        loadingIndicator.show();
        retryButton = (CustomButton) view.findViewById(R.id.retryBtn);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_Lyt);
        // The app bar is looked up in the hosting activity, not in this fragment's view. The
        // activity layout must contain appBarLyt, or setExpanded below fails on null.
        appBarLayout = getActivity().findViewById(R.id.appBarLyt);
        adViewNewsList = view.findViewById(R.id.adViewNewsList);
        prefs = new AppPrefrences(getActivity());
        nestedWebView = view.findViewById(R.id.nested_webview);
        webViewContainer = view.findViewById(R.id.webViewLyt);
        webLoader = view.findViewById(R.id.aviWebVw);

        appBarLayout.setExpanded(true);

        // One request is built with the listed test device registered, and it is loaded into the
        // banner after the banner is made visible.
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        adRequestBuilder.addTestDevice("77F60F40E221497AA236A8F59B066752");
        AdRequest adRequest = adRequestBuilder.build();
        adViewNewsList.setVisibility(View.VISIBLE);
        adViewNewsList.loadAd(adRequest);


        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 10 off-screen row views before they are recycled.
        newsList.setItemViewCacheSize(10);
        refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.refresh_layout);
        Spinner spinner = (Spinner) view.findViewById(R.id.hp_news_spinner);
        // The spinner position is what getIndiaNewsResource and setIndiaNewsResource store. Every
        // loadRss call in this class passes 0, whatever the position is.
        List<String> categories = new ArrayList<String>();
        categories.add(getString(R.string.dainik_bhaskar));
        categories.add(getString(R.string.the_hindu));
        categories.add(getString(R.string.amar_ujala));
        categories.add(getString(R.string.the_tribune));
        categories.add(getString(R.string.indian_xpress));
        categories.add(getString(R.string.dainik_jagran));
        categories.add(getString(R.string.india_today));
        categories.add(getString(R.string.times_of_india));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item, categories) {
            @NonNull
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                // The dropdown calls super.getView, so its rows use the same spinner_text_item
                // layout as the closed spinner, but with black text instead of white. Both
                // overrides need that layout to contain android.R.id.text1.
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
        if (newsDb.checkForTableExists("wishcodes")) {
            // Both checks must pass: the stored update time, written by the parse callbacks, must
            // be recent enough, and the table must hold rows. An empty table forces a fetch even
            // right after an update.
            if (Utils.timeDifference(prefs.getIndiaUpdateTime(), System.currentTimeMillis()) < 6 && newsDb.numberOfRows() != 0) {
                // The list is hidden while the adapter is filled, then shown after the loader is
                // hidden, which matches the end state of the network path.
                listLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(newsDb.getAllData(), 0, true);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            } else {
                loadRss(0);
            }
        } else {
            loadRss(0);
        }

        spinner.setAdapter(adapter);
        // Restoring the saved position produces the first onItemSelected call, which only saves
        // the position and raises check to 1.
        spinner.setSelection(prefs.getIndiaNewsResource());
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int position, long id) {
                // The position is saved on every callback, including the initial one that does not
                // reload.
                prefs.setIndiaNewsResource(position);
                // the first callback comes from the initial selection, not from the user
                check++;
                if (check > 1) {
                    loadRss(0);
                    appBarLayout.setExpanded(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        slidingPanel = view.findViewById(R.id.sliding_pane);
        slidingPanel.setPanelHeight(30);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Only the end positions change anything. At 0 (collapsed), nested scrolling is
                // turned off and slideUp is saved as false. At 1 (expanded), the web container
                // becomes the scrollable view and slideUp is saved as true. Offsets in between are
                // ignored.
                if (slideOffset == 0.0f) {
                    slidingPanel.setNestedScrollingEnabled(false);
                    prefs.setSlideUp(false);

                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                }
                if (slideOffset == 1.0f) {
                    slidingPanel.setScrollableView(nestedWebView);
                    prefs.setSlideUp(true);

                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                    slidingPanel.setNestedScrollingEnabled(true);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // This reads the panel's current state instead of newState. It repeats the
                // end-state setup from onPanelSlide but does not touch prefs.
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
                loadRss(0);
                appBarLayout.setExpanded(true);

            }
        });

    }


    /**
     * error() stops both progress indicators and shows the error layout. listLayout stays hidden
     * because loadRss hid it. The retry listener is replaced on each call, so only one is
     * attached.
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

    /**
     * The loader is shown and the list hidden before any fetch starts. Case 3 uses the Tribune
     * parser, and every other case uses parse. A source outside 0 to 7 matches no case, so no
     * fetch starts and the loader keeps spinning.
     */
    private void loadRss(int source) {

        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        listLayout.setVisibility(View.GONE);

        switch (source) {
            case 0:
                parse("http://api.couponsanta.com/category/wish/feed/");
                break;
            case 1:
                newsSourceName = getString(R.string.the_hindu);
                parse("http://www.thehindubusinessline.com/news/national/?service=rss");
                break;
            case 2:
                newsSourceName = getString(R.string.amar_ujala);
                parse("https://www.amarujala.com/rss/breaking-news.xml");
                break;
            case 3:
                newsSourceName = getString(R.string.the_tribune);
                parseTribune("http://www.tribuneindia.com/rss/feed.aspx?cat_id=7");
                break;
            case 4:
                newsSourceName = getString(R.string.indian_xpress);
                parse("http://indianexpress.com/section/india/feed/");
                break;
            case 5:
                newsSourceName = getString(R.string.dainik_jagran);
                parse("http://rss.jagran.com/rss/news/national.xml");
                break;
            case 6:
                newsSourceName = getString(R.string.india_today);
                parse("https://aajtak.intoday.in/rssfeeds/?feed=rss1.0&no_html=1&rsspage=home");
                break;
            case 7:
                newsSourceName = "The Times of India";
                parse("http://timesofindia.indiatimes.com/rssfeeds/-2128936835.cms");
                break;
        }

        // Case 0 does not assign newsSourceName, so it saves whatever the field already holds,
        // which is null if no other case has run.
        prefs.setIndiaNewsAuthor(newsSourceName);

    }

    private void parse(String url) {
        RssParser parser = new RssParser();
        parser.execute(url);
        parser.onFinish(new RssParser.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(ArrayList<Article> list) {
                // On a first-time login a MoveToFirst event is posted before the list is filled.
                if (prefs.getFirstTimeLogin()) {
                    EventBus.getDefault().post(new MoveToFirst(""));
                }
                errorLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);

                Document htmlDoc;
                // The whole list comes from the first article's content, so the callback needs at
                // least one article. Entries are matched by position across the #title, #code,
                // #img and #desc selections. For example, two #title elements give Articles
                // numbered 1 and 2, where the second takes the text of the second #code as author,
                // the second #img as image and the second #desc as description. Each of the other
                // three selections must have at least as many matches as #title.
                htmlDoc = Jsoup.parse(list.get(0).getContent());
                Elements title = htmlDoc.select("#title");
                Elements author = htmlDoc.select("#code");
                Elements image = htmlDoc.select("#img");
                Elements description = htmlDoc.select("#desc");

                ArrayList<Article> articleList = new ArrayList<>();

                for (int i = 0; i < title.size(); i++) {
                    Article mNews = new Article();
                    mNews.setTitle(title.get(i).text());
                    mNews.setImage(image.get(i).text());
                    mNews.setDescription(description.get(i).text());
                    mNews.setAuthor(author.get(i).text());
                    mNews.setNumber(i + 1);
                    articleList.add(mNews);
                }
                // This time is what the freshness check in onViewCreated compares against.
                prefs.setIndiaUpdateTime(System.currentTimeMillis());
                newsAdapter.update(articleList, 0, false);

                // The bundle is a static field on PromoActivity. When its "screen" value is "1",
                // the list scrolls to the integer in "index", and the bundle is then cleared so
                // later loads do not scroll again. Both keys must be present and "index" must
                // parse as an int.
                if (PromoActivity.notificationBundle != null) {
                    if (PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("1")) {
                        newsList.scrollToPosition(Integer.parseInt(PromoActivity.notificationBundle.get("index").toString()));
                        PromoActivity.notificationBundle = null;
                    }
                }
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError() {
                // error() changes views, so it is handed to zzagz.runOnUiThread rather than called
                // directly. The success callback does not do this.
                zzagz.runOnUiThread(new Runnable() {
                    public void run() {
                        error();
                    }
                });
            }
        });
    }

    private void parseTribune(String url) {
        TribuneRssParser parser = new TribuneRssParser();
        parser.execute(url);
        parser.onFinish(new TribuneRssParser.OnTaskCompleted() {

            @Override
            public void onTaskCompleted(ArrayList<Article> list) {
                // The Tribune list is shown as delivered, with no HTML splitting, no numbering and
                // no MoveToFirst event, and the update time is saved after the views change.
                errorLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(list, 0, false);

                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                prefs.setIndiaUpdateTime(System.currentTimeMillis());
            }

            @Override
            public void onError() {
                zzagz.runOnUiThread(new Runnable() {
                    public void run() {
                        error();
                    }
                });
            }
        });
    }

    /**
     * Row clicks from the adapter arrive here and are ignored.
     */
    @Override
    public void onClick(View v, int position) {

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means the @Subscribe methods below
        // run only while the fragment is started. The two calls have to stay paired.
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
        // A bundle with "screen" set to "1" forces a reload. The bundle is cleared only inside
        // parse, after the scroll, so a first resume can start a second fetch on top of the one
        // from onViewCreated.
        if (PromoActivity.notificationBundle != null) {
            if (PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("1")) {
                loadRss(0);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRssEvent link) {
        // The articles are read from the static NewsRssEvent.article field, not from the event
        // instance passed in.
        newsList.setAdapter(newsAdapter);
        newsAdapter.update(NewsRssEvent.article, 0, false);
        loadingIndicator.hide();
        listLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSlide url) {

        // The panel is collapsed only when it is fully expanded. Other states are left as they
        // are.
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }

    /**
     * Each call replaces whatever is in webViewLyt with a new MainHomeFragment that receives the
     * URL under the "url" key. It uses the child fragment manager, so the page lives inside this
     * fragment. The transaction field is overwritten on each call.
     */
    public void lodWebview(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        MainHomeFragment httpsUrlFragment = new MainHomeFragment();
        httpsUrlFragment.setArguments(bundle);
        transaction = childFragmentManager.beginTransaction();
        transaction.replace(R.id.webViewLyt, httpsUrlFragment, null);
        transaction.commit();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEventIndia url) {

        // The same scroll setup that onPanelStateChanged applies when the panel is expanded is
        // done here before expanding. The URL is then read from the static UrlEventIndia.url
        // field, not from the event instance.
        slidingPanel.setNestedScrollingEnabled(true);
        slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
        slidingPanel.setScrollableView(nestedWebView);
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        lodWebview(UrlEventIndia.url);
    }

}
