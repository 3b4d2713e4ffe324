/*
 * Picks, for each ad format, whether AdmobManager or AppLovinManager serves it, and forwards every
 * ad event to one registered callback. Each format starts on AdmobManager; when AdmobManager
 * reports a load or show failure for a format, that format's target switches to AppLovinManager
 * and a load starts there, and nothing in this class switches it back. The show and hide methods
 * dispatch to the manager named by the current target. Call registerCallback before initialize,
 * because the forwarding code calls the registered callback without a null check.
 */
package com.elmera.naxiaoxiaochanshiguan.admob;

import android.app.Activity;

import com.elmera.naxiaoxiaochanshiguan.applovin.AppLovinManager;

public class MainAdmobManager {
    public static MainAdmobManager _instance;

    private Activity _activity;

    /**
     * Two distinct tags for the target fields; only equality with ADMOB is ever tested.
     */
    private static final int ADMOB = 0x107;
    private static final int APPLOVIN = 0x108;

    /**
     * Current provider per format, starting at ADMOB and changed only to APPLOVIN by the failure
     * handlers in initialize.
     */
    private int _bannerTarget = ADMOB;
    private int _interstitialTarget = ADMOB;
    private int _rewardedTarget = ADMOB;

    private String TAG = "MainAdmob-MainAdmobManager";

    private AdmobManagerCallback _admobManagerCallback  = null;

    public static MainAdmobManager getInstance() {
        if (_instance == null)
            _instance = new MainAdmobManager();
        return _instance;
    }

    public void registerCallback(AdmobManagerCallback admobManagerCallback) {
        _admobManagerCallback = admobManagerCallback;
    }

    /**
     * Wires AdmobManager's events before initializing it, since AdmobManager.initialize reports
     * completion synchronously; then loads every AdMob format, then wires and initializes
     * AppLovinManager.
     */
    public void initialize(Activity activity) {
        _activity = activity;

        AdmobManager.getInstance().registerCallback(new AdmobManagerCallback() {
            @Override
            public void onInitializationComplete() {
                _admobManagerCallback.onInitializationComplete();
            }

            @Override
            public void onBannerFailedToLoad(int code, String error) {
                _admobManagerCallback.onBannerFailedToLoad(code, error);
                // On a load failure AdmobManager has already detached and nulled its view, so this
                // call returns early; it matters for the display-failure path.
                AdmobManager.getInstance().hideBanner();
                _bannerTarget = APPLOVIN;
                AppLovinManager.getInstance().loadBanner();

            }

            @Override
            public void onBannerDisplayFailed(int code, String error) {
                _admobManagerCallback.onBannerDisplayFailed(code, error);
                AdmobManager.getInstance().hideBanner();
                _bannerTarget = APPLOVIN;
                AppLovinManager.getInstance().loadBanner();
            }

            @Override
            public void onInterstitialFailedToLoad(int code, String error) {
                _admobManagerCallback.onInterstitialFailedToLoad(code, error);
                _interstitialTarget = APPLOVIN;
                AppLovinManager.getInstance().loadInterstitial();
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int code, String error) {
                _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(code, error);
                _interstitialTarget = APPLOVIN;
                AppLovinManager.getInstance().loadInterstitial();
            }

            @Override
            public void onRewardedFailedToLoad(int code, String error) {
                _admobManagerCallback.onRewardedFailedToLoad(code, error);
                _rewardedTarget = APPLOVIN;
                AppLovinManager.getInstance().loadRewarded();
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int code, String error, boolean isNotReady) {
                _admobManagerCallback.onRewardedFailedToShowFullScreenContent(code, error, isNotReady);
                // Only a real show failure switches provider; isNotReady true means no AdMob ad
                // had loaded yet, so the target stays as it is.
                if (isNotReady == false) {
                    _rewardedTarget = APPLOVIN;
                    AppLovinManager.getInstance().loadRewarded();
                }
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _admobManagerCallback.onRewardedDismissedFullScreenContent();
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                _admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }
        });

        AdmobManager.getInstance().initialize(_activity);
        AdmobManager.getInstance().loadAll();


        // AppLovin events are passed straight through; a failure there triggers no further
        // fallback.
        AppLovinManager.getInstance().registerCallback(new AdmobManagerCallback() {
            @Override
            public void onInitializationComplete() {
                _admobManagerCallback.onInitializationComplete();
            }

            @Override
            public void onBannerFailedToLoad(int code, String error) {
                _admobManagerCallback.onBannerFailedToLoad(code, error);
            }

            @Override
            public void onBannerDisplayFailed(int code, String error) {
                _admobManagerCallback.onBannerDisplayFailed(code, error);
            }

            @Override
            public void onInterstitialFailedToLoad(int code, String error) {
                _admobManagerCallback.onInterstitialFailedToLoad(code, error);
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int code, String error) {
                _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(code, error);
            }

            @Override
            public void onRewardedFailedToLoad(int code, String error) {
                _admobManagerCallback.onRewardedFailedToLoad(code, error);
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int code, String error, boolean isNotReady) {
                _admobManagerCallback.onRewardedFailedToShowFullScreenContent(code, error, isNotReady);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                _admobManagerCallback.onRewardedDismissedFullScreenContent();
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                _admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }
        });

        AppLovinManager.getInstance().initialize(_activity);
    }

    /**
     * The target is read at call time, so a switch made by an earlier failure event takes effect
     * on the next show or hide.
     */
    public void showBanner() {
        if (_bannerTarget == ADMOB)
            AdmobManager.getInstance().showBanner();
        else
            AppLovinManager.getInstance().showBanner();
    }

    public void hideBanner() {
        if (_bannerTarget == ADMOB)
            AdmobManager.getInstance().hideBanner();
        else
            AppLovinManager.getInstance().hideBanner();
    }

    public void showInterstitial() {
        if (_interstitialTarget == ADMOB)
            AdmobManager.getInstance().showInterstitial();
        else
            AppLovinManager.getInstance().showInterstitial();
    }

    /**
     * While the target is still ADMOB and nothing has loaded, AdmobManager answers with its
     * delayed not-ready failure, which leaves the target unchanged.
     */
    public void showRewardedVideo() {
        if (_rewardedTarget == ADMOB)
            AdmobManager.getInstance().showRewardedVideo();
        else
            AppLovinManager.getInstance().showRewardedVideo();
    }
}
