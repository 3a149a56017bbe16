/*
 * Lets the user pick images and move them between a visible folder named after the app and a
 * renamed folder on external storage, showing the picked paths in a grid. Two select buttons open
 * picker activities by intent action with request codes 5 and 6. onActivityResult stores the
 * returned "all_path" array in mSelectedAllPaths or mSelectedHiddenPaths and switches which action
 * button is visible. Hiding runs BackgroundLockFiles, whose copyingImages moves mSelectedAllPaths
 * into renamedFolder, and unhiding runs BackgroundUnlockFiles, whose unlockingImages moves
 * mSelectedHiddenPaths into originalFolder. After each move the old and new paths are announced to
 * the content resolver and the media scanner, and each task then resets its list and the grid.
 */
package com.solrifen.admin.vault.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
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

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PhotosLockActivity extends AdIntegration {

    private static final int OPEN_MEDIA_PICKER = 732;

    /**
     * Paths returned by the two pickers: each is replaced on an OK result and reset to a new empty
     * list when its task finishes.
     */
    List<String> mSelectedHiddenPaths, mSelectedAllPaths ;
    Button btn_hideimages;
    Button btn_unhideimages;
    Button fab_selectimages;
    Button fab_hiddenimages;
    Storage storage;
    /**
     * Overwritten on every loop pass in copyingImages and unlockingImages to hold the current
     * file's destination.
     */
    File targetLocation;
    GridView gv_images;
    ImageView iv_notice;
    ImagePathsAdapter mHiddenImagesAdapter;
    ImagePathsAdapter mAllImagesAdapter;
    File originalFolder;
    /**
     * Assigned by the button handlers before a task starts; copyingImages reads it, so a hide must
     * always go through a handler that sets it first.
     */
    File renamedFolder;
    LinearLayout layout_banner;
    /**
     * Static, so it is shared by all instances; each onCreate replaces it with a dialog bound to
     * the new activity.
     */
    private static ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photos);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(this, layout_banner);
        iv_notice = findViewById(R.id.iv_notice);
        gv_images = findViewById(R.id.gv_images);
        storage = new Storage(getApplicationContext());
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        // Created up front so unlockingImages always has a destination folder to move files into.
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
        // Both callbacks are empty, so the activity carries on whether or not the permissions are
        // granted, and the rationale token is never continued.
        Dexter.withActivity(this)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_SMS)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {}
                }).check();

        fab_selectimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("luminous.ACTION_ALL_IMAGES_MULTIPLE_PICK");
                // Request code 5 is matched in onActivityResult to fill mSelectedAllPaths.
                startActivityForResult(intent, 5);
            }
        });

        fab_hiddenimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("luminous.ACTION_HIDDEN_MULTIPLE_PICK");
                // Request code 6 is matched in onActivityResult to fill mSelectedHiddenPaths.
                startActivityForResult(intent, 6);
            }
        });

        btn_hideimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renamedFolder = new File(Environment.getExternalStorageDirectory(), ConstantsFlags.RENAMED_PHOTO_FOLDER);
                // The Toast shows only when renameTo returns true; the move task starts whatever
                // the rename result.
                if (originalFolder.renameTo(renamedFolder)) {
                    Toast.makeText(PhotosLockActivity.this, "Successfull", Toast.LENGTH_SHORT).show();
                }

                new BackgroundLockFiles().execute();
            }
        });

        btn_unhideimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renamedFolder = new File(Environment.getExternalStorageDirectory(), ConstantsFlags.RENAMED_PHOTO_FOLDER);
                // Same rename as the hide handler, with the Toast again only on a true result.
                if (originalFolder.renameTo(renamedFolder)) {
                    Toast.makeText(PhotosLockActivity.this, "Successfull", Toast.LENGTH_SHORT).show();
                }

                // A hide renamed originalFolder away, and the restored files move into it.
                if (!originalFolder.exists()) {
                    originalFolder.mkdirs();
                }
                new BackgroundUnlockFiles().execute();
            }
        });


        // A View keeps a single click listener, so this replaces the hide listener set above. This
        // version also rebuilds originalFolder and creates it on disk before attempting the
        // rename.
        btn_hideimages.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                originalFolder = new File(Environment.getExternalStorageDirectory().toString(), ConstantsFlags.APPNAME);
                if (!originalFolder.exists()) {
                    originalFolder.mkdirs();
                }
                renamedFolder = new File(Environment.getExternalStorageDirectory(), ConstantsFlags.RENAMED_PHOTO_FOLDER);
                if (originalFolder.renameTo(renamedFolder)) {
                    Toast.makeText(PhotosLockActivity.this, "Successfull", Toast.LENGTH_SHORT).show();
                }

                new BackgroundLockFiles().execute();

            }
        });


    }






    /**
     * Moves each selected image into renamedFolder under its own file name, so "a.jpg" and "a.png"
     * stay apart. renamedFolder must already be set by the click handler before this runs.
     */
    private void copyingImages() {
        for (int i = 0; i < mSelectedAllPaths.size(); i++) {
            String fileName = new File(mSelectedAllPaths.get(i)).getName();
            // For a selected path "/x/DCIM/a.jpg" the target becomes renamedFolder's absolute path
            // plus "/a.jpg".
            targetLocation = new File(renamedFolder.getAbsolutePath(), fileName);
            // When storage.move returns false, the file is skipped with no notice or scan; only a
            // successful move triggers the refresh of both locations.
            if (storage.move(mSelectedAllPaths.get(i), String.valueOf(targetLocation))) {
                File file = new File(mSelectedAllPaths.get(i));
                Uri uri = Uri.parse(mSelectedAllPaths.get(i));
                // getUriForFile uses the package name as the FileProvider authority, so the
                // manifest must declare a provider with that authority and a path covering the
                // file; otherwise the call throws IllegalArgumentException.
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);
                getApplicationContext().getContentResolver().notifyChange(contentUri, null);
                // Scanning the old path lets the media store drop the entry for the moved file;
                // the scan of the new path below indexes it in its new place.
                MediaScannerConnection.scanFile(this,
                        new String[]{String.valueOf(uri)}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });

                // Same notify-and-scan sequence, applied to the destination path.
                File file1 = new File(targetLocation.getAbsolutePath());
                Uri uri2 = Uri.parse(targetLocation.getAbsolutePath());
                Uri contentUri1 = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file1);
                getApplicationContext().getContentResolver().notifyChange(contentUri1, null);
                MediaScannerConnection.scanFile(this,
                        new String[]{String.valueOf(uri2)}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            }
        }

    }

    /**
     * Reverse of copyingImages: moves each selected hidden file into originalFolder, again under
     * its own file name.
     */
    private void unlockingImages() {
        for (int i = 0; i < mSelectedHiddenPaths.size(); i++) {
            String fileName = new File(mSelectedHiddenPaths.get(i)).getName();
            targetLocation = new File(originalFolder.getAbsolutePath(), fileName);
            // Mirrors copyingImages: a false result from move skips both notifications for that
            // file.
            if (storage.move(mSelectedHiddenPaths.get(i), String.valueOf(targetLocation))) {
                File file = new File(mSelectedHiddenPaths.get(i));
                Uri contentUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file);
                getApplicationContext().getContentResolver().notifyChange(contentUri, null);
                // Here the raw path strings are passed to the scanner directly, with no Uri.parse
                // step.
                MediaScannerConnection.scanFile(this,
                        new String[]{mSelectedHiddenPaths.get(i)}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });

                File file1 = new File(targetLocation.getAbsolutePath());
                Uri contentUri1 = FileProvider.getUriForFile(getApplicationContext(), getPackageName(), file1);
                getApplicationContext().getContentResolver().notifyChange(contentUri1, null);
                MediaScannerConnection.scanFile(this,
                        new String[]{targetLocation.getAbsolutePath()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Log.i("ExternalStorage", "Scanned " + path + ":");
                                Log.i("ExternalStorage", "-> uri=" + uri);
                            }
                        });
            }
        }

    }

    /**
     * Reads colorAccent through a TypedArray and returns 0 when the attribute has no value.
     */
    private int fetchAccentColor() {
        TypedValue typedValue = new TypedValue();

        TypedArray a = obtainStyledAttributes(typedValue.data, new int[]{R.attr.colorAccent});
        int color = a.getColor(0, 0);

        // The TypedArray must be recycled once the color is read; it is not used after this.
        a.recycle();

        return color;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or any result other than OK, leaves the current lists, grid and
        // buttons untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 5: {
                // Arrays.asList gives a fixed-size list backed by the returned array; the tasks
                // later swap in a new ArrayList instead of clearing this one.
                mSelectedAllPaths = Arrays.asList(data.getStringArrayExtra("all_path"));
                if (mSelectedAllPaths.size() > 0) {
                    mAllImagesAdapter = new ImagePathsAdapter(this, mSelectedAllPaths);
                    gv_images.setAdapter(mAllImagesAdapter);
                    // Hides the unhide button so that only a hide can run on a list from the
                    // all-images picker.
                    btn_unhideimages.setVisibility(View.GONE);
                    gv_images.setVisibility(View.VISIBLE);
                    btn_hideimages.setVisibility(View.VISIBLE);
                    iv_notice.setVisibility(View.GONE);
                } else {
                    iv_notice.setVisibility(View.VISIBLE);
                    gv_images.setVisibility(View.GONE);
                }
            }
            break;

            case 6: {
                mSelectedHiddenPaths = Arrays.asList(data.getStringArrayExtra("all_path"));
                if (mSelectedHiddenPaths.size() > 0) {
                    mHiddenImagesAdapter = new ImagePathsAdapter(this, mSelectedHiddenPaths);
                    gv_images.setAdapter(mHiddenImagesAdapter);

                    gv_images.setVisibility(View.VISIBLE);
                    // The reverse of case 5: only the unhide button is offered for paths from the
                    // hidden picker.
                    btn_unhideimages.setVisibility(View.VISIBLE);
                    btn_hideimages.setVisibility(View.GONE);
                } else {
                    // An empty pick shows the notice image in place of the grid and leaves the
                    // button visibility as it was.
                    iv_notice.setVisibility(View.VISIBLE);
                    gv_images.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Opens the URL, decodes the stream through an 8192-byte buffer and returns the bitmap. Any
     * exception, such as a malformed URL, a failed connection or undecodable data, is printed and
     * yields null.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The buffered stream is closed first, then the raw stream; each close has its own
            // try, so a failure on one doesn't skip the other.
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bm;
    }

    /**
     * Cuts at the last dot: "a.b.jpg" gives "a.b", "README" has no dot and is returned whole, and
     * ".hidden" has its dot at index 0 and gives "".
     */
    public static String getBaseName(String fileName) {
        int index = fileName.lastIndexOf('.');
        if (index == -1) {
            return fileName;
        } else {
            return fileName.substring(0, index);
        }
    }


    public class BackgroundUnlockFiles extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if (progressDialog != null || !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected String doInBackground(Void... arg0) {

            // The moves run on the worker thread while the non-cancelable dialog blocks the
            // screen.
            unlockingImages();
            return "done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (progressDialog.isShowing() && progressDialog != null) {

                progressDialog.cancel();
            }
            // A fresh empty list replaces the fixed-size one from onActivityResult, and both
            // action buttons stay hidden until the next pick.
            mSelectedHiddenPaths = new ArrayList<String>();
            mHiddenImagesAdapter = new ImagePathsAdapter(PhotosLockActivity.this, mSelectedHiddenPaths);
            gv_images.setAdapter(mHiddenImagesAdapter);
            btn_hideimages.setVisibility(View.GONE);
            btn_unhideimages.setVisibility(View.GONE);
            iv_notice.setVisibility(View.VISIBLE);
            gv_images.setVisibility(View.GONE);
        }

    }

    public class BackgroundLockFiles extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG + " PreExceute", "On pre Exceute......");
            if (progressDialog != null || !progressDialog.isShowing()) {
                progressDialog.show();

            }
        }

        @Override
        protected String doInBackground(Void... arg0) {
            Log.d(TAG + " DoINBackGround", "On doInBackground...");
            // Uses renamedFolder as it was left by the hide click handler that started this task.
            copyingImages();
            return "done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            Log.d(TAG + " onProgressUpdate", "You are in progress update ... " + values[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.d(TAG + " onPostExecute", "" + result);
            if (progressDialog.isShowing() && progressDialog != null) {

                progressDialog.cancel();
            }
            // Clears the picked images and shows the notice image, so the grid no longer lists
            // files that have just moved.
            mSelectedAllPaths = new ArrayList<String>();
            mAllImagesAdapter = new ImagePathsAdapter(PhotosLockActivity.this, mSelectedAllPaths);
            gv_images.setAdapter(mAllImagesAdapter);
            btn_hideimages.setVisibility(View.GONE);
            btn_unhideimages.setVisibility(View.GONE);
            iv_notice.setVisibility(View.VISIBLE);
            gv_images.setVisibility(View.GONE);
        }

    }
}
