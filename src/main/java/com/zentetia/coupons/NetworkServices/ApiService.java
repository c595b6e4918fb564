/*
 * Builds a Retrofit client with Stetho network inspection and Gson conversion, and hands out the
 * ApiRequests proxy bound to one base URL. Each getInstance call creates a new OkHttpClient and
 * Retrofit.
 */
package com.zentetia.coupons.NetworkServices;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiService {

	ApiRequests apiRequests;

	/**
	 * These statics are overwritten by each constructor call, so they hold whichever instance was
	 * built last.
	 */
	private static Retrofit retrofit;
	private static OkHttpClient okHttpClient;
	private static Interceptor interceptor;

	public ApiService(String baseUrl) {

		// Stetho sees traffic at the network level, after redirects and retries.
		okHttpClient = new OkHttpClient.Builder()
			.addNetworkInterceptor(new StethoInterceptor())
			.build();


		retrofit = new Retrofit.Builder()
			.baseUrl(baseUrl)
			.client(okHttpClient)
			.addConverterFactory(GsonConverterFactory.create())
			.build();


		apiRequests = retrofit.create(ApiRequests.class);

	}


	public static ApiService getInstance(String baseUrl) {
		return new ApiService(baseUrl);
	}

	public ApiRequests getApiRequest() {
		return apiRequests;
	}

}
