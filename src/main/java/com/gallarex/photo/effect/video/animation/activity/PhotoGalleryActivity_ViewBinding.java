/*
 * Connects PhotoGalleryActivity to its layout. The constructor fills the title, data frame, album
 * and photo grids, no-data text, selection bar, count text and selection strip fields, each looked
 * up by id and cast to its declared type. It then sends clicks on the back icon and the next
 * button to onViewClicked(View). onCreate uses these fields right after ButterKnife.bind(this), so
 * a missing or mistyped view throws here first, with the field or method named in the message.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

public class PhotoGalleryActivity_ViewBinding implements Unbinder {
  public PhotoGalleryActivity_ViewBinding(final PhotoGalleryActivity target, View source) {
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", ThemeTextView.class);
    target.flDataView = Utils.findRequiredViewAsType(source, R.id.flDataView, "field 'flDataView'", FrameLayout.class);
    target.rvDirList = Utils.findRequiredViewAsType(source, R.id.rvDirList, "field 'rvDirList'", RecyclerView.class);
    target.rvPhotoList = Utils.findRequiredViewAsType(source, R.id.rvPhotoList, "field 'rvPhotoList'", RecyclerView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", ThemeTextView.class);
    target.llSelectedView = Utils.findRequiredViewAsType(source, R.id.llSelectedView, "field 'llSelectedView'", LinearLayout.class);
    target.tvSelPhotoCount = Utils.findRequiredViewAsType(source, R.id.tvSelPhotoCount, "field 'tvSelPhotoCount'", ThemeTextView.class);
    target.rvSelPhotos = Utils.findRequiredViewAsType(source, R.id.rvSelPhotos, "field 'rvSelPhotos'", RecyclerView.class);
    View view;
    // The back icon and the next button are bound only for their clicks, so no field on the target
    // holds either view.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onViewClicked'");
    // Debouncing drops a second click that arrives before the first has been handled, so a fast
    // double tap on next runs its checks only once.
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
