/*
 * Tests paint mode in EditImageActivity. It draws a full-width stroke through the middle of the
 * paint view, switches to the eraser, sets its size to 20 with the eraser settings seek bar, and
 * erases along the same line. It then leaves paint mode with back and checks that the paint layer
 * was discarded and the image is not marked edited.
 */
package com.gallarex.photo.effect.video.animation.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.PhotoGalleryActivityTest;
import com.gallarex.photo.effect.video.animation.activity.RegroupPhotoActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.ui.EditImageIntentBuilder;

@RunWith(RobolectricTestRunner.class)
public class EditImageActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Clicks, then idles the main looper so fragment changes and other posted work finish before
     * the next step.
     */
    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws a horizontal line across the full width at height y as a down, move and up sequence.
     */
    private static void stroke(View paint, float y) {
        RegroupPhotoActivityTest.touch(paint, MotionEvent.ACTION_DOWN, 0, y);
        RegroupPhotoActivityTest.touch(paint, MotionEvent.ACTION_MOVE, paint.getWidth(), y);
        RegroupPhotoActivityTest.touch(paint, MotionEvent.ACTION_UP, paint.getWidth(), y);
    }

    @Test
    public void theEraserClearsPaintAtItsOwnSizeAndBackLeavesPaintModeWithoutChanges() throws Exception {
        File photo = new File(PhotoGalleryActivityTest.photos(tmp.getRoot(), "A/a.jpg"), "A/a.jpg");
        EditImageActivity editor = Robolectric.buildActivity(EditImageActivity.class,
                new EditImageIntentBuilder(RuntimeEnvironment.getApplication(), photo.getPath(),
                        new File(tmp.getRoot(), "out.jpg").getPath()).build()).setup().get();
        tap(editor.findViewById(R.id.btnPaint));
        View paint = editor.paintView;
        float y = paint.getHeight() / 2f;
        stroke(paint, y);
        int x = paint.getWidth() / 2;
        // Before erasing, the default paint colour (white) covers the middle of the stroke.
        assertEquals(Color.WHITE, editor.paintView.getPaintBit().getPixel(x, (int) y));

        tap(editor.findViewById(R.id.eraser_btn));
        tap(editor.findViewById(R.id.settings));
        ((SeekBar) editor.paintFragment.eraserFragment.getView().findViewById(R.id.sbSize)).setProgress(20);
        // The seek bar changes only the eraser width to 20; the brush stays at 50.
        assertEquals(20f, editor.paintView.eraserPaint.getStrokeWidth(), 0);
        assertEquals(50f, editor.paintView.paint.getStrokeWidth(), 0);
        stroke(paint, y);
        // The eraser is 20 wide, so it clears 10 px either side of y. The brush was 50 wide and
        // reached 25 px either side, so at y+15 the white paint survives.
        assertEquals(Color.TRANSPARENT, editor.paintView.getPaintBit().getPixel(x, (int) y));
        assertEquals(Color.WHITE, editor.paintView.getPaintBit().getPixel(x, (int) y + 15));

        tap(editor.paintFragment.rootView.findViewById(R.id.back_to_main));
        assertEquals(EditImageActivity.MODE_NONE, editor.mode);
        assertEquals(View.GONE, paint.getVisibility());
        // Going back discarded the whole stroke, even the part the eraser left at y+15.
        assertEquals(Color.TRANSPARENT, editor.paintView.getPaintBit().getPixel(x, (int) y + 15));
        assertFalse(editor.isImageEdited);
        assertTrue(editor.findViewById(R.id.btnPaint).isShown());
    }
}
