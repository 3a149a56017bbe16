/*
 * Stores locked SMS messages in the single table SMS of Vault.db. onCreate builds the table the
 * first time the database is opened. insertSms writes a LockedSMS without its id, so SQLite
 * assigns the key. getSavedMessages reads every row back into LockedSMS objects by column index,
 * and deleteSms removes one row by that key. The time is kept as the decimal text of the long and
 * parsed back on read.
 */
package com.solrifen.admin.vault.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solrifen.admin.vault.model.LockedSMS;

import java.util.ArrayList;

public class DBHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "Vault.db";
    private static final int DATABASE_VERSION = 1;

    public static final String TABLE_NAME = "SMS";
    public static final String COLUMN_ID = "smsID";
    public static final String COLUMN_NAME = "sender";
    public static final String COLUMN_CONTACT = "contact";
    public static final String COLUMN_MESSAGE = "message";
    public static final String COLUMN_TIME = "time";

    public DBHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here (0 id, 1 sender, 2 contact, 3 message, 4 time) is what the
        // index-based reads in getSavedMessages rely on. All text columns are NOT NULL, so an
        // insert with a null field is rejected.
        String smsTableCreate = " CREATE TABLE " + TABLE_NAME + " (" + COLUMN_ID + " INTEGER PRIMARY KEY, " +
                COLUMN_NAME + " TEXT NOT NULL, " + COLUMN_CONTACT + " TEXT NOT NULL, "
                + COLUMN_MESSAGE + " TEXT NOT NULL, " + COLUMN_TIME + " TEXT NOT NULL" + ");";
        db.execSQL(smsTableCreate);

    }

    /**
     * Runs only if DATABASE_VERSION is raised above the stored version; because the body is empty,
     * the existing table is left as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public boolean deleteSms(int id) {
        SQLiteDatabase db = getWritableDatabase();
        // The id is an int, so the where clause holds only digits. The method returns false when
        // no row had that id.
        int result = db.delete(TABLE_NAME, COLUMN_ID + "=" + id, null);
        return result > 0;
    }

    public ArrayList<LockedSMS> getSavedMessages() {

        ArrayList<LockedSMS> listSms = new ArrayList<>();

        SQLiteDatabase db = getWritableDatabase();
        String getContents = "Select * FROM " + TABLE_NAME;
        Cursor cursor;
        cursor = db.rawQuery(getContents, null);
        // The cursor starts before the first row, so the loop visits every row; an empty table
        // yields an empty list.
        while (cursor.moveToNext()) {
            LockedSMS lockedSMS = new LockedSMS();
            int id = cursor.getInt(0);
            String name = cursor.getString(1);
            String number = cursor.getString(2);
            String message = cursor.getString(3);
            String time = cursor.getString(4);

            lockedSMS.setId(id);
            lockedSMS.setmSmsName(name);
            lockedSMS.setmSmsNumber(number);
            lockedSMS.setmSmsMessage(message);
            // For example, the stored text "12345" becomes 12345L; insertSms always writes
            // String.valueOf of a long, so the text parses.
            lockedSMS.setmSmsTime(Long.parseLong(time));

            listSms.add(lockedSMS);

        }
        cursor.close();
        db.close();
        return listSms;
    }

    public void insertSms(LockedSMS lockedSMS) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // The model's id and color are not written; SQLite assigns the INTEGER PRIMARY KEY for the
        // new row.
        contentValues.put(COLUMN_NAME, lockedSMS.getmSmsName());
        contentValues.put(COLUMN_CONTACT, lockedSMS.getmSmsNumber());
        contentValues.put(COLUMN_MESSAGE, lockedSMS.getmSmsMessage());
        contentValues.put(COLUMN_TIME, String.valueOf(lockedSMS.getmSmsTime()));
        db.insert(TABLE_NAME, null, contentValues);
    }
}
