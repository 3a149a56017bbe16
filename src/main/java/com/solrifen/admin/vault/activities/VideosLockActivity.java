/*
 * Lets the user hide picked videos by moving them into a separately named folder on external
 * storage, and later move hidden ones back into the app folder. Picker results arrive in
 * onActivityResult and fill one of two path lists, which populate the grid and reveal the hide or
 * unhide button. A button click renames the app folder, sets renamedFolder, and starts an
 * AsyncTask that moves each listed file off the UI thread and notifies the media system about both
 * the old and the new path. The path lists, the folder fields, targetLocation and the static
 * progress dialog are shared between the click handlers, the tasks and the move loops.
 */
package com.solrifen.admin.vault.activities;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.ConstantsFlags;
import com.solrifen.admin.vault.adapters.ImagePathsAdapter;
import com.solrifen.admin.vault.ads.AdIntegration;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.snatik.storage.Storage;
import com.vincent.filepicker.activity.VideoPickActivity;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows a banner ad through its AdIntegration parent, and drives picking, hiding and restoring of
 * videos from its buttons.
 */
public class VideosLockActivity extends AdIntegration {
    GridView gv_images;
    LinearLayout layout_banner;
    ImagePathsAdapter mAllImagesAdapter;
    ImagePathsAdapter mHiddenImagesAdapter;
    /**
     * Paths returned by the video picker, which the hide task moves into renamedFolder.
     */
    List<String> mSelectedAllPaths;
    /**
     * Paths returned by the hidden-videos screen, which the unhide task moves back into
     * originalFolder.
     */
    List<String> mSelectedHiddenPaths;
    private static final int OPEN_MEDIA_PICKER = 732;
    ImageView iv_notice;
    Button btn_hideimages,btn_unhideimages;
    Button fab_selectimages;
    Button fab_hiddenimages;
    /**
     * Static, so both task classes reach the same dialog; it is rebuilt on each onCreate and is
     * not cancelable, so the user cannot dismiss it while files are moving.
     */
    private static ProgressDialog progressDialog;
    /**
     * Scratch destination overwritten on every iteration of both move loops.
     */
    File targetLocation;
    File originalFolder;
    File renamedFolder;

