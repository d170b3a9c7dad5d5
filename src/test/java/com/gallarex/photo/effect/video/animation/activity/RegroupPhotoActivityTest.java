/*
 * Tests the screen that shows the picked photos as a numbered DynamicGridView. It covers
 * long-press dragging to reorder, and Next to AddCoverActivity or, from an editor, to a cover
 * result passed back. It also covers deleting with a floor of two photos and editing one photo in
 * EditImageActivity, whose saved output replaces it. open fills the static
 * PhotoGalleryActivity.selectedPhotos the way the gallery's Next leaves it and builds the
 * activity; touch and drag feed raw MotionEvents to views. The grid's photos, the gallery's static
 * selection and RegroupPhotoActivity.savedPhotos are compared to show which lists each action
 * changes.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;
import com.gallarex.photo.effect.video.animation.editor.EditImageActivity;
import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.PhotoItem;
import app.video.util.AppUtils;
import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class RegroupPhotoActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Fills the gallery's selection with count new photos, as its Next does, and opens the grid. */
    private RegroupPhotoActivity open(int count, Intent intent) throws Exception {
        // selectedPhotos is static and keeps items from earlier tests, so it is emptied before
        // refilling.
        PhotoGalleryActivity.selectedPhotos.clear();
        for (int i = 0; i < count; i++) {
            PhotoItem item = new PhotoItem();
            // Each photo goes in its own new temporary folder, so paths differ even though every
            // file is Album/p.jpg.
            item.imagePath = new File(PhotoGalleryActivityTest.photos(tmp.newFolder(), "Album/p.jpg"), "Album/p.jpg").getPath();
            PhotoGalleryActivity.selectedPhotos.add(item);
        }
        RegroupPhotoActivity regroup = Robolectric.buildActivity(RegroupPhotoActivity.class, intent).setup().get();
        // Idling lets the grid lay out its cells before getChildAt is used.
        shadowOf(Looper.getMainLooper()).idle();
        return regroup;
    }

    public static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now; the event is recycled once the view has handled
        // it.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Long press on one cell (the grid's own long-press starts the drag), move over another, lift. */
    private static void drag(DynamicGridView grid, int from, int to) {
        // Cell positions are read before the drag starts, while the layout is still the original
        // one.
        View a = grid.getChildAt(from);
        View b = grid.getChildAt(to);
        touch(grid, MotionEvent.ACTION_DOWN, a.getX() + a.getWidth() / 2f, a.getY() + a.getHeight() / 2f);
        // A second of looper time is longer than the long-press delay, so the grid is dragging
        // before any move is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(grid.dragging);
        touch(grid, MotionEvent.ACTION_MOVE, b.getX() + b.getWidth() / 2f, b.getY() + b.getHeight() / 2f);
        touch(grid, MotionEvent.ACTION_UP, b.getX() + b.getWidth() / 2f, b.getY() + b.getHeight() / 2f);
        assertFalse(grid.dragging);
        // The second idle lets the drop settle so hoverCell, reorderAnimating and cell visibility
        // can be checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String number(DynamicGridView grid, int cell) {
        // Numbers are two-digit labels such as 01.
        return ((TextView) grid.getChildAt(cell).findViewById(R.id.tvNumber)).getText().toString();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aDragReordersTheNumberedGridAndNextHandsThatOrderToTheCovers() throws Exception {
        RegroupPhotoActivity regroup = open(4, new Intent());
        DynamicGridView grid = regroup.rvSwapPhotoList;
        // A copy taken before the drag keeps the original order to compare against.
        List<PhotoItem> chosen = new ArrayList<>(PhotoGalleryActivity.selectedPhotos);
        assertEquals(4, grid.getChildCount());
        assertEquals("01", number(grid, 0));
        assertEquals("04", number(grid, 3));
        Screens.save(regroup, "regroup");

        // Dropping cell 0 on cell 2 moves the first photo to index 2 and shifts the two after it
        // down one: [0, 1, 2, 3] becomes [1, 2, 0, 3].
        drag(grid, 0, 2);
        assertEquals(List.of(chosen.get(1), chosen.get(2), chosen.get(0), chosen.get(3)), regroup.photos);
        // The adapter holds the same object at index 2, not a copy.
        assertSame(chosen.get(0), regroup.adapter.getItem(2));
        assertFalse(grid.reorderAnimating);
        assertNull(grid.hoverCell);
        assertEquals(View.VISIBLE, grid.getChildAt(2).getVisibility());
        // Numbers follow positions, so the moved cell now reads 03.
        assertEquals("03", number(grid, 2));

        tap(regroup.findViewById(R.id.llNext));
        assertEquals(AddCoverActivity.class.getName(), shadowOf(regroup).getNextStartedActivity().getComponent().getClassName());
        // Next stores the current order in the static savedPhotos and opens AddCoverActivity.
        assertEquals(regroup.photos, RegroupPhotoActivity.savedPhotos);
    }

    @Test
    public void fromAnEditorNextWaitsForTheCoversAndPassesTheirResultBack() throws Exception {
        RegroupPhotoActivity regroup = open(2, new Intent().putExtra("isFromEditVideo", true));
        tap(regroup.findViewById(R.id.llNext));
        ShadowActivity.IntentForResult cover = shadowOf(regroup).getNextStartedActivityForResult();
        // From an editor the cover screen is started for a result with request code 274; an OK
        // result, even with null data, finishes the grid with OK.
        assertEquals(274, cover.requestCode);
        assertTrue(cover.intent.getBooleanExtra("isFromEditVideo", false));
        regroup.onActivityResult(274, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(regroup).getResultCode());
        assertTrue(regroup.isFinishing());
    }

    @Test
    public void deleteRemovesThatPhotoFromGridAndSelectionEvenAfterADragButKeepsTwo() throws Exception {
        RegroupPhotoActivity regroup = open(3, new Intent());
        List<PhotoItem> chosen = new ArrayList<>(PhotoGalleryActivity.selectedPhotos);
        // After the drag the order is [1, 2, 0], so cell 2 holds the photo chosen first.
        drag(regroup.rvSwapPhotoList, 0, 2);
        tap(regroup.rvSwapPhotoList.getChildAt(2).findViewById(R.id.ivDeletePhoto));
        // Delete removes the photo in that cell, not the one at its original index, and removes it
        // from the gallery's selection too.
        assertEquals(List.of(chosen.get(1), chosen.get(2)), regroup.photos);
        assertEquals(List.of(chosen.get(1), chosen.get(2)), PhotoGalleryActivity.selectedPhotos);
        assertEquals(2, regroup.rvSwapPhotoList.getChildCount());

        // With two left, a further delete is refused with min_needed_photo_error.
        tap(regroup.rvSwapPhotoList.getChildAt(0).findViewById(R.id.ivDeletePhoto));
        assertEquals(regroup.getString(R.string.min_needed_photo_error), ShadowToast.getTextOfLatestToast());
        assertEquals(2, regroup.photos.size());
    }

    @Test
    public void aPaintedAndSavedPhotoReplacesTheOriginalWhileBackingOutKeepsIt() throws Exception {
        // Pointing videoAssetDir at a temporary folder lets the test check where the edited output
        // is written.
        AppUtils.videoAssetDir = tmp.newFolder("assets").getPath();
        RegroupPhotoActivity regroup = open(3, new Intent());
        String source = regroup.photos.get(1).imagePath;
        tap(regroup.rvSwapPhotoList.getChildAt(1).findViewById(R.id.ivEditPhoto));
        ShadowActivity.IntentForResult edit = shadowOf(regroup).getNextStartedActivityForResult();
        // ivEditPhoto starts EditImageActivity for request 25, with the photo's path as
        // source_path and an output_path inside videoAssetDir.
        assertEquals(25, edit.requestCode);
        assertEquals(source, edit.intent.getStringExtra("source_path"));
        String output = edit.intent.getStringExtra("output_path");
        assertTrue(output.startsWith(AppUtils.videoAssetDir));

        EditImageActivity leftAlone = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        leftAlone.onBackPressed();
        // Backing out without edits gives a result code that leaves the source path in place.
        regroup.onActivityResult(25, shadowOf(leftAlone).getResultCode(), null);
        assertEquals(source, regroup.photos.get(1).imagePath);

        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class, edit.intent).setup().get();
        tap(editor.findViewById(R.id.btnPaint));
        tap(editor.findViewById(R.id.settings));
        View sheet = editor.paintFragment.brushFragment.getView();
        ((SeekBar) sheet.findViewById(R.id.sbOpacity)).setProgress(90);
        ((SeekBar) sheet.findViewById(R.id.sbSize)).setProgress(40);
        // Position 2 of the colour list gives 0xF44336; opacity 90 gives alpha 229, which is 255 ×
        // 0.90 = 229.5 with the fraction dropped, and size 40 becomes the stroke width.
        tap(((RecyclerView) sheet.findViewById(R.id.rvColors)).findViewHolderForAdapterPosition(2).itemView);
        assertEquals(0xF44336, editor.paintView.paint.getColor() & 0xFFFFFF);
        assertEquals(229, editor.paintView.paint.getAlpha());
        assertEquals(40f, editor.paintView.paint.getStrokeWidth(), 0);

        View paint = editor.paintView;
        float y = paint.getHeight() / 2f;
        // A stroke across the full width at mid height crosses the photo's centre row.
        touch(paint, MotionEvent.ACTION_DOWN, 0, y);
        touch(paint, MotionEvent.ACTION_MOVE, paint.getWidth(), y);
        touch(paint, MotionEvent.ACTION_UP, paint.getWidth(), y);
        Screens.save(editor, "edit-image-paint");
        tap(editor.findViewById(R.id.btnPaintApply));
        // isImageEdited turns true some time after the Apply tap, so it is polled; the paint layer
        // is hidden afterwards.
        assertTrue(TestServer.waitUntil(() -> editor.isImageEdited));
        assertEquals(View.GONE, paint.getVisibility());
        tap(editor.findViewById(R.id.btnSave));
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertTrue(result.getBooleanExtra("is_image_edited", false));
        assertEquals(source, result.getStringExtra("source_path"));

        // (20, 15) is the centre of the 40 by 30 photo, on the stroke, and reads mostly red; (20,
        // 2) lies near the top edge, off the stroke.
        int painted = BitmapFactory.decodeFile(output).getPixel(20, 15);
        int untouched = BitmapFactory.decodeFile(output).getPixel(20, 2);
        // The source was filled with one colour, so its centre pixel stands for the whole
        // original; the untouched pixel's blue stays within 10 of it.
        int original = BitmapFactory.decodeFile(source).getPixel(20, 15);
        assertTrue(Color.red(painted) > 200 && Color.blue(painted) < 120);
        assertTrue(Math.abs(Color.blue(untouched) - Color.blue(original)) < 10);

        // A grid recreated while the editor was open puts the result in the same place.
        Bundle saved = new Bundle();
        // The recreated grid starts from the saved bundle and an empty Intent, yet the result
        // still lands at index 1.
        regroup.onSaveInstanceState(saved);
        RegroupPhotoActivity recreated = Robolectric.buildActivity(RegroupPhotoActivity.class, new Intent()).setup(saved).get();
        recreated.onActivityResult(25, Activity.RESULT_OK, result);
        assertEquals(output, recreated.photos.get(1).imagePath);

        // The first instance applies the same result both to its list and to the adapter item at
        // index 1.
        regroup.onActivityResult(25, Activity.RESULT_OK, result);
        assertEquals(output, regroup.photos.get(1).imagePath);
        assertEquals(output, ((PhotoItem) regroup.adapter.getItem(1)).imagePath);
    }
}
