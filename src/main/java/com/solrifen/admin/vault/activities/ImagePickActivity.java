/*
 * Builds a three-column picker grid from a recursive scan of external storage, or of the hidden
 * photo folder, and returns the checked paths. Each tap toggles that item through the adapter. OK
 * copies the adapter's selected paths into a String array. The scan result is handed to the
 * adapter, which shows it on the main thread, and the no-media image shows when the scan finds
 * nothing.
 */
package com.solrifen.admin.vault.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.solrifen.admin.vault.R;
import com.solrifen.admin.vault.Utils.ConstantsFlags;
import com.solrifen.admin.vault.adapters.VideoListRecyclerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Multiple pick of pictures for PhotosLockActivity. "luminous.ACTION_HIDDEN_MULTIPLE_PICK" lists
 * the renamed photo folder; "luminous.ACTION_ALL_IMAGES_MULTIPLE_PICK" the pictures on external
 * storage outside dot folders. OK returns the picked paths as "all_path".
 */
public class ImagePickActivity extends BaseActivity {
    /**
     * Compared against the lowercased text after a name's last dot, so "IMG_01.JPG" gives "jpg"
     * and is kept; a name with no dot is compared whole.
     */
    private static final List<String> IMAGE_EXTENSIONS = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    VideoListRecyclerAdapter adapter;
    LinearLayout layout_banner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hidden_videos);
        layout_banner = findViewById(R.id.layout_banner);
        super.showAdd(this, layout_banner);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new VideoListRecyclerAdapter(this);
        adapter.setMultiplePick(true);
        recyclerView.setAdapter(adapter);
        adapter.setEventListner(new VideoListRecyclerAdapter.EventListener() {
            @Override
            public void onItemClickListener(int pos, VideoListRecyclerAdapter.VerticalItemHolder holder) {
                adapter.changeSelection(holder, pos);
            }
        });
        findViewById(R.id.btnGalleryOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paths come back in grid order, not in the order they were tapped.
                ArrayList<GalleryModel> selected = adapter.getSelected();
                String[] allPath = new String[selected.size()];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = selected.get(i).sdcardPath;
                }
                setResult(RESULT_OK, new Intent().putExtra("all_path", allPath));
                finish();
            }
        });

        ArrayList<GalleryModel> images = new ArrayList<>();
        File storage = Environment.getExternalStorageDirectory();
        // Any other action, or none, scans all of external storage.
        if ("luminous.ACTION_HIDDEN_MULTIPLE_PICK".equals(getIntent().getAction())) {
            // The hidden folder is passed as the root because the scan skips dot-named entries it
            // meets inside a folder, but not the folder it starts from.
            collectImages(new File(storage, ConstantsFlags.RENAMED_PHOTO_FOLDER), images);
        } else {
            collectImages(storage, images);
        }
        adapter.addAll(images);
        // Decided from the local list, since addAll only posts the update and the adapter is still
        // empty at this point.
        findViewById(R.id.imgNoMedia).setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void collectImages(File folder, ArrayList<GalleryModel> images) {
        // listFiles returns null for a missing or unreadable folder, which then adds nothing.
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        // Sorting by path keeps the order stable: each folder's entries follow in name order, with
        // a subfolder's pictures inserted where that subfolder sorts.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                collectImages(file, images);
            } else if (IMAGE_EXTENSIONS.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                GalleryModel model = new GalleryModel();
                model.sdcardPath = file.getAbsolutePath();
                images.add(model);
            }
        }
    }
}
