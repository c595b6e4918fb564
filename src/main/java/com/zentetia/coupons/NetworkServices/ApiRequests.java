/*
 * Declares the app's HTTP calls for Retrofit, which ApiService turns into a working client bound
 * to one base URL. Each relative path resolves against that base, so each method only works with
 * an ApiService built on the matching root from ApiUrls. Gson converts the JSON bodies and replies
 * into the Model classes, and each returned Call must be executed or enqueued to send anything.
 */
package com.zentetia.coupons.NetworkServices;

import com.zentetia.coupons.Model.FcmUpdate;
import com.zentetia.coupons.Model.HpNewsModel;
import com.zentetia.coupons.Model.JobsRes;
import com.zentetia.coupons.Model.NewsModelRes;
import com.zentetia.coupons.Model.TrackReq;
import com.zentetia.coupons.Model.TrackRes;
import com.zentetia.coupons.Model.TrackingServerResModel;
import com.zentetia.coupons.Model.UidRegRes;
import com.zentetia.coupons.Model.UidRegistration;
import com.zentetia.coupons.Model.WeatherModel;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface ApiRequests {

      /**
       * The key is sent as a fixed header on every call to this endpoint.
       */
      @GET("articles?source=the-hindu")
      @Headers("X-Api-Key:YOUR_NEWS_API_KEY")
      Call<NewsModelRes> getIndiaRatedNews();

      @GET("articles?source=google-news")
      @Headers("X-Api-Key:YOUR_NEWS_API_KEY")
      Call<NewsModelRes> getTopRatedNews();

      @GET("news/hp")
      @Headers({
            "Content-Type:application/json",
            "Accept:application/json"
         })
      Call<ArrayList<HpNewsModel>> getHpRatedNews();

      @POST("tracking")
      @Headers({
            "Content-Type:application/json",
            "Accept:application/json"
         })
      Call<TrackRes> track(@Body TrackReq trackReq);

      @GET
      @Headers({
            "Content-Type:application/json",
            "Accept:application/json"
         })
      Call<ArrayList<TrackingServerResModel>> getSharedLocations(@Url String url);

      @POST("users")
      @Headers({
            "Content-Type:application/json",
            "Accept:application/json"
         })
      Call<UidRegRes> uidRegistration(@Body UidRegistration req);

      /**
       * PUT with the same type for the request and the reply.
       */
      @PUT("users/fcm")
      @Headers({
            "Content-Type:application/json",
            "Accept:application/json"
         })
      Call<FcmUpdate> fcm(@Body FcmUpdate req);


      @GET("news/job")
      @Headers({
            "Content-Type:application/json",
            "Accept:application/json"
         })
      Call<JobsRes> getJobs();

      /**
       * Coordinates and app id are fixed in the path, so every call asks for the same forecast.
       */
      @GET("forecast?lat=35&lon=139&appid=YOUR_OPENWEATHERMAP_APP_ID")
      Call<WeatherModel> getWeather();

}
