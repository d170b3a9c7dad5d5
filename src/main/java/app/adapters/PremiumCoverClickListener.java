/*
 * Handles a tap on a locked cover's download overlay. It reaches the AddCoverActivity behind the
 * adapter's listener and opens its premium dialog with an AddCoverDialogListener that holds that
 * activity, the position and the cover.
 */
package app.adapters;

import android.view.View;

import app.listener.AddCoverDialogListener;
import app.listener.CoverSelectListener;
import app.model.ImageTransitionModel;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.AddCoverActivity;

public class PremiumCoverClickListener implements View.OnClickListener {
    public final CoverListAdapter owner;
    public final int position;

    public PremiumCoverClickListener(CoverListAdapter coverListAdapter, int position) {
        owner = coverListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            ImageTransitionModel cover = owner.covers.get(position);
            // The activity can only be reached through the CoverSelectListener's host, so the
            // listener must be that type and its host's activity must be set.
            CoverSelectListener coverSelectListener = (CoverSelectListener) owner.listener;
            AddCoverActivity addCoverActivity = coverSelectListener.host.activity;
            // The dialog is shown on the static currentActivity, while its title and message texts
            // come from the host activity.
            addCoverActivity.showPremiumDialog(AddCoverActivity.currentActivity, addCoverActivity.getString(R.string.premium_cover), addCoverActivity.getString(R.string.premium_cover_msg), new AddCoverDialogListener(addCoverActivity, position, cover));
        }
    }
}
