/*
 * Body for the PUT users/fcm call, which also uses it as the response type. Gson sends the public
 * fields under their own names.
 */
package com.zentetia.coupons.Model;

public class FcmUpdate {

	public String deviceId;
	public String fcmToken;

}
