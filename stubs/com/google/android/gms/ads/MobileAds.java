// Stand-in for the Google Mobile Ads SDK, which no registry here serves; not the real SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

public class MobileAds {
    /**
     * Stand-in settings, set by tests only: the formats (AdView, InterstitialAd, RewardedAd) whose
     * loads or shows fail with failCode and failMessage, and the reward that a rewarded ad pays.
     */
    public static final Set<Class<?>> failingLoads = new HashSet<>();
    public static final Set<Class<?>> failingShows = new HashSet<>();
    public static int failCode = 3;
    public static String failMessage = "No fill.";
    public static int rewardAmount = 1;
    public static String rewardType = "coins";

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        listener.onInitializationComplete(new InitializationStatus() {});
    }

    /** The stand-in's answer to a load, posted on the main looper as the real SDK answers. */
    public static void answerLoad(Class<?> format, Runnable loaded, Consumer<LoadAdError> failed) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failingLoads.contains(format))
                failed.accept(new LoadAdError(failCode, failMessage, "com.google.android.gms.ads"));
            else
                loaded.run();
        });
    }

    /** The stand-in's show: shown, the reward (rewarded only), dismissed, as if watched and closed. */
    public static void answerShow(Class<?> format, FullScreenContentCallback callback, OnUserEarnedRewardListener rewardListener) {
        if (failingShows.contains(format)) {
            callback.onAdFailedToShowFullScreenContent(new AdError(failCode, failMessage, "com.google.android.gms.ads"));
            return;
        }
        callback.onAdShowedFullScreenContent();
        if (rewardListener != null) {
            int amount = rewardAmount;
            String type = rewardType;
            rewardListener.onUserEarnedReward(new RewardItem() {
                @Override
                public int getAmount() {
                    return amount;
                }

                @Override
                public String getType() {
                    return type;
                }
            });
        }
        callback.onAdDismissedFullScreenContent();
    }
}
