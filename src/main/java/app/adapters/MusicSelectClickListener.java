/*
 * Whole-row click handler for the local track list. It casts the adapter's listener to
 * MusicTrackActivityCallback and reports the bound position through onItemSelected. Nothing
 * happens when no listener is set.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity.MusicTrackActivityCallback;

public class MusicSelectClickListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final int position;

    public MusicSelectClickListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            ((MusicTrackActivityCallback) adapter.listener).onItemSelected(position);
        }
    }
}
