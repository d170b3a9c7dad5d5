/*
 * Wires an EditSinglePhotoActivity to its layout views. The constructor finds each view by
 * resource id inside source, casts it, and stores it in the matching field of target. Clickable
 * views also get a debouncing listener that forwards the tap to target.onViewClicked. The lookups
 * run in a fixed order and stop at the first id that is missing or has the wrong type, because
 * ButterKnife's Utils throws in that case. All click handlers share the one callback, which
 * receives the clicked view so it can tell them apart.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Has no fields of its own: all the work happens in the constructor, and the found views are left
 * on target.
 */
public class EditSinglePhotoActivity_ViewBinding implements Unbinder {

    @Override
    public void unbind() {
    }

    /**
     * source must be the inflated root holding every id used below, so construct this only after
     * the activity's content view is set. The fields of target are assigned from this class, so
     * they must be visible to it and cannot be private.
     */
    public EditSinglePhotoActivity_ViewBinding(final EditSinglePhotoActivity target, View source) {
        // One local is reused for every view that needs both a field and a listener. Each listener
        // reads the clicked view from its own argument, not from this variable, so reassigning it
        // later does not change what the listener reports.
        View view;
        // findRequiredView throws IllegalStateException with this description if llExportVideo is
        // absent, so a layout without it fails here rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.llExportVideo, "field 'llExportVideo' and method 'onViewClicked'");
        // castView checks the type. If the layout declared llExportVideo as, say, a FrameLayout,
        // this throws at once instead of storing a view that would break later.
        target.llExportVideo = Utils.castView(view, R.id.llExportVideo, "field 'llExportVideo'", LinearLayout.class);
        // ButterKnife's DebouncingOnClickListener ignores clicks until a task it posts to the main
        // thread re-enables them. That gate is shared by all such listeners, so two of these
        // buttons tapped almost together fire onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the view that was clicked, so one callback can serve every clickable view
                // bound in this constructor.
                target.onViewClicked(clickedView);
            }
        });
        // findRequiredViewAsType does the lookup and the cast in one call for views that need only
        // a field; on failure it throws in the same way.
        target.ivSelPhoto = Utils.findRequiredViewAsType(source, R.id.ivSelPhoto, "field 'ivSelPhoto'", ImageView.class);
        target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
        target.flMain = Utils.findRequiredViewAsType(source, R.id.flMain, "field 'flMain'", FrameLayout.class);
        target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifImageView.class);
        target.ivVidFrame = Utils.findRequiredViewAsType(source, R.id.ivVidFrame, "field 'ivVidFrame'", ImageView.class);
        // Like llExportVideo, ivPlayVid is both stored and clickable, so its cast must succeed
        // before the listener is attached.
        view = Utils.findRequiredView(source, R.id.ivPlayVid, "field 'ivPlayVid' and method 'onViewClicked'");
        target.ivPlayVid = Utils.castView(view, R.id.ivPlayVid, "field 'ivPlayVid'", ImageView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.flVidComponents, "field 'flVidComponents' and method 'onViewClicked'");
        // The layout element with this id must be a RelativeLayout or a subclass of it, or the
        // cast throws and no later binding runs.
        target.flVidComponents = Utils.castView(view, R.id.flVidComponents, "field 'flVidComponents'", RelativeLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.rvTransition = Utils.findRequiredViewAsType(source, R.id.rvTransition, "field 'rvTransition'", RecyclerView.class);
        target.rvEffect = Utils.findRequiredViewAsType(source, R.id.rvEffect, "field 'rvEffect'", RecyclerView.class);
        target.llEffectList = Utils.findRequiredViewAsType(source, R.id.llEffectList, "field 'llEffectList'", LinearLayout.class);
        target.llFrames = Utils.findRequiredViewAsType(source, R.id.llFrames, "field 'llFrames'", LinearLayout.class);
        target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
        target.llMoreOptions = Utils.findRequiredViewAsType(source, R.id.llMoreOptions, "field 'llMoreOptions'", LinearLayout.class);
        target.rvEmo = Utils.findRequiredViewAsType(source, R.id.rvEmo, "field 'rvEmo'", RecyclerView.class);
        target.ivText = Utils.findRequiredViewAsType(source, R.id.ivText, "field 'ivText'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.ivEmoticon = Utils.findRequiredViewAsType(source, R.id.ivEmoticon, "field 'ivEmoticon'", ImageView.class);
        target.tvEmoticon = Utils.findRequiredViewAsType(source, R.id.tvEmoticon, "field 'tvEmoticon'", TextView.class);
        target.llTransition = Utils.findRequiredViewAsType(source, R.id.llTransition, "field 'llTransition'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.llEffect, "field 'llEffect' and method 'onViewClicked'");
        target.llEffect = Utils.castView(view, R.id.llEffect, "field 'llEffect'", LinearLayout.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.ivEffect = Utils.findRequiredViewAsType(source, R.id.ivEffect, "field 'ivEffect'", ImageView.class);
        target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tvEffect, "field 'tvEffect'", TextView.class);
        target.ivMusic = Utils.findRequiredViewAsType(source, R.id.ivMusic, "field 'ivMusic'", ImageView.class);
        target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tvMusic, "field 'tvMusic'", TextView.class);
        target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
        target.tvFrame = Utils.findRequiredViewAsType(source, R.id.tvFrame, "field 'tvFrame'", TextView.class);
        target.ivAddPhoto = Utils.findRequiredViewAsType(source, R.id.ivAddPhoto, "field 'ivAddPhoto'", ImageView.class);
        target.tvAddPhoto = Utils.findRequiredViewAsType(source, R.id.tvAddPhoto, "field 'tvAddPhoto'", TextView.class);
        target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
        target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
        // From here on, views get a listener but no field, which is why the description names only
        // the method; this binding keeps no reference to them.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivMoreEffect, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.llText, "method 'onViewClicked'");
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
        view = Utils.findRequiredView(source, R.id.llMusic, "method 'onViewClicked'");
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
        view = Utils.findRequiredView(source, R.id.llAddPhoto, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Last binding. If any earlier lookup threw, no listener after that point was installed,
        // because the steps run strictly in order.
        view = Utils.findRequiredView(source, R.id.llMore, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

}
