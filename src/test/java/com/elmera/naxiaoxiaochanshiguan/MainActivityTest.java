/*
 * Runs the app end to end on Robolectric. Each test launches MainActivity, drives MainAdmobManager
 * and checks results through the log lines each class writes under its tag, mainly the
 * MainActivity callback's lines. The SDK settings for failing formats, fail code and message, and
 * reward are static. They are set before launch where the loads at launch must see them.
 * freshStart clears the singletons and failure sets before each test. Load answers are queued on
 * the main looper, so idle() lets pending loads, such as the reload after a show, complete.
 */
package com.elmera.naxiaoxiaochanshiguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.elmera.naxiaoxiaochanshiguan.admob.AdmobManager;
import com.elmera.naxiaoxiaochanshiguan.admob.MainAdmobManager;
import com.elmera.naxiaoxiaochanshiguan.applovin.AppLovinManager;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.rewarded.RewardedAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/** The app as it starts: MainActivity, MainAdmobManager and both SDK stand-ins, on Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Expected twice at launch, once for each SDK.
     */
    private static final String INIT = "onInitializationComplete";
    /**
     * The exact line MainActivity logs for a rewarded show with nothing ready: code 1001 and
     * isNotReady true.
     */
    private static final String NOT_READY = "onRewardedFailedToShowFullScreenContent 1001 The rewarded ad wasn't ready yet. true";

    @Before
    public void freshStart() {
        // Clearing the singletons and the static failure sets makes each test start fresh; the
        // reward and fail values are not reset, so a test that depends on them sets them itself.
        MainAdmobManager._instance = null;
        AdmobManager._instance = null;
        AppLovinManager._instance = null;
        MobileAds.failingLoads.clear();
        MobileAds.failingShows.clear();
        AppLovinSdk.failingLoads.clear();
        AppLovinSdk.failingShows.clear();
    }

    private static MainActivity launch() {
        // setup() runs create, start, resume and visible, so onCreate has already started the ad
        // layer when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainAdmobManager ads() {
        return MainAdmobManager.getInstance();
    }

    /**
     * Returns the message text of each line logged under the tag, in the order logged.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** What reached the app's own AdmobManagerCallback, which logs each event. */
    private static List<String> events() {
        return logs("MainActivity");
    }

    private static int count(List<String> lines, String line) {
        return Collections.frequency(lines, line);
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, which include the SDKs' load answers.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsWebFrameInitializesBothSdksAndLoadsAdmob() {
        MainActivity activity = launch();

        assertTrue(activity.findViewById(R.id.web_frame) instanceof FrameLayout);
        // Both SDKs report initialization at launch, and nothing else reaches the app before any
        // show.
        assertEquals(List.of(INIT, INIT), events());
        assertTrue(logs("MainAdmob-AdmobManager").containsAll(List.of(
                "bannerAd onAdLoaded", "interstitialAd onAdLoaded", "RewardedAd onAdLoaded onAdLoaded")));
    }

    @Test
    public void bannerShowsOnceAtBottomCentreAndHides() {
        // Showing and hiding before any activity or banner exists must be ignored for the test to
        // go on.
        ads().showBanner();
        ads().hideBanner();
        FrameLayout webFrame = launch().findViewById(R.id.web_frame);

        ads().showBanner();
        ads().showBanner();
        assertEquals(1, webFrame.getChildCount());
        AdView banner = (AdView) webFrame.getChildAt(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // A loaded banner holds one child, its placeholder bar.
        assertEquals(1, banner.getChildCount());

        ads().hideBanner();
        assertEquals(0, webFrame.getChildCount());
    }

    @Test
    public void interstitialShowsThenTheNextOneLoads() {
        launch();

        ads().showInterstitial();
        assertEquals(List.of("interstitialAd The ad was shown.", "interstitialAd The ad was dismissed."), logs("TAG"));
        ads().showInterstitial();
        // The shown ad is used up and its reload is still queued, so the second show finds nothing
        // ready.
        assertTrue(logs("MainAdmob-AdmobManager").contains("Interstitial did not load"));
        idle();
        // The reload answers only after idle: the load at launch plus this one make two.
        assertEquals(2, count(logs("MainAdmob-AdmobManager"), "interstitialAd onAdLoaded"));
    }

    @Test
    public void rewardedPaysTheSetRewardUnchangedAndTheNextOneLoads() {
        // The reward is set before launch, so the ad shown below pays it.
        MobileAds.rewardAmount = 7;
        MobileAds.rewardType = "gems";
        launch();

        ads().showRewardedVideo();
        // The reward comes before the dismiss event, with 7 and "gems" passed through unchanged.
        assertEquals(List.of(INIT, INIT, "onUserEarnedReward 7 gems", "onRewardedDismissedFullScreenContent"), events());
        idle();
        assertEquals(2, count(logs("MainAdmob-AdmobManager"), "RewardedAd onAdLoaded onAdLoaded"));
    }

    @Test
    public void rewardedWithNoneLoadedReports1001LaterAndStaysOnAdmob() throws InterruptedException {
        launch();
        // This first show uses up the ad loaded at launch; its reload is queued but has not run
        // yet.
        ads().showRewardedVideo();

        ads().showRewardedVideo();
        // The not-ready report is not delivered at once: it is missing right after the call, and
        // the loop below waits up to 200 × 10 ms = 2 s for it.
        assertFalse(events().contains(NOT_READY));
        for (int i = 0; i < 200 && !events().contains(NOT_READY); i++)
            Thread.sleep(10);
        assertTrue(events().contains(NOT_READY));

        idle();
        // After idle the reloaded AdMob ad shows, giving a second dismiss. AppLovin never loads a
        // rewarded ad, because a not-ready show does not switch networks.
        ads().showRewardedVideo();
        assertEquals(2, count(events(), "onRewardedDismissedFullScreenContent"));
        assertFalse(logs("MainAdmob-AppLovinManager").contains("loadRewarded"));
    }

    @Test
    public void admobLoadAndShowFailuresReachTheAppWithTheirCodeAndMessage() {
        // The rewarded load at launch fails with 3 "No fill.", while the interstitial loads and
        // then fails when shown.
        MobileAds.failingLoads.add(RewardedAd.class);
        MobileAds.failingShows.add(InterstitialAd.class);
        MobileAds.failCode = 3;
        MobileAds.failMessage = "No fill.";
        launch();

        // These are changed after launch so the show failure carries 4 and "Show failed.", which
        // sets it apart from the load failure.
        MobileAds.failCode = 4;
        MobileAds.failMessage = "Show failed.";
        ads().showInterstitial();
        assertEquals(List.of(INIT, INIT, "onRewardedFailedToLoad 3 No fill.",
                "onInterstitialFailedToShowFullScreenContent 4 Show failed."), events());
    }

    @Test
    public void failedAdmobBannerLeavesWebFrameAndTheNextShowBannerIsAppLovins() {
        MobileAds.failingLoads.add(AdView.class);
        MobileAds.failCode = 3;
        MobileAds.failMessage = "No fill.";
        // create() alone runs onCreate but leaves the banner load unanswered, so the banner can be
        // attached first.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        FrameLayout webFrame = controller.get().findViewById(R.id.web_frame);
        ads().showBanner();
        assertEquals(1, webFrame.getChildCount());

        controller.start().resume().visible();
        // Moving the lifecycle on lets the queued load answer; the failed banner is then taken off
        // web_frame.
        assertEquals(0, webFrame.getChildCount());
        assertEquals(List.of(INIT, INIT, "onBannerFailedToLoad 3 No fill."), events());

        // The AdMob failure made the banner fall back to AppLovin, so this showBanner attaches a
        // MAX view.
        ads().showBanner();
        assertTrue(webFrame.getChildAt(0) instanceof MaxAdView);
        ads().hideBanner();
        assertEquals(0, webFrame.getChildCount());
    }

    @Test
    public void appLovinShowsTheInterstitialAndPaysTheSetRewardAfterFallback() {
        // Both full-screen formats fail on AdMob at launch, so MainAdmobManager falls back to
        // AppLovin for them.
        MobileAds.failingLoads.addAll(List.of(InterstitialAd.class, RewardedAd.class));
        AppLovinSdk.rewardAmount = 5;
        AppLovinSdk.rewardLabel = "lives";
        launch();

        ads().showInterstitial();
        ads().showRewardedVideo();
        // This AppLovin onAdHidden line shows that the MAX interstitial was shown and closed.
        assertTrue(logs("MainAdmob-AppLovinManager").contains("interstitialAd onAdHidden"));
        assertEquals(List.of("onUserEarnedReward 5 lives", "onRewardedDismissedFullScreenContent"),
                events().subList(events().size() - 2, events().size()));
        idle();
        // The fallback load at launch plus the reload from onAdHidden make two.
        assertEquals(2, count(logs("MainAdmob-AppLovinManager"), "interstitialAd onAdLoaded"));
    }

    @Test
    public void appLovinFailuresReachTheAppAndTheFormatsStayOnAppLovin() {
        MobileAds.failingLoads.addAll(List.of(AdView.class, InterstitialAd.class, RewardedAd.class));
        // On AppLovin the interstitial fails to load, while the banner and the rewarded ad load
        // but fail on display.
        AppLovinSdk.failingLoads.add(MaxInterstitialAd.class);
        AppLovinSdk.failingShows.addAll(List.of(MaxAdView.class, MaxRewardedAd.class));
        AppLovinSdk.failCode = 204;
        AppLovinSdk.failMessage = "No fill";
        launch();
        // The AppLovin load failure reaches the app during launch with its own code and message.
        assertTrue(events().contains("onInterstitialFailedToLoad 204 No fill"));

        // The banner's display failure fires when the MAX view is attached to the window.
        ads().showBanner();
        ads().showInterstitial();
        ads().showRewardedVideo();
        // The first show fails on display with isNotReady false and also clears readiness, so the
        // second show reports 1001 not ready.
        ads().showRewardedVideo();
        assertEquals(List.of("onBannerDisplayFailed 204 No fill",
                "onRewardedFailedToShowFullScreenContent 204 No fill false", NOT_READY),
                events().subList(events().size() - 3, events().size()));
        // The interstitial never loaded on AppLovin, so showInterstitial only logs.
        assertTrue(logs("MainAdmob-AppLovinManager").contains("Interstitial did not load"));
    }
}
