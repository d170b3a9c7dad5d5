/*
 * Walks VideoGalleryActivity through its two levels, albums and then one album's clips, using
 * folders built in a temporary directory by EditVideoActivityTest's helpers. openGallery builds
 * the activity from the options intent for the video button and waits until the album adapter
 * exists. row lays the RecyclerView out at a fixed size so view holders exist, and tap clicks one
 * and drains the looper. Tests cover the editor hand-off, the back path, the empty case, and
 * returning a picked video to the editor.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static com.gallarex.photo.effect.video.animation.activity.EditVideoActivityTest.album;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Video options -> Video, with the albums "Camera" (two clips) and "Trips" (one clip). */
    private VideoGalleryActivity openGallery(Intent extras) throws Exception {
        // Camera gets two clips and Trips one. album returns the root, so the second call places
        // Trips beside Camera.
        File root = album(tmp.newFolder("albums"), "Camera", "a.mp4", "b.mp4");
        return openGallery(album(root, "Trips", "c.mp4"), extras);
    }

    private VideoGalleryActivity openGallery(File root, Intent extras) throws Exception {
        // The extras are merged onto the options intent, so a caller can add flags such as
        // isFromEditVideo.
        Intent intent = EditVideoActivityTest.optionsIntent(root, R.id.btnVideo).putExtras(extras);
        VideoGalleryActivity gallery = Robolectric.buildActivity(VideoGalleryActivity.class, intent).setup().get();
        assertTrue(TestServer.waitUntil(() -> gallery.dirAdapter != null));
        return gallery;
    }

    /** The row's view at position, once the list is laid out. */
    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The list has no real size under Robolectric, so it is measured and laid out at 1080x1500
        // before its rows can be bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1500);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumsThenTheirVideosThenTheEditorAndBackToTheAlbums() throws Exception {
        VideoGalleryActivity gallery = openGallery(new Intent());
        assertEquals("Video Gallery", gallery.tvTitle.getText().toString());
        assertEquals(2, gallery.dirAdapter.getItemCount());
        Screens.save(gallery, "video-gallery-albums");

        // Album order is not fixed, so the Trips index is found first and Camera is at 1 - trips.
        // For example, trips = 0 puts Camera at 1.
        int trips = gallery.directories.get(0).folderName.equals("Trips") ? 0 : 1;
        tap(gallery.rvDirList, 1 - trips);
        assertEquals("Camera", gallery.tvTitle.getText().toString());
        assertEquals(View.VISIBLE, gallery.rvPhotoList.getVisibility());
        assertEquals(2, gallery.rvPhotoList.getAdapter().getItemCount());
        Screens.save(gallery, "video-gallery-videos");

        // In normal mode, tapping a clip starts the editor with that clip's path in videoPath.
        tap(gallery.rvPhotoList, 1);
        Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(EditVideoActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(gallery.photos.get(1).imagePath, editor.getStringExtra("videoPath"));
        assertTrue(editor.getStringExtra("videoPath").contains("/Camera/"));

        // Back from the clip list returns to the albums instead of finishing. The back arrow at
        // album level is what finishes.
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, gallery.rvDirList.getVisibility());
        assertEquals("Video Gallery", gallery.tvTitle.getText().toString());
        gallery.findViewById(R.id.ivBack).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void withNoVideosOnlyTheEmptyTextShows() throws Exception {
        // An empty root yields no albums, so only the no-data text shows.
        VideoGalleryActivity gallery = openGallery(tmp.newFolder("empty"), new Intent());
        assertEquals(View.VISIBLE, gallery.tvNoData.getVisibility());
        assertEquals(View.GONE, gallery.flDataView.getVisibility());
    }

    @Test
    public void fromTheEditorAGifIsRefusedAndAVideoIsReturned() throws Exception {
        VideoGalleryActivity gallery = openGallery(new Intent().putExtra("isFromEditVideo", true));
        tap(gallery.rvDirList, 0);
        String video = gallery.photos.get(0).imagePath;
        // Only the model's path is changed to .gif, not the file itself. That is enough for the
        // pick to be refused with a toast while the gallery stays open.
        gallery.photos.get(0).imagePath = video.replace(".mp4", ".gif");
        tap(gallery.rvPhotoList, 0);
        assertEquals(gallery.getString(R.string.sel_video_only), ShadowToast.getTextOfLatestToast());
        assertTrue(!gallery.isFinishing());

        gallery.photos.get(0).imagePath = video;
        // With the mp4 path restored, the pick is returned as RESULT_OK with videoPath, and the
        // gallery finishes.
        tap(gallery.rvPhotoList, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(video, shadowOf(gallery).getResultIntent().getStringExtra("videoPath"));
        assertTrue(gallery.isFinishing());
    }
}
