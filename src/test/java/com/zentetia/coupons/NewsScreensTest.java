/*
 * Exercises the world news (tab 5) and district news (tab 6) screens of PromoActivity against RSS
 * feeds served by the test server. Source and district choices are set through prefs before
 * launch. Tests cover listing, switching source in the spinner, keeping the chosen source, saving,
 * sharing, reading a story in the sliding panel, error and retry, and reloading an old district
 * list. Expected row strings are compared as number, title, description with markup removed,
 * source name and button label.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.Fragments.MainHomeFragment;

import org.junit.Test;

public class NewsScreensTest extends AppScreen {
    /**
     * The tests register responses and count requests under these exact strings, so each must
     * match the URL the app asks for.
     */
    static final String HINDU = "http://www.thehindubusinessline.com/news/world/?service=rss";
    static final String TRIBUNE = "http://www.tribuneindia.com/rss/feed.aspx?cat_id=8";
    static final String JAGRAN_BILASPUR = "http://rss.jagran.com/local/himachal-pradesh/bilaspur-hp.xml";
    static final String JAGRAN_SHIMLA = "http://rss.jagran.com/local/himachal-pradesh/shimla.xml";

    /**
     * Waiting for firstTitle in the first row, not just for any child, keeps a test from reading a
     * list that still shows the previous source's stories.
     */
    static RecyclerView list(PromoActivity activity, String firstTitle) {
        RecyclerView list = activity.findViewById(R.id.newsList);
        idleUntil(firstTitle, () -> list.getChildCount() > 0 && rows(list).get(0).contains(firstTitle));
        return list;
    }

    static String title(PromoActivity activity) {
        return ((TextView) activity.findViewById(R.id.titleTxv)).getText().toString();
    }

    @Test
    public void worldNewsListsASourceAndAnotherPickedInTheSpinner_theTribuneToo() {
        // World news resource 1 is the source served from HINDU; spinner position 3 later selects
        // TRIBUNE.
        prefs.setWorldNewsResource(1);
        server.serve(HINDU, newsFeed("Summit ends;http://hindu.example/1;Leaders <b>agree</b> <img src=\"http://img.example/1.jpg\">",
                "Markets rise;http://hindu.example/2;Stocks up"));
        server.serve(TRIBUNE, "<?xml version=\"1.0\"?><rss><channel><item><title>Tribune story</title><link>http://tribune.example/1</link>"
                + "<description>From Chandigarh</description><image>http://tribune.example/1.jpg</image></item></channel></rss>");
        PromoActivity activity = startPromo();
        selectTab(activity, 5);
        RecyclerView list = list(activity, "Summit ends");
        // The bold tags and the img in the served description are absent from the row, so the
        // shown description has its HTML removed.
        assertEquals("1. |Summit ends|Leaders agree|The Hindu|Show Code", rows(list).get(0));
        assertEquals("2. |Markets rise|Stocks up|The Hindu|Show Code", rows(list).get(1));

        ((Spinner) activity.findViewById(R.id.hp_news_spinner)).setSelection(3);
        assertEquals("1. |Tribune story|From Chandigarh|The Tribune|Show Code", rows(list(activity, "Tribune story")).get(0));
        // Picking a source in the spinner writes its position back to prefs.
        assertEquals(3, prefs.getWorldNewsResource());
        int requests = server.requestsFor(TRIBUNE);

        // The second launch must show the Tribune list without a new TRIBUNE request, so the
        // already fetched list is reused.
        PromoActivity reopened = startPromo();
        selectTab(reopened, 5);
        list(reopened, "Tribune story");
        assertEquals(requests, server.requestsFor(TRIBUNE));
    }

    @Test
    public void aStoryIsSavedSharedAndReadInThePanel() {
        prefs.setWorldNewsResource(1);
        server.serve(HINDU, newsFeed("Summit ends;http://hindu.example/1;Leaders agree", "Markets rise;http://hindu.example/2;Stocks up"));
        PromoActivity activity = startPromo();
        selectTab(activity, 5);
        View row = row(list(activity, "Summit ends"), 1);
        row.findViewById(R.id.saveButton).performClick();
        // Save stores the tapped row's story, with the source name kept in the author field of the
        // saved record.
        assertEquals("Markets rise", new NewsStoreDb(activity).getAllData().get(0).getTitle());
        assertEquals("The Hindu", new NewsStoreDb(activity).getAllData().get(0).getAuthor());

        row.findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser intent wraps the share intent in EXTRA_INTENT; its text ends with the
        // description followed by the read-more link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Stocks up Read more: http://hindu.example/2"));

        row.findViewById(R.id.readMoreButton).performClick();
        idle(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_pane)).getPanelState());
        Fragment page = ((Fragment) screen(activity)).getChildFragmentManager().findFragmentById(R.id.webViewLyt);
        // Read more loads the story link itself, not a viewer URL, in the web view fragment nested
        // in the current screen.
        assertEquals("http://hindu.example/2", shadowOf((WebView) ((MainHomeFragment) page).getView()).getLastLoadedUrl());
    }

    @Test
    public void districtNewsOpensTheRegisteredDistrict_sourceAndDistrictChangesReloadAndRetitle() {
        // District type 4 opens Kangra, whose feed is never served, so the screen starts on the
        // error layout.
        prefs.setDistrictType(4);
        server.serve(JAGRAN_BILASPUR, newsFeed("Bilaspur fair opens;http://jagran.example/b1;Crowds gather"));
        server.serve(JAGRAN_SHIMLA, newsFeed("Snow in Shimla;http://jagran.example/s1;Roads closed"));
        PromoActivity activity = startPromo();
        selectTab(activity, 6);
        idleUntil("Kangra's feed to fail", () -> visible(activity.findViewById(R.id.error_Lyt)));
        assertEquals("Kangra", title(activity));
        Spinner districts = activity.findViewById(R.id.district_news_spinner);
        // The first source lists 12 districts; after the switch to source position 1 the same
        // spinner lists 5, so the district list follows the source.
        assertEquals(12, districts.getCount());
        assertEquals(4, districts.getSelectedItemPosition());

        ((Spinner) activity.findViewById(R.id.hp_news_spinner)).setSelection(1);
        assertEquals("1. |Bilaspur fair opens|Crowds gather|Dainik Jagran|Show Code", rows(list(activity, "Bilaspur fair opens")).get(0));
        assertEquals("Bilaspur", title(activity));
        assertEquals(5, districts.getCount());

        // Position 3 in that shorter list is Shimla; the title and the stored district type both
        // follow the choice.
        districts.setSelection(3);
        list(activity, "Snow in Shimla");
        assertEquals("Shimla", title(activity));
        assertEquals(3, prefs.getDistrictType());
    }

    @Test
    public void aFailedFeedShowsTheErrorAndRetryLoadsTheChosenSourceAgain_anOldDistrictCacheReloadsItToo() {
        // No HINDU response is registered yet, so the first load fails; serving it only before the
        // retry proves retry fetches the same source again.
        prefs.setWorldNewsResource(1);
        PromoActivity world = startPromo();
        selectTab(world, 5);
        idleUntil("the world news error", () -> visible(world.findViewById(R.id.error_Lyt)));
        server.serve(HINDU, newsFeed("Summit ends;http://hindu.example/1;Leaders agree"));
        world.findViewById(R.id.retryBtn).performClick();
        list(world, "Summit ends");

        // Source 1 with district 3 opens Shimla; retry must fetch Shimla only and never Bilaspur,
        // which is district 0 of that source.
        prefs.setDistrictNewsResource(1);
        prefs.setDistrictType(3);
        PromoActivity activity = startPromo();
        selectTab(activity, 6);
        idleUntil("the error layout", () -> visible(activity.findViewById(R.id.error_Lyt)));
        assertEquals("Shimla", title(activity));
        server.serve(JAGRAN_SHIMLA, newsFeed("Snow in Shimla;http://jagran.example/s1;Roads closed"));
        activity.findViewById(R.id.retryBtn).performClick();
        list(activity, "Snow in Shimla");
        assertEquals(0, server.requestsFor(JAGRAN_BILASPUR));

        int loads = server.requestsFor(JAGRAN_SHIMLA);
        // Moving the stored update time back seven hours (25,200,000 ms) makes the saved district
        // list old enough that reopening fetches Shimla's feed again.
        prefs.setDistrictUpdateTime(prefs.getDistrictUpdateTime() - 7 * 3600 * 1000L);
        PromoActivity reopened = startPromo();
        selectTab(reopened, 6);
        idleUntil("Shimla's feed again", () -> server.requestsFor(JAGRAN_SHIMLA) > loads);
        assertEquals("Shimla", title(reopened));
    }

    @Test
    public void scrolledNewsListsHoldOneBannerPerAdRow() {
        // Thirty stories give a long list on both tabs; district type 0 of source 1 reads the
        // Bilaspur feed. The checks sit in scrollThrough, and the empty callback adds none.
        String[] stories = new String[30];
        for (int i = 0; i < stories.length; i++) {
            stories[i] = "Story " + (i + 1) + ";http://news.example/" + (i + 1) + ";Details " + (i + 1);
        }
        prefs.setWorldNewsResource(1);
        prefs.setDistrictNewsResource(1);
        prefs.setDistrictType(0);
        server.serve(HINDU, newsFeed(stories));
        server.serve(JAGRAN_BILASPUR, newsFeed(stories));
        for (int tab = 5; tab <= 6; tab++) {
            PromoActivity activity = startPromo();
            selectTab(activity, tab);
            scrollThrough(list(activity, "Story 1"), () -> { });
        }
    }
}
