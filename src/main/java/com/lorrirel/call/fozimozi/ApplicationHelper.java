/*
 * Gives every activity one way to put a banner into its ad container and to show an interstitial,
 * building a new ad object on each call.
 */
package com.lorrirel.call.fozimozi;

import android.app.Application;
import android.widget.RelativeLayout;

import ads.BannerAd;
import ads.InterstitialAd;

/**
 * The app's Application: every screen reaches the ad service through it.
 */
public class ApplicationHelper extends Application {

    /**
     * Puts a fresh banner into adLayout, replacing the one an earlier call put there.
     */
    public void loadBanner(RelativeLayout adLayout) {
        // Clearing first keeps one banner in the container however often this is called.
        adLayout.removeAllViews();
        adLayout.addView(new BannerAd(this));
    }

    public void showAd() {
        new InterstitialAd(this).show();
    }
}
