/*
 * Click handler for a photo-list item. It forwards its bound position and view holder to the
 * adapter listener's onPhotoClick, and does nothing when no listener is set.
 */
package app.adapters;

import android.view.View;

public class HolderClickListener implements View.OnClickListener {
    public final PhotoListAdapter adapter;
    public final int position;
    public final PhotoListAdapter.PhotoViewHolder holder;

    public HolderClickListener(PhotoListAdapter adapter, int position, PhotoListAdapter.PhotoViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onPhotoClick(position, holder);
        }
    }
}
