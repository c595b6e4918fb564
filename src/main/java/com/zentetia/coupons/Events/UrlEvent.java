/*
 * Stores its url statically, so the latest event's url is shared by all instances.
 */
package com.zentetia.coupons.Events;

public class UrlEvent {
    public static String url;

    public UrlEvent(String url) {
        UrlEvent.url = url;
    }
}
