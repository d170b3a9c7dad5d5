/*
 * Opens a folder in VideoGalleryActivity when its directory row is tapped. That folder's photos
 * replace the activity's photo list. The photo grid is shown in place of the folder list, and the
 * title becomes the folder's name. The first open builds the PhotoListAdapter over the shared
 * list, and later opens only notify it.
 */
package app.listener;

import android.view.View;

import app.adapters.DirectoryAdapter;
import app.adapters.PhotoListAdapter;

import com.gallarex.photo.effect.video.animation.activity.VideoGalleryActivity;

import java.io.File;

public class VideoDirectoryListener implements DirectoryAdapter.DirectoryListener {
    public final VideoGalleryActivity.VideoScanTask task;

    public VideoDirectoryListener(VideoGalleryActivity.VideoScanTask task) {
        this.task = task;
    }

    @Override
    public void onDirectoryClick(int position) {
        try {
            // The list is refilled in place rather than replaced, because the PhotoListAdapter
            // holds this same list object.
            if (task.activity.photos != null && task.activity.photos.size() > 0)
                task.activity.photos.clear();
            task.activity.photos.addAll(task.activity.directories.get(position).photos);
            if (task.activity.selectedAdapter == null) {
                task.activity.selectedAdapter = new PhotoListAdapter(task.activity, task.activity.photos, new VideoSelectListener(task.activity));
                task.activity.rvPhotoList.setAdapter(task.activity.selectedAdapter);
            } else task.activity.selectedAdapter.notifyDataSetChanged();
            task.activity.rvDirList.setVisibility(View.GONE);
            task.activity.rvPhotoList.setVisibility(View.VISIBLE);
            File file = new File(task.activity.directories.get(position).folderName);
            task.activity.tvTitle.setText(file.getName());
            task.activity.dirAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
