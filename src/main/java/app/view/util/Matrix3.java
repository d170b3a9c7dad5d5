/*
 * Holds a 3x3 matrix as nine floats in android.graphics.Matrix index order. invert treats the
 * matrix as scale plus translation only.
 */
package app.view.util;

import android.graphics.Matrix;

public class Matrix3 {

    public float[] values = new float[9];

    // Inverts a scale-and-translate matrix; skew and perspective entries are reset.
    public Matrix3 invert() {
        float[] inverse = new float[9];

        float[] m = this.getValues();

        float[] mCopy = new float[9];
        for (int b = 0; b < m.length; b++) {
            mCopy[b] = m[b];
        }

        System.arraycopy(mCopy, 0, inverse, 0, mCopy.length);

        float scaleX = inverse[Matrix.MSCALE_X];
        float scaleY = inverse[Matrix.MSCALE_Y];

        inverse[Matrix.MSCALE_X] = 1 / scaleX;
        inverse[Matrix.MSKEW_X] = 0f;
        // Inverse translation is −t/s: scaleX 2 and transX 10 give inverse scale 0.5 and
        // translation −5.
        inverse[Matrix.MTRANS_X] = values[Matrix.MTRANS_X] / scaleX * -1;
        inverse[Matrix.MSKEW_Y] = 0f;
        inverse[Matrix.MSCALE_Y] = 1 / scaleY;
        inverse[Matrix.MTRANS_Y] = values[Matrix.MTRANS_Y] / scaleY * -1;
        inverse[Matrix.MPERSP_0] = 0f;
        inverse[Matrix.MPERSP_1] = 0f;
        inverse[Matrix.MPERSP_2] = 1f;

        return new Matrix3(inverse);
    }

    public float[] getValues() {
        float[] arr = new float[9];

        System.arraycopy(values, 0, arr, 0, arr.length);

        return arr;
    }

    /**
     * Copies the given values in order; more than nine throw ArrayIndexOutOfBoundsException, and
     * with fewer the rest stay zero.
     */
    public Matrix3(float[] values) {
        super();

        int i = 0;
        for (float v : values) {
            this.values[i] = v;
            i++;
        }
    }
}
