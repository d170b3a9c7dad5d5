/*
 * A long press on a grid item starts dragging that item in rvSwapPhotoList, which lets the user
 * reorder the photos.
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;

import com.gallarex.photo.effect.video.animation.activity.RegroupPhotoActivity;

public class SwapLongClickListener implements AdapterView.OnItemLongClickListener {

    public final RegroupPhotoActivity activity;

    public SwapLongClickListener(RegroupPhotoActivity regroupPhotoActivity) {
        this.activity = regroupPhotoActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.rvSwapPhotoList.startDrag(position);
        // Returning true tells the AdapterView the long press was consumed.
        return true;
    }
}
