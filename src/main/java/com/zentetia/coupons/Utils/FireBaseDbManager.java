package com.zentetia.coupons.Utils;

import com.google.firebase.database.FirebaseDatabase;
import com.zentetia.coupons.Model.UidRegistration;

public class FireBaseDbManager {

    // Keeps the user's record under users/<deviceId> in the realtime database.
    public static void userData(String deviceId, UidRegistration user) {
        FirebaseDatabase.getInstance().getReference().child("users").child(deviceId).setValue(user);
    }
}
