/*
 * Shows a list of offers in a RecyclerView, taken from the EatDb table while it is fresh and
 * otherwise fetched from an RSS feed whose first item holds the offers as HTML, which Jsoup splits
 * into one Article per offer. onViewCreated sets up the views, an ad, a source spinner,
 * pull-to-refresh and a sliding panel, then either fills the list from the database or calls
 * loadRss. loadRss hands the feed link to parse, which builds the rows on success or calls error
 * to show a retry view. EventBus messages, delivered only between onStart and onStop, refill the
 * list, open a URL in a child fragment inside the panel, or collapse the panel.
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
import com.zentetia.coupons.Adapters.EatRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.EatDb;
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
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Acts as the adapter's click listener, but onClick does nothing, so tapping a row has no effect
 * from here.
 */
public class EatFragment extends Fragment implements RecyclerViewClickListener {

    /**
     * Label for the chosen feed, stored in preferences by loadRss; source 0 never assigns it, so
     * it keeps whatever value it last had, starting as null.
     */
    String sourceTitle;
    RecyclerView newsRecyclerView;
    private AdView adViewNewsList;
    EatRecyclerAdapter newsAdapter;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout listLayout;
    CustomButton retryButton;
    LinearLayout errorLayout;
    SlidingUpPanelLayout slidingPaneLayout;
    NestedScrollView nestedWebView;
    FrameLayout webViewContainer;
    AVLoadingIndicatorView webLoadingIndicator;
    AppPrefrences appPreferences;
    FragmentTransaction fragmentTransaction;
    /**
     * Child manager of this fragment, used by lodWebview to place the web content fragment inside
     * webViewLyt.
     */
    FragmentManager childFragmentManager;
    EatDb eatDatabase;
    RecyclerRefreshLayout refreshLayout;
    private AppBarLayout appBarLayout;
    /**
     * Counts spinner selection callbacks so the automatic first one can be told apart from user
     * choices; it is never reset.
     */
    private int check = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_bollywood_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        newsAdapter = new EatRecyclerAdapter(getActivity(), this);
        childFragmentManager = getChildFragmentManager();
        newsRecyclerView = (RecyclerView) view.findViewById(R.id.newsList);
        listLayout = (LinearLayout) view.findViewById(R.id.list_lyt);
        eatDatabase = new EatDb(getActivity());
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        loadingIndicator.show();
        retryButton = (CustomButton) view.findViewById(R.id.retryBtn);
        errorLayout = (LinearLayout) view.findViewById(R.id.error_Lyt);
        // The app bar belongs to the host activity, not this layout, so it is found through
        // getActivity(); each reload expands it again so the list's top is visible.
        appBarLayout = (AppBarLayout) getActivity().findViewById(R.id.appBarLyt);
        appPreferences = new AppPrefrences(getActivity());
        nestedWebView = (NestedScrollView) view.findViewById(R.id.nested_webview);
        webViewContainer = (FrameLayout) view.findViewById(R.id.webViewLyt);

        adViewNewsList = (AdView) view.findViewById(R.id.adViewNewsList);
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        // Registers one device ID for test ads; the ad view is made visible before the request is
        // sent.
        adBuilder.addTestDevice("77F60F40E221497AA236A8F59B066752");
        AdRequest ad = adBuilder.build();
        adViewNewsList.setVisibility(View.VISIBLE);
        adViewNewsList.loadAd(ad);

        webLoadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviWebVw);

        appBarLayout.setExpanded(true);
        newsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 10 off-screen rows bound, so scrolling back over them does not rebind.
        newsRecyclerView.setItemViewCacheSize(10);

        refreshLayout = (RecyclerRefreshLayout) view.findViewById(R.id.refresh_layout);

        final Spinner spinner=(Spinner)view.findViewById(R.id.hp_news_spinner);
        List<String> spinnerSources=new ArrayList<>();
        spinnerSources.add(getString(R.string.entertainment_stories));
        spinnerSources.add(getString(R.string.bollywood_hungama));
        spinnerSources.add(getString(R.string.bollywood));
        spinnerSources.add(getString(R.string.mirch_masala));
        spinnerSources.add(getString(R.string.box_office));


        // Closed spinner shows white text and its drop-down rows show black; getDropDownView
        // builds its rows with super.getView, so both use spinner_text_item.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item, spinnerSources){
            @Override
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView selectedText=(TextView)view.findViewById(android.R.id.text1);
                selectedText.setTextColor(Color.BLACK);
                return view;
            }

            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView selectedText=(TextView)view.findViewById(android.R.id.text1);
                selectedText.setTextColor(Color.WHITE);
                return view;
            }
        };


        // Uses the cache only when the "eat" table exists, the stored update time is under 6 by
        // Utils.timeDifference, and the table has rows; any other case fetches the feed.
        if(eatDatabase.checkForTableExists("eat")){

            if(Utils.timeDifference(appPreferences.getEatUpdateTime(),System.currentTimeMillis())<6 && eatDatabase.numberOfRows()!=0){
                // The list is hidden and then shown again around the update, the same
                // hide-then-show that a network load does.
                listLayout.setVisibility(View.GONE);
                newsRecyclerView.setAdapter(newsAdapter);
                newsAdapter.update(eatDatabase.getAllData(), 0, true);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            }else{
                loadRss(0);
            }

        }else{
            loadRss(0);
        }

        spinner.setAdapter(spinnerArrayAdapter);
        // Restores the saved position; this triggers the first onItemSelected call once layout
        // runs.
        spinner.setSelection(appPreferences.getBollywoodResource());

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                appPreferences.setBollywoodResource(position);
                // Example: the restore sets check to 1 and is ignored, and the user's first pick
                // sets it to 2 and reloads; every pick also saves its position.
                check=check+1;
                // the first selection comes from setSelection, so only later ones reload
                if(check>1) {
                    // The reload always passes source 0, whatever position was picked.
                    loadRss(0);
                    appBarLayout.setExpanded(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        slidingPaneLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_pane);
        // Leaves a 30-pixel strip of the panel visible while it is collapsed.
        slidingPaneLayout.setPanelHeight(30);
        slidingPaneLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Offset 0 means fully collapsed: nested scrolling is turned off and the slide-up
                // flag in preferences is cleared; offset 1.0 means fully open, where the web
                // container becomes the panel's scroll target.
                if(slideOffset==0){
                    slidingPaneLayout.setNestedScrollingEnabled(false);
                    appPreferences.setSlideUp(false);
                    slidingPaneLayout.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                }
                if(slideOffset==1.0){
                    slidingPaneLayout.setScrollableView(nestedWebView);
                    appPreferences.setSlideUp(true);
                    slidingPaneLayout.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                    slidingPaneLayout.setNestedScrollingEnabled(true);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

                // Reads the panel's current state rather than newState; it applies the same
                // collapsed and expanded settings as onPanelSlide, without touching the slide-up
                // flag.
                if(slidingPaneLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)){
                    slidingPaneLayout.setNestedScrollingEnabled(false);
                    slidingPaneLayout.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));

                }
                if(slidingPaneLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)){

                    slidingPaneLayout.setScrollableView(nestedWebView);
                    slidingPaneLayout.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
                    slidingPaneLayout.setNestedScrollingEnabled(true);
                }
            }

        });

        // Pull-to-refresh runs the same network load as a retry; the spinner is stopped when parse
        // succeeds or fails.
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRss(0);
                appBarLayout.setExpanded(true);
            }
        });

    }


    @Override
    public void onClick(View view, int position) {


    }

    /**
     * Shows the error view and binds the retry button to reload source 0; the list stays hidden
     * because loadRss hid it.
     */
    private void error() {
        loadingIndicator.hide();
        refreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.VISIBLE);
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRss(0);
            }
        });
    }

    /**
     * Shows the loading indicator and hides the list, then starts parsing the feed for the given
     * source; a source outside 0 to 4 starts no request but still hides the list and saves
     * sourceTitle.
     */
    private void loadRss(int source){

        String link = null;

        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();

        listLayout.setVisibility(View.GONE);

        switch (source){

            case 0:
                link="http://api.dealfeed.example/category/eat24/feed";
                parse(link);
                break;

            case 1:
                link="http://www.bollywoodhungama.com/rss/news.xml";
                sourceTitle=getString(R.string.bollywood_hungama);
                parse(link);
                break;

            case 2:
                link="http://rss.jagran.com/rss/entertainment/bollywood.xml";
                sourceTitle=getString(R.string.bollywood);
                parse(link);
                break;

            case 3:
                link="http://rss.jagran.com/rss/entertainment/controversy.xml";
                sourceTitle=getString(R.string.mirch_masala);
                parse(link);
                break;

            case 4:
                link="http://rss.jagran.com/rss/entertainment/box-office.xml";
                sourceTitle=getString(R.string.box_office);
                parse(link);
                break;
        }
        // Runs after the switch, so the saved author is the value sourceTitle holds once the
        // switch is done.
        appPreferences.setBollywoodNewsAuthor(sourceTitle);
    }

    private void parse(String link) {

        RssParser rssParser = new RssParser();
        // The parser is started before its callback is attached; results reach only the listener
        // passed to onFinish.
        rssParser.execute(link);
        rssParser.onFinish(new RssParser.OnTaskCompleted() {

            @Override
            public void onTaskCompleted(final ArrayList<Article> article) {

                // On a first-time login, posts MoveToFirst with an empty string after each
                // successful load.
                if (appPreferences.getFirstTimeLogin())
                    EventBus.getDefault().post(new MoveToFirst(""));
                errorLayout.setVisibility(View.GONE);
                newsRecyclerView.setAdapter(newsAdapter);
                // the first feed item carries all offers as HTML
                String content=article.get(0).getContent();
                Document html= Jsoup.parse(content);
                Elements title=html.select("#title");
                Elements code=html.select("#code");
                Elements image=html.select("#img");
                Elements details=html.select("#desc");
                ArrayList<Article> articles=new ArrayList<>();
                // Counts offers by #title matches, so the other three selectors must match at
                // least as many elements in the same order; each title pairs with the code, image
                // text and description at the same index.
                for(int i=0;i<title.size();i++){
                    Article article1=new Article();
                    article1.setTitle(title.get(i).text());
                    article1.setImage(image.get(i).text());
                    article1.setDescription(details.get(i).text());
                    // The offer's code is stored in the author field, and rows are numbered from
                    // 1, so three titles give numbers 1, 2 and 3.
                    article1.setAuthor(code.get(i).text());
                    article1.setNumber(i+1);
                    articles.add(article1);
                }
                // Records the fetch time that onViewCreated later compares against to decide
                // whether the cached table is fresh.
                appPreferences.setEatUpdateTime(System.currentTimeMillis());
                newsAdapter.update(articles,0,false);

                // A notification whose "screen" is "9" scrolls to the row given by its "index"
                // value; clearing the static bundle makes this happen once.
                if (PromoActivity.notificationBundle!=null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("9")) {
                    newsRecyclerView.scrollToPosition(Integer.parseInt(PromoActivity.notificationBundle.get("index").toString()));
                    PromoActivity.notificationBundle = null;
                }

                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onError() {

                // error() touches views, so it is passed as a Runnable to zzagz.runOnUiThread
                // instead of being called directly from the failure callback.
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
     * Fills the list from the static NewsRssEvent.article field rather than from the event object,
     * and ends any loading or refresh state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRssEvent newsRssEvent) {

        newsRecyclerView.setAdapter(newsAdapter);
        newsAdapter.update(NewsRssEvent.article, 0, false);
        loadingIndicator.hide();
        listLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Makes the web container the panel's scroll target before opening the panel, then loads the
     * URL held in the static UrlEventBollywood.url.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEventBollywood urlEvent) {

        slidingPaneLayout.setNestedScrollingEnabled(true);
        slidingPaneLayout.setScrollableViewHelper(new NestedScrollableViewHelper(nestedWebView));
        slidingPaneLayout.setScrollableView(nestedWebView);
        slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        lodWebview(UrlEventBollywood.url);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSlide closeSlide) {

        // Collapses only an open panel; other states are left alone.
        if(slidingPaneLayout.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)){
            slidingPaneLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events posted while the
        // fragment is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces whatever sits in webViewLyt with a new MainHomeFragment that gets the URL under the
     * "url" argument key, so only the latest page stays in the container.
     */
    public void lodWebview(String url) {

        Bundle bundle = new Bundle();
        bundle.putString("url", url);

        MainHomeFragment innerFragment = new MainHomeFragment();
        innerFragment.setArguments(bundle);

        fragmentTransaction = childFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.webViewLyt, innerFragment, null);
        fragmentTransaction.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads whenever it resumes with a pending notification for screen "9"; parse then
        // scrolls to the given row and clears the bundle.
        if (PromoActivity.notificationBundle!=null && PromoActivity.notificationBundle.get("screen").toString().equalsIgnoreCase("9")) {

            loadRss(0);
        }
    }
}
