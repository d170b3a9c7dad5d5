/*
 * Adds the chosen emoticon drawable to the activity's sticker view as a new DrawableSticker. Each
 * selection adds another sticker, even when the same item is chosen twice.
 */
package app.listener;

import android.graphics.drawable.Drawable;

import app.adapters.MediaAdapter;

import com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivity;

import app.sticker.DrawableSticker;

public class EmoticonItemListener implements MediaAdapter.OnDrawableSelectListener {
    public final EditSinglePhotoActivity.LoadEffectsTask owner;

    public EmoticonItemListener(EditSinglePhotoActivity.LoadEffectsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawableSelected(int position, Drawable drawable) {
        owner.activity.stickerView.addSticker(new DrawableSticker(drawable));
    }
}
