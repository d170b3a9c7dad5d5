/*
 * Copies the colours of R.array.colorList into an int array once, in the constructor, and shows
 * each one as a bare square View built in code, with no layout file. A tap passes that swatch's
 * colour to onColorPickerClickListener, when one has been set.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;

/**
 * A row of colour swatches (R.array.colorList); tapping one reports its colour.
 */
public class ColorPickerAdapter extends RecyclerView.Adapter<ColorPickerAdapter.SwatchHolder> {

    public Context context;
    public int[] colors;
    public OnColorPickerClickListener onColorPickerClickListener;

    public interface OnColorPickerClickListener {
        void onColorPickerClickListener(int colorCode);
    }

    public ColorPickerAdapter(Context context) {
        this.context = context;
        // The TypedArray is read into plain ints and recycled right away, so the adapter keeps no
        // resource handle; an entry that is not a colour becomes 0.
        TypedArray colorList = context.getResources().obtainTypedArray(R.array.colorList);
        colors = new int[colorList.length()];
        for (int i = 0; i < colors.length; i++) {
            colors[i] = colorList.getColor(i, 0);
        }
        colorList.recycle();
    }

    @Override
    public SwatchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each swatch is a square whose side comes from the _30sdp dimension, with _3sdp on every
        // side, set in pixels for this device.
        int size = context.getResources().getDimensionPixelSize(R.dimen._30sdp);
        int margin = context.getResources().getDimensionPixelSize(R.dimen._3sdp);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(margin, margin, margin, margin);
        View swatch = new View(context);
        swatch.setLayoutParams(params);
        return new SwatchHolder(swatch);
    }

    @Override
    public void onBindViewHolder(SwatchHolder holder, final int position) {
        holder.itemView.setBackgroundColor(colors[position]);
        // A fresh listener is set on each bind, so a recycled holder always reports the colour of
        // the position it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at tap time, so the listener may be set after the adapter is
                // attached; while it is null, taps do nothing.
                if (onColorPickerClickListener != null) {
                    onColorPickerClickListener.onColorPickerClickListener(colors[position]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list length is fixed by the resource array and does not change after construction.
        return colors.length;
    }

    public static class SwatchHolder extends RecyclerView.ViewHolder {
        public SwatchHolder(View view) {
            super(view);
        }
    }
}
