/*
 * Adds each drawable picked from a MediaAdapter as a new DrawableSticker on the cover activity's
 * sticker view, reached through the LoadTitlesTask it holds.
 */
package app.listener;

import android.graphics.drawable.Drawable;

import app.adapters.MediaAdapter;
import app.sticker.DrawableSticker;

import com.gallarex.photo.effect.video.animation.activity.AddCoverActivity;

public class CoverStickerAddListener implements MediaAdapter.OnDrawableSelectListener {
    public final AddCoverActivity.LoadTitlesTask host;

    public CoverStickerAddListener(AddCoverActivity.LoadTitlesTask task) {
        this.host = task;
    }

    @Override
    public void onDrawableSelected(int pos, Drawable drawable) {
        // The pick position is not used.
        this.host.activity.stickerView.addSticker(new DrawableSticker(drawable));
    }
}
