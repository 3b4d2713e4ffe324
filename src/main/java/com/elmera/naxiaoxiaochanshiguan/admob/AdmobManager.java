/*
 * Wraps the Google Mobile Ads SDK for one activity, holding one reference each to a banner view,
 * an interstitial and a rewarded ad. The shared instance is set up with registerCallback, then
 * initialize, then loadAll; the show and hide methods then use whatever ad is currently held. A
 * load or show failure clears the held ad, is reported through the registered
 * AdmobManagerCallback, and may schedule a reload on the main looper 5 seconds later, limited by
 * per-format retry counters that reset on each successful load. Interstitial and rewarded ads
 * reload themselves once dismissed, and the banner is shown by attaching its view to the web_frame
 * container.
 */
package com.elmera.naxiaoxiaochanshiguan.admob;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.safedk.android.internal.special.SpecialsBridge;
import com.elmera.naxiaoxiaochanshiguan.R;

import java.util.Timer;
import java.util.TimerTask;

public class AdmobManager {
    /**
     * Set lazily by getInstance; being public, it can also be read or replaced directly.
     */
    public static AdmobManager _instance;

    /**
     * Host activity from initialize, used as the ad context and to find web_frame, so initialize
     * must run before any load, show or hide.
     */
    private Activity _activity;
    /**
     * Current banner view; null before loadBanner and again after a failed load destroys it.
     */
    private AdView _adView;

    /**
     * Interstitial ready to show; null until a load succeeds and again once it is dismissed or
     * fails to show.
     */
    private InterstitialAd _interstitialAd;

    /**
     * Rewarded ad ready to show; while it is non-null, loadRewarded does not start another load.
     */
    private RewardedAd _rewardedAd;

    /**
     * Ad unit ids; a null or empty id makes loadAll and the matching load method skip that format.
     */
    private String _bannerKey = "YOUR_BANNER_AD_UNIT_ID";
    private String _interstitialKey = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private String _rewardedKey = "YOUR_REWARDED_AD_UNIT_ID";
    /**
     * Failures counted since the last successful load of each format, reset to 0 in onAdLoaded.
     */
    private int _bannerRetryCounter = 0;
    private int _interstitialRetryCounter = 0;
    private int _rewardedRetryCounter = 0;
    /**
     * A delayCall method posts a reload only while the incremented counter stays below its limit;
     * with 1, the first failure takes the counter to 1, 1 >= 1, so no reload is posted.
     */
    private int _bannerRetryMaxCount = 1;
    private int _interstitialRetryMaxCount = 1;
    private int _rewardedRetryMaxCount = 1;

    private String TAG = "MainAdmob-AdmobManager";

    /**
     * Receiver of load, show and reward events; every use here checks it for null, so running
     * without one is allowed.
     */
    private AdmobManagerCallback _admobManagerCallback  = null;

    public static AdmobManager getInstance() {
        if (_instance == null)
            _instance = new AdmobManager();
        return _instance;
    }

    /**
     * Replaces any earlier callback; register before initialize or the initialization event goes
     * nowhere.
     */
    public void registerCallback(AdmobManagerCallback admobManagerCallback) {
        _admobManagerCallback = admobManagerCallback;
    }

    /**
     * Stores the activity and starts SDK initialization; the SDK listener is empty, so
     * onInitializationComplete is reported straight after MobileAds.initialize is called, not from
     * the SDK's completion event.
     */
    public void initialize(Activity activity) {
        _activity = activity;
        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(_activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        if (_admobManagerCallback != null)
            _admobManagerCallback.onInitializationComplete();
    }

    /**
     * Requests each format whose id is set, in the order banner, interstitial, rewarded; every
     * load completes asynchronously.
     */
    public void loadAll() {
        if (_bannerKey != null && !"".equals(_bannerKey))
            loadBanner();
        if (_interstitialKey != null && !"".equals(_interstitialKey))
            loadInterstitial();
        if (_rewardedKey != null && !"".equals(_rewardedKey))
            loadRewarded();
    }

    /**
     * Builds a fresh transparent BANNER-size AdView on each call, replacing any earlier reference,
     * and starts loading it; the view is not attached until showBanner.
     */
    private void loadBanner() {
        Log.i(TAG, "loadBanner");

        if (_bannerKey == null || "".equals(_bannerKey)) {
            Log.i(TAG, "loadBanner _bannerKey = null");
            return;
        }

        _adView = new AdView(_activity);
        _adView.setAdSize(AdSize.BANNER);
        _adView.setAdUnitId(_bannerKey);
        _adView.setBackgroundColor(Color.TRANSPARENT);

        _adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(TAG, "bannerAd onAdLoaded");
                // Clearing the count on success gives later failures the full retry budget again.
                _bannerRetryCounter = 0;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, "bannerAd onAdFailedToLoad " + loadAdError.getMessage());
                // Detach from web_frame before destroying, so the container does not keep a
                // destroyed view.
                if (_adView.getParent() != null) {
                    FrameLayout webContainer = _activity.findViewById(R.id.web_frame);
                    webContainer.removeView(_adView);
                }
                _adView.destroy();
                // With the reference null, showBanner and hideBanner do nothing until a reload
                // builds a new view.
                _adView = null;

                if (_admobManagerCallback != null)
                    _admobManagerCallback.onBannerFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());

