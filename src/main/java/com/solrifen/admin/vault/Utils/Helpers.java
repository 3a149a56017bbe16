package com.solrifen.admin.vault.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Helpers {

    /**
     * The date and time of a message, e.g. "17/12/2026 10:06 PM".
     */
    public static String getDate(long millis) {
        return new SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.getDefault()).format(new Date(millis));
    }
}
