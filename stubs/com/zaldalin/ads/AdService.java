/*
 * Stand-in for the ad service, which is not rebuilt here: it takes the ad unit id, says an ad is
 * loaded, and showing it only logs that an ad was shown and uses the load up.
 */
package com.zaldalin.ads;

import android.util.Log;

public class AdService {
    private static final String TAG = "AdService";
    private String loadedUnitId;

    public synchronized void load(String adUnitId) {
        loadedUnitId = adUnitId;
        Log.i(TAG, "ad loaded for " + adUnitId);
    }

    public synchronized void showIfLoaded() {
        if (loadedUnitId != null) {
            Log.i(TAG, "ad shown for " + loadedUnitId);
            loadedUnitId = null;
        }
    }
}
