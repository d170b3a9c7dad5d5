/*
 * Click handler for a local track row's use area. When the adapter has a listener, it casts it to
 * MusicTrackActivityCallback and passes that callback's activity to MusicActivity.trimAndExport.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity.MusicTrackActivityCallback;

public class MusicActionClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final int position;

    public MusicActionClickListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            MusicActivity.trimAndExport(((MusicTrackActivityCallback) adapter.listener).activity);
        }
    }
}
