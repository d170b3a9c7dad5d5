/*
 * Drives a photo-to-video export end to end under Robolectric. The first test picks music and a
 * frame in EditSinglePhotoActivity, taps export, and checks the Intent the editor hands on. It
 * then starts VideoMergingActivity with that Intent, waits up to a minute for the share screen,
 * and inspects the saved file with the real ffprobe and ffmpeg binaries through run. The second
 * test gives VideoMergingActivity a command that cannot succeed and checks the error path.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivityTest.click;
import static com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivityTest.mp3;
import static com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivityTest.open;
import static com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import app.video.util.AppUtils;
import app.video.util.VideoConfig;
import start.Screens;

/** A screen of 940 px or more makes 720x720 videos. */
@Config(qualifiers = "xhdpi")
@RunWith(RobolectricTestRunner.class)
public class VideoMergingActivityTest {

    /**
     * Runs an external program with stderr merged into stdout and returns the trimmed output. If
     * the exit code is not 0, the test fails and shows that output as its message.
     */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor, so the child process cannot stall on a full pipe
        // while the test waits on it.
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /**
     * Sums the absolute red, green and blue differences and ignores alpha, which lets lossy video
     * decoding shift colours a little. For example, 0xf80008 against 0xff0000 gives 7+0+8=15 and
     * passes; a total of 40 or more fails.
     */
    static boolean near(int pixel, int rgb) {
        return Math.abs(Color.red(pixel) - Color.red(rgb)) + Math.abs(Color.green(pixel) - Color.green(rgb))
                + Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 40;
    }

    @Test
    public void exportRendersTheEffectVideoWithTheMusicIntoDcimAndOpensShare() throws Exception {
        // The red chosen here is what the later pixel check at (360, 500) expects to see as the
        // photo.
        EditSinglePhotoActivity editor = open(Color.RED);
        Intent music = EditSinglePhotoActivityTest.opens(editor, R.id.llMusic, MusicActivity.class, 2);
        // The 3 here matches the 3000000 duration extra and the 3.0-second length asserted further
        // down.
        File tone = mp3(new File(AppUtils.editImageDir, "TrimAudio.mp3"), 3);
        // Returns the music picker's result as if MusicActivity had finished, carrying the track
        // path under "selMusic".
        shadowOf(editor).receiveResult(music, Activity.RESULT_OK, new Intent().putExtra("selMusic", tone.getPath()));
        click(editor.findViewById(R.id.llFrame));
        click(row(editor.rvFrames, 1));
        // Creates the parent of the output folder before exporting.
        new File(VideoConfig.videoFolderPath).getParentFile().mkdirs();

        click(editor.llExportVideo);
        // Export finishes the editor asynchronously, so the test polls for that before reading the
        // started Intent.
        assertTrue(TestServer.waitUntil(() -> editor.isFinishing()));
        Intent merge = shadowOf(editor).getNextStartedActivity();
        assertFalse(editor.llExportVideo.isEnabled());
        assertEquals(editor.croppedPhotoUri.getPath(), merge.getStringExtra("previewPath"));
        // The duration is in microseconds, the unit FFmpegCmd.exec takes, so 3000000 means 3 s.
        assertEquals("3000000", merge.getStringExtra("duration"));
        String command = merge.getStringExtra("commandStr");
        // The effect's numbered PNG sequence is looped as an image input at 10 frames per second;
        // %03d matches names like artificii_004.png.
        assertTrue(command, command.contains(" -loop 1 -r 10 -i " + AppUtils.effectDir + "/artificii/png_10/artificii_%03d.png"));
        String[] pngs = new File(AppUtils.editImageDir).list((dir, name) -> name.endsWith(".png"));
        // Exactly two PNG captures must be in the edit folder. The order from list() is not fixed,
        // so only the first one's area is checked, against the class's 720x720 rule.
        assertEquals(2, pngs.length);
        Bitmap capture = BitmapFactory.decodeFile(new File(AppUtils.editImageDir, pngs[0]).getPath());
        assertEquals(720 * 720, capture.getWidth() * capture.getHeight());

        // setup() runs create, start and resume, which begins the render.
        VideoMergingActivity merging = Robolectric.buildActivity(VideoMergingActivity.class, merge).setup().get();
        // Back pressed during rendering must not close the screen.
        merging.onBackPressed();
        assertFalse(merging.isFinishing());
        Intent share = Screens.waitForNextActivity(merging, 60000);
        assertEquals(ShareCreationActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("isFromSave", false));
        String video = share.getStringExtra("savedVidPath");
        assertEquals(merge.getStringExtra("filePath"), video);
        assertEquals(VideoConfig.videoFolderPath, new File(video).getParent());
        // The saved video must have been handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(video));
        assertEquals("100%", merging.tvProgress.getText().toString());
        assertTrue(merging.isFinishing());
        // After success, the temporary edit-image folder has been deleted.
        assertFalse(new File(AppUtils.editImageDir).exists());

        // With csv=p=0, each stream prints as one comma-separated line in ffprobe's own field
        // order. The audio line has no width or height.
        assertEquals("h264,video,720,720\naac,audio", run("ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,codec_name,width,height", "-of", "csv=p=0", video));
        // The first frame: the photo, the effect's first picture (a yellow square at the top left), the frame's border.
        File still = new File(merging.getCacheDir(), "still.png");
        // -y overwrites any earlier still, and -frames:v 1 keeps only the first video frame.
        run("ffmpeg", "-v", "error", "-y", "-i", video, "-frames:v", "1", still.getPath());
        Bitmap frame = BitmapFactory.decodeFile(still.getPath());
        assertTrue(near(frame.getPixel(360, 500), 0xff0000) && near(frame.getPixel(150, 150), 0xffc107) && near(frame.getPixel(20, 360), 0xe91e63));
        // The container duration must be within 0.1 s of 3 s.
        assertEquals(3.0, Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", video)), 0.1);
    }

    @Test
    public void aFailedRenderSaysSoAndClosesTheScreen() throws Exception {
        // The input file does not exist, so ffmpeg exits non-zero and the failure listener runs.
        // The 1000000 duration is 1 s.
        Intent merge = new Intent().putExtra("commandStr", "-y -i /missing.png /tmp/never.mp4").putExtra("duration", "1000000")
                .putExtra("filePath", "/tmp/never.mp4");
        VideoMergingActivity merging = Robolectric.buildActivity(VideoMergingActivity.class, merge).setup().get();
        assertTrue(TestServer.waitUntil(() -> merging.isFinishing()));
        // The failure is reported with the went_wrong string as a toast, and no share screen
        // starts.
        assertEquals(merging.getString(R.string.went_wrong), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merging).getNextStartedActivity());
    }
}
