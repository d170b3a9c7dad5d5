/*
 * Robolectric tests at xhdpi for the video editor, which runs real ffmpeg on generated clips, so
 * ffmpeg and /usr/bin/ffprobe must be present. Before each test, setUp creates an album of two
 * clips, opens the options screen, waits for its three bundled effects, registers the album as the
 * media store and clicks the video button. openEditor registers 2000 ms durations with the
 * metadata shadow and waits for the player and the effect adapter. The tests probe the real output
 * files to check squaring to 720x720, pausing, overlays, clip replacement, and the export command
 * followed by the merge and share screens.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.ByteArrayOutputStream;
import java.io.File;

import app.video.util.AppUtils;
import app.video.util.VideoConfig;
import start.Screens;
import stubs.media.MediaStoreProvider;

/** A phone screen taller than 720 px, so videos are squared to 720. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class EditVideoActivityTest {

    /**
     * Holds the album clips; JUnit deletes the folder after each test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File albums;
    private EditVideoActivity editor;

    /** An album folder of 2 s 320x240 clips with a tone. */
    static File album(File root, String name, String... videos) throws Exception {
        new File(root, name).mkdirs();
        for (String video : videos) {
            // A 2 s test pattern at 25 fps plus a 2 s sine, encoded to H.264 and AAC, so each clip
            // has one video stream and one audio stream.
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=2",
                    "-f", "lavfi", "-i", "sine=duration=2", "-c:v", "libx264", "-preset", "ultrafast",
                    "-pix_fmt", "yuv420p", "-c:a", "aac", new File(root, name + "/" + video).getPath());
        }
        return root;
    }

    static String run(String... command) throws Exception {
        // Merging stderr into stdout lets one read collect every message. The output is read
        // before waitFor, and on a non-zero exit it becomes the assertion message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    /** The streams ("video,720,720" and "audio") and the duration in whole seconds. */
    static String probe(String file) throws Exception {
        // The first ffprobe prints one csv line per stream: "video,720,720" for video and "audio"
        // for audio. The second prints the duration, which is rounded, so 2.02 becomes "2s". The
        // result reads "video,720,720\naudio 2s".
        return run("/usr/bin/ffprobe", "-v", "error", "-show_entries", "stream=codec_type,width,height",
                "-of", "csv=p=0", file) + " " + Math.round(Double.parseDouble(run("/usr/bin/ffprobe", "-v", "error",
                "-show_entries", "format=duration", "-of", "csv=p=0", file))) + "s";
    }

    /** Video options, once its bundled effects are copied, with the albums as the media store; then a button. */
    static Intent optionsIntent(File albums, int button) throws Exception {
        // Storage permissions are granted before the options screen starts, so it can copy its
        // effects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        VideoOptionsActivity options = Robolectric.buildActivity(VideoOptionsActivity.class, new Intent()).setup().get();
        // Polls until frame 004 of each of the three bundled effects exists.
        assertTrue(TestServer.waitUntil(() -> new File(AppUtils.effectDir, "artificii/png_10/artificii_004.png").exists()
                && new File(AppUtils.effectDir, "aaaa/png_10/aaaa_004.png").exists()
                && new File(AppUtils.effectDir, "baloane/png_10/baloane_004.png").exists()));
        MediaStoreProvider.register(albums);
        options.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click's posted work runs during the idle, and the screen it opened is returned.
        return shadowOf(options).getNextStartedActivity();
    }

    @Before
    public void setUp() throws Exception {
        albums = album(tmp.newFolder("albums"), "Camera", "a.mp4", "b.mp4");
        // Only the side effects matter here, so the returned intent is ignored.
        optionsIntent(albums, R.id.btnVideo);
    }

    private static void known(String video) {
        // 2000 ms matches the 2 s clips.
        ShadowMediaMetadataRetriever.addMetadata(video, METADATA_KEY_DURATION, "2000");
    }

    private EditVideoActivity openEditor(String video) throws Exception {
        known(video);
        // The squared copy at TempVideo.mp4 is played too, so it also needs a known duration.
        known(new File(AppUtils.editImageDir, "TempVideo.mp4").getAbsolutePath());
        editor = Robolectric.buildActivity(EditVideoActivity.class, new Intent().putExtra("videoPath", video)).setup().get();
        assertTrue(TestServer.waitUntil(() -> editor.player != null && editor.effectAdapter != null));
        return editor;
    }

    private String video(String name) {
        return new File(albums, "Camera/" + name).getAbsolutePath();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapThumb(RecyclerView list, int position) {
        click(VideoGalleryActivityTest.row(list, position).findViewById(R.id.ivThumb));
    }

    private int effectRow(String effect) {
        for (int i = 0; i < editor.effectFiles.size(); i++) {
            // The effect name is the folder holding the listed file. An AssertionError naming the
            // effect is thrown if none matches.
            if (editor.effectFiles.get(i).getParentFile().getName().equals(effect)) {
                return i;
            }
        }
        throw new AssertionError(effect);
    }

    private Intent export() throws Exception {
        // Creates the parent of the output folder before the export writes there.
        new File(VideoConfig.videoFolderPath).getParentFile().mkdirs();
        click(editor.llExportVideo);
        Intent[] merging = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found while polling for the
        // merging screen to start.
        assertTrue(TestServer.waitUntil(() -> (merging[0] = shadowOf(editor).getNextStartedActivity()) != null));
        assertEquals(VideoMergingActivity.class.getName(), merging[0].getComponent().getClassName());
        // Export hands the work to the merging screen and closes the editor.
        assertTrue(editor.isFinishing());
        return merging[0];
    }

    @Test
    public void theVideoIsSquaredWithProgressAndLoopsUnderTheEffect() throws Exception {
        openEditor(video("a.mp4"));
        // 320x240 in, 720x720 out, with the sound and the 2 s length kept.
        assertEquals("video,720,720\naudio 2s", probe(editor.tempVideoPath));
        assertEquals("100%", editor.progressText.getText().toString());
        assertFalse(editor.progressDialog.isShowing());
        assertTrue(editor.player.getPlayWhenReady());
        assertEquals(Player.REPEAT_MODE_ALL, editor.player.getRepeatMode());
        assertTrue(editor.gifPath.endsWith("/artificii/artificii"));
        assertTrue(editor.gifDrawable.isRunning());
        Screens.save(editor, "edit-video");
    }

    @Test
    public void aFileFfmpegCannotReadClosesTheProgressWithNoPlayer() throws Exception {
        // An empty file that ffmpeg cannot read.
        File broken = tmp.newFile("broken.mp4");
        editor = Robolectric.buildActivity(EditVideoActivity.class, new Intent().putExtra("videoPath", broken.getPath())).setup().get();
        assertTrue(TestServer.waitUntil(() -> !editor.progressDialog.isShowing()));
        // No player is made when squaring fails, but the progress dialog still closes.
        assertNull(editor.player);
    }

    @Test
    public void tappingTheVideoPausesAndThePlayIconResumes() throws Exception {
        openEditor(video("a.mp4"));
        click(editor.flVideoComponents);
        assertFalse(editor.player.getPlayWhenReady());
        assertFalse(editor.gifDrawable.isRunning());
        assertEquals(View.VISIBLE, editor.ivPlayVid.getVisibility());
        click(editor.ivPlayVid);
        assertTrue(editor.player.getPlayWhenReady());
        assertTrue(editor.gifDrawable.isRunning());
        assertEquals(View.GONE, editor.ivPlayVid.getVisibility());
    }

    @Test
    public void effectsFramesEmoticonsAndTextGoOverTheVideo() throws Exception {
        openEditor(video("a.mp4"));
        assertEquals(View.VISIBLE, editor.llEffectList.getVisibility());
        tapThumb(editor.rvEffect, effectRow("baloane"));
        assertTrue(editor.gifPath.endsWith("/baloane/baloane"));
        assertTrue(editor.gifDrawable.isRunning());

        click(editor.ivMoreEffect);
        IntentForResult store = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AllEffectActivity.class.getName(), store.intent.getComponent().getClassName());
        // This editor's store request code is 2, unlike the 306 in the single-photo editor.
        assertEquals(2, store.requestCode);
        shadowOf(editor).receiveResult(store.intent, Activity.RESULT_OK, new Intent().putExtra("effectName", "aaaa"));
        // Waits until the gif path has switched and the loading dialog has closed.
        assertTrue(TestServer.waitUntil(() -> editor.gifPath.endsWith("/aaaa/aaaa") && !editor.loadingDialog.isShowing()));

        click(editor.findViewById(R.id.llFrame));
        assertEquals(View.VISIBLE, editor.llFrames.getVisibility());
        tapThumb(editor.rvFrames, 2);
        assertEquals(2, editor.selectedFrame);
        assertNotNull(editor.ivVidFrame.getDrawable());

        click(editor.findViewById(R.id.llEmoticonsList));
        assertEquals(View.VISIBLE, editor.llEmo.getVisibility());
        tapThumb(editor.rvEmo, 0);
        assertEquals(1, editor.stickerView.getStickerCount());

        click(editor.findViewById(R.id.llText));
        IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AddTextActivity.class.getName(), text.intent.getComponent().getClassName());
        assertEquals(5, text.requestCode);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(editor).receiveResult(text.intent, Activity.RESULT_OK, new Intent().putExtra("textBmp", png.toByteArray()));
        // The text result adds a second sticker after the emoticon.
        assertEquals(2, editor.stickerView.getStickerCount());
        Screens.save(editor, "edit-video-decorated");
    }

    @Test
    public void addVideoSquaresTheNewClipAndReleasesTheOldPlayer() throws Exception {
        openEditor(video("a.mp4"));
        SimpleExoPlayer old = editor.player;
        click(editor.findViewById(R.id.llAddVid));
        IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(VideoGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertTrue(gallery.intent.getBooleanExtra("isFromEditVideo", false));
        assertEquals(37, gallery.requestCode);

        known(video("b.mp4"));
        shadowOf(editor).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().putExtra("videoPath", video("b.mp4")));
        // Polls until a new player instance replaces the old one.
        assertTrue(TestServer.waitUntil(() -> editor.player != old));
        assertTrue(editor.player.getPlayWhenReady());
        assertNotSame(old, editor.player);
        // The old player's media source must be cleared, which is how its release is checked.
        assertNull("the old player is released", source(old));
        assertEquals("video,720,720\naudio 2s", probe(editor.tempVideoPath));
    }

    /** The player stand-in drops its media source when released. */
    private static Object source(SimpleExoPlayer player) throws Exception {
        // Reflection reads the private mediaSource field.
        java.lang.reflect.Field field = SimpleExoPlayer.class.getDeclaredField("mediaSource");
        field.setAccessible(true);
        return field.get(player);
    }

    @Test
    public void exportWritesTheDecoratedVideoWithItsSoundAndOpensShare() throws Exception {
        openEditor(video("a.mp4"));
        click(editor.findViewById(R.id.llEmoticonsList));
        tapThumb(editor.rvEmo, 1);
        click(editor.findViewById(R.id.llFrame));
        tapThumb(editor.rvFrames, 1);

        Intent merging = export();
        String command = merging.getStringExtra("commandStr");
        // The command reads the squared temp video first, then an input from editImageDir.
        assertTrue(command, command.startsWith("-y -i " + editor.tempVideoPath + " -i " + AppUtils.editImageDir));
        // Frames of the default effect are looped at 10 fps from effectDir/artificii/png_10.
        assertTrue(command, command.contains(" -loop 1 -r 10 -i " + AppUtils.effectDir + "/artificii/png_10/artificii_%03d.png -i "));
        // 2,000,000 is a thousand times the 2000 ms registered for the clip.
        assertEquals("2000000", merging.getStringExtra("duration"));
        String out = merging.getStringExtra("filePath");
        // The output is a Video… file in the video folder, and the command ends with its path.
        assertTrue(out, out.startsWith(VideoConfig.videoFolderPath + "/Video") && command.endsWith(" " + out));

        // The merge screen runs the command from the intent's extras and then opens the share
        // screen.
        VideoMergingActivity merge = Robolectric.buildActivity(VideoMergingActivity.class, merging).setup().get();
        Intent[] share = new Intent[1];
        assertTrue(TestServer.waitUntil(() -> (share[0] = shadowOf(merge).getNextStartedActivity()) != null));
        assertEquals(ShareCreationActivity.class.getName(), share[0].getComponent().getClassName());
        assertEquals(out, share[0].getStringExtra("savedVidPath"));
        // The merged file on disk is probed, so the decorated export really is 720x720 with sound.
        assertEquals("video,720,720\naudio 2s", probe(out));
    }

    @Test
    public void theAaaaEffectExportsWithNoOverlay() throws Exception {
        openEditor(video("a.mp4"));
        tapThumb(editor.rvEffect, effectRow("aaaa"));
        String command = export().getStringExtra("commandStr");
        // With aaaa the command has only the temp video as input, scaled to 720x720 with square
        // pixels and cut to 2 s.
        assertTrue(command, command.startsWith("-y -i " + editor.tempVideoPath + " -filter_complex [0]scale=720:720,setsar=1 -c:v libx264 -t 2 "));
    }
}
