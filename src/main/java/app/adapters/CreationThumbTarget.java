/*
 * Takes the Glide result for one creation row and swaps that row's loader for the thumbnail; a
 * failed load goes down the same path with the error drawable.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class CreationThumbTarget extends CustomTarget {
    public final CreationAdapter.CreationHolder holder;

    public CreationThumbTarget(CreationAdapter adapter, CreationAdapter.CreationHolder creationHolder) {
        this.holder = creationHolder;
    }

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        Drawable drawable = (Drawable) resource;
        this.holder.thumbImage.setImageDrawable(drawable);
        this.holder.thumbImage.setVisibility(View.VISIBLE);
        this.holder.loader.setVisibility(View.GONE);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    /**
     * A file whose first frame cannot be read shows the error placeholder in place of the loader.
     */
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        onResourceReady(errorDrawable, null);
    }
}
