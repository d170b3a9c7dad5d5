/*
 * Checks the crop screen's Done button. For a readable photo it writes CroppedPhoto.jpg into the
 * app's private imageDir, then finishes. Opened normally, it starts EditSinglePhotoActivity with
 * that file's URI; opened with isFromEditVideo, it returns the URI as its result. A file that
 * cannot be decoded gives a toast and closes instead. cropAndTapDone builds the activity from the
 * path, idles, records the screen through Screens.save and presses ivDone.
 */
package com.gallarex.photo.effect.video.animation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import com.gallarex.photo.effect.video.animation.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import start.Screens;

@RunWith(RobolectricTestRunner.class)
public class PhotoCropActivityTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private PhotoCropActivity cropAndTapDone(String path, boolean fromEditor) throws Exception {
        // isFromEditVideo is sent only in the editor case; the other case carries no such extra.
        Intent intent = new Intent().putExtra("PhotoPath", path);
        if (fromEditor) {
            intent.putExtra("isFromEditVideo", true);
        }
        PhotoCropActivity crop = Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Screens.save(crop, "crop-" + new File(path).getName());
        crop.findViewById(R.id.ivDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return crop;
    }

    @Test
    public void doneWritesTheCroppedJpegAndOpensTheEditorOrReturnsIt() throws Exception {
        File photo = new File(PhotoGalleryActivityTest.photos(tmp.getRoot(), "Holiday/a.jpg"), "Holiday/a.jpg");
        PhotoCropActivity crop = cropAndTapDone(photo.getPath(), false);
        // getDir("imageDir") resolves to the private folder the activity writes into, so the
        // output can be read back here.
        File out = new File(crop.getDir("imageDir", Context.MODE_PRIVATE), "CroppedPhoto.jpg");
        Bitmap cropped = BitmapFactory.decodeFile(out.getPath());
        // photos makes a 40 by 30 JPEG, so an unchanged crop keeps the full 40 by 30.
        assertEquals(40, cropped.getWidth());
        assertEquals(30, cropped.getHeight());
        Intent editor = shadowOf(crop).getNextStartedActivity();
        assertEquals(EditSinglePhotoActivity.class.getName(), editor.getComponent().getClassName());
        // The extra carries a file URI string, not a bare path.
        assertEquals(Uri.fromFile(out).toString(), editor.getStringExtra("croppedPhoto"));
        assertTrue(crop.isFinishing());

        PhotoCropActivity forEditor = cropAndTapDone(photo.getPath(), true);
        assertEquals(Activity.RESULT_OK, shadowOf(forEditor).getResultCode());
        assertEquals(Uri.fromFile(out).toString(), shadowOf(forEditor).getResultIntent().getStringExtra("croppedPhoto"));
        assertTrue(forEditor.isFinishing());
    }

    @Test
    public void aPhotoThatCannotBeReadGivesTheErrorToastAndCloses() throws Exception {
        File broken = tmp.newFile("broken.jpg");
        // Three arbitrary bytes are not a decodable image.
        Files.write(broken.toPath(), new byte[]{1, 2, 3});
        PhotoCropActivity crop = cropAndTapDone(broken.getPath(), false);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Cannot decode"));
        assertTrue(crop.isFinishing());
    }
}
