/*
 * Base for the app's Robolectric tests. Before each test it starts a feed server and opens the
 * app's preferences. After each test it tears down every activity it started, stops the server and
 * clears PromoActivity's static notification bundle, so no test carries state into the next.
 * Activities are started through start, which records each controller in one shared list that
 * idle, deliver and the cleanup walk. The helpers read screens as a user sees them (a row is its
 * visible texts joined by "|"), drive taps, scrolls and tab changes, and build RSS bodies for the
 * server to serve.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentetia.coupons.Utils.AppPrefrences;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

// Test helper: the app run as a user would, against the stand-in servers, with the main looper run while
// background tasks (feeds, backend calls) finish.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public abstract class AppScreen {
    /**
     * A new server is made for each test in startServers and stopped in closeAll.
     */
    protected StandInServer server;
    protected AppPrefrences prefs;
    /**
     * Static so that the static helpers idle and deliver can reach every started activity.
     * closeAll empties it after each test, so a later test never draws or pauses an earlier test's
     * activity.
     */
    private static final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServers() throws IOException {
        server = new StandInServer(null);
        prefs = new AppPrefrences(app());
    }

    @After
    public void closeAll() {
        for (ActivityController<?> controller : controllers) {
            // Activities already destroyed are skipped, so no controller is driven through its
            // teardown a second time.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        server.stop();
        // The bundle is static on PromoActivity, so without this reset one test's notification
        // would pick the first tab of the next test.
        PromoActivity.notificationBundle = null;
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create, resume and visible, so the activity is on
        // screen before the looper is idled to let its first loads begin.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(200);
        return controller.get();
    }

    // Hands an intent to a running activity, as a notification tapped while the app is open does.
    protected static void deliver(Activity activity, Intent intent) {
        // Only the controller holding this exact activity gets the intent, which reaches its
        // onNewIntent; an activity not started through start receives nothing.
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.newIntent(intent);
            }
        }
        idle(200);
    }

    protected PromoActivity startPromo() {
        // Set before starting, because PromoActivity otherwise finishes at once and opens
        // registration.
        prefs.setIsLogined(true);
        return start(PromoActivity.class, null);
    }

    // Each step also draws the open screens, as a phone's frames do (the sliding panel moves on draws).
    protected static void idle(long millis) {
        // Time advances in 50 ms steps: idle(200) runs four steps, idle(120) runs three (at 0, 50
        // and 100), any value from 1 to 50 runs one step, and 0 runs none.
        for (long waited = 0; waited < millis; waited += 50) {
            // idleFor advances the main looper's clock by one step and runs the messages and frame
            // callbacks that fall due within it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (ActivityController<?> controller : controllers) {
                // A finishing activity may never have set its layout, as with PromoActivity for an
                // unregistered user, so it is not drawn.
                if (!controller.get().isFinishing()) {
                    controller.get().getWindow().getDecorView().draw(new Canvas());
                }
            }
            try {
                // The real sleep gives work on other threads wall-clock time to progress between
                // steps, since advancing the looper clock alone does not run it.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    protected static void idleUntil(String what, BooleanSupplier condition) {
        // At most 1000 rounds of idle(50), one 50 ms step each, so a condition that never holds
        // fails after about 50 seconds of looper time. The final assert checks again because the
        // loop also ends when it hits the cap.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle(50);
        }
        assertTrue("waited for " + what, condition.getAsBoolean());
    }

    protected static void selectTab(Activity activity, int position) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(position).select();
        // The tab's listener commits a fragment transaction, and idling lets that transaction run
        // before the caller looks at the screen.
        idle(200);
    }

    protected static Object screen(FragmentActivity activity) {
        // This is the fragment PromoActivity's showScreen last committed to main_container.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    protected static boolean visible(View view) {
        // isShown is true only when the view and every ancestor are visible and attached to a
        // window.
        return view.isShown();
    }

    // The visible rows of a list, each as its texts joined by "|".
    protected static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        // Only laid-out children are read, so the result reflects what is on screen. Index i here
        // is the i-th visible child, not adapter position i.
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            rows.add(row.toString());
        }
        return rows;
    }

    // Scrolls the list down and back up as a user flicking through it would; after each step every ad row
    // holds one banner, and the check runs.
    protected static void scrollThrough(RecyclerView list, Runnable check) {
        // Twenty-four steps: steps -12 to -1 scroll down 800 px each, and steps 0 to 11 scroll
        // back up 800 px each. Because scrolling stops at the list's ends, the list finishes at
        // the top even when it was shorter than 9600 px.
        for (int step = -12; step < 12; step++) {
            list.scrollBy(0, step < 0 ? 800 : -800);
            idle(50);
            for (int i = 0; i < list.getChildCount(); i++) {
                View ads = list.getChildAt(i).findViewById(R.id.adview_lyt);
                // A row without adview_lyt passes; an ad row holding zero banners or more than one
                // fails.
                assertTrue("one banner in an ad row", ads == null || ((ViewGroup) ads).getChildCount() == 1);
            }
            check.run();
        }
    }

    protected static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a position that is not laid out, so this
        // works only for rows on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void texts(View view, StringBuilder out) {
        // Invisible and gone views are skipped together with their children, so text a row hides
        // does not appear in its string.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing, which is why an ad row reads as "". The "|" goes in only
        // once some text is already there.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? "|" : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    protected static String couponFeed(String... coupons) {
        StringBuilder content = new StringBuilder();
        for (String coupon : coupons) {
            String[] parts = coupon.split(";");
            content.append("<div><p id=\"title\">").append(parts[0]).append("</p><p id=\"code\">").append(parts[1])
                    .append("</p><p id=\"img\">http://img.example/").append(parts[1]).append(".png</p><p id=\"desc\">").append(parts[2]).append("</p>")
                    .append(parts.length > 3 ? "<p id=\"link\">" + parts[3] + "</p>" : "").append("</div>");
        }
        // Every coupon div sits inside the content:encoded CDATA of one RSS item, so the feed
        // always has a single item however many coupons it carries.
        return "<?xml version=\"1.0\"?><rss version=\"2.0\" xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>"
                + "<item><title>Coupons</title><link>http://coupons.example/</link><description>Coupons</description>"
                + "<content:encoded><![CDATA[" + content + "]]></content:encoded></item></channel></rss>";
    }

    protected static String newsFeed(String... stories) {
        StringBuilder items = new StringBuilder();
        for (String story : stories) {
            String[] parts = story.split(";");
            // Each story is "title;link;description", and all three parts are required; the
            // description goes into a paragraph inside the item's CDATA description.
            items.append("<item><title>").append(parts[0]).append("</title><link>").append(parts[1])
                    .append("</link><description><![CDATA[<p>").append(parts[2]).append("</p>]]></description></item>");
        }
        return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>News</title>" + items + "</channel></rss>";
    }
}
