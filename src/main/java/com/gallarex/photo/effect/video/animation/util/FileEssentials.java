package com.gallarex.photo.effect.video.animation.util;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sets up the effects bundled in the app's assets under the effects folder.
 */
public class FileEssentials {

    /**
     * Writes the bundled effect asset (the effect's GIF, stored without an extension) to its place
     * under the effects folder. A target that is already there is kept. The asset is opened before
     * the target is created, so a failure leaves no target behind and the caller's plain copy runs.
     */
    public static void prepareAsset(Activity activity, String assetPath, String targetPath) {
        File target = new File(targetPath);
        // An existing file is not checked or replaced.
        if (target.exists()) {
            return;
        }
        try (InputStream inputStream = activity.getAssets().open(assetPath)) {
            // Parent folders are made only once the asset has opened.
            target.getParentFile().mkdirs();
            try (OutputStream outputStream = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A copy that fails partway deletes the partly written file, so a later call copies
            // again instead of keeping it.
            target.delete();
        }
    }
}
