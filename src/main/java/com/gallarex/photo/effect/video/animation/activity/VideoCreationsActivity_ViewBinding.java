/*
 * Binds VideoCreationsActivity's grid and empty-state text from the given root view. Its back icon
 * calls onViewClicked, which behaves like pressing back. The constructor throws if the layout
 * lacks rvCreationList, tvNoCreation or ivBack.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;

//绑定VideoCreationsActivity中的控件和点击事件
public class VideoCreationsActivity_ViewBinding implements Unbinder {

    @Override
    public void unbind() {
        // Every call throws, and the bound fields and back listener are left in place.
        throw new IllegalStateException("Bindings already cleared.");
    }

    //构造函数传递两个参数
    public VideoCreationsActivity_ViewBinding(VideoCreationsActivity videoCreationsActivity, View view) {
        //实例化了两个成员变量rvCreationList和tvNoCreation
        videoCreationsActivity.rvCreationList = Utils.findRequiredViewAsType(view, R.id.rvCreationList, "field 'rvCreationList'", RecyclerView.class);
        videoCreationsActivity.tvNoCreation = Utils.findRequiredViewAsType(view, R.id.tvNoCreation, "field 'tvNoCreation'", TextView.class);
        //找到id为ivBack的View并添加点击监听
        View backView = Utils.findRequiredView(view, R.id.ivBack, "method 'onViewClicked'");

        // The debounced listener makes a quick double tap on the icon trigger only one back.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                videoCreationsActivity.onViewClicked();
            }
        });
    }

}
