/*
 * Holds a list of articles in a static field, so each new event replaces the list seen through
 * every instance.
 */
package com.zentetia.coupons.Events;

import com.zentetia.coupons.RssXmlParser.Article;

import java.util.ArrayList;

public class NewsRssEvent {
    public static ArrayList<Article> article;

    public NewsRssEvent(ArrayList<Article> article) {
        NewsRssEvent.article = article;
    }
}
