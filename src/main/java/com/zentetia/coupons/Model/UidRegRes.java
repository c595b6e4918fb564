/*
 * Declares an empty model type with no fields or methods.
 */
package com.zentetia.coupons.Model;

public class UidRegRes {
}
