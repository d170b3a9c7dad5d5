/*
 * Lets the user pick an MP3 from one of three sources, play it on a loop, and cut a chosen range
 * out of it with FFmpeg. Online tracks come from an API call and are downloaded by
 * MusicDownloadTask into AppUtils.musicDir. Local tracks come from a MediaStore query, and the
 * file browser lists folders and .mp3 files starting at the external storage root. Every pick goes
 * through playMusic, which replaces the shared MediaPlayer, records selectedPath and fills
 * startTime and endTime in milliseconds. trimAndExport later reads those three fields, so a track
 * must be played before an export can run. Switching tabs through selectTab clears selectedPath
 * and stops playback, and the tab, range, list and download listeners are each built with this
 * activity.
 */
package com.gallarex.photo.effect.video.animation.activity;

import Jni.FFmpegCmd;

import media.TrackUtils;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import editor.CommandBuilder;
import editor.FFmpegCallback;
import editor.MediaInfo;
import editor.OverlayItem;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.widget.ThemeButton;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;
import com.innovattic.rangeseekbar.RangeSeekBar;

import app.listener.MusicDownloadCallback;
import app.listener.MusicTabListener;
import app.listener.MusicRangeListener;
import app.listener.MusicListCallback;
import app.listener.DownloadFailedToast;
import app.listener.MusicStartTask;
import app.listener.MusicLoopSeekListener;
import app.listener.AppDialogs;
import app.adapters.MusicDirAdapter;
import app.adapters.TrackAdapter;
import app.adapters.MusicAdapter;
import app.api.ApiClient;
import app.model.MusicItem;
import app.model.TrackItem;
import app.video.util.PreferenceHelper;
import app.video.util.AppUtils;
import app.video.util.DismissDialogListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog helpers called below without a receiver, such as showLoadingDialog, showProgressDialog,
 * hideProgressDialog and setProgressText, are inherited through AppDialogs.
 */
public class MusicActivity extends AppDialogs {

    @BindView(R.id.btnOnlineMusic)
    public ThemeButton btnOnlineMusic;
    @BindView(R.id.btnMusic)
    public ThemeButton btnMusic;
    @BindView(R.id.btnFileManager)
    public ThemeButton btnFileManager;

    @BindView(R.id.rvOnlineMusic)
    public RecyclerView rvOnlineMusic;

    @BindView(R.id.llFileManager)
    public LinearLayout llFileManager;
    @BindView(R.id.rvFileManager)
    public RecyclerView rvFileManager;
    @BindView(R.id.tabLayout)
    public TabLayout tabLayout;
    @BindView(R.id.tvStartTime)
    public ThemeTextView tvStartTime;
    @BindView(R.id.tvEndTime)
    public ThemeTextView tvEndTime;
    @BindView(R.id.tvAddMusic)
    public ThemeTextView tvAddMusic;
    @BindView(R.id.sbMusicRange)
    public RangeSeekBar sbMusicRange;
    @BindView(R.id.llTime)
    public LinearLayout llTime;
    @BindView(R.id.rvMusic)
    public RecyclerView rvMusic;
    @BindView(R.id.tvNoData)
    public ThemeTextView tvNoData;
    @BindView(R.id.tvNoStorageMusic)
    public ThemeTextView tvNoStorageMusic;
    @BindView(R.id.llRoot)
    public LinearLayout llRoot;
    /**
     * The background and text color given to every tab button before selectTab highlights the
     * chosen one.
     */
    public Drawable drawableUnselected;
    public int colorBlack;
    public MusicAdapter localMusicAdapter;
    public TrackAdapter onlineMusicAdapter;
    public MusicDirAdapter fileAdapter;
    public MediaPlayer mediaPlayer;
    /**
     * Bounds of the chosen range in milliseconds. playMusic sets them to 0 and the track length,
     * and trimAndExport divides them by 1000 to get the FFmpeg seek point and length.
     */
    public int startTime, endTime;
    public int playPosition = 0;
    /**
     * onPostExecute treats a null or cancelled task here as a failed download and cleans up, so a
     * download counts as finished only when the running task is stored in this field.
     */
    public MusicDownloadTask downloadTask = null;
    /**
     * Path of the track last passed to playMusic. An empty value makes trimAndExport show an error
     * dialog instead of exporting.
     */
    public String selectedPath="";
    /**
     * File written by the running download. doInBackground sets it once the name passes the folder
     * check, and cleanUpDownload deletes the file it names.
     */
    public String downloadPath="";
    public List<TrackItem> onlineMusicList = new ArrayList<>();
    public List<MusicItem> localMusicList = new ArrayList<>();
    public List<File> fileList = new ArrayList<>();
    public Activity activity;
    public Runnable updateRunnable;

