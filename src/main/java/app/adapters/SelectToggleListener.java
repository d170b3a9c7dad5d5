/*
 * Play-button handler for an entry in the folder list, toggling its selected state.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity.MusicDirActivityCallback;

public class SelectToggleListener implements View.OnClickListener {
    public final MusicDirAdapter adapter;
    public final int position;

    public SelectToggleListener(MusicDirAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // For the entry that is already selected, the selection goes to -1 before the player is
        // reset. Any other entry is passed to onItemSelected, and this branch leaves selectedIndex
        // unchanged.
        if (adapter.selectedIndex == position) {
            adapter.setSelectedIndex(-1);
            if (adapter.listener != null) {
                MusicActivity.resetPlayer(((MusicDirActivityCallback) adapter.listener).activity);
            }
        } else {
            if (adapter.listener != null) {
                ((MusicDirActivityCallback) adapter.listener).onItemSelected(position);
            }
        }
    }
}
