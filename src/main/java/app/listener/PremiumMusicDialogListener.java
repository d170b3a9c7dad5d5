/*
 * Ties the premium-music dialog to a rewarded ad. Confirming shows the ad on the music screen and
 * then starts a MusicDownloadTask for the stored track position. Cancelling does nothing.
 */
package app.listener;

import android.app.Dialog;

import app.video.util.RewardedAdManager;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;

public class PremiumMusicDialogListener implements AppDialogs.DialogActionCallback {
    public final MusicActivity activity;
    public final int position;

    public PremiumMusicDialogListener(MusicActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        RewardedAdManager ad = new RewardedAdManager();
        ad.showRewardedAd(activity.activity,
                new RewardedAdManager.RewardCallback() {
                    @Override
                    public void onRewardResult(boolean rewarded, boolean isLoaded) {
                        // A reward result and a dismissal both start a download; one show gives
                        // only one of the two.
                        if (rewarded) {
                            // The task is stored in the activity's downloadTask field before it
                            // runs, replacing any earlier reference there. isLoaded is ignored.
                            activity.downloadTask = activity.new MusicDownloadTask(position);
                            activity.downloadTask.execute();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        // A dismissal starts the same download without a reward check.
                        activity.downloadTask = activity.new MusicDownloadTask(position);
                        activity.downloadTask.execute();
                    }
                });

    }

    @Override
    public void onCancel(Dialog dialog) {

    }
}
