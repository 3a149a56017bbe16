/*
 * These Robolectric tests check passcode setup, unlocking, the home screen and passcode recovery.
 * They press keypad keys through Screens.type, read the note TextView, and check what
 * PreferencesClass stored and which activity the screen started next. The static
 * ConstantsFlags.mOptionSelected decides where a correct passcode leads, and every test depends on
 * it, so setUp resets it to 0. Each test builds a new PinActivity with pinScreen. Screens reached
 * by tapping are built by Screens.next from the intent the previous screen started.
 */
package com.solrifen.admin.vault;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.solrifen.admin.vault.Utils.ConstantsFlags;
import com.solrifen.admin.vault.Utils.PreferencesClass;
import com.solrifen.admin.vault.activities.IndexActivity;
import com.solrifen.admin.vault.activities.PasswordRecoveryActivity;
import com.solrifen.admin.vault.activities.PhotosLockActivity;
import com.solrifen.admin.vault.activities.PinActivity;
import com.solrifen.admin.vault.activities.SelectSmsActivity;
import com.solrifen.admin.vault.activities.VideosLockActivity;
import com.solrifen.admin.vault.applock.utils.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Setting a passcode, unlocking, the home screen and the forgotten passcode.
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeTest {
    /**
     * Built on the application context, so it reads and writes the same store the activities use.
     */
    private PreferencesClass preferences;

    @Before
    public void setUp() {
        preferences = new PreferencesClass(RuntimeEnvironment.getApplication());
        // The field is static, so a value set by an earlier test would otherwise carry over into
        // this one.
        ConstantsFlags.mOptionSelected = 0;
    }

    /**
     * Each call runs a new PinActivity through its whole start-up, so the keypad starts with no
     * digits entered.
     */
    private PinActivity pinScreen() {
        return Robolectric.buildActivity(PinActivity.class).setup().get();
    }

    /**
     * Throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String note(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void settingAPasscodeSavesItAndOpensHome() {
        PinActivity pin = pinScreen();
        // The first four-digit entry only moves the screen to its confirm stage; the stored
        // passcode stays "".
        Screens.type(pin, R.id.pin_lock_view, "1234");
        assertEquals("Confirm your passcode", note(pin, R.id.tv_note));
        assertEquals("", preferences.getUserPincode());

        Screens.type(pin, R.id.pin_lock_view, "1234");
        assertEquals("Passcode added successfully", note(pin, R.id.tv_note));
        assertEquals("1234", preferences.getUserPincode());
        // As this test expects, Check_ActiveLock returns "tp" once setup succeeds.
        assertEquals("tp", new PrefManager(pin).Check_ActiveLock());
        assertTrue(Screens.next(pin) instanceof IndexActivity);
    }

    @Test
    public void aMismatchedConfirmationStartsSetupOver() {
        PinActivity pin = pinScreen();
        Screens.type(pin, R.id.pin_lock_view, "1234");
        // A second entry that differs stores nothing and opens no screen, and setup starts over.
        // That is why the entry at 76 again asks for confirmation.
        Screens.type(pin, R.id.pin_lock_view, "5678");
        assertEquals("Password does not match", note(pin, R.id.tv_note));
        assertEquals("", preferences.getUserPincode());
        assertNull(shadowOf(pin).getNextStartedActivity());

        Screens.type(pin, R.id.pin_lock_view, "5678");
        assertEquals("Confirm your passcode", note(pin, R.id.tv_note));
        Screens.type(pin, R.id.pin_lock_view, "5678");
        assertEquals("5678", preferences.getUserPincode());
    }

    @Test
    public void theStoredPasscodeOpensTheChosenScreen() {
        preferences.setUserPincode("2468");
        // The array index matches the option value: 0 leads to IndexActivity, 1 to
        // PhotosLockActivity, 2 to VideosLockActivity and 3 to SelectSmsActivity.
        Class<?>[] screens = {IndexActivity.class, PhotosLockActivity.class, VideosLockActivity.class, SelectSmsActivity.class};
        for (int option = 0; option < screens.length; option++) {
            ConstantsFlags.mOptionSelected = option;
            // Each pass gets its own screen, so every pass types on an empty keypad.
            PinActivity pin = pinScreen();
            Screens.type(pin, R.id.pin_lock_view, "2468");
            Intent next = shadowOf(pin).getNextStartedActivity();
            assertEquals(screens[option].getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void aWrongPasscodeOpensNothing() {
        preferences.setUserPincode("2468");
        PinActivity pin = pinScreen();
        Screens.type(pin, R.id.pin_lock_view, "1357");
        assertEquals("Wrong password entered", note(pin, R.id.tv_note));
        assertNull(shadowOf(pin).getNextStartedActivity());
        // A wrong entry leaves the stored passcode as it was.
        assertEquals("2468", preferences.getUserPincode());
    }

    @Test
    public void homeEntriesAskForThePasscodeBeforeTheirScreen() {
        preferences.setUserPincode("2468");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        int[] entries = {R.id.btn_photos, R.id.btn_videos, R.id.btn_messages};
        Class<?>[] screens = {PhotosLockActivity.class, VideosLockActivity.class, SelectSmsActivity.class};
        for (int i = 0; i < entries.length; i++) {
            Screens.click(home, entries[i]);
            // Each home entry sets the option to its position plus one. For example, btn_videos at
            // i = 1 sets 2, which the table at 85 maps to VideosLockActivity. Screens.next then
            // builds the PinActivity that the click started.
            assertEquals(i + 1, ConstantsFlags.mOptionSelected);
            PinActivity pin = Screens.next(home);
            Screens.type(pin, R.id.pin_lock_view, "2468");
            assertEquals(screens[i].getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void theRecoveryWordSetAtHomeResetsAForgottenPasscode() {
        preferences.setUserPincode("2468");
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Screens.click(home, R.id.btn_recovery);
        PasswordRecoveryActivity setWord = Screens.next(home);
        ((EditText) setWord.findViewById(R.id.et_recovery_word)).setText("tulip");
        Screens.click(setWord, R.id.btn_recovery_ok);
        // Setting the word from home stores it and leaves the passcode unchanged.
        assertEquals("tulip", preferences.getRecoveryWord());
        assertEquals("2468", preferences.getUserPincode());

        PinActivity pin = pinScreen();
        Screens.click(pin, R.id.tv_forgot_password);
        PasswordRecoveryActivity recovery = Screens.next(pin);
        // OK with an empty field gives a prompt, not a comparison.
        Screens.click(recovery, R.id.btn_recovery_ok);
        assertEquals("Enter the recovery word", note(recovery, R.id.tv_recovery_note));
        ((EditText) recovery.findViewById(R.id.et_recovery_word)).setText("rose");
        Screens.click(recovery, R.id.btn_recovery_ok);
        assertEquals("Wrong recovery word", note(recovery, R.id.tv_recovery_note));
        assertEquals("2468", preferences.getUserPincode());
        // A wrong word keeps the recovery screen open, so the user can try again.
        assertFalse(recovery.isFinishing());

        ((EditText) recovery.findViewById(R.id.et_recovery_word)).setText("tulip");
        // The matching word clears the stored passcode to "" and closes the recovery screen.
        Screens.click(recovery, R.id.btn_recovery_ok);
        assertEquals("", preferences.getUserPincode());
        assertTrue(recovery.isFinishing());
        // This is the same PinActivity as at 131. With the passcode now empty, the next entry
        // counts as the first step of a new setup.
        Screens.type(pin, R.id.pin_lock_view, "1111");
        assertEquals("Confirm your passcode", note(pin, R.id.tv_note));
    }

    @Test
    public void withNoRecoveryWordThePasscodeStays() {
        preferences.setUserPincode("2468");
        // Opened directly, so no recovery word has been set in this test.
        PasswordRecoveryActivity recovery = Robolectric.buildActivity(PasswordRecoveryActivity.class).setup().get();
        ((EditText) recovery.findViewById(R.id.et_recovery_word)).setText("");
        Screens.click(recovery, R.id.btn_recovery_ok);
        assertEquals("No recovery word was set", note(recovery, R.id.tv_recovery_note));
        assertEquals("2468", preferences.getUserPincode());
    }
}
