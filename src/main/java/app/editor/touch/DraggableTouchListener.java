/*
 * Touch listener that lets a sticker-like view be dragged with one finger, transformed with two,
 * tapped, and deleted by dropping it on an anchor view. onTouch first feeds every event to the
 * two-finger detector and the tap detector. It then handles single-pointer dragging by shifting
 * the view's translation and reports the start and end of an edit to editCallback. transformView
 * applies the two-finger result: it keeps the view in place while its pivot moves, then translates
 * it, scales it within limits and rotates it. The bounds rect and the screen-location array are
 * scratch state reused by every hit test.
 */
package app.editor.touch;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.editor.StickerEditHandler;
import app.gesture.twofinger.listener.GestureConfig;
import app.gesture.twofinger.listener.GestureFeature;
import app.gesture.twofinger.listener.GestureMarker;

public class DraggableTouchListener implements View.OnTouchListener {

    public final GestureDetector gestureDetector;

    public GestureConfig tapCallback;


    public boolean translatable = true;
    public GestureFeature dragCallback;
    public GestureMarker editCallback;
    public boolean touchEnabled = true;
    public boolean scalable = true;
    /**
     * Scale limits held on the listener. transformView itself clamps with the limits carried in
     * its TransformParams.
     */
    public float minScale = 0.2f;
    public float maxScale = 10f;
    /**
     * Grab point in the view's own coordinates, set on down and whenever the tracked pointer
     * changes.
     */
    public float lastX, lastY;
    /**
     * -1 means no pointer is tracked. findPointerIndex then returns -1, and moves are ignored.
     */
    public int activePointerId = -1;
    public int[] locationOnScreen = new int[2];
    public boolean active = true;
    public Rect bounds;
    public ImageView imageView;
    public View anchorView;
    public TwoFingerDetector multiTouchHelper = new TwoFingerDetector(new GestureTracker(this));

    public void transformView(View view, TransformParams transform) {

        float translationX = transform.translationX;
        float translationY = transform.translationY;
        float scale = transform.scale;
        float rotation = transform.rotation;
        float pivotX = transform.pivotX;
        float pivotY = transform.pivotY;

        // Changing the pivot alone would shift a scaled or rotated view on screen. To prevent
        // this, the view's origin is mapped through its matrix before and after the change, and
        // the translation is reduced by the difference so the view stays put.
        if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {

            float coords[] = new float[] { 0, 0 };

            view.getMatrix().mapPoints(coords);

            float eventX = coords[0];
            float eventY = coords[1];

            view.setPivotX(pivotX);
            view.setPivotY(pivotY);

            coords[0] = 0;
            coords[1] = 0;
            view.getMatrix().mapPoints(coords);

            float newEventX = coords[0];
            float newEventY = coords[1];

            float xc = newEventX - eventX;
            float yc = newEventY - eventY;

            view.setTranslationX(view.getTranslationX() - xc);
            view.setTranslationY(view.getTranslationY() - yc);
        }

        moveView(view, translationX, translationY);

        // Scale is multiplicative and clamped. With a current scale of 4, a factor of 3 and
        // maxScale 10, the result is 12, which is clamped to 10. X and Y always get the same
        // value.
        float scaleFinal = view.getScaleX() * scale;
        scaleFinal = Math.max(transform.minScale, Math.min(transform.maxScale, scaleFinal));
        view.setScaleX(scaleFinal);
        view.setScaleY(scaleFinal);

        // Angles are folded into -180..180 by a single wrap. For example, 170 + 20 = 190 becomes
        // -170.
        float rotationFinal = normalizeRotation(view.getRotation() + rotation);
        view.setRotation(rotationFinal);
    }

