// Stand-in for pl.droidsonroids.gif.GifDrawable (android-gif-drawable, whose native decoder cannot
// load on the JVM): shows the GIF's first frame, decoded by BitmapFactory, and keeps the
// running/stopped state. Like the library's drawable it is running once made.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private boolean running = true;

    /** Throws IOException when the file cannot be read or decoded. */
    public GifDrawable(String filePath) throws IOException {
        // decodeStream rather than decodeFile: under Robolectric on Java 17, decodeFile's own
        // close of the file needs java.io opened to it.
        try (InputStream in = new FileInputStream(filePath)) {
            firstFrame = BitmapFactory.decodeStream(in);
        }
        if (firstFrame == null) {
            throw new IOException("Cannot decode " + filePath);
        }
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draws only the first frame, and start and stop only flip a flag; the library's drawable
        // steps through the GIF's frames.
        canvas.drawBitmap(firstFrame, null, getBounds(), paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return firstFrame.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return firstFrame.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
