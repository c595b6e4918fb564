/*
 * Keeps one url in a static field, replaced on every construction.
 */
package com.zentetia.coupons.Events;

public class UrlEventDistrict {
    public static String url;

    public UrlEventDistrict(String url) {
        UrlEventDistrict.url = url;
    }
}
