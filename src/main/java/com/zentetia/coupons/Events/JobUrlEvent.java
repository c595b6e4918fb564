/*
 * The url is stored in a static field, so every new event overwrites it for all instances.
 */
package com.zentetia.coupons.Events;

public class JobUrlEvent {
    public static String url;

    public JobUrlEvent(String url) {
        JobUrlEvent.url = url;
    }
}
