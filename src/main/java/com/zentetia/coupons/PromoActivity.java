/*
 * Runs the app's main screen. On creation it sends a user with no stored login to registration and
 * finishes. Otherwise it builds the tab strip from TAB_TITLES and shows one freshly built screen
 * fragment at a time in main_container. Selecting a tab calls showScreen, which sets the title and
 * replaces the fragment that newScreen picks for that index. A notification intent, received at
 * launch or while running, is kept in the static notificationBundle, and its "tab" extra chooses
 * the tab. While started, the activity takes EventBus events to change the title or return to the
 * first tab, and back closes the sliding panel while the SlideUp preference is true.
 */
package com.zentetia.coupons;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Custom.CustomTextView;
import com.zentetia.coupons.Events.CloseSlide;
import com.zentetia.coupons.Events.MoveToFirst;
import com.zentetia.coupons.Events.TitleChangeEvent;
import com.zentetia.coupons.Fragments.AdharFragment;
import com.zentetia.coupons.Fragments.AmazonFragment;
import com.zentetia.coupons.Fragments.DistrictNewsFragment;
import com.zentetia.coupons.Fragments.EatFragment;
import com.zentetia.coupons.Fragments.HpJobsFragment;
import com.zentetia.coupons.Fragments.NewsHomeFragment;
import com.zentetia.coupons.Fragments.NotificationDetailedFragment;
import com.zentetia.coupons.Fragments.PapaJohnsFragment;
import com.zentetia.coupons.Fragments.RobloxFragment;
import com.zentetia.coupons.Fragments.SavedNewsFragment;
import com.zentetia.coupons.Fragments.WalletPinFragment;
import com.zentetia.coupons.Fragments.WishCodesFragment;
import com.zentetia.coupons.Utils.AppPrefrences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

// The main screen: a tab per screen above main_container, which holds the picked screen.
public class PromoActivity extends FragmentActivity {

    // The extras of the push notification that opened the app; the screens scroll to its index and clear it.
    public static Bundle notificationBundle;

    /**
     * An entry's position here is its tab index, and newScreen maps the same indexes to fragments.
     * Adding or reordering a title therefore needs the matching switch case changed. Twelve
     * entries give indexes 0 to 11.
     */
    private static final int[] TAB_TITLES = {R.string.tab_wish_codes, R.string.tab_amazon, R.string.tab_roblox,
            R.string.tab_eat, R.string.tab_papa_johns, R.string.tab_world_news, R.string.tab_district_news,
            R.string.tab_saved, R.string.tab_notifications, R.string.tab_hp_jobs, R.string.tab_aadhaar, R.string.tab_wallet};

    AppPrefrences prefs;
    TabLayout tabs;
    CustomTextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new AppPrefrences(this);
        // The return is needed because the layout is never set on this path, so findViewById would
        // give null for the tabs and title.
        if (!prefs.getIsLogined()) {
            startActivity(new Intent(this, RegistrationActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_promo);
        titleText = (CustomTextView) findViewById(R.id.titleTxv);
        tabs = (TabLayout) findViewById(R.id.tabs);
        for (int title : TAB_TITLES) {
            tabs.addTab(tabs.newTab().setText(title));
        }
        // The listener is added only after the tabs exist, so the automatic selection of the first
        // added tab calls no showScreen; that is why the first screen is shown explicitly below.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showScreen(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // A missing "tab" extra reads as 0 and takes the else branch. Tab 0 is already selected,
        // and selecting it again would only reach the empty onTabReselected. For example, a bundle
        // with tab 5 selects the news tab, and its listener calls showScreen(5).
        readNotification(getIntent());
        if (notificationBundle != null && notificationBundle.getInt("tab") != 0) {
            tabs.getTabAt(notificationBundle.getInt("tab")).select();
        } else {
            showScreen(0);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readNotification(intent);
        // If the notification's tab is already selected, select() would only reach
        // onTabReselected, which does nothing, so the screen is rebuilt directly to read the new
        // bundle. Otherwise selecting the tab rebuilds the screen through the listener.
        if (notificationBundle != null && tabs.getSelectedTabPosition() == notificationBundle.getInt("tab")) {
            showScreen(notificationBundle.getInt("tab"));
        } else if (notificationBundle != null) {
            tabs.getTabAt(notificationBundle.getInt("tab")).select();
        }
    }

    private void readNotification(Intent intent) {
        // Only an intent whose "notification" extra is true overwrites the static bundle; any
        // other intent leaves in place whatever an earlier intent stored.
        if (intent.getBooleanExtra("notification", false)) {
            notificationBundle = intent.getExtras();
        }
    }

    private void showScreen(int position) {
        // The title comes from the array on every switch, replacing any title an earlier
        // TitleChangeEvent set.
        titleText.setText(TAB_TITLES[position]);
        // Each switch builds a new fragment instance and replace() drops the previous one, so a
        // screen keeps no state across tab changes. commit() is asynchronous, so the fragment
        // attaches on a later pass of the main loop.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, newScreen(position)).commit();
    }

    /**
     * Index 0, and any index outside 1 to 11, falls to the default wish-codes screen.
     */
    private Fragment newScreen(int position) {
        switch (position) {
            case 1:
                return new AmazonFragment();
            case 2:
                return new RobloxFragment();
            case 3:
                return new EatFragment();
            case 4:
                return new PapaJohnsFragment();
            case 5:
                return new NewsHomeFragment();
            case 6:
                return new DistrictNewsFragment();
            case 7:
                return new SavedNewsFragment();
            case 8:
                return new NotificationDetailedFragment();
            case 9:
                return new HpJobsFragment();
            case 10:
                return new AdharFragment();
            case 11:
                return new WalletPinFragment();
            default:
                return new WishCodesFragment();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration happens in onStart and removal in onStop, so events posted while the
        // activity is stopped are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TitleChangeEvent event) {
        titleText.setText(event.title);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MoveToFirst event) {
        // The first-time flag is cleared before moving, so later loads do not send the user back
        // to tab 0. If tab 0 is already selected, select() causes no rebuild.
        prefs.setFirstTimeLogin(false);
        tabs.getTabAt(0).select();
    }

    @Override
    public void onBackPressed() {
        // While SlideUp is true, back only posts CloseSlide for the open screen to collapse its
        // panel, and the activity finishes only when the preference is false.
        if (prefs.getSlideUp()) {
            EventBus.getDefault().post(new CloseSlide());
        } else {
            super.onBackPressed();
        }
    }
}
