/*
 * Shows a preview image and runs an ffmpeg command that arrives in the launching intent, passing
 * this activity to the progress callback through a VideoMergeListener. The command string, the
 * duration and an output path are read in onCreate before the merge starts, and the merge starts
 * in the same call. cleanUpAndFinish is reached through the static cleanUp wrapper. It deletes the
 * temp image and video-asset directories, empties the photo lists held statically by the gallery
 * screens and finishes the earlier activities of the flow through their static references.
 */
package com.gallarex.photo.effect.video.animation.activity;

import Jni.FFmpegCmd;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.ButterKnife;

import callback.FFmpegCallback;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import app.listener.AppDialogs;
import app.listener.VideoMergeListener;
import app.video.util.AppUtils;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class VideoMergingActivity extends AppDialogs {

    /**
     * Set to this activity in onCreate and handed to AppUtils.hideNavigationBar.
     */
    public Activity hostActivity;

    /**
     * Defaults stay when the intent lacks the extra; with an empty command, ("ffmpeg " +
     * "").split(" ") yields just ["ffmpeg"], because split drops trailing empty strings.
     */
    public String commandStr = "";
    public long duration = 0;
    public String filePath = "";
    public AppCompatImageView ivPreview;
    public ThemeTextView tvProgress;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video_merging);
        // Must run before ivPreview is touched: it fills ivPreview and tvProgress through
        // VideoMergingActivity_ViewBinding.
        ButterKnife.bind(this);
        hostActivity = this;
        AppUtils.hideNavigationBar(hostActivity, null);


        if (getIntent() != null) {

            try {
                if (getIntent().hasExtra("previewPath")) {
                    String path = getIntent().getStringExtra("previewPath");
                    if (path != null) {
                        // If both preview extras are present, the byte-array preview below runs
                        // second and replaces this one.
                        ivPreview.setImageURI(Uri.fromFile(new File(path)));
                    }
                }
                if (getIntent().hasExtra("preview")) {

                    byte[] byteArray = getIntent().getByteArrayExtra("preview");

                    // A "preview" extra holding null makes byteArray.length throw, and the
                    // surrounding catch leaves the preview empty.
                    Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                    if (bmp != null) {
                        ivPreview.setImageBitmap(bmp);
                    }
                }
            } catch (Exception e) {
                // the preview image is optional
            }

            if (getIntent().hasExtra("commandStr")) {
                commandStr = getIntent().getStringExtra("commandStr");

            }
            if (getIntent().hasExtra("duration")) {
                // The extra must be a decimal long carried as a String, e.g. "15000" becomes
                // 15000; this parse sits outside the try block above.
                duration = Long.parseLong(getIntent().getStringExtra("duration"));

            }

            if (getIntent().hasExtra("filePath")) {
                filePath = getIntent().getStringExtra("filePath");
            }

        }


        // Arguments are split on single spaces, so "-i a.mp4 out.mp4" becomes ["ffmpeg", "-i",
        // "a.mp4", "out.mp4"]; a path containing a space would turn into two arguments.
        FFmpegCmd.exec(("ffmpeg " + commandStr).split(" "), duration, new FFmpegCallback(new VideoMergeListener(this)));
    }


    /**
     * Static entry point for code that holds a reference to the activity rather than being inside
     * it.
     */
    public static void cleanUp(VideoMergingActivity videoMergingActivity) {
        videoMergingActivity.cleanUpAndFinish();
    }

    /**
     * Order is temp images, shared photo lists, video assets, then the earlier screens.
     */
    public final void cleanUpAndFinish() {
        // delete all temp files
        File editImageDir = new File(AppUtils.editImageDir);
        try {
            if (editImageDir.exists()) {
                // A failed delete is only logged, and cleanup goes on with the next step.
                FileUtils.deleteDirectory(editImageDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The lists are static, so clearing them stops the next session from starting with this
        // session's photos.
        if (RegroupPhotoActivity.savedPhotos != null && RegroupPhotoActivity.savedPhotos.size() > 0) {
            RegroupPhotoActivity.savedPhotos.clear();
        }

        if (PhotoGalleryActivity.selectedPhotos != null && PhotoGalleryActivity.selectedPhotos.size() > 0) {
            PhotoGalleryActivity.selectedPhotos.clear();
        }



        File assetDir = new File(AppUtils.videoAssetDir);
        try {
            if (assetDir.exists()) {
                FileUtils.deleteDirectory(assetDir);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        // close all previous activities
        Activity regroupPhotoActivity = RegroupPhotoActivity.currentActivity;
        // Each static reference is null when that screen was never opened, hence the checks before
        // finish().
        if (regroupPhotoActivity != null) {
            regroupPhotoActivity.finish();
        }
        Activity addCoverActivity = AddCoverActivity.currentActivity;
        if (addCoverActivity != null) {
            addCoverActivity.finish();
        }

        Activity photoGalleryActivity = PhotoGalleryActivity.instance;
        if (photoGalleryActivity != null) {
            photoGalleryActivity.finish();
        }

        Activity videoGalleryActivity = VideoGalleryActivity.galleryActivity;
        if (videoGalleryActivity != null) {
            videoGalleryActivity.finish();
        }


    }

    /**
     * Left empty so back presses are ignored and the user cannot leave while ffmpeg runs.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled while merging
    }

}
