// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: start-up entry point.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private static boolean initialized;

    /** Completes at once: there is no ad network behind this stand-in, so every later load fails with no fill. */
    public static synchronized void initialize(Context context, String applicationCode) {
        if (!initialized) {
            initialized = true;
            Log.i("Ads", "Mobile Ads stand-in initialized for " + applicationCode + "; ads will not fill");
        }
    }
}
