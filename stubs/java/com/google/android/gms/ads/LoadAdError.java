// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: the error an ad load ends with.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
