/*
 * Turns a stream of MotionEvents into two-pointer scale, rotation and translation updates.
 * onTouchEvent picks a primary and a secondary pointer id and keeps a copy of the event where the
 * gesture (re)started in prevEvent. updateState then measures the span vector, focus and summed
 * pressure between that baseline and the current event. GestureTracker.update stores the starting
 * focus and span and, through config.active, decides whether the gesture is in progress; on each
 * move the differences against those stored values go into a TransformParams handed to
 * config.transformView. Pointer changes end the tracked gesture with onGestureEnd and restart it
 * from the new event, and an ACTION_DOWN always clears all state first.
 */
package app.editor.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Contains gesture states. Sequentially updates the states and calls listener methods.
 */
public class TwoFingerDetector {

    /**
     * Minimum ratio of current to previous summed pressure for a move to transform; prev 1.0 and
     * curr 0.6 give 0.6, below 0.67, so that move is skipped.
     */
    static final float PRESSURE_THRESHOLD = 0.67f;

    public final GestureTracker tracker;

    /**
     * Span from the primary to the secondary pointer in the latest event; updateState zeroes it
     * first, so it stays (0,0) after an invalid update.
     */
    public Vector2 spanVector;
    public boolean inProgress;

    public int primaryPointerId;
    public int secondaryPointerId;
    /**
     * Set when the primary came from ACTION_DOWN or replaced a lifted pointer; when a new pointer
     * restarts the gesture, a new primary is kept, otherwise the old secondary becomes primary.
     */
    public boolean primaryIsNew;

    /**
     * Sum of both tracked pointers' pressures in prevEvent and in the current event, compared on
     * each move against PRESSURE_THRESHOLD.
     */
    public float prevPressure;
    public float currPressure;

    /**
     * prevEvent is the baseline for all deltas and must be non-null before updateState runs; both
     * are copies from obtain, recycled before being replaced.
     */
    public MotionEvent prevEvent;
    public MotionEvent currEvent;

    public float focusX;
    public float focusY;
    public float prevVectorX;
    public float prevVectorY;
    public float currVectorX;
    public float currVectorY;
    /**
     * -1 marks the spans and scaleFactor as not yet computed; updateState resets them and the move
     * branch fills them lazily.
     */
    public float prevSpan;
    public float currSpan;
    public float scaleFactor;
    /**
     * Set when a tracked pointer is missing from either event; onTouchEvent then returns false
     * until an ACTION_DOWN resets it.
     */
    public boolean invalid;

    public TwoFingerDetector(GestureTracker tracker) {
        this.tracker = tracker;
        spanVector = new Vector2();
    }

    public boolean onTouchEvent(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // A new touch sequence starts from cleared state, which also clears invalid before the
        // check below.
        if (action == MotionEvent.ACTION_DOWN)
            reset();
        if (invalid)
            return false;
        if (!inProgress) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    primaryPointerId = event.getPointerId(0);
                    primaryIsNew = true;
                    break;
                case MotionEvent.ACTION_UP:
                    reset();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (prevEvent != null)
                        prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);

