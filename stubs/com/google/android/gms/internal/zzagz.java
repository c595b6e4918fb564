// Stand-in for Play services' internal zzagz (not served): runs a task on the main thread, as the app's error paths need.
package com.google.android.gms.internal;

import android.os.Handler;
import android.os.Looper;

public class zzagz {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
