/*
 * Wraps one private SharedPreferences file, coupons_prefs, in typed getters and setters with one
 * key per setting, each key spelled like the method's suffix. Every setter writes through apply(),
 * so a later getter sees the value at once while the disk write runs in the background. When a key
 * was never written, getters return defaults: 0 for ints and longs, an empty string for strings,
 * and false for booleans, except FirstTimeLogin, which starts true. Instances hold no state
 * besides the file handle, so any number of them read and write the same values.
 */
package com.zentetia.coupons.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPrefrences {

    /**
     * Every instance opens the same named file, and SharedPreferences returns one shared object
     * per name within a process, so values set through the activity's instance are seen by the
     * tests' instance and the reverse.
     */
    private final SharedPreferences prefs;

    public AppPrefrences(Context context) {
        // MODE_PRIVATE limits the file to this app's user id.
        prefs = context.getSharedPreferences("coupons_prefs", Context.MODE_PRIVATE);
    }

    public int getBollywoodResource() {
        // Unset resource ints read as 0, which is never a valid Android resource id, so callers
        // can tell "not chosen" apart from a real resource.
        return prefs.getInt("BollywoodResource", 0);
    }

    public void setBollywoodResource(int bollywoodResource) {
        // apply() returns nothing and writes asynchronously, so a failed disk write is not
        // reported to the caller; the same holds for every setter here.
        prefs.edit().putInt("BollywoodResource", bollywoodResource).apply();
    }

    public String getDeviceID() {
        return prefs.getString("DeviceID", "");
    }

    public void setDeviceID(String deviceID) {
        prefs.edit().putString("DeviceID", deviceID).apply();
    }

    public String getDistrictNewsAuthor() {
        return prefs.getString("DistrictNewsAuthor", "");
    }

    public void setDistrictNewsAuthor(String districtNewsAuthor) {
        prefs.edit().putString("DistrictNewsAuthor", districtNewsAuthor).apply();
    }

    public int getDistrictNewsResource() {
        return prefs.getInt("DistrictNewsResource", 0);
    }

    public void setDistrictNewsResource(int districtNewsResource) {
        prefs.edit().putInt("DistrictNewsResource", districtNewsResource).apply();
    }

    public void setDistrictNewsType(String districtNewsType) {
        prefs.edit().putString("DistrictNewsType", districtNewsType).apply();
    }

    public long getDistrictUpdateTime() {
        // Update times default to 0 when never stored, so a comparison against the current clock
        // sees a very old time.
        return prefs.getLong("DistrictUpdateTime", 0);
    }

    public void setDistrictUpdateTime(long districtUpdateTime) {
        prefs.edit().putLong("DistrictUpdateTime", districtUpdateTime).apply();
    }

    public long getEatUpdateTime() {
        return prefs.getLong("EatUpdateTime", 0);
    }

    public void setEatUpdateTime(long eatUpdateTime) {
        prefs.edit().putLong("EatUpdateTime", eatUpdateTime).apply();
    }

    public String getFcmToken() {
        return prefs.getString("FcmToken", "");
    }

    public void setFcmToken(String fcmToken) {
        prefs.edit().putString("FcmToken", fcmToken).apply();
    }

    public boolean getFirstTimeLogin() {
        // Defaults to true, so a fresh install counts as a first login until
        // setFirstTimeLogin(false) is called; PromoActivity does this when it handles MoveToFirst.
        return prefs.getBoolean("FirstTimeLogin", true);
    }

    public void setFirstTimeLogin(boolean firstTimeLogin) {
        prefs.edit().putBoolean("FirstTimeLogin", firstTimeLogin).apply();
    }

    public void setGoogleSignIn(boolean googleSignIn) {
        prefs.edit().putBoolean("GoogleSignIn", googleSignIn).apply();
    }

    public String getHpNewsAuthor() {
        return prefs.getString("HpNewsAuthor", "");
    }

    public void setIndiaNewsAuthor(String indiaNewsAuthor) {
        prefs.edit().putString("IndiaNewsAuthor", indiaNewsAuthor).apply();
    }

    public int getIndiaNewsResource() {
        return prefs.getInt("IndiaNewsResource", 0);
    }

    public void setIndiaNewsResource(int indiaNewsResource) {
        prefs.edit().putInt("IndiaNewsResource", indiaNewsResource).apply();
    }

    public long getIndiaUpdateTime() {
        // The coupon tests move this time back six hours to make the first tab reload its feed, so
        // the wish-codes screen bases its freshness on this key.
        return prefs.getLong("IndiaUpdateTime", 0);
    }

    public void setIndiaUpdateTime(long indiaUpdateTime) {
        prefs.edit().putLong("IndiaUpdateTime", indiaUpdateTime).apply();
    }

    public boolean getIsLogined() {
        // Defaults to false, so with nothing stored PromoActivity finishes and opens registration;
        // the tests set it to true before starting the main screen.
        return prefs.getBoolean("IsLogined", false);
    }

    public void setIsLogined(boolean isLogined) {
        prefs.edit().putBoolean("IsLogined", isLogined).apply();
    }

    public boolean getIsPinSet() {
        return prefs.getBoolean("IsPinSet", false);
    }

    public void setIsPinSet(boolean isPinSet) {
        prefs.edit().putBoolean("IsPinSet", isPinSet).apply();
    }

    public void setJobsNewsAuthor(String jobsNewsAuthor) {
        prefs.edit().putString("JobsNewsAuthor", jobsNewsAuthor).apply();
    }

    public int getJobsResource() {
        return prefs.getInt("JobsResource", 0);
    }

    public long getJobsUpdateTime() {
        return prefs.getLong("JobsUpdateTime", 0);
    }

    public void setJobsUpdateTime(long jobsUpdateTime) {
        prefs.edit().putLong("JobsUpdateTime", jobsUpdateTime).apply();
    }

    public long getPapaUpdateTime() {
        return prefs.getLong("PapaUpdateTime", 0);
    }

    public void setPapaUpdateTime(long papaUpdateTime) {
        prefs.edit().putLong("PapaUpdateTime", papaUpdateTime).apply();
    }

    public String getPin() {
        return prefs.getString("Pin", "");
    }

    public void setPin(String pin) {
        prefs.edit().putString("Pin", pin).apply();
    }

    public void setPinAns(String pinAns) {
        prefs.edit().putString("PinAns", pinAns).apply();
    }

    public void setPinQ(String pinQ) {
        prefs.edit().putString("PinQ", pinQ).apply();
    }

    public long getRobloxUpdateTime() {
        return prefs.getLong("RobloxUpdateTime", 0);
    }

    public void setRobloxUpdateTime(long robloxUpdateTime) {
        prefs.edit().putLong("RobloxUpdateTime", robloxUpdateTime).apply();
    }

    public boolean getSlideUp() {
        // Defaults to false, so back leaves PromoActivity unless true has been stored; while it is
        // true, back posts CloseSlide instead.
        return prefs.getBoolean("SlideUp", false);
    }

    public void setSlideUp(boolean slideUp) {
        prefs.edit().putBoolean("SlideUp", slideUp).apply();
    }

    public void setUserEmail(String userEmail) {
        prefs.edit().putString("UserEmail", userEmail).apply();
    }

    public void setUserName(String userName) {
        prefs.edit().putString("UserName", userName).apply();
    }

    public String getWorldNewsAuthor() {
        return prefs.getString("WorldNewsAuthor", "");
    }

    public void setWorldNewsAuthor(String worldNewsAuthor) {
        prefs.edit().putString("WorldNewsAuthor", worldNewsAuthor).apply();
    }

    public int getWorldNewsResource() {
        return prefs.getInt("WorldNewsResource", 0);
    }

    public void setWorldNewsResource(int worldNewsResource) {
        prefs.edit().putInt("WorldNewsResource", worldNewsResource).apply();
    }

    public long getWorldUpdateTime() {
        return prefs.getLong("WorldUpdateTime", 0);
    }

    public void setWorldUpdateTime(long worldUpdateTime) {
        prefs.edit().putLong("WorldUpdateTime", worldUpdateTime).apply();
    }

    public void setBollywoodNewsAuthor(String bollywoodNewsAuthor) {
        prefs.edit().putString("BollywoodNewsAuthor", bollywoodNewsAuthor).apply();
    }

    // The region picked at registration is the district the district screen opens on.
    public int getDistrictType() {
        return prefs.getInt("DistrictType", 0);
    }

    public void setDistrictType(int districtType) {
        prefs.edit().putInt("DistrictType", districtType).apply();
    }

    // The phone number given at registration.
    public String getPhoneNumber() {
        return prefs.getString("PhoneNumber", "");
    }

    public void setPhoneNumber(String phoneNumber) {
        prefs.edit().putString("PhoneNumber", phoneNumber).apply();
    }
}
