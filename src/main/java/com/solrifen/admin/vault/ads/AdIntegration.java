/*
 * Base activity for screens with a banner: showAdd builds a banner view, adds it to the given
 * layout and then requests an ad for it.
 */
package com.solrifen.admin.vault.ads;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Base of the screens that show a banner.
 */
public class AdIntegration extends AppCompatActivity {

    public void showAdd(Activity activity, LinearLayout layout) {
        AdView adView = new AdView(activity);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
