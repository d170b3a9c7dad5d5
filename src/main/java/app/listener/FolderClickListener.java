/*
 * When a directory row is clicked, switches the gallery from the folder list to that album's
 * photos. It records the index in dirIndex, refills photos, creates or refreshes the photo
 * adapter, swaps the two lists' visibility and titles the screen with the folder name. Exceptions
 * are printed and swallowed, so a failure partway through leaves the UI partly updated.
 */
package app.listener;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.PhotoGalleryActivity;

import app.adapters.PhotoListAdapter;
import app.adapters.DirectoryAdapter;

import java.io.File;

public class FolderClickListener implements DirectoryAdapter.DirectoryListener {

    public final PhotoGalleryActivity.LoadPhotosTask loadTask;

    public FolderClickListener(PhotoGalleryActivity.LoadPhotosTask loadPhotosTask) {
        this.loadTask = loadPhotosTask;
    }

    @Override
    public void onDirectoryClick(int position) {
        try {
            this.loadTask.activity.dirIndex = position;
            // The list is cleared and refilled in place rather than replaced, because the adapter
            // built below holds this same list object and notifyDataSetChanged depends on that.
            if (this.loadTask.activity.photos != null && this.loadTask.activity.photos.size() > 0) {
                this.loadTask.activity.photos.clear();
            }
            this.loadTask.activity.photos.addAll(this.loadTask.activity.albums.get(position).photos);
            if (this.loadTask.activity.photoAdapter == null) {
                PhotoGalleryActivity galleryActivity = this.loadTask.activity;
                // Created on the first click only. Later clicks reuse it and just notify.
                galleryActivity.photoAdapter = new PhotoListAdapter(galleryActivity, galleryActivity.photos, new GalleryPhotoClickListener(galleryActivity));
                this.loadTask.activity.rvPhotoList.setAdapter(this.loadTask.activity.photoAdapter);
            } else {
                this.loadTask.activity.photoAdapter.notifyDataSetChanged();
            }
            this.loadTask.activity.rvDirList.setVisibility(View.GONE);
            this.loadTask.activity.rvPhotoList.setVisibility(View.VISIBLE);
            // The title is the last path segment, so a folderName of
            // "/storage/emulated/0/DCIM/Camera" shows as "Camera".
            File file = new File(this.loadTask.activity.albums.get(position).folderName);
            this.loadTask.activity.tvTitle.setText(file.getName());
            this.loadTask.activity.dirAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
