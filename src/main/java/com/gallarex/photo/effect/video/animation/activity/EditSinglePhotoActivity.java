/*
 * Turns one cropped photo into a short looping video. The photo sits under an animated GIF effect,
 * with movable stickers, an optional frame and music. LoadEffectsTask scans the effect folders
 * and, on its first run, also sets up the default music and loads the emoticon and frame assets;
 * its onPostExecute calls selectEffect, which derives projectDir and videoPath from effectName and
 * starts the GIF. The GIF and music play together, and pausePreview, resumePreview and
 * isPreviewPlaying keep them in step. VideoExportTask snapshots the composed views to PNG files
 * and builds an ffmpeg command from them, the effect frame sequence and the music. It then passes
 * itself to PreviewLaunchAction once an interstitial ad is shown.
 */
package com.gallarex.photo.effect.video.animation.activity;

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
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;

import app.listener.AppDialogs;
import app.listener.EffectItemListener;
import app.listener.EmoticonItemListener;
import app.listener.FrameItemListener;
import app.listener.PreviewLaunchAction;
import app.listener.StickerEventListener;
import app.adapters.MediaAdapter;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;
import app.video.util.VideoConfig;

import app.sticker.DeleteIconEvent;
import app.sticker.DrawableSticker;
import app.sticker.FlipIconEvent;
import app.sticker.StickerIcon;
import app.sticker.ZoomIconEvent;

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

/**
 * showLoadingDialog and hideLoadingDialog are called here without a qualifier, so they are
 * inherited through the AppDialogs superclass.
 */
public class EditSinglePhotoActivity extends AppDialogs {
    // VIEWS
    @BindView(R.id.flMain)
    public FrameLayout flMain;
    @BindView(R.id.gifView)
    public GifImageView gifView;
    @BindView(R.id.ivPlayVid)
    public ImageView ivPlayVid;
    @BindView(R.id.rvEffect)
    public RecyclerView rvEffect;
    @BindView(R.id.stickerView)
    public StickerView stickerView;
    @BindView(R.id.rvEmo)
    public RecyclerView rvEmo;
    @BindView(R.id.flVidComponents)
    public RelativeLayout flVidComponents;
    @BindView(R.id.llEffect)
    public LinearLayout llEffect;
    @BindView(R.id.llEffectList)
    public LinearLayout llEffectList;
    @BindView(R.id.llFrames)
    public LinearLayout llFrames;
    @BindView(R.id.llMoreOptions)
    public LinearLayout llMoreOptions;
    @BindView(R.id.ivSelPhoto)
    public ImageView ivSelPhoto;
    @BindView(R.id.rvFrames)
    public RecyclerView rvFrames;
    @BindView(R.id.ivEffect)
    public ImageView ivEffect;
    @BindView(R.id.ivMusic)
    public ImageView ivMusic;
    @BindView(R.id.ivFrame)
    public ImageView ivFrame;
    @BindView(R.id.ivAddPhoto)
    public ImageView ivAddPhoto;
    @BindView(R.id.ivMore)
    public ImageView ivMore;
    @BindView(R.id.tvEffect)
    public TextView tvEffect;
    @BindView(R.id.tvMusic)
    public TextView tvMusic;
    @BindView(R.id.tvFrame)
    public TextView tvFrame;
    @BindView(R.id.tvAddPhoto)
    public TextView tvAddPhoto;
    @BindView(R.id.tvMore)
    public TextView tvMore;
    @BindView(R.id.ivVidFrame)
    public ImageView ivVidFrame;
    @BindView(R.id.ivEmoticon)
    public ImageView ivEmoticon;
    @BindView(R.id.tvEmoticon)
    public TextView tvEmoticon;
    @BindView(R.id.ivText)
    public ImageView ivText;
    @BindView(R.id.tvText)
    public TextView tvText;
    @BindView(R.id.llTransition)
    public LinearLayout llTransition;
    @BindView(R.id.rvTransition)
    public RecyclerView rvTransition;
    @BindView(R.id.llExportVideo)
    public LinearLayout llExportVideo;

