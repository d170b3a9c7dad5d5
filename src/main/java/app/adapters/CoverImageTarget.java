/*
 * Glide target for one cover cell: when the image is ready it goes into the holder's cover view,
 * the loading animation is hidden and the cover shown.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CoverImageTarget extends CustomTarget {
    public final CoverListAdapter.CoverViewHolder holder;

    public CoverImageTarget(CoverListAdapter coverListAdapter, CoverListAdapter.CoverViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        // The target is a raw CustomTarget, so Glide hands the resource over untyped and a
        // Drawable is expected here.
        Drawable drawable = (Drawable) resource;
        holder.coverView.setImageDrawable(drawable);
        holder.loader.setVisibility(View.GONE);
        holder.coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
