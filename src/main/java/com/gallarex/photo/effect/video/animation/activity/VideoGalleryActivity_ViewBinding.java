/*
 * Fills VideoGalleryActivity's title, data container, three grids, empty-state text and selection
 * views from the given root view. Its back icon is routed to onViewClicked. Every field is looked
 * up as required with its expected widget class, so a missing id or a view of another class makes
 * the constructor throw. The activity's onCreate uses llSelectedView and both grids right after
 * binding, so these fields must all be set by then.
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

//绑定VideoGalleryActivity中的控件和点击事件
public class VideoGalleryActivity_ViewBinding implements Unbinder {

    @Override
    public void unbind() {
        // Every call throws, and nothing bound by the constructor is cleared.
        throw new IllegalStateException("Bindings already cleared.");
    }

    //构造方法传递进去两个参数
    public VideoGalleryActivity_ViewBinding(VideoGalleryActivity videoGalleryActivity, View view) {
        //实例化成员变量tvTitle
        videoGalleryActivity.tvTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'tvTitle'", ThemeTextView.class);
        videoGalleryActivity.flDataView = Utils.findRequiredViewAsType(view, R.id.flDataView, "field 'flDataView'", FrameLayout.class);
        videoGalleryActivity.rvDirList = Utils.findRequiredViewAsType(view, R.id.rvDirList, "field 'rvDirList'", RecyclerView.class);
        videoGalleryActivity.rvPhotoList = Utils.findRequiredViewAsType(view, R.id.rvPhotoList, "field 'rvPhotoList'", RecyclerView.class);
        videoGalleryActivity.tvNoData = Utils.findRequiredViewAsType(view, R.id.tvNoData, "field 'tvNoData'", ThemeTextView.class);
        videoGalleryActivity.llSelectedView = Utils.findRequiredViewAsType(view, R.id.llSelectedView, "field 'llSelectedView'", LinearLayout.class);
        videoGalleryActivity.tvSelPhotoCount = Utils.findRequiredViewAsType(view, R.id.tvSelPhotoCount, "field 'tvSelPhotoCount'", ThemeTextView.class);
        videoGalleryActivity.rvSelPhotos = Utils.findRequiredViewAsType(view, R.id.rvSelPhotos, "field 'rvSelPhotos'", RecyclerView.class);
        //找到id为ivBack的view添加监听事件
        Utils.findRequiredView(view, R.id.ivBack, "method 'onViewClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                videoGalleryActivity.onViewClicked();
            }
        });
    }

}
