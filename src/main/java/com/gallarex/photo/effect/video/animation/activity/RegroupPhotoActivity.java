/*
 * Lets the user reorder, remove and edit the photos picked on the gallery screen before moving on
 * to the cover screen. onCreate copies PhotoGalleryActivity.selectedPhotos into photos, builds the
 * grid adapter through refreshAdapter, and hands the grid's long-click, drag and drop events to
 * listeners given this activity. Remove and edit actions come back through the adapter callback.
 * An edit first shows an interstitial ad, then records editingPosition and starts the editor, and
 * onActivityResult writes the returned image into that slot. Next copies photos into the static
 * savedPhotos and opens AddCoverActivity.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.editor.EditImageActivity;
import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

import app.adapters.RegroupPhotosAdapter;
import app.listener.AppDialogs;
import app.listener.GridDragListener;
import app.listener.PhotoReorderListener;
import app.listener.SwapLongClickListener;
import app.ui.EditImageIntentBuilder;
import app.model.PhotoItem;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RegroupPhotoActivity extends AppDialogs {

    /**
     * Static reference set in onCreate to the most recently created instance; refreshAdapter and
     * the ad callbacks use it as their context.
     */
    public static Activity currentActivity;
    public DynamicGridView rvSwapPhotoList;
    /**
     * True only when the launching intent carries isFromEditVideo as true. It decides whether Next
     * starts the cover screen for a result and skips the ad.
     */
    public boolean fromEditVideo = false;

    public RegroupPhotosAdapter adapter;
    /**
     * Holds the grid index that the edit result is written to. It stays at -1 until an edit is
     * launched, so an edit result arriving before that would make set() fail. It is kept in the
     * saved state, so a screen recreated while the editor is open still knows it.
     */
    public int editingPosition = -1;
    /**
     * Static list that Next refills with the current grid order. It outlives this activity and is
     * emptied on back and before each refill.
     */
    public static ArrayList<PhotoItem> savedPhotos = new ArrayList<>();
    /**
     * Working copy of the selection in grid order. The adapter is built over this list, so every
     * change to it is followed by refreshAdapter.
     */
    public ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Editor result, matching the request code that onEdit passes to
                // EditImageActivity.start.
                case 25:
                    String newFilePath = data.getStringExtra("output_path");
                    boolean isImageEdit = data.getBooleanExtra("is_image_edited", false);
                    // When is_image_edited is true, the file at output_path replaces the photo.
                    // Otherwise source_path is used, so an unedited photo keeps its original path.
                    String selImgPath = isImageEdit ? newFilePath : data.getStringExtra("source_path");
                    PhotoItem photoItem = new PhotoItem();
                    photoItem.imagePath = selImgPath;
                    // A fresh PhotoItem with only imagePath set replaces the old one, so no other
                    // field of the old item is copied over.
                    photos.set(editingPosition, photoItem);
                    refreshAdapter();
                    break;
                // Cover screen result. That screen is started for a result only when fromEditVideo
                // is true, and its success is passed on to this screen's caller before this screen
                // closes.
                case 274:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regroup_photo);
        ButterKnife.bind(this);
        currentActivity = this;
        if (savedInstanceState != null) {
            // Restores the slot written in onSaveInstanceState, so an editor result that arrives
            // after recreation goes to the right photo.
            editingPosition = savedInstanceState.getInt("editingPosition", -1);
        }
        AppUtils.loadBannerAd(currentActivity);

        if (getIntent() != null && getIntent().hasExtra("isFromEditVideo")) {
            fromEditVideo = getIntent().getBooleanExtra("isFromEditVideo", false);
        }
        // The list is copied, so reordering here does not reorder
        // PhotoGalleryActivity.selectedPhotos. Removals are applied to both lists by item.
        photos.addAll(PhotoGalleryActivity.selectedPhotos);
        refreshAdapter();
        // The grid's long-click, drag and drop events are handed to listener objects that are each
        // given this activity.
        rvSwapPhotoList.setOnItemLongClickListener(new SwapLongClickListener(this));
        rvSwapPhotoList.setOnDragListener(new PhotoReorderListener(this));
        rvSwapPhotoList.setOnDropListener(new GridDragListener(this));
    }

    /**
     * Builds a new adapter over photos and sets it on the grid, replacing any earlier one. Every
     * change to photos is followed by a call here.
     */
    public final void refreshAdapter(){
       adapter = new RegroupPhotosAdapter(currentActivity, photos,3, new RegroupPhotosAdapter.RegroupCallback() {
            @Override
            public void onRemove(int position) {
                // At least two photos must remain. The photo at this grid position leaves the
                // gallery selection too, found as the same item, since a drag changes the order.
                if(photos.size() > 2){
                    // photos.remove(position) returns the removed item, which is then removed from
                    // the gallery list by equality. Example: with 4 photos and position 1, the
                    // second photo shown leaves both lists and 3 remain.
                    PhotoGalleryActivity.selectedPhotos.remove(photos.remove(position));
                    refreshAdapter();
                } else {
                    // Reached when the list holds 2 or fewer photos. For example, with 2 photos
                    // the test 2 > 2 fails, so nothing is removed and a message is shown.
                    Toast.makeText(currentActivity, getString(R.string.min_needed_photo_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onEdit(final int position) {
                // Nothing happens until the ad flow calls onAdClosed, because the whole edit setup
                // runs inside that callback.
                new InterstitialAdManager().showInterstitialAd(currentActivity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        // Recorded before the editor starts so that onActivityResult knows which
                        // slot to replace.
                        editingPosition = position;
                        String selectedImage = photos.get(editingPosition).imagePath;
                        // Edited images go into AppUtils.videoAssetDir, and mkdirs creates any
                        // missing parent folders too.
                        File file = new File(AppUtils.videoAssetDir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        // The millisecond timestamp gives each edit its own file name. The empty
                        // file is created up front, and an IOException is only printed, so the
                        // editor is still launched.
                        File outputFile = new File(file, "Edit" + System.currentTimeMillis() + ".jpg");
                        try {
                            if (!outputFile.exists()) {
                                outputFile.createNewFile();
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        Intent intent;
                        try {
                            EditImageIntentBuilder builder = new EditImageIntentBuilder(currentActivity, selectedImage, outputFile.getAbsolutePath());
                            // Each editor feature is enabled by its own boolean extra, set on the
                            // builder's intent before build().
                            builder.intent.putExtra("filter_feature", true);
                            builder.intent.putExtra("rotate_feature", true);
                            builder.intent.putExtra("crop_feature", true);
                            builder.intent.putExtra("brightness_feature", true);
                            builder.intent.putExtra("saturation_feature", true);
                            builder.intent.putExtra("beauty_feature", true);
                            builder.intent.putExtra("sticker_feature", true);
                            builder.intent.putExtra("force_portrait", true);
                            intent = builder.build();
                            // Request code 25 is matched in onActivityResult. Any exception while
                            // building or starting the intent shows the not_selected_edit message
                            // instead.
                            EditImageActivity.start(currentActivity, intent, 25);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(currentActivity, R.string.not_selected_edit, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });

        rvSwapPhotoList.setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the slot of an edit that is still in progress.
        outState.putInt("editingPosition", editingPosition);
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs first, and then both lists are emptied. Clearing the static
        // savedPhotos also drops any order saved by an earlier Next.
        super.onBackPressed();
        if(photos != null && photos.size()>0)
            photos.clear();
        if(savedPhotos != null && savedPhotos.size()>0)
            savedPhotos.clear();
    }

    /**
     * Handles the back view and the Next view; the binding class wires both of them here.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.llNext:
                // savedPhotos is replaced, not appended to, so it holds exactly the current order
                // of photos.
                if(savedPhotos != null && savedPhotos.size()>0)
                    savedPhotos.clear();
                savedPhotos.addAll(photos);
                Intent intent = new Intent(currentActivity, AddCoverActivity.class);
                // From video editing, the cover screen is started for a result with no ad, and its
                // RESULT_OK then closes this screen too. Otherwise an interstitial ad is shown
                // first, and the cover screen is started plainly once the ad closes.
                if(fromEditVideo){
                    intent.putExtra("isFromEditVideo", fromEditVideo);
                    startActivityForResult(intent, 274);
                } else {
                    new InterstitialAdManager().showInterstitialAd(currentActivity, new InterstitialAdManager.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }
}
