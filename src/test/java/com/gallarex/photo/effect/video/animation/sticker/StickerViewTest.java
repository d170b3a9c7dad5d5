/*
 * Tests StickerView touch handling on a 400x400 view holding one 100x100 sticker shown at 200x200,
 * centred, so it spans 100 to 300 on both axes. A delete icon sits at the top-left corner (100,
 * 100) and a flip icon at the top-right corner (300, 100). The tests cover icon hits beating
 * sticker hits, locked and missed touches passing through, drags clamped by the constrained flag,
 * horizontal flips, and a two-finger pinch that scales and rotates.
 */
package com.gallarex.photo.effect.video.animation.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import app.sticker.DeleteIconEvent;
import app.sticker.DrawableSticker;
import app.sticker.FlipIconEvent;
import app.sticker.StickerIcon;
import app.sticker.StickerItem;

@RunWith(RobolectricTestRunner.class)
public class StickerViewTest {

    private StickerView view;
    private StickerItem sticker;

    /** A 400x400 view with the editor's delete (top-left) and flip (top-right) icons and a 100x100 sticker, shown 200x200 in the middle. */
    @Before
    public void setUp() {
        view = new StickerView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        StickerIcon delete = new StickerIcon(drawable(20), 0);
        delete.iconEvent = new DeleteIconEvent();
        StickerIcon flip = new StickerIcon(drawable(20), 1);
        flip.iconEvent = new FlipIconEvent();
        view.setIcons(Arrays.asList(delete, flip));
        view.setConstrained(true);
        view.addSticker(sticker = new DrawableSticker(drawable(100)));
        view.draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
    }

    private BitmapDrawable drawable(int size) {
        return new BitmapDrawable(null, Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888));
    }

    /**
     * Sends a single-pointer event at time 0 and returns whether the view consumed it.
     */
    private boolean touch(int action, float x, float y) {
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private void drag(float x, float y, float toX, float toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    /**
     * Gives the sticker's centre in view coordinates, as mapped through its current matrix.
     */
    private PointF center() {
        PointF center = new PointF();
        sticker.mapPointToMatrix(center, new float[2], new float[2]);
        return center;
    }

    @Test
    public void iconsWinOverTheStickerAndOtherTouchesPassThrough() {
        // (300, 100) is the sticker's top-right corner, so the flip icon takes the tap and the
        // sticker is not deleted.
        drag(300, 100, 300, 100);
        assertTrue(sticker.flipHorizontally);
        assertEquals(1, view.getStickerCount());
        view.setLocked(true);
        // A locked view declines touches, even on the sticker itself.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 200, 200));
        view.setLocked(false);
        // (20, 380) is outside the sticker and both icons, so the touch is not consumed and
        // nothing gets selected.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 20, 380));
        assertNull(view.getCurrentSticker());
        drag(200, 200, 200, 200);
        assertEquals(sticker, view.getCurrentSticker());
        // (100, 100) is the top-left corner, where the delete icon removes the sticker.
        drag(100, 100, 100, 100);
        assertEquals(0, view.getStickerCount());
    }

    @Test
    public void aConstrainedDragKeepsTheCentreInsideTheView() {
        // Dragging by (+500, -500) would move the centre to (700, -300). The constrained view
        // clamps it to (400, 0), the nearest point inside the view.
        drag(200, 200, 700, -300);
        assertEquals(400, center().x, 0.01f);
        assertEquals(0, center().y, 0.01f);
        view.setConstrained(false);
        // The sticker now spans 300 to 500 across, so (390, 10) hits it. Unconstrained, a +100
        // drag moves the centre from 400 to 500, past the view's edge.
        drag(390, 10, 490, 10);
        assertEquals(500, center().x, 0.01f);
    }

    @Test
    public void flipMirrorsAboutTheCentreAndPinchZoomsAndRotates() {
        float[] local = {0, 0};
        float[] mapped = new float[2];
        // The flip mirrors about the centre: the local origin, shown at x 100 before, maps to 300,
        // while the centre stays at 200.
        view.flipCurrentSticker(1);
        sticker.matrix.mapPoints(mapped, local);
        assertEquals(300, mapped[0], 0.01f);
        assertEquals(200, center().x, 0.01f);
        view.flipCurrentSticker(1);
        assertFalse(sticker.flipHorizontally);

        // Two fingers 100 px apart, turned a quarter and spread to 200 px: twice the size, a quarter turn.
        touch(MotionEvent.ACTION_DOWN, 150, 200);
        // The pointer-down action carries index 1 in its shift bits. The fingers start at x 150
        // and 250, 100 px apart on one line.
        pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 200, 250, 200);
        // The fingers move to (200, 100) and (200, 300): 200 px apart and turned 90 degrees, about
        // the same midpoint (200, 200). The local origin was 100 px above and left of centre.
        // Doubling and turning it gives (200, -200) from the centre, that is (400, 0).
        pinch(MotionEvent.ACTION_MOVE, 200, 100, 200, 300);
        sticker.matrix.mapPoints(mapped, local);
        assertEquals(400, mapped[0], 0.01f);
        assertEquals(0, mapped[1], 0.01f);
    }

    /**
     * Builds a two-pointer event with pointer ids 0 and 1, precision 1 on both axes, and zero for
     * the remaining fields.
     */
    private void pinch(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
