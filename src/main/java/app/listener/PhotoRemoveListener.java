package app.listener;

import com.gallarex.photo.effect.video.animation.activity.PhotoGalleryActivity;

import app.adapters.SelectedPhotosAdapter;
import app.model.PhotoItem;

/**
 * Removes a selected photo and undoes its selection count both in its album and in the currently
 * shown list.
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
            // The shown list may hold separate objects, so the match is made on index and
            // decremented separately. The first match ends the search.
            if (this.loadTask.activity.photos != null && this.loadTask.activity.photos.size() > 0) {
                int i2 = 0;
                while (true) {
                    if (i2 >= this.loadTask.activity.photos.size()) {
                        break;
                    } else if (this.loadTask.activity.selectedItems.get(i).position == this.loadTask.activity.photos.get(i2).fileIndex) {
                        PhotoItem shownItem = this.loadTask.activity.photos.get(i2);
                        shownItem.count--;
                        if (shownItem.count == 0) {
                            shownItem.selected = false;
                        }
                        break;
                    } else {
                        i2++;
                    }
                }
            }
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
