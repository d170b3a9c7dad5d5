package app.editor;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.gallarex.photo.effect.video.animation.editor.EditImageActivity;

/**
 * Base of the editor's tool panels: gives them the EditImageActivity that hosts them.
 */
public class BaseEditFragment extends Fragment {

    public EditImageActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any other host activity throws ClassCastException here. activity stays null until
        // onAttach.
        activity = (EditImageActivity) context;
    }

    public EditImageActivity getEditActivity() {
        return activity;
    }
}
