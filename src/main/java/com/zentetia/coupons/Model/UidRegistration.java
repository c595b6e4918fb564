/*
 * Body for the POST users registration call. Gson sends every field under its own name, all as
 * strings, including age and installTime.
 */
package com.zentetia.coupons.Model;

public class UidRegistration {

	public String deviceId;

	public String phoneNumber;
	public String age;
	public String gender;

	public String name;
	public String emailId;

	public String appName;
	public String fcmToken;
	public String installTime;

}
