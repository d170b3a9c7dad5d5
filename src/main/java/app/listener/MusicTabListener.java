/*
 * Switches MusicActivity between its online list, its local list and its file-manager view by tab
 * index, and marks the matching button through selectTab.
 */
package app.listener;

import com.google.android.material.tabs.TabLayout;
import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.MusicActivity;
import app.video.util.AppUtils;


/**
 * Only reselection, onTabReselected, changes the view. The other tab callbacks do nothing.
 */
public class MusicTabListener implements TabLayout.OnTabSelectedListener {
    public final MusicActivity activity;

    public MusicTabListener(MusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        switch (tab.getPosition()) {
            case 0:
                // Online tab: a loaded, non-empty track list is shown. Otherwise the empty state
                // shows a no-internet message when the network is down and an empty message when
                // it is up.
                if (this.activity.onlineMusicList != null && this.activity.onlineMusicList.size() > 0) {
                    this.activity.showList(this.activity.rvOnlineMusic);
                } else {
                    this.activity.showEmptyState(AppUtils.isNetworkAvailable(this.activity.activity) ? "" : this.activity.getString(R.string.no_internet));
                }
                this.activity.selectTab(this.activity.btnOnlineMusic);
                return;
            case 1:
                // Local tab: a null or empty list gives an empty state with no message.
                if (this.activity.localMusicList == null || this.activity.localMusicList.size() <= 0) {
                    this.activity.showEmptyState("");
                } else {
                    this.activity.showList(this.activity.rvMusic);
                }
                this.activity.selectTab(this.activity.btnMusic);
                return;
            case 2:
                // The file-manager tab always shows its layout, with no emptiness check.
                this.activity.showList(this.activity.llFileManager);
                this.activity.selectTab(this.activity.btnFileManager);
                return;
            // Any other index changes nothing.
            default:
                return;
        }
    }
}
