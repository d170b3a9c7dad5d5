/*
 * Reacts to a tap in the cover list. When the item is enabled it moves the adapter's highlight; it
 * then records the position on the activity and switches between the empty preview and the title
 * preview. A null item is ignored entirely.
 */
package app.listener;

import android.view.View;

import app.adapters.CoverListAdapter;
import app.model.ImageTransitionModel;

import com.gallarex.photo.effect.video.animation.activity.AddCoverActivity;

public class CoverSelectListener implements CoverListAdapter.CoverCallback {
    public final AddCoverActivity.LoadTitlesTask host;

    public CoverSelectListener(AddCoverActivity.LoadTitlesTask task) {
        this.host = task;
    }

    @Override
    public void onCoverSelected(int position, ImageTransitionModel item) {
        if (item != null) {
            if (item.enabled) {
                CoverListAdapter adapter = this.host.activity.titlesAdapter;
                // Both the old and the new rows are redrawn; moving from 1 to 3 notifies rows 1
                // and 3.
                int i = adapter.selectedIndex;
                adapter.selectedIndex = position;
                adapter.notifyItemChanged(i);
                adapter.notifyItemChanged(adapter.selectedIndex);

            }
            this.host.activity.selectedIndex = position;
            // Position 0 shows the no-preview layout instead of a title.
            if (position != 0) {
                this.host.activity.llNoPreview.setVisibility(View.GONE);
                this.host.activity.rlTitlePreview.setVisibility(View.VISIBLE);
                this.host.activity.showSelectedTitle(this.host.activity.isStartCover,
                        item.id);
            } else {
                this.host.activity.llNoPreview.setVisibility(View.VISIBLE);
                this.host.activity.rlTitlePreview.setVisibility(View.GONE);
            }
        }
    }
}
