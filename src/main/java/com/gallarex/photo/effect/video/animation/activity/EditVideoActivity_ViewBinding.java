/*
 * Connects an EditVideoActivity to its layout views in the same way. Each id is resolved inside
 * source, cast, and stored in a field of target, and clickable views get a debouncing listener
 * that calls target.onViewClicked with the clicked view. The player surface, sticker overlay, GIF
 * view and lists are only stored, while export, play, effect and the bottom-bar entries also
 * respond to taps. The constructor must run on an inflated layout containing every id, since a
 * missing or mistyped one throws and stops the remaining bindings.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Keeps no fields: the constructor does all the work and leaves the references on target.
 */
public class EditVideoActivity_ViewBinding implements Unbinder {

    @Override
    public void unbind() {
    }

    /**
     * target is final because every anonymous listener below captures it; all of them forward to
     * the same callback.
     */
    public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
        View view;
        // llExportVideo is both stored and made clickable. The description names both uses, so an
        // exception message shows which binding failed.
        view = Utils.findRequiredView(source, R.id.llExportVideo, "field 'llExportVideo' and method 'onViewClicked'");
        target.llExportVideo = Utils.castView(view, R.id.llExportVideo, "field 'llExportVideo'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The element with id exoPlayer must be a SimpleExoPlayerView; a plain View with this id
        // makes the cast throw IllegalStateException.
        target.exoPlayer = Utils.findRequiredViewAsType(source, R.id.exoPlayer, "field 'exoPlayer'", SimpleExoPlayerView.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
        target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifImageView.class);
        target.ivVidFrame = Utils.findRequiredViewAsType(source, R.id.ivVidFrame, "field 'ivVidFrame'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ivPlayVid, "field 'ivPlayVid' and method 'onViewClicked'");
        target.ivPlayVid = Utils.castView(view, R.id.ivPlayVid, "field 'ivPlayVid'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // flVideoComponents must be a RelativeLayout or a subclass of it; a tap on it reaches
        // onViewClicked like the other controls.
        view = Utils.findRequiredView(source, R.id.flVideoComponents, "field 'flVideoComponents' and method 'onViewClicked'");
        target.flVideoComponents = Utils.castView(view, R.id.flVideoComponents, "field 'flVideoComponents'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // ivMoreEffect is stored as an AppCompatImageView as well as made clickable, so the layout
        // element must be that class or a subclass of it.
        view = Utils.findRequiredView(source, R.id.ivMoreEffect, "field 'ivMoreEffect' and method 'onViewClicked'");
        target.ivMoreEffect = Utils.castView(view, R.id.ivMoreEffect, "field 'ivMoreEffect'", AppCompatImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // These lists and their containers are only stored; any adapters or visibility changes
        // must be set by target after this constructor returns.
        target.rvEffect = Utils.findRequiredViewAsType(source, R.id.rvEffect, "field 'rvEffect'", RecyclerView.class);
        target.llEffectList = Utils.findRequiredViewAsType(source, R.id.llEffectList, "field 'llEffectList'", LinearLayout.class);
        target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
        target.llFrames = Utils.findRequiredViewAsType(source, R.id.llFrames, "field 'llFrames'", LinearLayout.class);
        target.rvEmo = Utils.findRequiredViewAsType(source, R.id.rvEmo, "field 'rvEmo'", RecyclerView.class);
        target.llEmo = Utils.findRequiredViewAsType(source, R.id.llEmo, "field 'llEmo'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llEffect, "field 'llEffect' and method 'onViewClicked'");
        target.llEffect = Utils.castView(view, R.id.llEffect, "field 'llEffect'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // The bottom-bar icons and labels are typed as AppCompatImageView and ThemeTextView. A
        // plain ImageView or TextView with one of these ids would fail the cast.
        target.ivEffect = Utils.findRequiredViewAsType(source, R.id.ivEffect, "field 'ivEffect'", AppCompatImageView.class);
        target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tvEffect, "field 'tvEffect'", ThemeTextView.class);
        target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", AppCompatImageView.class);
        target.tvFrame = Utils.findRequiredViewAsType(source, R.id.tvFrame, "field 'tvFrame'", ThemeTextView.class);
        target.ivAddVid = Utils.findRequiredViewAsType(source, R.id.ivAddVid, "field 'ivAddVid'", AppCompatImageView.class);
        target.tvAddVid = Utils.findRequiredViewAsType(source, R.id.tvAddVid, "field 'tvAddVid'", ThemeTextView.class);
        target.ivEmoticon = Utils.findRequiredViewAsType(source, R.id.ivEmoticon, "field 'ivEmoticon'", AppCompatImageView.class);
        target.tvEmoticon = Utils.findRequiredViewAsType(source, R.id.tvEmoticon, "field 'tvEmoticon'", ThemeTextView.class);
        target.ivText = Utils.findRequiredViewAsType(source, R.id.ivText, "field 'ivText'", AppCompatImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", ThemeTextView.class);
        // The remaining views get listeners only. Their lookups still throw if an id is missing,
        // even though nothing is stored.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llFrame, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llAddVid, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llEmoticonsList, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Final binding: taps on llText pass through the same shared debounce gate as every other
        // listener here before reaching onViewClicked.
        view = Utils.findRequiredView(source, R.id.llText, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

}
