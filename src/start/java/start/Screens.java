/*
 * Helpers for runs on Robolectric's paused main looper. One polls until an activity starts
 * another; the other lays out a view if needed, draws it into a bitmap and writes it out as a PNG.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * Lets the app run on Robolectric's main looper against real time, and saves what a screen shows as
 * a PNG under target/screens/.
 */
public class Screens {

    /** Runs the main looper, advancing its clock with real time, until the activity starts another one. */
    public static Intent waitForNextActivity(Activity activity, long timeoutMs) throws InterruptedException {
        // The deadline is wall-clock time, so a slow host gets fewer rounds rather than more time.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // Moves the looper clock 100 ms so that delayed posts such as timers come due and run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The real sleep gives background threads time to post their results.
            Thread.sleep(100);
        }
        // Null on timeout; the caller treats that as the screen staying put.
        return null;
    }

    public static File save(Activity activity, String name) throws IOException {
        return save(activity.getWindow().getDecorView(), name);
    }

    public static File save(View root, String name) throws IOException {
        // Runs queued work first so that layout and drawing reflect the latest state.
        shadowOf(Looper.getMainLooper()).idle();
        DisplayMetrics metrics = root.getResources().getDisplayMetrics();
        // A view that was never laid out has zero size, and a zero-sized bitmap cannot be created.
        // So it is measured to exactly the screen's width and at most its height.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Relative to the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        return file;
    }
}
