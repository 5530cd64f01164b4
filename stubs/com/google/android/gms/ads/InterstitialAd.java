/*
 * Stand-in for the AdMob interstitial; the ad service is not rebuilt. A load with a non-empty ad
 * unit id reports loaded, an empty one reports an error; show reports the display and uses the ad
 * up.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId = "";
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = !adUnitId.isEmpty();
        if (loaded) {
            listener.onAdLoaded();
        } else {
            listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            listener.onAdOpened();
        }
    }
}