                delayCallLoadBanner();
            }

            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        _adView.loadAd(adRequest);
    }

    /**
     * Counts this failure and, if still below the limit, rebuilds and reloads the banner 5000 ms
     * later on the main thread; with a limit of 3, failures one and two post reloads (counter 1,
     * 2) and the third reaches 3 and stops.
     */
    private void delayCallLoadBanner() {
        if (++_bannerRetryCounter >= _bannerRetryMaxCount)
            return;

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "delayCallLoadBanner");
                loadBanner();
            }
        }, 5000);
    }

    /**
     * Attaches the banner only when one exists and has no parent, so repeated calls never add it
     * twice; it goes bottom-centre at wrap-content size in web_frame, which the activity layout
     * must contain.
     */
    public void showBanner() {
        if (_adView == null)
            return;

        if (_adView.getParent() == null)
        {
            FrameLayout webContainer = _activity.findViewById(R.id.web_frame);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER);

            webContainer.addView(_adView, layoutParams);
        }
    }

    /**
     * Detaches the view but keeps it, so a later showBanner can reattach it without a new load.
     */
    public void hideBanner() {
        if (_adView == null)
            return;

        if (_adView.getParent() != null) {
            FrameLayout webContainer = _activity.findViewById(R.id.web_frame);
            webContainer.removeView(_adView);
        }
    }

    /**
     * Starts an asynchronous load; the ad is kept only on success, and its full-screen callback is
     * installed at that point so each shown ad reports back here.
     */
    private void loadInterstitial() {
        Log.i(TAG, "loadInterstitial");

        if (_interstitialKey == null || "".equals(_interstitialKey)) {
            Log.i(TAG, "loadInterstitial _interstitialKey = null");
            return;
        }

        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(_activity,_interstitialKey, adRequest, new InterstitialAdLoadCallback() {
              @Override
              public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                  _interstitialAd = interstitialAd;
                  Log.i(TAG, "interstitialAd onAdLoaded");
                  _interstitialRetryCounter = 0;
                  interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                      @Override
                      public void onAdDismissedFullScreenContent() {
                          // Called when fullscreen content is dismissed.
                          // Make sure to set your reference to null so you don't
                          // show it a second time.
                          _interstitialAd = null;
                          Log.d("TAG", "interstitialAd The ad was dismissed.");
                          // A dismissed ad cannot be shown again, so a new one is loaded at once,
                          // outside the retry counter.
                          loadInterstitial();
                      }

                      @Override
                      public void onAdFailedToShowFullScreenContent(AdError adError) {
                          // Called when fullscreen content failed to show.
                          // Make sure to set your reference to null so you don't
                          // show it a second time.
                          _interstitialAd = null;
                          Log.d("TAG", "interstitialAd The ad failed to show.");
                          if (_admobManagerCallback != null)
                              _admobManagerCallback.onInterstitialFailedToShowFullScreenContent(adError.getCode(), adError.getMessage());
                          // A show failure uses the same counter as load failures, so both draw on
                          // one retry budget.
                          delayCallLoadInterstitial();
                      }

                      @Override
                      public void onAdShowedFullScreenContent() {
                          // Called when fullscreen content is shown.
                          Log.d("TAG", "interstitialAd The ad was shown.");
                      }
                  });
              }
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.i(TAG, "interstitialAd onAdFailedToLoad " + loadAdError.getMessage());
                _interstitialAd = null;
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onInterstitialFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());

                delayCallLoadInterstitial();
            }
        });
    }

    /**
     * Same rule as the banner: the counter is incremented first, and a reload is posted after 5000
     * ms only while it stays below _interstitialRetryMaxCount.
     */
    private void delayCallLoadInterstitial() {
        if (++_interstitialRetryCounter >= _interstitialRetryMaxCount)
            return;

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "delayCallLoadInterstitial");
                loadInterstitial();
            }
        }, 5000);
    }

    /**
     * Shows the held interstitial through the bridge call; with none loaded it only logs, and no
     * callback is sent.
     */
    public void showInterstitial() {
        if (_interstitialAd != null) {
            SpecialsBridge.interstitialAdShow(_interstitialAd, _activity);
        } else {
            Log.i(TAG, "Interstitial did not load");
        }
    }

    /**
     * Loads only when no rewarded ad is held, so a call while one is ready does nothing.
     */
    private void loadRewarded() {
        Log.i(TAG, "loadRewarded");

        if (_rewardedKey == null || "".equals(_rewardedKey)) {
            Log.i(TAG, "loadRewarded _rewardedKey = null");
            return;
        }

        if (_rewardedAd == null) {

            AdRequest adRequest = new AdRequest.Builder().build();
            RewardedAd.load(_activity, _rewardedKey, adRequest, new RewardedAdLoadCallback() {
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Handle the error.
                    Log.d(TAG, "RewardedAd onAdFailedToLoad " + loadAdError.getMessage());
                    _rewardedAd = null;
                    if (_admobManagerCallback != null)
                        _admobManagerCallback.onRewardedFailedToLoad(loadAdError.getCode(), loadAdError.getMessage());

                    delayCallLoadRewarded();
                }

                @Override
                public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                    _rewardedAd = rewardedAd;
                    Log.d(TAG, "RewardedAd onAdLoaded onAdLoaded");
                    _rewardedRetryCounter = 0;
                }
            });
        }
    }

    /**
     * Same retry rule as the other formats, using the rewarded counter and limit.
     */
    private void delayCallLoadRewarded() {
        if (++_rewardedRetryCounter >= _rewardedRetryMaxCount)
            return;

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "delayCallLoadRewarded");
                loadRewarded();
            }
        }, 5000);
    }

    /**
     * Shows the held rewarded ad, or, when none is ready, reports a failure with code 1001 and
     * isNotReady set to true.
     */
    public void showRewardedVideo() {

        if (_rewardedAd == null) {
            if (_admobManagerCallback != null) {
                // The not-ready failure is delivered 100 ms later on the Timer's own thread, not
                // the caller's; the timer cancels itself after its single run.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        timer.cancel();
                        _admobManagerCallback.onRewardedFailedToShowFullScreenContent(1001, "The rewarded ad wasn't ready yet.", true);
                    }
                }, 100);
            }
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            return;
        }

        // Installed before showing so that both dismissal and show failure clear _rewardedAd; a
        // dismissal reloads at once, while a failure goes through the retry limit.
        _rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Called when ad is shown.
                Log.d(TAG, "RewardedAd onAdShowedFullScreenContent onAdShowedFullScreenContent");
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                // Called when ad fails to show.
                Log.d(TAG, "RewardedAd onAdFailedToShowFullScreenContent onAdFailedToShowFullScreenContent");
                _rewardedAd = null;
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onRewardedFailedToShowFullScreenContent(adError.getCode(), adError.getMessage(), false);

                delayCallLoadRewarded();
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                // Clear the reference so the same ad is not shown a second time.
                _rewardedAd = null;
                Log.d(TAG, "RewardedAd onAdDismissedFullScreenContent onAdDismissedFullScreenContent");
                // The reload starts before the dismissal is reported, so the listener hears of it
                // with a new load already under way.
                loadRewarded();
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onRewardedDismissedFullScreenContent();
            }
        });
        // Amount and type are passed on unchanged from the RewardItem; this listener is separate
        // from the dismissal path, so reward and dismissal arrive as two events.
        SpecialsBridge.rewardedAdShow(_rewardedAd, _activity, new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                // Handle the reward.
                Log.d(TAG, "The user earned the reward.");
                int rewardAmount = rewardItem.getAmount();
                String rewardType = rewardItem.getType();
                if (_admobManagerCallback != null)
                    _admobManagerCallback.onUserEarnedReward(rewardAmount, rewardType);
            }
        });
    }
}
