/*
 * A Runnable that hides the edit screen's llProgress view. Because it touches a view, it has to
 * run on the main thread.
 */
package app.listener;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;

public class HideProgressTask implements Runnable {

    public final EditMultiplePhotoActivity activity;

    public HideProgressTask(EditMultiplePhotoActivity editMultiplePhotoActivity) {
        this.activity = editMultiplePhotoActivity;
    }

    @Override
    public void run() {
        this.activity.llProgress.setVisibility(View.GONE);
    }
}
