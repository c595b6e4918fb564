/*
 * Keeps the Firebase registration token saved locally and reported to the server. onTokenRefresh
 * stores each new token in AppPrefrences, then callApi sends it with the stored device id through
 * ApiService. Both response callbacks are empty, so the request's outcome is ignored and a failed
 * send is not retried here.
 */
package com.zentetia.coupons.FirbasePush;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zentetia.coupons.Model.FcmUpdate;
import com.zentetia.coupons.NetworkServices.ApiService;
import com.zentetia.coupons.NetworkServices.ApiUrls;
import com.zentetia.coupons.Utils.AppPrefrences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    AppPrefrences prefs;

    @Override
    public void onTokenRefresh() {
        // prefs is assigned before callApi runs, because callApi reads the device id from it.
        prefs = new AppPrefrences(getApplicationContext());
        //Getting registration token
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        prefs.setFcmToken(refreshedToken);
        //Note the refresh on logcat without the token itself
        Log.d("Not", "Token refreshed");
        callApi(refreshedToken);
    }

    private void callApi(String fcmToken) {
        FcmUpdate update = new FcmUpdate();
        update.fcmToken = fcmToken;
        update.deviceId = prefs.getDeviceID();
        ApiService.getInstance(ApiUrls.BaseUrl).getApiRequest().fcm(update).enqueue(new Callback<FcmUpdate>() {
            @Override
            public void onResponse(Call<FcmUpdate> call, Response<FcmUpdate> response) {

            }

            @Override
            public void onFailure(Call<FcmUpdate> call, Throwable t) {

            }
        });
    }
}
