/*
 * Holds one locked SMS: the database row id, a display color, the sender name, number, message
 * text and a time stored as a long. DBHandler fills every field except color when reading a row,
 * and when inserting it stores every field except id and color.
 */
package com.solrifen.admin.vault.model;

public class LockedSMS {
    private int id;
    private int color;
    private String mSmsName;
    private String mSmsNumber;
    private String mSmsMessage;
    private long mSmsTime;


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getmSmsName() {
        return mSmsName;
    }

    public void setmSmsName(String mSmsName) {
        this.mSmsName = mSmsName;
    }

    public String getmSmsNumber() {
        return mSmsNumber;
    }

    public void setmSmsNumber(String mSmsNumber) {
        this.mSmsNumber = mSmsNumber;
    }

    public String getmSmsMessage() {
        return mSmsMessage;
    }

    public void setmSmsMessage(String mSmsMessage) {
        this.mSmsMessage = mSmsMessage;
    }

    public long getmSmsTime() {
        return mSmsTime;
    }

    public void setmSmsTime(long mSmsTime) {
        this.mSmsTime = mSmsTime;
    }


}
