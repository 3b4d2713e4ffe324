/*
 * Sets up the launcher screen and connects the app to the ad layer. Each ad event that
 * MainAdmobManager passes on is only written to the log under the "MainActivity" tag.
 * MainActivityTest reads that tag as its record of what reached the app. No state is kept here;
 * the only required order is the one the existing comment gives.
 */
package com.elmera.naxiaoxiaochanshiguan;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.elmera.naxiaoxiaochanshiguan.admob.AdmobManagerCallback;
import com.elmera.naxiaoxiaochanshiguan.admob.MainAdmobManager;

/**
 * The launcher activity: shows the layout that holds R.id.web_frame and starts the ad layer.
 */
public class MainActivity extends Activity {
    /**
     * MainActivityTest reads this tag back through events(), so renaming it breaks those tests.
     */
    private String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout holds R.id.web_frame, which the ad managers later look up to attach and
        // remove the banner.
        setContentView(R.layout.activity_main);

        // registerCallback first: MainAdmobManager forwards to it without a null check.
        MainAdmobManager.getInstance().registerCallback(new AdmobManagerCallback() {
            @Override
            public void onInitializationComplete() {
                // This line can appear more than once: at launch the test expects it once for each
                // SDK.
                Log.i(TAG, "onInitializationComplete");
            }

            @Override
            public void onBannerFailedToLoad(int errCode, String errMessage) {
                Log.i(TAG, "onBannerFailedToLoad " + errCode + " " + errMessage);
            }

            @Override
            public void onBannerDisplayFailed(int errCode, String errMessage) {
                Log.i(TAG, "onBannerDisplayFailed " + errCode + " " + errMessage);
            }

            @Override
            public void onInterstitialFailedToLoad(int errCode, String errMessage) {
                Log.i(TAG, "onInterstitialFailedToLoad " + errCode + " " + errMessage);
            }

            @Override
            public void onInterstitialFailedToShowFullScreenContent(int errCode, String errMessage) {
                Log.i(TAG, "onInterstitialFailedToShowFullScreenContent " + errCode + " " + errMessage);
            }

            @Override
            public void onRewardedFailedToLoad(int errCode, String errMessage) {
                Log.i(TAG, "onRewardedFailedToLoad " + errCode + " " + errMessage);
            }

            @Override
            public void onRewardedFailedToShowFullScreenContent(int errCode, String errMessage, boolean isNotReady) {
                // isNotReady is true for AppLovinManager's 1001 report, made when no ad is ready,
                // and false when the SDK itself failed to display.
                Log.i(TAG, "onRewardedFailedToShowFullScreenContent " + errCode + " " + errMessage + " " + isNotReady);
            }

            @Override
            public void onRewardedDismissedFullScreenContent() {
                Log.i(TAG, "onRewardedDismissedFullScreenContent");
            }

            @Override
            public void onUserEarnedReward(int rewardAmount, String rewardType) {
                // The amount and type arrive as the SDK reported them, so a reward of 7 "gems"
                // logs as "onUserEarnedReward 7 gems".
                Log.i(TAG, "onUserEarnedReward " + rewardAmount + " " + rewardType);
            }
        });
        // At launch the test sees both SDKs report initialization and AdMob load its banner,
        // interstitial and rewarded ads.
        MainAdmobManager.getInstance().initialize(this);
    }
}
