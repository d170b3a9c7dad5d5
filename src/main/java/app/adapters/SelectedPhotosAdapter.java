/*
 * RecyclerView adapter for the strip of photos already selected. Each bind loads the item's label
 * with Glide as the image source and attaches a SelectedPhotoClickListener, which reports a tap as
 * removal of that position. SelectedPhotosCallback declares no methods, so the click listener
 * casts it to PhotoRemoveListener to call it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallarex.photo.effect.video.animation.R;

import app.model.SelectedPhoto;

import java.util.ArrayList;

public class SelectedPhotosAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<SelectedPhoto> items = new ArrayList<>();
    public SelectedPhotosCallback listener;

    public SelectedPhotosAdapter(Context context, ArrayList<SelectedPhoto> items, SelectedPhotosCallback listener) {
        this.context = context;
        // The caller's list is kept by reference, so changes to it show here after a notify call.
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_selected_photos, parent, false);
        return new SelectedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {
        SelectedViewHolder holder = (SelectedViewHolder) rawHolder;
        // Any failure while loading or wiring the click, such as a position no longer in items, is
        // printed. The cell then keeps whatever image and listener it had from an earlier bind.
        try {
            Glide.with(context).load(items.get(position).label).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.photoView);
            holder.photoView.setOnClickListener(new SelectedPhotoClickListener(this,position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface SelectedPhotosCallback {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SelectedViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView;

        public SelectedViewHolder(View view) {
            super(view);
            photoView = (ImageView) view.findViewById(R.id.ivPhoto);
        }
    }

}
