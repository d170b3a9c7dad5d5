/*
 * Handles the Retrofit reply for online music. The body is decoded with Unboxing, parsed by Gson
 * into a MusicListModel, and its tracks are stored on MusicActivity and bound to a TrackAdapter.
 * The adapter's selection handler plays a track whose mp3 is already in AppUtils.musicDir.
 * Otherwise it opens the premium dialog, whose listener starts the download after a rewarded ad.
 * Every outcome hides the loading dialog, and any path that does not reach the list ends in a
 * message instead.
 */
package app.listener;

import app.adapters.TrackAdapter;
import app.model.MusicListModel;
import app.video.util.AppUtils;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import com.gallarex.photo.effect.video.animation.util.Unboxing;

import java.io.File;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MusicListCallback implements Callback<ResponseBody> {
    public final MusicActivity activity;

    public MusicListCallback(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        this.activity.hideLoadingDialog();
        if (response != null && !response.equals("") && response.isSuccessful()) {
            try {
                String resString = response.body().string();
                // An empty body reports no music and returns at once; other failures reach the
                // same message at the end.
                if (resString == null || resString.equals("")) {
                    MusicActivity.showMessage(this.activity, this.activity.getString(R.string.no_music_found));
                    return;
                }
                String result = new String(new Unboxing().decode(resString));
                if (!result.equals("")) {
                    MusicListModel musicList = new Gson().fromJson(result, MusicListModel.class);
                    this.activity.onlineMusicList = musicList.tracks;
                    // A null or empty tracks list falls through to the no-music message.
                    if (this.activity.onlineMusicList != null && this.activity.onlineMusicList.size() > 0) {
                        this.activity.onlineMusicAdapter = new TrackAdapter(this.activity.activity, this.activity.onlineMusicList,
                                new MusicSelectionListener(MusicListCallback.this) {
                                    @Override
                                    public void onItemSelected(int position) {
                                        // The player is reset on every tap, whether the track then
                                        // plays or goes to the dialog.
                                        MusicActivity.resetPlayer(MusicListCallback.this.activity);
                                        // The local file is looked up by track name; a track named
                                        // Sunrise maps to musicDir/Sunrise.mp3.
                                        String filePath = AppUtils.musicDir + "/"
                                                + MusicListCallback.this.activity.onlineMusicList.get(position).name + ".mp3";
                                        if (new File(filePath).exists()) {
                                            TrackAdapter adapter = MusicListCallback.this.activity.onlineMusicAdapter;
                                            // Only a file that is already present moves the
                                            // highlight: the old and new rows are redrawn and the
                                            // file plays.
                                            int oldindex = adapter.selectedIndex;
                                            adapter.selectedIndex = position;
                                            adapter.notifyItemChanged(oldindex);
                                            adapter.notifyItemChanged(adapter.selectedIndex);
                                            MusicActivity.playMusic(MusicListCallback.this.activity, filePath);
                                            return;
                                        }
                                        // A missing file opens the premium dialog. The position
                                        // goes to PremiumMusicDialogListener, so the download
                                        // fetches the same track.
                                        MusicListCallback.this.activity.showPremiumDialog(MusicListCallback.this.activity.activity, MusicListCallback.this.activity.getString(R.string.premium_music),
                                                MusicListCallback.this.activity.getString(R.string.premium_music_msg), new PremiumMusicDialogListener(MusicListCallback.this.activity, position));
                                    }
                                });
                        this.activity.rvOnlineMusic.setAdapter(this.activity.onlineMusicAdapter);
                        this.activity.showList(this.activity.rvOnlineMusic);
                        // Returning here skips the fallback message.
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MusicActivity.showMessage(this.activity, this.activity.getString(R.string.no_music_found));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.activity.hideLoadingDialog();
        t.printStackTrace();
        MusicActivity.showMessage(this.activity, this.activity.getString(R.string.went_wrong));
    }
}
