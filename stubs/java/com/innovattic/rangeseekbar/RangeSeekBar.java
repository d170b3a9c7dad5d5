// Stand-in for com.innovattic.rangeseekbar.RangeSeekBar (a range seek bar library not served
// here): a View holding 0..max and a selected range of at least minRange, dragged by two thumbs,
// with its listener.
package com.innovattic.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a track and the selected span with two circle thumbs sized from the view height, and maps
 * touch x to a value in 0..max. A press picks the nearer thumb (the max thumb on a tie), which
 * then follows the finger, clamped so the span stays at least minRange wide; each move reports
 * both values to the listener.
 */
public class RangeSeekBar extends View {

    private int max = 100;
    private int minRange = 10;
    private int minThumbValue = 0;
    private int maxThumbValue = 100;
    private boolean draggingMinThumb;
    private SeekBarChangeListener seekBarChangeListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A new maximum selects the whole range again. */
    public void setMax(int max) {
        this.max = max;
        minThumbValue = 0;
        maxThumbValue = max;
        invalidate();
    }

    public void setMinRange(int minRange) {
        this.minRange = minRange;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    private float thumbRadius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float r = thumbRadius();
        return r + (getWidth() - 2 * r) * (max == 0 ? 0 : value / (float) max);
    }

    private int valueAt(float x) {
        float r = thumbRadius();
        float fraction = (x - r) / Math.max(1f, getWidth() - 2 * r);
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * max);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        paint.setStrokeWidth(thumbRadius() / 2f);
        paint.setColor(isEnabled() ? Color.LTGRAY : Color.DKGRAY);
        canvas.drawLine(xOf(0), y, xOf(max), y, paint);
        paint.setColor(isEnabled() ? Color.WHITE : Color.GRAY);
        canvas.drawLine(xOf(minThumbValue), y, xOf(maxThumbValue), y, paint);
        canvas.drawCircle(xOf(minThumbValue), y, thumbRadius(), paint);
        canvas.drawCircle(xOf(maxThumbValue), y, thumbRadius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        int value = valueAt(event.getX());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                draggingMinThumb = Math.abs(value - minThumbValue) < Math.abs(value - maxThumbValue);
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStartedSeeking();
                }
                // fall through: the touched thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                if (draggingMinThumb) {
                    minThumbValue = Math.max(0, Math.min(value, maxThumbValue - minRange));
                } else {
                    maxThumbValue = Math.min(max, Math.max(value, minThumbValue + minRange));
                }
                invalidate();
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onValueChanged(minThumbValue, maxThumbValue);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (seekBarChangeListener != null) {
                    seekBarChangeListener.onStoppedSeeking();
                }
                return true;
            default:
                return true;
        }
    }

    public interface SeekBarChangeListener {
        void onStartedSeeking();

        void onStoppedSeeking();

        void onValueChanged(int minThumbValue, int maxThumbValue);
    }
}
