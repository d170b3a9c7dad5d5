package app.ui;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gallarex.photo.effect.video.animation.editor.EditImageActivity;

/**
 * Builds the Intent that opens EditImageActivity on a source image and an output file. Callers
 * may add feature extras to intent before build().
 */
public class EditImageIntentBuilder {

    public final Intent intent;
    public final String sourcePath;
    public final String outputPath;

    public EditImageIntentBuilder(Context context, String sourcePath, String outputPath) {
        this.intent = new Intent(context, EditImageActivity.class);
        this.sourcePath = sourcePath;
        this.outputPath = outputPath;
    }

    /**
     * Throws when either path is empty.
     */
    public Intent build() throws Exception {
        // Checked only here, so extras added to intent earlier stay on it even when build throws.
        if (TextUtils.isEmpty(sourcePath)) {
            throw new Exception("Source image path is required");
        }
        if (TextUtils.isEmpty(outputPath)) {
            throw new Exception("Output image path is required");
        }
        // These keys must match the ones EditImageActivity reads the paths from.
        intent.putExtra("source_path", sourcePath);
        intent.putExtra("output_path", outputPath);
        // The same Intent is returned every time. Calling build again puts the extras on it again.
        return intent;
    }
}
