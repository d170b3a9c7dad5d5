package app.listener;

import com.gallarex.photo.effect.video.animation.activity.RegroupPhotoActivity;
import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

/**
 * Long-press callback that keeps the activity but defines no behaviour of its own.
 */
public class GridDragListener implements DynamicGridView.GridLongPressCallback {

    public final RegroupPhotoActivity activity;

    public GridDragListener(RegroupPhotoActivity regroupPhotoActivity) {
        this.activity = regroupPhotoActivity;
    }
}
