/*
 * An event with no data, so only its type tells subscribers anything.
 */
package com.zentetia.coupons.Events;

public class CloseSlide {
}
