/*
 * An event carrying one message string, stored per instance.
 */
package com.zentetia.coupons.Events;

public class MoveToFirst {
    public String message;

    public MoveToFirst(String message) {
        this.message = message;
    }
}
