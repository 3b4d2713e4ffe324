// Stand-in for the AppLovin MAX SDK, which no registry here serves; not the real SDK.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashSet;
import java.util.Set;

public class AppLovinSdk {
    /**
     * Stand-in settings, set by tests only: the formats (MaxAdView, MaxInterstitialAd,
     * MaxRewardedAd) whose loads or displays fail with failCode and failMessage, and the reward
     * that a rewarded ad pays.
     */
    public static final Set<Class<?>> failingLoads = new HashSet<>();
    public static final Set<Class<?>> failingShows = new HashSet<>();
    public static int failCode = 204;
    public static String failMessage = "No fill";
    public static int rewardAmount = 1;
    public static String rewardLabel = "coins";

    private static final MaxAd AD = new MaxAd() {};
    private static AppLovinSdk instance;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static AppLovinSdk getInstance(Context context) {
        if (instance == null)
            instance = new AppLovinSdk();
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
    }

    public void initializeSdk(SdkInitializationListener listener) {
        listener.onSdkInitialized(new AppLovinSdkConfiguration() {});
    }

    /** The stand-in's answer to a load, posted on the main looper as the real SDK answers. */
    public static void answerLoad(Class<?> format, String adUnitId, MaxAdListener listener, Runnable loaded) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failingLoads.contains(format)) {
                listener.onAdLoadFailed(adUnitId, failure());
            } else {
                loaded.run();
                listener.onAdLoaded(AD);
            }
        });
    }

    /** Reports a display failure where a test set one for the format; true when it did. */
    public static boolean failsDisplay(Class<?> format, MaxAdListener listener) {
        if (failingShows.contains(format))
            listener.onAdDisplayFailed(AD, failure());
        return failingShows.contains(format);
    }

    /** The stand-in's show: displayed, the reward (rewarded only), hidden, as if watched and closed. */
    public static void answerShow(Class<?> format, MaxAdListener listener) {
        if (failsDisplay(format, listener))
            return;
        listener.onAdDisplayed(AD);
        if (listener instanceof MaxRewardedAdListener) {
            int amount = rewardAmount;
            String label = rewardLabel;
            ((MaxRewardedAdListener) listener).onUserRewarded(AD, new MaxReward() {
                @Override
                public String getLabel() {
                    return label;
                }

                @Override
                public int getAmount() {
                    return amount;
                }
            });
        }
        listener.onAdHidden(AD);
    }

    private static MaxError failure() {
        int code = failCode;
        String message = failMessage;
        return new MaxError() {
            @Override
            public int getCode() {
                return code;
            }

            @Override
            public String getMessage() {
                return message;
            }
        };
    }
}
