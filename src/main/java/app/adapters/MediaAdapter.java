/*
 * Thumbnail list adapter whose behaviour depends on a type string. "effect" shows image files,
 * every other type shows drawables, and the type also picks the row layout. One selected position
 * is highlighted with an overlay, except in "emo" rows. setSelectedPosition rebinds the old and
 * new rows so only one row shows the overlay.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallarex.photo.effect.video.animation.R;

import common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaAdapter extends RecyclerView.Adapter {
    public Context context;

    public List<Drawable> drawables = new ArrayList<>();
    public List<File> files = new ArrayList<>();

    public OnDrawableSelectListener drawableListener;
    public OnFileSelectListener fileListener;

    /**
     * Index whose overlay is visible. The file constructor starts it at 1 and the drawable
     * constructor at 0.
     */
    public int selectedPosition = 0;

    public String type;

    /**
     * File-backed constructor. files is only read when type is "effect"; with any other type, the
     * drawable list stays empty and there are zero rows.
     */
    public MediaAdapter(Context context, String type, List<File> files, OnFileSelectListener listener) {
        this.context = context;
        this.type = type;
        this.files = files;
        this.fileListener = listener;
        this.selectedPosition = 1;
    }

    public MediaAdapter(Context context, String type, List<Drawable> drawables, OnDrawableSelectListener listener) {
        this.context = context;
        this.type = type;
        this.drawables = drawables;
        this.drawableListener = listener;
        this.selectedPosition = 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int resId;
        // type must be non-null, because this switch and the later equals calls both dereference
        // it. Any value not listed falls back to the frames layout.
        switch (type) {
            case "transition":
                resId = R.layout.item_transition_list;
                break;
            case "effect":
                resId = R.layout.item_effect_list;
                break;
            case "emo":
                resId = R.layout.item_emoticon_list;
                break;
            default:
                resId = R.layout.item_frames_list;
                break;
        }
        View view = StringUtils.inflate(parent, resId, parent, false);
        return new ThumbHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ThumbHolder thumbHolder = (ThumbHolder) holder;

        // Emoticon rows skip the overlay, so its visibility stays as the layout inflated it.
        if(!type.equals("emo")) {
            thumbHolder.selectedOverlay.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        }

        // The list read here must match the one getItemCount sizes: files for "effect", drawables
        // otherwise. Glide caches all disk variants of each image.
        if(type.equals("effect")) {
            Glide.with(context).load(files.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbHolder.thumbnail);
        } else {
            Glide.with(context).load(drawables.get(position)).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumbHolder.thumbnail);
        }

        // Each bind attaches a new listener that holds the position at bind time.
        thumbHolder.thumbnail.setOnClickListener(new CategoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        if(type.equals("effect")) {
            return files.size();
        } else {
            return drawables.size();
        }
    }

    public interface OnDrawableSelectListener {
        void onDrawableSelected(int position, Drawable drawable);
    }

    public interface OnFileSelectListener {
        void onFileSelected(int position, File video);
    }

    /**
     * Example: with 2 selected, calling this with 5 rebinds rows 2 and 5, hiding the overlay on 2
     * and showing it on 5.
     */
    public void setSelectedPosition(int newPosition) {
        int previousPosition = selectedPosition;
        selectedPosition = newPosition;

        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedPosition);
    }

    public class ThumbHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout selectedOverlay;

        public ThumbHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.ivThumb);
            selectedOverlay = itemView.findViewById(R.id.llSelected);
        }
    }
}
