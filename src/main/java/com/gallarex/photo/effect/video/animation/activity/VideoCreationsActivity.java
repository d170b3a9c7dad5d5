/*
 * Lists saved videos from the folder at VideoConfig.videoFolderPath in a two-column grid. onCreate
 * binds the views and starts a background scan that fills videoFiles. When the scan finishes, the
 * list goes to a CreationAdapter, or the empty-state text is shown instead. The loading dialog is
 * shown before the scan and hidden after it in both outcomes.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.gallarex.photo.effect.video.animation.R;

import app.adapters.CreationAdapter;
import app.listener.AppDialogs;
import app.listener.CreationActionListener;
import app.video.util.AppUtils;
import app.video.util.VideoConfig;

import ui.decoration.grid.GridSpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoCreationsActivity extends AppDialogs {
    public Activity activity;

    public RecyclerView rvCreationList;

    public TextView tvNoCreation;

    public CreationAdapter adapter;
    /**
     * Filled on the background thread and read in onPostExecute once the scan is done. The adapter
     * receives this same list object.
     */
    public List<File> videoFiles = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_creations);
        ButterKnife.bind(this);
        this.activity = this;
        AppUtils.loadBannerAd(this.activity);
        this.rvCreationList.setLayoutManager(new GridLayoutManager(this.activity, 2));
        this.rvCreationList.addItemDecoration(new GridSpacingItemDecoration(2, (int) getResources().getDimension(R.dimen._3sdp)));
        new FileLoadTask().execute(new Void[0]);
    }

    public class FileLoadTask extends AsyncTask<Void, Void, Void> {

        //代码主要用于在视频创作活动中加载视频文件。
        //在doInBackground方法中，通过获取视频文件夹中的所有文件，并将大小大于0的文件添加到videoFiles列表中

        @Override
        public Void doInBackground(Void... params) {
            //获取视频文件夹的路径,并将其转换为File对象
            File file = new File(VideoConfig.videoFolderPath);
            // 获取视频文件夹中的所有文件，存储在filesList数组中
            File[] filesList = file.listFiles();
            if (filesList != null && filesList.length > 0) {
                // Walks the listing from its end back to its start, so files appear in the reverse
                // of listFiles order. listFiles gives no fixed order, so this is not a sort by
                // date. A missing or unreadable folder gives null and leaves the list empty.
                for (int i = filesList.length - 1; i >= 0; i--) {
                    // 判断文件的大小是否大于0
                    if (filesList[i].length() > 0) {
                        //如果大于0，则将该文件添加到videoFiles列表中
                        videoFiles.add(filesList[i]);
                    }
                }
                return null;
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            //判断videoFiles是否有数据
            if (videoFiles != null && videoFiles.size() > 0) {
                //创建adapter
                VideoCreationsActivity videoCreationsActivity = VideoCreationsActivity.this;
                adapter = new CreationAdapter(videoCreationsActivity.activity, videoFiles, new CreationActionListener(VideoCreationsActivity.this));
                //通过setAdapter将adapter设置给rvCreationList
                rvCreationList.setAdapter(VideoCreationsActivity.this.adapter);
                rvCreationList.setVisibility(View.VISIBLE);
                tvNoCreation.setVisibility(View.GONE);
            } else {
                rvCreationList.setVisibility(View.GONE);
                tvNoCreation.setVisibility(View.VISIBLE);
            }
            // Runs in both branches, so the dialog opened in onPreExecute is always closed.
            hideLoadingDialog();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the dialog stays up
            // for the whole scan.
            showLoadingDialog(activity);
        }
    }

    /**
     * Handler for the back icon, wired by the binding. It acts like the system back button.
     */
    public void onViewClicked() {
        onBackPressed();
    }
}
