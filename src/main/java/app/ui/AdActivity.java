package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gallarex.photo.effect.video.animation.R;

import app.video.util.AppUtils;

/**
 * Base activity of the photo editor.
 */
public class AdActivity extends AppCompatActivity {

    /**
     * The app's loading dialog with a message, cancelable or not.
     */
    public static Dialog createProgressDialog(Context context, int resId, boolean cancelable) {
        Dialog dialog = AppUtils.createProgressDialog(context);
        // The layout built by AppUtils.createProgressDialog must contain tvProgress, or setText
        // throws a NullPointerException.
        TextView message = dialog.findViewById(R.id.tvProgress);
        message.setText(resId);
        message.setVisibility(View.VISIBLE);
        dialog.setCancelable(cancelable);
        return dialog;
    }
}
