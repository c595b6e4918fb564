/*
 * Its static url field is overwritten by each of three adapters' posts.
 */
package com.zentetia.coupons.Events;

public class UrlEventBollywood {
    public static String url;

    public UrlEventBollywood(String url) {
        UrlEventBollywood.url = url;
    }
}
