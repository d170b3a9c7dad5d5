/*
 * After an interstitial closes, opens VideoMergingActivity for a single-photo export and finishes
 * the photo screen. Besides the output path, the command text and the duration from the
 * VideoExportTask, it passes a file path for the cropped photo, which getPreviewPath resolves from
 * the activity's croppedPhotoUri.
 */
package app.listener;

import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import app.video.util.InterstitialAdManager;

import com.gallarex.photo.effect.video.animation.activity.EditSinglePhotoActivity;
import com.gallarex.photo.effect.video.animation.activity.VideoMergingActivity;


import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import org.apache.commons.io.IOUtils;
import app.video.util.AppUtils;

public class PreviewLaunchAction implements InterstitialAdManager.OnAdClosedListener {
    public final EditSinglePhotoActivity.VideoExportTask host;

    public PreviewLaunchAction(EditSinglePhotoActivity.VideoExportTask task) {
        this.host = task;
    }

    @Override
    public void onAdClosed() {
        Intent i = new Intent(host.activity.activity, VideoMergingActivity.class);
        i.putExtra("previewPath", getPreviewPath());
        i.putExtra("filePath", host.outputPath);
        i.putExtra("commandStr", host.ffmpegCommand.toString());
        // The duration is scaled by 1,000,000 and sent as text, so 5 becomes "5000000".
        i.putExtra("duration", String.valueOf(host.durationSeconds * 1000000L));
        host.activity.startActivity(i);
        host.activity.finish();
    }

    /**
     * Resolves the photo path with an AppUtils helper. A null result from the helper is returned
     * as is; only an exception starts the copy fallback.
     */
    private String getPreviewPath() {
        String path = null;
        try {
            // Which AppUtils path helper runs depends on whether the API level is at least 19.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = AppUtils.getPathFromUri(this.host.activity.activity, this.host.activity.croppedPhotoUri);
            } else {
                path = AppUtils.getDataColumn(this.host.activity.activity.getContentResolver(), this.host.activity.croppedPhotoUri, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            File filePath = null;
            String fileName = null;
            if (this.host.activity.croppedPhotoUri != null) {
                // The fallback name is the last segment of the URI path: "/media/42" gives "42". A
                // null URI, a path with no slash, or a trailing slash leaves no name, and null is
                // returned.
                String strpath = this.host.activity.croppedPhotoUri.getPath();
                int lastIndex = strpath.lastIndexOf('/');
                if (lastIndex != -1) {
                    lastIndex += 1;
                    fileName = strpath.substring(lastIndex);
                }
            }
            if (!TextUtils.isEmpty(fileName)) {
                // The photo is copied under that name to the external storage root. That file's
                // path is returned even when the copy throws, because path is set after the inner
                // catch.
                String savePath = Environment.getExternalStorageDirectory().getPath();
                filePath = new File(savePath + File.separator + fileName);
                InputStream is = null;
                OutputStream os = null;
                try {
                    is = this.host.activity.activity.getContentResolver().openInputStream(this.host.activity.croppedPhotoUri);
                    if (is != null) {
                        os = new FileOutputStream(filePath);
                        IOUtils.copy(is, os);
                        is.close();
                        os.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                path = filePath.getAbsolutePath();
            }
        }
        return path;
    }
}
