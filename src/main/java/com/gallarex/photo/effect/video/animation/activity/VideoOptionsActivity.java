/*
 * Entry screen offering three paths: pick a single photo, pick several photos, or pick a video. At
 * creation it starts three AsyncTasks that set the AppUtils paths and copy bundled music, covers
 * and effects into app storage. A button click first checks storage permission under a request
 * code, and if granted shows an interstitial ad, opening the matching gallery once the ad closes.
 * Otherwise onRequestPermissionsResult handles the answer with the same codes 17, 18 and 289,
 * which name the same three screens. The other AsyncTasks rely on initPaths, so
 * DefaultMusicCopyTask, which calls it, must be executed first.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.util.FileEssentials;

import app.listener.AppDialogs;
import app.video.util.AppUtils;
import app.video.util.AesDecryptor;
import app.video.util.InterstitialAdManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;

public class VideoOptionsActivity extends AppDialogs {

    /**
     * Set to this activity in onCreate; used as the Context for intents, asset copies and the
     * permission request.
     */
    public Activity hostActivity;


    /**
     * Implemented in native code; each returns a name that initPaths joins under the root
     * directory, except the suffix, which EffectCopyTask decrypts.
     */
    public static native String getFileSuffix();

    public static native String getCoversDir();

    public static native String getEditImageDir();

    public static native String getEffectDir();

    public static native String getEffectZIP();

    public static native String getTransitDir();

    public static native String getMusicDir();

    public static native String getVideoAssetDir();

    /**
     * Writes every shared path into AppUtils static fields; anything reading AppUtils.coversDir,
     * effectDir or musicDir before this runs sees whatever those fields held before.
     */
    public static void initPaths(VideoOptionsActivity videoOptionsActivity) {

        // The internal files directory is used when it exists, otherwise the external cache
        // directory; e.g. root "/data/.../files" gives musicDir "/data/.../files/" +
        // getMusicDir().
        File rootPath = videoOptionsActivity.getFilesDir().exists() ? videoOptionsActivity.getFilesDir() : videoOptionsActivity.getExternalCacheDir();
        String rootDir = rootPath.getAbsolutePath();
        AppUtils.rootDir = rootDir;
        AppUtils.editImageDir = AppUtils.rootDir + File.separator + getEditImageDir();

        AppUtils.transitDir = AppUtils.rootDir + File.separator + getTransitDir();

        AppUtils.effectDir = AppUtils.rootDir + File.separator + getEffectDir();


        AppUtils.effectZipPath = AppUtils.rootDir + File.separator + getEffectZIP();
        AppUtils.coversDir = AppUtils.rootDir + File.separator + getCoversDir();
        AppUtils.musicDir = AppUtils.rootDir + File.separator + getMusicDir();
        AppUtils.videoAssetDir = AppUtils.rootDir + File.separator + getVideoAssetDir();


    }

    /**
     * Keeps to one permission dialog at a time; both dialog buttons reset it.
     */
    public boolean permissionDialogShown = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty array means the request was interrupted, so nothing is shown or opened.
        if (permissions.length == 0) {
            return;
        }
        boolean allPermissionAllowed = true;
        // With empty grantResults the loop is skipped and allPermissionAllowed stays true, so that
        // case goes down the granted branch.
        if (grantResults.length > 0) {
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    allPermissionAllowed = false;
                    break;
                }
            }
        }

        if (!allPermissionAllowed) {
            boolean permissionDenied = false;
            // Loops over every requested permission, including granted ones. If a rationale is
            // allowed, a dialog re-requests the permission. Otherwise a still-denied permission
            // means the system will not ask again. Example: two storage permissions, both with a
            // rationale, produce one dialog, because the flag blocks the second.
            for (String permission : permissions) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    if (!permissionDialogShown) {
                        showPermissionDialog(true, requestCode);
                        permissionDialogShown = true;
                    }

                } else {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        permissionDenied = true;
                    }

                }

            }

            // The settings dialog is used only when no rationale dialog was shown, since the user
            // must then grant access by hand.
            if (permissionDenied && !permissionDialogShown) {
                showPermissionDialog(false, requestCode);
                permissionDialogShown = true;
            }
        } else {

            // On a full grant the copy tasks run again, then the code picks the screen: 17 single
            // photo, 18 multiple photos, 289 video. This path opens the screen without the ad, and
            // any other code opens nothing.
            startBackgroundTasks();
            switch (requestCode) {

                case 17:
                    openPhotoGallery(true);
                    break;
                case 18:
                    openPhotoGallery(false);
                    break;
                case 289:
                    openVideoGallery();
                    break;

            }
        }
    }


    /**
     * PhotoGalleryActivity receives isPickSingle as a boolean extra: true for the single-photo
     * button, false for multiple.
     */
    public final void openPhotoGallery(boolean isPickSingle) {
        startActivity(new Intent(hostActivity, PhotoGalleryActivity.class).putExtra("isPickSingle", isPickSingle));
    }

    /**
     * When requestPermission is true, "Ok" asks again for both storage permissions with the same
     * code, so the answer comes back to onRequestPermissionsResult. When it is false, "Ok" opens
     * this app's system settings page. The dialog is not cancelable, so one of its two buttons
     * always runs and resets permissionDialogShown.
     */
    public final void showPermissionDialog(boolean requestPermission, int reqCode) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this)
                .setTitle("Permissions Required")
                .setMessage("You need to allow permission to access photos from your phone storage.")
                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        permissionDialogShown = false;
                        if (requestPermission) {
                            ActivityCompat.requestPermissions(hostActivity, new
                                    String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, reqCode);
                        } else {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", VideoOptionsActivity.this.getPackageName(), null));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                    }
                }).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        permissionDialogShown = false;
                    }

                });
        AlertDialog alertDialog = alertBuilder.create();
        alertDialog.setCancelable(false);
        alertDialog.show();

    }

    /**
     * Counts the entries AssetManager lists for the folder; an unreadable folder gives 0, which
     * EffectCopyTask compares with the copied folder's count.
     */
    public final int countAssetFiles(String assetDir) {
        int fileCount = 0;
        try {
            String[] files = getAssets().list(assetDir);
            if (files != null) {
                fileCount = files.length;
            }
        } catch (IOException e) {
            // an unreadable asset folder counts as empty
        }
        return fileCount;
    }

    /**
     * listFiles returns null for a missing path or a non-directory, which yields 0 here.
     */
    public final int countFiles(String path) {
        try {

            File directory = new File(path);
            File[] files = directory.listFiles();
            if (files != null) {
                return files.length;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Order matters: execute() runs onPreExecute synchronously on this thread, so
     * DefaultMusicCopyTask's initPaths sets AppUtils paths before the next two tasks read them in
     * their own onPreExecute. With the default serial executor, the three doInBackground bodies
     * run one after another.
     */
    public final void startBackgroundTasks() {
        AppUtils.hideNavigationBar(hostActivity, null);
        (new DefaultMusicCopyTask()).execute();

        (new CoversCopyTask()).execute();
        (new EffectCopyTask()).execute();
    }

    /**
     * Copies each file under the "covers" asset folder into AppUtils.coversDir, skipping any name
     * that already exists there, so existing files are never refreshed.
     */
    public class CoversCopyTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            File coversDir = new File(AppUtils.coversDir);
            if (!coversDir.exists()) {
                coversDir.mkdirs();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                String[] fileNames = getAssets().list("covers");
                if (fileNames != null) {
                    for (String fileName : fileNames) {

                        String assetFilePath = "covers" + File.separator + fileName;
                        String targetFilePath = AppUtils.coversDir + File.separator + fileName;
                        File file = new File(targetFilePath);
                        if (!file.exists()) {
                            AppUtils.copyAssetFile(hostActivity, assetFilePath, targetFilePath);
                        }

                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Copies the raw default_music resource to musicDir/default_music.mp3, overwriting it on every
     * run; the streams are fields so the finally block can close whichever ones were opened.
     */
    public class DefaultMusicCopyTask extends AsyncTask<Void, Void, Void> {

        public InputStream inputStream = null;
        public FileOutputStream fileOutputStream = null;


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This is the only place in the class that calls initPaths, which is why this task is
            // executed first.
            initPaths(VideoOptionsActivity.this);
            //creating required directories



            File audioFolder = new File(AppUtils.musicDir);
            if (!audioFolder.exists()) {
                audioFolder.mkdirs();
            }

        }

        @Override
        public Void doInBackground(Void... voids) {

            try {
                inputStream = getResources().openRawResource(R.raw.default_music);
                fileOutputStream = new FileOutputStream(AppUtils.musicDir + File.separator + "default_music.mp3");
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read reports the end of the stream.
                while ((length = inputStream.read(buffer)) > 0) {
                    fileOutputStream.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }
    }


    /**
     * Mirrors each subfolder of the "effect" assets into effectDir: a file named after the folder,
     * stored with the decrypted suffix, a thumb.jpg, and a png_ frame folder.
     */
    public class EffectCopyTask extends AsyncTask<Void, Void, Void> {
        public String assetDir;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            assetDir = "effect";

            // Set on the calling thread before doInBackground, so targetZip below already has the
            // suffix.
            AppUtils.fileSuffix = AesDecryptor.decryptSafely(getFileSuffix());


            //creating effect directory
            File dir = new File(AppUtils.effectDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                String[] fileNames = getAssets().list(assetDir);
                if (fileNames != null) {
                    for (String fileName : fileNames) {
                        String targetDir = AppUtils.effectDir + File.separator + fileName;
                        File file = new File(targetDir);
                        if (!file.exists()) {
                            file.mkdir();
                        }
                        String[] pngFileNames = getAssets().list(assetDir + File.separator + fileName);

                        String nameDir = "";
                        // The last entry starting with "png_" wins; e.g. [fx1, png_fx1, thumb.jpg]
                        // gives nameDir "png_fx1". With no match, nameDir stays empty and the png
                        // paths point at the effect folder itself.
                        for (String name : pngFileNames) {
                            if (name.startsWith("png_")) {
                                nameDir = name;

                            }
                        }
                        file = new File(targetDir + File.separator + nameDir);
                        if (!file.exists()) {
                            file.mkdir();
                        }


                        String assetThumb = assetDir + File.separator + fileName + File.separator + "thumb.jpg";
                        String targetThumb = targetDir + File.separator + "thumb.jpg";

                        String assetPngDir = assetDir + File.separator + fileName + File.separator + nameDir;
                        String targetPngDir = targetDir + File.separator + nameDir;

                        // The asset file is named after its folder: "effect/fx1/fx1" is stored as
                        // effectDir/fx1/fx1 plus the suffix.
                        String assetZip = assetDir + File.separator + fileName + File.separator + fileName;
                        String targetZip = targetDir + File.separator + fileName + AppUtils.fileSuffix;

                        // If the target is still missing after prepareAsset, the asset is copied
                        // as is.
                        FileEssentials.prepareAsset(hostActivity, assetZip, targetZip);
                        File testFile = new File(targetZip);
                        if (!testFile.exists()) {
                            AppUtils.copyAssetFile(hostActivity, assetZip, targetZip);
                        }
                        testFile = new File(targetThumb);
                        if (!testFile.exists()) {
                            AppUtils.copyAssetFile(hostActivity, assetThumb, targetThumb);
                        }

                        int assetCount = countAssetFiles(assetPngDir);
                        int targetCount = countFiles(targetPngDir);

                        // Counts are compared rather than contents; e.g. 24 frames in assets
                        // against 20 on disk recopies the whole folder, while equal counts skip
                        // it.
                        if (assetCount != targetCount) {
                            AppUtils.copyAssetFolder(hostActivity, assetPngDir, targetPngDir);

                        }

                    }

                }
            } catch (IOException e) {
                // One IOException stops the loop, so the remaining effect folders are not
                // processed on this run.
                e.printStackTrace();
            }
            return null;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_options);
        ButterKnife.bind(this);
        hostActivity = this;
        // Copying starts at once, before any storage permission is checked, because it writes only
        // under the app's own root.
        startBackgroundTasks();
    }


    /**
     * The codes passed to checkStoragePermissions are the ones onRequestPermissionsResult maps
     * back to a screen; any other view id leaves isAllowed false and does nothing.
     */
    public void onViewClicked(View view) {
        boolean isAllowed = false;
        switch (view.getId()) {
            case R.id.btnSingle:
                isAllowed = AppUtils.checkStoragePermissions(hostActivity, 17);


                break;
            case R.id.btnMultiple:
                isAllowed = AppUtils.checkStoragePermissions(hostActivity, 18);

                break;
            case R.id.btnVideo:
                isAllowed = AppUtils.checkStoragePermissions(hostActivity, 289);

                break;


        }
        if (isAllowed) {
            showAd(view);
        }
    }


    /**
     * The gallery opens only inside onAdClosed, and the view id is read again there to choose the
     * screen; a new InterstitialAdManager is made for each click.
     */
    public void showAd(View view) {

        InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
        interstitialAdManager.showInterstitialAd(hostActivity, new InterstitialAdManager.OnAdClosedListener() {
            @Override
            public void onAdClosed() {

                switch (view.getId()) {
                    case R.id.btnSingle:
                        openPhotoGallery(true);

                        break;
                    case R.id.btnMultiple:
                        openPhotoGallery(false);
                        break;
                    case R.id.btnVideo:
                        openVideoGallery();

                        break;

                }

            }
        });

    }

    /**
     * Opens the video picker with no extras.
     */
    public final void openVideoGallery() {

        startActivity(new Intent(hostActivity, VideoGalleryActivity.class));
    }
}
