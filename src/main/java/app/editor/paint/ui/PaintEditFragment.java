/*
 * Controls freehand painting over the main image: it wires the brush and eraser toggles, a
 * settings button that opens the matching config sheet, and a done button that leaves paint mode.
 * The sheets write color, opacity and width back into the public fields here and call
 * applyPaintSettings or setStrokeWidth, which push them into the CustomPaintView found in the edit
 * activity. Applying runs drawPaintOn on a computation thread, which maps the paint layer back
 * into bitmap coordinates. The merged copy then goes to the activity before restoreEditor hides
 * the paint view.
 */
package app.editor.paint.ui;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.editor.EditImageActivity;
import com.gallarex.photo.effect.video.animation.editor.view.CustomPaintView;

import app.ui.AdActivity;
import app.editor.BaseEditFragment;
import app.view.util.Matrix3;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class PaintEditFragment extends BaseEditFragment implements
        View.OnClickListener, BrushConfigFragment.BrushConfigListener, EraserConfigFragment.EraserConfigListener {

    public Dialog loadingDialog;
    public CustomPaintView paintView;
    public View doneButton;
    public LinearLayout eraserButton, brushButton;
    public View rootView;
    public boolean eraserMode = false;
    /**
     * Current brush and eraser widths and the alpha on a 0–255 scale. The sheets change them, and
     * applyPaintSettings or setEraserStrokeWidth copies them to the paint view.
     */
    public float brushWidth = 50, eraserWidth = 50, opacity = 255;
    public int color = Color.WHITE;
    public BrushConfigFragment brushFragment;
    public EraserConfigFragment eraserFragment;
    /**
     * Holds the pending save. clear in onPause cancels it but leaves the container usable, while
     * dispose in onDestroy ends it for good.
     */
    public CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_edit_paint, null);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadingDialog = AdActivity.createProgressDialog(getActivity(), R.string.loading, false);
        paintView = getEditActivity().findViewById(R.id.paintView);
        eraserButton = rootView.findViewById(R.id.eraser_btn);
        brushButton = rootView.findViewById(R.id.brush_btn);
        doneButton = rootView.findViewById(R.id.back_to_main);
        doneButton.setOnClickListener(this);
        rootView.findViewById(R.id.settings).setOnClickListener(this);
        brushFragment = new BrushConfigFragment();
        // Both sheets are created once and reused. Their listener must be set before they are
        // shown, because they cast it back to this fragment.
        brushFragment.listener = this;
        eraserFragment = new EraserConfigFragment();
        eraserFragment.listener = this;
        brushButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        // These starting values match the field defaults, so the view and the fields agree before
        // any sheet is opened.
        paintView.setWidth(50);
        paintView.setColor(Color.WHITE);
        paintView.setStrokeAlpha(255);
        paintView.setEraserStrokeWidth(50);
    }

    /**
     * Turns a null drawing result into an error, so the subscriber's success path only ever
     * receives a bitmap.
     */
    public static Single<Bitmap> toPaintSingle(Bitmap imageBit) {

        if (imageBit != null) {
            return Single.just(imageBit);
        } else {
            return Single.error(new Throwable("Error occurred while applying paint"));
        }
    }

    /**
     * Apply: draws the paint layer onto the main image off the main thread, behind the loading
     * dialog, then makes the result the main image and leaves paint mode.
     */
    public void savePaintImage() {
        // Drops any earlier save still in flight, so two results cannot both reach
        // applyPaintResult.
        disposables.clear();
        disposables.add(Single.fromCallable(() -> drawPaintOn(activity.mainBitmap))
                .flatMap(PaintEditFragment::toPaintSingle)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::hideLoading)
                .subscribe(this::applyPaintResult, PaintEditFragment::onError));
    }

    public Bitmap drawPaintOn(Bitmap bitmap) {

        // The image view matrix maps bitmap pixels to view pixels, while the paint layer is in
        // view pixels, so its inverse places the paint onto the bitmap.
        Matrix imageViewMatrix = activity.mainImage.getImageMatrix();

        // Works on a mutable ARGB_8888 copy so the source bitmap is left as it was.
        Bitmap outputBitmap = Bitmap.createBitmap(bitmap).copy(Bitmap.Config.ARGB_8888, true);

        Canvas canvas = new Canvas(outputBitmap);

        float values[] = new float[9];
        imageViewMatrix.getValues(values);

        Matrix3 transform = new Matrix3(values);

        Matrix3 inverse = transform.invert();

        Matrix matrix = new Matrix();
        float matrixValues[] = new float[9];
        matrix.setValues(inverse.getValues());

        matrix.getValues(matrixValues);

        // Only translation and scale are taken from the inverse. For example, a view matrix of
        // scale 2 and translate 100 inverts to scale 0.5 and translate -50, so view pixel 100
        // lands on bitmap pixel 0.5*100-50 = 0. The translation is truncated to whole pixels.
        int imageX = (int) matrixValues[Matrix.MTRANS_X];
        int imageY = (int) matrixValues[Matrix.MTRANS_Y];
        float scaleX = matrixValues[Matrix.MSCALE_X];
        float scaleY = matrixValues[Matrix.MSCALE_Y];

        canvas.save();
        canvas.translate(imageX, imageY);
        canvas.scale(scaleX, scaleY);

        // With no paint layer, the copy is returned unchanged.
        if (paintView.getPaintBit() != null) {
            canvas.drawBitmap(paintView.getPaintBit(), 0, 0, null);
        }

        canvas.restore();

        return outputBitmap;
    }

    @Override
    public void onClick(View v) {
        if (v == doneButton) {
            restoreEditor();
        } else if (v == eraserButton) {
            // Pressing the tool that is already active does nothing. The mode flips only when
            // switching to the other tool.
            if (eraserMode) {
                return;
            }
            eraserMode = !eraserMode;
            paintView.setEraser(eraserMode);
        } else if (v == brushButton) {
            if (!eraserMode) return;
            eraserMode = !eraserMode;
            paintView.setEraser(eraserMode);
        } else {
            if (v.getId() == R.id.settings) {
                // The sheet shown matches the current tool, and isAdded stops a second show while
                // it is already on screen.
                BottomSheetDialogFragment fragment = eraserMode ? eraserFragment : brushFragment;
                String tag = fragment.getTag();
                if (fragment.isAdded()) {
                    return;
                }
                fragment.show(requireFragmentManager(), tag);
                // Pushes the stored values so the view reflects them as the sheet opens.
                if (eraserMode) {
                    paintView.setEraserStrokeWidth(eraserWidth);
                } else {
                    applyPaintSettings();
                }
            }
        }
    }

    public final void applyPaintSettings() {
        paintView.setColor(this.color);
        paintView.setWidth(this.brushWidth);
        paintView.setStrokeAlpha(this.opacity);
    }

    @Override
    public void onDestroy() {
        disposables.dispose();
        super.onDestroy();
    }

    public static void onError(Throwable throwable) {
    }

    /**
     * Called from both sheets, and the mode at call time decides which width is written. For
     * example, progress 30 in eraser mode sets eraserWidth to 30 and leaves brushWidth as it was.
     */
    public void setStrokeWidth(int strokeWidth) {
        if (eraserMode) {
            eraserWidth = strokeWidth;
            paintView.setEraserStrokeWidth(eraserWidth);
        } else {
            brushWidth = strokeWidth;
            this.applyPaintSettings();
        }
    }

    public void showLoading(Disposable disposable) {
        loadingDialog.show();
    }

    public void hideLoading() {
        loadingDialog.dismiss();
    }

    public void applyPaintResult(Bitmap bitmap) {
        // Clears the strokes before the merged bitmap replaces the main one, since they are now
        // part of it.
        paintView.reset();
        activity.changeMainBitmap(bitmap, true);
        restoreEditor();
    }

    /**
     * Returns the activity to MODE_NONE and the first bottom tab. It shows the main image, steps the
     * banner flipper back one, and clears and hides the paint view.
     */
    public void restoreEditor() {
        activity.mode = EditImageActivity.MODE_NONE;

        activity.bottomGallery.setCurrentItem(0);
        this.activity.mainImage.setVisibility(View.VISIBLE);
        this.activity.bannerFlipper.showPrevious();

        paintView.reset();

        paintView.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        disposables.clear();
        super.onPause();
    }
}
