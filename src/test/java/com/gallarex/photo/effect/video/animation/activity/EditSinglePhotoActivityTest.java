/*
 * Robolectric tests drive the single-photo editor along the app's own path. The options screen
 * runs first and copies the bundled effects and the default music. The editor then opens with a
 * cropped JPEG's URI. Helpers build the test media: a solid-colour JPEG, and an ffmpeg tone that
 * is registered with the shadow player and the metadata retriever. Other helpers tap, drag and
 * read sticker corners, and idle the main looper so posted work runs. Each test opens a fresh
 * editor through open(), acts by clicks or by results handed back for started screens, and then
 * checks the editor's fields and views.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.FileUtils;

import app.sticker.StickerItem;
import app.video.util.AppUtils;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class EditSinglePhotoActivityTest {

    /** The app's start up to the editor: the options screen prepares the folders, the crop sends the photo. */
    static EditSinglePhotoActivity open(int color) throws Exception {
        // setup() runs the whole lifecycle. The wait that follows polls until one late effect
        // frame exists and the music file is non-empty, so open() goes on only once the copying is
        // done.
        VideoOptionsActivity options = Robolectric.buildActivity(VideoOptionsActivity.class).setup().get();
        File music = new File(AppUtils.musicDir, "default_music.mp3");
        assertTrue(TestServer.waitUntil(() -> new File(AppUtils.effectDir, "baloane/png_10/baloane_004.png").exists() && music.length() > 0));
        // Gives the copied music a 5000 ms duration and a preparation delay of 0 in
        // ShadowMediaPlayer, so the editor's player has media info for that path.
        knownMedia(music.getPath());
        // The photo is written to the options screen's private imageDir as CroppedPhoto.jpg. The
        // add-photo test overwrites the same file name.
        File photo = new File(options.getDir("imageDir", Activity.MODE_PRIVATE), "CroppedPhoto.jpg");
        Intent crop = new Intent().putExtra("croppedPhoto", Uri.fromFile(photo(photo, color)).toString());
        EditSinglePhotoActivity editor = Robolectric.buildActivity(EditSinglePhotoActivity.class, crop).setup().get();
        // A non-null frameAdapter is taken as the sign that the editor's loading is done.
        assertTrue(TestServer.waitUntil(() -> editor.frameAdapter != null));
        return editor;
    }

    static File photo(File file, int color) throws Exception {
        // At 400x400, the pixel at (200, 200) that shows() reads lies in the middle. A single flat
        // colour keeps that pixel close to the chosen colour after JPEG compression at quality 90.
        Bitmap bmp = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    static void knownMedia(String path) {
        // MediaInfo(5000, 0) gives a 5000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(5000, 0));
    }

    /** A tone of the given length, made with ffmpeg and known to the player as media. */
    static File mp3(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        // The lavfi sine source makes a 440 Hz tone of the given length. -y overwrites any earlier
        // file, and inheritIO sends ffmpeg's messages to the test console. ffmpeg must be on the
        // path.
        Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds,
                file.getPath()).inheritIO().start();
        assertEquals(0, ffmpeg.waitFor());
        knownMedia(file.getPath());
        // The duration is passed as a string of milliseconds, so 3 seconds gives "3000".
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, seconds * 1000 + "");
        return file;
    }

    static boolean shows(ImageView view, int color) {
        // Assumes the ImageView holds a BitmapDrawable; any other drawable makes the cast throw.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(200, 200);
        // Sums the absolute red and blue differences and ignores green. For example, a pixel (250,
        // 0, 2) checked against RED gives 5 + 2 = 7 and passes, while against BLUE it gives 250 +
        // 253 = 503 and fails.
        return Math.abs(Color.red(pixel) - Color.red(color)) + Math.abs(Color.blue(pixel) - Color.blue(color)) < 30;
    }

    static void click(View view) {
        view.performClick();
        // Idling runs any work the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void openingShowsPhotoListsEffectAndLoopingMusic() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        // Waits for the third effect thumbnail to load, so the saved screen shows the thumbnails.
        assertTrue(TestServer.waitUntil(() -> ((ImageView) row(editor.rvEffect, 2)).getDrawable() != null));
        Screens.save(editor, "edit-single-photo");
        assertTrue(shows(editor.ivSelPhoto, Color.RED));
        assertEquals(3, editor.effectFiles.size());
        assertEquals(editor.getAssets().list("emo").length, editor.emoticonDrawables.size());
        // One more than the frame assets: index 0 is the "none" entry, which the frame test uses
        // to remove the frame.
        assertEquals(editor.getAssets().list("frames").length + 1, editor.frameDrawables.size());
        assertEquals("artificii", editor.effectName);
        assertTrue(editor.gifDrawable.isRunning() && editor.musicPlayer.isPlaying() && editor.musicPlayer.isLooping());
        assertEquals(View.VISIBLE, editor.llEffectList.getVisibility());
    }

    static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so position
        // must be a visible row.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ivThumb);
    }

    static int effectRow(EditSinglePhotoActivity editor, String name) {
        // Effect rows are matched by each effect's thumb.jpg file, so an unlisted name gives -1.
        return editor.effectFiles.indexOf(new File(AppUtils.effectDir, name + "/thumb.jpg"));
    }

    @Test
    public void tappingAnEffectSwapsTheOverlayRestartsTheMusicAndMovesTheHighlight() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        assertEquals(effectRow(editor, "artificii"), editor.effectAdapter.selectedPosition);
        // The old player and gif are kept so the test can check that both are replaced, not
        // reused.
        android.media.MediaPlayer before = editor.musicPlayer;
        Object gif = editor.gifDrawable;
        int baloane = effectRow(editor, "baloane");
        click(row(editor.rvEffect, baloane));
        assertEquals("baloane", editor.effectName);
        assertEquals(baloane, editor.effectAdapter.selectedPosition);
        assertTrue(editor.gifDrawable != gif && editor.gifDrawable.isRunning());
        assertTrue(editor.musicPlayer != before && editor.musicPlayer.isPlaying());
    }

    @Test
    public void aFrameShowsOverThePhotoAndNoneRemovesIt() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        click(editor.findViewById(R.id.llFrame));
        assertEquals(View.VISIBLE, editor.llFrames.getVisibility());
        click(row(editor.rvFrames, 2));
        assertEquals(2, editor.frameIndex);
        assertEquals(editor.frameDrawables.get(2), editor.ivVidFrame.getDrawable());
        click(row(editor.rvFrames, 0));
        assertEquals(0, editor.frameIndex);
        assertNull(editor.ivVidFrame.getDrawable());
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        // Down, move and up are all at time 0. When the start and end points are equal the drag
        // acts as a tap, which is how the icon tests use it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The sticker's corners on screen (top-left, top-right, bottom-left, bottom-right); the draw puts its icons there. */
    static float[] corners(StickerView view, StickerItem sticker) {
        // A draw into a throwaway bitmap of the view's size runs a draw pass before the corners
        // are read.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        float[] local = new float[8], mapped = new float[8];
        sticker.getCornerPoints(local);
        // Maps the sticker's local corners through its matrix into view coordinates. The x,y pairs
        // sit at 0-1 (top-left), 2-3, 4-5 and 6-7 (bottom-right).
        sticker.matrix.mapPoints(mapped, local);
        return mapped;
    }

    @Test
    public void emoticonStickerIsAddedMovedZoomedFlippedAndDeletedWithItsIcons() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        click(editor.findViewById(R.id.llMore));
        click(editor.findViewById(R.id.llEmoticonsList));
        assertEquals(View.VISIBLE, editor.rvEmo.getVisibility());
        click(row(editor.rvEmo, 0));
        StickerView view = editor.stickerView;
        StickerItem sticker = view.getCurrentSticker();
        float[] p = corners(view, sticker);
        // The drag starts at the centre, the midpoint of the top-left and bottom-right corners, so
        // it misses the corner icons. It moves by (30, 20), so the top-left corner must shift by
        // the same amount within 0.5 px.
        drag(view, (p[0] + p[6]) / 2, (p[1] + p[7]) / 2, (p[0] + p[6]) / 2 + 30, (p[1] + p[7]) / 2 + 20);
        float[] moved = corners(view, sticker);
        assertEquals(p[0] + 30, moved[0], 0.5f);
        assertEquals(p[1] + 20, moved[1], 0.5f);
        // A tap on the top-right corner, which must set the horizontal flip.
        drag(view, moved[2], moved[3], moved[2], moved[3]);
        assertTrue(sticker.flipHorizontally);
        p = corners(view, sticker);
        float cx = (p[0] + p[6]) / 2, cy = (p[1] + p[7]) / 2;
        // Drags the bottom-right corner halfway toward the centre. With the centre at (100, 100)
        // and the corner at (150, 150), the corner goes to (125, 125), so the sticker's width
        // should halve.
        drag(view, p[6], p[7], cx + (p[6] - cx) / 2, cy + (p[7] - cy) / 2);
        float[] zoomed = corners(view, sticker);
        assertEquals((p[6] - p[0]) / 2, zoomed[6] - zoomed[0], 0.5f);

        // A tap on the top-left corner, after which no sticker may remain.
        drag(view, zoomed[0], zoomed[1], zoomed[0], zoomed[1]);
        assertEquals(0, view.getStickerCount());
    }

    /** Clicks the view and returns the screen it opened for a result, checking its class and request code. */
    static Intent opens(EditSinglePhotoActivity editor, int id, Class<?> screen, int requestCode) {
        click(editor.findViewById(id));
        ShadowActivity.IntentForResult next = shadowOf(editor).getNextStartedActivityForResult();
        // The for-result start is also recorded among plain started activities. Popping that
        // record keeps it from showing up in later checks.
        shadowOf(editor).getNextStartedActivity();
        assertEquals(screen.getName(), next.intent.getComponent().getClassName());
        assertEquals(requestCode, next.requestCode);
        return next.intent;
    }

    @Test
    public void textFromAddTextComesBackAsASticker() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        click(editor.findViewById(R.id.llMore));
        Intent text = opens(editor, R.id.llText, AddTextActivity.class, 18);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 120x40 PNG. Its width of 120 is what the new sticker must report.
        Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // receiveResult hands the data to the editor's onActivityResult for the screen that was
        // started.
        shadowOf(editor).receiveResult(text, Activity.RESULT_OK, new Intent().putExtra("textBmp", png.toByteArray()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120, editor.stickerView.getCurrentSticker().getWidth());
    }

    @Test
    public void musicFromMusicScreenBecomesThePlayingLoop() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        android.media.MediaPlayer before = editor.musicPlayer;
        Intent music = opens(editor, R.id.llMusic, MusicActivity.class, 2);
        File trimmed = mp3(new File(AppUtils.editImageDir, "TrimAudio.mp3"), 3);
        shadowOf(editor).receiveResult(music, Activity.RESULT_OK, new Intent().putExtra("selMusic", trimmed.getPath()));
        // The new player must read the trimmed file, and the old one must reach END, meaning it
        // was released.
        assertEquals(DataSource.toDataSource(trimmed.getPath()), shadowOf(editor.musicPlayer).getDataSource());
        assertTrue(editor.musicPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
    }

    @Test
    public void addPhotoPicksAPhotoThatReplacesTheShownOne() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        Intent gallery = opens(editor, R.id.llAddPhoto, PhotoGalleryActivity.class, 290);
        assertTrue(gallery.getBooleanExtra("isPickSingle", false));
        assertTrue(gallery.getBooleanExtra("isFromEditVideo", false));
        // Overwrites the same CroppedPhoto.jpg in the editor's imageDir with a blue photo, which
        // the result then points to.
        File crop = photo(new File(editor.getDir("imageDir", Activity.MODE_PRIVATE), "CroppedPhoto.jpg"), Color.BLUE);
        shadowOf(editor).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("croppedPhoto", Uri.fromFile(crop).toString()));
        assertTrue(shows(editor.ivSelPhoto, Color.BLUE));
    }

    @Test
    public void tappingThePreviewOrThePlayIconPausesAndResumes() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        click(editor.flVidComponents);
        assertFalse(editor.gifDrawable.isRunning() || editor.musicPlayer.isPlaying());
        assertEquals(View.VISIBLE, editor.ivPlayVid.getVisibility());
        click(editor.ivPlayVid);
        assertTrue(editor.gifDrawable.isRunning() && editor.musicPlayer.isPlaying());
        assertEquals(View.GONE, editor.ivPlayVid.getVisibility());
    }

    @Test
    public void anEffectFromTheStoreIsListedAndSelected() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        Intent store = opens(editor, R.id.ivMoreEffect, AllEffectActivity.class, 306);
        // Fakes a download by copying baloane as "neu". The entry named after the effect is
        // renamed to match, keeping the effectDir/name/name layout.
        File downloaded = new File(AppUtils.effectDir, "neu");
        FileUtils.copyDirectory(new File(AppUtils.effectDir, "baloane"), downloaded);
        FileUtils.moveFile(new File(downloaded, "baloane"), new File(downloaded, "neu"));
        shadowOf(editor).receiveResult(store, Activity.RESULT_OK, new Intent().putExtra("effectName", "neu"));
        // The list grows from the three bundled effects to four.
        assertTrue(TestServer.waitUntil(() -> editor.effectFiles.size() == 4));
        assertEquals("neu", editor.effectName);
        assertEquals(effectRow(editor, "neu"), editor.effectAdapter.selectedPosition);
        assertTrue(editor.gifDrawable.isRunning());
    }

    @Test
    public void withoutAMusicFileTheExportWritesOutTheBundledMusicThatPlays() throws Exception {
        EditSinglePhotoActivity editor = open(Color.RED);
        // An empty musicPath makes the export fall back to the bundled raw music.
        editor.musicPath = "";
        EditSinglePhotoActivity.VideoExportTask export = editor.new VideoExportTask();
        // Both steps run directly on the test thread with no executor, so ffmpegCommand is
        // complete when they return.
        export.onPreExecute();
        export.doInBackground();
        File music = new File(AppUtils.editImageDir, "default_music.mp3");
        // -stream_loop -1 makes ffmpeg loop the music input endlessly, and the input must be the
        // bundled music written out to editImageDir.
        assertTrue(export.ffmpegCommand.toString().contains(" -stream_loop -1 -i " + music.getPath() + " "));
        // available() on the raw resource stream is taken as its full size, which the written
        // file's length must match.
        assertEquals(editor.getResources().openRawResource(R.raw.default_music).available(), music.length());
    }
}
