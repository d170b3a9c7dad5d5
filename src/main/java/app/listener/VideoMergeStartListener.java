/*
 * After the interstitial closes, opens VideoMergingActivity with the output path, the command
 * text, the duration as a string and the preview path, then finishes the edit activity.
 */
package app.listener;

import android.content.Intent;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;
import com.gallarex.photo.effect.video.animation.activity.VideoMergingActivity;

import app.video.util.InterstitialAdManager;

public class VideoMergeStartListener implements InterstitialAdManager.OnAdClosedListener {

    public final EditMultiplePhotoActivity.MergeSessionHolder session;

    /**
     * toString is called only when the ad closes, so anything appended to the builder before then
     * is included.
     */
    public final StringBuilder command;

    public VideoMergeStartListener(EditMultiplePhotoActivity.MergeSessionHolder mergeSessionHolder, StringBuilder sb) {
        this.session = mergeSessionHolder;
        this.command = sb;
    }

    @Override
    public void onAdClosed() {
        this.session.activity.startActivity(new Intent(this.session.activity.context, VideoMergingActivity.class).putExtra("filePath", this.session.filePath).putExtra("commandStr", this.command.toString()).putExtra("duration", String.valueOf(this.session.duration)).putExtra("previewPath", this.session.activity.previewPath));
        // Finishing right after starting the merge screen removes the editor from the back stack.
        this.session.activity.finish();
    }
}
