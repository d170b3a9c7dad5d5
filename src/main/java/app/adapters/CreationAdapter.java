/*
 * Lists saved creation files with their name and a Glide thumbnail. Each bind puts the row back in
 * its loading state and starts a load into a CreationThumbTarget, which reveals the image. It also
 * attaches two listeners that look the file up by position and pass it to the CreationListener: a
 * row tap asks to share the file, and the delete icon asks to confirm its deletion.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.StringUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallarex.photo.effect.video.animation.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreationAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Replaced by the constructor's list, which the adapter keeps as the same reference; the row
     * count and the click lookups both read it.
     */
    public List<File> files = new ArrayList();
    /**
     * Null turns off both row actions, since each click listener checks it first.
     */
    public CreationListener listener;

    /**
     * Share and delete actions of a row. The click listeners cast it to CreationActionListener.
     */
    public interface CreationListener {
        void openShare(int index, File creation);

        void confirmDelete(int position, File creation);
    }

    public class CreationHolder extends RecyclerView.ViewHolder {
        public ImageView deleteButton;
        public LottieAnimationView loader;
        public TextView nameText;
        public ImageView thumbImage;

        public CreationHolder(View view) {
            super(view);
            this.loader = (LottieAnimationView) view.findViewById(R.id.loader);
            this.nameText = (TextView) view.findViewById(R.id.tvVidName);
            this.thumbImage = (ImageView) view.findViewById(R.id.ivVidThumb);
            this.deleteButton = (ImageView) view.findViewById(R.id.ivDelete);
        }
    }

    public CreationAdapter(Context context, List<File> files, CreationListener listener) {
        this.context = context;
        this.files = files;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreationHolder(StringUtils.inflate(parent, R.layout.item_creation_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CreationHolder creationHolder = (CreationHolder) holder;
        // Only the file name is shown, not its path.
        creationHolder.nameText.setText(this.files.get(position).getName());
        // The thumbnail is hidden and the loader shown until CreationThumbTarget swaps them. A
        // failed load shows the error placeholder instead.
        creationHolder.loader.setVisibility(View.VISIBLE);
        creationHolder.thumbImage.setVisibility(View.GONE);
        // DiskCacheStrategy.DATA caches the file's source data rather than the decoded thumbnail;
        // centerCrop scales the image to fill the view and crops the overflow.
        Glide.with(this.context).load(this.files.get(position)).centerCrop().error(android.R.drawable.ic_media_play).diskCacheStrategy(DiskCacheStrategy.DATA).into(new CreationThumbTarget(this, creationHolder));
        // Listeners are rebuilt on every bind, so a recycled holder reports its new position
        // rather than the one it was first bound to.
        creationHolder.itemView.setOnClickListener(new CreationItemClickListener(this, position));
        creationHolder.deleteButton.setOnClickListener(new CreationDeleteListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }
}
