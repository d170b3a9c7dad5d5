package app.listener;

import com.gallarex.photo.effect.video.animation.activity.PhotoGalleryActivity;

import app.adapters.SelectedPhotosAdapter;
import app.model.PhotoItem;

/**
 * Removes a selected photo and undoes its selection count in its album (the shown list holds the
 * same items).
 */
public class PhotoRemoveListener implements SelectedPhotosAdapter.SelectedPhotosCallback {

    public final PhotoGalleryActivity.LoadPhotosTask loadTask;

    public PhotoRemoveListener(PhotoGalleryActivity.LoadPhotosTask loadPhotosTask) {
        this.loadTask = loadPhotosTask;
    }

    public void onPhotoRemoved(int i) {
        try {
            // The album and photo indexes stored in the selection locate the source item.
            PhotoItem photoItem = this.loadTask.activity.albums.get(this.loadTask.activity.selectedItems.get(i).count).photos.get(this.loadTask.activity.selectedItems.get(i).position);
            photoItem.count--;
            if (photoItem.count == 0) {
                photoItem.selected = false;
            }
            // The shown list holds the same objects as the album, so the one decrement above
            // also clears the shown mark.
            // Refreshes the grid only when the shown album is the photo's album.
            if (this.loadTask.activity.photoAdapter != null && this.loadTask.activity.dirIndex == this.loadTask.activity.selectedItems.get(i).count) {
                this.loadTask.activity.photoAdapter.notifyDataSetChanged();
            }
            // Removed only after the lookups above, which read selectedItems.get(i).
            this.loadTask.activity.selectedItems.remove(i);
            this.loadTask.activity.selectedAdapter.notifyDataSetChanged();
            this.loadTask.activity.updateSelectedCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
