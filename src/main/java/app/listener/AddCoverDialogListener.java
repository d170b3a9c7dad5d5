/*
 * Bridges the premium-cover dialog to a rewarded ad: confirming shows the ad, and its outcome
 * starts the activity's title download for the chosen cover. The position and item given at
 * construction go unchanged into each DownloadTitleTask. Cancelling the dialog does nothing.
 */
package app.listener;

import android.app.Dialog;

import app.model.ImageTransitionModel;
import app.video.util.RewardedAdManager;

import com.gallarex.photo.effect.video.animation.activity.AddCoverActivity;

public class AddCoverDialogListener implements AppDialogs.DialogActionCallback {
    public final AddCoverActivity activity;
    public final int position;
    public final ImageTransitionModel item;

    public AddCoverDialogListener(AddCoverActivity activity, int position, ImageTransitionModel item) {
        this.activity = activity;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onConfirm(Dialog dialog) {
        // A fresh manager is made on each confirm. The ad is shown on the static
        // AddCoverActivity.currentActivity, not on the stored activity field.
        RewardedAdManager ad = new RewardedAdManager();
        ad.showRewardedAd(AddCoverActivity.currentActivity,
                new RewardedAdManager.RewardCallback() {
                    @Override
                    public void onRewardResult(boolean rewarded, boolean isLoaded) {
                        // A reward result applies the cover, and so does a dismissal; one show
                        // gives only one of the two.
                        if (rewarded) {
                            // isLoaded plays no part here; a false rewarded value starts nothing
                            // in this branch.
                            activity.new DownloadTitleTask(position, item).execute();
                        }
                    }

                    @Override
                    public void onDismissed() {
                        activity.new DownloadTitleTask(position, item).execute();
                    }
                });

    }

    @Override
    public void onCancel(Dialog dialog) {

    }
}
