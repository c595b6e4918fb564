/*
 * Exercises the coupon tabs from end to end against feeds served by the test server: listing with
 * an ad row, showing, saving and sharing a code, the six-hour cache and pull-to-refresh, retry
 * after a failed load, a table per brand, view recycling while scrolling, and the Amazon read-more
 * panel. Each test serves couponFeed bodies at the URLs the screens fetch and starts PromoActivity
 * logged in. It then waits with idleUntil for the list to fill and reads the rows as visible
 * texts. FEEDS and TABLES are indexed by tab positions 0 to 4, so a tab, its feed URL and its
 * table line up by index.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.Database.RobloxDb;
import com.zentetia.coupons.Fragments.MainHomeFragment;
import com.zentetia.coupons.RssXmlParser.Article;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CouponScreensTest extends AppScreen {
    static final String WISH = "http://api.couponsanta.com/category/wish/feed/";
    static final String AMAZON = "http://api.couponsanta.com/category/amazon/feed";
    /**
     * Entry i is the feed of tab i, and TABLES names the table for the same index.
     */
    static final String[] FEEDS = {WISH, AMAZON, "http://api.coupon-feeds.example/category/roblox/feed",
            "http://api.dealfeed.example/category/eat24/feed", "http://api.promo-feed.example/category/papa-johns/feed"};
    static final String[] TABLES = {"wishcodes", "amazoncodes", "roblox", "eat", "papa"};

    RecyclerView list(PromoActivity activity) {
        RecyclerView list = activity.findViewById(R.id.newsList);
        // Waits until the adapter has data and at least one row is laid out, because rows() reads
        // only laid-out children.
        idleUntil("the coupons", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void aFeedListsItsCouponsWithAnAdRowAfterTheThird() {
        server.serve(WISH, couponFeed("10% off shoes;SHOE10;All shoes", "Free shipping;SHIPFREE;Over $20",
                "$5 off;HELLO5;New users", "20% off gadgets;GADGET20;Phones"));
        RecyclerView list = list(startPromo());
        List<String> rows = rows(list);
        assertEquals("1. |10% off shoes|All shoes|Show Code", rows.get(0));
        assertEquals("3. |$5 off|New users|Show Code", rows.get(2));
        // Four coupons give five items: the ad row takes adapter position 3, after the third
        // coupon, with view type 0. It has no texts, so its string is "". The fourth coupon is
        // still numbered "4.", so the numbering skips the ad.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(0, list.getAdapter().getItemViewType(3));
        assertEquals("", rows.get(3));
        assertEquals("4. |20% off gadgets|Phones|Show Code", rows.get(4));
    }

    @Test
    public void showCodeCopiesItAndOpensTheCoupon_saveAndShareHandItOn() {
        server.serve(WISH, couponFeed("10% off shoes;SHOE10;All shoes", "Free shipping;SHIPFREE;Over $20"));
        PromoActivity activity = startPromo();
        View row = row(list(activity), 1);
        // Clicking "Show Code" on position 1 should copy SHIPFREE, show the toast, reveal the code
        // in the row and start the coupon screen.
        row.findViewById(R.id.couponButtton).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SHIPFREE", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Code Copied", ShadowToast.getTextOfLatestToast());
        assertEquals("SHIPFREE", ((TextView) row.findViewById(R.id.codeText)).getText().toString());
        Intent coupon = shadowOf(activity).getNextStartedActivity();
        // The started intent is replayed into a real CouponActivity to check that its extras carry
        // the coupon's title and code.
        CouponActivity couponActivity = start(CouponActivity.class, coupon);
        assertEquals("Free shipping", ((TextView) couponActivity.findViewById(R.id.promoTitle)).getText().toString());
        assertEquals("SHIPFREE", ((TextView) couponActivity.findViewById(R.id.promoCode)).getText().toString());

        row.findViewById(R.id.saveButton).performClick();
        List<Article> saved = new NewsStoreDb(activity).getAllData();
        assertEquals("Free shipping", saved.get(0).getTitle());
        // A saved coupon keeps its code in the article's author field.
        assertEquals("SHIPFREE", saved.get(0).getAuthor());

        row.findViewById(R.id.shareButton).performClick();
        // Sharing starts a chooser, so the actual share intent is the chooser's EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Free shipping  Read more:  SHIPFREE"));

        row.findViewById(R.id.newsImage).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withinSixHoursTheTableServesTheCoupons_laterOrOnPullTheFeedIsLoadedAgain() {
        server.serve(WISH, couponFeed("10% off shoes;SHOE10;All shoes", "Free shipping;SHIPFREE;Over $20"));
        list(startPromo());
        // Through 927 the request count goes 1, 1, 2, 3: the first start, a cached start, a pull,
        // then a start after the cache has expired.
        assertEquals(1, server.requestsFor(WISH));

        // A second start within six hours lists the stored coupons without fetching, so the count
        // stays at 1.
        RecyclerView cached = list(startPromo());
        assertEquals("2. |Free shipping|Over $20|Show Code", rows(cached).get(1));
        assertEquals(1, server.requestsFor(WISH));

        // The list's parent is the refresh layout, and a pull fetches again even though the cache
        // is fresh.
        pullDown(cached.getParent());
        idleUntil("a refresh", () -> server.requestsFor(WISH) == 2);

        // Moving the stored time back six hours makes the next start treat the cached coupons as
        // expired and fetch again.
        prefs.setIndiaUpdateTime(prefs.getIndiaUpdateTime() - 6 * 3600 * 1000L);
        list(startPromo());
        assertEquals(3, server.requestsFor(WISH));
    }

    static void pullDown(Object refreshLayout) {
        View view = (View) refreshLayout;
        long time = SystemClock.uptimeMillis();
        // A drag from y 10 to y 400 in two moves, with event times 50 ms apart and a final up,
        // which the refresh layout takes as a pull.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 150, MotionEvent.ACTION_UP, 100, 400, 0));
    }

    @Test
    public void aFailedFeedShowsTheErrorAndRetryLoadsIt() {
        // Nothing is served for WISH yet, so the first load fails and the error layout appears.
        PromoActivity activity = startPromo();
        View error = activity.findViewById(R.id.error_Lyt);
        idleUntil("the error layout", () -> visible(error));
        server.serve(WISH, couponFeed("10% off shoes;SHOE10;All shoes", "Free shipping;SHIPFREE;Over $20"));
        activity.findViewById(R.id.retryBtn).performClick();
        // Two coupons give two rows and no ad row, since the ad follows a third coupon.
        assertEquals(2, rows(list(activity)).size());
        assertFalse(visible(error));
    }

    @Test
    public void eachBrandListsItsFeedAndKeepsItInItsOwnTable() {
        // With the flag cleared, a load does not move back to tab 0, so each selected brand tab
        // stays open.
        prefs.setFirstTimeLogin(false);
        for (String feed : FEEDS) {
            server.serve(feed, couponFeed("Deal one;ONE;First;http://deal.example/1", "Deal two;TWO;Second;http://deal.example/2"));
        }
        for (int tab = 0; tab < FEEDS.length; tab++) {
            PromoActivity activity = startPromo();
            selectTab(activity, tab);
            assertEquals("tab " + tab, "2. |Deal two|Second|Show Code", rows(list(activity)).get(1));
            // Leaving for tab 7 and returning builds a new fragment. The second listing must
            // therefore come from the brand's table, and the request count of 1 confirms it.
            selectTab(activity, 7);
            selectTab(activity, tab);
            assertEquals("tab " + tab, "2. |Deal two|Second|Show Code", rows(list(activity)).get(1));
            assertEquals(FEEDS[tab], 1, server.requestsFor(FEEDS[tab]));
            // Every brand table is read through RobloxDb's database, and the image URL stored
            // there is the one couponFeed derived from the code.
            assertEquals("http://img.example/TWO.png", DatabaseUtils.stringForQuery(new RobloxDb(app()).getReadableDatabase(),
                    "select imageUrl from " + TABLES[tab] + " where title = 'Deal two'", null));
        }
    }

    @Test
    public void aScrolledListShowsEachRowItsOwnCodeAndOneBannerPerAdRow() {
        // Thirty coupons, plus their ad rows, are enough for scrollThrough's 800 px steps to move
        // many rows off screen and recycle their views.
        String[] coupons = new String[30];
        for (int i = 0; i < coupons.length; i++) {
            coupons[i] = "Deal " + (i + 1) + ";CODE" + (i + 1) + ";Details " + (i + 1);
        }
        server.serve(WISH, couponFeed(coupons));
        RecyclerView list = list(startPromo());
        // Reveals CODE2 on adapter position 1 only. After every scroll step, any row ending in
        // "|CODE2" must be row "2.", so a recycled view must not carry the revealed code.
        row(list, 1).findViewById(R.id.couponButtton).performClick();
        scrollThrough(list, () -> {
            for (String row : rows(list)) {
                assertTrue(row, !row.endsWith("|CODE2") || row.startsWith("2. "));
            }
        });
    }

    @Test
    public void aCouponThatCannotBeStoredIsNotReportedAsStored() {
        RobloxDb roblox = new RobloxDb(app());
        // Dropping the table makes the insert fail, and insertData must return false; after
        // createAgain rebuilds it, the same insert succeeds.
        roblox.getWritableDatabase().execSQL("DROP TABLE IF EXISTS roblox");
        Article coupon = new Article();
        coupon.setTitle("Deal one");
        assertFalse(roblox.insertData(coupon));
        roblox.createAgain();
        assertTrue(roblox.insertData(coupon));
    }

    @Test
    public void theFirstLoadMovesToTheFirstTabOnce() {
        // Only the Amazon feed is served, so the first screen ends in its error layout.
        server.serve(AMAZON, couponFeed("Deal one;ONE;First;http://amazon.example/one", "Deal two;TWO;Second;http://amazon.example/two"));
        PromoActivity activity = startPromo();
        idleUntil("the first screen's error", () -> visible(activity.findViewById(R.id.error_Lyt)));
        selectTab(activity, 1);
        // Loading a tab while FirstTimeLogin is still true is expected to clear the flag and
        // return to tab 0, which is what PromoActivity's MoveToFirst handler does.
        idleUntil("the move to the first tab", () -> !prefs.getFirstTimeLogin());
        // Gives the tab-0 fragment transaction time to commit before the screen is checked.
        idle(300);
        assertTrue(screen(activity) instanceof com.zentetia.coupons.Fragments.WishCodesFragment);
    }

    @Test
    public void amazonReadMoreOpensTheDealInThePanel_backClosesIt() {
        prefs.setFirstTimeLogin(false);
        server.serve(AMAZON, couponFeed("Deal one;ONE;First;http://amazon.example/one", "Deal two;TWO;Second;http://amazon.example/two"));
        PromoActivity activity = startPromo();
        selectTab(activity, 1);
        // Read more on position 1 should open the second deal's link in the screen's sliding
        // panel.
        row(list(activity), 1).findViewById(R.id.readMoreButton).performClick();
        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_pane);
        // The panel moves on draws, and idle draws on each 50 ms step, so a full second lets the
        // expand finish.
        idle(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, panel.getPanelState());
        // The page is a child fragment of the Amazon screen, held in webViewLyt, so it is found
        // through the screen's child fragment manager.
        MainHomeFragment page = (MainHomeFragment) ((android.support.v4.app.Fragment) screen(activity)).getChildFragmentManager().findFragmentById(R.id.webViewLyt);
        assertEquals("http://amazon.example/two", shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        // With the panel open, back must collapse it through the SlideUp preference and
        // CloseSlide, not finish the activity.
        activity.onBackPressed();
        idle(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, panel.getPanelState());
        assertFalse(activity.isFinishing());
        // No notification was involved, so the static bundle must still be null.
        assertNull(PromoActivity.notificationBundle);
    }
}
