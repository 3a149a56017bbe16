/*
 * Tests the photo vault against Robolectric's external storage. Screens.file creates the pictures,
 * and pick opens ImagePickActivity, ticks rows, presses OK and hands the result back to
 * PhotosLockActivity. hideAndWait then presses hide and polls until the background work shows the
 * notice. Hidden files go to .VaultPhotos, and restored ones go to Vault rather than their first
 * folder. setUp clears FileProvider's cached roots and grants storage permissions before the
 * screen is built.
 */
package com.solrifen.admin.vault;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.solrifen.admin.vault.activities.ImagePickActivity;
import com.solrifen.admin.vault.activities.PhotosLockActivity;
import com.solrifen.admin.vault.adapters.VideoListRecyclerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hiding and restoring photos through the picker.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {
    /**
     * JUnit makes a new instance for each test, so this resolves to that test's own storage
     * folder.
     */
    private final File storage = Environment.getExternalStorageDirectory();
    private PhotosLockActivity photos;

    @Before
    public void setUp() throws Exception {
        // Must come before the activity is built; otherwise FileProvider keeps roots from an
        // earlier test's folder.
        Screens.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_SMS);
        photos = Robolectric.buildActivity(PhotosLockActivity.class).setup().get();
    }

    /**
     * Opens the picker with the given button, ticks the given rows and presses OK.
     */
    private ImagePickActivity pick(int button, int... rows) {
        // Row numbers are adapter positions in the picker's list. With no rows given, OK is
        // pressed with nothing ticked.
        Screens.click(photos, button);
        ImagePickActivity picker = Screens.next(photos);
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        for (int row : rows) {
            Screens.row(list, row).performClick();
        }
        Screens.click(picker, R.id.btnGalleryOk);
        // Passes the picker's result code and intent back to the photos screen as its activity
        // result.
        Screens.returnResult(picker, photos);
        return picker;
    }

    private void hideAndWait() throws Exception {
        Screens.click(photos, R.id.btn_hideimages);
        // Screens.await idles the main looper up to 500 times, sleeping 10 ms between checks, so
        // it fails after about five seconds.
        Screens.await(() -> photos.findViewById(R.id.iv_notice).getVisibility() == View.VISIBLE);
    }

    @Test
    public void pickedPhotosAreHiddenUnderTheirOwnNames() throws Exception {
        // Both files share the base name "a", so both existing side by side in .VaultPhotos shows
        // that the extension is kept.
        File a = Screens.file("DCIM/a.jpg");
        File b = Screens.file("Pictures/a.png");
        pick(R.id.fab_selectimages, 0, 1);
        assertEquals(2, ((GridView) photos.findViewById(R.id.gv_images)).getAdapter().getCount());
        assertEquals(View.VISIBLE, photos.findViewById(R.id.btn_hideimages).getVisibility());

        hideAndWait();
        assertFalse(a.exists() || b.exists());
        assertTrue(new File(storage, ".VaultPhotos/a.jpg").exists());
        assertTrue(new File(storage, ".VaultPhotos/a.png").exists());
        // Once the files are hidden, the grid of picked photos is hidden as well.
        assertEquals(View.GONE, photos.findViewById(R.id.gv_images).getVisibility());
    }

    @Test
    public void hiddenPhotosAreRestoredIntoTheAppFolderRightAfterAHide() throws Exception {
        Screens.file("DCIM/a.jpg");
        pick(R.id.fab_selectimages, 0);
        hideAndWait();

        // The hidden-images button opens the picker on the hidden folder, where row 0 is the file
        // just hidden.
        pick(R.id.fab_hiddenimages, 0);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.btn_unhideimages).getVisibility());
        Screens.click(photos, R.id.btn_unhideimages);
        Screens.await(() -> new File(storage, "Vault/a.jpg").exists());
        assertFalse(new File(storage, ".VaultPhotos/a.jpg").exists());
    }

    @Test
    public void aCancelledPickKeepsTheGridAndAnEmptyPickShowsTheNotice() throws Exception {
        Screens.file("DCIM/a.jpg");
        pick(R.id.fab_selectimages, 0);
        // A second pick is started and then cancelled with no data; the grid keeps the one photo
        // picked before.
        Screens.click(photos, R.id.fab_selectimages);
        Intent request = shadowOf(photos).getNextStartedActivityForResult().intent;
        shadowOf(photos).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.gv_images).getVisibility());

        // An empty pick clears the grid and shows the notice instead.
        pick(R.id.fab_selectimages);
        assertEquals(View.VISIBLE, photos.findViewById(R.id.iv_notice).getVisibility());
        assertEquals(View.GONE, photos.findViewById(R.id.gv_images).getVisibility());
    }

    @Test
    public void thePickerListsPicturesOutsideDotFoldersOrTheHiddenFolder() throws Exception {
        // Expected: B.PNG is listed despite its upper-case extension and nested folder. The
        // dot-folder picture and the text file are left out. The hidden file appears only in the
        // hidden listing, and the order is a then b.
        File a = Screens.file("DCIM/a.jpg");
        File b = Screens.file("Pictures/sub/B.PNG");
        Screens.file(".thumbnails/c.jpg");
        Screens.file("Documents/notes.txt");
        File hidden = Screens.file(".VaultPhotos/h.png");
        assertEquals(a.getPath() + "," + b.getPath(), listed("luminous.ACTION_ALL_IMAGES_MULTIPLE_PICK"));
        assertEquals(hidden.getPath(), listed("luminous.ACTION_HIDDEN_MULTIPLE_PICK"));
    }

    /**
     * Builds the picker straight from an action, with no screen behind it, and joins each item's
     * sdcardPath in adapter order with commas.
     */
    private static String listed(String action) {
        ImagePickActivity picker = Robolectric.buildActivity(ImagePickActivity.class, new Intent(action)).setup().get();
        // Runs the main-thread work that fills the list before the adapter is read.
        shadowOf(picker.getMainLooper()).idle();
        VideoListRecyclerAdapter adapter = (VideoListRecyclerAdapter) ((RecyclerView) picker.findViewById(R.id.recyclerView)).getAdapter();
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            paths.append(i > 0 ? "," : "").append(adapter.getItem(i).sdcardPath);
        }
        return paths.toString();
    }
}
