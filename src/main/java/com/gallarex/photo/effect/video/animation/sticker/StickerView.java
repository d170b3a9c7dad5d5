/*
 * Holds an ordered list of StickerItem objects drawn after the children, the last one on top, and
 * marks the current sticker with a border through its mapped corners plus StickerIcons centred on
 * those corners. Touches run a small mode machine: the down picks an icon or a sticker and copies
 * its matrix into downMatrix; each move rebuilds the sticker matrix from that copy with a
 * translation, or with a scale and rotation about midPoint; the up reports click, double tap or
 * drag end to the callback. Icons get their own down, move and up calls, and
 * zoomAndRotateCurrentSticker relies on the midPoint, oldDistance and oldRotation that onTouchDown
 * stores. addSticker waits for layout before placing a sticker.
 */
package com.gallarex.photo.effect.video.animation.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.sticker.StickerIcon;
import app.sticker.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer of stickers over the preview. The current sticker gets a border and its icons while the
 * view is unlocked; one finger drags it or works an icon, two fingers zoom and rotate it.
 */
public class StickerView extends FrameLayout {

    /**
     * onStickerDoubleTapped is always preceded by onStickerClicked for the same release; none of
     * these are called while no listener is set.
     */
    public interface StickerActionCallback {
        void onStickerAdded(StickerItem sticker);

        void onStickerClicked(StickerItem sticker);

        void onStickerDeleted(StickerItem sticker);

        void onStickerDragFinished(StickerItem sticker);

        void onStickerTouchedDown(StickerItem sticker);

        void onStickerZoomFinished(StickerItem sticker);

        void onStickerFlipped(StickerItem sticker);

        void onStickerDoubleTapped(StickerItem sticker);
    }

    /**
     * CLICK only exists inside onTouchUp, which resets the mode to NONE before returning.
     */
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON = 3, CLICK = 4;
    /**
     * Milliseconds allowed between the previous finger-up and this one for a double tap.
     */
    private static final int DOUBLE_TAP_TIMEOUT = 200;

    private final List<StickerItem> stickers = new ArrayList<>();
    /**
     * Searched in order by findCurrentIcon, so the first icon hit wins where two overlap.
     */
    private final List<StickerIcon> icons = new ArrayList<>(4);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Sticker matrix at gesture start; every move starts again from it, so per-event rounding does
     * not build up.
     */
    private final Matrix downMatrix = new Matrix();
    private final Matrix moveMatrix = new Matrix();
    /**
     * Four x,y pairs in the order top-left, top-right, bottom-left, bottom-right; the mapped copy
     * is in view coordinates.
     */
    private final float[] cornerPoints = new float[8];
    private final float[] mappedCorners = new float[8];
    private final float[] point = new float[2];
    private final float[] tmp = new float[2];
    /**
     * Pivot for zoom and rotation: the point mapPointToMatrix gives for the sticker on a
     * one-finger down, or the midpoint of the two fingers.
     */
    private final PointF midPoint = new PointF();
    /**
     * Largest movement in each axis for which a release still counts as a click.
     */
    private final int touchSlop;

