/*
 * Applies a font chosen in the text editor's font list to its edit field. The typeface is loaded
 * from the app assets by file name.
 */
package app.listener;

import android.graphics.Typeface;

import app.adapters.FontAdapter;

import com.gallarex.photo.effect.video.animation.activity.AddTextActivity;

public class FontSelectListener implements FontAdapter.FontListener {
    public final AddTextActivity.LoadResourcesTask host;

    public FontSelectListener(AddTextActivity.LoadResourcesTask task) {
        this.host = task;
    }

    public void onFontSelected(int position, String fontFile) {
        // If the asset cannot be loaded, the exception is logged and the field keeps its previous
        // typeface.
        try {
            Typeface typeFace = Typeface.createFromAsset(this.host.activity.context.getAssets(), fontFile);
            this.host.activity.etText.setTypeface(typeFace);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
