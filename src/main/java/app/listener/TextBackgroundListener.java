/*
 * Fills the text field's background with the colour picked in a ColorAdapter; the pick position is
 * unused.
 */
package app.listener;

import app.adapters.ColorAdapter;

import com.gallarex.photo.effect.video.animation.activity.AddTextActivity;

public class TextBackgroundListener implements ColorAdapter.ColorPickListener {
    public final AddTextActivity.LoadResourcesTask host;

    public TextBackgroundListener(AddTextActivity.LoadResourcesTask task) {
        this.host = task;
    }

    @Override
    public void onColorPicked(int position, int color) {
        this.host.activity.etText.setBackgroundColor(color);
    }
}