                    // The pointer that just went down becomes secondary; if the primary id is
                    // absent or is that same pointer, another pointer becomes primary, e.g. with
                    // two pointers and the secondary at index 1 the primary becomes index 0.
                    int index = event.getActionIndex();
                    int primaryIndex = event.findPointerIndex(primaryPointerId);
                    secondaryPointerId = event.getPointerId(index);
                    if (primaryIndex < 0 || primaryIndex == index)
                        primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));
                    primaryIsNew = false;
                    updateState(view, event);
                    // tracker.update stores the starting focus and span and returns config.active,
                    // so the gesture only starts while the listener is active.
                    inProgress = tracker.update(this);
                    break;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_UP:
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel notifies the tracker before resetting, while ACTION_UP only resets.
                tracker.onGestureEnd();
                reset();
                break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                // a new pointer restarts the gesture with the newest pointer as secondary
                tracker.onGestureEnd();
                int oldPrimaryPointerId = primaryPointerId;
                int oldSecondaryPointerId = secondaryPointerId;
                reset();
                prevEvent = MotionEvent.obtain(event);
                // Primary A and secondary B with C going down: A was not new, so B becomes primary
                // and C secondary.
                primaryPointerId = primaryIsNew ? oldPrimaryPointerId : oldSecondaryPointerId;
                secondaryPointerId = event.getPointerId(event.getActionIndex());
                primaryIsNew = false;
                if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId)
                    primaryPointerId = event.getPointerId(findNewPointerIndex(event, secondaryPointerId, -1));
                updateState(view, event);
                inProgress = tracker.update(this);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                int pointerCount = event.getPointerCount();
                int index = event.getActionIndex();
                int pointerId = event.getPointerId(index);
                // With two or fewer pointers the gesture cannot continue once this one lifts.
                boolean _invalid = pointerCount <= 2;
                if (pointerCount > 2) {
                    if (pointerId == primaryPointerId) {
                        // Replaces a lifted primary with any pointer other than the secondary and
                        // the lifting one; with A, B, C at indices 0 to 2, A lifting and B
                        // secondary, C is chosen.
                        int newIndex = findNewPointerIndex(event, secondaryPointerId, index);
                        if (newIndex >= 0) {
                            tracker.onGestureEnd();
                            primaryPointerId = event.getPointerId(newIndex);
                            primaryIsNew = true;
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateState(view, event);
                            inProgress = tracker.update(this);
                        } else
                            _invalid = true;
                    } else if (pointerId == secondaryPointerId) {
                        int newIndex = findNewPointerIndex(event, primaryPointerId, index);
                        if (newIndex >= 0) {
                            tracker.onGestureEnd();
                            secondaryPointerId = event.getPointerId(newIndex);
                            primaryIsNew = false;
                            prevEvent.recycle();
                            prevEvent = MotionEvent.obtain(event);
                            updateState(view, event);
                            inProgress = tracker.update(this);
                        } else
                            _invalid = true;
                    }
                    // Any lift while more than two pointers are down rebases prevEvent on this
                    // event, even when an untracked pointer lifted, so the next move measures from
                    // here.
                    prevEvent.recycle();
                    prevEvent = MotionEvent.obtain(event);
                    updateState(view, event);
                }
                if (_invalid) {
                    updateState(view, event);
                    // The pointer still down becomes primary for a later two-pointer start, and
                    // the focus moves onto its position.
                    int newPrimaryPointerId = pointerId == primaryPointerId ? secondaryPointerId : primaryPointerId;
                    int newIndex = event.findPointerIndex(newPrimaryPointerId);
                    focusX = event.getX(newIndex);
                    focusY = event.getY(newIndex);
                    tracker.onGestureEnd();
                    reset();
                    primaryPointerId = newPrimaryPointerId;
                    primaryIsNew = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                updateState(view, event);

                // transform only while the summed pressure has not dropped too far
                if (currPressure / prevPressure > PRESSURE_THRESHOLD) {
                    GestureTracker trackr = tracker;
                    TransformParams params = new TransformParams();

                    // Scale stays 1 unless config.scalable is set.
                    float scale = 1f;
                    if (trackr.config.scalable) {
                        // scaleFactor is computed at most once per updateState call.
                        if (scaleFactor == -1) {
                            if (prevSpan == -1)
                                prevSpan = (float) Math.sqrt(currVectorX * currVectorX + currVectorY * currVectorY);
                            float pSpan = prevSpan;
                            if (currSpan == -1)
                                currSpan = (float) Math.sqrt(prevVectorX * prevVectorX + prevVectorY * prevVectorY);
                            scaleFactor = pSpan / currSpan;
                        }
                        scale = scaleFactor;
                    }

                    float rotation = 0f;
                    if (trackr.config.translatable) {
                        // normalize works in place, so the tracker's stored start span vector and
                        // this detector's spanVector both become unit length here.
                        Vector2 prevV = trackr.prevSpanVector;
                        Vector2 currV = getSpanVector();
                        prevV.normalize();
                        currV.normalize();
                        // Angle difference in degrees; prev (1,0) and curr (0,1) give 90 − 0 = 90.
                        rotation = (float) ((Math.atan2(currV.y, currV.x) - Math.atan2(prevV.y, prevV.x)) * (180 / Math.PI));
                    }

                    params.scale = scale;
                    params.rotation = rotation;
                    // Translation is the focus shift since the tracker's stored start focus, or
                    // zero when touchEnabled is false.
                    params.translationX = trackr.config.touchEnabled ? getFocusX() - trackr.prevFocusX : 0f;
                    params.translationY = trackr.config.touchEnabled ? getFocusY() - trackr.prevFocusY : 0f;
                    // Scaling and rotation pivot around the start focus, not the current one.
                    params.pivotX = trackr.prevFocusX;
                    params.pivotY = trackr.prevFocusY;
                    params.minScale = trackr.config.minScale;
                    params.maxScale = trackr.config.maxScale;

                    trackr.config.transformView(view, params);
                    // When the listener is not active, the baseline moves to this event, so later
                    // moves report increments rather than totals since the gesture start.
                    if (!trackr.config.active) {
                        prevEvent.recycle();
                        prevEvent = MotionEvent.obtain(event);
                    }
                }
                break;
        }
        return true;
    }

    // Returns the first pointer index that is neither the excluded index nor the index of the given pointer, or -1.
    public final int findNewPointerIndex(MotionEvent event, int startPointerId, int oldPointer) {
        int pointerCount = event.getPointerCount();
        // For an absent id findPointerIndex gives -1, so only oldPointer is skipped.
        int startIndex = event.findPointerIndex(startPointerId);
        for (int i = 0; i < pointerCount; i++)
            if (i != oldPointer && i != startIndex)
                return i;
        return -1;
    }

    public Vector2 getSpanVector() {
        return spanVector;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public final void updateState(View view, MotionEvent event) {
        if (currEvent != null)
            currEvent.recycle();
        currEvent = MotionEvent.obtain(event);

        prevSpan = -1;
        currSpan = -1;
        scaleFactor = -1;
        spanVector.set(0, 0);

        // All four indices must exist; a pointer absent from the baseline or the current event
        // marks the detector invalid and ends an ongoing gesture.
        int prevPrimaryIndex = prevEvent.findPointerIndex(primaryPointerId);
        int prevSecondaryIndex = prevEvent.findPointerIndex(secondaryPointerId);
        int currPrimaryIndex = event.findPointerIndex(primaryPointerId);
        int currSecondaryIndex = event.findPointerIndex(secondaryPointerId);

        if (prevPrimaryIndex < 0 || prevSecondaryIndex < 0 || currPrimaryIndex < 0 || currSecondaryIndex < 0) {
            invalid = true;
            if (inProgress)
                tracker.onGestureEnd();
            return;
        }

        // span vectors from the primary to the secondary pointer
        float prevSpanX = prevEvent.getX(prevSecondaryIndex) - prevEvent.getX(prevPrimaryIndex);
        float prevSpanY = prevEvent.getY(prevSecondaryIndex) - prevEvent.getY(prevPrimaryIndex);
        float currSpanX = event.getX(currSecondaryIndex) - event.getX(currPrimaryIndex);
        float currSpanY = event.getY(currSecondaryIndex) - event.getY(currPrimaryIndex);

        spanVector.set(currSpanX, currSpanY);
        prevVectorX = prevSpanX;
        prevVectorY = prevSpanY;
        currVectorX = currSpanX;
        currVectorY = currSpanY;

        // focus: midpoint between the current pointers
        focusX = event.getX(currPrimaryIndex) + currSpanX * 0.5f;
        focusY = event.getY(currPrimaryIndex) + currSpanY * 0.5f;

        long timeDelta = event.getEventTime() - prevEvent.getEventTime();

        // summed pressure of both pointers
        float prevPressure = prevEvent.getPressure(prevPrimaryIndex) + prevEvent.getPressure(prevSecondaryIndex);
        float currPressure = event.getPressure(currPrimaryIndex) + event.getPressure(currSecondaryIndex);
        this.prevPressure = prevPressure;
        this.currPressure = currPressure;
    }

    public final void reset() {
        if (prevEvent != null) {
            prevEvent.recycle();
            prevEvent = null;
        }
        if (currEvent != null) {
            currEvent.recycle();
            currEvent = null;
        }
        // primaryIsNew and the focus fields are left unchanged.
        inProgress = false;
        primaryPointerId = MotionEvent.INVALID_POINTER_ID;
        secondaryPointerId = MotionEvent.INVALID_POINTER_ID;
        invalid = false;
    }
}
