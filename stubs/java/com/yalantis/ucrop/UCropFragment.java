// Stand-in for uCrop's crop fragment (com.yalantis.ucrop.UCropFragment, a crop library not
// served here). It shows the source image; the crop area is the
// whole image, as uCrop's is before any gesture (no aspect ratio or gestures are asked for), and
// cropAndSaveImage() writes it to the destination in the asked format and quality, then reports
// to the hosting activity's UCropFragmentCallback.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Decodes the whole source image when its view is made and, on cropAndSaveImage, compresses it
 * unchanged to the destination; a load failure is kept and reported at crop time as the error
 * result.
 */
public class UCropFragment extends Fragment {

    private UCropFragmentCallback callback;
    private Bitmap sourceBitmap;
    private IOException loadError;

    public static UCropFragment newInstance(Bundle uCrop) {
        UCropFragment fragment = new UCropFragment();
        fragment.setArguments(uCrop);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (UCropFragmentCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        try {
            sourceBitmap = decode((Uri) getArguments().getParcelable(UCrop.EXTRA_INPUT_URI));
            imageView.setImageBitmap(sourceBitmap);
        } catch (IOException e) {
            loadError = e;
        }
        return imageView;
    }

    /**
     * Runs on the calling thread and reports before it returns, unlike uCrop, which crops in a
     * background task; the OK result carries only the output Uri, not the crop size or offsets.
     */
    public void cropAndSaveImage() {
        callback.loadingProgress(true);
        Bundle args = getArguments();
        Uri outputUri = args.getParcelable(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (sourceBitmap == null) {
                throw loadError != null ? loadError : new IOException("No source image");
            }
            Bitmap.CompressFormat format = Bitmap.CompressFormat.valueOf(
                    args.getString(UCrop.EXTRA_COMPRESSION_FORMAT_NAME, Bitmap.CompressFormat.JPEG.name()));
            int quality = args.getInt(UCrop.EXTRA_COMPRESSION_QUALITY, 90);
            try (OutputStream out = openOutput(outputUri)) {
                if (!sourceBitmap.compress(format, quality, out)) {
                    throw new IOException("Cannot write " + outputUri);
                }
            }
            callback.onCropFinish(new UCropResult(Activity.RESULT_OK,
                    new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, outputUri)));
        } catch (IOException | IllegalArgumentException e) {
            callback.onCropFinish(new UCropResult(UCrop.RESULT_ERROR,
                    new Intent().putExtra(UCrop.EXTRA_ERROR, e)));
        }
        callback.loadingProgress(false);
    }

    private Bitmap decode(Uri uri) throws IOException {
        try (InputStream in = ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                ? new FileInputStream(uri.getPath())
                : requireContext().getContentResolver().openInputStream(uri)) {
            if (in == null) {
                throw new FileNotFoundException(uri.toString());
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + uri);
            }
            return bitmap;
        }
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return new FileOutputStream(uri.getPath());
        }
        OutputStream out = requireContext().getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new FileNotFoundException(uri.toString());
        }
        return out;
    }

    public static class UCropResult {

        public int mResultCode;
        public Intent mResultData;

        public UCropResult(int resultCode, Intent data) {
            mResultCode = resultCode;
            mResultData = data;
        }
    }
}
