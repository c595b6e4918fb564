/*
 * Fills in LyftRecyclerAdapter's hooks with PapaJohnsDb as the cache. clearCache drops and
 * recreates its table, cache inserts one article, and onReadMore posts the link on the default
 * EventBus.
 */
package com.zentetia.coupons.Adapters;

import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Database.PapaJohnsDb;
import com.zentetia.coupons.Events.UrlEventBollywood;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.RssXmlParser.Article;

import org.greenrobot.eventbus.EventBus;

public class PapaJohnsRecyclerAdapter extends LyftRecyclerAdapter {

    private final PapaJohnsDb papaJohnsDb;

    public PapaJohnsRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener itemClickListener) {
        super(activity, itemClickListener);
        papaJohnsDb = new PapaJohnsDb(activity);
    }

    @Override
    void clearCache() {
        papaJohnsDb.createAgain();
    }

    @Override
    void cache(Article article) {
        papaJohnsDb.insertData(article);
    }

    @Override
    void onReadMore(String link) {
        // The same UrlEventBollywood type is posted by EatRecyclerAdapter and
        // RobloxRecyclerAdapter, so one subscriber handles all three lists.
        EventBus.getDefault().post(new UrlEventBollywood(link));
    }
}
