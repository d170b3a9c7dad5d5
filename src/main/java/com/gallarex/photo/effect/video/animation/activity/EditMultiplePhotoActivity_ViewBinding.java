/*
 * Connects EditMultiplePhotoActivity to its inflated editor layout in one constructor pass. Each
 * required view is looked up in source, cast to the type of the matching target field and stored
 * there, and a set of buttons and panels get click listeners. Every listener forwards the clicked
 * view to the single target.onViewClicked(View), so that method must tell the sources apart by the
 * view it receives. The constructor has to run after the layout holding all these ids is in
 * source. A missing id or a wrong type stops binding with an IllegalStateException that names the
 * field or method.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.sticker.StickerView;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import pl.droidsonroids.gif.GifImageView;

public class EditMultiplePhotoActivity_ViewBinding implements Unbinder {
  public EditMultiplePhotoActivity_ViewBinding(final EditMultiplePhotoActivity target, View source) {
    View view;
    // A view that is both a field and a click source is found once as a plain View. castView then
    // checks its type before it is stored, and the same reference gets the listener. The
    // description string is what an error message would name.
    view = Utils.findRequiredView(source, R.id.llExportVideo, "field 'llExportVideo' and method 'onViewClicked'");
    target.llExportVideo = Utils.castView(view, R.id.llExportVideo, "field 'llExportVideo'", LinearLayout.class);
    // DebouncingOnClickListener shares one enabled flag across all its instances. A second tap on
    // any of these views is dropped if it comes before the main thread runs the re-enable posted
    // by the first tap, so onViewClicked is not called twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are bound as fields only. findRequiredViewAsType combines the lookup and the
    // cast and sets no listener, so nothing here reacts to clicks on them.
    target.ivSelPhoto = Utils.findRequiredViewAsType(source, R.id.ivSelPhoto, "field 'ivSelPhoto'", ImageView.class);
    target.stickerView = Utils.findRequiredViewAsType(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gifView, "field 'gifView'", GifImageView.class);
    target.ivVidFrame = Utils.findRequiredViewAsType(source, R.id.ivVidFrame, "field 'ivVidFrame'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivPlayVid, "field 'ivPlayVid' and method 'onViewClicked'");
    target.ivPlayVid = Utils.castView(view, R.id.ivPlayVid, "field 'ivPlayVid'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flVidComponents, "field 'flVidComponents' and method 'onViewClicked'");
    // The stored type is RelativeLayout. The view with this id in the layout must be a
    // RelativeLayout or a subclass, or the cast fails at bind time.
    target.flVidComponents = Utils.castView(view, R.id.flVidComponents, "field 'flVidComponents'", RelativeLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The time labels and the seek bar get no listener here, so any progress or seek handling must
    // be attached by the target after binding.
    target.tvCurrTime = Utils.findRequiredViewAsType(source, R.id.tvCurrTime, "field 'tvCurrTime'", ThemeTextView.class);
    target.sbDuration = Utils.findRequiredViewAsType(source, R.id.sbDuration, "field 'sbDuration'", AppCompatSeekBar.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvEndTime, "field 'tvEndTime'", ThemeTextView.class);
    target.llProgress = Utils.findRequiredViewAsType(source, R.id.llProgress, "field 'llProgress'", LinearLayout.class);
    target.flVideoDuration = Utils.findRequiredViewAsType(source, R.id.flVideoDuration, "field 'flVideoDuration'", FrameLayout.class);
    target.rvTransition = Utils.findRequiredViewAsType(source, R.id.rvTransition, "field 'rvTransition'", RecyclerView.class);
    target.rvEffect = Utils.findRequiredViewAsType(source, R.id.rvEffect, "field 'rvEffect'", RecyclerView.class);
    target.llEffectList = Utils.findRequiredViewAsType(source, R.id.llEffectList, "field 'llEffectList'", LinearLayout.class);
    target.llFrames = Utils.findRequiredViewAsType(source, R.id.llFrames, "field 'llFrames'", LinearLayout.class);
    target.rvFrames = Utils.findRequiredViewAsType(source, R.id.rvFrames, "field 'rvFrames'", RecyclerView.class);
    target.llMoreOptions = Utils.findRequiredViewAsType(source, R.id.llMoreOptions, "field 'llMoreOptions'", LinearLayout.class);
    target.rvEmo = Utils.findRequiredViewAsType(source, R.id.rvEmo, "field 'rvEmo'", RecyclerView.class);
    // These icon and label views are stored without listeners. The click listeners for the options
    // are attached to the ll views wired further down, not to these.
    target.ivText = Utils.findRequiredViewAsType(source, R.id.ivText, "field 'ivText'", ImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.ivEmoticon = Utils.findRequiredViewAsType(source, R.id.ivEmoticon, "field 'ivEmoticon'", ImageView.class);
    target.tvEmoticon = Utils.findRequiredViewAsType(source, R.id.tvEmoticon, "field 'tvEmoticon'", TextView.class);
    // llTransition and llEffect are both stored and clickable. llText, llMusic and the other
    // option rows below are wired for clicks only.
    view = Utils.findRequiredView(source, R.id.llTransition, "field 'llTransition' and method 'onViewClicked'");
    target.llTransition = Utils.castView(view, R.id.llTransition, "field 'llTransition'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivTransition = Utils.findRequiredViewAsType(source, R.id.ivTransition, "field 'ivTransition'", ImageView.class);
    target.tvTransition = Utils.findRequiredViewAsType(source, R.id.tvTransition, "field 'tvTransition'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llEffect, "field 'llEffect' and method 'onViewClicked'");
    target.llEffect = Utils.castView(view, R.id.llEffect, "field 'llEffect'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivEffect = Utils.findRequiredViewAsType(source, R.id.ivEffect, "field 'ivEffect'", ImageView.class);
    target.tvEffect = Utils.findRequiredViewAsType(source, R.id.tvEffect, "field 'tvEffect'", TextView.class);
    target.ivMusic = Utils.findRequiredViewAsType(source, R.id.ivMusic, "field 'ivMusic'", ImageView.class);
    target.tvMusic = Utils.findRequiredViewAsType(source, R.id.tvMusic, "field 'tvMusic'", TextView.class);
    target.ivFrame = Utils.findRequiredViewAsType(source, R.id.ivFrame, "field 'ivFrame'", ImageView.class);
    target.tvFrame = Utils.findRequiredViewAsType(source, R.id.tvFrame, "field 'tvFrame'", TextView.class);
    target.ivAddPhoto = Utils.findRequiredViewAsType(source, R.id.ivAddPhoto, "field 'ivAddPhoto'", ImageView.class);
    target.tvAddPhoto = Utils.findRequiredViewAsType(source, R.id.tvAddPhoto, "field 'tvAddPhoto'", TextView.class);
    target.ivMore = Utils.findRequiredViewAsType(source, R.id.ivMore, "field 'ivMore'", ImageView.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    // From here on, views are looked up only to attach a listener. The local reference is reused
    // and nothing is stored on the target, so the target cannot reach these views through a field
    // set here.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivMoreEffect, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llText, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llEmoticonsList, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llMusic, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llFrame, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddPhoto, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This is the last listener. The description strings for these method-only views name
    // onViewClicked, which is what an IllegalStateException would report if the id were absent.
    view = Utils.findRequiredView(source, R.id.llMore, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Releases nothing: the target fields and the listeners set in the constructor remain after this
   * call.
   */
  @Override
  public void unbind() {
  }
}
