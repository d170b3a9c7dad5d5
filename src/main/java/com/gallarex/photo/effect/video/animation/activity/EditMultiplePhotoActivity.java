package com.gallarex.photo.effect.video.animation.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import app.listener.AppDialogs;

import pl.droidsonroids.gif.GifImageView;

/**
 * Slideshow editor for the photos saved by RegroupPhotoActivity and AddCoverActivity.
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

    // VARIABLES
    public Context context;
    public String previewPath;
    public int frameIndex = 0;
    public boolean processing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_multiple_photo);
        ButterKnife.bind(this);
        context = this;
    }

    public void onViewClicked(View view) {
    }

    public void setProcessing(boolean processing) {
        this.processing = processing;
    }

    public void openFolder(boolean swipeGif, String effectName, boolean showLoading, boolean initMusic) {
    }

    /**
     * Gives the list listeners the editor they act on.
     */
    public class EditSessionHolder {
        public final EditMultiplePhotoActivity activity = EditMultiplePhotoActivity.this;

        public static void selectOption(EditSessionHolder holder, int option) {
        }
    }

    /**
     * The export output handed to VideoMergingActivity: the file and its length in microseconds.
     */
    public class MergeSessionHolder {
        public final EditMultiplePhotoActivity activity = EditMultiplePhotoActivity.this;
        public String filePath;
        public long duration;
    }
}
