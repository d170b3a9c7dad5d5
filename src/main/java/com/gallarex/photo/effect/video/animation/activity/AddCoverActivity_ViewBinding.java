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

import e.b.b_2;
import e.b.c_2;

/**
 * Binds the views of AddCoverActivity and wires the click handlers, all of which call
 * onViewClicked.
 */
public class AddCoverActivity_ViewBinding implements Unbinder {
  public AddCoverActivity_ViewBinding(final AddCoverActivity target, View source) {
    View view;
    target.tvTitle = c_2.b(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.ivSelectedTitle = c_2.b(source, R.id.ivSelectedTitle, "field 'ivSelectedTitle'", ImageView.class);
    target.stickerView = c_2.b(source, R.id.stickerView, "field 'stickerView'", StickerView.class);
    target.rlTitlePreview = c_2.b(source, R.id.rlTitlePreview, "field 'rlTitlePreview'", FrameLayout.class);
    target.llNoPreview = c_2.b(source, R.id.llNoPreview, "field 'llNoPreview'", LinearLayout.class);
    target.flVideoComponents = c_2.b(source, R.id.flVideoComponents, "field 'flVideoComponents'", FrameLayout.class);
    target.rvTitles = c_2.b(source, R.id.rvTitles, "field 'rvTitles'", RecyclerView.class);
    target.llTitlesList = c_2.b(source, R.id.llTitlesList, "field 'llTitlesList'", LinearLayout.class);
    target.rvEmo = c_2.b(source, R.id.rvEmo, "field 'rvEmo'", RecyclerView.class);
    target.llEmo = c_2.b(source, R.id.llEmo, "field 'llEmo'", LinearLayout.class);
    target.ivTitles = c_2.b(source, R.id.ivTitles, "field 'ivTitles'", ImageView.class);
    target.tvTitlesLabel = c_2.b(source, R.id.tvTitlesLabel, "field 'tvTitlesLabel'", TextView.class);
    // llTitles is both a bound field and a click source. The same View is cast to the field and
    // given the click listener.
    view = c_2.a(source, R.id.llTitles, "field 'llTitles' and method 'onViewClicked'");
    target.llTitles = c_2.a(view, R.id.llTitles, "field 'llTitles'", LinearLayout.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivEmoticon = c_2.b(source, R.id.ivEmoticon, "field 'ivEmoticon'", ImageView.class);
    target.tvEmoticon = c_2.b(source, R.id.tvEmoticon, "field 'tvEmoticon'", TextView.class);
    target.ivText = c_2.b(source, R.id.ivText, "field 'ivText'", ImageView.class);
    target.tvText = c_2.b(source, R.id.tvText, "field 'tvText'", TextView.class);
    // ivBack, llDone, llEmoticonList and llText are not stored as fields. They only get click
    // listeners, so onViewClicked tells them apart by view id.
    view = c_2.a(source, R.id.ivBack, "method 'onViewClicked'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.llDone, "method 'onViewClicked'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.llEmoticonList, "method 'onViewClicked'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
    view = c_2.a(source, R.id.llText, "method 'onViewClicked'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onViewClicked(v);
      }
    });
  }
}
