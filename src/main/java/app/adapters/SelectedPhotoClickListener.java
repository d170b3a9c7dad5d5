/*
 * Tap on a photo in the selected strip. It reports the position fixed at bind time as a removal to
 * the adapter's listener, which must be a PhotoRemoveListener for the cast to work.
 */
package app.adapters;

import android.view.View;

import app.listener.PhotoRemoveListener;

public class SelectedPhotoClickListener implements View.OnClickListener {
    public final SelectedPhotosAdapter owner;
    public final int position;

    public SelectedPhotoClickListener(SelectedPhotosAdapter selectedPhotosAdapter, int position) {
        owner = selectedPhotosAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner.listener != null) {
            ((PhotoRemoveListener) owner.listener).onPhotoRemoved(position);
        }
    }
}
