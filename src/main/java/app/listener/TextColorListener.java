/*
 * Sets the text field's glyph colour to the colour picked in a ColorAdapter. The pick position is
 * unused, and the background is untouched.
 */
package app.listener;

import app.adapters.ColorAdapter;

import com.gallarex.photo.effect.video.animation.activity.AddTextActivity;

public class TextColorListener implements ColorAdapter.ColorPickListener {
    public final AddTextActivity.LoadResourcesTask host;

    public TextColorListener(AddTextActivity.LoadResourcesTask task) {
        this.host = task;
    }

    @Override
    public void onColorPicked(int position, int color) {
        this.host.activity.etText.setTextColor(color);
    }
}
