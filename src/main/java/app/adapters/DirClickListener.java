/*
 * Row click handler for the folder list. A directory opens in place, and any other entry is
 * reported as a selected item. Nothing happens when the adapter's list is null or empty, or when
 * no listener is set.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity.MusicDirActivityCallback;

import java.io.File;

public class DirClickListener implements View.OnClickListener {
    public final MusicDirAdapter adapter;
    public final int position;

    public DirClickListener(MusicDirAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.files != null && adapter.files.size() > 0) {
            // For a directory, the player is reset before the list reloads. The folder is taken
            // from the activity's own file list at the same position, so that list must share
            // indices with adapter.files.
            if (adapter.files.get(position).isDirectory()) {
                if (adapter.listener != null) {
                    MusicDirActivityCallback callback = (MusicDirActivityCallback) adapter.listener;
                    MusicActivity.resetPlayer(callback.activity);
                    File selectedDir = MusicActivity.getFileList(callback.activity).get(position);
                    callback.activity.loadFileList(true, selectedDir);
                }
            } else {
                if (adapter.listener != null) {
                    ((MusicDirActivityCallback) adapter.listener).onItemSelected(position);
                }
            }
        }
    }
}