    // VARIABLES
    public Activity activity;
    /**
     * Taken from gifView each time selectEffect runs. It stays null until the first effect loads,
     * so every use of it is null-checked.
     */
    public GifDrawable gifDrawable;
    /**
     * Replaced by prepareMusic or initMusic and set to loop. onDestroy releases it.
     */
    public MediaPlayer musicPlayer;
    public MediaAdapter effectAdapter, frameAdapter, emoticonAdapter;
    /**
     * The name of the effect folder under AppUtils.effectDir that plays first. A result with
     * request code 306 replaces it before the effect list reloads.
     */
    public String effectName = "artificii";
    /**
     * Both are derived in selectEffect. For an effect named e1, projectDir is effectDir/e1 and
     * videoPath is effectDir/e1/e1 plus AppUtils.fileSuffix.
     */
    public String videoPath, projectDir = "";
    public Uri croppedPhotoUri = null;
    /**
     * frameIndex is read by the export: 0 means no frame overlay, and any value above 0 adds the
     * captured ivVidFrame as an extra ffmpeg input.
     */
    public int textUnselectedColor, frameIndex = 0;
    /**
     * True while the GIF and music are meant to run. The two video-area taps use it to decide
     * whether to pause or resume.
     */
    public boolean isPreviewPlaying = true;
    /**
     * An empty value means the user has picked no music, so the bundled raw track is used for both
     * the preview and the export.
     */
    public String musicPath = "";
    /**
     * Holds the thumb.jpg path for each effect folder. It is rebuilt on every LoadEffectsTask run,
     * and effectAdapter shares the same list instance.
     */
    public List<File> effectFiles = new ArrayList<>();
    /**
     * Index 0 is the ic_none drawable and the asset frames follow it, so a list position maps
     * directly onto frameIndex.
     */
    public List<Drawable> frameDrawables = new ArrayList<>();
    public List<Drawable> emoticonDrawables = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_single_photo);
        // Binding must come after setContentView and before any bound field is read, or the view
        // fields are still null.
        ButterKnife.bind(this);
        activity = this;

        AppUtils.loadBannerAd(activity);

        // Read once here. setTextSelected and setMoreTextSelected use it to reset every tab label.
        textUnselectedColor = getResources().getColor(R.color.text_unselected_color);

        llTransition.setVisibility(View.GONE);
        // The preview starts out playing, so the play button is hidden. pausePreview shows it and
        // resumeMusic hides it again.
        ivPlayVid.setVisibility(View.GONE);

        // The extra carries the cropped photo's URI as a string. Without it, ivSelPhoto keeps
        // whatever the layout gives it.
        if (getIntent() != null && getIntent().hasExtra("croppedPhoto")) {
            croppedPhotoUri = Uri.parse(getIntent().getStringExtra("croppedPhoto"));
            if (croppedPhotoUri != null) {
                ivSelPhoto.setImageURI(croppedPhotoUri);
            }
        }

        rvEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEmo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Passing true makes this first run also set up the default music and load the emoticon
        // and frame assets. The later run for request code 306 passes false and rebuilds only the
        // effect list.
        new LoadEffectsTask(true).execute();

        // Each StickerIcon is built from a drawable and an int, and is given the event that runs
        // when that icon is touched on a selected sticker.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(EditSinglePhotoActivity.this, R.drawable.ic_emoticon_close), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon rotateIcon = new StickerIcon(ContextCompat.getDrawable(EditSinglePhotoActivity.this, R.drawable.ic_emoticon_scale), 3);
        rotateIcon.iconEvent = new ZoomIconEvent();
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(EditSinglePhotoActivity.this, R.drawable.ic_emoticon_flip), 1);
        flipIcon.iconEvent = new FlipIconEvent();

        stickerView.setIcons(Arrays.asList(deleteIcon, rotateIcon, flipIcon));

        stickerView.setBackgroundColor(Color.TRANSPARENT);
        // Unlocked so stickers can be moved while editing. VideoExportTask locks it before
        // capturing.
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        // The listener receives this activity to react to sticker operations.
        stickerView.setOnStickerOperationListener(new StickerEventListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // MediaPlayer calls throw IllegalStateException when the player is in the wrong state. Any
        // exception is only printed, so the rest of the teardown still finishes.
        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            if (musicPlayer != null) {
                musicPlayer.reset();
                musicPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing resumes the preview when the activity returns, so the user sees the play button
        // and taps to continue.
        pausePreview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Each request code matches a startActivityForResult call in this class: 2 MusicActivity,
        // 18 AddTextActivity, 306 AllEffectActivity, 290 PhotoGalleryActivity. Cancelled results
        // and results without data change nothing.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 2) {
                musicPath = data.getStringExtra("selMusic");
                // The old player is released and rebuilt from the new path, and resumePreview then
                // starts both the GIF and the new track.
                prepareMusic();
                resumePreview();
            } else if (requestCode == 18) {
                // The text arrives as encoded bitmap bytes. They are decoded and added as a new
                // drawable sticker over the photo.
                byte[] byteArray = data.getByteArrayExtra("textBmp");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                Drawable drawable1 = new BitmapDrawable(getResources(), bmp);
                stickerView.addSticker(new DrawableSticker(drawable1));
            } else if (requestCode == 306) {
                effectName = data.getStringExtra("effectName");
                // Rescans the effect folders, and onPostExecute selects the new effectName. Assets
                // and music are left alone because includeAssets is false.
                new LoadEffectsTask(false).execute();
            } else if (requestCode == 290) {
                if (data.hasExtra("croppedPhoto")) {
                    croppedPhotoUri = Uri.parse(data.getStringExtra("croppedPhoto"));
                    // ImageView skips setImageURI when the URI equals the one it already shows.
                    // Clearing it first forces the new crop to be read even if it was saved under
                    // the same URI.
                    ivSelPhoto.setImageURI(null);
                    ivSelPhoto.invalidate();
                    ivSelPhoto.setImageURI(croppedPhotoUri);
                }
            }
        }
    }

    @OnClick({R.id.llEffect, R.id.llMusic, R.id.llFrame, R.id.llAddPhoto, R.id.llMore, R.id.llEmoticonsList,
            R.id.flVidComponents, R.id.ivPlayVid, R.id.llExportVideo, R.id.llText, R.id.ivMoreEffect, R.id.ivBack})
    public void onViewClicked(View view) {
        // A new manager is made on each click. The tabs that show an ad do their real work in
        // onAdClosed, after the ad is dismissed.
        InterstitialAdManager adManager = new InterstitialAdManager();

        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            // A tap while playing pauses and returns. A tap while paused breaks out of the switch
            // to resumePreview.
            case R.id.flVidComponents: {
                if (isPreviewPlaying) {
                    pausePreview();
                    return;
                }
                break;
            }
            case R.id.ivPlayVid: {
                if (isPreviewPlaying) {
                    pausePreview();
                    return;
                }
                break;
            }
            case R.id.ivMoreEffect: {
                adManager.showInterstitialAd(activity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        startActivityForResult(new Intent(activity, AllEffectActivity.class), 306);
                    }
                });
                return;
            }
            case R.id.llEffect: {
                // The tab acts only when its list is hidden, so tapping an open tab does not close
                // it.
                if (llEffectList.getVisibility() == View.GONE) {
                    selectBottomTab(view, R.drawable.ic_effect_sel);
                    showList(llEffectList);
                }
                return;
            }

            case R.id.llAddPhoto: {
                // Highlighting the tab, hiding the lists and opening the gallery all wait for the
                // ad to close. The picked photo returns under request code 290.
                adManager.showInterstitialAd(activity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        selectBottomTab(view, R.drawable.ic_add_photo_sel);
                        showList(null);
                        startActivityForResult(new Intent(activity, PhotoGalleryActivity.class).putExtra("isPickSingle", true).putExtra("isFromEditVideo", true), 290);
                    }
                });
                return;
            }
            case R.id.llFrame: {
                if (llFrames.getVisibility() == View.GONE) {
                    selectBottomTab(view, R.drawable.ic_frame_sel);
                    showList(llFrames);
                }
                return;
            }
            case R.id.llMore: {
                if (llMoreOptions.getVisibility() == View.GONE) {
                    selectBottomTab(view, R.drawable.ic_more_options_sel);
                    showList(llMoreOptions);
                }
                return;
            }
            case R.id.llEmoticonsList: {
                // Shows the emoticon row inside the More panel without an ad.
                selectMoreTab(view, R.drawable.ic_sm_emoticon_sel);
                rvEmo.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.llText: {
                adManager.showInterstitialAd(activity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        selectMoreTab(view, R.drawable.ic_sm_text_sel);
                        // INVISIBLE keeps the row's layout space, so the panel does not change
                        // size while the text editor is open.
                        rvEmo.setVisibility(View.INVISIBLE);
                        startActivityForResult(new Intent(activity, AddTextActivity.class), 18);
                    }
                });
                return;
            }
            case R.id.llExportVideo: {
                // Disabled so a second tap cannot start a parallel export. The preview is paused
                // first so the snapshot is taken while it is still.
                llExportVideo.setEnabled(false);
                pausePreview();

                new VideoExportTask().execute();
                return;
            }
            case R.id.llMusic: {
                adManager.showInterstitialAd(activity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        selectBottomTab(view, R.drawable.ic_music_sel);
                        showList(null);
                        startActivityForResult(new Intent(activity, MusicActivity.class), 2);
                    }
                });
                return;
            }
            default:
                return;
        }
        // Reached only from flVidComponents or ivPlayVid while the preview is paused.
        resumePreview();
    }

    /**
     * Works before anything is loaded, because both players are null-checked. It always shows the
     * play button and clears isPreviewPlaying.
     */
    public final void pausePreview() {
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
        }
        ivPlayVid.setVisibility(View.VISIBLE);
        if (musicPlayer != null && musicPlayer.isPlaying()) {
            musicPlayer.pause();
        }
        isPreviewPlaying = false;
    }

    public final void resumePreview() {
        // Restarts the GIF only if it is stopped. resumeMusic then hides the play button and
        // restarts the music.
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.start();
        }
        resumeMusic();
        isPreviewPlaying = true;
    }

    /**
     * The tapped view must be a ViewGroup whose child 0 is an ImageView and child 1 a TextView, or
     * the casts throw ClassCastException. Both More icons are reset first so only the tapped one
     * is highlighted.
     */
    public void selectMoreTab(View view, int drawableId) {
        ivEmoticon.setImageResource(R.drawable.ic_sm_emoticon);
        ivText.setImageResource(R.drawable.ic_sm_text);
        ((ImageView) ((ViewGroup) view).getChildAt(0)).setImageResource(drawableId);
        setMoreTextSelected(view);
    }

    /**
     * Uses the same child layout rule as selectMoreTab. All five bottom icons go back to their
     * plain drawables before the tapped tab gets its selected drawable.
     */
    public void selectBottomTab(View view, int drawableId) {
        // Set image resource icons
        ivEffect.setImageResource(R.drawable.ic_effect);
        ivMusic.setImageResource(R.drawable.ic_music);
        ivFrame.setImageResource(R.drawable.ic_frame);
        ivAddPhoto.setImageResource(R.drawable.ic_add_photo);
        ivMore.setImageResource(R.drawable.ic_more_options);

        ((ImageView) ((ViewGroup) view).getChildAt(0)).setImageResource(drawableId);
        // Set corresponding text and image
        setTextSelected(view);
    }

    /**
     * Stops and drops a running GIF, derives projectDir and videoPath from the new name, loads
     * that file into gifView and keeps its drawable. The cast needs videoPath to decode as a GIF.
     * isPreviewPlaying is set before resumeMusic hides the play button.
     */
    public void selectEffect(boolean showLoading, String newEffectName, boolean initMusic) {
        if (showLoading) {
            showLoadingDialog(activity);
        }
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
            gifDrawable = null;
        }
        effectName = newEffectName;
        projectDir = AppUtils.effectDir + File.separator + effectName;
        videoPath = AppUtils.effectDir + File.separator + effectName + File.separator + effectName + AppUtils.fileSuffix;
        gifView.setImageURI(Uri.fromFile(new File(videoPath)));
        gifDrawable = (GifDrawable) gifView.getDrawable();
        isPreviewPlaying = true;
        // With initMusic false the current player is kept and only resumed, so switching effects
        // does not restart the track.
        if (initMusic) {
            prepareMusic();
        }
        resumeMusic();
        if (showLoading) {
            hideLoadingDialog();
        }
    }

    /**
     * All five labels are reset, then the tapped tab's child 1 gets the selection color.
     */
    public void setTextSelected(View view) {
        tvEffect.setTextColor(textUnselectedColor);
        tvMusic.setTextColor(textUnselectedColor);
        tvFrame.setTextColor(textUnselectedColor);
        tvAddPhoto.setTextColor(textUnselectedColor);
        tvMore.setTextColor(textUnselectedColor);
        ((TextView) ((ViewGroup) view).getChildAt(1)).setTextColor(getResources().getColor(R.color.selection_color));
    }

    public void setMoreTextSelected(View view) {
        tvEmoticon.setTextColor(textUnselectedColor);
        tvText.setTextColor(textUnselectedColor);
        ((TextView) ((ViewGroup) view).getChildAt(1)).setTextColor(getResources().getColor(R.color.selection_color));
    }

    /**
     * Hides every panel, then shows v. Passing null leaves them all hidden, which the music and
     * add-photo tabs use before they open another screen.
     */
    public void showList(View v) {
        rvTransition.setVisibility(View.GONE);
        llEffectList.setVisibility(View.GONE);
        llFrames.setVisibility(View.GONE);
        llMoreOptions.setVisibility(View.GONE);
        llMoreOptions.setVisibility(View.GONE);
        rvEmo.setVisibility(View.INVISIBLE);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    public final void resumeMusic() {
        // The play button is hidden even when no player exists yet, because selectEffect calls
        // this before any music may be ready.
        ivPlayVid.setVisibility(View.GONE);
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
    }

    /**
     * The old player is stopped, reset and released before it is replaced. The music file is used
     * if it exists, else the bundled raw track, so musicPlayer is set on every path through this
     * method.
     */
    public final void prepareMusic() {
        try {
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            if (musicPlayer != null) {
                musicPlayer.reset();
                musicPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (new File(musicPath).exists()) {
            musicPlayer = MediaPlayer.create(activity, Uri.parse(musicPath));
        } else {
            musicPlayer = MediaPlayer.create(activity, R.raw.default_music);
        }
        // Looping keeps the music going for as long as the GIF repeats in the preview.
        musicPlayer.setLooping(true);
    }

    // Uses the saved default music file when present, else the bundled one
    public final void initMusic() {
        // Runs on the LoadEffectsTask background thread when includeAssets is true, and creates
        // the music folder if it is missing.
        File musicFolder = new File(AppUtils.musicDir);
        if (!musicFolder.exists()) {
            musicFolder.mkdirs();
        }
        File defaultMusic = new File(AppUtils.musicDir, "default_music.mp3");
        MediaPlayer player;
        if (defaultMusic.exists()) {
            // musicPath is set only when the saved file exists. Otherwise it stays empty, and the
            // export copies the raw track to a file instead.
            musicPath = defaultMusic.getAbsolutePath();
            player = MediaPlayer.create(activity, Uri.parse(musicPath));
        } else {
            player = MediaPlayer.create(activity, R.raw.default_music);
        }
        musicPlayer = player;
        musicPlayer.setLooping(true);
    }

    /**
     * Loads the effect list. onPreExecute runs on the UI thread and shows the loading dialog.
     * doInBackground fills the lists, and onPostExecute selects the effect and attaches the
     * adapters, whose item listeners hold this task.
     */
    public class LoadEffectsTask extends AsyncTask<Void, Void, Void> {
        public final EditSinglePhotoActivity activity = EditSinglePhotoActivity.this;
        public File folder;
        /**
         * onCreate passes true and the result for request code 306 passes false. Emoticons, frames
         * and music are loaded only when it is true.
         */
        public boolean includeAssets = false;
        public String assetFolder;

        public LoadEffectsTask(boolean includeAssets_) {
            includeAssets = includeAssets_;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(activity);
            showList(null);
            // Clearing stops a rescan from duplicating entries. Because effectAdapter shares this
            // list, notifyDataSetChanged later shows the new contents.
            if (effectFiles != null && effectFiles.size() > 0) {
                effectFiles.clear();
            }

            folder = new File(AppUtils.effectDir);

            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                if (includeAssets) {
                    initMusic();
                }

                // listFiles returns null if the folder cannot be read, and its order is not
                // defined. Each entry gets a thumb.jpg path whether or not that file exists.
                File[] files_ = folder.listFiles();

                if (files_ != null && files_.length > 0) {

                    for (int i = 0; i < files_.length; i++) {
                        String thumbnailName = files_[i].getName();
                        // For a folder named e1 this gives effectDir/e1/thumb.jpg. onPostExecute
                        // rebuilds the same path from projectDir to find the selected row.
                        String thumbnailPath = AppUtils.effectDir
                                + File.separator
                                + thumbnailName
                                + File.separator
                                + "thumb.jpg";

                        effectFiles.add(new File(thumbnailPath));
                    }
                }
                // single photo stickers
                if (includeAssets) {
                    assetFolder = "emo";
                    String[] files = getAssets().list(assetFolder);
                    // The names are sorted with AppUtils.sortByNumberSuffix using "_" before
                    // loading, so the list order does not depend on the asset listing.
                    AppUtils.sortByNumberSuffix(files, "_");

                    for (int i = 0; i < files.length; i++) {
                        InputStream stream = getAssets().open(assetFolder + File.separator + files[i]);
                        Drawable drawable = Drawable.createFromStream(stream, null);
                        stream.close();
                        emoticonDrawables.add(drawable);
                    }
                    assetFolder = "frames";
                    files = getAssets().list(assetFolder);
                    AppUtils.sortByNumberSuffix(files, "_");
                    // ic_none goes first, so frame position 0 means no frame, matching the
                    // frameIndex > 0 checks in the export.
                    frameDrawables.add(getResources().getDrawable(R.drawable.ic_none));
                    for (int i = 0; i < files.length; i++) {
                        InputStream stream = getAssets().open(assetFolder + File.separator + files[i]);
                        Drawable drawable = Drawable.createFromStream(stream, null);
                        stream.close();
                        frameDrawables.add(drawable);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Passing true shows the loading dialog again around the effect switch. effectName is
            // the default on the first run, or the value from request code 306.
            selectEffect(true, effectName, false);

            if (effectAdapter != null) {
                effectAdapter.notifyDataSetChanged();
            } else {
                effectAdapter = new MediaAdapter(activity, "effect", effectFiles, new EffectItemListener(LoadEffectsTask.this));
                rvEffect.setAdapter(effectAdapter);
            }
            // The row of the effect that plays is marked as selected.
            effectAdapter.setSelectedPosition(effectFiles.indexOf(new File(projectDir, "thumb.jpg")));

            // Runs the llEffect click case. Since onPreExecute hid every list, the check passes
            // and the effect list opens with its tab highlighted.
            llEffect.performClick();

            // The emoticon and frame adapters are created only on the asset-loading run. Later
            // runs keep the existing ones.
            if (includeAssets) {
                emoticonAdapter = new MediaAdapter(activity, "emo", emoticonDrawables, new EmoticonItemListener(LoadEffectsTask.this));
                rvEmo.setAdapter(emoticonAdapter);

                frameAdapter = new MediaAdapter(activity, "frames", frameDrawables, new FrameItemListener(LoadEffectsTask.this));
                rvFrames.setAdapter(frameAdapter);
            }
            hideLoadingDialog();
        }
    }

    /**
     * Builds the export. onPreExecute locks the stickers and ensures the output folder exists.
     * doInBackground captures the views, resolves the audio and duration and assembles
     * ffmpegCommand. onPostExecute passes the task on after an ad.
     */
    public class VideoExportTask extends AsyncTask<Void, Void, Void> {
        public final EditSinglePhotoActivity activity = EditSinglePhotoActivity.this;
        public File outputFile;
        public StringBuilder ffmpegCommand = new StringBuilder();
        public long durationSeconds = 0L;
        public String outputPath;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(activity);
            // Locked so the stickers cannot be moved while they are being captured.
            stickerView.setLocked(true);
            // outputFile is the output folder, not the video file. mkdir creates only the last
            // level of that path.
            outputFile = new File(VideoConfig.videoFolderPath);

            if (!outputFile.exists()) {
                outputFile.mkdir();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // The name has the form Video + date + _ + time + .mp4, down to the second, so two
            // exports in the same second get the same name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String currentDateAndTime = dateFormat.format(new Date());

            String outputFile_ = "Video" + currentDateAndTime + ".mp4";

            File file = new File(outputFile, outputFile_);
            try {
                // The empty file only reserves the name. The command's -y flag lets ffmpeg
                // overwrite it.
                if (!file.exists()) file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            String audioPath = musicPath;
            // Without a music file the bundled music that plays is written out for ffmpeg.
            if (audioPath.equals("")) {
                audioPath = AppUtils.editImageDir + File.separator + "default_music.mp3";
                try {
                    FileUtils.copyInputStreamToFile(getResources().openRawResource(R.raw.default_music), new File(audioPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            long durationMs = 0;
            try {
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();// passing URI of type string..
                mmr.setDataSource(audioPath);
                String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                mmr.release();
                // The duration comes in milliseconds. Any failure, including missing metadata,
                // falls back to 30000 ms.
                durationMs = Long.parseLong(durationStr);
            } catch (Exception e) {
                durationMs = 30000;
            }

            // Integer division drops the fraction. For example, 95500 ms gives -t 95.
            durationSeconds = durationMs / 1000;
            outputPath = file.getAbsolutePath();

            // Captures the whole flMain view, which holds the views drawn on screen for the
            // preview.
            Bitmap cropBitmap = captureView(flMain);
            String singleImgPath = saveBitmap(cropBitmap);
            String frameImgPath = "";
            // A frame image is captured and saved only when a frame other than the "none" entry is
            // chosen.
            if (frameIndex > 0) {
                cropBitmap = captureView(ivVidFrame);
                frameImgPath = saveBitmap(cropBitmap);
            }
            // The last path segment of projectDir, so effectDir/e1 gives e1.
            String subFolder_ = projectDir.substring(projectDir.lastIndexOf("/") + 1);
            String folderPng = findSubfolderName(subFolder_);

            // An ffmpeg image-sequence pattern: for e1 it reads e1_001.png, e1_002.png and so on
            // from the folder that findSubfolderName returns.
            String framePattern = projectDir + File.separator + folderPng + File.separator + subFolder_ + "_%03d.png";

            // ffmpeg command: photo as input 0, effect frames as input 1, optional frame image as input 2
            ffmpegCommand = new StringBuilder();
            ffmpegCommand.append("-y -i " + singleImgPath);
            try {
                // The rate is the text after "png_" in that folder name, so png_25 gives -r 25. A
                // name without "png_" throws on index 1 and falls back to 30. -loop and -r apply
                // to the next -i, the effect frames.
                ffmpegCommand.append(" -loop 1 -r " + folderPng.split("png_")[1]);
            } catch (Exception e) {
                ffmpegCommand.append(" -loop 1 -r 30");
            }
            ffmpegCommand.append(" -i " + framePattern);
            // The frame overlay is added only for an index above 0. Index 0 is the "none" entry
            // that LoadEffectsTask puts first in frameDrawables, so it adds no third input.
            if (frameIndex > 0) {
                ffmpegCommand.append(" -loop 1 -i " + frameImgPath);
            }
            // The music is the last input, repeated without end. The output length is bounded
            // only by -t below.
            ffmpegCommand.append(" -stream_loop -1 -i " + audioPath);

            // The photo and effect inputs are each scaled to a defaultVideoHeight square with
            // square pixels, and labelled for the overlays below.
            ffmpegCommand.append(" -filter_complex [0]scale="+VideoConfig.defaultVideoHeight+":"+VideoConfig.defaultVideoHeight+",setsar=1[simg];[1]scale="+VideoConfig.defaultVideoHeight+":"+VideoConfig.defaultVideoHeight+",setsar=1[seffect];");

            if (frameIndex > 0) {
                ffmpegCommand.append("[2]scale="+VideoConfig.defaultVideoHeight+":"+VideoConfig.defaultVideoHeight+",setsar=1[sFrame];");
            }

            // The effect is laid over the photo from the top-left corner. Without a frame this
            // result is labelled [v] by the final append.
            ffmpegCommand.append("[simg][seffect]overlay=0:0");

            // With a frame, the first overlay is labelled and then overlaid again with the frame.
            // The last overlay is the final video [v].
            if (frameIndex > 0) {
                ffmpegCommand.append("[svideo];[svideo][sFrame]overlay=0:0");
            }

            // The audio map follows the input count: photo 0, effect 1, optional frame 2, then the
            // music. -t cuts the looped inputs to the music length.
            ffmpegCommand.append("[v] -strict experimental -map [v] -map " + (frameIndex > 0 ? 3 : 2) + ":a -c:v copy -c:a aac -c:v libx264 -t " + durationSeconds + " -preset ultrafast -pix_fmt yuv420p " + outputPath);

            return null;
        }

        // Draws the view into a square bitmap of the video size, scaled to fill and centered
        public Bitmap captureView(View view) {
            // The view must already be measured with a nonzero size, because Bitmap.createBitmap
            // rejects zero dimensions.
            int viewWidth = view.getMeasuredWidth();
            int viewHeight = view.getMeasuredHeight();

            Bitmap viewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(viewBitmap);
            view.draw(canvas);

            int canvasWidth = VideoConfig.defaultVideoHeight;
            int canvasHeight = VideoConfig.defaultVideoHeight;

            float xScale = (float) canvasWidth / viewBitmap.getWidth();
            float yScale = (float) canvasHeight / viewBitmap.getHeight();
            // The larger scale fills the square and crops the overflow. For example, a 1080x1350
            // view into 720 scales by 0.667 to 720x900, so top is -90 and 90 px are cut from the
            // top and bottom.
            float scale = Math.max(xScale, yScale);

            float scaledWidth = scale * viewBitmap.getWidth();
            float scaledHeight = scale * viewBitmap.getHeight();

            float left = (canvasWidth - scaledWidth) / 2;
            float top = (canvasHeight - scaledHeight) / 2;

            RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

            Bitmap canvasBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, viewBitmap.getConfig());
            canvas = new Canvas(canvasBitmap);
            canvas.drawBitmap(viewBitmap, null, targetRect, null);

            return canvasBitmap;
        }

        /**
         * Creates the edit folder if it is missing and names the PNG after the current
         * millisecond. The path is returned even if writing failed.
         */
        public String saveBitmap(Bitmap bmp) {
            if (!new File(AppUtils.editImageDir).exists()) {
                new File(AppUtils.editImageDir).mkdirs();
            }
            String imgPath = AppUtils.editImageDir + File.separator + System.currentTimeMillis() + ".png";
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(imgPath);
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                // PNG is a lossless format, the compression factor (100) is ignored
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return imgPath;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The ad manager gets a PreviewLaunchAction built from this task. The task's public
            // fields hold the command, output path and duration.
            hideLoadingDialog();

            InterstitialAdManager adManager = new InterstitialAdManager();
            adManager.showInterstitialAd(activity, new PreviewLaunchAction(this));
        }
    }
}
