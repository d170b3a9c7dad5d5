/*
 * Icon action that removes the StickerView's current sticker when the touch lifts. Press and move
 * do nothing, so the removal happens only on release.
 */
package app.sticker;

import android.view.MotionEvent;

import com.gallarex.photo.effect.video.animation.sticker.StickerView;

public class DeleteIconEvent implements StickerTouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.removeCurrentSticker();
    }
}
