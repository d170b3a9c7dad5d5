/*
 * Groups the device's videos by media-store folder and shows the folders in a three-column grid.
 * onCreate binds the views and starts VideoScanTask. The task queries the media store newest first
 * and builds directories off the main thread, then makes a DirectoryAdapter over that list and
 * shows it or the empty-state text. The static galleryActivity reference is what the adapter and
 * the loading dialog receive. Back finishes the screen while the folder grid is showing; otherwise
 * it returns from a photo list to the folder grid.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import app.adapters.DirectoryAdapter;
import app.adapters.PhotoListAdapter;
import app.listener.AppDialogs;
import app.listener.VideoDirectoryListener;
import app.model.PhotoDirectory;
import app.model.PhotoItem;
import app.video.util.AppUtils;

import ui.decoration.grid.GridSpacingItemDecoration;

import java.util.ArrayList;

public class VideoGalleryActivity extends AppDialogs {
    /**
     * Set in onCreate to the instance being created. The scan task passes it to the loading dialog
     * and to DirectoryAdapter.
     */
    public static Activity galleryActivity;
    public boolean isFromEditVideo = false;
    public ArrayList<PhotoDirectory> directories = new ArrayList<>();

    public FrameLayout flDataView;

    public RecyclerView rvDirList;

    public RecyclerView rvPhotoList;

    public RecyclerView rvSelPhotos;

    public ThemeTextView tvTitle;

    public ThemeTextView tvNoData;

    public ThemeTextView tvSelPhotoCount;

    public LinearLayout llSelectedView;
    public PhotoListAdapter selectedAdapter;
    public DirectoryAdapter dirAdapter;
    public ArrayList<PhotoItem> photos = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_gallery);
        ButterKnife.bind(this);
        //不是从编辑视频进入时记录当前实例
        if (!this.isFromEditVideo) {
            galleryActivity = this;
        }
        this.llSelectedView.setVisibility(View.GONE);
        AppUtils.loadBannerAd(this);
        this.rvDirList.setLayoutManager(new GridLayoutManager(this, 3));
        this.rvDirList.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen._3sdp)));
        this.rvPhotoList.setLayoutManager(new GridLayoutManager(this, 3));
        this.rvPhotoList.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen._3sdp)));
        // The flag stays false unless the starting intent carries the isFromEditVideo extra.
        if (getIntent() != null && getIntent().hasExtra("isFromEditVideo")) {
            this.isFromEditVideo = getIntent().getBooleanExtra("isFromEditVideo", false);
        }
        new VideoScanTask().execute(new Void[0]);
    }

    /**
     * Static accessor the scan task uses to read dirAdapter right after assigning it.
     */
    public static DirectoryAdapter getDirAdapter(VideoGalleryActivity activity) {
        return activity.dirAdapter;
    }

    //按文件夹扫描设备上的视频
    public class VideoScanTask extends AsyncTask<Void, Void, Void> {
        public final VideoGalleryActivity activity = VideoGalleryActivity.this;
        /**
         * Scan state kept across rows. found and foundIndex are set again for each row by the
         * folder search below.
         */
        public int dataColumnIndex;
        public int bucketColumnIndex;
        public boolean found;
        public int foundIndex = 0;
        public String videoPath = null;

        @Override
        public Void doInBackground(Void... params) {
            // Asks the media store for each video's file path and folder name, newest capture
            // first. Rows are appended in that order, so each folder's list also runs newest
            // first.
            Cursor query = getApplicationContext().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "bucket_display_name"}, null, null, "datetaken DESC");
            if (query != null) {
                dataColumnIndex = query.getColumnIndexOrThrow("_data");
                bucketColumnIndex = query.getColumnIndexOrThrow("bucket_display_name");
                while (query.moveToNext()) {
                    try {
                        videoPath = query.getString(dataColumnIndex);
                        //查找该视频所在的文件夹是否已存在
                        int k = 0;
                        // Linear search by name over the folders built so far. Example: rows in
                        // folders A, B, A give directories [A, B], and the third row finds A at
                        // index 0 and is appended to its list. Before any folder exists the loop
                        // is skipped and found keeps its default false.
                        while (k < directories.size()) {
                            if (directories.get(k).folderName.equals(query.getString(bucketColumnIndex))) {
                                this.found = true;
                                foundIndex = k;
                                break;
                            }
                            this.found = false;
                            k++;
                        }
                        // The folder's existing list is copied into a new list with the item
                        // appended, and the new list is then swapped in; nothing is added in
                        // place.
                        ArrayList<PhotoItem> arrayList = new ArrayList<>();
                        PhotoItem photoItem = new PhotoItem();
                        photoItem.imagePath = videoPath;
                        photoItem.selected = false;
                        photoItem.count = 0;
                        PhotoDirectory photoDirectory;
                        if (this.found) {
                            arrayList.addAll(directories.get(foundIndex).photos);
                            arrayList.add(photoItem);
                            directories.get(foundIndex).photos = arrayList;
                        } else {
                            arrayList.add(photoItem);
                            photoDirectory = new PhotoDirectory();
                            photoDirectory.folderName = query.getString(bucketColumnIndex);
                            photoDirectory.photos = arrayList;
                            directories.add(photoDirectory);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                query.close();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideLoadingDialog();
            //设置tvTitle的文字为"Video Gallery"
            tvTitle.setText("Video Gallery");
            // The listener receives this task. The adapter is built even when directories is
            // empty, so the folder grid always gets an adapter.
            dirAdapter = new DirectoryAdapter(galleryActivity, "Video", directories, new VideoDirectoryListener(this));
            rvDirList.setAdapter(getDirAdapter(VideoGalleryActivity.this));
            if (directories != null && directories.size() > 0) {
                flDataView.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                return;
            }
            flDataView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(galleryActivity);
            //判断如果rvDirList可见
            if (rvDirList.getVisibility() == View.VISIBLE) {
                directories.clear();
                directories = new ArrayList<>();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With the folder grid showing, back leaves the screen. Otherwise a photo list is open, so
        // it is hidden and the folder grid and title are restored.
        if (this.rvDirList.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        try {
            //将标题改为Video Gallery
            this.tvTitle.setText("Video Gallery");
            this.rvPhotoList.setVisibility(View.GONE);
            this.rvDirList.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for the back icon. It behaves exactly like the system back button.
     */
    public void onViewClicked() {
        onBackPressed();
    }
}
