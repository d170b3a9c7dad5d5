package com.gallarex.photo.effect.video.animation.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.editor.view.CustomPaintView;

import app.editor.paint.ui.PaintEditFragment;
import app.ui.AdActivity;

import java.io.FileOutputStream;

/**
 * Photo editor opened by EditImageIntentBuilder: shows the image at source_path, lets the user
 * paint on it, and on Save writes the result to output_path. The result carries output_path,
 * source_path and is_image_edited.
 */
public class EditImageActivity extends AdActivity implements View.OnClickListener {

    public static final int MODE_NONE = 0;
    public static final int MODE_PAINT = 1;

    public String sourcePath;
    public String outputPath;
    public Bitmap mainBitmap;
    public boolean isImageEdited = false;
    public int mode = MODE_NONE;

    public ImageView mainImage;
    public CustomPaintView paintView;
    /**
     * Top bar: child 0 holds Back, Paint and Save; child 1 Apply of the paint mode (its Back is in
     * the paint panel).
     */
    public ViewFlipper bannerFlipper;
    /**
     * Bottom panel: page 0 is empty, page 1 the paint tools.
     */
    public ViewPager bottomGallery;
    public PaintEditFragment paintFragment;

    public static void start(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);

        sourcePath = getIntent().getStringExtra("source_path");
        outputPath = getIntent().getStringExtra("output_path");

        mainImage = findViewById(R.id.mainImage);
        paintView = findViewById(R.id.paintView);
        bannerFlipper = findViewById(R.id.bannerFlipper);
        bottomGallery = findViewById(R.id.bottomGallery);
        findViewById(R.id.btnEditBack).setOnClickListener(this);
        findViewById(R.id.btnPaint).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        findViewById(R.id.btnPaintApply).setOnClickListener(this);

        paintFragment = new PaintEditFragment();
        bottomGallery.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Page 1 always returns the same paintFragment instance, so the calls from this
                // activity reach the fragment the pager shows.
                return position == 0 ? new Fragment() : paintFragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });

        // Large photos are read at a reduced size, at most 2048 px on the longer side.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills outWidth and
        // outHeight, so the size is known before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(sourcePath, options);
        options.inSampleSize = 1;
        // Halves the decode size until the longer side fits. Example: 5000x3000 stops at 4 (5000/2
        // = 2500 is still over 2048), giving 1250x750. If the bounds could not be read they stay
        // negative and the loop never runs.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        // Opening the photo is not an edit, so Save leaves output_path untouched unless something
        // changes it later.
        changeMainBitmap(BitmapFactory.decodeFile(sourcePath, options), false);
    }

    /**
     * Shows a new main image; edited marks the photo as changed, so Save writes it.
     */
    public void changeMainBitmap(Bitmap bitmap, boolean edited) {
        mainBitmap = bitmap;
        mainImage.setImageBitmap(bitmap);
        // Once set, the flag is never cleared here; a later call with false leaves it true.
        if (edited) {
            isImageEdited = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnEditBack:
                // The Back button follows the same rule as the system Back key.
                onBackPressed();
                break;
            case R.id.btnPaint:
                mode = MODE_PAINT;
                paintView.setVisibility(View.VISIBLE);
                // Switches the top bar to child 1, the Apply button of the paint mode.
                bannerFlipper.showNext();
                bottomGallery.setCurrentItem(1);
                break;
            case R.id.btnPaintApply:
                paintFragment.savePaintImage();
                break;
            case R.id.btnSave:
                saveAndFinish();
                break;
        }
    }

    /**
     * Writes the edited image to output_path (untouched photos are not written) and returns the
     * three result extras.
     */
    public void saveAndFinish() {
        if (isImageEdited) {
            // The stream is closed by try-with-resources on success and on failure. JPEG quality
            // 100 is the lowest loss the format allows.
            try (FileOutputStream out = new FileOutputStream(outputPath)) {
                mainBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.unexpected_error, Toast.LENGTH_SHORT).show();
                // The result is not set and the activity stays open, so the user can try again.
                return;
            }
        }
        Intent result = new Intent();
        result.putExtra("output_path", outputPath);
        result.putExtra("source_path", sourcePath);
        result.putExtra("is_image_edited", isImageEdited);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    /**
     * Back leaves the paint mode first, discarding the strokes; from the main mode it closes the
     * editor without a result.
     */
    @Override
    public void onBackPressed() {
        if (mode == MODE_PAINT) {
            paintFragment.restoreEditor();
        } else {
            super.onBackPressed();
        }
    }
}
