/*
 * Keeps one url in a static field, replaced on every construction.
 */
package com.zentetia.coupons.Events;

public class UrlEventWorld {
    public static String url;

    public UrlEventWorld(String url) {
        UrlEventWorld.url = url;
    }
}
