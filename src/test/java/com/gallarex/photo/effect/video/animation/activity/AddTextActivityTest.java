/*
 * Drives the text editor screen under Robolectric and checks that each styling choice reaches its
 * EditText. open builds the activity and waits for its shadow adapter. tap and tapRow click a view
 * or list row, then drain the main looper so the handlers and any work they posted finish before
 * the next assertion. The main test goes through the font, colour, background, shadow and opacity
 * tabs in turn. It then decodes the PNG returned on Done and hands the same result to a fresh
 * single-photo editor as a sticker.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class AddTextActivityTest {

    /** Opens the screen as the single-photo editor's Text button does (request 18, no extras). */
    static AddTextActivity open() throws InterruptedException {
        AddTextActivity screen = Robolectric.buildActivity(AddTextActivity.class, new Intent()).setup().get();
        // Returning from setup is not treated as enough: the screen is only handed out once
        // shadowAdapter is set, and the assertion fails the test if the wait gives up.
        assertTrue(TestServer.waitUntil(() -> screen.shadowAdapter != null));
        return screen;
    }

    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tapRow(RecyclerView list, int position) {
        // Idling first lets the list lay out its rows; findViewHolderForAdapterPosition returns
        // null for a position that has no bound view.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        // The font list is clicked through its tvFont child, and every other list on the whole
        // row; the list's context is cast to the activity to compare against rvFontList.
        tap(list == ((AddTextActivity) list.getContext()).rvFontList ? row.itemView.findViewById(R.id.tvFont) : row.itemView);
    }

    @Test
    public void chosenFontColoursAndShadowComeBackAsAPng() throws Exception {
        AddTextActivity screen = open();
        assertEquals(View.VISIBLE, screen.rvFontList.getVisibility());
        // The font list has exactly one row per file in the fonts asset folder.
        assertEquals(screen.getAssets().list("fonts").length, screen.fontAdapter.getItemCount());
        screen.etText.setText("HI");
        Typeface before = screen.etText.getTypeface();
        tapRow(screen.rvFontList, 1);
        // assertNotSame only proves that a different Typeface object was set, not that it looks
        // different.
        assertNotSame(before, screen.etText.getTypeface());

        tap(screen.findViewById(R.id.llColor));
        assertEquals(View.VISIBLE, screen.rvTextColorList.getVisibility());
        // The palette has one row per entry of the colorList resource array, and row 2 must give
        // #F44336 as the text colour.
        assertEquals(screen.getResources().getIntArray(R.array.colorList).length, screen.textColorAdapter.getItemCount());
        tapRow(screen.rvTextColorList, 2);
        int red = Color.parseColor("#F44336");
        assertEquals(red, screen.etText.getCurrentTextColor());

        tap(screen.findViewById(R.id.llBackground));
        // Entry 0 of bgColors is transparent, and its row shows the llTransparentBg marker instead
        // of a swatch.
        assertEquals(Color.TRANSPARENT, screen.bgColors[0]);
        assertEquals(View.VISIBLE, screen.rvBgList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llTransparentBg).getVisibility());
        // Row 10 must set the field's background to a ColorDrawable of #FFEB3B.
        tapRow(screen.rvBgList, 10);
        int yellow = Color.parseColor("#FFEB3B");
        assertEquals(yellow, ((ColorDrawable) screen.etText.getBackground()).getColor());

        tap(screen.findViewById(R.id.llShadow));
        tapRow(screen.rvShadowList, 6);
        assertEquals(Color.parseColor("#2196F3"), screen.etText.getShadowColor());
        tap(screen.findViewById(R.id.llOpacity));
        // Setting the progress in code still fires the seek bar listener: progress 4 becomes a
        // shadow radius of 4.
        screen.sbShadow.setProgress(4);
        assertEquals(4f, screen.etText.getShadowRadius(), 0f);

        tap(screen.findViewById(R.id.llDone));
        ShadowActivity result = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        byte[] png = result.getResultIntent().getByteArrayExtra("textBmp");
        Bitmap bmp = BitmapFactory.decodeByteArray(png, 0, png.length);
        // Pixel (1,1) lies in the filled background, so it must be yellow; the text is then found
        // by scanning pixels until one exactly matches the red.
        assertEquals(yellow, bmp.getPixel(1, 1));
        boolean redText = false;
        for (int x = 0; x < bmp.getWidth() && !redText; x++) {
            for (int y = 0; y < bmp.getHeight() && !redText; y++) {
                redText = bmp.getPixel(x, y) == red;
            }
        }
        assertTrue(redText);

        EditSinglePhotoActivity editor = Robolectric.buildActivity(EditSinglePhotoActivity.class, new Intent()).setup().get();
        // The same result Intent, delivered to a new editor, must add exactly one sticker.
        editor.onActivityResult(18, Activity.RESULT_OK, result.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, editor.stickerView.getStickerCount());
    }

    @Test
    public void backCancels() throws Exception {
        AddTextActivity screen = open();
        tap(screen.findViewById(R.id.ivBack));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }
}
