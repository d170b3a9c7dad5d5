/*
 * Lists a folder's entries. Names ending in ".mp3" or ".MP3" get a play button, and everything
 * else gets a folder icon. selectedIndex marks one entry at a time with the pause icon and a
 * visible use layout. Each bind wires the play button to SelectToggleListener, the row to
 * DirClickListener and the use layout to ActionClickListener, all holding the bound position.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.gallarex.photo.effect.video.animation.R;

import common.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MusicDirAdapter extends RecyclerView.Adapter {

    public List<File> files = new ArrayList<>();
    public DirSelectListener listener;
    /**
     * -1 means no selection. Change it through setSelectedIndex so both affected rows are rebound.
     */
    public int selectedIndex = -1;

    public MusicDirAdapter(Context context, List<File> files, DirSelectListener listener) {
        this.files = files;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflate(parent, R.layout.item_music_dir_list, parent, false);
        return new DirHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DirHolder dirHolder = (DirHolder) holder;

        if (selectedIndex == position) {
            dirHolder.playButton.setImageResource(R.drawable.ic_pause_music);
            dirHolder.useLayout.setVisibility(View.VISIBLE);
        } else {
            dirHolder.playButton.setImageResource(R.drawable.ic_play_music);
            dirHolder.useLayout.setVisibility(View.GONE);
        }
        String name = files.get(position).getName();
        // The check is case-sensitive and accepts only these two spellings, so "song.Mp3" shows
        // the folder icon and no play button.
        if (name.endsWith(".mp3") || name.endsWith(".MP3")) {
            dirHolder.icon.setVisibility(View.GONE);
            dirHolder.playButton.setVisibility(View.VISIBLE);
        } else {
            dirHolder.playButton.setVisibility(View.GONE);
            dirHolder.icon.setVisibility(View.VISIBLE);
        }
        dirHolder.nameText.setText("" + name);
        dirHolder.playButton.setOnClickListener(new SelectToggleListener(this, position));
        dirHolder.itemView.setOnClickListener(new DirClickListener(this, position));
        dirHolder.useLayout.setOnClickListener(new ActionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * Example: moving the selection from 3 to 7 rebinds rows 3 and 7, restoring the play icon on 3
     * and showing pause and the use layout on 7.
     */
    public void setSelectedIndex(int newPosition) {
        int previousPosition = selectedIndex;
        selectedIndex = newPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedIndex);
    }

    public class DirHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public ImageView icon;
        public LinearLayout useLayout;
        public TextView nameText;

        public DirHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.ivDir);
            playButton = itemView.findViewById(R.id.ivPlayVideo);
            nameText = itemView.findViewById(R.id.tvMusicName);
            LottieAnimationView loader = itemView.findViewById(R.id.equalizeranim);
            useLayout = itemView.findViewById(R.id.llUse);
        }
    }

    /**
     * Has no methods. The click handlers cast it to MusicDirActivityCallback, so any listener
     * passed in must be that type.
     */
    public interface DirSelectListener {
    }
}
