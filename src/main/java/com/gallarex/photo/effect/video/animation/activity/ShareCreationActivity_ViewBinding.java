/*
 * Binds ShareCreationActivity to its inflated layout. It assigns the player view found by id to
 * videoView. It then sets debounced click listeners on the back view and the four share views.
 * Each listener forwards the clicked view to onViewClicked, which picks the action from its id.
 * unbind is empty, so the field and the listeners remain in place.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.gallarex.photo.effect.video.animation.R;

public class ShareCreationActivity_ViewBinding implements Unbinder {
  @Override
  public void unbind() {
  }

  public ShareCreationActivity_ViewBinding(ShareCreationActivity target, View source) {
    // A required typed lookup, which throws if the id is missing or the view is not a
    // SimpleExoPlayerView.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", SimpleExoPlayerView.class);
    View view;
    // The same view variable is reused for each button, since only its listener is needed after
    // the lookup.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    // The debouncing listener ignores a repeat click that comes before the first is handled, so
    // one tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareOnWp, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareOnFB, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareOnInsta, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareWithMore, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }
}
