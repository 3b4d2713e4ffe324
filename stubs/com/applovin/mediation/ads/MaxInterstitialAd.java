// Stand-in for the AppLovin MAX SDK, which no registry here serves; not the real SDK.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = false;
        AppLovinSdk.answerLoad(MaxInterstitialAd.class, adUnitId, listener, () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        // Unlike the real SDK, display and hide are reported together, with no wait for the user
        // to close the ad.
        AppLovinSdk.answerShow(MaxInterstitialAd.class, listener);
    }
}
