/*
 * Builds and controls three modal dialogs, each kept in a field. They are a percentage progress
 * dialog, a loading dialog made by AppUtils, and a two-button premium prompt that reports which
 * button was pressed through DialogActionCallback. The show methods create the progress and
 * loading dialogs only on their first call and reuse them after that. Showing and hiding are
 * skipped while this activity is finishing. setProgressText depends on createProgressDialog having
 * run first, normally through showProgressDialog, because that call is where progressText gets its
 * view.
 */
package app.listener;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.gallarex.photo.effect.video.animation.R;

import app.video.util.AppUtils;

import java.io.File;
import lib.ads.common.base.setup.AdsInitializer;

/**
 * Because this extends AppCompatActivity, isFinishing() in the show and hide methods checks this
 * activity, not the Activity passed in as an argument.
 */
public class AppDialogs extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Null until the first showLoadingDialog call, then reused by every later show and hide.
     */
    public Dialog loadingDialog;

    /**
     * Bound by createProgressDialog. Until that runs, the field is null, so setProgressText has
     * nothing to write to.
     */
    public TextView progressText;

    /**
     * Created on the first showProgressDialog call and reused after that, so its progressText
     * binding stays valid.
     */
    public Dialog progressDialog;

    /**
     * Replaced on each showPremiumDialog call. The button handlers read this field rather than a
     * local, so they always act on the newest dialog.
     */
    public Dialog premiumDialog;

    /**
     * Gets the premium dialog's result. Both methods receive the premiumDialog field after it has
     * been dismissed if it was still showing.
     */
    public interface DialogActionCallback {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    /**
     * Each call inflates a new dialog and rebinds progressText to its tvProgress view, reset to
     * "0%". After that, setProgressText updates only the newest dialog.
     */
    public Dialog createProgressDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
        dialog.setContentView(inflate);
        this.progressText = inflate.findViewById(R.id.tvProgress);
        this.progressText.setText("0%");
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // The back key cannot close it, so only hideProgressDialog dismisses it.
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Returns the name of the first subdirectory under effectDir/str, in listFiles order, or "" if
     * there is none or the folder is missing. listFiles can return null for a non-directory, which
     * would throw here.
     */
    public String findSubfolderName(String str) {
        // For example, str "snow" gives effectDir + "/snow" on Android.
        String path = AppUtils.effectDir + File.separator + str;
        File file = new File(path);
        if (file.exists()) {
            File[] listFiles = file.listFiles();
            int length = listFiles.length;
            int i = 0;
            // Plain files are skipped. The first directory found ends the search.
            while (i < length) {
                File child = listFiles[i];
                if (child.isDirectory()) {
                    return child.getName();
                }
                i++;
            }
        }
        return "";
    }

    /**
     * No clamping is done: 45 is shown as "45%", and out-of-range values are shown exactly as
     * given.
     */
    public void setProgressText(int percent) {
        this.progressText.setText(percent + "%");
    }

    /**
     * Builds a new non-cancelable prompt on every call, shows it, fills in the title and message,
     * and wires the two buttons to dismiss it and then report cancel or confirm.
     */
    public void showPremiumDialog(Activity activity, String title, String message, final DialogActionCallback dialogActionCallback) {
        this.premiumDialog = new Dialog(activity);
        this.premiumDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.premiumDialog.setContentView(R.layout.dialog_premium);
        Window window = this.premiumDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Together with the next line, this stops back presses and outside touches from closing
        // it, so only the two buttons can.
        this.premiumDialog.setCancelable(false);
        this.premiumDialog.setCanceledOnTouchOutside(false);
        this.premiumDialog.getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnim;
        // The window attributes, including the enter and exit animation set just above, are copied
        // into new LayoutParams and applied back through setAttributes.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        window.setAttributes(layoutParams);
        double width = AdsInitializer.getScreenWidth();
        // Width comes from AdsInitializer.getScreenWidth(); for 1080 this gives 972 px.
        window.setLayout((int) (width * 0.9d), WindowManager.LayoutParams.WRAP_CONTENT);
        this.premiumDialog.show();
        TextView textView = this.premiumDialog.findViewById(R.id.tvTitle);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        // The "" + concatenation turns a null title into the text "null".
        textView.setText("" + title);
        ((TextView) this.premiumDialog.findViewById(R.id.tvMsg)).setText("" + message);
        Button btnWatch = this.premiumDialog.findViewById(R.id.btnWatch);
        Button btnCancel = this.premiumDialog.findViewById(R.id.btnCancel);
        AppUtils.hideNavigationBar(activity, this.premiumDialog);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses only if the dialog is still showing. The callback runs either way.
                if (AppDialogs.this.premiumDialog != null && AppDialogs.this.premiumDialog.isShowing()) {
                    AppDialogs.this.premiumDialog.dismiss();
                }
                DialogActionCallback callback = dialogActionCallback;
                // With a null callback, a click only dismisses the dialog.
                if (callback != null) {
                    callback.onCancel(AppDialogs.this.premiumDialog);
                }
            }
        });
        btnWatch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppDialogs.this.premiumDialog != null && AppDialogs.this.premiumDialog.isShowing()) {
                    AppDialogs.this.premiumDialog.dismiss();
                }
                DialogActionCallback callback = dialogActionCallback;
                if (callback != null) {
                    callback.onConfirm(AppDialogs.this.premiumDialog);
                }
            }
        });
    }

    /**
     * The AppUtils dialog is created on the first call only. Later calls reuse it even when they
     * pass a different activity.
     */
    public void showLoadingDialog(Activity activity) {
        if (this.loadingDialog == null) {
            this.loadingDialog = AppUtils.createProgressDialog(activity);
            this.loadingDialog.getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnim;
        }
        AppUtils.hideNavigationBar(activity, this.loadingDialog);
        if (!isFinishing()) {
            // The isShowing check keeps repeated calls from showing the dialog twice.
            if (this.loadingDialog != null && !this.loadingDialog.isShowing()) {
                this.loadingDialog.show();
            }
        }
    }

    public void hideLoadingDialog() {
        if (!isFinishing()) {
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    /**
     * The first call builds the dialog through createProgressDialog, which also binds
     * progressText. Later calls only reshow the same dialog.
     */
    public void showProgressDialog(Activity activity) {
        if (this.progressDialog == null) {
            this.progressDialog = createProgressDialog(activity);
            this.progressDialog.getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnim;
        }
        AppUtils.hideNavigationBar(activity, this.progressDialog);
        if (!isFinishing()) {
            if (this.progressDialog != null && !this.progressDialog.isShowing()) {
                this.progressDialog.show();
            }
        }
    }

    public void hideProgressDialog() {
        if (!isFinishing()) {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
        }
    }
}
