/*
 * Once the player is prepared, starts a check every second that loops playback between the
 * activity's startTime and endTime. An endTime of 0 means no end has been chosen yet, and it is
 * replaced by duration × 1000. The runnable is stored in activity.updateRunnable and reposts
 * itself after each run.
 */
package app.listener;

import android.media.MediaPlayer;
import android.os.Handler;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;

public class MusicLoopSeekListener implements MediaPlayer.OnPreparedListener {

    public final MusicActivity activity;

    /**
     * Treated as seconds, because it is scaled by 1000 before being compared with the player's
     * position in milliseconds.
     */
    public final long duration;

    public MusicLoopSeekListener(MusicActivity musicActivity, long duration) {
        this.activity = musicActivity;
        this.duration = duration;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Created without a Looper, so it posts to the looper of the thread that runs onPrepared.
        final Handler mainHandler = new Handler();
        // Checks every second and seeks back to the start time once playback passes the end time
        this.activity.updateRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (MusicLoopSeekListener.this.activity.endTime != 0) {
                        if (mediaPlayer.getCurrentPosition() >= MusicLoopSeekListener.this.activity.endTime) {
                            mediaPlayer.seekTo(MusicLoopSeekListener.this.activity.startTime);
                        }
                    } else {
                        // For example, a duration of 30 gives an endTime of 30000. Once the
                        // position reaches 30000 ms, playback seeks back to startTime.
                        MusicLoopSeekListener.this.activity.endTime = (int) (MusicLoopSeekListener.this.duration * 1000);
                        if (mediaPlayer.getCurrentPosition() >= MusicLoopSeekListener.this.activity.endTime) {
                            mediaPlayer.seekTo(MusicLoopSeekListener.this.activity.startTime);
                        }
                    }
                    // This repost sits inside the try block, so an exception thrown earlier skips
                    // it and the check loop stops.
                    mainHandler.postDelayed(MusicLoopSeekListener.this.activity.updateRunnable, 1000);
                } catch (Exception ignored) {
                }
            }
        };
        mainHandler.postDelayed(this.activity.updateRunnable, 1000);
    }
}
