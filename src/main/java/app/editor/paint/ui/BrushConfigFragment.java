/*
 * Bottom sheet where the user picks a paint color from a horizontal list and sets opacity and
 * brush size with two sliders. Each change is pushed straight into the listener, which is cast to
 * PaintEditFragment, so the listener must be that fragment before the sheet's view is created.
 * Picking a color also closes the sheet.
 */
package app.editor.paint.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallarex.photo.effect.video.animation.R;

import app.ui.adapter.ColorPickerAdapter;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BrushConfigFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener{

    /**
     * Set by the owner before the sheet is shown. Every handler casts it to PaintEditFragment and
     * does nothing while it is null.
     */
    public BrushConfigListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_brush_config, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.rvColors);
        SeekBar sbOpacity = view.findViewById(R.id.sbOpacity);
        SeekBar sbSize = view.findViewById(R.id.sbSize);
        // Both sliders share this fragment as their listener, and onProgressChanged tells them
        // apart by view id.
        sbOpacity.setOnSeekBarChangeListener(this);
        sbSize.setOnSeekBarChangeListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.HORIZONTAL,false));
        recyclerView.setHasFixedSize(true);
        ColorPickerAdapter colorPickerAdapter = new ColorPickerAdapter(getActivity());
        colorPickerAdapter.onColorPickerClickListener = new ColorPickerAdapter.OnColorPickerClickListener() {
            @Override
            public void onColorPickerClickListener(int colorCode) {
                if(listener != null){
                    // closes this sheet before the color is applied
                    dismiss();
                    // The color is stored on the paint fragment and then pushed to the paint view
                    // together with the current width and opacity.
                    PaintEditFragment paintFragment = (PaintEditFragment) listener;
                    paintFragment.color = colorCode;
                    paintFragment.applyPaintSettings();
                }
            }
        };
        recyclerView.setAdapter(colorPickerAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            case R.id.sbOpacity:{
                if(listener != null){
                    PaintEditFragment paintFragment = (PaintEditFragment) listener;
                    // Treats slider progress as a percentage and maps it onto the 0–255 alpha
                    // scale. For example, progress 50 gives 50/100*255 = 127.5 and progress 100
                    // gives 255.
                    paintFragment.opacity = ((float) progress / 100) * 255;
                    paintFragment.applyPaintSettings();
                }
                break;
            }
            // Size goes through setStrokeWidth, which writes the brush width or the eraser width
            // depending on the paint fragment's current mode.
            case R.id.sbSize:{
                if(listener != null){
                    ((PaintEditFragment) listener).setStrokeWidth(progress);
                }
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public interface BrushConfigListener {
    }
}
