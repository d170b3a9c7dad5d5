/*
 * Receives progress and completion from a VideoHandle editor job for the given file and mirrors
 * them on the music screen. Progress updates a percentage label; success returns the file path to
 * the caller and closes the screen; failure only restores the screen. Each callback posts its work
 * with runOnUiThread, so the view calls run on the main thread whichever thread reports.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.WindowManager;

import VideoHandle.OnEditorListener;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;

import java.io.File;

public class MusicDownloadCallback implements OnEditorListener {
    public final MusicActivity activity;
    public final File file;

    public MusicDownloadCallback(MusicActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onProgress(final float progress) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Progress is a fraction scaled to percent: 0.5 shows 50. Values up to 1.01 pass,
                // and the cast truncates 1.005 to 100.
                if (progress * 100.0f <= 101.0f) {
                    activity.setProgressText((int) (progress * 100.0f));
                }
            }
        });
    }

    @Override
    public void onSuccess() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
                // The not-touchable flag is cleared to let the window take touches again, whether
                // the download succeeded or failed.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                Intent i = new Intent().putExtra("selMusic", file.getAbsolutePath());
                // The downloaded file's path goes back as "selMusic".
                activity.setResult(Activity.RESULT_OK, i);
                activity.finish();
            }
        });
    }

    @Override
    public void onFailure() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.hideProgressDialog();
                // Failure sets no result and leaves the screen open.
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            }
        });
    }
}
