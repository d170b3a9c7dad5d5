package app.listener;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;

/**
 * Runnable that starts music playback on the given activity.
 */
public class MusicStartTask implements Runnable {

    public final MusicActivity activity;

    public MusicStartTask(MusicActivity musicActivity) {
        this.activity = musicActivity;
    }

    @Override
    public void run() {
        // Any exception from resetPlayback is printed and swallowed, so the posting thread never sees
        // it.
        try {
            activity.resetPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
