/*
 * Handles the share and delete actions of the saved-video list in VideoCreationsActivity. Sharing
 * opens ShareCreationActivity with the file's absolute path. Deleting first asks for confirmation.
 * Only when the file existed and was deleted does it drop the entry from the activity's list,
 * update the list or the empty view, and pass the path to AppUtils.scanMediaFile.
 */
package app.listener;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import app.adapters.CreationAdapter;
import app.video.util.AppUtils;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.ShareCreationActivity;
import com.gallarex.photo.effect.video.animation.activity.VideoCreationsActivity;

import java.io.File;

public class CreationActionListener implements CreationAdapter.CreationListener {
    public final VideoCreationsActivity activity;

    public CreationActionListener(VideoCreationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void openShare(int index, final File creation) {
        Intent intent = new Intent(activity.activity, ShareCreationActivity.class);
        // isFromSave is false here, while VideoMergeListener passes true when it opens the same
        // screen after a merge.
        intent.putExtra("isFromSave", false);
        intent.putExtra("savedVidPath", creation.getAbsolutePath());
        activity.startActivity(intent);
    }

    @Override
    public void confirmDelete(final int position, final File creation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity, R.style.AppCompatAlertDialogStyle);
        builder.setMessage(activity.getString(R.string.confirm_delete_msg));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When the file is missing or delete fails, nothing changes, so the list and the
                // disk stay in step.
                if (creation.exists() && creation.delete()) {
                    // position is the one captured when the dialog opened, so videoFiles must not
                    // be reordered while the dialog is up.
                    activity.videoFiles.remove(position);
                    // Once the list is empty, the RecyclerView is hidden and the no-creations text
                    // is shown instead of notifying the adapter.
                    if (activity.videoFiles == null || activity.videoFiles.size() <= 0) {
                        activity.rvCreationList.setVisibility(View.GONE);
                        activity.tvNoCreation.setVisibility(View.VISIBLE);
                    } else {
                        activity.adapter.notifyDataSetChanged();
                    }
                    AppUtils.scanMediaFile(activity.activity, creation.getAbsolutePath());
                }
            }
        });
        builder.show();
    }
}
