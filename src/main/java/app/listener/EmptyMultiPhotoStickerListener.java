/*
 * A StickerActionCallback that receives all eight sticker events (click, delete, double tap, flip,
 * zoom end, drag end, touch down and add) and does nothing with them.
 */
package app.listener;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;

import app.sticker.StickerItem;

/**
 * Useful wherever a sticker view needs a callback but the screen has no reaction to give. The
 * constructor keeps no reference.
 */
public class EmptyMultiPhotoStickerListener implements StickerView.StickerActionCallback {
    @Override
    public void onStickerClicked(StickerItem stickerItem) {
    }

    @Override
    public void onStickerDeleted(StickerItem stickerItem) {
    }

    @Override
    public void onStickerDoubleTapped(StickerItem stickerItem) {
    }

    @Override
    public void onStickerFlipped(StickerItem stickerItem) {
    }

    @Override
    public void onStickerZoomFinished(StickerItem stickerItem) {
    }

    @Override
    public void onStickerDragFinished(StickerItem stickerItem) {
    }

    @Override
    public void onStickerTouchedDown(StickerItem stickerItem) {
    }

    @Override
    public void onStickerAdded(StickerItem stickerItem) {
    }

    public EmptyMultiPhotoStickerListener(EditMultiplePhotoActivity editMultiplePhotoActivity) {
    }
}
