/*
 * Whole-row click handler for the remote track list. It casts the adapter's listener to
 * MusicSelectionListener and reports the bound position through onItemSelected. Nothing happens
 * without a listener.
 */
package app.adapters;

import android.view.View;

import app.listener.MusicSelectionListener;

public class TrackSelectClickListener implements View.OnClickListener {
    public final TrackAdapter adapter;
    public final int position;

    public TrackSelectClickListener(TrackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            ((MusicSelectionListener) adapter.listener).onItemSelected(position);
        }
    }
}
