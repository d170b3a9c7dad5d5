/*
 * Keeps a transparent ARGB_8888 bitmap the size of the view and a Canvas on it. onSizeChanged
 * allocates the pair, onTouchEvent draws each finger's dots and segments onto it with either the
 * brush or the clearing eraser Paint, and onDraw copies it to the screen. The setters only change
 * the two Paint objects, so they take effect from the next segment drawn. Touches arriving before
 * the first non-zero size are refused, because there is no canvas yet.
 */
package com.gallarex.photo.effect.video.animation.editor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Finger painting on a transparent layer the size of the view. The brush draws in its colour,
 * width and alpha; the eraser clears what was painted.
 */
public class CustomPaintView extends View {

    public Paint paint = new Paint();
    public Paint eraserPaint = new Paint();
    public boolean eraser;
    public Bitmap paintBit;
    public Canvas paintCanvas;
    /**
     * End of the previous segment; each move draws a line from here to the new point, then updates
     * it.
     */
    public float lastX, lastY;

    public CustomPaintView(Context context) {
        super(context);
        init();
    }

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setAntiAlias(true);
        // STROKE style with round caps is what makes the single drawPoint on touch-down show as a
        // round dot of the stroke width.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.RED);
        eraserPaint.setAntiAlias(true);
        eraserPaint.setStyle(Paint.Style.STROKE);
        eraserPaint.setStrokeCap(Paint.Cap.ROUND);
        eraserPaint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR sets every pixel it covers in paintBit to fully transparent, so erasing removes
        // paint from the layer rather than drawing over it.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size allocates a fresh blank bitmap, so anything already painted is dropped; zero
        // sizes are skipped because Bitmap.createBitmap rejects them.
        if (w > 0 && h > 0 && (paintBit == null || paintBit.getWidth() != w || paintBit.getHeight() != h)) {
            paintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            paintCanvas = new Canvas(paintBit);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paintBit != null) {
            canvas.drawBitmap(paintBit, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paintCanvas == null) {
            // Not consuming the down means the rest of this gesture is not delivered to the view.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                lastY = y;
                paintCanvas.drawPoint(x, y, eraser ? eraserPaint : paint);
                break;
            case MotionEvent.ACTION_MOVE:
                paintCanvas.drawLine(lastX, lastY, x, y, eraser ? eraserPaint : paint);
                lastX = x;
                lastY = y;
                break;
        }
        invalidate();
        // Returning true on the down is what makes Android send the following move events here.
        return true;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    /**
     * Alpha from 0 to 255.
     */
    public void setStrokeAlpha(float alpha) {
        // Paint.setColor replaces alpha as well, so a later setColor undoes this; the cast
        // truncates, e.g. 127.9 becomes 127.
        paint.setAlpha((int) alpha);
    }

    public void setEraserStrokeWidth(float width) {
        eraserPaint.setStrokeWidth(width);
    }

    public void setEraser(boolean eraser) {
        // The flag is read for every event, so switching mid-stroke changes the paint from the
        // next segment on.
        this.eraser = eraser;
    }

    /**
     * The painted layer, in this view's coordinates; null before the view is laid out.
     */
    public Bitmap getPaintBit() {
        return paintBit;
    }

    /**
     * Clears everything painted.
     */
    public void reset() {
        if (paintBit != null) {
            // The bitmap is kept at its size and only made transparent, so painting continues
            // without reallocation.
            paintBit.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }
}
