/*
 * Runs in one of two modes chosen by a boolean extra, sharing one text field, one OK button and
 * one note line that reports each outcome. In set mode, OK saves the trimmed word. In reset mode,
 * it compares the trimmed word with the stored one and, on a match, empties the passcode.
 */
package com.solrifen.admin.vault.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.PreferencesClass;
import com.solrifen.admin.vault.ads.AdIntegration;

/**
 * Opened from IndexActivity with EXTRA_SET_WORD, it stores the recovery word. Opened from the lock
 * screen, it clears the passcode only when the stored word is typed, so that PinActivity sets a
 * new one.
 */
public class PasswordRecoveryActivity extends AdIntegration {
    public static final String EXTRA_SET_WORD = "set_word";
    TextView tv_recovery_note;
    EditText et_recovery_word;
    PreferencesClass preferencesClass;
    boolean mSetWord;
    LinearLayout layout_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_recovery);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(PasswordRecoveryActivity.this, layout_banner);
        preferencesClass = new PreferencesClass(PasswordRecoveryActivity.this);
        // A missing extra means reset mode, so any screen that opens this without the extra gets
        // the reset behaviour.
        mSetWord = getIntent().getBooleanExtra(EXTRA_SET_WORD, false);
        tv_recovery_note = findViewById(R.id.tv_recovery_note);
        et_recovery_word = findViewById(R.id.et_recovery_word);
        tv_recovery_note.setText(mSetWord ? "Choose a recovery word" : "Enter your recovery word to reset the passcode");
        findViewById(R.id.btn_recovery_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed in both modes, so " cat " is saved as "cat" and later matches "cat"
                // typed without spaces.
                String word = et_recovery_word.getText().toString().trim();
                String stored = preferencesClass.getRecoveryWord();
                // Order matters here. Reset mode with nothing stored fails before the input is
                // looked at, and empty input is refused in both modes, so "" is never saved as a
                // word.
                if (!mSetWord && stored.length() == 0) {
                    tv_recovery_note.setText("No recovery word was set");
                } else if (word.length() == 0) {
                    tv_recovery_note.setText("Enter the recovery word");
                } else if (mSetWord) {
                    preferencesClass.setRecoveryWord(word);
                    Toast.makeText(PasswordRecoveryActivity.this, "Recovery word saved", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (word.equals(stored)) {
                    preferencesClass.setUserPincode("");
                    Toast.makeText(PasswordRecoveryActivity.this, "Passcode cleared, set a new one", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    tv_recovery_note.setText("Wrong recovery word");
                }
            }
        });
    }
}
