/*
 * Lets the user turn a video into a square clip, preview it under an animated GIF effect, a frame
 * and stickers, and build the ffmpeg arguments that export all the layers together. processVideo
 * runs an ffmpeg pass that writes TempVideo.mp4: a blurred square background with the original
 * centred on it. When that pass succeeds, initPlayer loops the file in ExoPlayer while the current
 * effect's GIF plays above it. LoadEffectsTask fills the effect, emoticon and frame lists, and
 * results from the effect picker, the text editor and the video gallery come back through
 * onActivityResult. ExportVideoTask saves the sticker layer and the chosen frame as PNGs, picks a
 * filter graph from the layers that exist, and hands the argument string to MergeLaunchAction;
 * isPlaying, player and gifDrawable are shared state that startPlayback and onPause keep in step.
 */
package com.gallarex.photo.effect.video.animation.activity;

import Jni.FFmpegCmd;
import VideoHandle.OnEditorListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.gallarex.photo.effect.video.animation.sticker.StickerView;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import app.sticker.DeleteIconEvent;
import app.sticker.DrawableSticker;
import app.sticker.FlipIconEvent;
import app.sticker.StickerIcon;
import app.sticker.ZoomIconEvent;
import app.listener.AppDialogs;
import app.listener.EmptyStickerListener;
import app.listener.MergeLaunchAction;
import app.listener.StickerAddListener;
import app.listener.VideoFolderSelectListener;
import app.listener.VideoFrameListener;
import app.adapters.MediaAdapter;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;
import app.video.util.VideoConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import androidx.core.content.ContextCompat;

/**
 * Extends AppDialogs, whose showProgressDialog, showLoadingDialog, setProgressText and matching
 * hide methods are used around each long step below.
 */
public class EditVideoActivity extends AppDialogs {
    public Activity activity;
    public ImageView ivVidFrame;
    public StickerView stickerView;
    public RecyclerView rvEffect, rvFrames, rvEmo;
    public RelativeLayout flVideoComponents;
    public GifImageView gifView;
    public AppCompatImageView ivEffect, ivFrame, ivAddVid, ivEmoticon, ivText, ivMoreEffect;
    public ThemeTextView tvEffect, tvFrame, tvAddVid, tvEmoticon, tvText;
    public LinearLayout llEffectList, llEffect, llExportVideo;
    public GifDrawable gifDrawable;
    public SimpleExoPlayerView exoPlayer;
    public SimpleExoPlayer player;
    /**
     * Rebuilt by each initPlayer call to describe the clip that is currently playing.
     */
    public DataSpec mediaSource;
    /**
     * Stays empty until processVideo runs; ExportVideoTask uses it as ffmpeg input 0 and as the
     * source of the thumbnail and the duration.
     */
    public String tempVideoPath = "";

    /**
     * Static accessors read the current fields; LoadEffectsTask goes through them to reach
     * effectName and emoDrawables.
     */
    public static String getEffectName(EditVideoActivity editVideoActivity) {
        return editVideoActivity.effectName;
    }

    public static List getEmoDrawables(EditVideoActivity editVideoActivity) {
        return editVideoActivity.emoDrawables;
    }

    /**
     * Resets all five tab icons to their unselected drawables, then gives the tapped tab its
     * selected one. The view must be a ViewGroup whose child 0 is an ImageView and whose child 1
     * is a TextView, because both casts here and in setTextSelected depend on that.
     */
    public void selectTab(View view, @DrawableRes int resid) {
        ivEffect.setImageResource(R.drawable.ic_effect);
        ivFrame.setImageResource(R.drawable.ic_frame);
        ivAddVid.setImageResource(R.drawable.ic_add_photo);
        ivEmoticon.setImageResource(R.drawable.ic_sm_emoticon);
        ivText.setImageResource(R.drawable.ic_sm_text);

        ((ImageView) ((ViewGroup) view).getChildAt(0)).setImageResource(resid);
        setTextSelected(view);
    }

