package app.video.util;

import android.content.DialogInterface;

/** A dialog listener that just dismisses the dialog. */
public final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only closes the dialog; the pressed button is not checked.
        dialog.dismiss();
    }
}
