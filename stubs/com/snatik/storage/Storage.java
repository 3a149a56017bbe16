// Stand-in for the file-moving library (com.snatik.storage), not served here; commons-io does the
// move.
package com.snatik.storage;

import android.content.Context;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class Storage {

    public Storage(Context context) {
    }

    /**
     * Moves a file, making the target's folder; false when it could not be moved.
     */
    public boolean move(String fromPath, String toPath) {
        try {
            FileUtils.moveFile(new File(fromPath), new File(toPath));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
