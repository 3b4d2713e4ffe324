/*
 * Wraps AppLovin MAX banner, interstitial and rewarded ads behind the same AdmobManagerCallback
 * events that the AdMob path uses, so the app gets one set of events whichever network serves.
 * initialize must run first, because it stores the activity that the load methods and the banner's
 * show and hide use. Each load method builds its format and starts one load. After a full-screen
 * ad is hidden, its listener starts the next load. The show methods only display an ad that is
 * already ready. Failures are passed on with the SDK's own code and message whenever a callback is
 * registered.
 */
package com.elmera.naxiaoxiaochanshiguan.applovin;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.elmera.naxiaoxiaochanshiguan.R;
import com.elmera.naxiaoxiaochanshiguan.admob.AdmobManagerCallback;

/**
 * The AppLovin MAX side of MainAdmobManager: a lazily created process-wide singleton, called from
 * the main thread. It loads a format only when MainAdmobManager asks, after AdMob failed it.
 */
public class AppLovinManager {
    /**
     * It is public so tests can reset it to null, after which getInstance builds a fresh manager.
     */
    public static AppLovinManager _instance;

    /**
     * Set by initialize; each ad is built with it, and R.id.web_frame is looked up through it.
     */
    private Activity _activity;
    /**
     * Null before loadBanner and again after a failed load; while it is null, showBanner and
     * hideBanner return at once.
     */
    private MaxAdView _adView;

    private MaxInterstitialAd _interstitialAd;

    /**
     * Comes from MaxRewardedAd.getInstance, so repeated loadRewarded calls with the same key reuse
     * one object and only replace its listener.
     */
    private MaxRewardedAd _rewardedAd;

    private String _bannerKey = "YOUR_APPLOVIN_BANNER_AD_UNIT_ID";
    private String _interstitialKey = "YOUR_APPLOVIN_INTERSTITIAL_AD_UNIT_ID";
    private String _rewardedKey = "YOUR_APPLOVIN_REWARDED_AD_UNIT_ID";

    /**
     * MainActivityTest asserts on log lines written under this tag.
     */
    private String TAG = "MainAdmob-AppLovinManager";

    /**
     * Null until registerCallback runs; each forward below checks it, so events before
     * registration are dropped.
     */
    private AdmobManagerCallback _admobManagerCallback  = null;

    public static AppLovinManager getInstance() {
        if (_instance == null)
            _instance = new AppLovinManager();
        return _instance;
    }

    /**
     * Replaces any earlier callback, so only one receiver gets events at a time.
     */
    public void registerCallback(AdmobManagerCallback admobManagerCallback) {
        _admobManagerCallback = admobManagerCallback;
    }

