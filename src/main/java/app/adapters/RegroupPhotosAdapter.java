package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.RegroupPhotoActivity;

import app.base.BaseListAdapter;
import app.model.PhotoItem;

import java.util.List;

/**
 * ListView adapter for reordering photos. Rows are numbered, with edit and delete buttons.
 */
public class RegroupPhotosAdapter extends BaseListAdapter {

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

        // Inflated views are reused through the tag holder, and a new holder is made only for a
        // fresh view.
        if (v == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            v = inflater.inflate(R.layout.item_regroup_photos, null);

            holder = new RegroupViewHolder(v);

            v.setTag(holder);
        } else {
            holder = (RegroupViewHolder) v.getTag();
        }

        PhotoItem item = (PhotoItem) items.get(position);

        ((f.c.a.j_2) f.c.a.b_2.c(context).a(item.path).a(f.c.a.o.n.k_2.a)).a(holder.photo);

        // The number shown is one-based and zero-padded. For example, position 0 shows "01", and
        // position 11 shows "12".
        holder.number.setText(String.format("%02d", ((position + 1))));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is cast to the activity handler, so any other RegroupCallback
                // implementation fails here.
                if (callback != null) {
                    ((RegroupPhotoActivity.PhotoActionHandler) callback).onEditPhoto(position);
                }
            }
        });
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    ((RegroupPhotoActivity.PhotoActionHandler) callback).onDeletePhoto(position);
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
     * Empty marker interface. Real handlers are reached by casting.
     */
    public interface RegroupCallback {
    }

}
