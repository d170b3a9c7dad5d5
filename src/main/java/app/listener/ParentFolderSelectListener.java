/*
 * For a picked file, takes its parent folder's name and passes it to selectEffect with three true
 * flags. For example, "/x/effects/snow/a.png" has the parent "/x/effects/snow", which gives
 * "snow".
 */
package app.listener;

import com.gallarex.photo.effect.video.animation.activity.EditMultiplePhotoActivity;

import app.adapters.MediaAdapter;

import java.io.File;

public class ParentFolderSelectListener implements MediaAdapter.OnFileSelectListener {

    public final EditMultiplePhotoActivity.EditSessionHolder holder;

    public ParentFolderSelectListener(EditMultiplePhotoActivity.EditSessionHolder editSessionHolder) {
        this.holder = editSessionHolder;
    }

    @Override
    public void onFileSelected(int position, File file) {
        String absolutePath = file.getParentFile().getAbsolutePath();
        // An empty parent path is skipped. For an absolute path, lastIndexOf("/") + 1 points just
        // past the last slash.
        if (absolutePath != null && !absolutePath.equals("")) {
            this.holder.activity.selectEffect(true, absolutePath.substring(absolutePath.lastIndexOf("/") + 1), true, true);
        }
    }
}
