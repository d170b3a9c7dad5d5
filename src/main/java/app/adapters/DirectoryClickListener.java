package app.adapters;

import android.view.View;

/**
 * Forwards a directory tap as its bind-time position.
 */
public class DirectoryClickListener implements View.OnClickListener {
    public final int position;
    public final DirectoryAdapter adapter;

    public DirectoryClickListener(DirectoryAdapter directoryAdapter, int i) {
        this.adapter = directoryAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.listener != null) {
            this.adapter.listener.onDirectoryClick(this.position);
        }
    }
}
