/*
 * Body for the POST tracking call: one location fix, its accuracy and time, plus two phone
 * numbers.
 */
package com.zentetia.coupons.Model;

public class TrackReq {
      public String phoneNo;
      public String sharingMobile;
      /**
       * Gson uses this field name as the JSON key, so its spelling must match the server's
       * lattitude key.
       */
      public double lattitude;
      public double longitude;
      public float accuracy;
      public String time;
}
