/*
 * Handles a tap in the video gallery grid. GIF paths are refused with a toast. Any other path is
 * either returned as the activity result, when isFromEditVideo is set, or opened in
 * EditVideoActivity after an interstitial ad closes. Errors such as a position outside photos are
 * printed and ignored.
 */
package app.listener;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import app.adapters.PhotoListAdapter;
import app.video.util.InterstitialAdManager;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.EditVideoActivity;
import com.gallarex.photo.effect.video.animation.activity.VideoGalleryActivity;

import java.util.Locale;

public class VideoSelectListener implements PhotoListAdapter.PhotoClickCallback {
    public final VideoGalleryActivity activity;

    public VideoSelectListener(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPhotoClick(int position, PhotoListAdapter.PhotoViewHolder holder) {
        try {
            // The extension is checked in any case, so ".Gif" is refused too.
            if (activity.photos.get(position).imagePath.toLowerCase(Locale.ROOT).endsWith(".gif"))
                Toast.makeText(activity, activity.getString(R.string.sel_video_only), Toast.LENGTH_SHORT).show();
            else {
                final String path = activity.photos.get(position).imagePath;
                if (activity.isFromEditVideo) {
                    // The result carries the path under videoPath, the same key used when starting
                    // EditVideoActivity below.
                    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("videoPath", path));
                    activity.finish();
                } else {
                    InterstitialAdManager adManager = new InterstitialAdManager();

                    // The ad is shown on the static galleryActivity, while the intent is built and
                    // started from this listener's activity.
                    adManager.showInterstitialAd(VideoGalleryActivity.galleryActivity, new InterstitialAdManager.OnAdClosedListener() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(activity, EditVideoActivity.class);
                            intent.putExtra("videoPath", path);
                            activity.startActivity(intent);
                        }
                    });

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
