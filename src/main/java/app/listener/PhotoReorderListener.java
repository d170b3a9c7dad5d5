package app.listener;

import com.gallarex.photo.effect.video.animation.activity.RegroupPhotoActivity;
import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

import java.util.Collections;

/**
 * Keeps photos in the same order as the grid after a drag.
 */
public class PhotoReorderListener implements DynamicGridView.GridReorderCallback {

    public final RegroupPhotoActivity activity;

    public void onDragStarted(int i) {
    }

    public PhotoReorderListener(RegroupPhotoActivity regroupPhotoActivity) {
        this.activity = regroupPhotoActivity;
    }

    /**
     * Adjacent swaps move one element. For example, moving 1 to 3 shifts items 2 and 3 down and
     * places the old item 1 at index 3.
     */
    public void onItemMoved(int i, int i2) {
        if (i < i2) {
            while (i < i2) {
                Collections.swap(this.activity.photos, i, i + 1);
                i++;
            }
            return;
        }
        for (int i3 = i; i3 > i2; i3--) {
            Collections.swap(this.activity.photos, i3, i3 - 1);
        }
    }
}
