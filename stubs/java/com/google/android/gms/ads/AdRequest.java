// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 19.x), which is not served: an ad request.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public final Set<String> testDevices;

    AdRequest(Builder builder) {
        testDevices = new HashSet<>(builder.testDevices);
    }

    public static class Builder {
        final Set<String> testDevices = new HashSet<>();

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }

    /** The error every load of this stand-in ends with. */
    static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null);
    }
}
