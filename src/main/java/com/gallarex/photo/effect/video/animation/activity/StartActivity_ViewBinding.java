/*
 * Attaches click listeners to StartActivity's four home-screen buttons. Each listener passes the
 * clicked view to the activity's single onViewClicked, which switches on the view id. No fields
 * are assigned, only listeners. Each lookup is required, so the constructor throws if the layout
 * lacks any of the four ids.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.gallarex.photo.effect.video.animation.R;

//绑定StartActivity中按钮的点击事件
public class StartActivity_ViewBinding implements Unbinder {

    //构造方法
    public StartActivity_ViewBinding(final StartActivity startActivity, View view){
        // The description string is only used in the exception message when the id is missing from
        // the layout.
        View view1=Utils.findRequiredView(view, R.id.btnStart, "method 'onViewClicked'");
        //找到这id并进行监听
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            //点击事件的时候回调用onViewClicked()方法
            public void doClick(View view2) {
                startActivity.onViewClicked(view2);
            }
        });
        View view2=Utils.findRequiredView(view, R.id.btnCreation, "method 'onViewClicked'");
        //点击事件的时候回调用onViewClicked()方法
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                startActivity.onViewClicked(view3);
            }
        });
        View view3=Utils.findRequiredView(view, R.id.btnRateUs, "method 'onViewClicked'");
        //点击事件的时候回调用onViewClicked()方法
        view3.setOnClickListener((new DebouncingOnClickListener() {
            @Override
            public void doClick(View view4) {
                startActivity.onViewClicked(view4);
            }
        }));
        View view4 = Utils.findRequiredView(view, R.id.btnShareUs, "method 'onViewClicked'");
        //点击事件的时候回调用onViewClicked()方法
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view5) {
                startActivity.onViewClicked(view5);
            }
        });
    }

    @Override
    public void unbind() {
        // Every call throws, and the listeners attached in the constructor remain in place.
        throw new IllegalStateException("Bindings already cleared.");
    }

}
