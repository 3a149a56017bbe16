/*
 * Creates one interstitial for the whole process when the app starts and requests an ad for it at
 * once. Any screen can later call showInterstialAd, which shows it only after loading has finished
 * and does nothing otherwise.
 */
package com.solrifen.admin.vault;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class DemoApplication extends Application {
    private static InterstitialAd mInterstitialAd;

    @Override
    public void onCreate() {
        super.onCreate();
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial when one has loaded.
     */
    public static void showInterstialAd() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
