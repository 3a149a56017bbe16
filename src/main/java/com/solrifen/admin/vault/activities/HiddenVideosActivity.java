/*
 * Shows the video files stored in the renamed video folder on external storage as a three-column
 * grid, and returns the user's choice to the caller as an activity result. onCreate requires an
 * intent action. init then wires the adapter and listeners and starts GettingHiddenVideos, which
 * fills the adapter from getGalleryVideos behind a progress dialog and then toggles the
 * empty-state image. With the multiple-videos action, the bottom bar is shown and the OK button
 * returns every selected path under "all_path". With any other action, a tap returns that one path
 * under "single_path".
 */
package com.solrifen.admin.vault.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.ConstantsFlags;
import com.solrifen.admin.vault.Utils.Utils;
import com.solrifen.admin.vault.adapters.VideoListRecyclerAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class HiddenVideosActivity extends BaseActivity {
    Handler handler;
    RecyclerView recyclerView;
    VideoListRecyclerAdapter imageListRecyclerAdapter;
    ImageView imgNoMedia;
    Button btnGalleryOk;
    String action;
    private HashMap<String, GalleryModel> imagesUri;
    private ImageLoader imageLoader;
    LinearLayout layout_banner;
    ProgressDialog progressDialog;

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_hidden_videos);
        progressDialog = new ProgressDialog(this);
        // Not cancelable, so Back can't dismiss it while the folder is scanned; only onPostExecute
        // closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading");
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(this,layout_banner);

        recyclerView = findViewById(R.id.recyclerView);
        imgNoMedia = findViewById(R.id.imgNoMedia);
        btnGalleryOk = findViewById(R.id.btnGalleryOk);


        // Without an action there is no mode to choose, so the activity closes before init, which
        // calls equalsIgnoreCase on this value.
        action = getIntent ().getAction ();
        if (action == null) {
            finish ();
            return;
        }
        initImageLoader ();
        init ();
    }

    @Override
    public void initImageLoader () {
        imageLoader = Utils.initImageLoader(getActivity());
    }

    private void init () {
        handler = new Handler ();
        imgNoMedia.setVisibility( View.GONE);
        // Three items per grid row.
        recyclerView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3));
        imageListRecyclerAdapter = new VideoListRecyclerAdapter(getApplicationContext());
        recyclerView.setAdapter(imageListRecyclerAdapter);
        // Only this exact action (case ignored) turns on multiple selection; any other non-null
        // action gives single-tap picking with the bottom bar hidden.
        if (action.equalsIgnoreCase("luminous.ACTION_HIDDEN_MULTIPLE_VIDEOS")) {
            findViewById(R.id.llBottomContainer).setVisibility(View.VISIBLE);
            imageListRecyclerAdapter.setMultiplePick(true);
        } else {
            findViewById(R.id.llBottomContainer).setVisibility(View.GONE);
        }
        imageListRecyclerAdapter.setEventListner(new VideoListRecyclerAdapter.EventListener() {
            @Override
            public void onItemClickListener (int pos, VideoListRecyclerAdapter.VerticalItemHolder holder) {
                // In multi-pick mode a tap only toggles the item's selection; otherwise the tap
                // ends the activity with that single path.
                if (imageListRecyclerAdapter.isMultiSelected ())
                    imageListRecyclerAdapter.changeSelection (holder, pos);
                else {
                    GalleryModel model = imageListRecyclerAdapter.getItem (pos);
                    Intent intent = new Intent ();
                    intent.putExtra ("single_path", model.sdcardPath);
                    setResult (RESULT_OK, intent);
                    finish ();
                }
            }
        });

        btnGalleryOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<GalleryModel> arrayList = imageListRecyclerAdapter.getSelected ();
                // The array is sized to the selection, so OK with nothing selected returns an
                // empty array rather than no extra.
                String[] allPath = new String[arrayList.size ()];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = arrayList.get (i).sdcardPath;
                }

                Intent intent = new Intent ().putExtra ("all_path", allPath);
                setResult (RESULT_OK, intent);
                finish ();
            }
        });
        // Started last so the adapter, mode and listeners are all in place before items are added.
        new GettingHiddenVideos().execute();

    }

    /**
     * The empty-state image appears only when the adapter holds zero items.
     */
    private void checkImageStatus () {
        if (imageListRecyclerAdapter.getItemCount() > 0) {
            imgNoMedia.setVisibility( View.GONE);
        } else {
            imgNoMedia.setVisibility( View.VISIBLE);
        }
    }

    /**
     * A missing folder is created and yields an empty list, as does one that can't be listed. The
     * extension match is case-sensitive, so "clip.MP4" is not listed.
     */
    private ArrayList<GalleryModel> getGalleryVideos () {
        ArrayList<GalleryModel> galleryList = new ArrayList<>();
        File file = new File(Environment.getExternalStorageDirectory(), ConstantsFlags.RENAMED_VIDEO_FOLDER);
        if (!file.exists()) {
            file.mkdirs();
        } else {
        File[] videoFiles = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".mov") || name.endsWith(".mp4") || name.endsWith(".3gp")|| name.endsWith(".flv");
            }
        });
            // listFiles returns null when the folder can't be read, which is why the loop
            // condition checks for null.
            for (int i = 0; videoFiles != null && i < videoFiles.length; i++) {
                GalleryModel mInfo = new GalleryModel();
                mInfo.sdcardPath = videoFiles[i].getAbsolutePath();
                galleryList.add(mInfo);

            }

        }
        // listFiles promises no order, so this only flips whatever order the file system returned;
        // the paths are not sorted.
        Collections.reverse(galleryList);
        return galleryList;
    }

    public class GettingHiddenVideos extends AsyncTask<Void, Integer, String> {
        String TAG = getClass().getSimpleName();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(progressDialog!=null || !progressDialog.isShowing()) {
                progressDialog.show();
            }

        }

        @Override
        protected String doInBackground(Void... arg0) {

            // The folder scan runs on the worker thread, keeping disk access off the main thread.
            imageListRecyclerAdapter.addAll(getGalleryVideos());

            return "done";
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(progressDialog.isShowing()&&progressDialog!=null) {

                progressDialog.cancel();
            }
            // addAll handed the list to the main thread before this ran, so the count is final.
            checkImageStatus();
        }

    }
}
