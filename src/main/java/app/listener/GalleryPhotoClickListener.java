/*
 * Handles a tap on a gallery photo. A path ending in ".gif" or ".GIF" is rejected with a toast. In
 * single-pick mode the selection is replaced by the tapped photo and PhotoCropActivity opens with
 * its path. Otherwise the photo is appended to selectedItems, its count goes up, and the selection
 * strip and grid are refreshed. Exceptions are printed and swallowed.
 */
package app.listener;

import android.content.Intent;
import android.widget.Toast;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.PhotoCropActivity;
import com.gallarex.photo.effect.video.animation.activity.PhotoGalleryActivity;

import app.adapters.PhotoListAdapter;
import app.model.PhotoItem;
import app.model.SelectedPhoto;

import java.util.ArrayList;

public class GalleryPhotoClickListener implements PhotoListAdapter.PhotoClickCallback {

    public final PhotoGalleryActivity activity;

    public GalleryPhotoClickListener(PhotoGalleryActivity photoGalleryActivity) {
        this.activity = photoGalleryActivity;
    }

    @Override
    public void onPhotoClick(int i, PhotoListAdapter.PhotoViewHolder photoViewHolder) {
        try {
            // Only these two exact endings match, so a mixed-case ".Gif" goes on to be selected.
            if (this.activity.photos.get(i).imagePath.endsWith(".gif") || this.activity.photos.get(i).imagePath.endsWith(".GIF")) {
                Toast.makeText(this.activity, this.activity.getString(R.string.sel_image_only), Toast.LENGTH_SHORT).show();
            } else if (this.activity.isPickSingle) {
                // The old list is cleared before being replaced, so any other holder of that list
                // object also sees it empty.
                this.activity.selectedItems.clear();
                this.activity.selectedItems = new ArrayList<>();
                this.activity.selectedItems.add(new SelectedPhoto(i, this.activity.dirIndex, this.activity.photos.get(i).imagePath));
                Intent putExtra = new Intent(this.activity.getApplicationContext(), PhotoCropActivity.class).putExtra("PhotoPath", this.activity.selectedItems.get(0).label);
                // From the video editor, the crop screen is started for a result with request code
                // 18 so the answer comes back here. Otherwise it is a plain start.
                if (this.activity.isFromEditVideo) {
                    putExtra.putExtra("isFromEditVideo", this.activity.isFromEditVideo);
                    this.activity.startActivityForResult(putExtra, 18);
                    return;
                }
                this.activity.startActivity(putExtra);
            } else {
                PhotoItem photoItem = this.activity.photos.get(i);
                // Each tap adds one selection and one count, so the same photo can be picked
                // several times. PhotoRemoveListener decrements this count and clears selected
                // when it reaches zero.
                photoItem.count++;
                this.activity.selectedItems.add(new SelectedPhoto(i, this.activity.dirIndex, this.activity.photos.get(i).imagePath));
                this.activity.updateSelectedCount();
                if (this.activity.selectedAdapter != null) {
                    this.activity.selectedAdapter.notifyDataSetChanged();
                }
                if (this.activity.photoAdapter != null) {
                    // Marks the tapped holder right away, then refreshes the whole grid.
                    this.activity.photoAdapter.markSelected(photoViewHolder);
                    this.activity.photoAdapter.notifyDataSetChanged();
                }
                // Scrolls the selected strip to the newest selection, the last index.
                this.activity.rvSelPhotos.scrollToPosition(this.activity.selectedItems.size() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