    /**
     * Stops and resets the shared player, then clears the highlighted row in all three lists and
     * the time row. selectedPath, startTime and endTime are kept, which trimAndExport relies on
     * because it calls this before reading them.
     */
    public final void resetPlayback() {

        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // reset returns the player to its idle state whether or not it was playing. playMusic
        // releases and replaces the player before the next track.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }

        if (localMusicAdapter != null) {
            localMusicAdapter.setSelectedIndex(-1);
        }
        if (onlineMusicAdapter != null) {
            onlineMusicAdapter.setSelectedIndex(-1);
        }
        if (fileAdapter != null) {
            fileAdapter.setSelectedIndex(-1);
        }

        resetTimeRange();
    }

    /**
     * Only the visible time labels and the range bar are reset here. The stored startTime and
     * endTime keep their values.
     */
    public final void resetTimeRange() {

        tvStartTime.setText("00:00");
        tvEndTime.setText("00:00");
        llTime.setVisibility(View.INVISIBLE);
        sbMusicRange.setEnabled(false);
    }

    public MusicActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);
        ButterKnife.bind(this);
        activity = MusicActivity.this;

        mediaPlayer = new MediaPlayer();

        AppUtils.loadBannerAd(activity);
        colorBlack = getResources().getColor(R.color.black);
        drawableUnselected = getResources().getDrawable(R.drawable.ic_music_btn_unselected);

        rvOnlineMusic.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvMusic.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvFileManager.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        // Three tabs are added in the order online, music, file manager, and the tab listener
        // receives this activity.
        TabLayout.Tab onlineTab = tabLayout.newTab();
        onlineTab.setText(getString(R.string.online_music));
        tabLayout.addTab(onlineTab);
        TabLayout.Tab musicTab = tabLayout.newTab();
        musicTab.setText(getString(R.string.music));
        tabLayout.addTab(musicTab);
        TabLayout.Tab fileTab = tabLayout.newTab();
        fileTab.setText(getString(R.string.file_manager));
        tabLayout.addTab(fileTab);

        tabLayout.addOnTabSelectedListener(new MusicTabListener(MusicActivity.this));
        // selectTab highlights the online button as the starting source. Through resetPlayback it
        // also puts the new player and the time row in their idle state.
        resetTimeRange();
        selectTab(btnOnlineMusic);

        // Local music and the storage root load on every start, whether or not the online request
        // succeeds, and before it, so the online tab's state is what shows.
        loadLocalMusic();
        // Passing openDir as false fills fileList and its adapter for the storage root without
        // changing which list is visible.
        loadFileList(false, Environment.getExternalStorageDirectory());

        if (AppUtils.isNetworkAvailable(activity)) {
            // The loading dialog is shown before the request runs. MusicListCallback receives the
            // response together with this activity, and the saved app token is sent with the
            // request.
            showLoadingDialog(activity);
            ApiClient.getApiService().getMusicList(PreferenceHelper.getPreference(MusicActivity.this, "app_token"))
                    .enqueue(new MusicListCallback(MusicActivity.this));
        } else {
            showEmptyState(getString(R.string.no_internet));
        }

        sbMusicRange.setSeekBarChangeListener(new MusicRangeListener(MusicActivity.this));
    }

    /**
     * Hides the three lists and the no-data text, then shows only the given view. A null view
     * leaves all of them hidden.
     */
    public final void showList(View visibleView) {

        rvOnlineMusic.setVisibility(View.GONE);
        rvMusic.setVisibility(View.GONE);
        llFileManager.setVisibility(View.GONE);
        tvNoData.setVisibility(View.GONE);

        if (visibleView != null) {
            visibleView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Clears selectedPath so a track heard under the previous tab cannot be exported from this
     * one. It then styles all three buttons as unselected and highlights the given one. The view
     * is cast to TextView, so it must be one of the tab buttons or another TextView. Playback
     * stops and the time row is hidden afterwards.
     */
    public final void selectTab(View selectedView) {

        selectedPath = "";

        btnOnlineMusic.setBackground(drawableUnselected);
        btnMusic.setBackground(drawableUnselected);
        btnFileManager.setBackground(drawableUnselected);

        btnOnlineMusic.setTextColor(colorBlack);
        btnMusic.setTextColor(colorBlack);
        btnFileManager.setTextColor(colorBlack);


        if (selectedView != null) {
            selectedView.setBackground(getResources().getDrawable(R.drawable.ic_btn_gradient_bg));
            ((TextView) selectedView).setTextColor(getResources().getColor(R.color.white));
        }

        resetPlayback();
        resetTimeRange();

    }

    /**
     * Hides the three lists and shows the no-data text. A null or empty message falls back to the
     * no music found string, as in the showEmptyState("") calls made after an empty listing.
     */
    public final void showEmptyState(String msg) {

        rvOnlineMusic.setVisibility(View.GONE);
        rvMusic.setVisibility(View.GONE);
        llFileManager.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
        if (msg == null || msg.equals("")) {
            tvNoData.setText(getString(R.string.no_music_found));
        } else {
            tvNoData.setText(msg);
        }
    }

    /**
     * Static forwarding helpers that take the activity as an argument. MusicDownloadTask also uses
     * getDownloadPath to build its output file.
     */
    public static void resetPlayer(MusicActivity activity) {
        activity.resetPlayback();
    }

    public static void showMessage(MusicActivity activity, String msg) {
        activity.showEmptyState(msg);
    }

    public static List<File> getFileList(MusicActivity activity) {
        return activity.fileList;
    }

    public static String getDownloadPath(MusicActivity activity) {
        return activity.downloadPath;
    }

    /**
     * The row callback of the local music list. The MusicAdapter click listeners cast their
     * listener to this type, read its activity and pass the tapped position to onItemSelected.
     */
    public abstract static class MusicTrackActivityCallback implements MusicAdapter.MusicListener {
        public final MusicActivity activity;

        public MusicTrackActivityCallback(MusicActivity activity) {
            this.activity = activity;
        }

        public abstract void onItemSelected(int position);
    }

    /**
     * The row callback of the file manager list, used the same way by the MusicDirAdapter click
     * listeners.
     */
    public abstract static class MusicDirActivityCallback implements MusicDirAdapter.DirSelectListener {
        public final MusicActivity activity;

        public MusicDirActivityCallback(MusicActivity activity) {
            this.activity = activity;
        }

        public abstract void onItemSelected(int position);
    }

    //////////////////////////////////Local Music
    public void loadLocalMusic() {

        // Queries MediaStore for every audio row flagged as music and keeps those whose display
        // name ends in .mp3 or .MP3, so a name ending in .Mp3 or .m4a is left out. Rows are
        // appended to localMusicList without clearing it first. The adapter is built even when
        // nothing matched, and then the list or the empty state is shown.
        Uri allSongsUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        // A null projection returns all columns, so DISPLAY_NAME, DATA and DURATION can be read by
        // name below.
        Cursor cursor = getContentResolver().query(allSongsUri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String musictitle = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME));

                    if (musictitle != null && (musictitle.endsWith(".mp3") || musictitle.endsWith(".MP3"))) {
                        // Each item holds the display name, the file path from the DATA column and
                        // the duration string as MediaStore stores it.
                        MusicItem musicItem = new MusicItem(
                                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DISPLAY_NAME)),
                                cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)),
                                cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION))
                        );
                        localMusicList.add(musicItem);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }


        localMusicAdapter = new MusicAdapter(activity, localMusicList, new MusicTrackActivityCallback(MusicActivity.this) {
            @Override
            public void onItemSelected(int position) {

                // Playback stops and all selections clear first. The old and new rows are then
                // both notified so the previous highlight is redrawn too, and the tapped track
                // starts playing.
                resetPlayback();
                int before = localMusicAdapter.selectedIndex;
                localMusicAdapter.selectedIndex = position;
                localMusicAdapter.notifyItemChanged(before);
                localMusicAdapter.notifyItemChanged(localMusicAdapter.selectedIndex);

                playMusic(MusicActivity.this, localMusicList.get(position).path);
            }
        });
        rvMusic.setAdapter(localMusicAdapter);

        if (localMusicList != null && localMusicList.size() > 0) {
            showList(rvMusic);
        } else {
            showEmptyState("");
        }
    }

    /////////////////////////////////file manager
    public final void loadFileList(boolean openDir, File dir) {

        // Replaces the contents of fileList with the non-hidden folders and .mp3 or .MP3 files of
        // dir, in the order listFiles returns them. With openDir false only the data is refreshed,
        // while openDir true also switches the screen to the file manager. For a folder that holds
        // only .wav files, the loop adds nothing, and with openDir true the no-storage message is
        // shown inside the file manager in place of the list.
        if (fileList != null) {
            fileList.clear();
        }

        // listFiles returns null when dir cannot be read or is not a folder, which leads to the
        // last branch below.
        File[] files = dir.listFiles();

        if (files != null && files.length > 0) {

            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (!file.isHidden()) {
                    if (file.isDirectory() || file.getName().endsWith(".mp3") || file.getName().endsWith(".MP3")) {
                        fileList.add(file);
                    }
                }
            }

            // The adapter is created on the first listing that has entries. Later listings refill
            // fileList and only notify the adapter.
            if (fileAdapter != null) {
                fileAdapter.notifyDataSetChanged();
            } else {

                fileAdapter = new MusicDirAdapter(activity, fileList, new MusicDirActivityCallback(MusicActivity.this) {
                    @Override
                    public void onItemSelected(int pos) {

                        // Stops playback, moves the highlight from the previous row to the tapped
                        // one, and plays the tapped entry's absolute path.
                        resetPlayback();
                        File file = fileList.get(pos);
                        int before = fileAdapter.selectedIndex;
                        fileAdapter.selectedIndex = pos;
                        fileAdapter.notifyItemChanged(before);
                        fileAdapter.notifyItemChanged(fileAdapter.selectedIndex);

                        playMusic(MusicActivity.this, file.getAbsolutePath());
                    }
                });
                rvFileManager.setAdapter(fileAdapter);
            }

            if (openDir && fileList != null && fileList.size() > 0) {
                showList(llFileManager);
                rvFileManager.setVisibility(View.VISIBLE);
                tvNoStorageMusic.setVisibility(View.GONE);
            } else if (openDir) {
                showEmptyState("");
                tvNoData.setVisibility(View.GONE);
                llFileManager.setVisibility(View.VISIBLE);
                rvFileManager.setVisibility(View.GONE);
                tvNoStorageMusic.setVisibility(View.VISIBLE);
            }

        } else if (openDir) {
            showEmptyState("");
            tvNoData.setVisibility(View.GONE);
            llFileManager.setVisibility(View.VISIBLE);
            rvFileManager.setVisibility(View.GONE);
            tvNoStorageMusic.setVisibility(View.VISIBLE);
        }
    }



    /**
     * Formats a count of seconds as mm:ss. Hours are split off first and left out of the text, so
     * the minutes shown are those within the hour: 200 becomes 03:20 and 3725 becomes 02:05.
     */
    public static String formatTime(int seconds) {
        int s = seconds;
        int h = s / 3600;
        int m = (s % 3600) / 60;
        int s1 = s % 60;
        return String.format("%02d", m) +
                ':' +
                String.format("%02d", s1);
    }


    ////////////////////////////////MediaPlayer
    public static void playMusic(MusicActivity activity, String musicFile) {

        // Records musicFile as the selection, replaces the shared player with one that loops this
        // file, and sets the time labels and range bar from the file's metadata. For a track whose
        // metadata reports 215400 ms, duration becomes 215 seconds, the end label reads 03:35,
        // endTime becomes 215000 and the bar runs from 0 to 215.
        activity.selectedPath = musicFile;

        activity.sbMusicRange.setEnabled(true);
        if (activity.mediaPlayer == null) {
            activity.mediaPlayer = new MediaPlayer();
        } else {
            // release frees the old player. The field is overwritten just below, so the released
            // object is not used again.
            activity.mediaPlayer.release();
        }

        // create() returns a new, already prepared player, or null if the file cannot be opened.
        // The player that was released above is replaced by it, so every later use checks for null.
        activity.mediaPlayer = MediaPlayer.create(activity.getApplicationContext(), Uri.parse(musicFile));

        long duration = 0;
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.setLooping(true);
            activity.mediaPlayer.start();
        }

        // Any failure to read the metadata is ignored. The time row then stays hidden and duration
        // stays 0 for the listener below.
        try {
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            mmr.setDataSource(musicFile);
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            mmr.release();
            if (durationStr != null && !durationStr.equals("")) {
                duration = Long.parseLong(durationStr) / 1000;
                int seconds = (int) duration;
                activity.tvStartTime.setText("00:00");
                activity.tvEndTime.setText(formatTime(seconds));
                activity.startTime = 0;
                activity.endTime = seconds * 1000;

                activity.llTime.setVisibility(View.VISIBLE);
                activity.sbMusicRange.setMinRange(activity.startTime);
                // The bar works in whole seconds, while startTime and endTime are in milliseconds.
                activity.sbMusicRange.setMax(seconds);
                activity.sbMusicRange.setEnabled(true);
            }
        } catch (Exception ex) {

        }
        if (activity.mediaPlayer != null) {
            // The listener is given the duration in seconds. It stays 0 when the metadata could
            // not be read. The player from create() is already prepared, so it is called at once.
            new MusicLoopSeekListener(activity, duration).onPrepared(activity.mediaPlayer);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped if it is still playing at this point, and released.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen stops the music and clears the row highlight. selectedPath and the
        // stored range are kept.
        super.onPause();
        resetPlayback();
    }

    /**
     * Each tab button first shows its list, or an empty state when it has no data, and then calls
     * selectTab, which stops playback and clears selectedPath. The storage root item reloads the
     * root folder with openDir true, the one call in this method that switches the screen to the
     * file listing.
     */
    @OnClick({R.id.btnOnlineMusic, R.id.btnMusic, R.id.btnFileManager, R.id.ivBack,R.id.llRoot})
    public void onViewClicked(View view) {

        switch (view.getId()) {

            case R.id.btnOnlineMusic:

                if (onlineMusicList != null && onlineMusicList.size() > 0) {
                    showList(rvOnlineMusic);
                } else {
                    // With no online tracks loaded, the message tells a missing connection apart
                    // from an empty result.
                    if (AppUtils.isNetworkAvailable(activity)) {
                        showEmptyState("");
                    } else {
                        showEmptyState(getString(R.string.no_internet));
                    }
                }
                selectTab(view);
                break;

            case R.id.btnMusic:

                if (localMusicList != null && localMusicList.size() > 0) {
                    showList(rvMusic);
                } else {
                    showEmptyState("");
                }
                selectTab(view);
                break;

            case R.id.btnFileManager:

                // Shows the file manager with whatever loadFileList last put into fileList.
                showList(llFileManager);
                selectTab(view);
                break;


            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.llRoot:

                resetPlayback();
                loadFileList(true, Environment.getExternalStorageDirectory());
                break;
        }
    }



    /**
     * Cuts the chosen range out of selectedPath into AppUtils.editImageDir/TrimAudio.mp3 with
     * FFmpeg, and hands the result to MusicDownloadCallback through FFmpegCallback. Playback is
     * stopped first, and the stored path and range survive that call.
     */
    public static void trimAndExport(MusicActivity activity) {

        File outputFile;
        activity.resetPlayback();
        String outputPath="";

        // Nothing has been played since the last tab switch, so no command runs. An alert is shown
        // instead, but only while the activity is not finishing.
        if(activity.selectedPath==null || activity.selectedPath.equals("")){

            Activity act=activity.activity;
            String title=activity.getString(R.string.app_name);
            String message=activity.getString(R.string.null_music_error);
            AlertDialog.Builder prompt = new AlertDialog.Builder(act,R.style.AppCompatAlertDialogStyle);
            prompt.setTitle((title==null || title.equals(""))?act.getString(R.string.no_internet_title):title);
            prompt.setMessage(message);
            prompt.setPositiveButton("OK",new DismissDialogListener());

            if (!act.isFinishing()) {
                prompt.show();
            }

            return;
        }

        activity.showProgressDialog(activity.activity);


        if (!new File(AppUtils.editImageDir).exists()) {
            new File(AppUtils.editImageDir).mkdirs();
        }
        // The output name is fixed, so each export replaces the previous TrimAudio.mp3, and the -y
        // flag lets FFmpeg overwrite it.
        outputPath  = AppUtils.editImageDir + "/" + "TrimAudio";
        outputFile=new File(outputPath + ".mp3");

        try {
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        String inputFile=activity.selectedPath;

        List<OverlayItem> exParts = new ArrayList<>();

        // The division is done on ints before the result becomes a float, so both values are whole
        // seconds. With startTime 12500 and endTime 45000, start is 12.0 and duration is 32.0.
        float start = (activity.startTime)/1000;
        float duration = (activity.endTime - activity.startTime)/1000;

        // MediaInfo is built from the output path. Its width and output options decide below
        // between a scale filter and a plain stream copy.
        MediaInfo mInfo=new MediaInfo(outputFile.getAbsolutePath());

        MusicDownloadCallback callback=new MusicDownloadCallback(activity,outputFile);

        CommandBuilder cmd = new CommandBuilder();
        cmd.add("ffmpeg");
        cmd.add("-y");
        //Cut the selected range
        cmd.add("-ss");
        cmd.append(start);
        cmd.add("-t");
        cmd.append(duration);
        cmd.add("-accurate_seek");
        // Because -ss and -t come before -i, they apply to the input: FFmpeg seeks in the source
        // and reads only duration seconds from that point.
        cmd.add("-i");
        cmd.add(inputFile);

        boolean isFilterComplex = false;
        StringBuilder sb = new StringBuilder();

        //Overlay for other video
        if (exParts.size() > 0) {
            for (int i = 0; i < exParts.size(); i ++) {
                OverlayItem overlayPart = exParts.get(i);
                if (overlayPart.isAnimated()) {
                    cmd.add("-ignore_loop");
                    cmd.add(0 + "");
                }
                cmd.add("-i");
                cmd.add(exParts.get(i).path);
            }
            cmd.add("-filter_complex");
            sb.append("[0:v]");
            sb.append("scale="); //select and scale video
            sb.append(mInfo.width == 0 ? "iw" : mInfo.width);
            sb.append(":");
            sb.append(mInfo.height == 0 ? "ih" : mInfo.height);
            sb.append(mInfo.width == 0 ? "" : (",setdar=" + mInfo.getDisplayAspectRatio()));
            sb.append("[outv0];");
            //trim overlays
            for (int i = 0; i < exParts.size(); i ++) {
                sb.append("[");
                sb.append(i + 1);
                sb.append(":0]");
                OverlayItem overlayPart = exParts.get(i);
                sb.append(overlayPart.filter == null ? "" : (overlayPart.filter + ","));
                sb.append("scale=");
                sb.append(exParts.get(i).width);
                sb.append(":");
                sb.append(exParts.get(i).height);
                sb.append("[outv");
                sb.append(i + 1);
                sb.append("];");
            }
            //set overlays for video
            for (int i = 0; i < exParts.size(); i ++) {
                if (i == 0) {
                    sb.append("[outv");
                    sb.append(i);
                } else {
                    sb.append("[outo");
                    sb.append(i - 1);
                }
                sb.append("]");
                sb.append("[outv");
                sb.append(i + 1);
                sb.append("]");
                sb.append("overlay=");
                sb.append(exParts.get(i).x);
                sb.append(":");
                sb.append(exParts.get(i).y);
                sb.append(exParts.get(i).overlayOptions);
                if (exParts.get(i).isAnimated()) {
                    sb.append(":shortest=1");
                }
                if (i < exParts.size() - 1) {
                    sb.append("[outo");
                    sb.append(i);
                    sb.append("];");
                }
            }

            isFilterComplex = true;
            cmd.add(sb.toString());
        } else {

            // A scale and setdar filter is added only when MediaInfo reports a width. Otherwise no
            // filter argument is added.
            if (mInfo.width != 0) {

                cmd.add("-filter_complex");
                sb.append("scale=");
                sb.append(mInfo.width);
                sb.append(":");
                sb.append(mInfo.height);
                sb.append(",setdar=");
                sb.append(mInfo.getDisplayAspectRatio());

                isFilterComplex = true;
            }
            if (!sb.toString().equals("")) {
                cmd.add(sb.toString());
            }

        }

        // Output options are split on single spaces and empty pieces are skipped, so a string with
        // doubled spaces adds no blank arguments.
        for (String e : mInfo.getOutputOptions().split(" ")) {
            if (!e.replace(" ", "").equals("")) {
                cmd.add(e);
            }
        }
        // With no filter and no output options, both streams are copied without re-encoding. Any
        // filter or option requires an encode, which uses the superfast preset.
        if (!isFilterComplex && mInfo.getOutputOptions().isEmpty()) {
            cmd.add("-vcodec");
            cmd.add("copy");
            cmd.add("-acodec");
            cmd.add("copy");
        } else {
            cmd.add("-preset");
            cmd.add("superfast");
        }
        cmd.add(mInfo.outputPath);
        String[] cmds = cmd.toArray(new String[cmd.size()]);
        String cmdLine="";
        for (String e : cmds) {
            cmdLine += e + " ";
        }
        Log.v("EpMediaF", "cmd:" + cmdLine);

        // Reads the source's duration in microseconds from its first audio track, or from its
        // first video track if it has none. If reading fails, the duration stays 0.
        long inputDuration=0;
        try {
            MediaExtractor extractor = new MediaExtractor();
            extractor.setDataSource(inputFile);
            int trackIndex = TrackUtils.findAudioTrack(extractor);
            if (trackIndex == -1) {
                trackIndex = TrackUtils.findVideoTrack(extractor);
            }
            if (trackIndex != -1) {
                MediaFormat mediaFormat = extractor.getTrackFormat(trackIndex);
                if (mediaFormat.containsKey(MediaFormat.KEY_DURATION)) {
                    inputDuration = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                }
            }
            extractor.release();
        } catch (Exception e) {

        }

        // The trim length in microseconds: 32.0 s gives 32000000. The smaller of the two durations
        // is given to exec, so a range longer than the file is capped at the file's length. When
        // the source duration could not be read, 0 is passed.
        long trimDuration=(long)(duration * 1000000f);

        if(trimDuration < inputDuration){
            inputDuration=trimDuration;
        }
        FFmpegCmd.exec(cmds, inputDuration, new FFmpegCallback(callback));
    }

    /**
     * Downloads the online track at position into AppUtils.musicDir as its name plus .mp3, reports
     * percent progress, and plays the file when done. As an inner class it reads and writes the
     * activity's onlineMusicList, downloadPath and downloadTask. Any exception during the transfer
     * sets failed, which onPostExecute turns into a cleanup.
     */
    public class MusicDownloadTask extends AsyncTask<String, String, String> {

        public int bytesRead;
        public int position = -1;
        public long totalBytes = 0;
        public int chunkCount = 0;
        public boolean failed = false;

        public MusicDownloadTask(int position) {
            this.position = position;
        }

        @Override
        public String doInBackground(String... params) {

            try {
                String path = onlineMusicList.get(position).getUrl();
                // Spaces in the URL are encoded as %20 before it is parsed. Other characters are
                // used as they are.
                URL songUrl = new URL(path.replaceAll(" ", "%20"));
                HttpURLConnection urlConnection = (HttpURLConnection) songUrl
                        .openConnection();
                urlConnection.setRequestMethod("GET");
                int totalSize = urlConnection.getContentLength();
                urlConnection.connect();
                InputStream stream = new BufferedInputStream(songUrl.openStream(),
                        8192);

                File outputdir = new File(AppUtils.musicDir);
                if (!outputdir.exists()) {
                    outputdir.mkdirs();
                }
                String fileName = onlineMusicList.get(position).name + ".mp3";
                // A track name such as ../a resolves outside the music folder and throws here. The
                // catch below records that as a failed download before any file is created.
                if (!isInsideDir(outputdir, new File(outputdir, fileName))) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                downloadPath = AppUtils.musicDir + "/" + fileName;

                File outputfile = new File(getDownloadPath(MusicActivity.this));
                if (!outputfile.exists()) {
                    outputfile.createNewFile();
                }

                OutputStream output = new FileOutputStream(outputfile);
                byte data[] = new byte[1024];
                while ((bytesRead = stream.read(data)) != -1) {
                    totalBytes += bytesRead;
                    chunkCount++;
                    // Percent of the content length read so far: after 500000 of 2000000 bytes
                    // this is 25.
                    int percentageCompleted = (int) ((totalBytes * 100) / totalSize);
                    // A size of -1 means the server sent none, so no percentage can be shown.
                    if (totalSize > 0)
                        publishProgress("" + percentageCompleted);

                    output.write(data, 0, bytesRead);
                }

                output.flush();
                output.close();
                stream.close();
                failed = false;
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }

            return null;
        }

        /**
         * Compares canonical paths, which resolve .. segments. The separator appended to the base
         * stops a sibling folder whose name starts with the same text, such as music2 next to
         * music, from passing.
         */
        private boolean isInsideDir(File dir, File file) throws IOException {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread. A failed transfer, a missing task reference or a cancelled
            // task deletes the partial file. Otherwise playback is reset, the downloaded row is
            // highlighted and the file is played, which also makes it the export source.
            super.onPostExecute(result);
            try {
                hideProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (failed || downloadTask == null || downloadTask.isCancelled()) {
                    cleanUpDownload(MusicActivity.this);
                } else {
                    resetPlayback();
                    onlineMusicAdapter.setSelectedIndex(position);
                    playMusic(MusicActivity.this, getDownloadPath(MusicActivity.this));
                }
            } catch (Exception e) {
                e.printStackTrace();
                cleanUpDownload(MusicActivity.this);
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Cleared first, so a download that fails before its file is named deletes nothing.
            downloadPath = "";
            showProgressDialog(activity);
        }

        /**
         * Each value is the percent string published by doInBackground.
         */
        @Override
        public void onProgressUpdate(String... values) {
            final int progress = Integer.parseInt(values[0]);
            setProgressText(progress);
        }
    }

    /**
     * Deletes the file at downloadPath if it exists, then cancels the stored task with
     * interruption. Finally it runs MusicStartTask and then DownloadFailedToast on the main
     * thread, directly when already on it.
     */
    public static void cleanUpDownload(MusicActivity activity) {

        if (activity.downloadPath != null && new File(activity.downloadPath).exists()) {
            new File(activity.downloadPath).delete();
        }

        try {
            if (activity.downloadTask != null) {
                activity.downloadTask.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        activity.runOnUiThread(new MusicStartTask(activity));
        activity.runOnUiThread(new DownloadFailedToast(activity));
    }
}
