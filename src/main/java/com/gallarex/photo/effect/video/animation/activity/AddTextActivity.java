/*
 * Lets the user style a piece of text and returns it as a PNG image. onCreate binds the views,
 * sets up four selection lists and starts LoadResourcesTask. That task collects font asset paths
 * and color arrays off the main thread, then attaches an adapter to each list and clicks the font
 * tab. Tab clicks arrive in onViewClicked, which swaps tab icons and label colors through
 * selectTab and shows one panel through showList. Done renders the edit field's drawing cache to
 * PNG bytes and returns them under "textBmp"; back returns a cancelled result.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeEditText;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import app.listener.AppDialogs;
import app.listener.TextShadowSeekListener;
import app.listener.FontSelectListener;
import app.listener.TextColorListener;
import app.listener.TextBackgroundListener;
import app.listener.TextShadowColorListener;
import app.adapters.ColorAdapter;
import app.adapters.FontAdapter;
import app.video.util.AppUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import ui.decoration.grid.GridSpacingItemDecoration;

/**
 * The view fields are filled by ButterKnife.bind in onCreate and are null before that call.
 */
public class AddTextActivity extends AppDialogs {

    public Activity context;
    public AppCompatImageView ivFont;
    public ThemeTextView tvFont;
    public LinearLayout llFont;
    public AppCompatImageView ivColor;
    public ThemeTextView tvColor;
    public AppCompatImageView ivBackground;
    public ThemeTextView tvBackground;
    public AppCompatImageView ivShadow;
    public ThemeTextView tvShadow;
    public AppCompatImageView ivOpacity;
    public ThemeTextView tvOpacity;
    public ThemeEditText etText;
    public RecyclerView rvFontList;
    public RecyclerView rvTextColorList;
    public RecyclerView rvShadowList;
    public RecyclerView rvBgList;
    public AppCompatSeekBar sbShadow;
    public LinearLayout llShadowOpacity;

    /**
     * Read once in onCreate and reapplied to all five tab labels on every tab switch, before the
     * chosen label is recolored.
     */
    public int unselectedTextColor;
    public FontAdapter fontAdapter;
    public ColorAdapter textColorAdapter;
    public ColorAdapter bgAdapter;
    public ColorAdapter shadowAdapter;

    /**
     * Filled by the background task; the text color and shadow color lists both use this array.
     */
    public int[] textColors;
    /**
     * Holds one more entry than textColors, with transparent at index 0.
     */
    public int[] bgColors;

