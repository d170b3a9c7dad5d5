/*
 * Turns the photos saved by RegroupPhotoActivity into a looping slideshow preview and then into an
 * ffmpeg command that renders the same slideshow. onCreate starts LoadEffectsTask, which picks the
 * music and fills the effect, transition, emoticon and frame lists, and PreparePhotosTask, which
 * writes square copies of the photos; when the photos are ready, startPreview splits the music
 * length into equal shares, one per photo. During playback, previewTick on the main handler
 * derives currentTime from uptime and startUptime, and updateTimeline shows the photo whose share
 * contains it; seekPreview and resumePreview keep startUptime, the music position and currentTime
 * in step. The list listeners reach the activity through EditSessionHolder. VideoExportTask
 * captures the stickers and the frame on the UI thread, builds the command in the background and,
 * after an interstitial, passes it with a MergeSessionHolder to VideoMergeStartListener.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.Context;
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
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import app.adapters.MediaAdapter;
import app.listener.AppDialogs;
import app.listener.EmptyMultiPhotoStickerListener;
import app.listener.HideProgressTask;
import app.listener.OptionSelectListener;
import app.listener.ParentFolderSelectListener;
import app.listener.ShowProgressTask;
import app.listener.MultiPhotoStickerAddListener;
import app.listener.VideoFrameSelectListener;
import app.listener.VideoMergeStartListener;
import app.sticker.DeleteIconEvent;
import app.sticker.DrawableSticker;
import app.sticker.FlipIconEvent;
import app.sticker.StickerIcon;
import app.sticker.ZoomIconEvent;
import app.video.util.AppUtils;
import app.video.util.InterstitialAdManager;
import app.video.util.VideoConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Slideshow editor for the photos saved by RegroupPhotoActivity and AddCoverActivity: the photos
 * follow each other with the chosen transition under the effect, frame and stickers, for the
 * length of the music.
 */
public class EditMultiplePhotoActivity extends AppDialogs {
    // VIEWS (bound by EditMultiplePhotoActivity_ViewBinding)
    public LinearLayout llExportVideo;
    public ImageView ivSelPhoto;
    public StickerView stickerView;
    public GifImageView gifView;
    public ImageView ivVidFrame;
    public ImageView ivPlayVid;
    public RelativeLayout flVidComponents;
    public ThemeTextView tvCurrTime;
    public AppCompatSeekBar sbDuration;
    public ThemeTextView tvEndTime;
    public LinearLayout llProgress;
    public FrameLayout flVideoDuration;
    public RecyclerView rvTransition;
    public RecyclerView rvEffect;
    public LinearLayout llEffectList;
    public LinearLayout llFrames;
    public RecyclerView rvFrames;
    public LinearLayout llMoreOptions;
    public RecyclerView rvEmo;
    public ImageView ivText;
    public TextView tvText;
    public ImageView ivEmoticon;
    public TextView tvEmoticon;
    public LinearLayout llTransition;
    public ImageView ivTransition;
    public TextView tvTransition;
    public LinearLayout llEffect;
    public ImageView ivEffect;
    public TextView tvEffect;
    public ImageView ivMusic;
    public TextView tvMusic;
    public ImageView ivFrame;
    public TextView tvFrame;
    public ImageView ivAddPhoto;
    public TextView tvAddPhoto;
    public ImageView ivMore;
    public TextView tvMore;

    // The ffmpeg xfade names of the transition options, in the order of the assets in "transition".
    public static final String[] TRANSITIONS = {"fade", "slideleft", "slideup", "circleopen"};
    /**
     * Interval between preview ticks; at 100 ms the seek bar and clock update ten times a second,
     * and a photo change shows at most one tick late.
     */
    public static final long TICK_MS = 100;

