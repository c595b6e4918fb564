/*
 * Parses one entry of the getSharedLocations JSON array and serves it as an item for the maps
 * clustering library. Gson fills the fields by their @SerializedName keys. getPosition turns the
 * two coordinates into the LatLng the clusterer uses to place and group markers, while the setters
 * let code adjust an entry after parsing.
 */
package com.zentetia.coupons.Model;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.maps.android.clustering.ClusterItem;

public class TrackingServerResModel implements ClusterItem {

	/**
	 * The key is spelled lattitude, matching TrackReq, so renaming either side breaks the round
	 * trip.
	 */
	@SerializedName("lattitude")
	@Expose
	private double lattitude;
	@SerializedName("longitude")
	@Expose
	private double longitude;
	@SerializedName("time")
	@Expose
	private String time;
	@SerializedName("phoneNo")
	@Expose
	private String phoneNo;
	/**
	 * A float, the same type as TrackReq.accuracy, so values sent and received keep the same
	 * precision.
	 */
	@SerializedName("accuracy")
	@Expose
	private float accuracy;
      @SerializedName("sharingMobile")
      @Expose
      private String sharingMobile;

      public float getAccuracy() {
            return accuracy;
      }

      public double getLattitude() {
            return lattitude;
      }

      public double getLongitude() {
            return longitude;
      }

      public String getPhoneNo() {
            return phoneNo;
      }

      /**
       * Builds a new LatLng on every call from the current field values, so setter changes show up
       * right away. LatLng clamps latitude to the range -90 to 90 and wraps longitude, so 190
       * becomes -170.
       */
      @Override
      public LatLng getPosition() {
            return new LatLng(lattitude, longitude);
      }

      public String getSharingMobile() {
            return sharingMobile;
      }

      public String getTime() {
            return time;
      }

      public void setAccuracy(float accuracy) {
            this.accuracy = accuracy;
      }

      public void setLattitude(double lattitude) {
            this.lattitude = lattitude;
      }

      public void setLongitude(double longitude) {
            this.longitude = longitude;
      }

      public void setPhoneNo(String phoneNo) {
            this.phoneNo = phoneNo;
      }

      public void setSharingMobile(String sharingMobile) {
            this.sharingMobile = sharingMobile;
      }

      public void setTime(String time) {
            this.time = time;
      }

}
