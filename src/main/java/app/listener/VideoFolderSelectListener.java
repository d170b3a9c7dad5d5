/*
 * Turns a picked effect file into the name of its parent folder and applies that effect in the
 * video editor.
 */
package app.listener;

import app.adapters.MediaAdapter;

import com.gallarex.photo.effect.video.animation.activity.EditVideoActivity;

import java.io.File;

public class VideoFolderSelectListener implements MediaAdapter.OnFileSelectListener {
    public final EditVideoActivity.LoadEffectsTask host;

    public VideoFolderSelectListener(EditVideoActivity.LoadEffectsTask task) {
        this.host = task;
    }

    @Override
    public void onFileSelected(int pos, File file) {
        String filterPath = file.getParentFile().getAbsolutePath();
        if (filterPath != null && !filterPath.equals("")) {
            // Only the last path segment is kept: /x/effects/rain/1.png gives rain.
            filterPath = filterPath.substring(filterPath.lastIndexOf("/") + 1);
            this.host.activity.applyEffect(true, filterPath, true);
        }
    }
}
