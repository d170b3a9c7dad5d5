/*
 * Three callbacks run as a touch goes down, moves and lifts, each given the StickerView and the
 * event.
 */
package app.sticker;

import android.view.MotionEvent;

import com.gallarex.photo.effect.video.animation.sticker.StickerView;

public interface StickerTouchListener {

    void onTouchDown(StickerView stickerView, MotionEvent motionEvent);

    void onTouchMove(StickerView stickerView, MotionEvent motionEvent);

    void onTouchUp(StickerView stickerView, MotionEvent motionEvent);
}