    /**
     * Stores the activity used for every ad, then initializes the SDK. Nothing is loaded here.
     */
    public void initialize(Activity activity) {
        _activity = activity;
        // The provider is set to "max" before initializeSdk, so the SDK starts in MAX mode.
        AppLovinSdk.getInstance(_activity).setMediationProvider("max");
        AppLovinSdk.getInstance(_activity).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                Log.i(TAG, "onSdkInitialized");
                // The app also gets onInitializationComplete from the AdMob side, so it hears this
                // event once for each SDK.
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onInitializationComplete();
            }
        });
    }

    public void loadBanner() {
        Log.i(TAG, "loadBanner");

        // Each call replaces _adView with a new view, so later hideBanner and showBanner calls act
        // only on this newest one.
        _adView = new MaxAdView(_bannerKey, _activity);
        _adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "bannerAd onAdLoaded");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i(TAG, "bannerAd onAdLoadFailed " + error.getMessage());
                // As on AdMob, a failed view comes off R.id.web_frame and is dropped.
                hideBanner();
                _adView.destroy();
                // With _adView null, showBanner and hideBanner do nothing until loadBanner runs
                // again.
                _adView = null;
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onBannerFailedToLoad(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "bannerAd onAdDisplayFailed " + error.getMessage());
                // A display failure keeps the view in place; only a load failure drops it.
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onBannerDisplayFailed(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdExpanded(MaxAd ad) {}

            @Override
            public void onAdCollapsed(MaxAd ad) {}
        });
        // The result comes back through the listener above, and showBanner can attach the view
        // before that happens.
        _adView.loadAd();
    }

    public void showBanner() {
        if (_adView == null)
            return;

        // The view is attached only when it has no parent, so repeated showBanner calls add it
        // once: two calls leave web_frame with one child.
        if (_adView.getParent() == null) {
            FrameLayout webContainer = _activity.findViewById(R.id.web_frame);

            // The banner keeps its own size and is pinned to the bottom centre of the frame.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER);

            webContainer.addView(_adView, layoutParams);
        }
    }

    public void hideBanner() {
        if (_adView == null)
            return;

        // The view is removed only when attached, so repeated hideBanner calls, or one before any
        // show, do nothing.
        if (_adView.getParent() != null) {
            FrameLayout webContainer = _activity.findViewById(R.id.web_frame);
            webContainer.removeView(_adView);
        }
    }

    public void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");

        // A new interstitial is built on each call; onAdHidden below reloads whatever
        // _interstitialAd holds at that moment.
        _interstitialAd = new MaxInterstitialAd(_interstitialKey, _activity);
        _interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "interstitialAd onAdLoaded");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i(TAG, "interstitialAd onAdLoadFailed " + error.getMessage());
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onInterstitialFailedToLoad(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "interstitialAd onAdDisplayFailed " + error.getMessage());
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "interstitialAd onAdHidden");
                // The next interstitial starts loading as soon as one closes, so a later
                // showInterstitial finds one ready once that load answers.
                _interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}
        });
        _interstitialAd.loadAd();
    }

    /**
     * When no ad is ready this only logs, as AdmobManager.showInterstitial does.
     */
    public void showInterstitial() {
        // isReady is false while a load is pending, after a failed load, and after a show, so a
        // second show right after the first reaches the log line.
        if (_interstitialAd != null && _interstitialAd.isReady()) {
            _interstitialAd.showAd();
        } else {
            Log.i(TAG, "Interstitial did not load");
        }
    }

    public void loadRewarded() {
        Log.i(TAG, "loadRewarded");

        _rewardedAd = MaxRewardedAd.getInstance(_rewardedKey, _activity);
        _rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                Log.i(TAG, "rewardedAd onAdLoaded");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                Log.i(TAG, "rewardedAd onAdLoadFailed " + error.getMessage());
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onRewardedFailedToLoad(error.getCode(), error.getMessage());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                Log.i(TAG, "rewardedAd onAdDisplayFailed " + error.getMessage());
                // isNotReady is false here because the SDK itself failed to display; the 1001
                // report in showRewardedVideo carries true.
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onRewardedFailedToShowFullScreenContent(error.getCode(), error.getMessage(), false);
            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                Log.i(TAG, "rewardedAd onUserRewarded");
                // The amount and label pass through unchanged: a reward of 5 "lives" reaches the
                // app as onUserEarnedReward(5, "lives").
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onUserEarnedReward(reward.getAmount(), reward.getLabel());
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                Log.i(TAG, "rewardedAd onAdHidden");
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onRewardedDismissedFullScreenContent();
                // This reloads the same unit for the next show; the result comes back through this
                // same listener.
                _rewardedAd.loadAd();
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}
        });
        _rewardedAd.loadAd();
    }

    /**
     * When no ad is ready, the caller hears of it as from AdmobManager: code 1001, isNotReady true.
     */
    public void showRewardedVideo() {
        // "Not ready" covers two cases: no loadRewarded yet, so _rewardedAd is null, or a load
        // that is still pending or has failed.
        if (_rewardedAd != null && _rewardedAd.isReady()) {
            _rewardedAd.showAd();
        } else {
            Log.i(TAG, "The rewarded ad wasn't ready yet.");
            if (_admobManagerCallback != null)
                _admobManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet.", true);
        }
    }
}
