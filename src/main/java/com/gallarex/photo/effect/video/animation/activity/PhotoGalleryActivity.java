/*
 * Lets the user pick photos from the device's image library. onCreate sets up two three-column
 * grids and a horizontal strip, reads the single-pick and edit-video flags, and starts
 * LoadPhotosTask. That task queries MediaStore off the main thread and groups image paths into
 * albums by bucket name. When loading ends, the album grid and the selected-photos strip get their
 * adapters, and in the edit-video flow a selection held in the static selectedPhotos list is
 * restored. The next button accepts 2 to 50 photos, copies them into selectedPhotos and opens
 * RegroupPhotoActivity. Results for requests 18 and 290 are passed back, and the screen closes.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import ui.decoration.grid.GridSpacingItemDecoration;
import app.adapters.DirectoryAdapter;
import app.adapters.PhotoListAdapter;
import app.adapters.SelectedPhotosAdapter;
import app.listener.AppDialogs;
import app.listener.FolderClickListener;
import app.listener.PhotoRemoveListener;
import app.model.PhotoDirectory;
import app.model.PhotoItem;
import app.model.SelectedPhoto;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import java.io.File;
import java.util.ArrayList;

public class PhotoGalleryActivity extends AppDialogs {

    public PhotoListAdapter photoAdapter;
    public DirectoryAdapter dirAdapter;
    public SelectedPhotosAdapter selectedAdapter;

    /**
     * Static, so the list outlives this screen. btnNext fills it for RegroupPhotoActivity, and a
     * later edit-video visit reads it to restore the selection.
     */
    public static ArrayList<PhotoItem> selectedPhotos = new ArrayList<>();

    /**
     * Holds one PhotoDirectory per distinct bucket name, in the order each bucket is first met in
     * the newest-first query.
     */
    public ArrayList<PhotoDirectory> albums = new ArrayList<>();
    public ArrayList<PhotoItem> photos = new ArrayList<>();
    /**
     * Backs the selected-photos strip. btnNext reads each entry's position, count and label back
     * as file index, folder index and path.
     */
    public ArrayList<SelectedPhoto> selectedItems = new ArrayList<>();

    public boolean isPickSingle;
    public boolean isFromEditVideo = false;

    public ThemeTextView tvTitle;
    public FrameLayout flDataView;
    public RecyclerView rvDirList;
    public RecyclerView rvPhotoList;
    public ThemeTextView tvNoData;
    public LinearLayout llSelectedView;
    public ThemeTextView tvSelPhotoCount;
    public RecyclerView rvSelPhotos;

    public static Activity instance;
    public int dirIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_gallery);

        ButterKnife.bind(this);

        instance = this;
        rvDirList.setLayoutManager(new GridLayoutManager(this, 3));
        // Three columns with spacing from the _3sdp dimension; the pixel size is truncated to an
        // int.
        rvDirList.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen._3sdp)));

        rvPhotoList.setLayoutManager(new GridLayoutManager(this, 3));
        rvPhotoList.addItemDecoration(new GridSpacingItemDecoration(3, (int) getResources().getDimension(R.dimen._3sdp)));

        rvSelPhotos.setLayoutManager(new LinearLayoutManager(PhotoGalleryActivity.this, RecyclerView.HORIZONTAL, false));

        Intent intent = getIntent();
        if (intent != null) {
            // Each flag defaults to false when the extra is absent.
            isPickSingle = intent.getBooleanExtra("isPickSingle", false);
            isFromEditVideo = intent.getBooleanExtra("isFromEditVideo", false);
        }

        AppUtils.loadBannerAd(this);

        // Single pick has no multi-selection, so the strip and its count are hidden.
        if (isPickSingle)
            llSelectedView.setVisibility(View.GONE);

        new LoadPhotosTask().execute();

    }

    public class LoadPhotosTask extends AsyncTask<Void, Void, Void> {
        public final PhotoGalleryActivity activity = PhotoGalleryActivity.this;
        public String currentPath = "";
        public int foundIndex = 0;
        /**
         * Set by the album search for each row. When albums is empty, that loop does not run,
         * which only happens before the first album exists, so the default false holds.
         */
        public boolean found;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(PhotoGalleryActivity.this);
            albums.clear();
            albums = new ArrayList<>();
        }

        @Override
        public Void doInBackground(Void... params) {

            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // Only the file path and the bucket name are read for each image.
            String[] projection = new String[2];
            projection[0] = MediaStore.Images.Media.DATA;
            projection[1] = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;
            // Sorting by DATE_TAKEN descending keeps each album's photos newest first. A null
            // cursor leaves albums empty, which later shows the no-data text.
            Cursor query = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (query != null) {
                int indexPath = query.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                int indexFolder = query.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                // Group the images by their folder (bucket) name
                while (query.moveToNext()) {
                    try {
                        currentPath = query.getString(indexPath);
                        // A linear search for this row's bucket, compared with TextUtils.equals,
                        // so images with a null bucket name share one album. For example, rows
                        // A/1, B/2, A/3 (bucket/path) give albums [A: 1, 3] and [B: 2].
                        for (int i = 0; i < albums.size(); i++) {
                            if (TextUtils.equals(albums.get(i).folderName, query.getString(indexFolder))) {
                                found = true;
                                foundIndex = i;
                                break;
                            } else {
                                found = false;
                            }
                        }
                        // A new list holding the album's previous photos plus this one replaces
                        // the album's list.
                        ArrayList<PhotoItem> items = new ArrayList<>();
                        PhotoItem item = new PhotoItem();
                        item.imagePath = currentPath;
                        item.selected = false;
                        item.type = 0;
                        if (found) {
                            items.addAll(albums.get(foundIndex).photos);
                            items.add(item);
                            albums.get(foundIndex).photos = items;
                        } else {
                            items.add(item);
                            PhotoDirectory pictureFolder = new PhotoDirectory();
                            pictureFolder.folderName = query.getString(indexFolder);
                            pictureFolder.photos = items;
                            albums.add(pictureFolder);
                        }
                    } catch (Exception e) {
                        // A row that throws is only logged and skipped; the remaining rows are
                        // still read.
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
            // Runs on the main thread, so the views can be updated here.
            tvTitle.setText("Gallery");

            // Opening a folder shows that album's photos; a tap there selects it or, in single
            // pick, opens the crop (FolderClickListener, GalleryPhotoClickListener).
            dirAdapter = new DirectoryAdapter(PhotoGalleryActivity.this, "Photo", albums, new FolderClickListener(this));
            rvDirList.setAdapter(dirAdapter);

            // With no albums, the data frame is hidden and the no-data text is shown instead.
            if (albums.size() > 0) {
                flDataView.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
            } else {
                flDataView.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }

            // The strip adapter shares selectedItems, so later additions only need
            // notifyDataSetChanged.
            selectedAdapter = new SelectedPhotosAdapter(PhotoGalleryActivity.this, selectedItems, new PhotoRemoveListener(this));
            rvSelPhotos.setAdapter(selectedAdapter);

            // Restores a previous selection from video editing. Each photo's indexes are found
            // again by its path, since photos added or removed on the device shift them; a photo
            // no longer listed is left out.
            if (isFromEditVideo && !isPickSingle) {

                for (int i = 0; i < selectedPhotos.size(); i++) {

                    PhotoItem photoItem = selectedPhotos.get(i);
                    boolean listed = false;
                    // The scan does not stop at the first match, so if a path appears more than
                    // once, the last album and position found are kept. For example, a match in
                    // album 2 at position 5 gives folderIndex 2 and fileIndex 5.
                    for (int a = 0; a < albums.size(); a++) {
                        for (int f = 0; f < albums.get(a).photos.size(); f++) {
                            if (TextUtils.equals(albums.get(a).photos.get(f).imagePath, photoItem.imagePath)) {
                                photoItem.folderIndex = a;
                                photoItem.fileIndex = f;
                                listed = true;
                            }
                        }
                    }
                    if (!listed)
                        continue;

                    SelectedPhoto selectedItem = new SelectedPhoto(photoItem.fileIndex, photoItem.getFolderIndex(), photoItem.imagePath);
                    selectedItems.add(selectedItem);

                    // Because listed is true here, both indexes point at a real photo, so these
                    // gets stay in range.
                    if (albums != null && albums.size() > 0)
                        albums.get(photoItem.getFolderIndex()).photos.get(photoItem.fileIndex).incrementCount();

                    if (selectedAdapter != null)
                        selectedAdapter.notifyDataSetChanged();

                    if (photoAdapter != null)
                        photoAdapter.notifyDataSetChanged();

                    if (rvSelPhotos!=null)
                        rvSelPhotos.scrollToPosition(selectedItems.size() - 1);

                }

                updateSelectedCount();
            }

        }
    }

    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btnNext:

                // Accepts 2 to 50 inclusive: 1 photo shows the minimum error, 51 shows the maximum
                // error, and 2 or 50 go on.
                if (selectedItems.size() < 2) {
                    Toast.makeText(PhotoGalleryActivity.this, getString(R.string.min_photo_error), Toast.LENGTH_SHORT).show();
                } else if (selectedItems.size() > 50) {
                    Toast.makeText(PhotoGalleryActivity.this, getString(R.string.max_photo_error), Toast.LENGTH_SHORT).show();
                } else {


                    if (selectedPhotos != null)
                        selectedPhotos.clear();

                    for (int i = 0; i < selectedItems.size(); i++) {

                        // The label is used as a file path and stored in absolute form.
                        File file = new File(selectedItems.get(i).label);

                        PhotoItem item = new PhotoItem();
                        item.imagePath = file.getAbsolutePath();
                        item.fileIndex = selectedItems.get(i).position;
                        item.folderIndex = selectedItems.get(i).count;
                        selectedPhotos.add(item);

                    }

                    if (isFromEditVideo)
                        startActivityForResult(new Intent(PhotoGalleryActivity.this, RegroupPhotoActivity.class).putExtra("isFromEditVideo", isFromEditVideo), 290);
                    else {
                        InterstitialAdManager adManager = new InterstitialAdManager();
                        adManager.showInterstitialAd(PhotoGalleryActivity.this, new InterstitialAdManager.OnAdClosedListener() {
                            @Override
                            public void onAdClosed() {
                                startActivity(new Intent(PhotoGalleryActivity.this, RegroupPhotoActivity.class));
                            }
                        });
                    }
                }

                break;

        }

    }

    public void updateSelectedCount() {
        // Building a String keeps setText from treating the int as a string resource id.
        tvSelPhotoCount.setText("" + selectedItems.size() + "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled; a cancelled child leaves this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 18:
                    // A croppedPhoto extra is passed on unchanged. Without it the screen still
                    // closes, but no result is set.
                    if (data != null && data.hasExtra("croppedPhoto"))
                        setResult(Activity.RESULT_OK, new Intent().putExtra("croppedPhoto", data.getStringExtra("croppedPhoto")));
                    finish();
                    break;

                case 290:
                    setResult(Activity.RESULT_OK);
                    finish();
                    break;

            }
        }

    }

    @Override
    public void onBackPressed() {
        // A visible album grid means the user is at the top level, so back leaves. Otherwise back
        // returns from an album's photos to the album grid and resets the title.
        if (rvDirList.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            try {
                tvTitle.setText("Gallery");
                rvPhotoList.setVisibility(View.GONE);
                rvDirList.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
