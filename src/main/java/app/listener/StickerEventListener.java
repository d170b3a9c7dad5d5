/*
 * Sticker event callback in which every handler is empty. Registering it with a StickerView adds
 * no reaction to the add, click, touch-down, delete, double-tap, drag, flip or zoom events of any
 * sticker.
 */
package app.listener;

import com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivity;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;
import app.sticker.StickerItem;

public class StickerEventListener implements StickerView.StickerActionCallback {

    public StickerEventListener(EditSinglePhotoActivity activity) {
    }

    @Override
    public void onStickerAdded(StickerItem sticker) {

    }

    @Override
    public void onStickerClicked(StickerItem sticker) {

    }

    @Override
    public void onStickerTouchedDown(StickerItem sticker) {

    }

    @Override
    public void onStickerDeleted(StickerItem sticker) {

    }

    @Override
    public void onStickerDoubleTapped(StickerItem sticker) {

    }

    @Override
    public void onStickerDragFinished(StickerItem sticker) {

    }

    @Override
    public void onStickerFlipped(StickerItem sticker) {

    }

    @Override
    public void onStickerZoomFinished(StickerItem sticker) {

    }
}
