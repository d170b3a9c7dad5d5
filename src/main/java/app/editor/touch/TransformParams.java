package app.editor.touch;

/**
 * One two-finger step for DraggableTouchListener.transformView: scale factor, rotation in degrees
 * and translation, about the pivot, with the scale limits.
 */
public class TransformParams {

    /**
     * A factor, so 1 leaves the size unchanged for this step.
     */
    public float scale;
    public float rotation;
    public float translationX;
    public float translationY;
    public float pivotX;
    public float pivotY;
    public float minScale;
    public float maxScale;
}
