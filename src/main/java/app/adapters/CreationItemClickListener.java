/*
 * Sends a tap on a creation row to the adapter's listener as a share request, with the row
 * position and its file. The listener is cast to CreationActionListener, so it must implement that
 * type; with no listener set, the tap is ignored.
 */
package app.adapters;

import android.view.View;

import app.listener.CreationActionListener;

import java.io.File;

public class CreationItemClickListener implements View.OnClickListener {
    public final int position;
    public final CreationAdapter adapter;

    public CreationItemClickListener(CreationAdapter creationAdapter, int position) {
        this.adapter = creationAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            File file = this.adapter.files.get(this.position);
            ((CreationActionListener) this.adapter.listener).openShare(this.position, file);
        }
    }
}