    private boolean locked;
    private boolean constrained;
    private StickerActionCallback onStickerOperationListener;
    private StickerItem handlingSticker;
    private StickerIcon currentIcon;
    private int currentMode = NONE;
    private float downX, downY, oldDistance, oldRotation;
    private long lastClickTime;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.WHITE);
        borderPaint.setAlpha(160);
        borderPaint.setStrokeWidth(2.0f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (StickerItem sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker == null || locked) {
            return;
        }
        handlingSticker.getCornerPoints(cornerPoints);
        handlingSticker.matrix.mapPoints(mappedCorners, cornerPoints);
        float[] p = mappedCorners;
        canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
        canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
        canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
        canvas.drawLine(p[6], p[7], p[4], p[5], borderPaint);
        // Angle of the bottom edge from bottom-left to bottom-right, e.g. 0 degrees for an
        // unrotated sticker, so the icons turn with it.
        float rotation = calculateRotation(p[6], p[7], p[4], p[5]);
        for (StickerIcon icon : icons) {
            // iconType is the corner: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
            int corner = Math.max(0, Math.min(3, icon.iconType));
            float x = p[corner * 2];
            float y = p[corner * 2 + 1];
            icon.centerX = x;
            icon.centerY = y;
            icon.matrix.reset();
            // Rotating about the icon's own centre before translating makes its centre land
            // exactly on the corner.
            icon.matrix.postRotate(rotation, icon.getWidth() / 2.0f, icon.getHeight() / 2.0f);
            icon.matrix.postTranslate(x - icon.getWidth() / 2.0f, y - icon.getHeight() / 2.0f);
            icon.drawSticker(canvas, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!onTouchDown(event)) {
                    // Refusing the down means no later events of this gesture come here.
                    return false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger is ignored while an icon is being worked, so the icon keeps
                // control.
                if (handlingSticker != null && currentMode != ICON) {
                    currentMode = ZOOM_WITH_TWO_FINGER;
                    midPoint.set((event.getX(0) + event.getX(1)) / 2.0f, (event.getY(0) + event.getY(1)) / 2.0f);
                    oldDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    // Zoom is measured against the matrix at the moment the second finger lands.
                    downMatrix.set(handlingSticker.matrix);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                handleCurrentMode(event);
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (currentMode == ZOOM_WITH_TWO_FINGER && handlingSticker != null && onStickerOperationListener != null) {
                    onStickerOperationListener.onStickerZoomFinished(handlingSticker);
                }
                // After a finger lifts the mode stays NONE, so the remaining finger moves nothing
                // until a new down.
                currentMode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * An icon of the current sticker wins over the stickers; a touch on neither is not consumed, so
     * it reaches the views below.
     */
    private boolean onTouchDown(MotionEvent event) {
        currentMode = DRAG;
        downX = event.getX();
        downY = event.getY();
        if (handlingSticker != null) {
            // Done before icon lookup so an icon can scale from its touch: with centre (100,100)
            // and down (160,100), oldDistance is 60 and oldRotation 180 degrees.
            handlingSticker.mapPointToMatrix(midPoint, point, tmp);
            oldDistance = calculateDistance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = calculateRotation(midPoint.x, midPoint.y, downX, downY);
        }
        currentIcon = findCurrentIcon();
        if (currentIcon != null) {
            currentMode = ICON;
            currentIcon.onTouchDown(this, event);
        } else {
            // A touch on empty space sets this to null, which clears the selection and its border.
            handlingSticker = findHandlingSticker();
        }
        if (handlingSticker != null) {
            downMatrix.set(handlingSticker.matrix);
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerTouchedDown(handlingSticker);
            }
        }
        invalidate();
        return currentIcon != null || handlingSticker != null;
    }

    private void onTouchUp(MotionEvent event) {
        long currentTime = SystemClock.uptimeMillis();
        if (currentMode == ICON && currentIcon != null && handlingSticker != null) {
            currentIcon.onTouchUp(this, event);
        }
        // A release within touchSlop in both axes is a click; if the previous release was under
        // 200 ms ago it is also a double tap.
        if (currentMode == DRAG && handlingSticker != null
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            currentMode = CLICK;
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                if (currentTime - lastClickTime < DOUBLE_TAP_TIMEOUT) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
            }
        }
        // A click has already switched the mode to CLICK, so it does not also report a finished
        // drag.
        if (currentMode == DRAG && handlingSticker != null && onStickerOperationListener != null) {
            onStickerOperationListener.onStickerDragFinished(handlingSticker);
        }
        currentMode = NONE;
        // Set on every release, drags included, so a drag followed by a quick tap also counts as a
        // double tap.
        lastClickTime = currentTime;
        invalidate();
    }

    private void handleCurrentMode(MotionEvent event) {
        switch (currentMode) {
            case DRAG:
                if (handlingSticker != null) {
                    moveMatrix.set(downMatrix);
                    // Total offset since the down, e.g. down (50,50) and now (80,40) translate the
                    // start matrix by (30,-10).
                    moveMatrix.postTranslate(event.getX() - downX, event.getY() - downY);
                    handlingSticker.matrix.set(moveMatrix);
                    if (constrained) {
                        // Applied after the translation, so the centre is pulled back into view on
                        // every move.
                        constrainSticker(handlingSticker);
                    }
                }
                break;
            case ZOOM_WITH_TWO_FINGER:
                // The pointer-count check keeps getX(1) from being read with one finger left.
                if (handlingSticker != null && event.getPointerCount() > 1) {
                    float newDistance = calculateDistance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    float newRotation = calculateRotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    applyZoomAndRotation(newDistance, newRotation);
                }
                break;
            case ICON:
                if (handlingSticker != null && currentIcon != null) {
                    currentIcon.onTouchMove(this, event);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Scales and rotates the current sticker about its centre, following the touch relative to
     * where it went down (the icon).
     */
    public void zoomAndRotateCurrentSticker(MotionEvent event) {
        if (handlingSticker != null) {
            applyZoomAndRotation(calculateDistance(midPoint.x, midPoint.y, event.getX(), event.getY()),
                    calculateRotation(midPoint.x, midPoint.y, event.getX(), event.getY()));
        }
    }

    private void applyZoomAndRotation(float newDistance, float newRotation) {
        // Zero start distance would divide by zero, so the scale falls back to 1; distance 60 to
        // 90 gives 1.5, and angle 180 to 270 gives a 90-degree turn.
        float scale = oldDistance == 0 ? 1.0f : newDistance / oldDistance;
        moveMatrix.set(downMatrix);
        // Scale and rotation both pivot on midPoint, so that point stays fixed on screen.
        moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
        moveMatrix.postRotate(newRotation - oldRotation, midPoint.x, midPoint.y);
        handlingSticker.matrix.set(moveMatrix);
    }

    /**
     * Moves the sticker back so that its centre stays inside this view.
     */
    private void constrainSticker(StickerItem sticker) {
        PointF center = new PointF();
        sticker.mapPointToMatrix(center, point, tmp);
        float moveX = 0, moveY = 0;
        // Example: width 500 and centre x 520 give moveX -20, placing the centre on the right
        // edge.
        if (center.x < 0) moveX = -center.x;
        if (center.x > getWidth()) moveX = getWidth() - center.x;
        if (center.y < 0) moveY = -center.y;
        if (center.y > getHeight()) moveY = getHeight() - center.y;
        sticker.matrix.postTranslate(moveX, moveY);
    }

    private StickerIcon findCurrentIcon() {
        if (handlingSticker == null) {
            return null;
        }
        for (StickerIcon icon : icons) {
            float dx = icon.centerX - downX;
            float dy = icon.centerY - downY;
            // The hit circle has twice the icon radius, e.g. radius 30 accepts touches up to 60 px
            // from its centre.
            float area = icon.radius + icon.radius;
            if (dx * dx + dy * dy <= area * area) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost sticker under the touch, or null.
     */
    private StickerItem findHandlingSticker() {
        // Searched from last to first, matching the drawing order, so the sticker seen on top is
        // picked.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).isPointInside(new float[]{downX, downY})) {
                return stickers.get(i);
            }
        }
        return null;
    }

    /**
     * Centres the sticker at half the view's size and makes it the current one. Before the first
     * layout the view has no size, so the sticker is placed once layout has run.
     */
    public void addSticker(final StickerItem sticker) {
        if (ViewCompat.isLaidOut(this)) {
            addStickerImmediately(sticker);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    addStickerImmediately(sticker);
                }
            });
        }
    }

    private void addStickerImmediately(StickerItem sticker) {
        // The translation centres the unscaled sticker, and scaling about the view centre keeps it
        // there. View 1000x800 with sticker 400x200: offset (300,300), scale min(2.5,4)/2 = 1.25,
        // giving 500x250 centred.
        sticker.matrix.postTranslate((getWidth() - sticker.getWidth()) / 2.0f, (getHeight() - sticker.getHeight()) / 2.0f);
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight()) / 2.0f;
        sticker.matrix.postScale(scale, scale, getWidth() / 2.0f, getHeight() / 2.0f);
        handlingSticker = sticker;
        stickers.add(sticker);
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerAdded(sticker);
        }
        invalidate();
    }

    public void removeCurrentSticker() {
        // Nothing happens, and no callback runs, when the current sticker is not in the list.
        if (handlingSticker != null && stickers.remove(handlingSticker)) {
            if (onStickerOperationListener != null) {
                onStickerOperationListener.onStickerDeleted(handlingSticker);
            }
            handlingSticker = null;
            invalidate();
        }
    }

    /**
     * direction: 1 flips horizontally, 2 vertically, 3 both; the flip is about the sticker's own
     * centre.
     */
    public void flipCurrentSticker(int direction) {
        if (handlingSticker == null) {
            return;
        }
        PointF center = new PointF();
        handlingSticker.getCenter(center);
        // Bits are tested separately, so 3 applies both flips.
        if ((direction & 1) > 0) {
            // preScale applies before the existing matrix, so the mirror runs along the sticker's
            // own axes even when it is rotated.
            handlingSticker.matrix.preScale(-1.0f, 1.0f, center.x, center.y);
            handlingSticker.flipHorizontally = !handlingSticker.flipHorizontally;
        }
        if ((direction & 2) > 0) {
            handlingSticker.matrix.preScale(1.0f, -1.0f, center.x, center.y);
            handlingSticker.flipVertically = !handlingSticker.flipVertically;
        }
        if (onStickerOperationListener != null) {
            onStickerOperationListener.onStickerFlipped(handlingSticker);
        }
        invalidate();
    }

    private static float calculateDistance(float x1, float y1, float x2, float y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    private static float calculateRotation(float x1, float y1, float x2, float y2) {
        // Degrees of the vector from (x2,y2) to (x1,y1), in the range -180 to 180.
        return (float) Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
    }

    public void setIcons(List<StickerIcon> icons) {
        this.icons.clear();
        // Elements are copied into the internal list, so later changes to the passed list do not
        // affect this view.
        this.icons.addAll(icons);
        invalidate();
    }

    /**
     * A locked view draws its stickers without border or icons and ignores touches.
     */
    public void setLocked(boolean locked) {
        this.locked = locked;
        // Redraw so the border and icons appear or vanish at once.
        invalidate();
    }

    public void setConstrained(boolean constrained) {
        // Only dragging is constrained; zoom, rotation and placement are not.
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(StickerActionCallback listener) {
        this.onStickerOperationListener = listener;
    }

    public StickerActionCallback getOnStickerOperationListener() {
        return onStickerOperationListener;
    }

    public StickerItem getCurrentSticker() {
        return handlingSticker;
    }

    public int getStickerCount() {
        return stickers.size();
    }
}