    // VARIABLES
    public Activity activity;
    public Context context;
    public String previewPath;
    /**
     * Selected frame; only above 0 does the export capture ivVidFrame as an overlay.
     */
    public int frameIndex = 0;
    /**
     * While true, play/pause taps and export taps are ignored; it is cleared by
     * setProcessing(false) once the photos are prepared.
     */
    public boolean processing = false;
    public GifDrawable gifDrawable;
    public MediaPlayer musicPlayer;
    public MediaAdapter effectAdapter, frameAdapter, emoticonAdapter, transitionAdapter;
    /**
     * One instance is shared by every list listener created in LoadEffectsTask.
     */
    public final EditSessionHolder sessionHolder = new EditSessionHolder();
    /**
     * The effect shown on first load; it also names the effect's folder under AppUtils.effectDir
     * and the files inside it.
     */
    public String effectName = "artificii";
    /**
     * Both are rebuilt by selectEffect from effectName; the export reads projectDir to find the
     * effect frames.
     */
    public String videoPath, projectDir = "";
    /**
     * prepareMusic plays the file at this path when it exists, and otherwise the bundled raw
     * track.
     */
    public String musicPath = "";
    /**
     * transitionIndex indexes both TRANSITIONS and the cases of transitionAnimation; a photoIndex
     * of -1 means no photo is shown yet, so the next updateTimeline call loads one.
     */
    public int textUnselectedColor, transitionIndex = 0, photoIndex = -1;
    public boolean isPreviewPlaying = false;
    // Preview position in milliseconds; each photo shows for segmentDuration of totalDuration.
    public long currentTime = 0, totalDuration = 0, segmentDuration = 0, startUptime = 0;
    /**
     * The square copies written by PreparePhotosTask, in savedPhotos order; a photo that cannot be
     * decoded is left out.
     */
    public List<String> photoPaths = new ArrayList<>();
    /**
     * One thumb.jpg path per entry of the effects folder; selectEffect finds the selected position
     * by comparing a path built the same way.
     */
    public List<File> effectFiles = new ArrayList<>();
    public List<Drawable> frameDrawables = new ArrayList<>();
    public List<Drawable> emoticonDrawables = new ArrayList<>();
    public List<Drawable> transitionDrawables = new ArrayList<>();
    /**
     * Ticks run on the main looper, so they may touch views; previewTick posts itself again each
     * time until removeCallbacks stops the chain.
     */
    public Handler previewHandler = new Handler(Looper.getMainLooper());
    public Runnable previewTick = new Runnable() {
        @Override
        public void run() {
            // The slideshow loops with the music, which has the same length.
            currentTime = (SystemClock.uptimeMillis() - startUptime) % totalDuration;
            // With animate set, a photo change during playback plays the chosen transition.
            updateTimeline(true);
            previewHandler.postDelayed(this, TICK_MS);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_multiple_photo);
        // The views must be bound before any of the setup below touches them.
        ButterKnife.bind(this);
        activity = this;
        context = this;

        AppUtils.loadBannerAd(activity);

        textUnselectedColor = getResources().getColor(R.color.text_unselected_color);

        rvTransition.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEffect.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvFrames.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvEmo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        // Only drags by the user seek; the setProgress calls from updateTimeline report fromUser
        // false, so they do not feed back into seekPreview.
        sbDuration.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    seekPreview(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Both tasks run one after the other: the music read by the first sets the slideshow
        // length once the second has prepared the photos.
        new LoadEffectsTask(true).execute();
        new PreparePhotosTask().execute();

        // Each corner icon of a selected sticker gets its handler: delete, zoom and flip.
        StickerIcon deleteIcon = new StickerIcon(ContextCompat.getDrawable(activity, R.drawable.ic_emoticon_close), 0);
        deleteIcon.iconEvent = new DeleteIconEvent();
        StickerIcon rotateIcon = new StickerIcon(ContextCompat.getDrawable(activity, R.drawable.ic_emoticon_scale), 3);
        rotateIcon.iconEvent = new ZoomIconEvent();
        StickerIcon flipIcon = new StickerIcon(ContextCompat.getDrawable(activity, R.drawable.ic_emoticon_flip), 1);
        flipIcon.iconEvent = new FlipIconEvent();

        stickerView.setIcons(Arrays.asList(deleteIcon, rotateIcon, flipIcon));

        // Transparent so that the photo and the effect animation beneath it stay visible; the
        // sticker view stays unlocked for editing until an export locks it.
        stickerView.setBackgroundColor(Color.TRANSPARENT);
        stickerView.setLocked(false);
        stickerView.setConstrained(true);
        stickerView.setOnStickerOperationListener(new EmptyMultiPhotoStickerListener(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the tick first stops it from posting itself again once the activity is gone.
        previewHandler.removeCallbacks(previewTick);
        // The player is stopped only if it is playing, then reset and released; any error here is
        // logged and ignored.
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
        // Leaving the screen pauses music, animation and ticks; the preview stays paused when the
        // user returns, until it is tapped.
        pausePreview();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            // 2 music, 18 text, 306 effect, 290 photos added through the gallery, regroup and
            // covers, which leave the whole list in RegroupPhotoActivity.savedPhotos.
            if (requestCode == 290) {
                // The squares are rebuilt from the updated list, and their onPostExecute restarts
                // the preview from 0.
                new PreparePhotosTask().execute();
            } else if (data == null) {
                return;
            } else if (requestCode == 2) {
                // The new path replaces the player through prepareMusic, so the old track stops
                // first.
                musicPath = data.getStringExtra("selMusic");
                prepareMusic();
                // The new music sets a new slideshow length.
                startPreview();
            } else if (requestCode == 18) {
                // The text arrives as encoded image bytes and becomes a DrawableSticker like the
                // emoticons.
                byte[] byteArray = data.getByteArrayExtra("textBmp");
                Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                stickerView.addSticker(new DrawableSticker(new BitmapDrawable(getResources(), bmp)));
            } else if (requestCode == 306) {
                // The rescan lists any newly saved effect folder, and the task then selects
                // effectName while the preview plays on.
                effectName = data.getStringExtra("effectName");
                new LoadEffectsTask(false).execute();
            }
        }
    }

    public void onViewClicked(final View view) {
        // Ad-gated actions run only in onAdClosed, after the interstitial is closed.
        InterstitialAdManager adManager = new InterstitialAdManager();

        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                return;
            case R.id.flVidComponents:
            case R.id.ivPlayVid: {
                // Play and pause are ignored while the photos are being prepared.
                if (processing) {
                    return;
                }
                if (isPreviewPlaying) {
                    pausePreview();
                } else {
                    resumePreview();
                }
                return;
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
            case R.id.llTransition: {
                // A panel tab acts only while its panel is hidden, so tapping the open tab changes
                // nothing.
                if (rvTransition.getVisibility() == View.GONE) {
                    selectBottomTab(view, R.drawable.ic_transition_sel);
                    showList(rvTransition);
                }
                return;
            }
            case R.id.llEffect: {
                if (llEffectList.getVisibility() == View.GONE) {
                    selectBottomTab(view, R.drawable.ic_effect_sel);
                    showList(llEffectList);
                }
                return;
            }
            case R.id.llAddPhoto: {
                adManager.showInterstitialAd(activity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        selectBottomTab(view, R.drawable.ic_add_photo_sel);
                        showList(null);
                        startActivityForResult(new Intent(activity, PhotoGalleryActivity.class).putExtra("isFromEditVideo", true), 290);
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
                // The emoticon row sits inside the more-options panel and is shown without closing
                // that panel.
                selectMoreTab(view, R.drawable.ic_sm_emoticon_sel);
                rvEmo.setVisibility(View.VISIBLE);
                return;
            }
            case R.id.llText: {
                adManager.showInterstitialAd(activity, new InterstitialAdManager.OnAdClosedListener() {
                    @Override
                    public void onAdClosed() {
                        selectMoreTab(view, R.drawable.ic_sm_text_sel);
                        // INVISIBLE rather than GONE keeps the row's space, so the panel does not
                        // change height.
                        rvEmo.setVisibility(View.INVISIBLE);
                        startActivityForResult(new Intent(activity, AddTextActivity.class), 18);
                    }
                });
                return;
            }
            case R.id.llExportVideo: {
                if (processing) {
                    return;
                }
                // The preview is paused first so that no ticks or music run while the export is
                // being built.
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
        }
    }

    /**
     * While the photos are prepared nothing can be played, seeked or exported.
     */
    public void setProcessing(boolean processing) {
        this.processing = processing;
        // The seek bar is disabled, and an ongoing preview paused, for as long as the flag is set.
        sbDuration.setEnabled(!processing);
        if (processing) {
            pausePreview();
        }
    }

    public final void pausePreview() {
        // Removing the tick first freezes currentTime at its last value, and resumePreview later
        // continues from there.
        previewHandler.removeCallbacks(previewTick);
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
        if (gifDrawable != null && !gifDrawable.isRunning()) {
            gifDrawable.start();
        }
        ivPlayVid.setVisibility(View.GONE);
        if (musicPlayer != null && !musicPlayer.isPlaying()) {
            musicPlayer.start();
        }
        // startUptime is rebased so the next tick continues from currentTime instead of jumping by
        // the time spent paused.
        startUptime = SystemClock.uptimeMillis() - currentTime;
        // Removing before posting keeps a single tick chain when resume is called while the
        // preview is already playing.
        previewHandler.removeCallbacks(previewTick);
        previewHandler.postDelayed(previewTick, TICK_MS);
        isPreviewPlaying = true;
    }

    /**
     * Splits the music length between the photos and plays the slideshow from its start.
     */
    public void startPreview() {
        // For example, 20000 ms of music and 4 photos give shares of 5000 ms, a seek bar maximum
        // of 20000 and an end time of "00:20".
        totalDuration = getMusicDuration();
        segmentDuration = totalDuration / photoPaths.size();
        sbDuration.setMax((int) totalDuration);
        tvEndTime.setText(formatTime(totalDuration));
        // Resetting the index makes the timeline load photo 0 again even if it is already shown,
        // because the photo files may have just been rewritten.
        photoIndex = -1;
        seekPreview(0);
        resumePreview();
    }

    public void seekPreview(long time) {
        currentTime = time;
        startUptime = SystemClock.uptimeMillis() - time;
        // The music is moved to the same position, so the slides and the sound keep one clock; the
        // player must already exist.
        musicPlayer.seekTo((int) time);
        // Seeks swap photos without animation; only ticks animate.
        updateTimeline(false);
    }

    /**
     * Moves the timeline to currentTime and shows the photo whose share of the length it falls in.
     */
    public void updateTimeline(boolean animate) {
        sbDuration.setProgress((int) currentTime);
        tvCurrTime.setText(formatTime(currentTime));
        // Nothing can be shown before the photos are prepared and the shares computed.
        if (photoPaths.isEmpty() || segmentDuration == 0) {
            return;
        }
        // For example, shares of 5000 ms at 12300 ms give photo 2; the clamp keeps the last photo
        // when the length does not divide evenly, as with 10001 ms and 3 photos, where shares of
        // 3333 ms at 9999 ms would give index 3.
        int index = (int) Math.min(currentTime / segmentDuration, photoPaths.size() - 1);
        // The image is reloaded only when the index changes, not on every tick.
        if (index != photoIndex) {
            photoIndex = index;
            // Cleared first, since ImageView skips a URI equal to the one it shows.
            ivSelPhoto.setImageURI(null);
            ivSelPhoto.setImageURI(Uri.fromFile(new File(photoPaths.get(index))));
            if (animate) {
                ivSelPhoto.startAnimation(transitionAnimation());
            }
        }
    }

    /**
     * The preview's look of the chosen xfade transition, played as the next photo comes in.
     */
    public Animation transitionAnimation() {
        Animation animation;
        // The cases follow the order of TRANSITIONS: 1 slides in from the right, 2 slides up from
        // the bottom, 3 grows from the centre, and any other index fades in.
        switch (transitionIndex) {
            case 1:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case 2:
                animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                break;
            case 3:
                animation = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                break;
            default:
                animation = new AlphaAnimation(0f, 1f);
                break;
        }
        animation.setDuration(getTransitionDuration());
        return animation;
    }

    // One second, or half a photo's share when the photos are shorter than two seconds
    public long getTransitionDuration() {
        // For example, 5000 ms shares give 1000 ms, and 1500 ms shares give 750 ms.
        return Math.min(1000, segmentDuration / 2);
    }

    // Length of the music in milliseconds, 30 s when it cannot be read
    public long getMusicDuration() {
        long durationMs;
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(musicPath);
            // The duration metadata is a string of milliseconds; any failure, such as an
            // unreadable file or a missing key, falls through to the 30-second default.
            durationMs = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            durationMs = 30000;
        }
        return durationMs;
    }

    public String formatTime(long timeMs) {
        // For example, 125000 ms gives 125 s, shown as "02:05"; minutes do not roll over into
        // hours, so 3700 s shows as "61:40".
        long seconds = timeMs / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The view must hold its ImageView at child 0 and its TextView at child 1.
     */
    public void selectMoreTab(View view, int drawableId) {
        // Both more-panel icons and labels are reset before the tapped one is marked.
        ivEmoticon.setImageResource(R.drawable.ic_sm_emoticon);
        ivText.setImageResource(R.drawable.ic_sm_text);
        ((ImageView) ((ViewGroup) view).getChildAt(0)).setImageResource(drawableId);
        tvEmoticon.setTextColor(textUnselectedColor);
        tvText.setTextColor(textUnselectedColor);
        ((TextView) ((ViewGroup) view).getChildAt(1)).setTextColor(getResources().getColor(R.color.selection_color));
    }

    /**
     * Resets the six bottom tabs to unselected before marking the tapped one.
     */
    public void selectBottomTab(View view, int drawableId) {
        ivTransition.setImageResource(R.drawable.ic_transition);
        ivEffect.setImageResource(R.drawable.ic_effect);
        ivMusic.setImageResource(R.drawable.ic_music);
        ivFrame.setImageResource(R.drawable.ic_frame);
        ivAddPhoto.setImageResource(R.drawable.ic_add_photo);
        ivMore.setImageResource(R.drawable.ic_more_options);
        ((ImageView) ((ViewGroup) view).getChildAt(0)).setImageResource(drawableId);

        tvTransition.setTextColor(textUnselectedColor);
        tvEffect.setTextColor(textUnselectedColor);
        tvMusic.setTextColor(textUnselectedColor);
        tvFrame.setTextColor(textUnselectedColor);
        tvAddPhoto.setTextColor(textUnselectedColor);
        tvMore.setTextColor(textUnselectedColor);
        ((TextView) ((ViewGroup) view).getChildAt(1)).setTextColor(getResources().getColor(R.color.selection_color));
    }

    public void showList(View v) {
        // All four panels and the emoticon row are hidden first; passing null leaves every panel
        // hidden.
        rvTransition.setVisibility(View.GONE);
        llEffectList.setVisibility(View.GONE);
        llFrames.setVisibility(View.GONE);
        llMoreOptions.setVisibility(View.GONE);
        rvEmo.setVisibility(View.INVISIBLE);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the effect kept in the folder newEffectName of the effects folder. With initMusic the
     * music, and so the slideshow, starts again from the beginning; with playPreview the preview
     * plays on.
     */
    public void selectEffect(boolean showLoading, String newEffectName, boolean initMusic, boolean playPreview) {
        if (showLoading) {
            showLoadingDialog(activity);
        }
        // A running animation is stopped and dropped before the new effect file is loaded.
        if (gifDrawable != null && gifDrawable.isRunning()) {
            gifDrawable.stop();
            gifDrawable = null;
        }
        effectName = newEffectName;
        // Each effect folder holds an animation named after the effect with AppUtils.fileSuffix
        // for the preview, and the export also reads its numbered PNG frames from a subfolder of
        // the same folder.
        projectDir = AppUtils.effectDir + File.separator + effectName;
        videoPath = projectDir + File.separator + effectName + AppUtils.fileSuffix;
        gifView.setImageURI(Uri.fromFile(new File(videoPath)));
        // The cast requires the loaded file to be a GIF that the GifImageView decoded into a
        // GifDrawable.
        gifDrawable = (GifDrawable) gifView.getDrawable();
        if (effectAdapter != null) {
            // The adapter highlights the effect whose thumb path equals this one; indexOf gives -1
            // when the effect is not listed.
            effectAdapter.setSelectedPosition(effectFiles.indexOf(new File(projectDir, "thumb.jpg")));
        }
        if (initMusic) {
            // Rebuilding the player restarts the music, and the slideshow is seeked back to 0
            // along with it.
            prepareMusic();
            seekPreview(0);
        }
        // While the photos are prepared the preview waits for them.
        if (playPreview && !processing) {
            resumePreview();
        }
        if (showLoading) {
            hideLoadingDialog();
        }
    }

    /**
     * The old player is stopped and reset before it is replaced. The music file is used if it
     * exists, else the bundled raw track.
     */
    public final void prepareMusic() {
        try {
            // The old player is only stopped and reset before being replaced; errors are logged so
            // that creating the new one still happens.
            if (musicPlayer != null && musicPlayer.isPlaying()) {
                musicPlayer.stop();
            }
            if (musicPlayer != null) {
                musicPlayer.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (new File(musicPath).exists()) {
            musicPlayer = MediaPlayer.create(activity, Uri.parse(musicPath));
        } else {
            musicPlayer = MediaPlayer.create(activity, R.raw.default_music);
        }
        // Looping keeps the music running alongside previewTick, which wraps its position at the
        // same total length.
        musicPlayer.setLooping(true);
    }

    // Uses the saved default music file when present, else the bundled one
    public final void initMusic() {
        // Only when default_music.mp3 exists in the music folder does it replace musicPath;
        // otherwise musicPath keeps its value.
        File defaultMusic = new File(AppUtils.musicDir, "default_music.mp3");
        if (defaultMusic.exists()) {
            musicPath = defaultMusic.getAbsolutePath();
        }
        prepareMusic();
    }

    /**
     * Scales each saved photo to a square of the video size, cropped at its centre, into the video
     * asset folder; the preview shows these files and the export renders them.
     */
    public class PreparePhotosTask extends AsyncTask<Void, Void, Void> {
        public final EditMultiplePhotoActivity activity = EditMultiplePhotoActivity.this;
        public List<String> paths = new ArrayList<>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            runOnUiThread(new ShowProgressTask(activity));
        }

        @Override
        public Void doInBackground(Void... voids) {
            File folder = new File(AppUtils.videoAssetDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            // Side of the square every photo is turned into.
            int size = VideoConfig.defaultVideoHeight;
            for (int i = 0; i < RegroupPhotoActivity.savedPhotos.size(); i++) {
                String path = RegroupPhotoActivity.savedPhotos.get(i).imagePath;
                // Large photos are decoded at a reduced size, still at least the video size.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // With inJustDecodeBounds this pass only fills outWidth and outHeight.
                BitmapFactory.decodeFile(path, options);
                options.inSampleSize = 1;
                // The sample size doubles while the shorter side would still reach size after one
                // more halving: a 4000x3000 photo with a size of 720 gets 4 (3000/8 = 375 is too
                // small), so it decodes at 1000x750.
                while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                    options.inSampleSize *= 2;
                }
                options.inJustDecodeBounds = false;
                Bitmap photo = BitmapFactory.decodeFile(path, options);
                if (photo == null) {
                    // Undecodable files are skipped, but the file names below keep the savedPhotos
                    // index.
                    continue;
                }
                // The larger scale covers the whole square, and the overflow is cropped evenly:
                // 1000x750 into 720 scales by 0.96 to 960x720, with left at -120 and top at 0.
                float scale = Math.max((float) size / photo.getWidth(), (float) size / photo.getHeight());
                float left = (size - scale * photo.getWidth()) / 2;
                float top = (size - scale * photo.getHeight()) / 2;
                Bitmap square = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                new Canvas(square).drawBitmap(photo, null, new RectF(left, top, left + scale * photo.getWidth(), top + scale * photo.getHeight()), null);
                // Names follow the photo index, so each run overwrites the files of the one
                // before.
                File file = new File(folder, "photo_" + i + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    square.compress(Bitmap.CompressFormat.JPEG, 95, out);
                    // A path is listed only after its JPEG has been written without error.
                    paths.add(file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The background step fills its own list, so the preview switches to the new photos
            // all at once, on the UI thread.
            photoPaths = paths;
            runOnUiThread(new HideProgressTask(activity));
            setProcessing(false);
            // Playback starts here, from 0, with shares computed for the new photo count.
            startPreview();
        }
    }

    /**
     * Fills the transition, effect, emoticon and frame lists off the UI thread, then binds the
     * adapters on the UI thread. Later reloads from the effect store only refresh the effects.
     */
    public class LoadEffectsTask extends AsyncTask<Void, Void, Void> {
        public final EditMultiplePhotoActivity activity = EditMultiplePhotoActivity.this;
        public File folder;
        /**
         * True only on the first load, which also picks the music and builds the transition,
         * emoticon and frame lists.
         */
        public boolean includeAssets = false;

        public LoadEffectsTask(boolean includeAssets_) {
            includeAssets = includeAssets_;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(activity);
            showList(null);
            // The list is cleared on the UI thread before the background refill; the effect
            // adapter shares this list and is told to refresh afterwards.
            effectFiles.clear();
            folder = new File(AppUtils.effectDir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                if (includeAssets) {
                    // The music is picked in the background, before the preview first plays it.
                    initMusic();
                }
                // Each subfolder of the effects folder is one effect, shown by its thumb.jpg.
                File[] files_ = folder.listFiles();
                if (files_ != null) {
                    // Sorting by path orders the effects by folder name.
                    Arrays.sort(files_);
                    for (File file : files_) {
                        effectFiles.add(new File(file, "thumb.jpg"));
                    }
                }
                if (includeAssets) {
                    addAssets("transition", transitionDrawables);
                    addAssets("emo", emoticonDrawables);
                    // The "none" entry is frame 0, so a frameIndex above 0 means a real frame.
                    frameDrawables.add(getResources().getDrawable(R.drawable.ic_none));
                    addAssets("frames", frameDrawables);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        // Adds the drawables of an asset folder in the order of the number after "_" in their names
        public void addAssets(String assetFolder, List<Drawable> drawables) throws IOException {
            String[] files = getAssets().list(assetFolder);
            AppUtils.sortByNumberSuffix(files, "_");
            for (String file : files) {
                // Each asset stream is closed once its drawable has been created.
                try (InputStream stream = getAssets().open(assetFolder + File.separator + file)) {
                    drawables.add(Drawable.createFromStream(stream, null));
                }
            }
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A reload keeps the existing adapter, which already holds effectFiles, and only
            // refreshes it.
            if (effectAdapter != null) {
                effectAdapter.notifyDataSetChanged();
            } else {
                effectAdapter = new MediaAdapter(activity, "effect", effectFiles, new ParentFolderSelectListener(sessionHolder));
                rvEffect.setAdapter(effectAdapter);
            }
            // The first load leaves the preview to start once the photos are ready; a store pick
            // plays on with its effect.
            selectEffect(false, effectName, false, !includeAssets);

            // The asset lists are built only once, so reloads do not add their entries again.
            if (includeAssets) {
                transitionAdapter = new MediaAdapter(activity, "transition", transitionDrawables, new OptionSelectListener(sessionHolder));
                rvTransition.setAdapter(transitionAdapter);

                emoticonAdapter = new MediaAdapter(activity, "emo", emoticonDrawables, new MultiPhotoStickerAddListener(sessionHolder));
                rvEmo.setAdapter(emoticonAdapter);

                frameAdapter = new MediaAdapter(activity, "frames", frameDrawables, new VideoFrameSelectListener(sessionHolder));
                rvFrames.setAdapter(frameAdapter);
            }
            // Opens the effect panel as a tap would; showList(null) in onPreExecute hid it, so the
            // tab acts.
            llEffect.performClick();
            hideLoadingDialog();
        }
    }

    /**
     * Captures the stickers and the frame, then builds the ffmpeg command: the prepared photos in
     * order, each for its share of the music's length, joined by the chosen transition, under the
     * stickers, the effect frames and the frame, with the music.
     */
    public class VideoExportTask extends AsyncTask<Void, Void, Void> {
        public final EditMultiplePhotoActivity activity = EditMultiplePhotoActivity.this;
        public final MergeSessionHolder mergeSession = new MergeSessionHolder();
        public StringBuilder ffmpegCommand = new StringBuilder();
        public Bitmap stickerBitmap, frameBitmap;
        public File outputFolder;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showLoadingDialog(activity);
            // Locked stickers are drawn without their border and icons. The views are drawn here,
            // on the UI thread.
            stickerView.setLocked(true);
            // The stickers are captured only when there are any, and the frame only when a real
            // frame is chosen.
            if (stickerView.getStickerCount() > 0) {
                stickerBitmap = captureView(stickerView);
            }
            if (frameIndex > 0) {
                frameBitmap = captureView(ivVidFrame);
            }
            outputFolder = new File(VideoConfig.videoFolderPath);
            if (!outputFolder.exists()) {
                outputFolder.mkdirs();
            }
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Output files are named by the time of export.
            String date = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            mergeSession.filePath = new File(outputFolder, "Video" + date + ".mp4").getAbsolutePath();

            int size = VideoConfig.defaultVideoHeight;
            long durationMs = getMusicDuration();
            // Stored in microseconds: 20000 ms becomes 20,000,000.
            mergeSession.duration = durationMs * 1000;
            int count = photoPaths.size();
            // Share and transition lengths in seconds: 20 s and 4 photos give shares of 5.0 and a
            // transition of 1.0.
            double segment = durationMs / 1000.0 / count;
            double transition = Math.min(1.0, segment / 2);
            previewPath = photoPaths.get(0);

            // Inputs: the photos 0..count-1, then the stickers, the effect frames, the frame
            // and the music, each present one numbered after the one before.
            ffmpegCommand.append("-y");
            for (String photo : photoPaths) {
                // Each photo input lasts one share plus the transition, so it still has frames
                // while the next photo fades in over its end; with 5.0 s shares and 1.0 s
                // transitions each input is 6.0 s.
                ffmpegCommand.append(" -loop 1 -t " + (segment + transition) + " -i " + photo);
            }
            // Inputs after the photos are numbered in the order they are appended, so each index
            // is recorded as its input is added.
            int input = count;
            int stickerInput = -1, frameInput = -1;
            if (stickerBitmap != null) {
                ffmpegCommand.append(" -loop 1 -i " + saveBitmap(stickerBitmap));
                stickerInput = input++;
            }
            String folderPng = findSubfolderName(effectName);
            // A subfolder named "png_" followed by a rate, such as "png_24", plays the frames at
            // that rate; any other name uses 30.
            String fps = folderPng.startsWith("png_") ? folderPng.substring(4) : "30";
            // The frames are read as a numbered sequence, name_001.png, name_002.png and so on,
            // looped for the whole video.
            ffmpegCommand.append(" -loop 1 -r " + fps + " -i " + projectDir + File.separator + folderPng + File.separator + effectName + "_%03d.png");
            int effectInput = input++;
            if (frameBitmap != null) {
                ffmpegCommand.append(" -loop 1 -i " + saveBitmap(frameBitmap));
                frameInput = input++;
            }
            // The music repeats without end; the output -t option cuts the video at the music
            // length.
            ffmpegCommand.append(" -stream_loop -1 -i " + musicPath);
            int musicInput = input;

            StringBuilder graph = new StringBuilder();
            for (int i = 0; i < count; i++) {
                // Every photo is brought to the same size, pixel shape and 25 fps, so xfade
                // receives matching streams.
                graph.append("[" + i + "]scale=" + size + ":" + size + ",setsar=1,fps=25[p" + i + "];");
            }
            // Photo i+1 comes in over the end of photo i, at (i+1) shares from the start.
            String video = "[p0]";
            for (int i = 1; i < count; i++) {
                // With 5.0 s shares the fades start at 5.0, 10.0 and 15.0 s, each one fed by the
                // chain built so far ([p0], then [x1], [x2]).
                graph.append(video + "[p" + i + "]xfade=transition=" + TRANSITIONS[transitionIndex] + ":duration=" + transition + ":offset=" + (segment * i) + "[x" + i + "];");
                video = "[x" + i + "]";
            }
            if (stickerInput >= 0) {
                // Every overlay is scaled to the video square and placed at 0:0, covering the
                // whole frame.
                graph.append("[" + stickerInput + "]scale=" + size + ":" + size + ",setsar=1[ssticker];" + video + "[ssticker]overlay=0:0[vsticker];");
                video = "[vsticker]";
            }
            graph.append("[" + effectInput + "]scale=" + size + ":" + size + ",setsar=1[seffect];" + video + "[seffect]overlay=0:0[veffect];");
            video = "[veffect]";
            if (frameInput >= 0) {
                graph.append("[" + frameInput + "]scale=" + size + ":" + size + ",setsar=1[sframe];" + video + "[sframe]overlay=0:0[vframe];");
                video = "[vframe]";
            }
            // The last stage converts the result to yuv420p pixels for the H.264 encoder.
            graph.append(video + "format=yuv420p[v]");

            // For example, 20000 ms gives "-t 20.0", which trims the transition tail that the last
            // photo leaves past the music length.
            ffmpegCommand.append(" -filter_complex " + graph + " -map [v] -map " + musicInput + ":a -c:v libx264 -c:a aac -t " + (durationMs / 1000.0) + " -preset ultrafast " + mergeSession.filePath);
            return null;
        }

        // Draws the view into a square bitmap of the video size, scaled to fill and centered
        public Bitmap captureView(View view) {
            // The view must already be laid out, since a bitmap cannot be created with a width or
            // height of 0.
            Bitmap viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(viewBitmap));

            int size = VideoConfig.defaultVideoHeight;
            // The same cover-and-centre fit as the photos, so the capture fills the video square.
            float scale = Math.max((float) size / viewBitmap.getWidth(), (float) size / viewBitmap.getHeight());
            float left = (size - scale * viewBitmap.getWidth()) / 2;
            float top = (size - scale * viewBitmap.getHeight()) / 2;

            Bitmap canvasBitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            new Canvas(canvasBitmap).drawBitmap(viewBitmap, null, new RectF(left, top, left + scale * viewBitmap.getWidth(), top + scale * viewBitmap.getHeight()), null);
            return canvasBitmap;
        }

        public String saveBitmap(Bitmap bmp) {
            if (!new File(AppUtils.editImageDir).exists()) {
                new File(AppUtils.editImageDir).mkdirs();
            }
            // Nanosecond names keep the sticker and frame images of one export apart.
            String imgPath = AppUtils.editImageDir + File.separator + System.nanoTime() + ".png";
            try (FileOutputStream out = new FileOutputStream(imgPath)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The path is returned even when writing the image failed.
            return imgPath;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideLoadingDialog();
            // The merge begins only after the interstitial, through the listener that receives the
            // output session and the command.
            new InterstitialAdManager().showInterstitialAd(activity, new VideoMergeStartListener(mergeSession, ffmpegCommand));
        }
    }

    /**
     * Gives the list listeners the editor they act on.
     */
    public class EditSessionHolder {
        public final EditMultiplePhotoActivity activity = EditMultiplePhotoActivity.this;

        // Applies transition option i to the next photo changes and the export, and shows it once
        // on the current photo.
        public static void selectOption(EditSessionHolder holder, int option) {
            // The option index doubles as the TRANSITIONS index, so the preview and the export use
            // the same transition.
            holder.activity.transitionIndex = option;
            holder.activity.ivSelPhoto.startAnimation(holder.activity.transitionAnimation());
        }
    }

    /**
     * The export output handed to VideoMergingActivity: the file and its length in microseconds.
     */
    public class MergeSessionHolder {
        public final EditMultiplePhotoActivity activity = EditMultiplePhotoActivity.this;
        public String filePath;
        /**
         * Microseconds, as set by VideoExportTask from the music length.
         */
        public long duration;
    }
}
