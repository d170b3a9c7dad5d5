/*
 * Confirm handler for the download prompt: it shows a rewarded ad and then starts an effect
 * download for the stored index. Starting the download creates a new DownloadEffectTask on the
 * activity, stores it in activity.downloadTask and executes it with no arguments. Cancel does
 * nothing.
 */
package app.listener;

import android.app.Dialog;

import com.gallarex.photo.effect.video.animation.activity.AllEffectActivity;

import app.video.util.RewardedAdManager;

public class DownloadConfirmListener implements AppDialogs.DialogActionCallback {

    public final AllEffectActivity activity;

    /**
     * The effect position passed to each new DownloadEffectTask.
     */
    public final int index;

    @Override
    public void onCancel(Dialog dialog) {
    }

    public DownloadConfirmListener(AllEffectActivity allEffectActivity, int index) {
        this.activity = allEffectActivity;
        this.index = index;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        new RewardedAdManager().showRewardedAd(this.activity.context, new RewardedAdManager.RewardCallback() {
            // Dismissing the ad also starts the download. One show gives either this or a reward
            // result, never both.
            @Override
            public void onDismissed() {
                // activity.new is needed because DownloadEffectTask is an inner class of
                // AllEffectActivity.
                DownloadConfirmListener.this.activity.downloadTask = activity.new DownloadEffectTask(index);
                DownloadConfirmListener.this.activity.downloadTask.execute(new String[0]);
            }

            @Override
            public void onRewardResult(boolean isRewarded, boolean isClosed) {
                // Only isRewarded starts the download. isClosed is not checked, so closing without
                // a reward starts nothing here.
                if (isRewarded) {
                    DownloadConfirmListener.this.activity.downloadTask = activity.new DownloadEffectTask(index);
                    DownloadConfirmListener.this.activity.downloadTask.execute(new String[0]);
                }
            }
        });
    }
}
