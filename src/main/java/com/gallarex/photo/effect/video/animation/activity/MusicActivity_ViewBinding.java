/*
 * Connects a MusicActivity to its inflated layout. The constructor finds each view under source by
 * id, casts it to the field's type and stores it on the target. It then sends clicks on the
 * online-music, music and file-manager buttons, the root layout and the back icon to the one
 * onViewClicked(View) method, which has to tell them apart by view id. A view that is missing from
 * the layout, or is of another type, makes the lookup throw with the field or method named in the
 * message. The layout ids and the target's fields must therefore stay in step.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeButton;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;
import com.innovattic.rangeseekbar.RangeSeekBar;

public class MusicActivity_ViewBinding implements Unbinder {
  /**
   * Every lookup is required, so this must run after the layout is set. The first failed lookup
   * aborts the constructor and leaves the fields after it unset.
   */
  public MusicActivity_ViewBinding(final MusicActivity target, View source) {
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    View view;
    // The plain View is fetched first and cast separately because the same view also receives the
    // click listener below.
    view = Utils.findRequiredView(source, R.id.btnOnlineMusic, "field 'btnOnlineMusic' and method 'onViewClicked'");
    target.btnOnlineMusic = Utils.castView(view, R.id.btnOnlineMusic, "field 'btnOnlineMusic'", ThemeButton.class);
    // ButterKnife's debouncing listener drops a click that arrives before the previous bound click
    // has been handled, so a double tap does not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMusic, "field 'btnMusic' and method 'onViewClicked'");
    target.btnMusic = Utils.castView(view, R.id.btnMusic, "field 'btnMusic'", ThemeButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnFileManager, "field 'btnFileManager' and method 'onViewClicked'");
    target.btnFileManager = Utils.castView(view, R.id.btnFileManager, "field 'btnFileManager'", ThemeButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvOnlineMusic = Utils.findRequiredViewAsType(source, R.id.rvOnlineMusic, "field 'rvOnlineMusic'", RecyclerView.class);
    target.rvMusic = Utils.findRequiredViewAsType(source, R.id.rvMusic, "field 'rvMusic'", RecyclerView.class);
    // The root layout is also routed to onViewClicked, so that method receives the root's id as
    // well as the buttons' ids.
    view = Utils.findRequiredView(source, R.id.llRoot, "field 'llRoot' and method 'onViewClicked'");
    target.llRoot = Utils.castView(view, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvFileManager = Utils.findRequiredViewAsType(source, R.id.rvFileManager, "field 'rvFileManager'", RecyclerView.class);
    target.tvNoStorageMusic = Utils.findRequiredViewAsType(source, R.id.tvNoStorageMusic, "field 'tvNoStorageMusic'", ThemeTextView.class);
    target.llFileManager = Utils.findRequiredViewAsType(source, R.id.llFileManager, "field 'llFileManager'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", ThemeTextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvStartTime, "field 'tvStartTime'", ThemeTextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", ThemeTextView.class);
    target.llTime = Utils.findRequiredViewAsType(source, R.id.llTime, "field 'llTime'", LinearLayout.class);
    target.sbMusicRange = Utils.findRequiredViewAsType(source, R.id.sbMusicRange, "field 'sbMusicRange'", RangeSeekBar.class);
    target.tvAddMusic = Utils.findRequiredViewAsType(source, R.id.tvAddMusic, "field 'tvAddMusic'", ThemeTextView.class);
    // The back icon is bound only for its click, so no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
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
