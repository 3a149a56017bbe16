/*
 * Robolectric tests that drive the message screens against a fake system SMS provider and a real
 * DBHandler. Incoming messages go in through the content resolver, and locked messages go straight
 * through insertSms. Each test then checks rows, the toolbar, dialogs, started intents and the
 * database. Together they cover choosing messages to lock, the empty-list note, deleting by long
 * press, viewing, sharing and deleting one message, and the database's order and delete-by-id
 * results.
 */
package com.solrifen.admin.vault;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.android.providers.telephony.SmsProvider;
import com.solrifen.admin.vault.Utils.Helpers;
import com.solrifen.admin.vault.activities.SelectSmsActivity;
import com.solrifen.admin.vault.activities.SmsLockedActivity;
import com.solrifen.admin.vault.activities.SmsViewActivity;
import com.solrifen.admin.vault.database.DBHandler;
import com.solrifen.admin.vault.model.LockedSMS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Locking, listing, reading, sharing and deleting text messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private DBHandler db;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(SmsProvider.class, "sms");
        db = new DBHandler(RuntimeEnvironment.getApplication());
    }

    /**
     * Puts a message in the inbox the way the system would, with the address, body and date
     * columns; date is in milliseconds.
     */
    private static void receive(String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
    }

    /**
     * Saves a locked message directly, bypassing the screens; an empty name makes rows show the
     * number instead.
     */
    private void store(String name, String number, String message, long time) {
        LockedSMS sms = new LockedSMS();
        sms.setmSmsName(name);
        sms.setmSmsNumber(number);
        sms.setmSmsMessage(message);
        sms.setmSmsTime(time);
        db.insertSms(sms);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void onlyTheSelectedMessagesAreLocked() throws Exception {
        receive("555-0101", "first", 1000L);
        receive("555-0102", "second", 2000L);
        receive("555-0103", "third", 3000L);
        SelectSmsActivity select = Robolectric.buildActivity(SelectSmsActivity.class).setup().get();
        Screens.awaitLoaded();
        RecyclerView list = select.findViewById(R.id.rv_sms);
        Toolbar toolbar = select.findViewById(R.id.toolbar);
        assertEquals("Select messages", toolbar.getTitle());
        // Three received messages give three rows, with the middle one second.
        assertEquals("second", text(Screens.row(list, 1), R.id.tv_message));

        Screens.row(list, 0).performClick();
        Screens.row(list, 2).performClick();
        // The title is exactly the count, since MultiChoiceToolbar trims away the rest, and the
        // background switches to the multi-choice colour.
        assertEquals("2", toolbar.getTitle());
        assertEquals(select.getColor(R.color.colorPrimaryMulti), ((ColorDrawable) toolbar.getBackground()).getColor());
        Screens.row(list, 0).performClick();
        assertEquals("1", toolbar.getTitle());
        Screens.row(list, 2).performClick();
        // Unselecting the last one brings the count to 0, which restores the default title.
        assertEquals("Select messages", toolbar.getTitle());
        // Row 2 is selected again, so only the third message is locked below.
        Screens.row(list, 2).performClick();

        Screens.click(select, R.id.fb_import);
        ArrayList<LockedSMS> saved = db.getSavedMessages();
        assertEquals(1, saved.size());
        assertEquals("555-0103", saved.get(0).getmSmsNumber());
        assertEquals("third", saved.get(0).getmSmsMessage());
        assertEquals(3000L, saved.get(0).getmSmsTime());
        // Locking also moves on to the locked-messages screen.
        assertTrue(Screens.next(select) instanceof SmsLockedActivity);
    }

    @Test
    public void withNoMessagesTheNoteShows() throws Exception {
        SelectSmsActivity select = Robolectric.buildActivity(SelectSmsActivity.class).setup().get();
        Screens.awaitLoaded();
        // With no messages, both the selection screen and the locked list show the note image.
        assertEquals(View.VISIBLE, select.findViewById(R.id.iv_note).getVisibility());
        SmsLockedActivity locked = Robolectric.buildActivity(SmsLockedActivity.class).setup().get();
        assertEquals(View.VISIBLE, locked.findViewById(R.id.iv_note).getVisibility());
    }

    @Test
    public void aLongPressDeletesThatLockedMessage() {
        store("Ann", "555-0101", "hello", 1000L);
        store("", "555-0102", "bye", 2000L);
        SmsLockedActivity locked = Robolectric.buildActivity(SmsLockedActivity.class).setup().get();
        RecyclerView list = locked.findViewById(R.id.rv_sms);
        assertEquals("Ann", text(Screens.row(list, 0), R.id.tv_name));
        // An empty name falls back to the number.
        assertEquals("555-0102", text(Screens.row(list, 1), R.id.tv_name));

        Screens.row(list, 0).performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's first entry deletes the long-pressed message from both the list and the
        // database.
        dialog.getListView().performItemClick(null, 0, 0);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("bye", db.getSavedMessages().get(0).getmSmsMessage());
        // The remaining message moves up to row 0.
        assertEquals("555-0102", text(Screens.row(list, 0), R.id.tv_name));
    }

    @Test
    public void aTappedMessageIsShownSharedAndDeleted() {
        // A fixed timestamp lets the shown date be compared with Helpers.getDate for the same
        // value, whatever the test machine's locale.
        store("", "555-0101", "hello", 1700000000000L);
        SmsLockedActivity locked = Robolectric.buildActivity(SmsLockedActivity.class).setup().get();
        Screens.row(locked.findViewById(R.id.rv_sms), 0).performClick();
        SmsViewActivity view = Screens.next(locked);
        assertEquals("555-0101", text(view.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("hello", text(view.getWindow().getDecorView(), R.id.tv_message));
        // Checks that the text view has been laid out with some height, not only that it holds the
        // text.
        assertTrue("the text has no room on screen", view.findViewById(R.id.tv_message).getHeight() > 0);
        assertEquals(Helpers.getDate(1700000000000L), text(view.getWindow().getDecorView(), R.id.tv_time));

        Screens.click(view, R.id.fb_share);
        // Share starts a chooser that wraps a plain-text ACTION_SEND carrying the message body.
        Intent chooser = shadowOf(view).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));

        Screens.click(view, R.id.fb_delete);
        assertTrue(db.getSavedMessages().isEmpty());
        // Deleting removes the message from the database and closes the screen.
        assertTrue(view.isFinishing());
    }

    @Test
    public void savedMessagesKeepTheirOrderAndDeleteGoesById() {
        store("A", "1", "one", 1L);
        store("B", "2", "two", 2L);
        store("C", "3", "three", 3L);
        ArrayList<LockedSMS> saved = db.getSavedMessages();
        // getSavedMessages returns entries in insertion order.
        assertEquals("one two three", saved.get(0).getmSmsMessage() + " " + saved.get(1).getmSmsMessage() + " " + saved.get(2).getmSmsMessage());

        assertTrue(db.deleteSms(saved.get(1).getId()));
        // deleteSms reports whether a row was removed: true the first time, and false for the same
        // id again.
        assertFalse(db.deleteSms(saved.get(1).getId()));
        saved = db.getSavedMessages();
        assertEquals(2, saved.size());
        // Deleting the middle entry leaves "one" and "three", in that order.
        assertEquals("three", saved.get(1).getmSmsMessage());
    }
}
