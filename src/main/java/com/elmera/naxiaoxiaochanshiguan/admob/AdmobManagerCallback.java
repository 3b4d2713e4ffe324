/*
 * Receives ad events from the managers; every method is an empty default, so a subclass overrides
 * only what it needs, and isNotReady marks a rewarded show attempted before any ad had loaded.
 */
package com.elmera.naxiaoxiaochanshiguan.admob;

public abstract class AdmobManagerCallback {
    public void onInitializationComplete() {}

    public void onBannerFailedToLoad(int errCode, String errMessage) {}

    public void onBannerDisplayFailed(int errCode, String errMessage) {}

    public void onInterstitialFailedToLoad(int errCode, String errMessage) {}

    public void onInterstitialFailedToShowFullScreenContent(int errCode, String errMessage) {}

    public void onRewardedFailedToLoad(int errCode, String errMessage) {}

    public void onRewardedFailedToShowFullScreenContent(int errCode, String errMessage, boolean isNotReady) {}

    public void onRewardedDismissedFullScreenContent() {}

    public void onUserEarnedReward(int rewardAmount, String rewardType) {}
}
