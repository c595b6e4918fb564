/*
 * Keeps one url statically, overwritten each time IndiaNewsRecyclerAdapter posts a link.
 */
package com.zentetia.coupons.Events;

public class UrlEventIndia {
    public static String url;

    public UrlEventIndia(String url) {
        UrlEventIndia.url = url;
    }
}
