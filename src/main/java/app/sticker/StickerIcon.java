/*
 * A drawable sticker used as a control icon: it draws a circle with the caller's paint, then its
 * drawable under its matrix, and hands each touch phase to an optional iconEvent. Plugging in the
 * delete, flip or zoom events picks its behavior. iconType is only stored here.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.gallarex.photo.effect.video.animation.sticker.StickerView;

public class StickerIcon extends DrawableSticker implements StickerTouchListener {

    /**
     * Circle center, starting at 0, 0 until the caller sets it.
     */
    public float centerX;
    public float centerY;
    public float radius = 20.0f;
    public int iconType = 0;
    public StickerTouchListener iconEvent;

    public void drawSticker(Canvas canvas, Paint paint) {
        // Drawn before save and concat, so the circle is in the canvas's own coordinates and the
        // matrix moves only the drawable.
        canvas.drawCircle(this.centerX, this.centerY, this.radius, paint);
        canvas.save();
        canvas.concat(this.matrix);
        Drawable drawable = this.drawable;
        Rect rect = this.drawableRect;
        drawable.setBounds(rect);
        this.drawable.draw(canvas);
        canvas.restore();
    }


    public StickerIcon(Drawable drawable, int iconType) {
        super(drawable);
        this.iconType = iconType;
    }


    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        // With no iconEvent set, this touch phase and the other two do nothing.
        StickerTouchListener stickerTouchListener = this.iconEvent;
        if (stickerTouchListener != null) {
            stickerTouchListener.onTouchDown(stickerView, motionEvent);
        }
    }


    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        StickerTouchListener stickerTouchListener = this.iconEvent;
        if (stickerTouchListener != null) {
            stickerTouchListener.onTouchMove(stickerView, motionEvent);
        }
    }


    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        StickerTouchListener stickerTouchListener = this.iconEvent;
        if (stickerTouchListener != null) {
            stickerTouchListener.onTouchUp(stickerView, motionEvent);
        }
    }
}
