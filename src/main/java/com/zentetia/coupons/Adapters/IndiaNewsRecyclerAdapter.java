/*
 * Fills in LyftRecyclerAdapter's hooks with IndiaNewsDb as the cache. clearCache drops and
 * recreates its table, cache inserts one article, and onReadMore posts the link on the default
 * EventBus as a UrlEventIndia.
 */
package com.zentetia.coupons.Adapters;

import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Database.IndiaNewsDb;
import com.zentetia.coupons.Events.UrlEventIndia;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.RssXmlParser.Article;

import org.greenrobot.eventbus.EventBus;

public class IndiaNewsRecyclerAdapter extends LyftRecyclerAdapter {

    private final IndiaNewsDb indiaNewsDb;

    public IndiaNewsRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener itemClickListener) {
        super(activity, itemClickListener);
        indiaNewsDb = new IndiaNewsDb(activity);
    }

    @Override
    void clearCache() {
        indiaNewsDb.createAgain();
    }

    @Override
    void cache(Article article) {
        indiaNewsDb.insertData(article);
    }

    @Override
    void onReadMore(String link) {
        // UrlEventIndia keeps the link in a static field, so each post overwrites the one before.
        EventBus.getDefault().post(new UrlEventIndia(link));
    }
}
