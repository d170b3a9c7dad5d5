/*
 * Connects SplashActivity's layout to the activity. The constructor fills the activity's view
 * fields from the given root view, and clicks on both buttons go to one onViewClicked, which tells
 * them apart by view id. All work happens in the constructor, so the fields are only set once it
 * has run. Each lookup is required, so the constructor throws if the layout lacks any of these
 * ids.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeButton;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

//绑定SplashActivity中的控件和点击事件
public class SplashActivity_ViewBinding implements Unbinder {
    @Override
    public void unbind() {
        // Every call throws, and the fields and listeners set by the constructor stay as they are.
        throw new IllegalStateException("Bindings already cleared.");
    }

    //构造方法
    public SplashActivity_ViewBinding(SplashActivity splashActivity, View view) {
        splashActivity.llSplash = Utils.findRequiredViewAsType(view, R.id.llSplash, "field 'llSplash'", ConstraintLayout.class);
        splashActivity.tvUpdAppname = Utils.findRequiredViewAsType(view, R.id.tvUpdAppname, "field 'tvUpdAppname'", ThemeTextView.class);
        splashActivity.tvUpdDesc = Utils.findRequiredViewAsType(view, R.id.tvUpdDesc, "field 'tvUpdDesc'", ThemeTextView.class);
        splashActivity.llUpdate = Utils.findRequiredViewAsType(view, R.id.llUpdate, "field 'llUpdate'", LinearLayout.class);
        //找到id为btnDownload的View
        View btnDownloadView = Utils.findRequiredView(view, R.id.btnDownload, "field 'btnDownload' and method 'onViewClicked'");
        // castView reuses the view already found for the listener, so the lookup is done once, and
        // a view of the wrong widget class fails here rather than on the first click.
        splashActivity.btnDownload = Utils.castView(btnDownloadView, R.id.btnDownload, "field 'btnDownload'", ThemeButton.class);
        // DebouncingOnClickListener drops further clicks until its re-enable has been posted on
        // the main thread, so a fast double tap reaches onViewClicked only once.
        btnDownloadView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                splashActivity.onViewClicked(view);
            }
        });
        //找到id为btnSkip的View
        View btnSkipView = Utils.findRequiredView(view, R.id.btnSkip, "field 'btnSkip' and method 'onViewClicked'");
        splashActivity.btnSkip = Utils.castView(btnSkipView, R.id.btnSkip, "field 'btnSkip'", ThemeButton.class);
        btnSkipView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                splashActivity.onViewClicked(view);
            }
        });
    }
}
