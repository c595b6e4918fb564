/*
 * Tests the saved-items tab (7), the notifications tab (8) and push handling. Saved articles are
 * written straight into NewsStoreDb, then listed, opened, copied, shared and deleted. Push
 * messages go through MyFirebaseMessagingService directly; tests check the notification raised,
 * the listed messages, and routing from a tapped notification to a tab and a list index. A last
 * test checks that a refreshed push token is stored and sent to the backend under the device ID.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.zentetia.coupons.Database.NewsStoreDb;
import com.zentetia.coupons.FirbasePush.MyFirebaseInstanceIDService;
import com.zentetia.coupons.FirbasePush.MyFirebaseMessagingService;
import com.zentetia.coupons.Fragments.AmazonFragment;
import com.zentetia.coupons.RssXmlParser.Article;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SavedAndNotificationsTest extends AppScreen {

    /**
     * The coupon code is kept in the author field; items with a link are shown as Grab Deal and
     * open the browser, items without one as Show Code.
     */
    static Article saved(String title, String link, String code) {
        Article article = new Article();
        article.setTitle(title);
        article.setLink(link);
        article.setDescription(title + " details");
        article.setAuthor(code);
        return article;
    }

    @Test
    public void savedItemsAreListedOpenedAndDeleted() {
        NewsStoreDb store = new NewsStoreDb(app());
        // createAgain leaves the store empty, as the empty-list test relies on, so rows from other
        // tests cannot shift positions.
        store.createAgain();
        store.insertData(saved("Amazon deal", "http://amazon.example/deal", "AMZ1"));
        store.insertData(saved("Wish code", null, "WISH5"));
        store.insertData(saved("Eat code", null, "EAT9"));
        PromoActivity activity = startPromo();
        selectTab(activity, 7);
        RecyclerView list = activity.findViewById(R.id.newsList);
        idleUntil("the saved items", () -> list.getChildCount() == 3);
        assertEquals("1. |Amazon deal|Amazon deal details|Grab Deal", rows(list).get(0));
        assertEquals("2. |Wish code|Wish code details|Show Code", rows(list).get(1));

        row(list, 0).findViewById(R.id.couponButtton).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://amazon.example/deal", browser.getDataString());

        row(list, 1).findViewById(R.id.couponButtton).performClick();
        // Show Code writes the code into the row's code text and onto the clipboard, confirmed by
        // a Copied toast.
        assertEquals("WISH5", ((TextView) row(list, 1).findViewById(R.id.codeText)).getText().toString());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("WISH5", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        row(list, 1).findViewById(R.id.shareButton).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a code item the shared text puts the code where a story's link would go.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Wish code  Read more:  WISH5"));

        // Deleting the first row removes it from both the store and the adapter, and the remaining
        // rows move up.
        row(list, 0).findViewById(R.id.delet_news).performClick();
        idle(200);
        List<Article> left = store.getAllData();
        assertEquals(2, left.size());
        assertEquals("Wish code", left.get(0).getTitle());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0), rows(list).get(0).endsWith("|Wish code|Wish code details|Show Code"));
        assertTrue(rows(list).get(1), rows(list).get(1).endsWith("|Eat code|Eat code details|Show Code"));
        // The row now at position 0 is a code item, so its button must not show a plain
        // ColorDrawable background after the deal row above it is removed.
        assertFalse(row(list, 0).findViewById(R.id.couponButtton).getBackground() instanceof ColorDrawable);
    }

    @Test
    public void withNothingSavedTheEmptyTextShows() {
        new NewsStoreDb(app()).createAgain();
        PromoActivity activity = startPromo();
        selectTab(activity, 7);
        assertTrue(visible(activity.findViewById(R.id.noNewsTxv)));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.newsList)).getAdapter().getItemCount());
    }

    static void push(Map<String, String> data) {
        // Calls onMessageReceived on a created service instance rather than delivering through the
        // messaging service.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(data));
    }

    /**
     * routing must hold an even number of strings, read as key, value pairs; title, message and
     * screenType coupon are always set.
     */
    static Map<String, String> message(String title, String text, String... routing) {
        Map<String, String> data = new HashMap<>();
        data.put("title", title);
        data.put("message", text);
        data.put("screenType", "coupon");
        for (int i = 0; i < routing.length; i += 2) {
            data.put(routing[i], routing[i + 1]);
        }
        return data;
    }

    @Test
    public void pushMessagesNotifyAndAreListed_deleteRemovesOne() {
        PromoActivity activity = startPromo();
        selectTab(activity, 8);
        assertTrue(visible(activity.findViewById(R.id.no_content_txv)));

        // In this setup only the message without routing raises a notification, yet both messages
        // are listed on the tab.
        push(message("Deal alert", "New Amazon deals", "tab", "1", "screen", "2", "index", "1", "newsresource", "0"));
        push(message("Hello", "No routing here"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        assertEquals("Hello", shadowOf(notifications.get(0)).getContentTitle().toString());
        assertEquals("No routing here", shadowOf(notifications.get(0)).getContentText().toString());

        // Leaving and re-entering tab 8 makes the screen read the stored messages again.
        selectTab(activity, 0);
        selectTab(activity, 8);
        RecyclerView list = activity.findViewById(R.id.wallet_detail_listview);
        idleUntil("the notifications", () -> list.getChildCount() == 2);
        assertTrue(rows(list).get(0).startsWith("Deal alert|New Amazon deals|"));
        assertTrue(rows(list).get(1).startsWith("Hello|No routing here|"));
        row(list, 0).findViewById(R.id.delet_entry).performClick();
        idle(200);
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(rows(list).get(0).startsWith("Hello|"));
    }

    @Test
    public void tappingTheNotificationOpensItsTabAndScrollsToItsIndex() {
        // Twelve coupons make sure index 9 exists in the Amazon list the notification points to.
        prefs.setFirstTimeLogin(false);
        String[] coupons = new String[12];
        for (int i = 0; i < coupons.length; i++) {
            coupons[i] = "Deal " + i + ";CODE" + i + ";Details " + i + ";http://amazon.example/" + i;
        }
        server.serve(CouponScreensTest.AMAZON, couponFeed(coupons));
        PromoActivity activity = startPromo();
        push(message("Deal alert", "New Amazon deals", "tab", "1", "screen", "2", "index", "9", "newsresource", "0"));
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // The notification's saved content intent is handed to the running activity; the test then
        // expects AmazonFragment and a scroll that reaches index 9.
        deliver(activity, shadowOf(notification.contentIntent).getSavedIntent());

        assertTrue(screen(activity) instanceof AmazonFragment);
        RecyclerView list = activity.findViewById(R.id.newsList);
        // notificationBundle, a static on PromoActivity, is expected back at null once the routing
        // has been used, so it marks that the scroll ran.
        idleUntil("the list to scroll", () -> PromoActivity.notificationBundle == null);
        idle(200);
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= 9);
    }

    @Test
    public void aNewPushTokenIsKeptAndSentToTheBackend() {
        prefs.setDeviceID("device-1");
        Robolectric.buildService(MyFirebaseInstanceIDService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        idleUntil("the backend to get the token", () -> server.fcmTokens.containsKey("device-1"));
        assertEquals(token, server.fcmTokens.get("device-1"));
        assertEquals(token, prefs.getFcmToken());
        // A token refresh must not leave a notification route behind.
        assertNull(PromoActivity.notificationBundle);
    }
}
