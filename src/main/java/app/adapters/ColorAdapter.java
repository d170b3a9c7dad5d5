/*
 * Shows colour swatches from an int array and reports the one tapped. onBindViewHolder draws each
 * row either as a tinted swatch or, for a zero entry, as the transparent-background layout. It
 * then attaches a ColorClickListener, which reads the same array again when the row is tapped.
 */
package app.adapters;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import common.util.StringUtils;

import com.gallarex.photo.effect.video.animation.R;

public class ColorAdapter extends RecyclerView.Adapter {
    /**
     * Colour ints in ARGB form, one per row; the row count equals the array length.
     */
    public int[] colors;
    /**
     * May be null; ColorClickListener checks it before calling.
     */
    public ColorPickListener listener;

    public interface ColorPickListener {
        void onColorPicked(int position, int color);
    }

    public class ColorHolder extends RecyclerView.ViewHolder {
        public View colorView;
        public LinearLayout transparentBackground;

        public ColorHolder(View view) {
            super(view);
            this.colorView = view.findViewById(R.id.viewColor);
            this.transparentBackground = (LinearLayout) view.findViewById(R.id.llTransparentBg);
            ImageView transparentImg = (ImageView) view.findViewById(R.id.ivTransparent);
        }
    }

    public ColorAdapter(int[] colors, ColorPickListener listener) {
        this.colors = colors;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorHolder(StringUtils.inflate(parent, R.layout.item_text_color_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorHolder colorHolder = (ColorHolder) holder;
        // Zero has zero alpha, so tinting cannot show it; the row switches to the
        // transparent-background layout and hides the swatch.
        if (this.colors[position] == 0) {
            colorHolder.transparentBackground.setVisibility(View.VISIBLE);
            colorHolder.colorView.setVisibility(View.GONE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Available from API 21; the transparent background is then drawn only inside the
                // view's outline.
                colorHolder.transparentBackground.setClipToOutline(true);
            }
        } else {
            colorHolder.transparentBackground.setVisibility(View.GONE);
            colorHolder.colorView.setVisibility(View.VISIBLE);
            View view = colorHolder.colorView;
            int colorValue = this.colors[position];
            // The existing background is wrapped and tinted rather than replaced, so the swatch
            // keeps its shape; for example, colour 0xFFFF0000 tints it opaque red.
            Drawable background = DrawableCompat.wrap(view.getBackground());
            DrawableCompat.setTint(background, colorValue);
            view.setBackground(background);
        }
        colorHolder.itemView.setOnClickListener(new ColorClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }
}
