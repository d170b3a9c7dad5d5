package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Sticker with a local size and a matrix mapping it into view coordinates.
 */
public abstract class StickerItem {

    public final Matrix matrix = new Matrix();
    public final float[] matrixValues = new float[9];
    // 用于判断sticker是否在图像显示范围内的数据
    public final float[] tempPoints = new float[8];
    /**
     * Reused buffers: each isPointInside call overwrites them, so read results before the next
     * call.
     */
    public final float[] centerPoint = new float[2];
    public final float[] originalPoints = new float[8];
    public final float[] mappedPoints = new float[8];
    public final RectF boundsRect = new RectF();
    public boolean flipHorizontally;
    public boolean flipVertically;

    /**
     * Draws the sticker under its matrix.
     */
    public abstract void draw(Canvas canvas);

    /**
     * Return the height of sticker.
     *
     * @return int
     */
    public abstract int getHeight();

    /**
     * Return the width of sticker.
     *
     * @return int
     */
    public abstract int getWidth();

    /**
     * Local coordinates, ignoring the matrix; 1.0f keeps the halves fractional, so width 5 gives
     * 2.5.
     */
    public void getCenter(PointF pointF) {
        pointF.set(getWidth() * 1.0f / 2.0f, getHeight() * 1.0f / 2.0f);
    }

    /**
     * Writes four x,y corners into the first 8 slots as top-left, top-right, bottom-left,
     * bottom-right. A flip swaps them, so for a 100 by 50 sticker flipped horizontally the output
     * is {100,0, 0,0, 100,50, 0,50}.
     */
    public void getCornerPoints(float[] fArr) {
        if (!this.flipHorizontally) {
            if (!this.flipVertically) {
                fArr[0] = 0.0f;
                fArr[1] = 0.0f;
                fArr[2] = getWidth();
                fArr[3] = 0.0f;
                fArr[4] = 0.0f;
                fArr[5] = getHeight();
                fArr[6] = getWidth();
                fArr[7] = getHeight();
                return;
            }
            fArr[0] = 0.0f;
            fArr[1] = getHeight();
            fArr[2] = getWidth();
            fArr[3] = getHeight();
            fArr[4] = 0.0f;
            fArr[5] = 0.0f;
            fArr[6] = getWidth();
            fArr[7] = 0.0f;
        } else if (!this.flipVertically) {
            fArr[0] = getWidth();
            fArr[1] = 0.0f;
            fArr[2] = 0.0f;
            fArr[3] = 0.0f;
            fArr[4] = getWidth();
            fArr[5] = getHeight();
            fArr[6] = 0.0f;
            fArr[7] = getHeight();
        } else {
            fArr[0] = getWidth();
            fArr[1] = getHeight();
            fArr[2] = 0.0f;
            fArr[3] = getHeight();
            fArr[4] = getWidth();
            fArr[5] = 0.0f;
            fArr[6] = 0.0f;
            fArr[7] = 0.0f;
        }
    }

    /**
     * Judging from the point selected is in the display range of the sticker
     *
     * @param point points
     * @return boolean
     */
    public boolean isPointInside(float[] point) {
        // Undoes the sticker's rotation on both its corners and the touch point, so an
        // axis-aligned rectangle test works. Values 0 and 1 are the matrix's scale-x and skew-x
        // entries. point needs at least two entries.
        Matrix unrotate = new Matrix();
        unrotate.setRotate(-(float) Math.toDegrees(-Math.atan2(getMatrixValue(this.matrix, Matrix.MSKEW_X), getMatrixValue(this.matrix, Matrix.MSCALE_X))));
        getCornerPoints(this.originalPoints);
        this.matrix.mapPoints(this.mappedPoints, this.originalPoints);
        unrotate.mapPoints(this.tempPoints, this.mappedPoints);
        unrotate.mapPoints(this.centerPoint, point);
        // Infinite start values let the first corner set every edge.
        this.boundsRect.set(Float.POSITIVE_INFINITY, Float.POSITIVE_INFINITY, Float.NEGATIVE_INFINITY, Float.NEGATIVE_INFINITY);
        for (int i = 1; i < this.tempPoints.length; i += 2) {
            // Rounds to one decimal place, so 49.96 becomes 50.0, absorbing float error from the
            // two mappings.
            float x = Math.round(this.tempPoints[i - 1] * 10.0f) / 10.0f;
            float y = Math.round(this.tempPoints[i] * 10.0f) / 10.0f;
            this.boundsRect.left = x < this.boundsRect.left ? x : this.boundsRect.left;
            this.boundsRect.top = y < this.boundsRect.top ? y : this.boundsRect.top;
            this.boundsRect.right = x > this.boundsRect.right ? x : this.boundsRect.right;
            this.boundsRect.bottom = y > this.boundsRect.bottom ? y : this.boundsRect.bottom;
        }
        // RectF.contains includes left and top but excludes right and bottom.
        this.boundsRect.sort();
        return this.boundsRect.contains(this.centerPoint[0], this.centerPoint[1]);
    }

    /**
     * Maps the sticker's center through its matrix
     *
     * @param point point
     * @param dst   dst[]
     * @param src   src[]
     */
    public void mapPointToMatrix(PointF point, float[] dst, float[] src) {
        // Overwrites point with the sticker's center in view coordinates. A 100 by 50 sticker
        // translated by (10, 20) gives (60, 45). Both arrays need at least two entries.
        getCenter(point);
        src[0] = point.x;
        src[1] = point.y;
        this.matrix.mapPoints(dst, src);
        point.set(dst[0], dst[1]);
    }

    /**
     * Index into the 3x3 values in row-major order; shares the matrixValues buffer.
     */
    public float getMatrixValue(Matrix matrix, int index) {
        matrix.getValues(this.matrixValues);
        return this.matrixValues[index];
    }
}
