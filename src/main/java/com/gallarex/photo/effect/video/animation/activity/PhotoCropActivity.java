/*
 * Crops one photo given by file path. onCreate reads the path and the edit-video flag from the
 * launching intent, builds a Uri for the source and prepares an empty JPEG destination in the
 * app's private imageDir directory. It then hosts a UCropFragment in fragment_container. The done
 * icon asks the fragment to crop and save. The fragment reports back through onCropFinish, which
 * either hands the cropped Uri to the caller or opens EditSinglePhotoActivity with it, and then
 * closes the screen.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import app.listener.AppDialogs;
import app.video.util.AppUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropFragment;
import com.yalantis.ucrop.UCropFragmentCallback;

import java.io.File;
import java.io.IOException;

public class PhotoCropActivity extends AppDialogs implements UCropFragmentCallback {

    public Activity activity;
    public String photoPath = "";

    /**
     * The name is fixed, so each crop screen reuses the same output file and a new crop replaces
     * the previous result.
     */
    public String croppedFileName = "CroppedPhoto.jpg";
    /**
     * Stays null when no photo path arrives, which is why the done handler checks it before
     * cropping.
     */
    public UCropFragment cropFragment;
    public boolean fromEditVideo = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_photo);

        ButterKnife.bind(this);

        activity = this;

        AppUtils.loadBannerAd(activity);


        Intent intent = getIntent();
        if (intent != null) {

            if (intent.hasExtra("PhotoPath"))
                photoPath = intent.getStringExtra("PhotoPath");

            if (intent.hasExtra("isFromEditVideo"))
                fromEditVideo = intent.getBooleanExtra("isFromEditVideo", false);

        }


        // A missing, null or empty path skips all setup, so no crop fragment is attached.
        if (photoPath != null && !photoPath.equals("")) {

            Uri sourceUri;

            // From API 26 on, the source is shared through FileProvider under the authority formed
            // by the package name plus ".provider". getUriForFile throws if that provider's paths
            // do not cover the file. Older releases get a plain file Uri.
            if (Build.VERSION.SDK_INT > 25) {
                sourceUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", new File(photoPath));
            } else {
                sourceUri = Uri.fromFile(new File(photoPath));
            }

            if (sourceUri != null) {

                ContextWrapper cw = new ContextWrapper(activity);
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                File file = new File(directory, croppedFileName);
                // Deleting and recreating the file leaves an empty destination. If createNewFile
                // fails, the exception is only printed and the crop still starts.
                if (file.exists())
                    file.delete();

                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                Uri destinationUri = Uri.fromFile(file);

                UCrop.Options options = new UCrop.Options();
                options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                options.setCompressionQuality(100);

                UCrop uCrop = UCrop.of(sourceUri, destinationUri).withOptions(options);
                attachCropFragment(uCrop);
            }


        }

    }


    public void attachCropFragment(UCrop uCrop) {

        // The fragment takes its arguments from the extras of the intent UCrop builds, so the
        // source, destination and options set above reach it.
        cropFragment = uCrop.getFragment(uCrop.getIntent(this).getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, cropFragment, "CropFragment");
        transaction.commit();

    }

    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.ivDone:
                // The isAdded check covers a tap that comes before the commit has attached the
                // fragment. The crop result arrives later through onCropFinish.
                if (cropFragment != null && cropFragment.isAdded())
                    cropFragment.cropAndSaveImage();
                break;

        }

    }

    @Override
    public void loadingProgress(boolean showLoader) {

    }

    /**
     * UCrop.RESULT_ERROR carries an error; any other code that is not RESULT_OK is ignored and
     * the screen stays open.
     */
    @Override
    public void onCropFinish(UCropFragment.UCropResult result) {

        switch (result.mResultCode) {
            case Activity.RESULT_OK:
                // A null output Uri only shows a toast and keeps the screen open.
                final Uri resultUri = UCrop.getOutput(result.mResultData);
                if (resultUri != null) {
                    // In the edit-video flow, the Uri goes back to the caller as a string under
                    // croppedPhoto, the key PhotoGalleryActivity relays for request 18. Otherwise
                    // EditSinglePhotoActivity opens with the same extra.
                    if (fromEditVideo)
                        setResult(Activity.RESULT_OK, new Intent().putExtra("croppedPhoto", resultUri.toString()));
                    else
                        startActivity(new Intent(activity, EditSinglePhotoActivity.class).putExtra("croppedPhoto", resultUri.toString()));
                    finish();
                } else {
                    Toast.makeText(activity, R.string.cropped_image_retrieve_error, Toast.LENGTH_SHORT).show();
                }
                break;
            case UCrop.RESULT_ERROR:
                final Throwable cropError = UCrop.getError(result.mResultData);

                Toast toast;
                if (cropError != null) {
                    toast = Toast.makeText(activity, cropError.getMessage(), Toast.LENGTH_LONG);
                } else {
                    toast = Toast.makeText(activity, R.string.unexpected_error, Toast.LENGTH_SHORT);
                }
                toast.show();
                // Unlike a missing output, a crop error closes the screen after the toast.
                finish();
                break;
        }

    }

}
