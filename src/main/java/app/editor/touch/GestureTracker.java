package app.editor.touch;

/**
 * Remembers the focus point and span vector of the last update of a {@link TwoFingerDetector}.
 */
public class GestureTracker {

    public float prevFocusX;
    public float prevFocusY;
    public Vector2 prevSpanVector;
    public DraggableTouchListener config;

    public GestureTracker(DraggableTouchListener config) {
        prevSpanVector = new Vector2();
        this.config = config;
    }

    /**
     * Does nothing here.
     */
    public void onGestureEnd() {
    }

    /**
     * Stores the baseline for later moves. The returned value becomes the detector's inProgress.
     */
    public boolean update(TwoFingerDetector detector) {
        prevFocusX = detector.getFocusX();
        prevFocusY = detector.getFocusY();
        prevSpanVector.set(detector.getSpanVector());
        return config.active;
    }
}
