/*
 * Looks up the preview image and the progress text of VideoMergingActivity by id and stores them
 * in its fields. findRequiredViewAsType fails when a view is missing or has another type.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import butterknife.internal.Utils;

public class VideoMergingActivity_ViewBinding implements Unbinder {
  public VideoMergingActivity_ViewBinding(VideoMergingActivity target, View source) {
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.ivPreview, "field 'ivPreview'", AppCompatImageView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tvProgress, "field 'tvProgress'", ThemeTextView.class);
  }

  /**
   * Nothing is released here, so the activity's fields keep their views.
   */
  @Override
  public void unbind() {
  }

}
