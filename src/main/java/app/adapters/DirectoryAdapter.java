/*
 * Lists photo directories. Each row shows the first photo as a thumbnail, the folder's last path
 * segment in bold, and a count built from itemType. A row tap passes only the position to
 * DirectoryListener, which gets no PhotoDirectory and has to map the position itself.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.PhotoDirectory;
import common.util.StringUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallarex.photo.effect.video.animation.R;

import java.io.File;
import java.util.ArrayList;

public class DirectoryAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Singular noun used in the count text; an "s" is added for counts above one.
     */
    public String itemType;
    public DirectoryListener listener;
    public ArrayList<PhotoDirectory> items = new ArrayList();

    public interface DirectoryListener {
        void onDirectoryClick(int position);
    }

    public class DirectoryHolder extends RecyclerView.ViewHolder {
        public TextView countText;
        public TextView nameText;
        public ImageView thumb;

        public DirectoryHolder(View view) {
            super(view);
            RelativeLayout rlLayout = (RelativeLayout) view.findViewById(R.id.rlItem);
            this.thumb = (ImageView) view.findViewById(R.id.ivDirectory);
            this.nameText = (TextView) view.findViewById(R.id.tvDirectoryName);
            this.countText = (TextView) view.findViewById(R.id.tvPhotosCount);
        }
    }

    public DirectoryAdapter(Context context, String itemType, ArrayList<PhotoDirectory> items, DirectoryListener listener) {
        this.context = context;
        this.itemType = itemType;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DirectoryHolder(StringUtils.inflate(parent, R.layout.item_photos_directory, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DirectoryHolder directoryHolder = (DirectoryHolder) holder;
        // Reads photos.get(0) outside the try block, so each directory is expected to hold at
        // least one photo; DiskCacheStrategy.ALL caches both the source and the resized image.
        Glide.with(this.context).load(this.items.get(position).photos.get(0).imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(directoryHolder.thumb);
        try {
            // folderName is treated as a path, and getName keeps only its last segment; for
            // example, "/sdcard/DCIM/Camera" shows as "Camera".
            File file = new File(this.items.get(position).folderName);
            directoryHolder.nameText.setText(file.getName());
            // Bold is applied on top of the current typeface.
            directoryHolder.nameText.setTypeface(directoryHolder.nameText.getTypeface(), Typeface.BOLD);
            int count = this.items.get(position).photos.size();
            StringBuilder photosText = new StringBuilder();
            photosText.append(count + " " + this.itemType);
            // With itemType "Photo", a count of 1 gives "1 Photo" and a count of 4 gives "4
            // Photos".
            if (count > 1) {
                photosText.append("s");
            }
            directoryHolder.countText.setText(photosText.toString());
            // The listener keeps the position from bind time, so rows have to be rebound after the
            // list changes for taps to report the right index.
            directoryHolder.itemView.setOnClickListener(new DirectoryClickListener(this, position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }
}
