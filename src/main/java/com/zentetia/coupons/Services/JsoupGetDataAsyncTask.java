package com.zentetia.coupons.Services;

import android.os.AsyncTask;
import android.util.Log;

import com.zentetia.coupons.Events.JsoupJobsEvent;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;

// Reads a page in the background and posts the rows of its table.
public class JsoupGetDataAsyncTask extends AsyncTask<String, Void, Void> {

    @Override
    protected Void doInBackground(String... urls) {
        try {
            EventBus.getDefault().post(new JsoupJobsEvent(Jsoup.connect(urls[0]).get().select("table tr")));
        } catch (Exception e) {
            Log.e("JsoupGetDataAsyncTask", "Page not read: " + urls[0], e);
        }
        return null;
    }
}
