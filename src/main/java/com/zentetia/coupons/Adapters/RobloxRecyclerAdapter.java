/*
 * Fills in LyftRecyclerAdapter's hooks with RobloxDb as the cache. clearCache drops and recreates
 * its table, cache inserts one article, and onReadMore posts the link on the default EventBus.
 */
package com.zentetia.coupons.Adapters;

import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Database.RobloxDb;
import com.zentetia.coupons.Events.UrlEventBollywood;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.RssXmlParser.Article;

import org.greenrobot.eventbus.EventBus;

public class RobloxRecyclerAdapter extends LyftRecyclerAdapter {

    private final RobloxDb robloxDb;

    public RobloxRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener itemClickListener) {
        super(activity, itemClickListener);
        robloxDb = new RobloxDb(activity);
    }

    @Override
    void clearCache() {
        robloxDb.createAgain();
    }

    @Override
    void cache(Article article) {
        robloxDb.insertData(article);
    }

    @Override
    void onReadMore(String link) {
        // Shares the UrlEventBollywood type with EatRecyclerAdapter and PapaJohnsRecyclerAdapter,
        // and its static url field with them too.
        EventBus.getDefault().post(new UrlEventBollywood(link));
    }
}
