/*
 * Play-button handler for a local track row that toggles its selected state.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity.MusicTrackActivityCallback;

public class MusicToggleListener implements View.OnClickListener {
    public final MusicAdapter adapter;
    public final int position;

    public MusicToggleListener(MusicAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Tapping the selected row sets the selection to -1 and then resets the activity's player.
        // Tapping any other row only reports it through onItemSelected; selectedIndex is not
        // changed in this branch.
        if (adapter.selectedIndex == position) {
            adapter.setSelectedIndex(-1);
            if (adapter.listener != null) {
                MusicActivity.resetPlayer(((MusicTrackActivityCallback) adapter.listener).activity);
            }
        } else {
            if (adapter.listener != null) {
                ((MusicTrackActivityCallback) adapter.listener).onItemSelected(position);
            }
        }
    }
}
