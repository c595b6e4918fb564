/*
 * Drives the jobs tab (9) and the AdharFragment tab (10) of PromoActivity against the test server
 * from AppScreen. The first test serves a jobs table page and waits for the recycler to show one
 * row per data row. It then checks that tapping a row expands the sliding panel and loads the
 * linked PDF through a gview embed URL in the web view fragment nested in the current screen. The
 * second test checks that tab 10 shows AdharFragment both when opened first and after a visit to
 * tab 9.
 */
package com.zentetia.coupons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.zentetia.coupons.Fragments.AdharFragment;
import com.zentetia.coupons.Fragments.MainHomeFragment;
import com.zentetia.coupons.NetworkServices.ApiUrls;

import org.junit.Test;

public class HpJobsTest extends AppScreen {

    @Test
    public void theJobsPageIsListedAndAJobOpensInThePanel() {
        // The header row holds only th cells, and the later check for exactly two children shows
        // it gives no list row; the first link is relative and the second absolute.
        server.serve(ApiUrls.HpJobsUrl, "<html><body><table>"
                + "<tr><th>Post</th><th>Last date</th></tr>"
                + "<tr><td><a href=\"/docs/clerk.pdf\">Clerk</a></td><td>12 Jan</td></tr>"
                + "<tr><td><a href=\"http://jobs.backend.example/docs/driver.pdf\">Driver</a></td><td>20 Jan</td></tr>"
                + "</table></body></html>");
        PromoActivity activity = startPromo();
        selectTab(activity, 9);
        RecyclerView jobs = activity.findViewById(R.id.jobs_recycler);
        idleUntil("the jobs", () -> jobs.getChildCount() == 2);
        assertEquals("Clerk\n12 Jan", rows(jobs).get(0));
        assertEquals("Driver\n20 Jan", rows(jobs).get(1));

        row(jobs, 0).performClick();
        idle(1000);
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_pane)).getPanelState());
        Fragment page = ((Fragment) screen(activity)).getChildFragmentManager().findFragmentById(R.id.webViewLyt);
        // The relative href /docs/clerk.pdf is expected back resolved against the jobs backend
        // host, so relative links must become absolute before being put into the embed URL.
        assertEquals("http://docs.google.com/gview?embedded=true&url=http://jobs.backend.example/docs/clerk.pdf",
                shadowOf((WebView) ((MainHomeFragment) page).getView()).getLastLoadedUrl());
    }

    @Test
    public void theAadhaarScreenOpensOnItsOwnAndAfterTheJobs() {
        PromoActivity activity = startPromo();
        selectTab(activity, 10);
        idle(500);
        assertTrue(screen(activity) instanceof AdharFragment);
        selectTab(activity, 9);
        idle(500);
        selectTab(activity, 10);
        idle(500);
        assertTrue(screen(activity) instanceof AdharFragment);
        // At least one jobs request proves the tab 9 visit really loaded its page before the
        // switch back to tab 10.
        assertTrue(server.requestsFor(ApiUrls.HpJobsUrl) > 0);
    }
}
