/*
 * Shows a four-digit PIN pad and handles each completed entry in one of two modes, chosen by
 * whether a passcode is already stored. With no stored passcode, the first entry is held in memory
 * and the second must match it before it is saved. With a stored passcode, the entry is compared
 * against it. On success the global ConstantsFlags.mOptionSelected picks which screen to open. The
 * flag mConfirmpassword and the field mfirstpasscode carry state from one onComplete call to the
 * next.
 */
package com.solrifen.admin.vault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;
import com.solrifen.admin.vault.DemoApplication;
import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.ConstantsFlags;
import com.solrifen.admin.vault.Utils.PreferencesClass;
import com.solrifen.admin.vault.ads.AdIntegration;
import com.solrifen.admin.vault.applock.utils.PrefManager;

public class PinActivity extends AdIntegration {
    public static final String TAG = "PinLockView";
    /**
     * Stored passcode; a length of zero means none has been set yet. It is read again on every
     * completed entry.
     */
    String passcode;
    private PinLockView mPinLockView;
    private IndicatorDots mIndicatorDots;
    TextView tv_note;
    TextView tv_forgot_password;
    PreferencesClass preferencesClass;
    /**
     * First entry held during set-up until the confirming entry arrives; cleared to an empty
     * string after either outcome.
     */
    String mfirstpasscode;
    /**
     * False means the next complete PIN is a first entry; true means it is the confirmation.
     */
    boolean mConfirmpassword = false;
    Animation animShake;
    LinearLayout layout_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so these two calls stay above
        // it.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pin);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(PinActivity.this,layout_banner);
        animShake = AnimationUtils.loadAnimation(PinActivity.this, R.anim.shake);
        mPinLockView = findViewById(R.id.pin_lock_view);
        mIndicatorDots = findViewById(R.id.indicator_dots);
        tv_note = findViewById(R.id.tv_note);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        preferencesClass = new PreferencesClass(PinActivity.this);
        // Initial read only; onComplete re-reads the preference, so this value is not relied on
        // for the check.
        passcode = preferencesClass.getUserPincode();
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PinActivity.this, PasswordRecoveryActivity.class));
            }
        });
        // The dots fill as digits are typed, and with a length of 4 onComplete fires on the fourth
        // digit.
        mPinLockView.attachIndicatorDots(mIndicatorDots);
        mPinLockView.setPinLockListener(mPinLockListener);
        mPinLockView.setPinLength(4);
        mPinLockView.setTextColor(ContextCompat.getColor(this, R.color.white));
        mIndicatorDots.setIndicatorType(IndicatorDots.IndicatorType.FILL_WITH_ANIMATION);
    }

    private PinLockListener mPinLockListener = new PinLockListener() {
        @Override
        public void onComplete(String pin) {
            Log.d(TAG, "Pin complete");
            // Re-reading here means a passcode saved during set-up is used for the very next entry
            // without restarting the screen.
            passcode = preferencesClass.getUserPincode();
            // No passcode stored yet: first entry sets it, second entry confirms it
            if (passcode.length() == 0) {
                if (!mConfirmpassword) {
                    // Example: entering 1234 stores it here, clears the pad and asks for
                    // confirmation; the next entry of 1234 saves it, while 1243 fails the match.
                    mfirstpasscode = pin;
                    mPinLockView.resetPinLockView();
                    tv_note.setText("Confirm your passcode");
                    mConfirmpassword = true;
                    tv_note.clearAnimation();

                } else if (mConfirmpassword) {
                    if (mfirstpasscode.equals(pin)) {
                        preferencesClass.setUserPincode(pin);
                        // Records the lock type string "tp" through PrefManager alongside the
                        // saved PIN.
                        new PrefManager(getApplicationContext()).set_ActiveLock("tp");
                        tv_note.setText("Passcode added successfully");
                        mfirstpasscode = "";
                        mPinLockView.resetPinLockView();
                        tv_note.clearAnimation();
                        // Values 0 to 3 each open one screen; any other value starts nothing and
                        // the pad stays shown. The interstitial ad is shown only here, after
                        // set-up with option 0, not after a normal unlock.
                        if (ConstantsFlags.mOptionSelected == 0) {
                            startActivity(new Intent(PinActivity.this, IndexActivity.class));
                            DemoApplication.showInterstialAd();
                        } else if (ConstantsFlags.mOptionSelected == 1) {
                            startActivity(new Intent(PinActivity.this, PhotosLockActivity.class));
                        } else if (ConstantsFlags.mOptionSelected == 2) {
                            startActivity(new Intent(PinActivity.this, VideosLockActivity.class));
                        } else if (ConstantsFlags.mOptionSelected == 3) {
                            startActivity(new Intent(PinActivity.this, SelectSmsActivity.class));
                        }
                    } else {
                        // A mismatch discards the first entry, so the user must type both entries
                        // again.
                        mfirstpasscode = "";
                        mPinLockView.resetPinLockView();
                        tv_note.setText("Password does not match");
                        tv_note.startAnimation(animShake);
                    }
                    // Runs after both match and mismatch, so the next entry is always treated as a
                    // new first entry.
                    mConfirmpassword = false;
                }
            } else {
                // Unlock path: the stored passcode is compared with the full four-digit entry.
                if (passcode.equals(pin)) {
                    mPinLockView.resetPinLockView();
                    tv_note.clearAnimation();
                    if (ConstantsFlags.mOptionSelected == 0) {
                        startActivity(new Intent(PinActivity.this, IndexActivity.class));
                    } else if (ConstantsFlags.mOptionSelected == 1) {
                        startActivity(new Intent(PinActivity.this, PhotosLockActivity.class));
                    } else if (ConstantsFlags.mOptionSelected == 2) {
                        startActivity(new Intent(PinActivity.this, VideosLockActivity.class));
                    } else if (ConstantsFlags.mOptionSelected == 3) {
                        startActivity(new Intent(PinActivity.this, SelectSmsActivity.class));
                    }
                } else {
                    // A wrong PIN clears the pad and shakes the note. Nothing here counts or
                    // limits attempts.
                    tv_note.setText("Wrong password entered");
                    mPinLockView.resetPinLockView();
                    tv_note.startAnimation(animShake);
                }
            }
        }

        @Override
        public void onEmpty() {
            Log.d(TAG, "Pin empty");
        }

        @Override
        public void onPinChange(int pinLength, String intermediatePin) {
            Log.d(TAG, "Pin changed, new length " + pinLength);
        }
    };
}
