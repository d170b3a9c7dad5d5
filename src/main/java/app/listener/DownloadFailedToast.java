/*
 * Shows a short download-failed toast on the music screen, using the application context, when
 * run. Being a Runnable, it can be passed to runOnUiThread or a Handler.
 */
package app.listener;

import android.widget.Toast;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity;

public class DownloadFailedToast implements Runnable {
    public final MusicActivity activity;

    public DownloadFailedToast(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(this.activity.getApplicationContext(),
                this.activity.getString(R.string.download_failed),
                Toast.LENGTH_SHORT).show();
    }
}
