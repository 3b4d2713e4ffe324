// Stand-in for the AppLovin MAX SDK, which no registry here serves; not the real SDK.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** One ad a unit id, as the real SDK keeps it. */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        if (!instances.containsKey(adUnitId))
            instances.put(adUnitId, new MaxRewardedAd(adUnitId));
        return instances.get(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = false;
        AppLovinSdk.answerLoad(MaxRewardedAd.class, adUnitId, listener, () -> ready = true);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        AppLovinSdk.answerShow(MaxRewardedAd.class, listener);
    }
}
