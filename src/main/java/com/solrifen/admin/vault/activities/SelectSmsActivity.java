/*
 * Reads every row of the SMS content provider on a background AsyncTask into the static
 * messagesList and shows it in a multi-select list. When the import button is pressed, each
 * message whose selected flag is set is copied into the local database as a LockedSMS, with a
 * contact name looked up from its address. The app then opens SmsLockedActivity and closes this
 * screen. The adapter and its toolbar are created only after loading ends, so both see the fully
 * loaded list.
 */
package com.solrifen.admin.vault.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.adapters.AllSmsAdapter;
import com.solrifen.admin.vault.adapters.MultiChoiceToolbar;
import com.solrifen.admin.vault.database.DBHandler;
import com.solrifen.admin.vault.interfaces.ItemCLickListener;
import com.solrifen.admin.vault.model.LockedSMS;
import com.solrifen.admin.vault.model.SMS;

import java.util.ArrayList;
import java.util.List;

public class SelectSmsActivity extends RecyclerviewBaseActivity implements ItemCLickListener {
    RecyclerView rv_sms;
    /**
     * Public and static; getInboxMessages replaces the whole reference rather than filling the
     * existing list.
     */
    public static List<SMS> messagesList;
    ProgressDialog progressDialog;
    AllSmsAdapter adapter;
    ImageView iv_note;
    FloatingActionButton fb_import;
    DBHandler dbHandler;
    LinearLayout layout_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_select);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(SelectSmsActivity.this,layout_banner);
        dbHandler = new DBHandler(getApplicationContext());
        progressDialog = new ProgressDialog(SelectSmsActivity.this);
        // Not cancelable, so the user waits on the dialog until onPostExecute dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        // Holds an empty list until loading replaces it, so an early tap on import loops over
        // nothing.
        messagesList = new ArrayList<>();
        rv_sms = findViewById(R.id.rv_sms);
        iv_note = findViewById(R.id.iv_note);
        fb_import = findViewById(R.id.fb_import);
        fb_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with three loaded messages and only the second selected, exactly one
                // insertSms call is made.
                for (int i = 0; i < messagesList.size(); i++) {
                    if (messagesList.get(i).isSelected()) {
                        LockedSMS mlocked = new LockedSMS();
                        // The name is an empty string when no contact matches the address.
                        mlocked.setmSmsName(getContactName(messagesList.get(i).getAddress(), getApplicationContext()));
                        mlocked.setmSmsNumber(messagesList.get(i).getAddress());
                        mlocked.setmSmsMessage(messagesList.get(i).getMsg());
                        mlocked.setmSmsTime(messagesList.get(i).getTime());
                        dbHandler.insertSms(mlocked);
                    }
                }
                // Finishing here means pressing back on the saved list does not return to this
                // selection screen.
                startActivity(new Intent(SelectSmsActivity.this, SmsLockedActivity.class));
                finish();
            }
        });
        // Loading runs asynchronously, so onCreate returns before messagesList is filled.
        new LoadingSms().execute();
    }

    /**
     * Runs in a fixed order: onPreExecute shows the dialog on the UI thread, doInBackground
     * queries the provider off the UI thread, and onPostExecute builds the list UI on the UI
     * thread.
     */
    public class LoadingSms extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " PreExceute", "On pre Exceute......");
            if (progressDialog != null || !progressDialog.isShowing())
                progressDialog.show();

        }

        @Override
        protected String doInBackground(Void... arg0) {
            Log.d(TAG + " DoINBackGround", "On doInBackground...");
            // The returned "done" is only logged in onPostExecute.
            getInboxMessages(getApplicationContext());
            return "done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.d(TAG + " onProgressUpdate", "You are in progress update ... " + values[0]);

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.d(TAG + " onPostExecute", "" + s);
            // The layout manager and adapter are set only now, after messagesList holds the loaded
            // messages.
            rv_sms.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
            // Builds the selection toolbar over the base class toolbar with the title from
            // toolbarTitle(). Its default back icon calls onBackPressed.
            MultiChoiceToolbar mc_Toolbar = new MultiChoiceToolbar.Builder(SelectSmsActivity.this, toolbar)
                    .setTitles(getString(toolbarTitle()),"")
                    .setMultiChoiceColours(R.color.colorPrimaryMulti, R.color.colorPrimaryDarkMulti)
                    .setDefaultIcon(R.drawable.ic_arrow_back_white_24dp, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    })
                    .build();
            adapter = new AllSmsAdapter(SelectSmsActivity.this, messagesList);
            adapter.setMultiChoiceToolbar(mc_Toolbar);
            rv_sms.setAdapter(adapter);
            // Dismisses the loading dialog once the adapter is attached.
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.cancel();
            }
            // An empty result shows the placeholder image iv_note and hides the list.
            if (adapter.getItemCount() > 0) {
                iv_note.setVisibility(View.GONE);
                rv_sms.setVisibility(View.VISIBLE);
            } else {
                iv_note.setVisibility(View.VISIBLE);
                rv_sms.setVisibility(View.GONE);
            }

        }

    }


    public void getInboxMessages(Context context) {
        Uri uriSms = Uri.parse("content://sms/");
        // No projection, selection or sort order is given, so all columns come back in the
        // provider's default order.
        Cursor cursor = context.getContentResolver().query(uriSms, null, null, null, null);
        List<SMS> sms = new ArrayList<>();
        // The row count bounds the loop. An empty cursor fails moveToFirst, leaving the list
        // empty.
        int totalSMS = cursor.getCount();
        if (cursor.moveToFirst()) {
            SMS smsToUse = null;
            for (int i = 0; i < totalSMS; i++) {
                // A column missing from the row makes getColumnIndexOrThrow throw. The catch
                // swallows it, and finally still adds the object and advances the cursor, so each
                // pass moves on by exactly one row.
                try {
                    smsToUse = new SMS();
                    smsToUse.setId(cursor.getLong(cursor
                            .getColumnIndexOrThrow("_id")));
                    smsToUse.setAddress(cursor.getString(cursor
                            .getColumnIndexOrThrow("address")));
                    smsToUse.setMsg(cursor.getString(cursor
                            .getColumnIndexOrThrow("body")));
                    smsToUse.setReadState(cursor.getString(cursor
                            .getColumnIndex("read")));
                    smsToUse.setTime(cursor.getLong(cursor
                            .getColumnIndexOrThrow("date")));
                    // Each message starts unselected and is tagged with the folder name "inbox".
                    smsToUse.setSelected(false);
                    smsToUse.setFolderName("inbox");

                } catch (Exception e) {

                } finally {
                    sms.add(smsToUse);
                    cursor.moveToNext();
                }

            }
        }
        cursor.close();
        // Assigned on the background thread before onPostExecute runs, so the adapter created
        // there reads this list.
        messagesList = sms;

    }

    @Override
    protected void onResume() {
        // The adapter is null on the first resume, before loading ends, so the refresh is skipped
        // then. Later resumes refresh the rows and the placeholder visibility.
        super.onResume();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (adapter.getItemCount() > 0) {
                iv_note.setVisibility(View.GONE);
                rv_sms.setVisibility(View.VISIBLE);
            } else {
                iv_note.setVisibility(View.VISIBLE);
                rv_sms.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Looks the number up through the PhoneLookup filter URI and returns the first DISPLAY_NAME.
     * It returns an empty string when the cursor is null or has no rows.
     */
    public String getContactName(String phoneNumber, Context context) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};

        String contactName = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();

        }

        return contactName;
    }

    @Override
    protected int setActivityIdentifier() {
        // Tells the base activity which layout this screen uses. toolbarTitle supplies the string
        // resource read when the toolbar is built.
        return R.layout.activity_sms_select;
    }

    @Override
    protected int toolbarTitle() {
        return R.string.custom_selection_view;
    }

    @Override
    public void itemClicked(View v, int layoutId, String media, String media_name, String folder, long date, String title, int position) {


    }
}
