/*
 * Turns a drawable picked in a MediaAdapter into a new DrawableSticker on the edit screen's
 * stickerView.
 */
package app.listener;

import android.graphics.drawable.Drawable;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;

import app.adapters.MediaAdapter;
import app.sticker.DrawableSticker;

/**
 * Each selected drawable adds a new sticker; the position is ignored.
 */
public class MultiPhotoStickerAddListener implements MediaAdapter.OnDrawableSelectListener {

    /**
     * The activity is read through this holder on each selection, so the call reaches whatever
     * activity the holder points to at that moment.
     */
    public final EditMultiplePhotoActivity.EditSessionHolder holder;

    public MultiPhotoStickerAddListener(EditMultiplePhotoActivity.EditSessionHolder editSessionHolder) {
        this.holder = editSessionHolder;
    }

    @Override
    public void onDrawableSelected(int position, Drawable drawable) {
        this.holder.activity.stickerView.addSticker(new DrawableSticker(drawable));
    }
}
