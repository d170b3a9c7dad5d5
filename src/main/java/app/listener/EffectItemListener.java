/*
 * Turns a chosen effect file into the name of its parent folder and passes that name to the
 * activity's selectEffect.
 */
package app.listener;

import app.adapters.MediaAdapter;

import com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivity;

import java.io.File;

public class EffectItemListener implements MediaAdapter.OnFileSelectListener {
    public final EditSinglePhotoActivity.LoadEffectsTask owner;

    public EffectItemListener(EditSinglePhotoActivity.LoadEffectsTask owner) {
        this.owner = owner;
    }

    @Override
    public void onFileSelected(int position, File file) {
        // Example: for /x/effects/snow/1.png the parent path is /x/effects/snow, and the name
        // passed on is snow.
        String path = file.getParentFile().getAbsolutePath();
        if (path != null && !path.equals(""))
            owner.activity.selectEffect(true, path.substring(path.lastIndexOf("/") + 1), true);
    }
}
