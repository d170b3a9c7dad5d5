/*
 * After an interstitial closes, hands the export job to VideoMergingActivity and finishes the edit
 * screen. It passes the output path, the command text collected in the StringBuilder, the duration
 * and, when present, the thumbnail bytes.
 */
package app.listener;

import android.content.Intent;

import app.video.util.InterstitialAdManager;

import com.gallarex.photo.effect.video.animation.activity.EditVideoActivity;
import com.gallarex.photo.effect.video.animation.activity.VideoMergingActivity;

public class MergeLaunchAction implements InterstitialAdManager.OnAdClosedListener {
    public final EditVideoActivity.ExportVideoTask host;
    public final StringBuilder builder;

    public MergeLaunchAction(EditVideoActivity.ExportVideoTask task, StringBuilder builder) {
        this.host = task;
        this.builder = builder;
    }

    @Override
    public void onAdClosed() {
        // The duration is multiplied by 1,000,000 in long arithmetic and sent as text, so 12
        // becomes "12000000".
        Intent i = new Intent(this.host.activity.activity, VideoMergingActivity.class)
                .putExtra("filePath", this.host.outputPath)
                .putExtra("commandStr", builder.toString())
                .putExtra("duration", String.valueOf(host.duration * 1000000L));
        // The preview extra is left out when there are no thumbnail bytes.
        if (this.host.thumbBytes != null) {
            i.putExtra("preview", this.host.thumbBytes);
        }
        this.host.activity.startActivity(i);
        this.host.activity.finish();
    }
}
