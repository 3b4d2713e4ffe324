// Stand-in for the AppLovin MAX SDK, which no registry here serves; not the real SDK.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /** A loaded banner holds a placeholder: a solid 320 x 50 dp bar with the word "Ad". */
    public void loadAd() {
        AppLovinSdk.answerLoad(MaxAdView.class, adUnitId, listener, () -> {
            float density = getResources().getDisplayMetrics().density;
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setTextColor(Color.BLACK);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(0xFF4FC3F7);
            addView(placeholder, new LayoutParams((int) (320 * density), (int) (50 * density)));
        });
    }

    /** A banner is displayed when it goes on screen; that is where a display failure shows. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLovinSdk.failsDisplay(MaxAdView.class, listener);
    }

    public void destroy() {
        removeAllViews();
    }
}