    private float normalizeRotation(float rotation) {
        if (rotation > 180.0f) {
            rotation -= 360.0f;
        } else if (rotation < -180.0f) {
            rotation += 360.0f;
        }
        return rotation;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // Both detectors get every event, even when touchEnabled is false, so two-finger gestures
        // and taps still work.
        multiTouchHelper.onTouchEvent(view, event);
        gestureDetector.onTouchEvent(event);

        if (!touchEnabled) {

            return true;
        }

        int action = event.getAction();
        // Raw screen coordinates, used on release to hit-test the anchor and image views on
        // screen.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();

        // This equals the masked action, because the masked action is the low byte of getAction.
        switch (action & event.getActionMasked()) {

            case MotionEvent.ACTION_DOWN: {

                // Local coordinates already include the view's transform, so after each move the
                // finger's local point comes back near lastX/lastY. That is why move deltas are
                // measured against this fixed grab point without updating it.
                lastX = event.getX();
                lastY = event.getY();
                x = (int) event.getRawX();
                y = (int) event.getRawY();

                activePointerId = event.getPointerId(0);
                view.bringToFront();
                notifyEditState(view, true);
                break;
            }

            case MotionEvent.ACTION_MOVE: {

                int pointerIndexMove = event.findPointerIndex(activePointerId);

                if (pointerIndexMove != -1) {
                    float currentX = event.getX(pointerIndexMove);
                    float currentY = event.getY(pointerIndexMove);
                    // While two fingers are transforming the view, single-finger moves are skipped
                    // so the two do not conflict.
                    if (!multiTouchHelper.inProgress) {
                        moveView(view, currentX - lastX, currentY - lastY);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_UP: {
                activePointerId = -1;
                // Dropping the view over the anchor deletes it through dragCallback. Dropping it
                // outside the image animates it back to zero translation.
                if (anchorView != null && containsPoint(anchorView, x, y)) {
                    if (dragCallback != null) {
                        ((StickerEditHandler) dragCallback).deleteView(view);
                    }
                } else if(!containsPoint(imageView, x, y)) {
                    view.animate().translationX(0).translationY(0);
                }
                notifyEditState(view, false);
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                activePointerId = -1;
                notifyEditState(view, false);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // if the tracked pointer went up, continue with the other one
                int pointerIndexPointerUp = (action & 0xff00) >> 8;
                // pointerIndexPointerUp comes from bits 8–15 of the action. For example, action
                // 0x0106 gives index 1.
                int pointerId = event.getPointerId(pointerIndexPointerUp);
                if (pointerId == activePointerId) {
                    // Picks the other of the first two pointers, so if index 0 lifted, tracking
                    // moves to index 1. That pointer's position becomes the new grab point so the
                    // view does not jump.
                    int newPointerIndex = (pointerIndexPointerUp == 0 ? 1 : 0);
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                    activePointerId = event.getPointerId(newPointerIndex);
                }
                break;
            }
        }
        return true;
    }

    public final boolean containsPoint(View view, int x, int y) {
        // Reuses the shared bounds rect: the view's drawing rect is shifted by its screen position
        // and then tested against raw coordinates.
        view.getDrawingRect(bounds);
        view.getLocationOnScreen(locationOnScreen);
        bounds.offset(locationOnScreen[0], locationOnScreen[1]);
        return bounds.contains(x, y);
    }

    public DraggableTouchListener(View anchorView, RelativeLayout parent, ImageView imageView, GestureMarker editCallback, Context context) {
        gestureDetector = new GestureDetector(context, new GestureHandler());
        this.anchorView = anchorView;
        this.imageView = imageView;
        this.editCallback = editCallback;
        // bounds only needs to be non-null here, since containsPoint overwrites it on every call.
        if(anchorView != null){
            bounds = new Rect(anchorView.getLeft(), anchorView.getTop(), anchorView.getRight(), anchorView.getBottom());
        } else{
            bounds = new Rect(0, 0, 0 ,0);
        }
    }

    public final void moveView(View view, float moveX, float moveY) {
        float coords[] = new float[] { moveX, moveY };
        // mapVectors applies the view's scale and rotation but not its translation, turning a
        // local delta into parent units. With scale 2, a local move of 10 becomes a translation of
        // 20.
        view.getMatrix().mapVectors(coords);
        view.setTranslationX(view.getTranslationX() + coords[0]);
        view.setTranslationY(view.getTranslationY() + coords[1]);
    }

    /**
     * Every branch ends the same way: with editCallback set, started calls onStartEdit and
     * otherwise onStopEdit. The TextView and dragCallback checks do not change which call is made.
     */
    public final void notifyEditState(View view, boolean started) {
        if(view instanceof TextView){
            if(dragCallback != null) {
                if (editCallback != null) {
                    if (started) {
                        ((StickerEditHandler) editCallback).onStartEdit();
                    } else {
                        ((StickerEditHandler) editCallback).onStopEdit();
                    }
                }
            }  else {
                if (editCallback != null) {
                    if (started) {
                        ((StickerEditHandler) editCallback).onStartEdit();
                    } else {
                        ((StickerEditHandler) editCallback).onStopEdit();
                    }
                }
            }
        } else {
            if (editCallback != null) {
                if (started) {
                    ((StickerEditHandler) editCallback).onStartEdit();
                } else {
                    ((StickerEditHandler) editCallback).onStopEdit();
                }
            }
        }
    }

    private final class GestureHandler extends GestureDetector.SimpleOnGestureListener{

        public GestureHandler() {

        }

        @Override
        public boolean onDown(MotionEvent e) {

            if (tapCallback != null) {
                tapCallback.onTouchDown();
            }

            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            if (tapCallback != null) {
                tapCallback.onTap();
            }

            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            if (tapCallback != null) {
                tapCallback.onLongTap();
            }

        }
    }
}
