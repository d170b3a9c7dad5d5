/*
 * Checks VideoCreationsActivity against real mp4 files in the app's video folder: listing, empty
 * state, opening the share screen, and deleting with confirmation. setUp empties the folder before
 * each test, and twoVideos writes two clips by running the ffmpeg command line. open builds the
 * activity and waits for its loading dialog to close, which signals that the scan is done. row
 * drains the main looper so rows are bound before a view holder is looked up.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.video.util.VideoConfig;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class VideoCreationsActivityTest {

    /**
     * This is the folder the activity scans, taken from VideoConfig so the test and the app read
     * the same path.
     */
    private final File folder = new File(VideoConfig.videoFolderPath);

    @Before
    public void setUp() throws Exception {
        folder.mkdirs();
        // Files left by earlier tests would appear in the list, so each test starts with an empty
        // folder.
        for (File old : folder.listFiles()) {
            old.delete();
        }
    }

    /** Two exported videos, made with ffmpeg, as the editors leave them in the DCIM folder. */
    private void twoVideos() throws Exception {
        File[] videos = {new File(folder, "video_1.mp4"), new File(folder, "video_2.mp4")};
        for (File video : videos) {
            // testsrc renders a one-second 160x120 test pattern. -y overwrites, -nostdin stops
            // ffmpeg waiting for input, and output is discarded; a zero exit code is required.
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-nostdin", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=160x120:d=1",
                    "-pix_fmt", "yuv420p", video.getPath()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            assertEquals(0, ffmpeg.waitFor());
        }
    }

    /** Opens My creations as StartActivity does. */
    private VideoCreationsActivity open() throws Exception {
        VideoCreationsActivity creations = Robolectric.buildActivity(VideoCreationsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoCreationsActivity.class)).setup().get();
        // Scanning runs in the background, and the loading dialog closing marks that videoFiles
        // has been filled.
        assertTrue(TestServer.waitUntil(() -> !creations.loadingDialog.isShowing()));
        return creations;
    }

    private static View row(VideoCreationsActivity creations, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return creations.rvCreationList.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void listsEveryNonEmptyFileWithItsNameAndAThumbnail() throws Exception {
        twoVideos();
        // A zero-length file among the videos shows that empty files are left out of the list.
        assertTrue(new File(folder, "empty.mp4").createNewFile());
        VideoCreationsActivity creations = open();
        List<File> listed = new ArrayList<>();
        // The expected list is listFiles order filtered to non-empty files and then reversed. For
        // example, listFiles giving video_1, empty, video_2 leads to video_2, video_1.
        for (File file : folder.listFiles()) {
            if (file.length() > 0) {
                listed.add(file);
            }
        }
        Collections.reverse(listed);
        assertEquals(listed, creations.videoFiles);
        assertEquals(View.GONE, creations.tvNoCreation.getVisibility());
        for (int i = 0; i < listed.size(); i++) {
            View row = row(creations, i);
            assertEquals(listed.get(i).getName(), ((TextView) row.findViewById(R.id.tvVidName)).getText().toString());
            // No frame can be read from a video under Robolectric: the placeholder replaces the loader.
            assertTrue(TestServer.waitUntil(() -> row.findViewById(R.id.ivVidThumb).getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, row.findViewById(R.id.loader).getVisibility());
        }
        Screens.save(creations, "creations-list");
    }

    @Test
    public void withNoCreationsTheEmptyTextShows() throws Exception {
        VideoCreationsActivity creations = open();
        // An empty folder hides the list and shows the no-creation text in its place.
        assertEquals(View.GONE, creations.rvCreationList.getVisibility());
        assertEquals(View.VISIBLE, creations.tvNoCreation.getVisibility());
    }

    @Test
    public void tappingAVideoOpensItsShareScreenWithoutTheRateDialog() throws Exception {
        twoVideos();
        VideoCreationsActivity creations = open();
        // Tapping row 1 opens the share screen with that row's absolute path and isFromSave false.
        row(creations, 1).performClick();
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(ShareCreationActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(creations.videoFiles.get(1).getAbsolutePath(), share.getStringExtra("savedVidPath"));
        assertFalse(share.getBooleanExtra("isFromSave", true));

        // Reset clears dialogs left from earlier steps, so a null latest dialog shows that
        // isFromSave false opens no rate dialog.
        ShadowDialog.reset();
        ShareCreationActivity screen = Robolectric.buildActivity(ShareCreationActivity.class, share).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(creations.videoFiles.get(1).getAbsolutePath(), screen.videoPath);
    }

    @Test
    public void deleteAsksThenOkDeletesTheFileAndTheLastDeleteShowsTheEmptyText() throws Exception {
        twoVideos();
        VideoCreationsActivity creations = open();
        File first = creations.videoFiles.get(0);

        row(creations, 0).findViewById(R.id.ivDelete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(creations.getString(R.string.confirm_delete_msg), shadowOf(ask).getMessage().toString());
        // Cancelling the confirmation keeps both the file and its row.
        ask.cancel();
        assertTrue(first.exists());
        assertEquals(2, creations.adapter.getItemCount());

        row(creations, 0).findViewById(R.id.ivDelete).performClick();
        // Ok deletes the file, drops its row and passes its path to the media scanner, which the
        // saved-paths check confirms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.exists());
        assertEquals(1, creations.adapter.getItemCount());
        assertEquals(View.VISIBLE, creations.rvCreationList.getVisibility());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(first.getAbsolutePath()));

        // Deleting the last row empties the folder and swaps the list for the no-creation text.
        row(creations, 0).findViewById(R.id.ivDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new File[0], folder.listFiles());
        assertEquals(View.GONE, creations.rvCreationList.getVisibility());
        assertEquals(View.VISIBLE, creations.tvNoCreation.getVisibility());
    }
}
