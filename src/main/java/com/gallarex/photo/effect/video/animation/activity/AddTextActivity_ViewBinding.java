/*
 * Connects AddTextActivity's view fields to its inflated layout, routes clicks to its handler and
 * later tears those links down again. The constructor looks up views by id, assigns eighteen
 * fields on the target and attaches a debouncing click listener to seven views, each forwarding to
 * onViewClicked. Every clicked view is also kept in a field of this binder so that unbind can
 * remove its listener. unbind nulls the target's fields and those listeners and works only once; a
 * second call throws.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeEditText;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

/**
 * A non-null target marks the bindings as live; unbind sets it to null.
 */
public class AddTextActivity_ViewBinding implements Unbinder {
    public AddTextActivity target;
    /**
     * Views that carry a click listener, held only so unbind can clear them; llFont is both a
     * field on the target and one of these.
     */
    public View llFontView;
    public View llColorView;
    public View ivBackView;
    public View llDoneView;
    public View llBackgroundView;
    public View llShadowView;
    public View llOpacityView;

    /**
     * Each required lookup throws if the id is missing from source or the view has the wrong type,
     * putting the quoted description into the message, so the layout must contain every id used
     * here.
     */
    public AddTextActivity_ViewBinding(final AddTextActivity target, View source) {
        this.target = target;
        target.ivFont = Utils.findRequiredViewAsType(source, R.id.ivFont, "field 'ivFont'", AppCompatImageView.class);
        target.tvFont = Utils.findRequiredViewAsType(source, R.id.tvFont, "field 'tvFont'", ThemeTextView.class);
        // llFont is looked up once as a plain View, cast for the target field, and also given a
        // listener, because it is both a bound field and a click source.
        View view = Utils.findRequiredView(source, R.id.llFont, "field 'llFont' and method 'onViewClicked'");
        target.llFont = Utils.castView(view, R.id.llFont, "field 'llFont'", LinearLayout.class);
        this.llFontView = view;
        // ButterKnife's debouncing base class ignores a further click that arrives before the
        // previous one has been handled, so a double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                // The clicked view is passed on so onViewClicked can switch on its id.
                target.onViewClicked(p);
            }
        });
        target.ivColor = Utils.findRequiredViewAsType(source, R.id.ivColor, "field 'ivColor'", AppCompatImageView.class);
        target.tvColor = Utils.findRequiredViewAsType(source, R.id.tvColor, "field 'tvColor'", ThemeTextView.class);
        target.ivBackground = Utils.findRequiredViewAsType(source, R.id.ivBackground, "field 'ivBackground'", AppCompatImageView.class);
        target.tvBackground = Utils.findRequiredViewAsType(source, R.id.tvBackground, "field 'tvBackground'", ThemeTextView.class);
        target.ivShadow = Utils.findRequiredViewAsType(source, R.id.ivShadow, "field 'ivShadow'", AppCompatImageView.class);
        target.tvShadow = Utils.findRequiredViewAsType(source, R.id.tvShadow, "field 'tvShadow'", ThemeTextView.class);
        target.ivOpacity = Utils.findRequiredViewAsType(source, R.id.ivOpacity, "field 'ivOpacity'", AppCompatImageView.class);
        target.tvOpacity = Utils.findRequiredViewAsType(source, R.id.tvOpacity, "field 'tvOpacity'", ThemeTextView.class);
        target.etText = Utils.findRequiredViewAsType(source, R.id.etText, "field 'etText'", ThemeEditText.class);
        target.rvFontList = Utils.findRequiredViewAsType(source, R.id.rvFontList, "field 'rvFontList'", RecyclerView.class);
        target.rvTextColorList = Utils.findRequiredViewAsType(source, R.id.rvTextColorList, "field 'rvTextColorList'", RecyclerView.class);
        target.rvShadowList = Utils.findRequiredViewAsType(source, R.id.rvShadowList, "field 'rvShadowList'", RecyclerView.class);
        target.rvBgList = Utils.findRequiredViewAsType(source, R.id.rvBgList, "field 'rvBgList'", RecyclerView.class);
        target.sbShadow = Utils.findRequiredViewAsType(source, R.id.sbShadow, "field 'sbShadow'", AppCompatSeekBar.class);
        target.llShadowOpacity = Utils.findRequiredViewAsType(source, R.id.llShadowOpacity, "field 'llShadowOpacity'", LinearLayout.class);
        // ivBack, llDone and the remaining tabs are bound only for clicks; none of them gets a
        // field on the target.
        View view2 = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
        this.ivBackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.llDone, "method 'onViewClicked'");
        this.llDoneView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.llColor, "method 'onViewClicked'");
        this.llColorView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.llBackground, "method 'onViewClicked'");
        this.llBackgroundView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.llShadow, "method 'onViewClicked'");
        this.llShadowView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.llOpacity, "method 'onViewClicked'");
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p) {
                target.onViewClicked(p);
            }
        });
        this.llOpacityView = view7;
    }

    @Override
    public void unbind() {
        // The target is read into a local and this.target cleared first, so a second call finds
        // null and reaches the throw below.
        AddTextActivity target = this.target;
        if (target != null) {
            this.target = null;
            target.ivFont = null;
            target.tvFont = null;
            target.llFont = null;
            target.ivColor = null;
            target.tvColor = null;
            target.ivBackground = null;
            target.tvBackground = null;
            target.ivShadow = null;
            target.tvShadow = null;
            target.ivOpacity = null;
            target.tvOpacity = null;
            target.etText = null;
            target.rvFontList = null;
            target.rvTextColorList = null;
            target.rvShadowList = null;
            target.rvBgList = null;
            target.sbShadow = null;
            target.llShadowOpacity = null;
            // Removing each listener drops its anonymous class, which holds the target, so the
            // views no longer keep a reference to the activity.
            this.llFontView.setOnClickListener(null);
            this.llFontView = null;
            this.ivBackView.setOnClickListener(null);
            this.ivBackView = null;
            this.llDoneView.setOnClickListener(null);
            this.llDoneView = null;
            this.llColorView.setOnClickListener(null);
            this.llColorView = null;
            this.llBackgroundView.setOnClickListener(null);
            this.llBackgroundView = null;
            this.llShadowView.setOnClickListener(null);
            this.llShadowView = null;
            this.llOpacityView.setOnClickListener(null);
            this.llOpacityView = null;
            return;
        }
        // Reached only when target is already null, meaning unbind has run before.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
