/*
 * Fills in LyftRecyclerAdapter's three hooks for this feed. clearCache drops and recreates EatDb's
 * table, cache inserts one article into it, and onReadMore posts the link on the default EventBus.
 */
package com.zentetia.coupons.Adapters;

import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Database.EatDb;
import com.zentetia.coupons.Events.UrlEventBollywood;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.RssXmlParser.Article;

import org.greenrobot.eventbus.EventBus;

public class EatRecyclerAdapter extends LyftRecyclerAdapter {

    private final EatDb eatDb;

    public EatRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener itemClickListener) {
        super(activity, itemClickListener);
        eatDb = new EatDb(activity);
    }

    @Override
    void clearCache() {
        eatDb.createAgain();
    }

    @Override
    void cache(Article article) {
        eatDb.insertData(article);
    }

    @Override
    void onReadMore(String link) {
        // PapaJohnsRecyclerAdapter and RobloxRecyclerAdapter post this same event type, so a
        // subscriber gets links from all three.
        EventBus.getDefault().post(new UrlEventBollywood(link));
    }
}