    public ImageView ivPlayVid;

    /**
     * Starts true; startPlayback sets it and onPause clears it, and the play/pause clicks read it
     * to decide which of the two to call.
     */
    public boolean isPlaying = true;
    /**
     * 0 means no frame. ExportVideoTask renders ivVidFrame only when this is above 0, and
     * frameDrawables keeps ic_none at index 0 to match.
     */
    public int selectedFrame = 0;

    /**
     * Builds a fresh SimpleExoPlayer for a local file, loops the file, attaches the player to
     * exoPlayer and restarts the GIF overlay. Any exception is printed and the method simply
     * returns.
     */
    public final void initPlayer(String uri) {
        try {
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(trackSelectionFactory);

            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
            DefaultLoadControl loadControl = new DefaultLoadControl();
            // A replaced clip's player is released, so only the new clip plays.
            if (player != null) {
                player.release();
            }
            player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
            // Reads from position 0, and a length of -1 asks for the whole file rather than a
            // fixed byte count.
            mediaSource = new DataSpec(Uri.parse(uri), 0, 0, -1, null, 0);
            final FileDataSource videoDataSourceFactory = new FileDataSource();

            try {
                // Opening the source here gives getUri() a value for the ExtractorMediaSource
                // below; if opening fails, the error is only printed.
                videoDataSourceFactory.open(mediaSource);
            } catch (FileDataSource.FileDataSourceException e2) {
                e2.printStackTrace();
            }

            // The factory returns this one FileDataSource instance on every call, so each load the
            // looping source makes reuses it.
            LoopingMediaSource videoSource = new LoopingMediaSource(new ExtractorMediaSource(videoDataSourceFactory.getUri(), new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    return videoDataSourceFactory;
                }
            }, new DefaultExtractorsFactory(), null, null));
            // Both flags reset the position and the state, so a replaced clip starts from its
            // beginning.
            player.prepare(videoSource, true, true);
            player.setPlayWhenReady(true);
            exoPlayer.setPlayer(player);
            // Repeat-all is set in addition to the LoopingMediaSource wrapper, so the clip keeps
            // looping either way.
            player.setRepeatMode(Player.REPEAT_MODE_ALL);
            // gifPath comes from applyEffect. The GIF is reloaded here so the overlay restarts
            // together with the new clip.
            gifView.setImageURI(Uri.fromFile(new File(gifPath)));
            gifDrawable = (GifDrawable) gifView.getDrawable();
            startPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the panels, shows the progress dialog and empties AppUtils.editImageDir, which also
     * removes PNGs saved by earlier exports. It then runs ffmpeg asynchronously and starts
     * playback only when the listener reports success.
     */
    public final void processVideo(String sourcePath) {
        showList(null);
        showProgressDialog(activity);
        File file = new File(AppUtils.editImageDir);
        // A missing directory is made with mkdir (one level only); an existing one is deleted
        // whole and rebuilt with mkdirs.
        if (!file.exists()) {
            file.mkdir();
        } else {
            try {
                FileUtils.deleteDirectory(file);
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            file.mkdirs();
        }
        File tempVideo = new File(file, "TempVideo.mp4");
        // After the reset the file only survives if deleteDirectory failed; removing it lets
        // ffmpeg write a fresh copy.
        if (tempVideo.exists()) {
            tempVideo.delete();
        }
        tempVideoPath = tempVideo.getAbsolutePath();
        // With H = VideoConfig.defaultVideoHeight, the background is the source stretched to H×H
        // and blurred (sigma 20), and the foreground keeps its aspect at height H; overlay places
        // it at x=(W-w)/2, y=0. With H=720, a 1080x1920 source becomes 405 wide and sits about 157
        // px from the left, while a 1920x1080 source becomes 1280 wide at x=-280, so its sides are
        // cut. The progress total is whole seconds × 1,000,000 microseconds, and "0:a?" keeps
        // audio only if it exists.
        FFmpegCmd.exec(new String[]{"ffmpeg", "-y", "-i", sourcePath, "-filter_complex", "[0:v]scale=" + VideoConfig.defaultVideoHeight + ":" + VideoConfig.defaultVideoHeight + ",setdar=1:1,gblur=sigma=20[bg];[0:v]scale=-1:" + VideoConfig.defaultVideoHeight + "[ov];[bg][ov]overlay=(W-w)/2:0[mix]", "-map", "[mix]", "-map", "0:a?", "-r", "25", "-preset", "ultrafast", tempVideoPath}, getVideoDurationSeconds(sourcePath) * 1000000, new OnEditorListener() {
            @Override
            public void onFailure() {
                // Failure only hides the dialog; the player and any clip loaded earlier are left
                // as they were.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                    }
                });
            }

            @Override
            public void onProgress(final float progress) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Converts the fraction to a percent and skips values outside 0..100; for
                        // example, 1.02 gives 102 and is ignored.
                        int i = (int) (progress * 100.0f);
                        if (i >= 0 && i <= 100) {
                            setProgressText(i);
                        }
                    }
                });
            }

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The player is built on the UI thread before the dialog closes, so the
                        // preview is ready when the dialog disappears.
                        initPlayer(tempVideoPath);
                        hideProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Initial effect that LoadEffectsTask applies on creation; a result from AllEffectActivity
     * (request 2) replaces it.
     */
    public String effectName = "artificii";
    /**
     * effectDir and gifPath are both derived in applyEffect, and gifPath stays null until that
     * method first runs.
     */
    public String effectDir = "", gifPath;
    public LinearLayout llFrames;

    /**
     * Read from resources in onCreate; setTextSelected needs it to be set before any tab is
     * tapped.
     */
    public int unselectedTextColor;

    /**
     * Dispatches clicks by view id. Ad-gated actions run inside the lambda given to
     * showInterstitialAd. Request codes 2, 37 and 5 are matched in onActivityResult.
     */
    public void onViewClicked(View view) {
        InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
        switch (view.getId()) {
            case R.id.flVideoComponents:
                if (isPlaying) {
                    // Calls this activity's own onPause override as a pause action, so
                    // super.onPause runs as well.
                    onPause();

                } else {
                    startPlayback();
                }
                return;

            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.ivMoreEffect:
                // Request code 2 brings back an effectName extra.
                interstitialAdManager.showInterstitialAd(activity, () -> startActivityForResult(new Intent(activity, AllEffectActivity.class), 2));
                return;

            case R.id.ivPlayVid:
                if (isPlaying) {
                    onPause();
                } else {
                    startPlayback();
                }

                return;

            case R.id.llAddVid:
                // Request code 37 brings back the newly chosen video path.
                interstitialAdManager.showInterstitialAd(this.activity, () -> {
                    this.selectTab(view, R.drawable.ic_add_photo_sel);
                    this.showList(null);
                    this.startActivityForResult(new Intent(this.activity, VideoGalleryActivity.class).putExtra("isFromEditVideo", true), 37);
                });
                return;

            case R.id.llEffect:
                // A tab only opens its panel when the panel is hidden; tapping the tab that is
                // already open does nothing, so it does not toggle.
                if (llEffectList.getVisibility() == View.GONE) {
                    selectTab(view, R.drawable.ic_effect_sel);
                    showList(llEffectList);
                }
                return;

            case R.id.llFrame:
                if (llFrames.getVisibility() == View.GONE) {
                    selectTab(view, R.drawable.ic_frame_sel);
                    showList(llFrames);
                }
                return;

            case R.id.llEmoticonsList:
                if (llEmo.getVisibility() == View.GONE) {
                    selectTab(view, R.drawable.ic_sm_emoticon_sel);
                    showList(llEmo);
                }
                return;

            case R.id.llText:
                // Request code 5 brings back the rendered text as a byte array.
                interstitialAdManager.showInterstitialAd(this.activity, () -> {
                    selectTab(view, R.drawable.ic_sm_text_sel);
                    showList(null);
                    startActivityForResult(new Intent(activity, AddTextActivity.class), 5);
                });
                return;


            case R.id.llExportVideo:
                // The button is disabled before the task starts, so a second tap cannot launch
                // another export.
                llExportVideo.setEnabled(false);
                onPause();
                new ExportVideoTask().execute();
                return;
        }

    }

    /**
     * Greys all five labels, then colours child 1 of the tapped tab with selection_color.
     */
    public void setTextSelected(View view) {
        tvEffect.setTextColor(unselectedTextColor);
        tvFrame.setTextColor(unselectedTextColor);
        tvAddVid.setTextColor(unselectedTextColor);
        tvEmoticon.setTextColor(unselectedTextColor);
        tvText.setTextColor(unselectedTextColor);

        ((TextView) ((ViewGroup) view).getChildAt(1)).setTextColor(getResources().getColor(R.color.selection_color));
    }

    /**
     * Hides all three panels and then shows the one passed in; passing null leaves every panel
     * hidden.
     */
    public void showList(View view) {
        llEffectList.setVisibility(View.GONE);
        llFrames.setVisibility(View.GONE);
        llEmo.setVisibility(View.GONE);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null checks allow this to run before initPlayer or applyEffect has created anything; the
     * GIF is started only if it is not already running.
     */
    public final void startPlayback() {
        ivPlayVid.setVisibility(View.GONE);
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.start();
        }
        if (player != null) {
            player.setPlayWhenReady(true);
        }
        isPlaying = true;

    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_edit_video);
        // Views must be bound before any field below is used, since every view field is assigned
        // by this call.
        ButterKnife.bind(this);
        activity = this;
        AppUtils.loadBannerAd(activity);
        ivPlayVid.setVisibility(View.GONE);
        unselectedTextColor = getResources().getColor(R.color.text_unselected_color);
        rvEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEmo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // processVideo and LoadEffectsTask both finish asynchronously, and the shown code does not
        // fix which one completes first.
        if (getIntent() != null && getIntent().hasExtra("videoPath")) {
            videoPath = getIntent().getStringExtra("videoPath");
            processVideo(videoPath);
        }
        // The true flag also loads the emoticon and frame assets. This is the only place in the
        // file that starts LoadEffectsTask(true), so those lists are filled once.
        new LoadEffectsTask(true).execute();
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_emoticon_close), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon zoomIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_emoticon_scale), 3);
        zoomIcon.iconEvent = new ZoomIconEvent();
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(this, R.drawable.ic_emoticon_flip), 1);
        flipIcon.iconEvent = new FlipIconEvent();
        // The three icons each get a drawable, an int argument and the event that runs when the
        // icon is touched.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new EmptyStickerListener(this));
    }

    /**
     * Used both as the lifecycle callback and as the pause action: it shows the play button, stops
     * the GIF and the player, and clears isPlaying.
     */
    @Override
    public void onPause() {
        super.onPause();

        ivPlayVid.setVisibility(View.VISIBLE);
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        isPlaying = false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Pauses the preview, records the effect's directory and GIF path, and restarts playback with
     * the new GIF only when addGif is true. With addGif false (the first load), the GIF is left
     * for initPlayer, which loads it from gifPath once the square clip is ready. For effect "x",
     * effectDir becomes AppUtils.effectDir/x.
     */
    public void applyEffect(boolean isLoading, String effect, boolean addGif) {
        if (isLoading) {
            showLoadingDialog(activity);
        }

        isPlaying = false;
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        if (gifDrawable != null) {
            // gifDrawable is cleared only when it was running; a stopped drawable stays referenced
            // until it is replaced.
            if (gifDrawable.isRunning()) {
                gifDrawable.stop();
                gifDrawable = null;
            }
        }
        effectName = effect;
        effectDir = AppUtils.effectDir + File.separator + effect;

        // The GIF path is built as <effects dir>/<effect>/<effect><AppUtils.fileSuffix>.
        gifPath = AppUtils.effectDir + File.separator + effect + File.separator + effect + AppUtils.fileSuffix;
        if (addGif) {
            gifView.setImageURI(Uri.fromFile(new File(gifPath)));
            gifDrawable = (GifDrawable) gifView.getDrawable();
            startPlayback();
        }

        if (isLoading) {
            hideLoadingDialog();
        }
    }

    public LinearLayout llEmo;

  @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 2) {
                effectName = data.getStringExtra("effectName");
                new LoadEffectsTask(false).execute();
            } else if (requestCode == 5) {
                Bitmap decodeByteArray = BitmapFactory.decodeByteArray(data.getByteArrayExtra("textBmp"), 0, data.getByteArrayExtra("textBmp").length);
                Drawable bitmapDrawable = new BitmapDrawable(getResources(), decodeByteArray);
                stickerView.addSticker(new DrawableSticker(bitmapDrawable));
            } else if (requestCode == 37 && data.hasExtra("videoPath")) {
                videoPath = data.getStringExtra("videoPath");
                if (videoPath != null && !videoPath.equals("videoPath")) {
                    processVideo(videoPath);
                }
            }
        }
    }

    public String videoPath = "";

    /**
     * The metadata gives milliseconds, and integer division returns whole seconds, so 12800 ms
     * becomes 12. Any failure, including missing metadata, returns 0.
     */
    public final long getVideoDurationSeconds(String path) {
        long durationMs = 0;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(path);
            durationMs = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            mediaMetadataRetriever.release();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return durationMs / 1000;
    }

    /**
     * One thumb.jpg path per entry in the effects directory; each LoadEffectsTask run clears and
     * refills it.
     */
    public List<File> effectFiles = new ArrayList<>();
    public MediaAdapter effectAdapter;
    /**
     * Filled only by the first LoadEffectsTask, with ic_none at index 0 and the asset frames after
     * it.
     */
    public List<Drawable> frameDrawables = new ArrayList<>();
    public MediaAdapter frameAdapter, emoAdapter;
    public List<Drawable> emoDrawables = new ArrayList<>();

    /**
     * onPreExecute runs on the UI thread: it shows the dialog, locks the stickers and makes sure
     * the output folder exists. doInBackground renders the overlays and assembles the ffmpeg
     * argument string. onPostExecute passes that string on, and no encoding happens inside this
     * task.
     */
    public class ExportVideoTask extends AsyncTask<Void, Void, Void> {
        public final EditVideoActivity activity = EditVideoActivity.this;
        public long duration = 0;
        public String outputPath = "", stickerPath = "", framePath = "";
        public StringBuilder ffmpegArgs = new StringBuilder();
        public Bitmap thumbnail;
        public byte[] thumbBytes = null;
        /**
         * The output folder, VideoConfig.videoFolderPath; it is set in onPreExecute, before
         * doInBackground uses it.
         */
        public File file;

        @Override
        public Void doInBackground(Void... param) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String videoFileName = "Video" + timeStamp + ".mp4";
            // Named by the timestamp down to the second and created empty; the -y flag later lets
            // ffmpeg overwrite it.
            File output = new File(file, videoFileName);
            if (!output.exists()) {
                try {
                    output.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                // A MINI_KIND frame of the temp clip is kept only as PNG bytes in thumbBytes, and
                // the bitmap itself is recycled at once.
                thumbnail = ThumbnailUtils.createVideoThumbnail(tempVideoPath, MediaStore.Images.Thumbnails.MINI_KIND);
                if (thumbnail != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    thumbBytes = stream.toByteArray();

                    if (thumbnail != null && !thumbnail.isRecycled()) {
                        thumbnail.recycle();
                        thumbnail = null;
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            outputPath = output.getAbsolutePath();
            // Whole seconds become the -t limit, so a 12.8 s clip is exported as 12 s.
            duration = getVideoDurationSeconds(tempVideoPath);
            // With no stickers, stickerPath stays "" and the sticker input and the branches that
            // use it are left out.
            if (stickerView != null && stickerView.getStickerCount() > 0) {
                stickerPath = saveBitmap(renderSquareBitmap(stickerView));
            }
            if (selectedFrame > 0) {

                framePath = saveBitmap(renderSquareBitmap(ivVidFrame));

            }
            // Only the last path segment is taken, which is the effect name as built in
            // applyEffect from AppUtils.effectDir.
            String effectFolderName = effectDir.substring(effectDir.lastIndexOf("/") + 1);
            // For effectDir D/x and subfolder f, the pattern is D/x/f/x_%03d.png, an image
            // sequence numbered with three digits such as x_001.png.
            String folderName = findSubfolderName(effectFolderName);
            String framePattern = effectDir + File.separator + folderName + File.separator + effectFolderName + "_%03d.png";


            ffmpegArgs = new StringBuilder();
            ffmpegArgs.append("-y -i ").append(tempVideoPath);
            if (!stickerPath.equals("")) {
                ffmpegArgs.append(" -i ").append(stickerPath);
            }
            // The effect input is added unless the folder name equals "aaaa", ignoring case. Its
            // frame rate is the text after "png_" in the subfolder name, so "png_24" gives -r 24.
            // A name without "png_" makes index 1 throw, which falls back to 30, and -loop 1
            // repeats the sequence.
            if (!effectFolderName.equalsIgnoreCase("aaaa")) {
                try {
                    ffmpegArgs.append(" -loop 1 -r " + folderName.split("png_")[1] + " -i " + framePattern);
                } catch (Exception e) {
                    ffmpegArgs.append(" -loop 1 -r 30 -i " + framePattern);
                }
            }
            if (selectedFrame > 0) {
                ffmpegArgs.append(" -i ").append(framePath);
            }
            // Inputs are numbered in the order appended: video 0, then sticker, effect and frame
            // for whichever exist. Each branch below refers to them as [1], [2] and [3] on that
            // basis. Every input is scaled to H×H with setsar=1, so each overlay at 0:0 lines up
            // exactly.
            ffmpegArgs.append(" -filter_complex [0]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1");

            // Seven branches cover the combinations of effect, sticker and frame, always layering
            // the sticker first, then the effect, then the frame. For example, with no sticker,
            // the effect is [1] and the frame is [2] (the branch starting with "!aaaa" and an
            // empty stickerPath). When all three are absent, no branch matches and the graph is
            // just the scaled video.
            if (!effectFolderName.equalsIgnoreCase("aaaa") && !stickerPath.equals("") && selectedFrame > 0) {
                ffmpegArgs.append("[svideo];");
                ffmpegArgs.append("[1]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[ssticker];[2]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[seffect];[3]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[sframe];");
                ffmpegArgs.append("[svideo][ssticker]overlay=0:0[joined];");
                ffmpegArgs.append("[joined][seffect]overlay=0:0[a1];");
                ffmpegArgs.append("[a1][sframe]overlay=0:0");
            } else if (effectFolderName.equalsIgnoreCase("aaaa") && !stickerPath.equals("") && selectedFrame > 0) {
                ffmpegArgs.append("[svideo];");
                ffmpegArgs.append("[1]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[ssticker];[2]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[sframe];");
                ffmpegArgs.append("[svideo][ssticker]overlay=0:0[joined];");
                ffmpegArgs.append("[joined][sframe]overlay=0:0");
            } else if (!effectFolderName.equalsIgnoreCase("aaaa") && !stickerPath.equals("") && selectedFrame == 0) {
                ffmpegArgs.append("[svideo];");
                ffmpegArgs.append("[1]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[ssticker];[2]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[seffect];");
                ffmpegArgs.append("[svideo][ssticker]overlay=0:0[joined];");
                ffmpegArgs.append("[joined][seffect]overlay=0:0");
            } else if (effectFolderName.equalsIgnoreCase("aaaa") && !stickerPath.equals("") && selectedFrame == 0) {
                ffmpegArgs.append("[svideo];");
                ffmpegArgs.append("[1]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[ssticker];");
                ffmpegArgs.append("[svideo][ssticker]overlay=0:0");
            } else if (effectFolderName.equalsIgnoreCase("aaaa") && stickerPath.equals("") && selectedFrame > 0) {
                ffmpegArgs.append("[svideo];");
                ffmpegArgs.append("[1]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[sframe];");
                ffmpegArgs.append("[svideo][sframe]overlay=0:0");
            } else if (!effectFolderName.equalsIgnoreCase("aaaa") && stickerPath.equals("") && selectedFrame > 0) {
                ffmpegArgs.append("[svideo];");
                ffmpegArgs.append("[1]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[seffect];[2]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[sframe];");
                ffmpegArgs.append("[svideo][seffect]overlay=0:0[joined];");
                ffmpegArgs.append("[joined][sframe]overlay=0:0");
            } else if (!effectFolderName.equalsIgnoreCase("aaaa") && stickerPath.equals("") && selectedFrame == 0) {
                ffmpegArgs.append("[svideo];");
                ffmpegArgs.append("[1]scale=").append(VideoConfig.defaultVideoHeight).append(":").append(VideoConfig.defaultVideoHeight).append(",setsar=1[seffect];");
                ffmpegArgs.append("[svideo][seffect]overlay=0:0");
            }
            // Output is encoded with libx264 in yuv420p and cut to the truncated duration.
            ffmpegArgs.append(" -c:v libx264 -t ").append(duration).append(" -preset ultrafast -pix_fmt yuv420p ").append(outputPath);
            return null;
        }


        @Override
        public void onPostExecute(Void ret) {
            super.onPostExecute(ret);
            hideLoadingDialog();
            InterstitialAdManager interstitialAdManager = new InterstitialAdManager();
            // The built arguments are handed to MergeLaunchAction together with this task, through
            // the ad manager.
            interstitialAdManager.showInterstitialAd(activity, new MergeLaunchAction(this, ffmpegArgs));
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(activity);
            // Locking the stickers stops edits while the sticker layer is being rendered.
            stickerView.setLocked(true);

            file = new File(VideoConfig.videoFolderPath);
            if (!file.exists())
                file.mkdir();
        }

        /**
         * Draws the view at its measured size, then center-crops it into a defaultVideoHeight
         * square. The view must already be measured with a non-zero size for createBitmap to
         * succeed. With a 1080x1350 view and size 720, scale is max(0.667, 0.533) = 0.667, giving
         * 720x900 at top -90, so 90 px are cut from the top and from the bottom.
         */
        public Bitmap renderSquareBitmap(View view) {
            // Create bitmap from the view
            Bitmap originBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(originBitmap);

            // Draw the view on the canvas
            view.draw(canvas);

            int size = VideoConfig.defaultVideoHeight;
            float originWidth = originBitmap.getWidth();
            float originHeight = originBitmap.getHeight();

            // Scale so the bitmap covers the whole square
            float scale = Math.max(size / originWidth, size / originHeight);
            float newWidth = originWidth * scale;
            float newHeight = scale * originHeight;

            // Center the scaled bitmap in the square
            float left = (size - newWidth) / 2f;
            float top = (size - newHeight) / 2f;

            // Create a RectF to hold the destination bounds
            RectF destRect = new RectF(left, top, newWidth + left, newHeight + top);

            // Create a new square bitmap
            Bitmap squareBitmap = Bitmap.createBitmap(size, size, originBitmap.getConfig());

            // Create a new canvas for the square bitmap
            Canvas square = new Canvas(squareBitmap);

            // Draw the origin bitmap onto the square bitmap
            square.drawBitmap(originBitmap, null, destRect, null);

            return squareBitmap;
        }


        /**
         * Files are named by the current time in milliseconds inside AppUtils.editImageDir. The
         * path is returned even if writing failed.
         */
        public String saveBitmap(Bitmap bmp) {
            if (!new File(AppUtils.editImageDir).exists())
                new File(AppUtils.editImageDir).mkdirs();
            String filename = AppUtils.editImageDir + File.separator + System.currentTimeMillis() + ".png";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(filename);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return filename;
        }
    }

    /**
     * checkEffect is true on the first load, which also reads the emoticon and frame assets and
     * builds their adapters. It is false on a reload after an effect is picked, and that path
     * reapplies the effect with its GIF.
     */
    public class LoadEffectsTask extends AsyncTask<Void, Void, Void> {
        public final EditVideoActivity activity = EditVideoActivity.this;
        public File effectDir;
        public String dir;
        public boolean checkEffect;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(activity);
            // Clearing first keeps a reload from appending a second copy of every thumbnail path.
            if (effectFiles != null && effectFiles.size() > 0) {
                effectFiles.clear();
            }
            effectDir = new File(AppUtils.effectDir);
            if (!effectDir.exists())
                effectDir.mkdirs();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Every entry in the effects directory becomes a thumb.jpg path, whether it is a
            // folder or a file; listFiles returns entries in no set order.
            File[] effects = effectDir.listFiles();
            if (effects != null && effects.length > 0) {
                for (int i = 0; i < effects.length; i++) {
                    String path = AppUtils.effectDir + File.separator + effects[i].getName() + File.separator + "thumb.jpg";
                    effectFiles.add(new File(path));
                }
            }

            if (checkEffect) {
                try {
                    dir = "emo";
                    //get asset images
                    String[] imgNames = getAssets().list(dir);
                    // Names are put in order by AppUtils.sortByNumberSuffix with "_" before
                    // loading, so list positions follow that order.
                    AppUtils.sortByNumberSuffix(imgNames, "_");
                    for (int j = 0; j < imgNames.length; j++) {
                        InputStream stream = getAssets().open(dir + File.separator + imgNames[j]);
                        Drawable d = Drawable.createFromStream(stream, null);
                        stream.close();
                        getEmoDrawables(EditVideoActivity.this).add(d);
                    }

                    dir = "frames";
                    imgNames = getAssets().list(dir);
                    AppUtils.sortByNumberSuffix(imgNames, "_");
                    // ic_none goes first, so asset frame k ends up at index k+1 and index 0 stands
                    // for no frame.
                    frameDrawables.add(getResources().getDrawable(R.drawable.ic_none));
                    for (int j = 0; j < imgNames.length; j++) {
                        InputStream stream = getAssets().open(dir + File.separator + imgNames[j]);
                        Drawable d = Drawable.createFromStream(stream, null);
                        stream.close();
                        frameDrawables.add(d);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The first load leaves the GIF to initPlayer; a reload starts the GIF right away.
            if (checkEffect) {

                applyEffect(true, getEffectName(EditVideoActivity.this), false);
            } else {
                applyEffect(true, getEffectName(EditVideoActivity.this), true);
            }
            // The existing adapter is reused after a reload, and only the first run creates it.
            if (effectAdapter != null) {
                effectAdapter.notifyDataSetChanged();
                effectAdapter.notifyItemInserted(effectFiles.size() - 1);

            } else {
                effectAdapter = new MediaAdapter(activity, "effect", effectFiles, new VideoFolderSelectListener(this));
                rvEffect.setAdapter(effectAdapter);
            }
            // Fires llEffect's click listener so that the effect tab is handled as if the user had
            // tapped it.
            llEffect.performClick();

            if (checkEffect) {


                emoAdapter = new MediaAdapter(activity, "emo", getEmoDrawables(EditVideoActivity.this), new StickerAddListener(this));
                rvEmo.setAdapter(emoAdapter);

                frameAdapter = new MediaAdapter(activity, "frames", frameDrawables, new VideoFrameListener(this));
                rvFrames.setAdapter(frameAdapter);
            }

            hideLoadingDialog();
        }

        public LoadEffectsTask(boolean checkEffect) {
            this.checkEffect = checkEffect;
        }
    }
}
