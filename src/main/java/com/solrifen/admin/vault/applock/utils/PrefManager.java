/*
 * Keeps the app-lock settings in one private SharedPreferences file: which lock is active, the
 * chosen and confirmed PIN strings, the pattern string and a call-state flag. The constructor
 * opens the file and creates a single editor that every setter reuses. Each setter puts one value
 * and commits synchronously, so the value is on disk before the setter returns. Getters fall back
 * to fixed defaults when a key has never been written.
 */
package com.solrifen.admin.vault.applock.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    SharedPreferences pref;
    /**
     * Shared by all setters and clearSession; commit writes every change pending on it, so a put
     * must be followed by its own commit.
     */
    SharedPreferences.Editor editor;
    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;


    public static final String PREF_NAME = "PinScreen_shared_preferences";
    public static final String Check_Active_Lock = "CheckActiveLock";
    public static final String Choose_Pin_Password = "ChoosePinPassword";
    public static final String Confirm_Pin_Password = "ConfirmPinPassword";
    public static final String Pattern_Lock = "PatternLock";
    public static final String Call_State = "callstate";

    /**
     * Silences the lint warning about calling edit() without a commit here, because the commits
     * happen in the setters.
     */
    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }


    //******************************Active Lock****************************************************//
    public String Check_ActiveLock() {
        // Returns the literal text "Null", not a Java null, when no lock type has been stored, so
        // callers compare against that string.
        return pref.getString(Check_Active_Lock, "Null");
    }

    public void set_ActiveLock(String checkactivelock) {
        editor.putString(Check_Active_Lock, checkactivelock);
        editor.commit();
    }


    //******************************Pin****************************************************//
    public String Get_ChoosePinPassword() {
        // Unset PIN defaults to a string of four spaces, unlike the confirm and pattern getters,
        // which default to "0".
        return pref.getString(Choose_Pin_Password, "    ");
    }

    public void set_ChoosePinPassword(String choosepinpassword) {
        editor.putString(Choose_Pin_Password, choosepinpassword);
        editor.commit();
    }

    public String Get_ConfirmPinPassword() {
        return pref.getString(Confirm_Pin_Password, "0");
    }

    public void set_ConfirmPinPassword(String confirmpinpassword) {
        editor.putString(Confirm_Pin_Password, confirmpinpassword);
        editor.commit();
    }

    //******************************Pattern****************************************************//
    public String Get_PatternPassword() {
        return pref.getString(Pattern_Lock, "0");
    }

    public void set_PatternPassword(String patternpassword) {
        editor.putString(Pattern_Lock, patternpassword);
        editor.commit();
    }

    //******************************Call_State****************************************************//
    public boolean Get_CallState() {
        // Defaults to true when the flag has never been set.
        return pref.getBoolean(Call_State, true);
    }

    public void Set_CallState(boolean callstate) {
        editor.putBoolean(Call_State, callstate);
        editor.commit();
    }

    /**
     * Removes every key in this file, including the PIN and pattern values, not only the call
     * state.
     */
    public void clearSession() {
        editor.clear();
        editor.commit();
    }
}
