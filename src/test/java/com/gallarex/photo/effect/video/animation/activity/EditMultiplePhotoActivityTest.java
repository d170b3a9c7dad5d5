/*
 * Exercises the multi-photo slideshow editor under Robolectric. Setup runs VideoOptionsActivity to
 * copy the effects and the default music, and registers media durations with Robolectric's media
 * shadows. It then refills the static RegroupPhotoActivity.savedPhotos with three coloured JPEGs
 * of different sizes and opens the editor once the photos are processed and the preview plays.
 * Tests advance the main looper clock to play the preview, and pick transitions, effects, frames
 * and stickers from their lists. Others feed results back from the text, music, gallery and store
 * screens. The last test exports, runs the merge screen and probes the written MP4 with
 * /usr/bin/ffprobe.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import app.model.PhotoItem;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;
import app.video.util.VideoConfig;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class EditMultiplePhotoActivityTest {

    /**
     * Editor built in setUp; each test starts from a fresh one.
     */
    private EditMultiplePhotoActivity editor;

    @Before
    public void openWithThreePhotos() throws Exception {
        // VideoOptions sets the app folders and copies the effects and the default music.
        Robolectric.buildActivity(VideoOptionsActivity.class, new Intent()).setup();
        // Ready means each of artificii, aaaa and baloane has 4 frames in png_10 and a non-empty
        // file named after itself, and default_music.mp3 is non-empty.
        assertTrue(TestServer.waitUntil(() -> effectCopied("artificii") && effectCopied("aaaa") && effectCopied("baloane")
                && new File(AppUtils.musicDir, "default_music.mp3").length() > 0));
        // Robolectric's media player needs a registered MediaInfo for each source; this gives the
        // default music 5000 ms.
        music(new File(AppUtils.musicDir, "default_music.mp3").getPath(), 5000);
        RegroupPhotoActivity.savedPhotos.clear();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < colors.length; i++) {
            // Sizes work out to 600x900 red, 900x800 green and 1200x700 blue.
            RegroupPhotoActivity.savedPhotos.add(photo("photo" + i, colors[i], 600 + 300 * i, 900 - 100 * i));
        }
        // AddCover's end cover starts the editor with a plain Intent.
        editor = Robolectric.buildActivity(EditMultiplePhotoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditMultiplePhotoActivity.class)).setup().get();
        // Setup waits until processing has finished, the preview is playing and the effect list
        // has its adapter.
        assertTrue(TestServer.waitUntil(() -> !editor.processing && editor.isPreviewPlaying && editor.effectAdapter != null));
    }

    private static boolean effectCopied(String name) {
        String[] frames = new File(AppUtils.effectDir, name + "/png_10").list();
        // list returns null when png_10 is missing, so null is checked before the length.
        return frames != null && frames.length == 4 && new File(AppUtils.effectDir, name + "/" + name).length() > 0;
    }

    private static PhotoItem photo(String name, int color, int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Saved as JPEG at quality 90 in the cache dir; the PhotoItem carries only the path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        PhotoItem item = new PhotoItem();
        item.imagePath = file.getPath();
        return item;
    }

    private static void music(String path, int durationMs) {
        // The second MediaInfo argument is the preparation delay, here 0. The same info is
        // registered for the plain path and for a context-plus-Uri source, so either way of
        // opening the file finds it. The retriever gets the duration as a string.
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(durationMs, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(path)), info);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(path), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void clickRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // Rows in these lists are clicked through their ivThumb child.
        holder.itemView.findViewById(R.id.ivThumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void play(long ms) {
        // Advances the main looper clock by ms, running every frame and timer due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void previewPlaysThePhotosAlongTheTimeline() throws Exception {
        Screens.save(editor, "edit-multiple-photo");
        assertEquals(View.GONE, editor.llProgress.getVisibility());
        assertEquals(View.GONE, editor.ivPlayVid.getVisibility());
        assertEquals(3, editor.photoPaths.size());
        // The 5000 ms music sets the end label to 00:05 and the seek bar max to 5000.
        assertEquals("00:05", editor.tvEndTime.getText().toString());
        assertEquals(5000, editor.sbDuration.getMax());
        assertEquals(0, editor.photoIndex);
        assertTrue(editor.gifDrawable.isRunning());
        assertEquals("artificii", editor.effectName);
        // The selected effect row is the index of artificii's thumb.jpg in effectFiles.
        assertEquals(editor.effectFiles.indexOf(new File(AppUtils.effectDir, "artificii/thumb.jpg")), editor.effectAdapter.selectedPosition);

        // Plays in 100 ms steps, at most 40 of them (4 s), until the preview leaves photo 0.
        for (int i = 0; i < 40 && editor.photoIndex == 0; i++) {
            play(100);
        }
        // Photo 1 comes in after its 5 s / 3 share (Robolectric's clock runs on through its fade).
        assertEquals(1, editor.photoIndex);
        // Each photo gets 5000 / 3 = 1666 ms in integer maths, so photo 1 cannot start earlier.
        assertTrue(editor.currentTime >= 1666);
        // The label is 00:0 plus whole seconds, a form that holds while currentTime stays under 10
        // s.
        assertEquals("00:0" + editor.currentTime / 1000, editor.tvCurrTime.getText().toString());
        assertEquals(editor.currentTime, editor.sbDuration.getProgress());

        // Calls the seek listener as a user drag to 4000 ms: 4000 / 1666 = 2 selects photo 2, and
        // the music follows to within 100 ms.
        shadowOf(editor.sbDuration).getOnSeekBarChangeListener().onProgressChanged(editor.sbDuration, 4000, true);
        assertEquals(2, editor.photoIndex);
        assertEquals("00:04", editor.tvCurrTime.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4000, editor.musicPlayer.getCurrentPosition(), 100);

        // Tapping ivPlayVid pauses: the play icon shows, the GIF stops, the music stops and the
        // clock stands still.
        click(R.id.ivPlayVid);
        assertEquals(View.VISIBLE, editor.ivPlayVid.getVisibility());
        assertFalse(editor.gifDrawable.isRunning());
        assertFalse(editor.musicPlayer.isPlaying());
        long paused = editor.currentTime;
        play(1000);
        assertEquals(paused, editor.currentTime);
        // Tapping the video area resumes playback and the music.
        click(R.id.flVidComponents);
        assertTrue(editor.musicPlayer.isPlaying());
        // Paused near 4000 ms, a further 1100 ms passes the 5000 ms end, so the time wraps and
        // photoIndex again equals currentTime / segmentDuration.
        play(1100);
        // The slideshow starts again with the music once its length is over.
        assertTrue(editor.currentTime < 4000);
        assertEquals(editor.currentTime / editor.segmentDuration, editor.photoIndex);
    }

    @Test
    public void transitionsOneAndThreeApplyWhenTheInterstitialCloses() {
        click(R.id.llTransition);
        assertEquals(View.VISIBLE, editor.rvTransition.getVisibility());
        assertEquals(4, editor.rvTransition.getAdapter().getItemCount());

        // With the static callback cleared, option 2 leaves it null while option 3 sets it.
        InterstitialAdManager.closeCallback = null;
        clickRow(editor.rvTransition, 2);
        assertEquals(2, editor.transitionIndex);
        assertTrue(editor.transitionAnimation() instanceof TranslateAnimation);
        assertNull(InterstitialAdManager.closeCallback);

        clickRow(editor.rvTransition, 3);
        assertEquals(3, editor.transitionIndex);
        assertEquals(3, editor.transitionAdapter.selectedPosition);
        // Options 1-3 look like their xfade in the preview; 0 fades.
        assertTrue(editor.transitionAnimation() instanceof ScaleAnimation);
        // Index 0 is forced first, so only the stored close callback can bring it back to 3.
        editor.transitionIndex = 0;
        InterstitialAdManager.closeCallback.onAdClosed();
        assertEquals(3, editor.transitionIndex);
    }

    @Test
    public void effectsFramesAndStickersComeFromTheirLists() throws Exception {
        // Playing 1.5 s first puts currentTime ahead of the point the effect change should reset
        // to.
        play(1500);
        long before = editor.currentTime;
        int baloane = editor.effectFiles.indexOf(new File(AppUtils.effectDir, "baloane/thumb.jpg"));
        // baloane's index in effectFiles is also its row position in rvEffect.
        clickRow(editor.rvEffect, baloane);
        assertEquals("baloane", editor.effectName);
        assertNotNull(editor.gifView.getDrawable());
        // The effect restarts the music, and the slideshow with it.
        assertTrue(editor.currentTime < Math.min(before, 500));

        click(R.id.ivMoreEffect);
        ShadowActivity.IntentForResult store = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AllEffectActivity.class.getName(), store.intent.getComponent().getClassName());
        // The store's answer is fed in directly with effectName aaaa. The list then grows to 3
        // entries and selects aaaa, and projectDir becomes its folder.
        editor.onActivityResult(store.requestCode, Activity.RESULT_OK, new Intent().putExtra("effectName", "aaaa"));
        File aaaa = new File(AppUtils.effectDir, "aaaa/thumb.jpg");
        assertTrue(TestServer.waitUntil(() -> editor.effectFiles.size() == 3
                && editor.effectAdapter.selectedPosition == editor.effectFiles.indexOf(aaaa)));
        assertEquals(new File(AppUtils.effectDir, "aaaa").getPath(), editor.projectDir);

        click(R.id.llFrame);
        // Frame 2 sets a drawable on ivVidFrame; frame 0 clears it.
        clickRow(editor.rvFrames, 2);
        assertEquals(2, editor.frameIndex);
        assertNotNull(editor.ivVidFrame.getDrawable());
        clickRow(editor.rvFrames, 0);
        assertNull(editor.ivVidFrame.getDrawable());

        click(R.id.llMore);
        // Emoticons sit under More, and a tapped emoji becomes one sticker.
        click(R.id.llEmoticonsList);
        clickRow(editor.rvEmo, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.stickerView.getStickerCount());
    }

    @Test
    public void textMusicAndPhotosComeBackFromTheirScreens() throws Exception {
        click(R.id.llMore);
        click(R.id.llText);
        ShadowActivity.IntentForResult text = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(AddTextActivity.class.getName(), text.intent.getComponent().getClassName());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // A blank 40x20 PNG comes back as textBmp and becomes one sticker.
        editor.onActivityResult(text.requestCode, Activity.RESULT_OK, new Intent().putExtra("textBmp", png.toByteArray()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.stickerView.getStickerCount());

        click(R.id.llMusic);
        ShadowActivity.IntentForResult musicScreen = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MusicActivity.class.getName(), musicScreen.intent.getComponent().getClassName());
        // The copied track is registered as 3000 ms, so the end label turns 00:03 and each of 3
        // photos gets 3000 / 3 = 1000 ms.
        File track = new File(RuntimeEnvironment.getApplication().getCacheDir(), "TrimAudio.mp3");
        Files.copy(new File(AppUtils.musicDir, "default_music.mp3").toPath(), track.toPath());
        music(track.getPath(), 3000);
        editor.onActivityResult(musicScreen.requestCode, Activity.RESULT_OK, new Intent().putExtra("selMusic", track.getPath()));
        assertEquals("00:03", editor.tvEndTime.getText().toString());
        assertEquals(1000, editor.segmentDuration);

        click(R.id.llAddPhoto);
        ShadowActivity.IntentForResult gallery = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(PhotoGalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The gallery is opened for the edit flow with multiple picks allowed.
        assertTrue(gallery.intent.getBooleanExtra("isFromEditVideo", false));
        assertFalse(gallery.intent.getBooleanExtra("isPickSingle", false));
        RegroupPhotoActivity.savedPhotos.add(photo("photo3", Color.YELLOW, 700, 700));
        // The result Intent is null: the editor takes the new photo from the static savedPhotos.
        // It shows progress while processing, and 4 photos over 3000 ms give 750 ms each.
        editor.onActivityResult(gallery.requestCode, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, editor.llProgress.getVisibility());
        assertTrue(editor.processing);
        assertTrue(TestServer.waitUntil(() -> !editor.processing));
        assertEquals(View.GONE, editor.llProgress.getVisibility());
        assertEquals(4, editor.photoPaths.size());
        assertEquals(750, editor.segmentDuration);
    }

    @Test
    public void exportRendersTheSlideshowToAnMp4AndOpensTheShareScreen() throws Exception {
        click(R.id.llTransition);
        // Transition 1, frame 1 and emoji 0 are chosen so the command below must carry slideleft,
        // [sframe] and [ssticker].
        clickRow(editor.rvTransition, 1);
        click(R.id.llFrame);
        clickRow(editor.rvFrames, 1);
        click(R.id.llMore);
        click(R.id.llEmoticonsList);
        clickRow(editor.rvEmo, 0);
        Screens.save(editor, "edit-multiple-photo-export");

        click(R.id.llExportVideo);
        Intent merge = Screens.waitForNextActivity(editor, 10000);
        assertEquals(VideoMergingActivity.class.getName(), merge.getComponent().getClassName());
        // Export starts VideoMergingActivity and finishes the editor.
        assertTrue(editor.isFinishing());
        String command = merge.getStringExtra("commandStr");
        // The photos in order, each 5 s / 3 plus the transition, under the sticker, effect and frame.
        assertTrue(command, command.indexOf("photo_0.jpg") < command.indexOf("photo_1.jpg")
                && command.indexOf("photo_1.jpg") < command.indexOf("photo_2.jpg") && command.contains("-loop 1 -t 2.5 -i"));
        // Besides the photo order, the filter must name the slideleft xfade, artificii's numbered
        // PNG frames, the sticker and frame overlays and a 5.0 s output.
        assertTrue(command, command.contains("xfade=transition=slideleft") && command.contains("artificii_%03d.png")
                && command.contains("[ssticker]") && command.contains("[sframe]") && command.contains(" -t 5.0 "));
        // The duration extra is 5 s written as 5000000, that is microseconds.
        assertEquals("5000000", merge.getStringExtra("duration"));
        assertTrue(new File(merge.getStringExtra("previewPath")).exists());
        String filePath = merge.getStringExtra("filePath");
        // The output path lies under VideoConfig.videoFolderPath and inside DCIM.
        assertTrue(filePath, filePath.startsWith(VideoConfig.videoFolderPath) && filePath.contains("/DCIM/"));

        VideoMergingActivity merging = Robolectric.buildActivity(VideoMergingActivity.class, merge).setup().get();
        // The merge screen runs the command and opens the share screen with the same saved path;
        // it is allowed up to 120 s.
        Intent share = Screens.waitForNextActivity(merging, 120000);
        assertEquals(ShareCreationActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(filePath, share.getStringExtra("savedVidPath"));

        // ffprobe prints each stream's codec type, width and height and the format duration as
        // key=value lines; nw=1 drops the section wrappers.
        Process probe = new ProcessBuilder("/usr/bin/ffprobe", "-v", "error", "-show_entries",
                "stream=codec_type,width,height:format=duration", "-of", "default=nw=1", filePath).start();
        String info = new String(probe.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(info, info.contains("width=720") && info.contains("height=720") && info.contains("codec_type=audio"));
        // The regex keeps only the number after duration=. The video must be 720x720 with an audio
        // stream and last 5 s to within 0.3 s.
        double duration = Double.parseDouble(info.replaceAll("(?s).*duration=([0-9.]+).*", "$1"));
        assertEquals(5.0, duration, 0.3);
    }
}
