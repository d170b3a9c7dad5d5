/*
 * Click handler for a folder-list row's use area. When the adapter has a listener, it casts it to
 * MusicDirActivityCallback and passes that callback's activity to MusicActivity.trimAndExport.
 */
package app.adapters;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity.MusicDirActivityCallback;

public class ActionClickListener implements View.OnClickListener {
    public final MusicDirAdapter adapter;
    public final int position;

    public ActionClickListener(MusicDirAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            MusicActivity.trimAndExport(((MusicDirActivityCallback) adapter.listener).activity);
        }
    }
}
