/*
 * Wraps one private SharedPreferences file that holds two strings, the passcode and the recovery
 * word. Each is read with "" as its default and written back with commit.
 */
package com.solrifen.admin.vault.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the passcode and the recovery word; both read "" while none is stored.
 */
public class PreferencesClass {
    private static final String PREF_NAME = "VaultPreferences";
    private static final String USER_PINCODE = "UserPincode";
    private static final String RECOVERY_WORD = "RecoveryWord";
    private final SharedPreferences preferences;

    public PreferencesClass(Context context) {
        // Every instance opens the same file by name, so separate objects created by different
        // screens read and write the same values.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getUserPincode() {
        return preferences.getString(USER_PINCODE, "");
    }

    public void setUserPincode(String pincode) {
        // commit writes before returning, so the new value is stored even if the caller finishes
        // its activity right after.
        preferences.edit().putString(USER_PINCODE, pincode).commit();
    }

    public String getRecoveryWord() {
        return preferences.getString(RECOVERY_WORD, "");
    }

    public void setRecoveryWord(String word) {
        preferences.edit().putString(RECOVERY_WORD, word).commit();
    }
}
