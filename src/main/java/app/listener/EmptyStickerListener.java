/*
 * Gives EditVideoActivity's sticker view a callback whose eight event methods all have empty
 * bodies: added, clicked, deleted, drag finished, zoom finished, flipped, double tapped and
 * touched down. No sticker event reaches the activity through it.
 */
package app.listener;

import app.sticker.StickerItem;

import com.gallarex.photo.effect.video.animation.activity.EditVideoActivity;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;

// Listener that ignores every sticker event
public class EmptyStickerListener implements StickerView.StickerActionCallback {
    /**
     * The activity argument is accepted but not kept.
     */
    public EmptyStickerListener(EditVideoActivity activity) {
    }

    @Override
    public void onStickerAdded(StickerItem sticker) {
    }

    @Override
    public void onStickerClicked(StickerItem sticker) {
    }

    @Override
    public void onStickerDeleted(StickerItem sticker) {
    }

    @Override
    public void onStickerDragFinished(StickerItem sticker) {
    }

    @Override
    public void onStickerZoomFinished(StickerItem sticker) {
    }

    @Override
    public void onStickerFlipped(StickerItem sticker) {
    }

    @Override
    public void onStickerDoubleTapped(StickerItem sticker) {
    }

    @Override
    public void onStickerTouchedDown(StickerItem sticker) {
    }
}
