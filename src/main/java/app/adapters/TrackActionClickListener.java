/*
 * Use-layout click handler for a remote track row. The adapter's listener is cast to
 * MusicSelectionListener, and its owner's activity goes to MusicActivity.trimAndExport. With no
 * listener, nothing happens.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;

import app.listener.MusicSelectionListener;

public class TrackActionClickListener implements View.OnClickListener {
    public final TrackAdapter adapter;
    public final int position;

    public TrackActionClickListener(TrackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            MusicActivity.trimAndExport(((MusicSelectionListener) adapter.listener).owner.activity);
        }
    }
}
