/*
 * Sends clicks on the crop screen's back and done icons to PhotoCropActivity.onViewClicked(View),
 * which tells them apart by id. If either view is missing from the layout, the constructor throws,
 * and no fields are set on the target.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;

public class PhotoCropActivity_ViewBinding implements Unbinder {
  public PhotoCropActivity_ViewBinding(final PhotoCropActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Clicks are debounced, so a quick double tap on done asks for the crop only once.
    view = Utils.findRequiredView(source, R.id.ivDone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
