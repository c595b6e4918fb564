/*
 * Holds one location point for in-app use. It has no Gson annotations and is filled only through
 * the two setLatLong overloads.
 */
package com.zentetia.coupons.Model;

public class TrackingModelRes {


    double latitude, longitude,accuracy;
    String mtime;

    public double getAccuracy() {
        return accuracy;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getMtime() {
        return mtime;
    }

    /**
     * Leaves accuracy and mtime unchanged, so they keep earlier values or their defaults of 0.0
     * and null.
     */
    public void setLatLong(double latitude, double longitude){
        this.latitude=latitude;
        this.longitude=longitude;
    }

    /**
     * accuracy is a double here, so a float accuracy from TrackReq or TrackingServerResModel
     * widens without loss.
     */
    public void setLatLong(double latitude, double longitude,double accuracy,String mtime){
        this.mtime=mtime;
        this.latitude=latitude;
        this.longitude=longitude;
        this.accuracy=accuracy;
    }

}
