/*
 * Shows district news for one of two feed sources: a source spinner picks which feed list and
 * district list are active, and a district spinner picks one feed whose RSS is parsed in the
 * background and shown in a RecyclerView. setupSpinner fills feedUrls, districtNames and
 * newsSourceName, and loadRss indexes into them, so setupSpinner must run for the current source
 * before any load. A cached copy from DistrictNewsDb is shown instead of fetching when the last
 * update time stored in AppPrefrences is recent and the table has rows. Tapping an article arrives
 * as a UrlEventDistrict on EventBus, which opens the page in a child fragment inside a sliding-up
 * panel; TitleChangeEvent posts announce the chosen district.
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
import com.zentetia.coupons.Adapters.DistrictNewsRecyclerAdapter;
import com.zentetia.coupons.Custom.CustomButton;
import com.zentetia.coupons.Custom.NestedScrollableViewHelper;
import com.zentetia.coupons.Database.DistrictNewsDb;
import com.zentetia.coupons.Events.CloseSlide;
import com.zentetia.coupons.Events.NewsRssEvent;
import com.zentetia.coupons.Events.TitleChangeEvent;
import com.zentetia.coupons.Events.UrlEventDistrict;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The RecyclerViewClickListener callback is left empty; article opening is driven through
 * UrlEventDistrict instead.
 */
public class DistrictNewsFragment extends Fragment implements RecyclerViewClickListener {

    AppPrefrences appPreferences;
    AVLoadingIndicatorView loadingIndicator;
    LinearLayout listLayout;
    RecyclerView newsList;
    DistrictNewsRecyclerAdapter newsAdapter;
    DistrictNewsDb newsDb;
    /**
     * Feed URLs for the current source, in the same order as districtNames and the switch cases in
     * loadRss, so one index selects a feed, its label and its title.
     */
    ArrayList<String> feedUrls;
    Spinner districtSpinner;
    /**
     * Display name of the current source, set by setupSpinner and compared in loadRss to choose
     * which district switch applies.
     */
    String newsSourceName;
    /**
     * Counts source-spinner selection callbacks; only the second and later ones rebuild the
     * district list.
     */
    private int check=0;
    /**
     * Counts district-spinner selection callbacks; the first one is ignored so opening the screen
     * does not start a second load.
     */
    private int checkAgain=0;
    SlidingUpPanelLayout slidingPanel;
    NestedScrollView webScrollView;
    FrameLayout webViewLayout;
    FragmentTransaction fragmentTransaction;
    FragmentManager childFragmentManager;
    AVLoadingIndicatorView webLoadingIndicator;
    RecyclerRefreshLayout refreshLayout;
    LinearLayout errorLayout;
    CustomButton retryButton;
    ArrayList<String> districtNames;
    /**
     * Holds the district adapter built by setupSpinner; the local spinnerAdapter declared in
     * onViewCreated shadows it and holds the source list.
     */
    ArrayAdapter<String> spinnerAdapter;
    private AppBarLayout appBarLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_district_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The fragment passes itself as the click listener, and the same adapter instance is
        // reattached on every load.
        newsAdapter = new DistrictNewsRecyclerAdapter(getActivity(),this);
        childFragmentManager= getChildFragmentManager();
        newsList = (RecyclerView) view.findViewById(R.id.newsList);
        listLayout= (LinearLayout)view.findViewById(R.id.list_lyt);
        errorLayout = (LinearLayout)view.findViewById(R.id.error_Lyt);
        newsDb = new DistrictNewsDb(getActivity());
        loadingIndicator = (AVLoadingIndicatorView) view.findViewById(R.id.aviVw);
        loadingIndicator.show();
        appPreferences= new AppPrefrences(getActivity());
        webScrollView = (NestedScrollView)view.findViewById(R.id.nested_webview);
        webViewLayout= (FrameLayout)view.findViewById(R.id.webViewLyt);
        webLoadingIndicator=(AVLoadingIndicatorView)view.findViewById(R.id.aviWebVw);
        // The app bar is looked up in the host activity's view tree, not in this fragment's
        // layout, so the activity layout must contain appBarLyt for the later setExpanded calls.
        appBarLayout=(AppBarLayout)getActivity().findViewById(R.id.appBarLyt);
        newsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Keeps up to 10 off-screen rows built before they go back to the shared view pool.
        newsList.setItemViewCacheSize(10);
        refreshLayout = (RecyclerRefreshLayout)view.findViewById(R.id.refresh_layout);

