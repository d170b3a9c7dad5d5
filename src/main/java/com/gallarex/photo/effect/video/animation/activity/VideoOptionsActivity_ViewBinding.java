/*
 * Wires btnSingle, btnMultiple and btnVideo to VideoOptionsActivity.onViewClicked. Each listener
 * is a DebouncingOnClickListener, so rapid repeat clicks are dropped and one tap cannot open two
 * screens.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;

import butterknife.Unbinder;

import com.gallarex.photo.effect.video.animation.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoOptionsActivity_ViewBinding implements Unbinder {
  public VideoOptionsActivity_ViewBinding(final VideoOptionsActivity target, View source) {
    View view;
    // findRequiredView fails at bind time if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btnSingle, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMultiple, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnVideo, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nothing is released, so the click listeners stay attached.
   */
  @Override
  public void unbind() {
  }
}
