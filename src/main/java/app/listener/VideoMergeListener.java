/*
 * Reacts to the events of a video merge in VideoMergingActivity. Each callback posts its work with
 * runOnUiThread because it touches views. A failure hides the progress dialog, shows a toast and
 * closes the screen. Progress updates a percentage text. Success hides the dialog and scans the
 * saved file, then shows an interstitial ad. Once the ad closes, it cleans up, opens
 * ShareCreationActivity with isFromSave true and the file path, and finishes.
 */
package app.listener;

import android.content.Intent;
import android.widget.Toast;

import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.ShareCreationActivity;
import com.gallarex.photo.effect.video.animation.activity.VideoMergingActivity;

public class VideoMergeListener implements MergeCallbacks.OnMergeListener {
    public final VideoMergingActivity activity;

    public VideoMergeListener(VideoMergingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMergeFailed() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
                // Back is disabled while merging, so a failed render tells the user and closes.
                Toast.makeText(activity, R.string.went_wrong, Toast.LENGTH_LONG).show();
                activity.finish();
            }
        });
    }
    @Override
    public void onMergeProgress(final float progress) {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // Progress arrives as a fraction: 0.375 becomes 37 after truncation. A value below
                // 0 or above 1 gives a number outside 0 to 100, and the text is left unchanged.
                int repProgress = (int) (progress * 100.0f);
                if (repProgress >= 0 && repProgress <= 100)
                    activity.tvProgress.setText(repProgress + "%");
            }
        });
    }
    @Override
    public void onMergeFinished() {
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.hideProgressDialog();
                // The saved file is passed to scanMediaFile before the ad is shown.
                AppUtils.scanMediaFile(activity.hostActivity, activity.filePath);

                InterstitialAdManager adManager = new InterstitialAdManager();

                adManager.showInterstitialAd(activity.hostActivity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        // Cleanup and navigation run only from the ad-closed callback, so the
                        // share screen opens after the ad.
                        VideoMergingActivity.cleanUp(activity);
                        activity.startActivity(new Intent(activity.hostActivity, ShareCreationActivity.class).putExtra("isFromSave", true).putExtra("savedVidPath", activity.filePath));
                        activity.finish();
                    }
                });


            }
        });
    }
}
