package app.listener;

import com.gallarex.photo.effect.video.animation.activity.RegroupPhotoActivity;
import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

/**
 * Drop callback that keeps the activity. The grid has left drag mode by the time it runs and the
 * photos were already reordered by PhotoReorderListener, so nothing is left to do here.
 */
public class GridDragListener implements DynamicGridView.GridDropCallback {

    public final RegroupPhotoActivity activity;

    public GridDragListener(RegroupPhotoActivity regroupPhotoActivity) {
        this.activity = regroupPhotoActivity;
    }

    @Override
    public void onActionDrop() {
    }
}
