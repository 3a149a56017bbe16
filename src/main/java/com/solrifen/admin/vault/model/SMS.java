/*
 * Holds one message read from the device, with a selection flag that AllSmsAdapter flips on each
 * tap and counts for the toolbar.
 */
package com.solrifen.admin.vault.model;

/**
 * One message of the device's message store, and whether it is selected for locking.
 */
public class SMS {
    private long id;
    private String address;
    private String msg;
    private String readState;
    /**
     * Milliseconds since the epoch, since AllSmsAdapter passes it on to Helpers.getDate.
     */
    private long time;
    /**
     * False until tapped; kept here rather than in the adapter so that it survives row recycling.
     */
    private boolean selected;
    private String folderName;

    public void setId(long id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setReadState(String readState) {
        this.readState = readState;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }
}