    Storage storage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(VideosLockActivity.this,layout_banner);
        iv_notice = findViewById(R.id.iv_notice);
        gv_images = findViewById(R.id.gv_images);
        storage = new Storage(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        // The app folder sits at the root of external storage; creating it here gives the later
        // rename calls an existing source.
        originalFolder = new File(Environment.getExternalStorageDirectory().toString(), ConstantsFlags.APPNAME);

        if (!originalFolder.exists()) {
            originalFolder.mkdirs();
        }
        btn_hideimages = findViewById(R.id.btn_hideimages);
        btn_unhideimages = findViewById(R.id.btn_unhideimages);
        fab_selectimages = findViewById(R.id.fab_selectimages);
        fab_hiddenimages = findViewById(R.id.fab_hiddenimages);
        mSelectedAllPaths = new ArrayList<>();
        mSelectedHiddenPaths = new ArrayList<>();
        // Requests both storage permissions, but both listener callbacks are empty, so the outcome
        // is never checked and later file work runs whether or not access was granted.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {}

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                }).check();

        fab_selectimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(VideosLockActivity.this, VideoPickActivity.class);
                // Caps the picker at 10 videos; request code 512 is matched in onActivityResult,
                // which reads the picked files back.
                intent.putExtra("MaxNumber", 10);
                startActivityForResult(intent, 512);
            }
        });
        fab_hiddenimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Implicit intent to another screen; request code 6 expects a string array under
                // "all_path" in the result.
                Intent iIntentHiddenPath = new Intent("luminous.ACTION_HIDDEN_MULTIPLE_VIDEOS");
                startActivityForResult(iIntentHiddenPath, 6);
            }
        });
        btn_hideimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renamedFolder = new File(Environment.getExternalStorageDirectory(), ConstantsFlags.RENAMED_VIDEO_FOLDER);
                if (originalFolder.renameTo(renamedFolder)) {
                    Toast.makeText(VideosLockActivity.this, "Successfull", Toast.LENGTH_SHORT).show();
                }
                new BackgroundLockFiles().execute();
            }
        });
        btn_unhideimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rename as hiding: the toast appears only when renameTo returns true, and
                // the task below starts either way.
                renamedFolder = new File(Environment.getExternalStorageDirectory(), ConstantsFlags.RENAMED_VIDEO_FOLDER);
                if (originalFolder.renameTo(renamedFolder)) {
                    Toast.makeText(VideosLockActivity.this, "Successfull", Toast.LENGTH_SHORT).show();
                }
                // A hide renamed originalFolder away, and the restored files move into it.
                if (!originalFolder.exists()) {
                    originalFolder.mkdirs();
                }
                new BackgroundUnlockFiles().execute();
            }
        });

        // Hide handler: recreates the app folder if it is missing, renames it to the hidden folder
        // name, then moves the picked files into renamedFolder on a background task.
        btn_hideimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                originalFolder = new File(Environment.getExternalStorageDirectory().toString(), ConstantsFlags.APPNAME);

                if (!originalFolder.exists()) {
                    originalFolder.mkdirs();
                }
                renamedFolder = new File(Environment.getExternalStorageDirectory(), ConstantsFlags.RENAMED_VIDEO_FOLDER);
                if (originalFolder.renameTo(renamedFolder)) {
                    Toast.makeText(VideosLockActivity.this, "Successfull", Toast.LENGTH_SHORT).show();
                }
                new BackgroundLockFiles().execute();
            }
        });

    }


    /**
     * Runs copyingImages on a worker thread between showing and cancelling the shared dialog, then
     * resets the grid to its empty state.
     */
    public class BackgroundLockFiles extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " PreExceute", "On pre Exceute......");
            if (progressDialog != null || progressDialog.isShowing() == false) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            Log.d(TAG + " DoINBackGround", "On doInBackground...");
            // Reads mSelectedAllPaths and renamedFolder from the worker thread, so both must
            // already be set by the click handler before execute.
            copyingImages();
            return "done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            Log.d(TAG + " onProgressUpdate", "You are in progress update ... " + progress[0]);

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG + " onPostExecute", "" + result);
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.cancel();
            }
            // Swaps in a new empty list instead of clearing the old one; the background loop has
            // already finished, and the grid then shows nothing while the notice image returns.
            mSelectedAllPaths = new ArrayList<>();
            mAllImagesAdapter = new ImagePathsAdapter(VideosLockActivity.this, mSelectedAllPaths);
            gv_images.setAdapter(mAllImagesAdapter);
            btn_hideimages.setVisibility(View.GONE);
            btn_unhideimages.setVisibility(View.GONE);
            iv_notice.setVisibility(View.VISIBLE);
            gv_images.setVisibility(View.GONE);

        }
    }

    /**
     * Mirror of the lock task: runs unlockingImages in the background, then clears the hidden
     * selection and resets the same views.
     */
    public class BackgroundUnlockFiles extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null || progressDialog.isShowing() == false) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            unlockingImages();
            return "done";
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing() && progressDialog != null) {
                progressDialog.cancel();
            }
            // Replacing the list also drops the fixed-size Arrays.asList list set in
            // onActivityResult, which cannot be cleared.
            mSelectedHiddenPaths = new ArrayList<>();
            mHiddenImagesAdapter = new ImagePathsAdapter(VideosLockActivity.this, mSelectedHiddenPaths);
            gv_images.setAdapter(mHiddenImagesAdapter);
            btn_hideimages.setVisibility(View.GONE);
            btn_unhideimages.setVisibility(View.GONE);
            iv_notice.setVisibility(View.VISIBLE);
            gv_images.setVisibility(View.GONE);
        }

    }


    /**
     * Moves each picked video into renamedFolder; renamedFolder must be non-null first, which only
     * a hide or unhide click guarantees.
     */
    private void copyingImages() {
        for (int i = 0; i < mSelectedAllPaths.size(); i++) {
            File sourceLocation = new File(mSelectedAllPaths.get(i));
            // The destination keeps the source file name, e.g. a picked .../Camera/clip.mp4
            // becomes <renamedFolder>/clip.mp4, so two picks with the same name map to the same
            // target.
            targetLocation = new File(renamedFolder.getAbsolutePath(), sourceLocation.getName());
            // Only a move that reports success triggers the notifications below; a failed move is
            // skipped silently and the loop goes on.
            if (storage.move(mSelectedAllPaths.get(i), String.valueOf(targetLocation))) {
                // Notifies observers of the vacated path's FileProvider URI and rescans that path,
                // so media listings can refresh for a file that is no longer there.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(mSelectedAllPaths.get(i)));
                getApplicationContext().getContentResolver().notifyChange(uri, null);
                MediaScannerConnection.scanFile(this, new String[]{mSelectedAllPaths.get(i)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
                // Repeats the notify-and-scan for the new location so the moved file is indexed
                // where it now lives.
                Uri newUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(targetLocation.getAbsolutePath()));
                getApplicationContext().getContentResolver().notifyChange(newUri, null);
                MediaScannerConnection.scanFile(this, new String[]{targetLocation.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

            }
        }
    }
    /**
     * Moves each hidden path back into originalFolder, using the same notify-and-rescan sequence
     * as copyingImages for the old and new paths.
     */
    private void unlockingImages() {
        for (int i = 0; i < mSelectedHiddenPaths.size(); i++) {
            File sourceLocation = new File(mSelectedHiddenPaths.get(i));
            // Moves back into originalFolder under the same file name the hidden copy has.
            targetLocation = new File(originalFolder.getAbsolutePath(), sourceLocation.getName());
            if (storage.move(mSelectedHiddenPaths.get(i), String.valueOf(targetLocation))) {
                Log.i("copied", "images" + i);
                // Source path first, then the destination, as in the hide loop, so both locations
                // get refreshed.
                Uri uri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(mSelectedHiddenPaths.get(i)));
                getApplicationContext().getContentResolver().notifyChange(uri, null);
                MediaScannerConnection.scanFile(this, new String[]{mSelectedHiddenPaths.get(i)}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });
                Uri newUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), new File(targetLocation.getAbsolutePath()));
                getApplicationContext().getContentResolver().notifyChange(newUri, null);
                MediaScannerConnection.scanFile(this, new String[]{targetLocation.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                        Log.i("ExternalStorage", "Scanned " + path + ":");
                        Log.i("ExternalStorage", "-> uri=" + uri);
                    }
                });

            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker leaves both lists and the views as they were.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 512:
                    // Cleared before refilling so an earlier pick does not carry over into the
                    // next hide.
                    mSelectedAllPaths.clear();
                    ArrayList<VideoFile> videoFiles = data.getParcelableArrayListExtra("ResultPickVideo");
                    for (VideoFile file : videoFiles) {
                        mSelectedAllPaths.add(file.getPath());
                    }
                    // With at least one path, the grid shows the picks and only the hide button is
                    // offered; with none, the notice image comes back.
                    if (mSelectedAllPaths.size() > 0) {
                        mAllImagesAdapter = new ImagePathsAdapter(VideosLockActivity.this, mSelectedAllPaths);
                        gv_images.setAdapter(mAllImagesAdapter);
                        btn_unhideimages.setVisibility(View.GONE);
                        gv_images.setVisibility(View.VISIBLE);
                        btn_hideimages.setVisibility(View.VISIBLE);
                        iv_notice.setVisibility(View.GONE);
                    } else {
                        iv_notice.setVisibility(View.VISIBLE);
                        gv_images.setVisibility(View.GONE);
                    }
                    break;
                case 6: {
                    // Arrays.asList gives a fixed-size list, so it is replaced rather than cleared
                    mSelectedHiddenPaths = Arrays.asList(data.getStringArrayExtra("all_path"));
                    // With paths present, the grid shows the hidden videos and only the unhide
                    // button is offered.
                    if (mSelectedHiddenPaths.size() > 0) {
                        mHiddenImagesAdapter = new ImagePathsAdapter(VideosLockActivity.this, mSelectedHiddenPaths);
                        gv_images.setAdapter(mHiddenImagesAdapter);
                        gv_images.setVisibility(View.VISIBLE);
                        btn_unhideimages.setVisibility(View.VISIBLE);
                        btn_hideimages.setVisibility(View.GONE);
                    } else {
                        iv_notice.setVisibility(View.VISIBLE);
                        gv_images.setVisibility(View.GONE);
                    }
                    break;
                }

            }
        }
    }


    /**
     * Strips the last extension: "clip.mp4" gives "clip", "a.tar.gz" gives "a.tar", a name with no
     * dot is returned unchanged, and ".nomedia" gives an empty string because the dot is at index
     * 0.
     */
    public static String getBaseName(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }


}
