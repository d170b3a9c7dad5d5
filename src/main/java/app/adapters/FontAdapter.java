/*
 * Lists font files from the app's assets, draws each row in its own typeface, and highlights one
 * selected row. FontClickListener updates selectedPosition, asks for the old and new rows to be
 * rebound, and reports the choice through the listener.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.util.StringUtils;

import com.gallarex.photo.effect.video.animation.R;

import java.util.ArrayList;
import java.util.List;

public class FontAdapter extends RecyclerView.Adapter {
    public Context context;
    /**
     * Asset-relative paths passed to Typeface.createFromAsset; a path that is not among the assets
     * makes that bind throw.
     */
    public List<String> fonts = new ArrayList();
    public FontListener listener;
    /**
     * -1 means no row is highlighted until the first tap.
     */
    public int selectedPosition = -1;

    public interface FontListener {
    }

    public class FontHolder extends RecyclerView.ViewHolder {
        public TextView fontName;

        public FontHolder(View view) {
            super(view);
            this.fontName = (TextView) view.findViewById(R.id.tvFont);
        }
    }

    public FontAdapter(Context context, List<String> fonts, FontListener listener) {
        this.context = context;
        this.fonts = fonts;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontHolder(StringUtils.inflate(parent, R.layout.item_text_font_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontHolder fontHolder = (FontHolder) holder;
        // The selected row uses the essential colour and every other row uses the unselected one,
        // so a rebind is enough to move the highlight.
        fontHolder.fontName.setTextColor(this.context.getResources().getColor(this.selectedPosition == position ? R.color.essential_color : R.color.unselected_font));
        // A new Typeface is created from the asset on every bind.
        Typeface myTypeFace = Typeface.createFromAsset(this.context.getAssets(), this.fonts.get(position));
        fontHolder.fontName.setTypeface(myTypeFace);
        fontHolder.fontName.setOnClickListener(new FontClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.fonts.size();
    }
}
