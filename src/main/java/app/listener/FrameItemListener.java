/*
 * Applies a chosen frame: the activity records its position in frameIndex and ivVidFrame shows the
 * drawable.
 */
package app.listener;

import android.graphics.drawable.Drawable;

import app.adapters.MediaAdapter;

import com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivity;

public class FrameItemListener implements MediaAdapter.OnDrawableSelectListener {
    public final EditSinglePhotoActivity.LoadEffectsTask owner;

    public FrameItemListener(EditSinglePhotoActivity.LoadEffectsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onDrawableSelected(int position, Drawable drawable) {
        owner.activity.frameIndex = position;
        // Position 0 stands for no frame, so the view is cleared whatever drawable came with the
        // selection.
        if (position == 0) {
            owner.activity.ivVidFrame.setImageDrawable(null);
        } else
            owner.activity.ivVidFrame.setImageDrawable(drawable);
    }
}
