/*
 * Checks the app's entry. A logged-in start builds twelve tabs from "Wish Codes" to "Wallet",
 * titles the screen after the first tab and shows the wish-codes screen. A start without a stored
 * login finishes PromoActivity and launches RegistrationActivity.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.widget.TextView;

import com.zentetia.coupons.Fragments.WishCodesFragment;

import org.junit.Test;

public class AppStartTest extends AppScreen {

    @Test
    public void startShowsTheTabsAndTheFirstScreen() {
        PromoActivity activity = startPromo();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(12, tabs.getTabCount());
        assertEquals("Wish Codes", tabs.getTabAt(0).getText());
        assertEquals("Wallet", tabs.getTabAt(11).getText());
        assertEquals("Wish Codes", ((TextView) activity.findViewById(R.id.titleTxv)).getText().toString());
        assertTrue(screen(activity) instanceof WishCodesFragment);
    }

    @Test
    public void anUnregisteredUserIsSentToRegistration() {
        // start is called directly instead of startPromo, so IsLogined keeps its default of false.
        PromoActivity activity = start(PromoActivity.class, null);
        assertTrue(activity.isFinishing());
        assertEquals(RegistrationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
