// Stand-in for Google Mobile Ads' AdSize (Play services are not served): the two sizes the app names.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
}
