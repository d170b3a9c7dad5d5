package app.editor.touch;

import android.graphics.PointF;

/**
 * A 2D vector based on {@link PointF}.
 */
public class Vector2 extends PointF {

    /**
     * A zero-length vector gives NaN components.
     */
    public void normalize() {
        float len = (float) Math.sqrt(x * x + y * y);
        x = x / len;
        y = y / len;
    }
}
