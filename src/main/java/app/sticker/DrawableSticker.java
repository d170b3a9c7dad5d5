/*
 * Sticker that paints a Drawable at its intrinsic size, turning it by the inherited matrix between
 * a canvas save and restore so other drawing is unaffected.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawableSticker extends StickerItem {

    public Drawable drawable;
    public Rect drawableRect;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // Taken once here, so later changes to the drawable's intrinsic size do not resize this
        // rectangle.
        this.drawableRect = new Rect(0, 0, getWidth(), getHeight());
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(this.matrix);
        this.drawable.setBounds(this.drawableRect);
        this.drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public int getWidth() {
        return this.drawable.getIntrinsicWidth();
    }
}
