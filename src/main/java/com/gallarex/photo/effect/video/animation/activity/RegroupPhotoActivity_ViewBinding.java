/*
 * Binds RegroupPhotoActivity to its inflated layout. It assigns the grid found by id to
 * rvSwapPhotoList and sets debounced click listeners on the back and Next views. Each of those
 * listeners forwards the clicked view to onViewClicked, which switches on its id. unbind is empty,
 * so the field and the listeners stay in place.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.regroup.DynamicGridView;

public class RegroupPhotoActivity_ViewBinding implements Unbinder {
  public RegroupPhotoActivity_ViewBinding(RegroupPhotoActivity target, View source) {
    // A required lookup, which throws if the id is missing from the layout or the view is not a
    // DynamicGridView.
    target.rvSwapPhotoList = Utils.findRequiredViewAsType(source, R.id.rvSwapPhotoList, "field 'rvSwapPhotoList'", DynamicGridView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    // ButterKnife's debouncing listener ignores a repeat click that arrives before the first one
    // is handled, so a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.llNext, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
