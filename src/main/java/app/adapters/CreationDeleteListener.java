/*
 * Sends a tap on a creation's delete icon to the adapter's listener, with the row position and its
 * file. The listener is cast to CreationActionListener, so it must implement that type; a null
 * listener makes the tap do nothing.
 */
package app.adapters;

import android.view.View;

import app.listener.CreationActionListener;

import java.io.File;

public class CreationDeleteListener implements View.OnClickListener {
    public final int position;
    public final CreationAdapter adapter;

    public CreationDeleteListener(CreationAdapter creationAdapter, int position) {
        this.adapter = creationAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            File file = this.adapter.files.get(this.position);
            ((CreationActionListener) this.adapter.listener).confirmDelete(this.position, file);
        }
    }
}
