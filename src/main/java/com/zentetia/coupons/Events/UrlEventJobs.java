/*
 * Keeps one url statically, overwritten each time JobsNewsRecyclerAdapter posts a link.
 */
package com.zentetia.coupons.Events;

public class UrlEventJobs {
    public static String url;

    public UrlEventJobs(String url) {
        UrlEventJobs.url = url;
    }
}
