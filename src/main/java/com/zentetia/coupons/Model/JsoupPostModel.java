/*
 * Keeps one fetched jsoup Document and its URL in static fields shared across the process. Each
 * setDocUrl call replaces both together.
 */
package com.zentetia.coupons.Model;

import org.jsoup.nodes.Document;

public class JsoupPostModel {
    static String docUrl;
    static Document doc;

    public static void setDocUrl(String docUrl, Document doc) {
        JsoupPostModel.docUrl = docUrl;
        JsoupPostModel.doc = doc;
    }

}
