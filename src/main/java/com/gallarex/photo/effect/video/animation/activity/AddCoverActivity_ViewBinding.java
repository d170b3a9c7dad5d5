/*
 * Binds AddCoverActivity's view fields and click handlers to views in the given source layout.
 * Each required lookup fails with the quoted field or method description if the id is missing or
 * the view has another type. The five clickable views all forward to target.onViewClicked through
 * DebouncingOnClickListener, which drops repeat clicks that arrive before the next frame.
 * onViewClicked tells them apart by view id.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddCoverActivity_ViewBinding implements Unbinder {
  public AddCoverActivity_ViewBinding(final AddCoverActivity target, View source) {
    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivSelectedTitle = Utils.findRequiredViewAsType(source, R.id.ivSelectedTitle, "field 'ivSelectedTitle'", ImageView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
    target.rlTitlePreview = Utils.findRequiredViewAsType(source, R.id.rlTitlePreview, "field 'rlTitlePreview'", FrameLayout.class);
    target.llNoPreview = Utils.findRequiredViewAsType(source, R.id.llNoPreview, "field 'llNoPreview'", LinearLayout.class);
    target.flVideoComponents = Utils.findRequiredViewAsType(source, R.id.flVideoComponents, "field 'flVideoComponents'", FrameLayout.class);
    target.rvTitles = Utils.findRequiredViewAsType(source, R.id.rvTitles, "field 'rvTitles'", RecyclerView.class);
    target.llTitlesList = Utils.findRequiredViewAsType(source, R.id.llTitlesList, "field 'llTitlesList'", LinearLayout.class);
    target.rvEmo = Utils.findRequiredViewAsType(source, R.id.rvEmo, "field 'rvEmo'", RecyclerView.class);
    target.llEmo = Utils.findRequiredViewAsType(source, R.id.llEmo, "field 'llEmo'", LinearLayout.class);
    target.ivTitles = Utils.findRequiredViewAsType(source, R.id.ivTitles, "field 'ivTitles'", ImageView.class);
    target.tvTitlesLabel = Utils.findRequiredViewAsType(source, R.id.tvTitlesLabel, "field 'tvTitlesLabel'", TextView.class);
    // llTitles is both a field and a click source, so it is looked up once as a plain View, cast
    // for the field, and given the listener.
    view = Utils.findRequiredView(source, R.id.llTitles, "field 'llTitles' and method 'onViewClicked'");
    target.llTitles = Utils.castView(view, R.id.llTitles, "field 'llTitles'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivEmoticon = Utils.findRequiredViewAsType(source, R.id.ivEmoticon, "field 'ivEmoticon'", ImageView.class);
    target.tvEmoticon = Utils.findRequiredViewAsType(source, R.id.tvEmoticon, "field 'tvEmoticon'", TextView.class);
    target.ivText = Utils.findRequiredViewAsType(source, R.id.ivText, "field 'ivText'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    // ivBack, llDone, llEmoticonList and llText are bound only for clicks and get no field.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llDone, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEmoticonList, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llText, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * unbind does nothing, so the target's fields still point at the bound views afterwards.
   */
  @Override
  public void unbind() {
  }
}
