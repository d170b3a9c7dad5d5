/*
 * Keeps activity.photos in step with a grid drag by moving the item at oldPosition to newPosition
 * through adjacent swaps, which shifts every item in between by one. For example, moving 1 to 4
 * turns [A,B,C,D,E] into [A,C,D,E,B]. When the two positions are equal, nothing changes.
 */
package app.listener;

import com.gallarex.photo.effect.video.animation.activity.RegroupPhotoActivity;
import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

import java.util.Collections;

public class PhotoReorderListener implements DynamicGridView.GridReorderCallback {

    public final RegroupPhotoActivity activity;

    /**
     * Nothing is done when a drag starts. Reordering happens only in onItemMoved.
     */
    public void onDragStarted(int position) {
    }

    public PhotoReorderListener(RegroupPhotoActivity regroupPhotoActivity) {
        this.activity = regroupPhotoActivity;
    }

    public void onItemMoved(int oldPosition, int newPosition) {
        if (oldPosition < newPosition) {
            while (oldPosition < newPosition) {
                Collections.swap(this.activity.photos, oldPosition, oldPosition + 1);
                oldPosition++;
            }
            return;
        }
        // Moving backward, 3 to 0 turns [A,B,C,D] into [D,A,B,C].
        for (int i = oldPosition; i > newPosition; i--) {
            Collections.swap(this.activity.photos, i, i - 1);
        }
    }
}
