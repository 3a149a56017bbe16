package com.solrifen.admin.vault.Utils;

/**
 * Shared flags and the folder names on external storage.
 */
public class ConstantsFlags {
    /**
     * The screen PinActivity opens after the passcode: 0 IndexActivity, 1 photos, 2 videos, 3 SMS
     * selection.
     */
    public static int mOptionSelected = 0;

    /**
     * The visible folder that restored files go to.
     */
    public static final String APPNAME = "Vault";
    /**
     * Hidden folders: the leading dot keeps galleries out of them.
     */
    public static final String RENAMED_PHOTO_FOLDER = ".VaultPhotos";
    public static final String RENAMED_VIDEO_FOLDER = ".VaultVideos";
}
