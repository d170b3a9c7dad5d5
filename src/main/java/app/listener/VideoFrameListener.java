/*
 * Shows the frame drawable picked in a MediaAdapter over the video and records its index in
 * selectedFrame.
 */
package app.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.adapters.MediaAdapter;

import com.gallarex.photo.effect.video.animation.activity.EditVideoActivity;

public class VideoFrameListener implements MediaAdapter.OnDrawableSelectListener {
    public final EditVideoActivity.LoadEffectsTask host;

    public VideoFrameListener(EditVideoActivity.LoadEffectsTask task) {
        this.host = task;
    }

    @Override
    public void onDrawableSelected(int pos, Drawable drawable) {
        this.host.activity.selectedFrame = pos;
        ImageView imageView = this.host.activity.ivVidFrame;
        // Position 0 clears the overlay but is still recorded as the selected frame.
        if (pos == 0) {
            drawable = null;
        }
        imageView.setImageDrawable(drawable);
    }
}
