/*
 * Plays a saved video in a loop and offers buttons to share it. onCreate reads the file path from
 * the savedVidPath extra and builds a FileProvider content Uri for sharing. When isFromSave is
 * true it shows a rate dialog, and it then starts playback with initPlayer. The player is released
 * in onPause and rebuilt in onResume, so the player field is null while the screen is paused. Each
 * share button in onViewClicked sends a targeted share when its package is installed; otherwise it
 * opens the store page, or the store's web page when nothing handles the market Uri.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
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

import androidx.core.content.FileProvider;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.gallarex.photo.effect.video.animation.R;

import app.listener.AppDialogs;
import app.video.util.AppUtils;

import java.io.File;
import lib.ads.common.base.setup.AdsInitializer;

public class ShareCreationActivity extends AppDialogs {

    /**
     * Set to this in onCreate. It serves as the context for the content Uri, the dialog and the
     * store page.
     */
    public Activity activity;
    /**
     * Stays empty unless savedVidPath was passed; initPlayer parses it as the Uri of the file to
     * play.
     */
    public String videoPath = "";
    /**
     * Content Uri from the FileProvider whose authority is the package name plus ".provider". It
     * stays null when no path was passed, and every share intent carries it as the stream.
     */
    public Uri videoUri = null;

    public SimpleExoPlayerView videoView;

    public DataSpec dataSpec;
    /**
     * Created in initPlayer; onPause releases it and sets it to null.
     */
    public SimpleExoPlayer player;
    public boolean isFromSave = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_creation);
        ButterKnife.bind(this);
        activity = this;
        AppUtils.hideNavigationBar(activity, null);

        if (getIntent() != null && getIntent().hasExtra("savedVidPath")) {
            videoPath = getIntent().getStringExtra("savedVidPath");
            // Other apps receive this content Uri in the share intents, not the raw file path.
            videoUri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", new File(videoPath));
        }

        if (getIntent() != null && getIntent().hasExtra("isFromSave")) {
            isFromSave = getIntent().getBooleanExtra("isFromSave", false);
            if(isFromSave){
                // The rate dialog appears only when isFromSave is true. Playback below starts
                // whether or not the dialog is shown.
                showRateDialog();
            }
        }

        initPlayer();
    }
    /**
     * Builds a SimpleExoPlayer over a file data source for videoPath and wraps that source so it
     * loops. It then attaches the player to videoView and starts playback. Any exception is
     * printed, so a failed setup leaves the screen without playback.
     */
    public final void initPlayer() {
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(new AdaptiveTrackSelection.Factory(bandwidthMeter));
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            // The arguments are the Uri, absolute position 0, position 0, length -1 (unbounded, so
            // the file is read to its end), no cache key and no flags.
            dataSpec = new DataSpec(Uri.parse(videoPath), 0L, 0L, -1L, null, 0);
            FileDataSource fileDataSource = new FileDataSource();
            try {
                // Opening the source here sets the Uri that getUri() later passes to
                // ExtractorMediaSource. An open failure is only printed.
                fileDataSource.open(dataSpec);
            } catch (FileDataSource.FileDataSourceException e) {
                e.printStackTrace();
            }
            // The factory returns the same FileDataSource that was already opened, not a new one
            // on each call.
            final DataSource.Factory mediaDataSourceFactory = new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return fileDataSource;
                }
            };

            ExtractorMediaSource mediaSource = new ExtractorMediaSource(fileDataSource.getUri(), mediaDataSourceFactory, new DefaultExtractorsFactory(), null, null);
            // A LoopingMediaSource built without a count repeats without end, and REPEAT_MODE_ALL
            // below also repeats.
            LoopingMediaSource loopingSource = new LoopingMediaSource(mediaSource);
            // Both flags are true, so the position and the player state are reset before the new
            // source plays.
            player.prepare(loopingSource, true, true);
            player.setPlayWhenReady(true);
            videoView.setPlayer(player);
            videoView.setVisibility(View.VISIBLE);
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // Releasing the player frees its resources while paused, and the null lets onResume
            // know to rebuild it.
            player.release();
            player = null;
        }
    }

    /**
     * Returns true when the package manager knows the given package name. NameNotFoundException is
     * printed and turned into false.
     */
    public final boolean isAppInstalled(String uri) {
        PackageManager pm = this.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_META_DATA);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * A SEND intent of type video/mp4 that carries videoUri as the stream, plus promo text ending
     * in this app's store page built from getPackageName().
     */
    public final Intent getShareIntent() {
        return new Intent("android.intent.action.SEND").setType("video/mp4").putExtra("android.intent.extra.STREAM", videoUri).putExtra("android.intent.extra.TEXT", "Make more lovable animated & effected with app link \n https://play.google.com/store/apps/details?id=" + getPackageName());
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.shareOnWp:
                try {
                    Intent intent;
                    // When the package is installed, the share intent is limited to it and wrapped
                    // in a chooser. When it is not, the market page opens and break skips the
                    // startActivity below; if nothing handles the market Uri, the web store page
                    // is opened instead.
                    if (isAppInstalled("com.whatsapp")) {
                        Intent tryShare = getShareIntent();
                        tryShare.setPackage("com.whatsapp");
                        intent = Intent.createChooser(tryShare, "Select");
                    } else {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.whatsapp")));
                            break;
                        } catch (ActivityNotFoundException e) {
                            intent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                        }
                    }
                    startActivity(intent);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                break;
            case R.id.shareOnFB:
                try {
                    Intent facebookIntent;
                    if (isAppInstalled("com.facebook.katana")) {
                        // This intent carries only the stream and the type, not the text from
                        // getShareIntent.
                        facebookIntent = Intent.createChooser(new Intent("android.intent.action.SEND").setPackage("com.facebook.katana").setType("video/mp4").putExtra("android.intent.extra.STREAM", videoUri), "Share Picture");
                    } else {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.facebook.katana")));
                            // return ends onViewClicked; it has the same effect as break here,
                            // because nothing follows the switch.
                            return;
                        } catch (ActivityNotFoundException e3) {
                            facebookIntent = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.facebook.katana"));
                        }
                    }
                    startActivity(facebookIntent);
                    return;
                } catch (Exception e22) {
                    e22.printStackTrace();
                    break;
                }
            case R.id.shareOnInsta:

                try {
                    Intent intentInstagram;
                    if (isAppInstalled("com.instagram.android")) {
                        Intent intent2 = getShareIntent();
                        intent2.setPackage("com.instagram.android");
                        // The target app is granted read access to the content Uri.
                        intent2.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intentInstagram = Intent.createChooser(intent2, "Share Picture");
                    } else {
                        try {
                            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.instagram.android")));
                            return;
                        } catch (Exception e4) {
                            e4.printStackTrace();
                            intentInstagram = new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.instagram.android"));
                        }
                    }
                    startActivity(intentInstagram);

                } catch (Exception e21) {
                    e21.printStackTrace();
                }
                break;
            case R.id.shareWithMore:
                try {
                    // Generic share to any app that accepts the intent, with the app name added as
                    // the subject.
                    startActivity(Intent.createChooser(getShareIntent().putExtra("android.intent.extra.SUBJECT", getResources().getString(R.string.app_name)), "Share Picture"));
                } catch (Exception e222) {
                    e222.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the player that onPause released. On the first resume after onCreate the player
        // is already set, so this is skipped unless initPlayer failed before assigning it.
        if (player == null)
            initPlayer();
    }

    /**
     * Shows a dialog built from dialog_exit_app that cannot be cancelled by back or by an outside
     * touch. Its exit button is hidden and its cancel button is relabelled, so Rate or Later is
     * the only way to close it.
     */
    public void showRateDialog() {
        final Dialog alert = new Dialog(activity);
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.dialog_exit_app);
        Window window = alert.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(window.getAttributes());
        window.setAttributes(layoutParams);
        // Width is 90% of the screen width. For example, a 1080 px screen gives (int) 972.0 = 972
        // px, with the height wrapping the content.
        window.setLayout((int) (AdsInitializer.getScreenWidth() * 0.9d), WindowManager.LayoutParams.WRAP_CONTENT);
        alert.show();
        TextView tvTitle = alert.findViewById(R.id.tvTitle);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        // Also passes the dialog, so the navigation bar is hidden for its window as well.
        AppUtils.hideNavigationBar(activity, alert);
        Button btnRate = alert.findViewById(R.id.btnRateUs);
        Button btnCancel = alert.findViewById(R.id.btnCancel);
        btnCancel.setText(getString(R.string.later));
        Button btnExit = alert.findViewById(R.id.btnExit);
        btnExit.setVisibility(View.GONE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert != null && alert.isShowing())
                    alert.dismiss();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert != null && alert.isShowing())
                    alert.dismiss();
            }
        });
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (alert != null && alert.isShowing())
                    alert.dismiss();
                // The dialog is dismissed before the store page opens.
                AppUtils.openAppStorePage(activity);
            }
        });
    }
}
