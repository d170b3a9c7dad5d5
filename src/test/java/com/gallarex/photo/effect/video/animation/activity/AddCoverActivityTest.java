/*
 * Drives the cover screen through the four-entry cover list and which entries are locked,
 * unlocking one through the watch dialog, and adding emoticon and text stickers. It also covers
 * Done, which saves the cover as a photo and moves on to the end cover screen, to the multi-photo
 * editor, or back with a result. Each test starts after the app's cover copying, with the shared
 * server and two photos in RegroupPhotoActivity.savedPhotos. The static helpers run the main
 * looper after each step so that clicks and asynchronous loads take effect.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.model.PhotoItem;
import app.video.util.AppUtils;
import app.video.util.RewardedAdManager;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class AddCoverActivityTest {

    /** The app's start copies the bundled covers; the regrouped photos are waiting in savedPhotos. */
    @Before
    public void setUp() throws Exception {
        // Static, so it is cleared to start each test without a callback set.
        RewardedAdManager.callback = null;
        Robolectric.buildActivity(VideoOptionsActivity.class).setup();
        // waitUntil gives up after 200 rounds of 50 ms, about 10 s, and the assert then fails.
        assertTrue(TestServer.waitUntil(() -> new File(AppUtils.coversDir, "ic_none_title.png").exists()));
        // Starts the server on first use and puts the normal version answer back on every call.
        TestServer.get();
        // Also static: it is cleared, then filled with a.jpg and b.jpg in that order, which later
        // index checks rely on.
        RegroupPhotoActivity.savedPhotos.clear();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            PhotoItem photo = new PhotoItem();
            photo.imagePath = name;
            RegroupPhotoActivity.savedPhotos.add(photo);
        }
    }

    /**
     * The list fills asynchronously, so opening waits for all four entries; the controller is
     * returned so a test can drive the lifecycle.
     */
    static ActivityController<AddCoverActivity> open(Intent intent) throws InterruptedException {
        ActivityController<AddCoverActivity> controller = Robolectric.buildActivity(AddCoverActivity.class, intent).setup();
        AddCoverActivity cover = controller.get();
        assertTrue(TestServer.waitUntil(() -> cover.titles.size() == 4));
        return controller;
    }

    static View row(AddCoverActivity cover, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        // Idles first so the RecyclerView has bound its holders; an unbound position gives null
        // and this line throws.
        return cover.rvTitles.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static void tap(View view) {
        view.performClick();
        // Runs the work the click posted before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent done(AddCoverActivity cover) throws InterruptedException {
        tap(cover.findViewById(R.id.llDone));
        // Null if nothing starts within 10 s.
        return Screens.waitForNextActivity(cover, 10000);
    }

    @Test
    public void coversComeFromTheFolderAndTheServerAndShowInThePreview() throws Exception {
        // With start_1.jpg already in the folder, index 2 is expected to be unlocked on the start
        // screen, while the same index stays locked on the end screen below.
        Files.copy(new File("stubs/server/files/covers/start_1.jpg").toPath(), new File(AppUtils.coversDir, "start_1.jpg").toPath());
        AddCoverActivity cover = open(new Intent()).get();
        assertEquals(cover.getString(R.string.start_video_title), cover.tvTitle.getText().toString());
        int[] ids = {-1, 0, 1, 2};
        boolean[] unlocked = {true, true, true, false};
        for (int i = 0; i < 4; i++) {
            assertEquals(ids[i], cover.titles.get(i).id);
            assertEquals(unlocked[i], cover.titles.get(i).enabled);
            // A row shows its download area only while it is locked.
            assertEquals(unlocked[i] ? View.GONE : View.VISIBLE, row(cover, i, R.id.llDownload).getVisibility());
        }
        // Kept so the new image, which loads asynchronously after the tap, can be detected by
        // reference.
        Drawable before = cover.ivSelectedTitle.getDrawable();
        tap(row(cover, 2, R.id.ivCover));
        assertEquals(2, cover.titlesAdapter.selectedIndex);
        assertTrue(TestServer.waitUntil(() -> cover.ivSelectedTitle.getDrawable() != before));
        tap(row(cover, 0, R.id.ivCover));
        assertEquals(View.VISIBLE, cover.llNoPreview.getVisibility());
        assertEquals(View.GONE, cover.rlTitlePreview.getVisibility());

        // isStartCover set to false opens the same screen for the end cover.
        AddCoverActivity end = open(new Intent().putExtra("isStartCover", false)).get();
        assertEquals(cover.getString(R.string.end_video_title), end.tvTitle.getText().toString());
        assertFalse(end.titles.get(2).enabled);
    }

    @Test
    public void watchingUnlocksDownloadsAndSelectsALockedCover() throws Exception {
        AddCoverActivity cover = open(new Intent()).get();
        File image = new File(AppUtils.coversDir, "start_2.jpg");
        tap(row(cover, 3, R.id.llDownload));
        // Cancel: even after the clock moves 5 s, nothing is downloaded.
        tap(cover.premiumDialog.findViewById(R.id.btnCancel));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(image.exists());

        tap(row(cover, 3, R.id.llDownload));
        // Watch: after the clock moves, the locked cover gets selected, its file is written and
        // its row is unlocked.
        tap(cover.premiumDialog.findViewById(R.id.btnWatch));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(TestServer.waitUntil(() -> cover.titlesAdapter.selectedIndex == 3));
        assertTrue(image.length() > 0);
        assertTrue(cover.titles.get(3).enabled);
    }

    @Test
    public void emoticonsAndTextNeedACoverAndBecomeStickers() throws Exception {
        AddCoverActivity cover = open(new Intent()).get();
        // With index 0 selected, both tabs answer with the choose-a-title toast; the reset ensures
        // the latest toast comes from this tap.
        tap(row(cover, 0, R.id.ivCover));
        for (int tab : new int[]{R.id.llEmoticonList, R.id.llText}) {
            ShadowToast.reset();
            tap(cover.findViewById(tab));
            assertEquals(cover.getString(R.string.choose_title_first), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(View.GONE, cover.llEmo.getVisibility());

        // Selecting index 1 lets the emoticon panel open; idling binds its list before the first
        // thumbnail is tapped, adding one sticker.
        tap(row(cover, 1, R.id.ivCover));
        tap(cover.findViewById(R.id.llEmoticonList));
        assertEquals(View.VISIBLE, cover.llEmo.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        tap(cover.rvEmo.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivThumb));
        assertEquals(1, cover.stickerView.getStickerCount());

        tap(cover.findViewById(R.id.llText));
        // The text screen is only recorded as started; its result is delivered by hand as a 40x20
        // PNG under textBmp, which becomes a second sticker.
        ShadowActivity.IntentForResult text = shadowOf(cover).getNextStartedActivityForResult();
        assertEquals(AddTextActivity.class.getName(), text.intent.getComponent().getClassName());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        cover.onActivityResult(text.requestCode, Activity.RESULT_OK, new Intent().putExtra("textBmp", png.toByteArray()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, cover.stickerView.getStickerCount());
    }

    @Test
    public void doneSavesStartCoverFirstEndCoverLastThenOpensTheMultiPhotoEditor() throws Exception {
        AddCoverActivity start = open(new Intent()).get();
        // Done on the start screen opens a second cover screen for the end cover and finishes
        // itself; the default of true makes a missing extra fail the check.
        Intent next = done(start);
        assertEquals(AddCoverActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isStartCover", true));
        assertTrue(start.isFinishing());
        PhotoItem first = RegroupPhotoActivity.savedPhotos.get(0);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the type and size of the saved cover, which must be a
        // square JPEG placed first in savedPhotos.
        BitmapFactory.decodeFile(first.imagePath, size);
        assertEquals("image/jpeg", size.outMimeType);
        assertEquals(size.outWidth, size.outHeight);

        AddCoverActivity end = open(next).get();
        Intent editor = done(end);
        assertEquals(EditMultiplePhotoActivity.class.getName(), editor.getComponent().getClassName());
        // The order is start cover, a.jpg, b.jpg, end cover; assertSame shows the end screen kept
        // the same start cover object.
        assertEquals(4, RegroupPhotoActivity.savedPhotos.size());
        assertSame(first, RegroupPhotoActivity.savedPhotos.get(0));
        assertEquals("b.jpg", RegroupPhotoActivity.savedPhotos.get(2).imagePath);
        assertTrue(new File(RegroupPhotoActivity.savedPhotos.get(3).imagePath).length() > 0);
    }

    @Test
    public void fromTheVideoEditorBackFromTheEndScreenThenDoneAgainKeepsOneStartCover() throws Exception {
        // When coming from the video editor, Done starts the end screen for request 17 and keeps
        // the start screen open.
        ActivityController<AddCoverActivity> startScreen = open(new Intent().putExtra("isFromEditVideo", true));
        AddCoverActivity start = startScreen.get();
        tap(start.findViewById(R.id.llDone));
        assertTrue(TestServer.waitUntil(() -> RegroupPhotoActivity.savedPhotos.size() == 3));
        ShadowActivity.IntentForResult next = shadowOf(start).getNextStartedActivityForResult();
        assertEquals(17, next.requestCode);
        assertTrue(next.intent.getBooleanExtra("isFromEditVideo", false));
        assertFalse(start.isFinishing());

        // Goes to the end screen, backs out of it and returns; choosing index 1 and pressing Done
        // again still leaves three photos, so the start cover is not added twice.
        startScreen.pause().stop();
        ActivityController<AddCoverActivity> endScreen = open(next.intent);
        endScreen.get().onBackPressed();
        endScreen.pause().stop().destroy();
        startScreen.restart().start().resume();
        tap(row(start, 1, R.id.ivCover));
        tap(start.findViewById(R.id.llDone));
        assertTrue(TestServer.waitUntil(() -> shadowOf(start).getNextStartedActivityForResult() != null));
        assertEquals(3, RegroupPhotoActivity.savedPhotos.size());

        AddCoverActivity end = open(next.intent).get();
        tap(end.findViewById(R.id.llDone));
        // On this path the end screen finishes with RESULT_OK and adds the end cover; passing
        // result 17 back then finishes the start screen with RESULT_OK.
        assertTrue(TestServer.waitUntil(end::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(end).getResultCode());
        assertEquals(4, RegroupPhotoActivity.savedPhotos.size());
        start.onActivityResult(17, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(start).getResultCode());
        assertTrue(start.isFinishing());
    }
}
