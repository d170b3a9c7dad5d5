/*
 * Holds the output folder for videos, HeartPhotoEffectVideos under DCIM on external storage, and a
 * default video height of 720.
 */
package app.video.util;

import android.os.Environment;

import java.io.File;

public class VideoConfig {
    public static String videoFolderPath = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DCIM + "/HeartPhotoEffectVideos").getAbsolutePath();
    public static int defaultVideoHeight = 720;

}
