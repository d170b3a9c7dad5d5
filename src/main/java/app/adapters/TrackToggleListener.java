/*
 * Play-button handler for a remote track row, toggling its selected state.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;

import app.listener.MusicSelectionListener;

public class TrackToggleListener implements View.OnClickListener {
    public final TrackAdapter adapter;
    public final int position;

    public TrackToggleListener(TrackAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // A second tap on the selected row clears the selection and resets the player of the
        // listener owner's activity. A tap on another row only calls onItemSelected; selectedIndex
        // is not changed here.
        if (adapter.selectedIndex == position) {
            adapter.setSelectedIndex(-1);
            if (adapter.listener != null) {
                MusicActivity.resetPlayer(((MusicSelectionListener) adapter.listener).owner.activity);
            }
        } else {
            if (adapter.listener != null) {
                ((MusicSelectionListener) adapter.listener).onItemSelected(position);
            }
        }
    }
}
