/*
 * A Runnable that shows llProgress and sets the processing flag through setProcessing(true).
 * HideProgressTask hides the view but leaves that flag as it is.
 */
package app.listener;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;

public class ShowProgressTask implements Runnable {

    public final EditMultiplePhotoActivity activity;

    public ShowProgressTask(EditMultiplePhotoActivity editMultiplePhotoActivity) {
        this.activity = editMultiplePhotoActivity;
    }

    @Override
    public void run() {
        this.activity.llProgress.setVisibility(View.VISIBLE);
        this.activity.setProcessing(true);
    }
}
