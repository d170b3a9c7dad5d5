/*
 * Recolours the text shadow from a ColorAdapter pick. It stores the colour on AddTextActivity,
 * where the radius seek bar reuses it, and reapplies the shadow with the current radius and no
 * offset.
 */
package app.listener;

import app.adapters.ColorAdapter;

import com.gallarex.photo.effect.video.animation.activity.AddTextActivity;

public class TextShadowColorListener implements ColorAdapter.ColorPickListener {
    public final AddTextActivity.LoadResourcesTask host;

    public TextShadowColorListener(AddTextActivity.LoadResourcesTask task) {
        this.host = task;
    }

    @Override
    public void onColorPicked(int position, int color) {
        this.host.activity.shadowColor = color;
        this.host.activity.etText.setShadowLayer(this.host.activity.shadowRadius, 0f, 0f, color);
    }
}
