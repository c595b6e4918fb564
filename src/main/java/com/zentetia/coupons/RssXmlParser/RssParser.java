/*
 * Downloads one RSS feed on a background thread with jsoup's XML parser and turns each item into
 * an Article. The caller runs execute with the URL and then registers a listener with onFinish; a
 * latch holds the background work until that listener exists. Success reaches onTaskCompleted on
 * the main thread, and failure reaches onError on the background thread.
 */
package com.zentetia.coupons.RssXmlParser;

import android.os.AsyncTask;
import android.util.Log;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Parser;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class RssParser extends AsyncTask<String, Void, ArrayList<Article>> {

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }

    private OnTaskCompleted onComplete;
    // onFinish is called after execute: the listener is read only once it is set
    private final CountDownLatch listenerSet = new CountDownLatch(1);

    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
        listenerSet.countDown();
    }

    @Override
    protected ArrayList<Article> doInBackground(String... urls) {
        try {
            // ignoreContentType lets a feed served with an XML content type be fetched. The XML
            // parser keeps link and content:encoded as elements with their text.
            Document feed = Jsoup.connect(urls[0]).ignoreContentType(true).parser(Parser.xmlParser()).get();
            ArrayList<Article> articles = parse(feed);
            // Waits after the download, so a listener set while fetching still gets the list.
            listenerSet.await();
            return articles;
        } catch (Exception e) {
            Log.e("RssParser", "Feed not read: " + urls[0], e);
            try {
                listenerSet.await();
            } catch (InterruptedException ignored) {
                // If interrupted while waiting, the task ends with neither callback.
                return null;
            }
            // Called on the background thread, not on the main thread.
            onComplete.onError();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Article> articles) {
        // A null result comes from the error path, where onError has already run or the wait was
        // interrupted.
        if (articles != null) {
            onComplete.onTaskCompleted(articles);
        }
    }

    ArrayList<Article> parse(Document feed) {
        ArrayList<Article> articles = new ArrayList<>();
        // Items are found at any depth. A feed with none gives an empty list, which still reaches
        // onTaskCompleted.
        for (Element item : feed.getElementsByTag("item")) {
            Article article = new Article();
            article.setTitle(text(item, "title"));
            article.setLink(text(item, "link"));
            article.setDescription(text(item, "description"));
            article.setContent(text(item, "content:encoded"));
            article.setImage(image(item));
            article.setAuthor(text(item, "author", "dc:creator"));
            // Numbers items from 1 in feed order, so the third item gets 3.
            article.setNumber(articles.size() + 1);
            articles.add(article);
        }
        return articles;
    }

    String image(Element item) {
        // media|content is jsoup's syntax for the namespaced tag media:content. The first element
        // in document order that matches any of the three selectors wins, and null means the item
        // has no picture.
        Element media = item.select("media|content[url], media|thumbnail[url], enclosure[url]").first();
        return media != null ? media.attr("url") : null;
    }

    /**
     * Tries the tags in order and returns the first one present. For example, author wins over
     * dc:creator when both exist; null means none was found.
     */
    static String text(Element item, String... tags) {
        for (String tag : tags) {
            Element child = item.getElementsByTag(tag).first();
            if (child != null) {
                return child.text();
            }
        }
        return null;
    }
}
