/*
 * Shows one saved message, chosen by the "position" extra, as an index into a fresh
 * getSavedMessages read. It shows the contact name, or the number when the name is empty, with the
 * body and a formatted time. The delete button removes that row by its id and closes the screen.
 * The share button sends the body as plain text through an app chooser.
 */
package com.solrifen.admin.vault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.Helpers;
import com.solrifen.admin.vault.ads.AdIntegration;
import com.solrifen.admin.vault.database.DBHandler;
import com.solrifen.admin.vault.model.LockedSMS;

import java.util.ArrayList;

public class SmsViewActivity extends AdIntegration implements View.OnClickListener {
    FloatingActionButton fb_share, fb_delete;
    TextView tv_name, tv_message, tv_time;
    Bundle bundle;
    int position;
    ArrayList<LockedSMS> arrayList;
    DBHandler dbHandler;
    LinearLayout layout_banner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_view);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(SmsViewActivity.this,layout_banner);
        arrayList = new ArrayList<>();
        dbHandler = new DBHandler(getApplicationContext());
        tv_name = findViewById(R.id.tv_name);
        tv_message = findViewById(R.id.tv_message);
        tv_time = findViewById(R.id.tv_time);
        fb_share = findViewById(R.id.fb_share);
        fb_delete = findViewById(R.id.fb_delete);
        fb_share.setOnClickListener(this);
        fb_delete.setOnClickListener(this);
        bundle = getIntent().getExtras();
        // The "position" extra is required; it indexes arrayList below.
        position = bundle.getInt("position");
        arrayList = dbHandler.getSavedMessages();
        // During import, an empty name is stored when no contact matched, so the number is shown
        // instead.
        if (arrayList.get(position).getmSmsName().length() > 0) {
            tv_name.setText(arrayList.get(position).getmSmsName());
        } else {
            tv_name.setText(arrayList.get(position).getmSmsNumber());
        }
        tv_message.setText(arrayList.get(position).getmSmsMessage());
        // The stored time is a long value that comes from the provider's "date" column, formatted
        // by Helpers.getDate.
        tv_time.setText(Helpers.getDate(arrayList.get(position).getmSmsTime()));

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fb_delete:
                // Deletes by database id rather than by position, then closes the screen.
                dbHandler.deleteSms(arrayList.get(position).getId());
                finish();
                break;
            case R.id.fb_share:
                String shareBody = arrayList.get(position).getmSmsMessage();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The subject is fixed text; the message body travels in EXTRA_TEXT.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the target app each time, titled with the
                // share_using string.
                startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share_using)));
                break;
        }
    }
}
