/*
 * Handles a tap on one cover cell by looking up the cover at the position fixed when the cell was
 * bound and passing both to the adapter's listener.
 */
package app.adapters;

import android.view.View;

import app.listener.CoverSelectListener;
import app.model.ImageTransitionModel;

public class CoverClickListener implements View.OnClickListener {
    public final CoverListAdapter owner;
    public final int position;

    public CoverClickListener(CoverListAdapter coverListAdapter, int position) {
        owner = coverListAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The listener is cast to CoverSelectListener, so it must be that type and not just any
        // CoverCallback.
        if (owner.listener != null) {
            ImageTransitionModel cover = owner.covers.get(position);
            ((CoverSelectListener) owner.listener).onCoverSelected(position, cover);
        }
    }
}
