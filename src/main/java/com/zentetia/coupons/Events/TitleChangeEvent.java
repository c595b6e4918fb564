/*
 * An event carrying a title string, stored per instance, unlike the URL events.
 */
package com.zentetia.coupons.Events;

public class TitleChangeEvent {
    public String title;

    public TitleChangeEvent(String title) {
        this.title = title;
    }
}
