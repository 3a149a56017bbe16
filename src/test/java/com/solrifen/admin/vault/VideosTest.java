/*
 * Tests the video vault. VideosLockActivity picks videos through the file picker library's
 * VideoPickActivity, hides them into .VaultVideos and restores them into Vault.
 * HiddenVideosActivity lists the hidden folder and acts on its intent action: the multiple action
 * returns several videos, the single action returns one path at once, and an intent with no action
 * closes the screen. Listing runs in the background behind a loading dialog, so tests go through
 * loaded, which waits for that dialog to close before reading the list.
 */
package com.solrifen.admin.vault;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.solrifen.admin.vault.activities.HiddenVideosActivity;
import com.solrifen.admin.vault.activities.VideosLockActivity;
import com.solrifen.admin.vault.adapters.VideoListRecyclerAdapter;
import com.vincent.filepicker.activity.VideoPickActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Hiding, restoring and picking hidden videos.
 */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    private final File storage = Environment.getExternalStorageDirectory();
    private VideosLockActivity videos;

    @Before
    public void setUp() throws Exception {
        // Done before the activity is built, for the same reason as in PhotosTest.
        Screens.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        videos = Robolectric.buildActivity(VideosLockActivity.class).setup().get();
    }

    /**
     * The hidden-videos screen once its list has loaded.
     */
    private static HiddenVideosActivity loaded(HiddenVideosActivity screen) throws Exception {
        // Returns once the latest dialog is no longer showing, so the adapter holds the full list.
        Screens.awaitLoaded();
        return screen;
    }

    private static HiddenVideosActivity hiddenVideos(String action) throws Exception {
        return loaded(Robolectric.buildActivity(HiddenVideosActivity.class, new Intent(action)).setup().get());
    }

    private static VideoListRecyclerAdapter adapter(HiddenVideosActivity screen) {
        return (VideoListRecyclerAdapter) ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter();
    }

    @Test
    public void pickedVideosAreHiddenUnderTheirOwnNames() throws Exception {
        File clip = Screens.file("Movies/clip.mp4");
        // A video inside a dot folder, which the picker is expected to leave out (only one choice
        // below).
        Screens.file(".cache/skip.mp4");
        Screens.click(videos, R.id.fab_selectimages);
        VideoPickActivity picker = Screens.next(videos);
        // The picker is asked to allow up to 10 videos.
        assertEquals(10, picker.getIntent().getIntExtra("MaxNumber", 0));
        // The picker's views are reached by position: the content view's first child, then its
        // list at index 0 and its confirm control at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView choices = (ListView) root.getChildAt(0);
        assertEquals(1, choices.getCount());
        // Selects position 0 with no row view and id 0.
        choices.performItemClick(null, 0, 0);
        root.getChildAt(1).performClick();
        Screens.returnResult(picker, videos);
        assertEquals(1, ((GridView) videos.findViewById(R.id.gv_images)).getAdapter().getCount());

        Screens.click(videos, R.id.btn_hideimages);
        Screens.await(() -> videos.findViewById(R.id.iv_notice).getVisibility() == View.VISIBLE);
        assertFalse(clip.exists());
        assertTrue(new File(storage, ".VaultVideos/clip.mp4").exists());
    }

    @Test
    public void hiddenVideosAreRestoredIntoTheAppFolder() throws Exception {
        Screens.file(".VaultVideos/a.mp4");
        Screens.click(videos, R.id.fab_hiddenimages);
        HiddenVideosActivity hidden = loaded(Screens.next(videos));
        Screens.row(hidden.findViewById(R.id.recyclerView), 0).performClick();
        Screens.click(hidden, R.id.btnGalleryOk);
        Screens.returnResult(hidden, videos);

        Screens.click(videos, R.id.btn_unhideimages);
        // Restored videos go to Vault, and the hidden copy is removed.
        Screens.await(() -> new File(storage, "Vault/a.mp4").exists());
        assertFalse(new File(storage, ".VaultVideos/a.mp4").exists());
    }

    @Test
    public void anotherActionPicksOneVideoAndNoActionCloses() throws Exception {
        File clip = Screens.file(".VaultVideos/a.mp4");
        // With the single action, the bottom bar is hidden and one tap returns the absolute path
        // under "single_path", then finishes the screen.
        HiddenVideosActivity single = hiddenVideos("luminous.ACTION_HIDDEN_SINGLE_VIDEO");
        assertEquals(View.GONE, single.findViewById(R.id.llBottomContainer).getVisibility());
        Screens.row(single.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals(clip.getAbsolutePath(), shadowOf(single).getResultIntent().getStringExtra("single_path"));
        assertTrue(single.isFinishing());

        // Only created, not resumed; with no action, the screen finishes already in onCreate.
        HiddenVideosActivity none = Robolectric.buildActivity(HiddenVideosActivity.class, new Intent()).create().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void theHiddenListHoldsTheVideoExtensionsOnly() throws Exception {
        // Even an empty listing leaves a .VaultVideos folder and shows the no-media image.
        HiddenVideosActivity empty = hiddenVideos("luminous.ACTION_HIDDEN_MULTIPLE_VIDEOS");
        assertTrue(new File(storage, ".VaultVideos").isDirectory());
        assertEquals(View.VISIBLE, empty.findViewById(R.id.imgNoMedia).getVisibility());

        // Of these seven files, only the four lower-case .mov, .mp4, .3gp and .flv names are
        // expected. e.MP4 is left out, unlike the upper-case B.PNG the photo picker lists, and so
        // are .mkv and .txt.
        for (String name : new String[]{"a.mov", "b.mp4", "c.3gp", "d.flv", "e.MP4", "f.mkv", "g.txt"}) {
            Screens.file(".VaultVideos/" + name);
        }
        HiddenVideosActivity listed = hiddenVideos("luminous.ACTION_HIDDEN_MULTIPLE_VIDEOS");
        assertEquals(View.GONE, listed.findViewById(R.id.imgNoMedia).getVisibility());
        String[] names = new String[adapter(listed).getItemCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = new File(adapter(listed).getItem(i).sdcardPath).getName();
        }
        // Sorted because the test does not fix the adapter's order.
        Arrays.sort(names);
        assertArrayEquals(new String[]{"a.mov", "b.mp4", "c.3gp", "d.flv"}, names);
    }
}
