/*
 * Exercises the gallery picker over a stub media store: albums grouped by folder with name and
 * photo count, opening an album and going back, and the empty state. It also covers single pick to
 * the crop screen and multiple picks with their counter, removal and the two to fifty limit. The
 * editor flows that return crop and regroup results are checked too. photos writes small JPEGs
 * with modification times one minute apart and is reused by the crop and regroup tests. open
 * registers a fresh temporary folder of them and waits for the album adapter.
 * PhotoGalleryActivity.selectedPhotos is static, so picks made in one activity are seen by the
 * next one opened.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import start.Screens;
import stubs.media.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Makes "album/name" JPEGs (or a GIF by its name), newest first in the order given. */
    public static File photos(File root, String... paths) throws IOException {
        // The content is JPEG whatever the name says, so a.gif differs from the others only in its
        // extension.
        for (int i = 0; i < paths.length; i++) {
            File file = new File(root, paths[i]);
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
                // Each index gets its own opaque colour, (i + 1) times a fixed step with alpha
                // forced to 0xFF, so the photos can be told apart.
                bitmap.eraseColor(0xFF000000 | ((i + 1) * 0x304050));
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Index 0 is stamped 1_000_000_000_000 ms and each later path one minute earlier, so
            // the paths are newest first in the order given.
            file.setLastModified(1_000_000_000_000L - i * 60_000L);
        }
        return root;
    }

    /**
     * Each call registers a new temporary folder, so an activity sees only the photos named in
     * that call.
     */
    private PhotoGalleryActivity open(boolean single, boolean fromEditor, String... paths) throws Exception {
        MediaStoreProvider.register(photos(tmp.newFolder(), paths));
        Intent intent = new Intent().putExtra("isPickSingle", single).putExtra("isFromEditVideo", fromEditor);
        PhotoGalleryActivity gallery = Robolectric.buildActivity(PhotoGalleryActivity.class, intent).setup().get();
        // dirAdapter may still be null after setup, so rows are read only once it exists.
        assertTrue(TestServer.waitUntil(() -> gallery.dirAdapter != null));
        return gallery;
    }

    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean checked(PhotoGalleryActivity gallery, int position) {
        // A photo counts as marked when its rlChecked overlay is visible.
        return row(gallery.rvPhotoList, position).findViewById(R.id.rlChecked).getVisibility() == View.VISIBLE;
    }

    @Test
    public void albumsShowFirstPhotoNameAndCountThenTheirPhotosAndBackCloses() throws Exception {
        // Holiday gets a, c and d, giving 3 Photos; Pets gets only b, shown with the singular 1
        // Photo.
        PhotoGalleryActivity gallery = open(false, false, "Holiday/a.jpg", "Pets/b.jpg", "Holiday/c.jpg", "Holiday/d.jpg");
        assertEquals(View.GONE, gallery.tvNoData.getVisibility());
        assertEquals(2, gallery.rvDirList.getAdapter().getItemCount());
        View holiday = row(gallery.rvDirList, 0);
        Screens.save(gallery, "gallery-albums");
        assertEquals("Holiday", ((TextView) holiday.findViewById(R.id.tvDirectoryName)).getText().toString());
        assertEquals("3 Photos", ((TextView) holiday.findViewById(R.id.tvPhotosCount)).getText().toString());
        assertEquals("1 Photo", ((TextView) row(gallery.rvDirList, 1).findViewById(R.id.tvPhotosCount)).getText().toString());

        // Opening the album hides the album list and titles the screen with the album's name.
        tap(holiday);
        Screens.save(gallery, "gallery-photos");
        assertEquals("Holiday", gallery.tvTitle.getText().toString());
        assertEquals(View.GONE, gallery.rvDirList.getVisibility());
        assertEquals(3, gallery.rvPhotoList.getAdapter().getItemCount());

        // ivBack goes from the photos back to the album list; the back press from the album list
        // is what finishes.
        tap(gallery.findViewById(R.id.ivBack));
        assertEquals(View.VISIBLE, gallery.rvDirList.getVisibility());
        assertEquals("Gallery", gallery.tvTitle.getText().toString());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void noPhotosShowsTheNoDataText() throws Exception {
        // With no paths the registered folder is empty.
        PhotoGalleryActivity gallery = open(false, false);
        assertEquals(View.VISIBLE, gallery.tvNoData.getVisibility());
        assertEquals(View.GONE, gallery.flDataView.getVisibility());
    }

    @Test
    public void singlePickOpensTheCropWithThePathAndRefusesAGif() throws Exception {
        PhotoGalleryActivity gallery = open(true, false, "Holiday/a.gif", "Holiday/b.jpg");
        // llSelectedView stays hidden in single-pick mode; a.gif is newest, so it is row 0 in the
        // album.
        assertEquals(View.GONE, gallery.llSelectedView.getVisibility());
        tap(row(gallery.rvDirList, 0));
        tap(row(gallery.rvPhotoList, 0));
        // The GIF is refused with sel_image_only and no activity starts.
        assertEquals(gallery.getString(R.string.sel_image_only), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());

        // b.jpg at row 1 opens PhotoCropActivity with its path.
        tap(row(gallery.rvPhotoList, 1));
        Intent crop = shadowOf(gallery).getNextStartedActivity();
        assertEquals(PhotoCropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(gallery.photos.get(1).imagePath, crop.getStringExtra("PhotoPath"));
    }

    @Test
    public void severalPhotosAreMarkedCountedRemovedAndNextNeedsTwoToFifty() throws Exception {
        PhotoGalleryActivity gallery = open(false, false, "Holiday/a.jpg", "Holiday/b.jpg", "Holiday/c.jpg");
        tap(row(gallery.rvDirList, 0));
        // Row 2 is c, the oldest; picking it shows a mark and a count of 1, and tapping its
        // thumbnail in the picked strip takes both away.
        tap(row(gallery.rvPhotoList, 2));
        assertTrue(checked(gallery, 2));
        assertEquals("1", gallery.tvSelPhotoCount.getText().toString());
        tap(row(gallery.rvSelPhotos, 0).findViewById(R.id.ivPhoto));
        assertFalse(checked(gallery, 2));
        assertEquals("0", gallery.tvSelPhotoCount.getText().toString());

        tap(row(gallery.rvPhotoList, 2));
        // One pick is below the minimum of two, so Next toasts min_photo_error.
        tap(gallery.findViewById(R.id.btnNext));
        assertEquals(gallery.getString(R.string.min_photo_error), ShadowToast.getTextOfLatestToast());
        tap(row(gallery.rvPhotoList, 0));
        Screens.save(gallery, "gallery-selected");
        // With c then a picked, Next starts RegroupPhotoActivity and selectedPhotos keeps pick
        // order: c first, a second.
        tap(gallery.findViewById(R.id.btnNext));
        Intent regroup = shadowOf(gallery).getNextStartedActivity();
        assertEquals(RegroupPhotoActivity.class.getName(), regroup.getComponent().getClassName());
        assertEquals(2, PhotoGalleryActivity.selectedPhotos.size());
        assertEquals(gallery.photos.get(2).imagePath, PhotoGalleryActivity.selectedPhotos.get(0).imagePath);
        assertEquals(gallery.photos.get(0).imagePath, PhotoGalleryActivity.selectedPhotos.get(1).imagePath);

        View b = row(gallery.rvPhotoList, 1);
        // Clicking b 49 times without idling adds a pick each time, so the counter reaches 2 + 49
        // = 51; one photo can be picked repeatedly.
        for (int i = 0; i < 49; i++) {
            b.performClick();
        }
        assertEquals("51", gallery.tvSelPhotoCount.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        // 51 is over the maximum of 50, so Next toasts max_photo_error and starts nothing.
        tap(gallery.findViewById(R.id.btnNext));
        assertEquals(gallery.getString(R.string.max_photo_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void removingAPickUndoesThatPickOnlyInItsOwnAlbum() throws Exception {
        PhotoGalleryActivity gallery = open(false, false, "Holiday/a.jpg", "Pets/b.jpg");
        tap(row(gallery.rvDirList, 0));
        tap(row(gallery.rvPhotoList, 0));
        tap(row(gallery.rvPhotoList, 0));
        tap(row(gallery.rvSelPhotos, 0).findViewById(R.id.ivPhoto));
        // a was picked twice and removed once, so its remaining pick keeps the mark.
        assertTrue("picked twice, removed once", checked(gallery, 0));

        gallery.onBackPressed();
        // Row 1 of the album list is Pets.
        tap(row(gallery.rvDirList, 1));
        tap(row(gallery.rvPhotoList, 0));
        // Strip row 0 is Holiday's remaining pick of a, so removing it leaves b marked.
        tap(row(gallery.rvSelPhotos, 0).findViewById(R.id.ivPhoto));
        assertTrue("Pets' pick stays while Holiday's goes", checked(gallery, 0));
        // albums.get(0) is Holiday; a's pick count falls to 0 while Pets' single pick keeps the
        // counter at 1.
        assertEquals(0, gallery.albums.get(0).photos.get(0).count);
        assertEquals("1", gallery.tvSelPhotoCount.getText().toString());
    }

    @Test
    public void fromAnEditorTheCropAndRegroupResultsGoBackAndChosenPhotosStayMarked() throws Exception {
        PhotoGalleryActivity single = open(true, true, "Holiday/a.jpg");
        tap(row(single.rvDirList, 0));
        tap(row(single.rvPhotoList, 0));
        // In editor mode the crop is started for a result with request code 18, and
        // isFromEditVideo is passed on.
        ShadowActivity.IntentForResult crop = shadowOf(single).getNextStartedActivityForResult();
        assertEquals(18, crop.requestCode);
        assertTrue(crop.intent.getBooleanExtra("isFromEditVideo", false));
        // The crop's croppedPhoto is handed back unchanged and the gallery finishes.
        single.onActivityResult(18, Activity.RESULT_OK, new Intent().putExtra("croppedPhoto", "file:///c.jpg"));
        assertEquals("file:///c.jpg", shadowOf(single).getResultIntent().getStringExtra("croppedPhoto"));
        assertTrue(single.isFinishing());

        PhotoGalleryActivity several = open(false, true, "Holiday/a.jpg", "Holiday/b.jpg", "Holiday/c.jpg");
        tap(row(several.rvDirList, 0));
        // Picks c then b, then Next opens the regroup screen for result 290.
        tap(row(several.rvPhotoList, 2));
        tap(row(several.rvPhotoList, 1));
        tap(several.findViewById(R.id.btnNext));
        ShadowActivity.IntentForResult regroup = shadowOf(several).getNextStartedActivityForResult();
        assertEquals(290, regroup.requestCode);
        assertEquals(RegroupPhotoActivity.class.getName(), regroup.intent.getComponent().getClassName());
        // An OK result from regroup, even with null data, becomes the gallery's own OK result.
        several.onActivityResult(290, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(several).getResultCode());
        assertTrue(several.isFinishing());

        // This instance gets isFromEditVideo and no isPickSingle and reads the static selection
        // left by several: the count is 2, and b and c in rows 1 and 2 are marked while a is not.
        PhotoGalleryActivity again = Robolectric.buildActivity(PhotoGalleryActivity.class,
                new Intent().putExtra("isFromEditVideo", true)).setup().get();
        assertTrue(TestServer.waitUntil(() -> again.dirAdapter != null));
        assertEquals("2", again.tvSelPhotoCount.getText().toString());
        tap(row(again.rvDirList, 0));
        assertFalse(checked(again, 0));
        assertTrue(checked(again, 1) && checked(again, 2));

        // A photo taken since then comes first in the album; the same two stay marked.
        File root = new File(PhotoGalleryActivity.selectedPhotos.get(0).imagePath).getParentFile().getParentFile();
        // photos stamps its single path with index 0's time, the same as a; the next line moves it
        // one minute later so it sorts strictly first.
        photos(root, "Holiday/new.jpg");
        new File(root, "Holiday/new.jpg").setLastModified(1_000_000_060_000L);
        // Re-registering the root makes the store list the new file.
        MediaStoreProvider.register(root);
        PhotoGalleryActivity shifted = Robolectric.buildActivity(PhotoGalleryActivity.class,
                new Intent().putExtra("isFromEditVideo", true)).setup().get();
        assertTrue(TestServer.waitUntil(() -> shifted.dirAdapter != null));
        tap(row(shifted.rvDirList, 0));
        // Every earlier photo moves down one row and the marks move with b and c to rows 2 and 3,
        // so marks follow photos rather than row numbers.
        assertFalse(checked(shifted, 0) || checked(shifted, 1));
        assertTrue(checked(shifted, 2) && checked(shifted, 3));
    }
}
