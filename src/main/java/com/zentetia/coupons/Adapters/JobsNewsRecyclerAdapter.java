/*
 * Fills in LyftRecyclerAdapter's hooks with JobsNewsDb as the cache. clearCache drops and
 * recreates its table, cache inserts one article, and onReadMore posts the tapped link on the
 * default EventBus.
 */
package com.zentetia.coupons.Adapters;

import android.support.v4.app.FragmentActivity;

import com.zentetia.coupons.Database.JobsNewsDb;
import com.zentetia.coupons.Events.UrlEventJobs;
import com.zentetia.coupons.Interface.RecyclerViewClickListener;
import com.zentetia.coupons.RssXmlParser.Article;

import org.greenrobot.eventbus.EventBus;

public class JobsNewsRecyclerAdapter extends LyftRecyclerAdapter {

    private final JobsNewsDb jobsNewsDb;

    public JobsNewsRecyclerAdapter(FragmentActivity activity, RecyclerViewClickListener itemClickListener) {
        super(activity, itemClickListener);
        jobsNewsDb = new JobsNewsDb(activity);
    }

    @Override
    void clearCache() {
        jobsNewsDb.createAgain();
    }

    @Override
    void cache(Article article) {
        jobsNewsDb.insertData(article);
    }

    @Override
    void onReadMore(String link) {
        // Of the adapters shown, only this one posts UrlEventJobs, so its subscribers receive
        // links from this list alone.
        EventBus.getDefault().post(new UrlEventJobs(link));
    }
}
