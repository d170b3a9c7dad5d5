// Stand-in for pl.droidsonroids.gif.GifImageView (android-gif-drawable): an ImageView whose
// setImageURI shows a file's GIF as a GifDrawable, falling back to ImageView's own loading when
// the file cannot be decoded, as the library does.
package pl.droidsonroids.gif;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageURI(Uri uri) {
        // Tries only file: URIs; the library also decodes content: URIs.
        if (uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            try {
                setImageDrawable(new GifDrawable(uri.getPath()));
                return;
            } catch (IOException e) {
                // not decodable: ImageView's own handling below
            }
        }
        super.setImageURI(uri);
    }
}