    public int shadowRadius = 15;
    public int shadowColor = Color.BLACK;
    /**
     * Paths relative to the asset root, such as "fonts/" plus a file name, added by the background
     * task and handed to FontAdapter.
     */
    public List<String> fontPaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_text);

        // Must follow setContentView, because binding looks the views up in the inflated layout
        // and every view field used below depends on it.
        ButterKnife.bind(this);

        context = this;

        AppUtils.loadBannerAd(context);

        unselectedTextColor = getResources().getColor(R.color.text_unselected_color);

        rvFontList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        rvTextColorList.setLayoutManager(new GridLayoutManager(context, 5));
        // Five-column grid whose spacing comes from the _8sdp dimension, truncated to whole pixels
        // by the int cast.
        rvTextColorList.addItemDecoration(new GridSpacingItemDecoration(5, (int) getResources().getDimension(R.dimen._8sdp)));

        rvBgList.setLayoutManager(new GridLayoutManager(context, 5));
        rvBgList.addItemDecoration(new GridSpacingItemDecoration(5, (int) getResources().getDimension(R.dimen._8sdp)));

        rvShadowList.setLayoutManager(new GridLayoutManager(context, 5));
        rvShadowList.addItemDecoration(new GridSpacingItemDecoration(5, (int) getResources().getDimension(R.dimen._8sdp)));

        // Adapters are set only when this task finishes, so the lists stay empty until then while
        // the loading dialog covers the wait.
        new LoadResourcesTask().execute();

        sbShadow.setOnSeekBarChangeListener(new TextShadowSeekListener(this));
    }

    /**
     * Static accessor used by the inner task; it returns the activity's own list, so items added
     * to it land in fontPaths.
     */
    public static List getFontPaths(AddTextActivity activity) {
        return activity.fontPaths;
    }

    /**
     * Resets all five tab icons to their plain drawables, then gives the clicked tab's first child
     * the selected drawable. view must be a ViewGroup whose child 0 is an ImageView and child 1 a
     * TextView, or the casts throw.
     */
    public void selectTab(View view, int drawable) {
        ivFont.setImageResource(R.drawable.ic_add_text_font);
        ivColor.setImageResource(R.drawable.ic_add_text_color);
        ivBackground.setImageResource(R.drawable.ic_add_text_bg);
        ivShadow.setImageResource(R.drawable.ic_add_text_shadow);
        ivOpacity.setImageResource(R.drawable.ic_add_text_opacity);
        ((ImageView) ((ViewGroup) view).getChildAt(0)).setImageResource(drawable);
        setTextSelected(view);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * One handler for all seven clickable views; each tab case first highlights itself, then shows
     * its own panel. An unknown id does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.llDone:
                // The cursor is hidden before capture so it is not drawn into the bitmap.
                etText.setCursorVisible(false);
                etText.buildDrawingCache();
                Bitmap bitmap = Bitmap.createBitmap(etText.getDrawingCache());
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG keeps transparent areas and is lossless, so the quality value of 100 has no
                // effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                // The whole image travels in the result intent as a byte array under the "textBmp"
                // key.
                setResult(RESULT_OK, new Intent().putExtra("textBmp", byteArray));
                finish();
                return;
            case R.id.llBackground:
                selectTab(view, R.drawable.ic_add_text_bg_sel);
                showList(rvBgList);
                return;
            case R.id.llColor:
                selectTab(view, R.drawable.ic_add_text_color_sel);
                showList(rvTextColorList);
                return;
            case R.id.llFont:
                selectTab(view, R.drawable.ic_add_text_font_sel);
                showList(rvFontList);
                return;
            case R.id.llOpacity:
                selectTab(view, R.drawable.ic_add_text_opacity_sel);
                showList(llShadowOpacity);
                return;
            case R.id.llShadow:
                selectTab(view, R.drawable.ic_add_text_shadow_sel);
                showList(rvShadowList);
                return;
            default:
        }
    }

    /**
     * Same pattern as selectTab: all five labels go back to the unselected color, then child 1 of
     * the clicked tab gets the selection color.
     */
    public void setTextSelected(View view) {
        tvFont.setTextColor(unselectedTextColor);
        tvColor.setTextColor(unselectedTextColor);
        tvBackground.setTextColor(unselectedTextColor);
        tvShadow.setTextColor(unselectedTextColor);
        tvOpacity.setTextColor(unselectedTextColor);
        ((TextView) ((ViewGroup) view).getChildAt(1)).setTextColor(getResources().getColor(R.color.selection_color));
    }

    /**
     * Hides all five panels and shows only the one passed in; a null argument leaves them all
     * hidden. Taking any View lets the opacity panel, a LinearLayout, be shown the same way as the
     * lists.
     */
    public void showList(View recyclerView) {
        rvFontList.setVisibility(View.GONE);
        rvTextColorList.setVisibility(View.GONE);
        rvBgList.setVisibility(View.GONE);
        rvShadowList.setVisibility(View.GONE);
        llShadowOpacity.setVisibility(View.GONE);
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public class LoadResourcesTask extends AsyncTask<Void, Void, Void> {
        public final AddTextActivity activity = AddTextActivity.this;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute hides it.
            showLoadingDialog(context);
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // Each file name under the assets "fonts" folder becomes "fonts/name". One catch
                // covers the whole method, so an exception here skips the color steps and leaves
                // both color arrays unset.
                String[] fontAssetsList = getAssets().list("fonts");
                for (int i = 0; i < fontAssetsList.length; i++) {
                    getFontPaths(AddTextActivity.this).add("fonts/" + fontAssetsList[i]);
                }

                TypedArray typedArrayColor = getResources().obtainTypedArray(R.array.colorList);
                // Text colors mirror the colorList array one to one; an entry that cannot be read
                // as a color becomes 0.
                textColors = new int[typedArrayColor.length()];
                for (int i = 0; i < typedArrayColor.length(); i++) {
                    textColors[i] = typedArrayColor.getColor(i, 0);
                }
                // A TypedArray must be recycled after use; the array is then obtained again for
                // the background colors.
                typedArrayColor.recycle();

                // Background colors start with a transparent entry followed by the color list
                typedArrayColor = getResources().obtainTypedArray(R.array.colorList);
                // The extra slot shifts every color up by one: with a 10-entry colorList, bgColors
                // has 11 items and bgColors[3] holds colorList entry 2.
                bgColors = new int[typedArrayColor.length() + 1];
                bgColors[0] = Color.TRANSPARENT;
                for (int i = 1; i <= typedArrayColor.length(); i++) {
                    bgColors[i] = typedArrayColor.getColor(i - 1, 0);
                }
                typedArrayColor.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread, so the adapters can be attached to the lists here.
            hideLoadingDialog();

            fontAdapter = new FontAdapter(context, getFontPaths(AddTextActivity.this), new FontSelectListener(this));
            rvFontList.setAdapter(fontAdapter);
            // A simulated click on the font tab runs onViewClicked, selectTab and showList, so the
            // font list is the first panel shown.
            llFont.performClick();

            textColorAdapter = new ColorAdapter(textColors, new TextColorListener(this));
            rvTextColorList.setAdapter(textColorAdapter);

            bgAdapter = new ColorAdapter(bgColors, new TextBackgroundListener(this));
            rvBgList.setAdapter(bgAdapter);

            // Shadow choices reuse textColors, so unlike the background list they have no
            // transparent entry.
            shadowAdapter = new ColorAdapter(textColors, new TextShadowColorListener(this));
            rvShadowList.setAdapter(shadowAdapter);
        }
    }
}
