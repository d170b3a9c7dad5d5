/*
 * Icon action that calls flipCurrentSticker with 1 on the StickerView when the touch lifts, and
 * does nothing on press or move.
 */
package app.sticker;

import android.view.MotionEvent;

import com.gallarex.photo.effect.video.animation.sticker.StickerView;

public class FlipIconEvent implements StickerTouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.flipCurrentSticker(1);
    }
}
