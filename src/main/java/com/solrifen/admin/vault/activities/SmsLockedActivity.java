/*
 * Lists the messages saved in the local database. A tap opens SmsViewActivity with the tapped
 * position and closes this screen. A long press offers a one-item Delete dialog that removes the
 * message from the database and from the list. SmsViewActivity indexes its own fresh database read
 * by the same position, so both screens depend on getSavedMessages returning rows in the same
 * order.
 */
package com.solrifen.admin.vault.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.adapters.SavedSmsAdapter;
import com.solrifen.admin.vault.ads.AdIntegration;
import com.solrifen.admin.vault.database.DBHandler;
import com.solrifen.admin.vault.model.LockedSMS;

import java.util.ArrayList;

public class SmsLockedActivity extends AdIntegration implements SavedSmsAdapter.OnItemClickListener {
    RecyclerView rv_sms;
    ImageView iv_note;
    ArrayList<LockedSMS> messagesList;
    DBHandler dbHandler;
    SavedSmsAdapter savedSmsAdapter;
    LinearLayout layout_banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_locked);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(SmsLockedActivity.this,layout_banner);
        rv_sms = findViewById(R.id.rv_sms);
        iv_note = findViewById(R.id.iv_note);
        messagesList = new ArrayList<>();
        dbHandler = new DBHandler(getApplicationContext());
        // Replaces the empty list from the line above with the saved rows; the adapter is given
        // this list.
        messagesList = dbHandler.getSavedMessages();
        rv_sms.setLayoutManager(new LinearLayoutManager(SmsLockedActivity.this, LinearLayoutManager.VERTICAL, false));
        savedSmsAdapter = new SavedSmsAdapter(SmsLockedActivity.this, messagesList);
        rv_sms.setAdapter(savedSmsAdapter);
        savedSmsAdapter.setOnItemClickListener(this);
        // With no saved messages, the placeholder image is shown instead of the list.
        if (savedSmsAdapter.getItemCount() > 0) {
            iv_note.setVisibility(View.GONE);
            rv_sms.setVisibility(View.VISIBLE);
        } else {
            iv_note.setVisibility(View.VISIBLE);
            rv_sms.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(SavedSmsAdapter.MyHolder holder, int position) {
        Intent intent = new Intent(SmsLockedActivity.this, SmsViewActivity.class);
        // Only the list index is passed, not the message id; the view screen looks the row up
        // again by index.
        intent.putExtra("position", position);
        startActivity(intent);
        // This screen ends here, so the list is rebuilt from the database if it is opened again.
        finish();
    }
    /**
     * Returns the contact's display name, or the given number unchanged when the cursor is null or
     * finds no match.
     */
    public String getContactName(String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                phoneNumber = cursor.getString(0);
            }
            cursor.close();
        }

        return phoneNumber;
    }

    @Override
    public void onItemLongClick(final int position, View v) {
        deleteRecord(position);
    }

    private void deleteRecord(final int position) {
        // The dialog has a single "Delete" entry, so any choice from it deletes.
        String[] str = {"Delete"};
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SmsLockedActivity.this, android.R.layout.simple_list_item_1, android.R.id.text1, str);
        AlertDialog.Builder builder = new AlertDialog.Builder(SmsLockedActivity.this);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Takes the id from a fresh database read at the same index, then removes that
                // index from the in-memory list, so the adapter and database stay aligned.
                dbHandler.deleteSms(dbHandler.getSavedMessages().get(position).getId());
                messagesList.remove(position);
                savedSmsAdapter.notifyDataSetChanged();
                // Deleting the last message switches the screen to the placeholder image.
                if (savedSmsAdapter.getItemCount() > 0) {
                    iv_note.setVisibility(View.GONE);
                    rv_sms.setVisibility(View.VISIBLE);
                } else {
                    iv_note.setVisibility(View.VISIBLE);
                    rv_sms.setVisibility(View.GONE);
                }
                dialogInterface.dismiss();
            }
        }).show();
    }
}
