package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Glide target that shows the loaded cover and then hides the loading animation.
 */
public class CoverImageTarget extends f.c.a.s.j.c_2 {
    public final CoverListAdapter.CoverViewHolder holder;

    public CoverImageTarget(CoverListAdapter coverListAdapter, CoverListAdapter.CoverViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(Object resource, f.c.a.s.k.b_2 transition) {
        // The resource is assumed to be a Drawable, and the cast fails for any other type.
        Drawable drawable = (Drawable) resource;
        holder.coverView.setImageDrawable(drawable);
        holder.loader.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing is done when the load is cleared, so the last image and visibility stay as they
     * were.
     */
    @Override
    public void c(Drawable placeholder) {
    }
}
