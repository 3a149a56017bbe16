/*
 * Home screen with four buttons. Photos, videos and messages set a screen number and open the
 * passcode screen, while recovery goes straight to choosing a recovery word.
 */
package com.solrifen.admin.vault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.ConstantsFlags;
import com.solrifen.admin.vault.ads.AdIntegration;

/**
 * Home screen. Each entry records its screen in ConstantsFlags.mOptionSelected and asks for the
 * passcode, which then opens that screen.
 */
public class IndexActivity extends AdIntegration implements View.OnClickListener {
    LinearLayout layout_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(IndexActivity.this, layout_banner);
        findViewById(R.id.btn_photos).setOnClickListener(this);
        findViewById(R.id.btn_videos).setOnClickListener(this);
        findViewById(R.id.btn_messages).setOnClickListener(this);
        findViewById(R.id.btn_recovery).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The number stays in a static field, so it is still set when PinActivity reads it after
        // the passcode.
        switch (view.getId()) {
            case R.id.btn_photos:
                ConstantsFlags.mOptionSelected = 1;
                break;
            case R.id.btn_videos:
                ConstantsFlags.mOptionSelected = 2;
                break;
            case R.id.btn_messages:
                ConstantsFlags.mOptionSelected = 3;
                break;
            // Opens the recovery screen in set-word mode without asking for the passcode, and
            // returns so that the passcode screen isn't started as well.
            case R.id.btn_recovery:
                startActivity(new Intent(this, PasswordRecoveryActivity.class)
                        .putExtra(PasswordRecoveryActivity.EXTRA_SET_WORD, true));
                return;
        }
        startActivity(new Intent(this, PinActivity.class));
    }
}
