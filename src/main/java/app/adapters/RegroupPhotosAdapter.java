/*
 * List adapter for regrouping photos. Each row shows a photo, its one-based number, and edit and
 * delete buttons that report the row's position to a RegroupCallback. Rows come from
 * ObjectListAdapter's items field and are read as PhotoItem. A row view is reused through
 * convertView, with its RegroupViewHolder kept in the view's tag so child lookups happen once per
 * inflated row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallarex.photo.effect.video.animation.R;

import app.adapter.ObjectListAdapter;
import app.model.PhotoItem;

import java.util.List;

public class RegroupPhotosAdapter extends ObjectListAdapter {

    public Context context;
    public RegroupCallback callback;

    public RegroupPhotosAdapter(Context context, List<?> objects, int resource, RegroupCallback callback) {
        super(context, objects, resource);
        this.context = context;
        this.callback = callback;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = convertView;
        RegroupViewHolder holder;

        // A fresh row is inflated without a parent and stores its holder as the tag. A recycled
        // row gets its holder back from that tag.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.item_regroup_photos, null);

            holder = new RegroupViewHolder(v);

            v.setTag(holder);
        } else {
            holder = (RegroupViewHolder) v.getTag();
        }

        // Every entry in items must be a PhotoItem, or this cast throws ClassCastException.
        PhotoItem item = (PhotoItem) items.get(position);

        Glide.with(context).load(item.imagePath).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.photo);

        // Two-digit number from the position: position 0 shows 01 and position 11 shows 12, while
        // position 99 and above print three digits.
        holder.number.setText(String.format("%02d", ((position + 1))));
        // Both listeners are set again on each getView, so a recycled row reports its current
        // position. With a null callback a tap does nothing.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onEdit(position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onRemove(position);
                }
            }
        });
        return v;
    }

    public class RegroupViewHolder {
        public ImageView photo;
        public TextView number;
        public ImageView deleteButton, editButton;

        public RegroupViewHolder(View view) {
            photo = (ImageView) view.findViewById(R.id.ivPhoto);
            number = (TextView) view.findViewById(R.id.tvNumber);
            editButton = (ImageView) view.findViewById(R.id.ivEditPhoto);
            deleteButton = (ImageView) view.findViewById(R.id.ivDeletePhoto);
        }
    }

    /**
     * Edit and delete taps on a row, by position.
     */
    public interface RegroupCallback {
        void onRemove(int position);

        void onEdit(int position);
    }

}
