/*
 * Bottom sheet with a single size slider for the eraser. Each progress change is sent at once to
 * the listener, cast to PaintEditFragment, which stores it as a stroke width and pushes it to the
 * paint view.
 */
package app.editor.paint.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.gallarex.photo.effect.video.animation.R;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class EraserConfigFragment extends BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener{

    /**
     * Must be a PaintEditFragment. While it is null, the slider still moves but nothing is
     * applied.
     */
    public EraserConfigListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eraser_config,container,false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SeekBar sbSize = view.findViewById(R.id.sbSize);
        sbSize.setOnSeekBarChangeListener(this);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()){
            // setStrokeWidth writes the eraser width only while the paint fragment is in eraser
            // mode, which is the mode in which it opens this sheet.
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

    public interface EraserConfigListener {
    }
}
