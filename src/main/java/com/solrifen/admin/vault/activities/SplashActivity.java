/*
 * Starts Firebase Analytics, shows the splash layout for five seconds, then sets mOptionSelected
 * to 0 and opens PinActivity.
 */
package com.solrifen.admin.vault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.ConstantsFlags;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        FirebaseAnalytics.getInstance(this);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Option 0 makes PinActivity open IndexActivity after a successful unlock or
                // set-up.
                ConstantsFlags.mOptionSelected = 0;
                Intent i = new Intent(SplashActivity.this, PinActivity.class);
                startActivity(i);
            }
        }, 5000);


    }
}
