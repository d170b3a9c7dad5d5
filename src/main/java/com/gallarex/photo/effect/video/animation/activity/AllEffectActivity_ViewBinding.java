/*
 * Connects AllEffectActivity to its inflated layout. The constructor looks up the effect list and
 * the empty-state text in source and stores them on the target, then makes the back button call
 * target.onViewClicked().
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;

public class AllEffectActivity_ViewBinding implements Unbinder {
  public AllEffectActivity_ViewBinding(final AllEffectActivity target, View source) {
    // A missing id or a view of another type throws an IllegalStateException that names this
    // field.
    target.rvAllEffectList = Utils.findRequiredViewAsType(source, R.id.rvAllEffectList, "field 'rvAllEffectList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    View view;
    // The back button is looked up only to attach its listener and is never stored on the target.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
