/*
 * Sends a swatch tap to the ColorAdapter's listener with the row position and the colour read from
 * the adapter's array at tap time; with no listener set, the tap does nothing.
 */
package app.adapters;

import android.view.View;

public class ColorClickListener implements View.OnClickListener {
    public final int position;
    public final ColorAdapter adapter;

    public ColorClickListener(ColorAdapter colorAdapter, int position) {
        this.adapter = colorAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onColorPicked(this.position, this.adapter.colors[this.position]);
        }
    }
}
