package app.editor;

import android.view.View;

/**
 * Host callbacks of DraggableTouchListener: a view dropped on the delete anchor, and the start and
 * end of an edit gesture.
 */
public interface StickerEditHandler {

    void deleteView(View view);

    /**
     * Called at the start of an edit gesture, paired with onStopEdit at its end.
     */
    void onStartEdit();

    void onStopEdit();
}
