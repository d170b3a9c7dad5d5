/*
 * Home screen with four actions: start a new video, open saved creations, rate the app or share
 * it. Start and creations first pass AppUtils.checkStoragePermissions. If that check lets the
 * click through, the click goes to InterstitialAdManager.showInterstitialAd with a listener whose
 * onAdClosed opens the target screen. onRequestPermissionsResult opens the same screens directly
 * once every permission is granted, keyed by request code 17 or 33. permissionRequested is shared
 * between the result handler and the permission dialog, so one result raises at most one
 * explanation dialog. Back opens a custom exit dialog instead of leaving.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;

import app.listener.AppDialogs;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;
import lib.ads.common.base.setup.AdsInitializer;


public class StartActivity extends AppDialogs {
    /**
     * Set when a permission dialog is shown and cleared by either of its buttons, so several
     * denied permissions in one result don't stack dialogs.
     */
    public boolean permissionRequested = false;
    /**
     * Holds this activity itself and is assigned in onCreate. Until then it is null, so the
     * intents and dialogs that use it depend on onCreate having run.
     */
    public Activity activity;

    //处理权限请求的结果
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted, so nothing is decided and
        // no screen is opened.
        if (permissions.length == 0) {
            return;
        }
        //检查是否所有权限都已授予
        boolean allGranted = true;
        if (grantResults.length > 0) {
            for (int result : grantResults) {
                // An empty grantResults array leaves allGranted true.
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        //如果有权限被拒绝
        if (!allGranted) {
            //遍历请求的权限
            boolean permanentlyDenied = false;
            // Each denied permission is sorted. One that still shows a rationale raises the retry
            // dialog, while one with no rationale that is still not granted counts as permanently
            // denied. Example: WRITE is granted and READ is refused with don't-ask-again. Neither
            // shows a rationale, WRITE passes checkSelfPermission and READ fails it, so
            // permanentlyDenied becomes true.
            for (String permission : permissions) {
                //仍可再次向用户请求该权限
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    if (!permissionRequested) {
                        showPermissionDialog(true, requestCode);
                        permissionRequested = true;
                    }
                }
                else {
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        permanentlyDenied = true;
                    }
                }
            }
            // The settings dialog only appears if the retry dialog was not raised in this pass.
            // When some permissions can be retried and others are blocked, only the retry dialog
            // shows.
            if (permanentlyDenied && !permissionRequested) {
                showPermissionDialog(false, requestCode);
                permissionRequested = true;
            }
        } else if (requestCode != 17) {
            if (requestCode == 33) {
                startActivity(new Intent(activity, VideoCreationsActivity.class));
            }
        } else {
            startActivity(new Intent(activity, VideoOptionsActivity.class));
        }
    }

    public void onViewClicked(View view) {
        // A new manager is made on each click. Both ad-gated cases share the activity2 and
        // listener locals declared below.
        InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
        Activity activity2;
        InterstitialAdManager.OnAdClosedListener onAdClosedListener;
        switch (view.getId()) { 
            case R.id.btnCreation:
                // If the check returns false the click ends here, and the creations screen can
                // then only open through onRequestPermissionsResult with code 33.
                if (!AppUtils.checkStoragePermissions(activity, 33)) {
                    return;
                }
                activity2 = activity;
                //设置监听
                onAdClosedListener = new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        openVideoCreationsFrom(StartActivity.this);
                    }
                };
                interstitialAdManager.showInterstitialAd(activity2, onAdClosedListener);
                return;
            case R.id.btnRateUs:
                AppUtils.openAppStorePage(activity);
                return;
            case R.id.btnShareUs:
                Activity activity3 = activity;
                // Builds a plain-text SEND intent. Its subject is the app name and its text is the
                // share message followed by the store listing address built from this package
                // name. The intent is wrapped in a chooser so the user picks the target app.
                activity3.startActivity(Intent.createChooser(new Intent("android.intent.action.SEND")
                        .setType("text/plain")
                        .putExtra("android.intent.extra.SUBJECT", activity3.getString(R.string.app_name))
                        .putExtra("android.intent.extra.TEXT", activity3.getResources().getString(R.string.share_app_text) + "https://play.google.com/store/apps/details?id=" + activity3.getPackageName()), "Share app via"));
                return;
            case R.id.btnStart:
                // Same gate as btnCreation but with request code 17, which the result handler maps
                // to the video options screen.
                if (!AppUtils.checkStoragePermissions(activity, 17)) {
                    return;
                }
                activity2 = activity;
                onAdClosedListener = new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        openVideoOptionsFrom(StartActivity.this);
                    }
                };
                interstitialAdManager.showInterstitialAd(activity2, onAdClosedListener);
                return;
            default:
                return;
        }
    }

    public static void openVideoOptionsFrom(StartActivity startActivity) {
        startActivity.openVideoOptions();
    }

    public static void openVideoCreationsFrom(StartActivity startActivity) {
        startActivity.openVideoCreations();
    }

    /**
     * canRequestAgain decides what Ok does. True asks again for both storage permissions with the
     * same requestCode, so the answer comes back through onRequestPermissionsResult. False opens
     * this app's system settings page. Back and outside touches can't dismiss the dialog, so one
     * of its two buttons always clears permissionRequested.
     */
    public final void showPermissionDialog(final boolean canRequestAgain, final int requestCode) {
        new AlertDialog.Builder(this).setTitle("Permissions Required").setMessage("You need to allow permission to access photos from your phone storage.").setNegativeButton("Ok", new DialogInterface.OnClickListener() {
            //当用户点击对话框上的按钮时要执行的方法
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                //点击Ok关闭Dialog
                dialogInterface.dismiss();
                permissionRequested = false;
                if (canRequestAgain) {
                    //再次请求WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限
                    ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"}, requestCode);
                    return;
                }
                //否则，打开应用程序的设置页面，让用户手动授予权限
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", getPackageName(), null));
                // NEW_TASK starts the settings page in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).setPositiveButton("Cancel", new DialogInterface.OnClickListener() {
            //当用户点击对话框上的按钮时要执行的方法
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                //点击Cancel，重置请求标志
                permissionRequested = false;
            }
        }).setCancelable(false).create().show();
    }

    public final void openVideoCreations() {
        startActivity(new Intent(this.activity, VideoCreationsActivity.class));
    }

    public final void openVideoOptions() {
        startActivity(new Intent(this.activity, VideoOptionsActivity.class));
    }

    public void showExitDialog() {
        // Builds an untitled exit dialog that only its buttons can close. Cancel just dismisses
        // it, Exit dismisses it and calls finishAffinity, and Rate Us dismisses it and opens the
        // store page.
        final Dialog dialog = new Dialog(this.activity);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_exit_app);
        Window window = dialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogEnterExitAnim;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        window.setAttributes(layoutParams);
        // This second setLayout replaces the full width set earlier with a width based on AdsInitializer.getScreenWidth().
        window.setLayout((int) (AdsInitializer.getScreenWidth() * 0.9d), WindowManager.LayoutParams.WRAP_CONTENT);
        // With a reported screen width of 1080, the dialog shown here is (int)(1080 * 0.9) = 972
        // pixels wide.
        dialog.show();
        TextView textView = dialog.findViewById(R.id.tvTitle);
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        Button btnExit = dialog.findViewById(R.id.btnExit);
        Button btnRateUs = dialog.findViewById(R.id.btnRateUs);
        AppUtils.hideNavigationBar(this.activity, dialog);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // finishAffinity also finishes the activities below this one in the task that
                // share its affinity, so the app closes rather than just this screen.
                finishAffinity();
            }
        });
        btnRateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                AppUtils.openAppStorePage(activity);
            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_start);
        // Binding must follow setContentView so that the buttons can be found. activity is
        // assigned right after, before any click or permission result can read it.
        ButterKnife.bind(this);
        this.activity = this;
        AppUtils.loadBannerAd(this.activity);
    }
}
