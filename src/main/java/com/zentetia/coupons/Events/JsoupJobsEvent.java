/*
 * Holds jsoup Elements in a static field; each new event replaces them for every instance.
 */
package com.zentetia.coupons.Events;

import org.jsoup.select.Elements;

public class JsoupJobsEvent {
    public static Elements mElements;

    public JsoupJobsEvent(Elements elements) {
        JsoupJobsEvent.mElements = elements;
    }
}
