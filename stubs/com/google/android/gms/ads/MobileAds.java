// Stand-in for the ads SDK (ads are not rebuilt): initialising only logs, and no ad is shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String appId) {
        // Only logs, unlike the real SDK, which initialises ads.
        Log.i("MobileAds", "ads stand-in initialised for " + appId);
    }
}
