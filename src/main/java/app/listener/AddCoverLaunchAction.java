/*
 * Runs after an interstitial ad closes and reopens AddCoverActivity with isStartCover set to
 * false. It reads the isFromEditVideo flag from the activity of the SaveTitleTask it was built
 * with.
 */
package app.listener;

import android.content.Intent;

import app.video.util.InterstitialAdManager;

import com.gallarex.photo.effect.video.animation.activity.AddCoverActivity;

public class AddCoverLaunchAction implements InterstitialAdManager.OnAdClosedListener {
    public final AddCoverActivity.SaveTitleTask host;

    public AddCoverLaunchAction(AddCoverActivity.SaveTitleTask task) {
        this.host = task;
    }

    @Override
    public void onAdClosed() {
        Intent i = new Intent(host.activity, AddCoverActivity.class);
        // When opened from the edit-video flow, the current screen stays and waits for a result
        // under request code 17. Otherwise it finishes, so the new screen replaces it.
        if (host.activity.isFromEditVideo) {
            i.putExtra("isFromEditVideo", host.activity.isFromEditVideo);
            i.putExtra("isStartCover", false);
            host.activity.startActivityForResult(i, 17);
        } else {
            i.putExtra("isStartCover", false);
            host.activity.startActivity(i);
            host.activity.finish();
        }
    }
}
