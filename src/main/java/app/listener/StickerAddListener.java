/*
 * Adds each drawable picked from a MediaAdapter in the video editor as a new DrawableSticker on
 * EditVideoActivity's sticker view, reached through its LoadEffectsTask. The pick position is
 * unused.
 */
package app.listener;

import android.graphics.drawable.Drawable;

import app.adapters.MediaAdapter;
import app.sticker.DrawableSticker;

import com.gallarex.photo.effect.video.animation.activity.EditVideoActivity;

public class StickerAddListener implements MediaAdapter.OnDrawableSelectListener {
    public final EditVideoActivity.LoadEffectsTask host;

    public StickerAddListener(EditVideoActivity.LoadEffectsTask task) {
        this.host = task;
    }

    @Override
    public void onDrawableSelected(int pos, Drawable drawable) {
        this.host.activity.stickerView.addSticker(new DrawableSticker(drawable));
    }
}
