/*
 * Stores the picked frame index in frameIndex and shows the matching drawable over the video in
 * ivVidFrame.
 */
package app.listener;

import android.graphics.drawable.Drawable;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;

import app.adapters.MediaAdapter;

public class VideoFrameSelectListener implements MediaAdapter.OnDrawableSelectListener {

    public final EditMultiplePhotoActivity.EditSessionHolder holder;

    public VideoFrameSelectListener(EditMultiplePhotoActivity.EditSessionHolder editSessionHolder) {
        this.holder = editSessionHolder;
    }

    @Override
    public void onDrawableSelected(int position, Drawable drawable) {
        this.holder.activity.frameIndex = position;
        // Index 0 means no frame: the overlay is cleared and the given drawable is ignored.
        if (position == 0) {
            this.holder.activity.ivVidFrame.setImageDrawable(null);
        } else {
            this.holder.activity.ivVidFrame.setImageDrawable(drawable);
        }
    }
}
