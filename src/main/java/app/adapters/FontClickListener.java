/*
 * Moves the FontAdapter's selection to the tapped row and reports the chosen font path through the
 * listener, cast to FontSelectListener.
 */
package app.adapters;

import android.view.View;

import app.listener.FontSelectListener;

public class FontClickListener implements View.OnClickListener {
    public final int position;
    public final FontAdapter adapter;

    public FontClickListener(FontAdapter fontAdapter, int position) {
        this.adapter = fontAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        int previousPosition = this.adapter.selectedPosition;
        this.adapter.selectedPosition = this.position;
        // Both rows are rebound: the old one loses the highlight and the new one gains it; for
        // example, tapping row 3 after row 1 refreshes rows 1 and 3.
        this.adapter.notifyItemChanged(previousPosition);
        this.adapter.notifyItemChanged(this.adapter.selectedPosition);
        if (this.adapter.listener != null) {
            ((FontSelectListener) this.adapter.listener).onFontSelected(this.position, this.adapter.fonts.get(this.position));
        }
    }
}