        retryButton = (CustomButton)view.findViewById(R.id.retryBtn);

        // Source spinner; its position is stored as the district news resource, and 1 selects the
        // five-feed list while any other value selects the twelve-feed list.
        Spinner spinner = (Spinner)view.findViewById(R.id.hp_news_spinner);
        ArrayList<String> sources = new ArrayList<>();

        sources.add(getString(R.string.amar_ujala));
        sources.add(getString(R.string.dainik_jagran));
        // Dropdown rows are drawn in black, while the closed spinner shows the chosen item in
        // white.
        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item,sources){
            // Builds dropdown rows with getView's layout, then recolours the text.
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);
                mTextView.setTextColor(Color.BLACK);
                return mView;
            }
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);
                mTextView.setTextColor(Color.WHITE);
                return mView;
            }
        };
        districtSpinner = (Spinner)view.findViewById(R.id.district_news_spinner);
        // Must run before any loadRss call, because loadRss reads feedUrls and newsSourceName that
        // this fills in.
        setupSpinner(appPreferences.getDistrictNewsResource());
        districtSpinner.setSelection(appPreferences.getDistrictType());

        // With no districtnews table there is nothing cached, so the feed is always fetched.
        if (newsDb.checkForTableExists("districtnews")) {
            long difference = Utils.timeDifference(appPreferences.getDistrictUpdateTime(),
                    System.currentTimeMillis());
            // The cache is used only when Utils.timeDifference between the stored update time and
            // now is below 6 and at least one row exists; otherwise the current district is
            // fetched again.
            if (difference < 6 && newsDb.numberOfRows() != 0) {
                listLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                // Only this cached path passes true as the last update argument; every fresh parse
                // passes false.
                newsAdapter.update(newsDb.getAllData(), 0, true);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            } else {
                setupSpinner(appPreferences.getDistrictNewsResource());
                loadRss(appPreferences.getDistrictType());
            }
        }
        else {
            // No table yet, so the stored district is fetched straight away.
            loadRss(appPreferences.getDistrictType());
            spinner.setSelection(0, true);
        }
        // The adapter is attached after the load path above, and the saved source index is then
        // restored.
        spinner.setAdapter(spinnerAdapter);
        spinner.setSelection(appPreferences.getDistrictNewsResource());
        // Every callback saves the position, but only later callbacks rebuild the district
        // spinner, which replaces feedUrls and the district labels for the new source.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(final AdapterView<?> parent, View view, int pos, long id) {
                appPreferences.setDistrictNewsResource(pos);
                // the first selection callback comes from the initial setup
                check++;
                if (check > 1) {
                    setupSpinner(pos);

                }
            }
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The chosen district is saved, the app bar is expanded and that district is reloaded, all
        // only from the second callback on.
        districtSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                checkAgain++;
                // Example: the first callback after layout has checkAgain 1 and is skipped; a user
                // pick then makes it 2 and loads that district.
                if (checkAgain>1){
                    appPreferences.setDistrictType(pos);
                    appBarLayout.setExpanded(true);
                    loadRss(pos);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        slidingPanel = (SlidingUpPanelLayout)view.findViewById(R.id.sliding_pane);
        // Keeps a 30-high strip of the panel visible when collapsed.
        slidingPanel.setPanelHeight(30);
        slidingPanel.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Fully collapsed: nested scrolling is turned off and the slide-up flag is stored
                // as false for other screens that read it.
                if (slideOffset==0){
                    slidingPanel.setNestedScrollingEnabled(false);
                    appPreferences.setSlideUp(false);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));

                }
                // Fully open: the web scroll view becomes the panel's scrollable view and nested
                // scrolling is turned on, so the page can scroll inside the panel.
                if (slideOffset==1) {
                    slidingPanel.setScrollableView(webScrollView);
                    appPreferences.setSlideUp(true);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
                    slidingPanel.setNestedScrollingEnabled(true);
                }
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Reads the panel's current state rather than newState, and sets the same scroll
                // setup as the offset checks for collapsed and expanded.
                if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.COLLAPSED)){
                    slidingPanel.setNestedScrollingEnabled(false);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
                }
                if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)){
                    slidingPanel.setScrollableView(webScrollView);
                    slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
                    slidingPanel.setNestedScrollingEnabled(true);
                }

            }
        });
        // Pull-to-refresh reloads the district stored in preferences, not the spinner's on-screen
        // position.
        refreshLayout.setOnRefreshListener(new RecyclerRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadRss(appPreferences.getDistrictType());
                appBarLayout.setExpanded(true);
            }
        });
    }

    /**
     * Shows the loader, hides the list, starts the async fetch for feedUrls at position, then
     * stores the source and district name and posts the title. Example: with the five-feed source
     * and position 2, the third feed is fetched and the title becomes R.string.mandi, while the
     * twelve-feed source at position 2 gives R.string.dharmsala. A position at or beyond feedUrls'
     * size makes ArrayList.get throw.
     */
    private void loadRss(int position) {
        loadingIndicator.setVisibility(View.VISIBLE);
        loadingIndicator.show();
        listLayout.setVisibility(View.GONE);
        // The fetch runs asynchronously, so the preference and title updates below happen before
        // any articles arrive.
        parse(feedUrls.get(position));
        // The source name is saved as the author for every load.
        appPreferences.setDistrictNewsAuthor(newsSourceName);
        // The twelve-case switch applies to the source whose name matches this string; any other
        // source uses the five-case switch, whose order matches the five-feed list.
        if (newsSourceName.equalsIgnoreCase(getString(R.string.amar_ujala))){
            switch (position){
                case 0:
                    appPreferences.setDistrictNewsType(getString(R.string.bilaspur));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.bilaspur)));
                    break;
                case 1:
                    appPreferences.setDistrictNewsType(getString(R.string.chamba));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.chamba)));
                    break;
                case 2:
                    appPreferences.setDistrictNewsType(getString(R.string.dharmsala));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.dharmsala)));
                    break;
                case 3:
                    appPreferences.setDistrictNewsType(getString(R.string.hamirpur));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.hamirpur)));
                    break;
                case 4:
                    appPreferences.setDistrictNewsType(getString(R.string.kangra));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.kangra)));
                    break;
                case 5:
                    appPreferences.setDistrictNewsType(getString(R.string.kullu));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.kullu)));
                    break;
                case 6:
                    appPreferences.setDistrictNewsType(getString(R.string.mandi));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.mandi)));
                    break;
                case 7:
                    appPreferences.setDistrictNewsType(getString(R.string.rampur));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.rampur)));
                    break;
                case 8:
                    appPreferences.setDistrictNewsType(getString(R.string.shimla));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.shimla)));
                    break;
                case 9:
                    appPreferences.setDistrictNewsType(getString(R.string.sirmaur));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.sirmaur)));
                    break;
                case 10:
                    appPreferences.setDistrictNewsType(getString(R.string.solan));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.solan)));
                    break;
                case 11:
                    appPreferences.setDistrictNewsType(getString(R.string.una));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.una)));
                    break;
            }
        }
        else {
            // Positions with no case leave the saved district name and title unchanged.
            switch (position){
                case 0:
                    appPreferences.setDistrictNewsType(getString(R.string.bilaspur));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.bilaspur)));
                    break;
                case 1:
                    appPreferences.setDistrictNewsType(getString(R.string.chamba));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.chamba)));
                    break;
                case 2:
                    appPreferences.setDistrictNewsType(getString(R.string.mandi));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.mandi)));
                    break;
                case 3:
                    appPreferences.setDistrictNewsType(getString(R.string.shimla));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.shimla)));
                    break;
                case 4:
                    appPreferences.setDistrictNewsType(getString(R.string.una));
                    EventBus.getDefault().post(new TitleChangeEvent(getString(R.string.una)));
                    break;
            }
        }

    }
    /**
     * Runs RssParser on the URL and answers through OnTaskCompleted: success fills the list,
     * failure shows the error view.
     */
    private void parse(String url){
        RssParser task = new RssParser();
        task.execute(url);
        // The callback is registered after execute, and both outcomes end the refresh animation
        // and hide the loader.
        task.onFinish(new RssParser.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(final ArrayList<Article> article) {
                // Clears any error view left by an earlier failed load.
                errorLayout.setVisibility(View.GONE);
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(article, 0, false);
                loadingIndicator.hide();
                listLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
                // The stored update time moves only on a successful parse, which is what the cache
                // check in onViewCreated compares against.
                appPreferences.setDistrictUpdateTime(System.currentTimeMillis());
            }
            @Override
            public void onError() {
                // The error() view changes are handed to zzagz.runOnUiThread instead of being run
                // directly in onError.
                zzagz.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        error();
                    }
                });
            }
        });

    }
    private void parseTribune(String url){
        TribuneRssParser parser = new TribuneRssParser();
        parser.execute(url);
        parser.onFinish(new TribuneRssParser.OnTaskCompleted() {
            @Override
            public void onTaskCompleted(final ArrayList<Article> urlList) {
                newsList.setAdapter(newsAdapter);
                newsAdapter.update(urlList, 0, false);
                loadingIndicator.hide();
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
     * Ends the loading state and shows the error layout, with a retry button that reloads the
     * district stored in preferences.
     */
    private void error() {
        loadingIndicator.hide();
        refreshLayout.setRefreshing(false);
        errorLayout.setVisibility(View.VISIBLE);
        // A View holds one click listener, so setting it on every error replaces the previous one
        // instead of stacking them.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadRss(appPreferences.getDistrictType());
            }
        });
    }
    /**
     * Rebuilds feedUrls from scratch on each call, so the list never holds feeds of both sources.
     */
    void initFeedUrls(int spinnerResource){
        feedUrls = new ArrayList<>();
        // Only 1 selects the five-feed list; 0 or any other value falls through to the twelve-feed
        // list.
        if (spinnerResource==1){
            feedUrls.add("http://rss.jagran.com/local/himachal-pradesh/bilaspur-hp.xml");
            feedUrls.add("http://rss.jagran.com/local/himachal-pradesh/chamba.xml");
            feedUrls.add("http://rss.jagran.com/local/himachal-pradesh/mandi.xml");
            feedUrls.add("http://rss.jagran.com/local/himachal-pradesh/shimla.xml");
            feedUrls.add("http://rss.jagran.com/local/himachal-pradesh/una.xml");
        }
        else {
            feedUrls.add("https://www.amarujala.com/rss/bilaspur.xml");
            feedUrls.add("https://www.amarujala.com/rss/chamba.xml");
            feedUrls.add("https://www.amarujala.com/rss/dharamshala.xml");
            feedUrls.add("https://www.amarujala.com/rss/hamirpur-hp.xml");
            feedUrls.add("https://www.amarujala.com/rss/kangra.xml");
            feedUrls.add("https://www.amarujala.com/rss/kullu.xml");
            feedUrls.add("https://www.amarujala.com/rss/mandi.xml");
            feedUrls.add("https://www.amarujala.com/rss/rampur-bushahar.xml");
            feedUrls.add("https://www.amarujala.com/rss/shimla.xml");
            feedUrls.add("https://www.amarujala.com/rss/sirmour.xml");
            feedUrls.add("https://www.amarujala.com/rss/solan.xml");
            feedUrls.add("https://www.amarujala.com/rss/una.xml");
        }
    }
    /**
     * Sets the feed list, the source name and the district labels together, keeping all three on
     * the same index order, then gives the district spinner a new adapter.
     */
    void setupSpinner(int spinnerResource){

        initFeedUrls(spinnerResource);
        districtNames= new ArrayList<>();
        // Both branches list districts in the same order as initFeedUrls, so label index 3 and
        // feed index 3 always name the same district.
        if (spinnerResource==1){
            newsSourceName=getString(R.string.dainik_jagran);
            districtNames.add(getString(R.string.bilaspur));
            districtNames.add(getString(R.string.chamba));
            districtNames.add(getString(R.string.mandi));
            districtNames.add(getString(R.string.shimla));
            districtNames.add(getString(R.string.una));
        }
        else {
            newsSourceName=getString(R.string.amar_ujala);
            districtNames.add(getString(R.string.bilaspur));
            districtNames.add(getString(R.string.chamba));
            districtNames.add(getString(R.string.dharmsala));
            districtNames.add(getString(R.string.hamirpur));
            districtNames.add(getString(R.string.kangra));
            districtNames.add(getString(R.string.kullu));
            districtNames.add(getString(R.string.mandi));
            districtNames.add(getString(R.string.rampur));
            districtNames.add(getString(R.string.shimla));
            districtNames.add(getString(R.string.sirmaur));
            districtNames.add(getString(R.string.solan));
            districtNames.add(getString(R.string.una));
        }

        // Same black-dropdown, white-selected styling as the source spinner.
        spinnerAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_text_item,districtNames){
            // Uses getView's layout for dropdown rows as well, then sets black text.
            public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);
                mTextView.setTextColor(Color.BLACK);
                return mView;
            }
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View mView = super.getView(position, convertView, parent);
                TextView mTextView = (TextView) mView.findViewById(android.R.id.text1);
                mTextView.setTextColor(Color.WHITE);
                return mView;
            }
        };
        districtSpinner.setAdapter(spinnerAdapter);
    }
    @Override
    public void onClick(View v, int position) {
    }

    /**
     * Collapses the panel only when it is fully expanded; other states are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseSlide event) {
        if (slidingPanel.getPanelState().equals(SlidingUpPanelLayout.PanelState.EXPANDED)){
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
    }
    /**
     * Fills the list from the static NewsRssEvent.article, not from the event instance, and
     * records the update time like a successful parse.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NewsRssEvent event) {
        newsList.setAdapter(newsAdapter);
        // Passes false as the last argument, the same as a fresh parse.
        newsAdapter.update(NewsRssEvent.article, 0, false);
        loadingIndicator.hide();
        listLayout.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
        appPreferences.setDistrictUpdateTime(System.currentTimeMillis());

    }
    /**
     * Loads the URL into a new MainHomeFragment, passing it under the "url" argument key.
     */
    public void lodWebview(String url){
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        MainHomeFragment webViewFragment = new MainHomeFragment();
        webViewFragment.setArguments(bundle);
        fragmentTransaction = childFragmentManager.beginTransaction();
        // replace removes whatever fragment is already in webViewLyt, so only one article page is
        // kept in the container.
        fragmentTransaction.replace(R.id.webViewLyt, webViewFragment, null);
        fragmentTransaction.commit();
    }
    /**
     * Reads the static UrlEventDistrict.url, sets the panel to scroll the web container, opens the
     * panel fully and loads the page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEventDistrict event) {
        slidingPanel.setNestedScrollingEnabled(true);
        slidingPanel.setScrollableViewHelper(new NestedScrollableViewHelper(webScrollView));
        slidingPanel.setScrollableView(webScrollView);
        // The scroll setup is applied before expanding so the panel can scroll the page as soon as
        // it opens.
        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
        lodWebview(UrlEventDistrict.url);

    }
    /**
     * EventBus delivers the MAIN-mode subscriber events on the main thread, and only while the
     * fragment is registered, from here until onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }
    /**
     * Unregistering here stops events from reaching the fragment once it is no longer started.
     */
    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
