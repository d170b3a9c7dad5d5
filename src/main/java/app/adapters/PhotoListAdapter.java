/*
 * RecyclerView adapter for a grid of photos that can be picked. Each bind loads the same image
 * path into both the normal and the selected image view, then shows either the unchecked or the
 * checked layout depending on the item's count. Taps on a cell go to a HolderClickListener built
 * with this adapter, the position and the holder. markSelected lets a caller switch a holder to
 * the checked look at once, without a rebind.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallarex.photo.effect.video.animation.R;

import common.util.StringUtils;
import app.model.PhotoItem;

import java.util.ArrayList;

public class PhotoListAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<PhotoItem> items = new ArrayList<>();
    public PhotoClickCallback listener;

    public PhotoListAdapter(Context context, ArrayList<PhotoItem> items, PhotoClickCallback listener) {
        this.context = context;
        // The list is kept by reference; VideoDirectoryListener refills that same list in place
        // and then calls notifyDataSetChanged on this adapter.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflate(parent, R.layout.item_photos_list, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawHolder, final int position) {

        final PhotoViewHolder holder = (PhotoViewHolder) rawHolder;
        // The same path goes into both image views, so whichever of the two layouts is visible
        // shows this photo.
        Glide.with(context).load(items.get(position).imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.photoView);
        Glide.with(context).load(items.get(position).imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.selectedView);

        // A count of 0 means not selected. Any other value shows the checked layout.
        if (items.get(position).count == 0) {
            holder.uncheckedLayout.setVisibility(View.VISIBLE);
            holder.checkedLayout.setVisibility(View.GONE);
        } else {
            StringUtils.builder("").append(items.get(position).count);
            holder.uncheckedLayout.setVisibility(View.GONE);
            holder.checkedLayout.setVisibility(View.VISIBLE);
        }

        // A new listener is made on every bind, carrying the current holder and position.
        holder.itemView.setOnClickListener(new HolderClickListener(this, position,holder));
    }

    /**
     * Only the layouts change here and the item's count is left alone, so the next bind of this
     * position shows whatever the count says.
     */
    public void markSelected(PhotoViewHolder holder){
        holder.uncheckedLayout.setVisibility(View.GONE);
        holder.checkedLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two image views and the two layouts that binding toggles for one cell.
     */
    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView, selectedView;
        public RelativeLayout uncheckedLayout, checkedLayout;

        public PhotoViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.ivSubPhoto);
            selectedView = (ImageView) view.findViewById(R.id.ivPhotoSelected);
            uncheckedLayout = (RelativeLayout) view.findViewById(R.id.rlUncheck);
            checkedLayout = (RelativeLayout) view.findViewById(R.id.rlChecked);
        }
    }

    public interface PhotoClickCallback {
        void onPhotoClick(int position, PhotoViewHolder holder);
    }
}
