/*
 * Icon action that passes every move event to zoomAndRotateCurrentSticker. On release, if the view
 * has a sticker operation listener, it reports zoom finished with the current sticker.
 */
package app.sticker;

import android.view.MotionEvent;

import com.gallarex.photo.effect.video.animation.sticker.StickerView;

public class ZoomIconEvent implements StickerTouchListener {

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.zoomAndRotateCurrentSticker(motionEvent);
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerZoomFinished(stickerView.getCurrentSticker());
        }
    }
}
