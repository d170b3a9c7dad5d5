/*
 * Reports a tap on one MediaAdapter row, choosing which callback to use from the adapter's type
 * string.
 */
package app.adapters;

import android.view.View;

public class CategoryClickListener implements View.OnClickListener {
    public final int position;
    public final MediaAdapter adapter;

    public CategoryClickListener(MediaAdapter mediaAdapter, int position) {
        this.adapter = mediaAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // Rows of type "emo" never become the selected row; every other type moves the selection
        // before the listener is told.
        if (!this.adapter.type.equals("emo")) {
            this.adapter.setSelectedPosition(this.position);
        }
        // Only "effect" adapters report a file; all other types, "emo" included, report the
        // drawable at the same position.
        if (this.adapter.type.equals("effect")) {
            if (this.adapter.fileListener != null) {
                this.adapter.fileListener.onFileSelected(this.position, this.adapter.files.get(this.position));
            }
        } else if (this.adapter.drawableListener != null) {
            this.adapter.drawableListener.onDrawableSelected(this.position, this.adapter.drawables.get(this.position));
        }
    }
}
