/*
 * Passes the tapped row's bind-time position to the DirectoryAdapter's listener, and does nothing
 * when no listener is set.
 */
package app.adapters;

import android.view.View;

public class DirectoryClickListener implements View.OnClickListener {
    public final int position;
    public final DirectoryAdapter adapter;

    public DirectoryClickListener(DirectoryAdapter directoryAdapter, int position) {
        this.adapter = directoryAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onDirectoryClick(this.position);
        }
    }
}
