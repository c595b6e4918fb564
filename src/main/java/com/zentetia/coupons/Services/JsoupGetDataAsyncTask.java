/*
 * Fetches the page at the first given URL off the main thread, selects every table row with Jsoup,
 * and posts the rows in a JsoupJobsEvent on the main thread.
 */
package com.zentetia.coupons.Services;

import android.os.AsyncTask;
import android.util.Log;

import com.zentetia.coupons.Events.JsoupJobsEvent;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

// Reads a page in the background and posts the rows of its table.
public class JsoupGetDataAsyncTask extends AsyncTask<String, Void, Elements> {

    @Override
    protected Elements doInBackground(String... urls) {
        try {
            return Jsoup.connect(urls[0]).get().select("table tr");
        } catch (Exception e) {
            // On any failure the error is logged and null is returned, so subscribers then get an
            // event whose rows are null.
            Log.e("JsoupGetDataAsyncTask", "Page not read: " + urls[0], e);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Elements rows) {
        EventBus.getDefault().post(new JsoupJobsEvent(rows));
    }
}
