/*
 * Lists local music tracks with each track's name, formatted duration and on-disk size. One row at
 * a time is marked selected with a pause icon and a visible use layout. Each bind attaches three
 * click handlers that hold its position: the play button toggles, the whole row selects, and the
 * use layout exports. The selection lives in selectedIndex and changes through setSelectedIndex,
 * which rebinds both affected rows.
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

import app.model.MusicItem;

import common.util.StringUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public class MusicAdapter extends RecyclerView.Adapter {
    public List<MusicItem> tracks = new ArrayList<>();
    public MusicListener listener;
    /**
     * -1 means no row is selected. It matches no position, so every row binds with the play icon.
     */
    public int selectedIndex = -1;

    public MusicAdapter(Context context, List<MusicItem> tracks, MusicListener listener) {
        this.tracks = tracks;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflate(parent, R.layout.item_music_list, parent, false);
        return new MusicHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicHolder musicHolder = (MusicHolder) holder;
        if (selectedIndex == position) {
            musicHolder.playButton.setImageResource(R.drawable.ic_pause_music);
            musicHolder.useLayout.setVisibility(View.VISIBLE);
        } else {
            musicHolder.playButton.setImageResource(R.drawable.ic_play_music);
            musicHolder.useLayout.setVisibility(View.GONE);
        }
        musicHolder.nameText.setText(StringUtils.builder("").append(tracks.get(position).name).toString());
        // Cleared first because holders are recycled and the parse below may leave it unset.
        musicHolder.durationText.setText("");
        try {
            String durationStr = tracks.get(position).duration;
            // An empty or non-numeric duration leaves the text empty.
            if (durationStr != null && !durationStr.equals("")) {
                long duration = Long.parseLong(durationStr);
                musicHolder.durationText.setText(formatDuration(duration));
            }
        } catch (NumberFormatException e) {
        }
        try {
            // The size is truncated to whole kilobytes before formatting. Example: 3,145,728 bytes
            // is 3072 KB, which is at least 1024, so it shows " | 3.00 MB". 500,000 bytes is 488
            // KB and shows " | 488.00 KB". A missing file has length 0 and shows 0.00 KB.
            long length = new File(tracks.get(position).getPath()).length();
            musicHolder.sizeText.setText(" | " + new DecimalFormat("0.00").format((float) (length / 1024) / (float) (((length / 1024) / 1024) >= 1
                    ? 1024
                    : 1)) + (((length / 1024) / 1024) >= 1 ? " MB" : " KB"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        musicHolder.playButton.setOnClickListener(new MusicToggleListener(this, position));
        musicHolder.itemView.setOnClickListener(new MusicSelectClickListener(this, position));
        musicHolder.useLayout.setOnClickListener(new MusicActionClickListener(this, position));
    }

    /**
     * Formats milliseconds as mm:ss, or as h:mm:ss once an hour is reached; zero or negative input
     * returns "00:00". Example: 3,725,000 ms is 3725 s, which splits into 1 h, 2 min and 5 s,
     * giving "1:02:05". 65,000 ms gives "01:05".
     */
    public static String formatDuration(long milliseconds) {
        if (milliseconds <= 0) {
            return "00:00";
        }
        long seconds = milliseconds / 1000;
        int secs = (int) seconds % 60;
        int minutes = (int) ((seconds / 60) % 60);
        long hours = seconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", (int) hours, minutes, secs).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, secs).toString();
        }
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    /**
     * Rebinds the previously selected row and the new one, so the old row reverts to the play
     * icon. Passing -1 clears the selection.
     */
    public void setSelectedIndex(int newPosition) {
        int previousPosition = selectedIndex;
        selectedIndex = newPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedIndex);
    }

    /**
     * Has no methods. The click handlers cast it to MusicTrackActivityCallback, so any listener
     * passed in must be that type.
     */
    public interface MusicListener {
    }
    public class MusicHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public TextView nameText;
        public TextView durationText;
        public TextView sizeText;
        public LinearLayout useLayout;

        public MusicHolder(View itemView) {
            super(itemView);
            playButton = itemView.findViewById(R.id.ivPlayVideo);
            nameText = itemView.findViewById(R.id.tvMusicName);
            durationText = itemView.findViewById(R.id.tvDuration);
            sizeText = itemView.findViewById(R.id.tvSize);
            LottieAnimationView loader = itemView.findViewById(R.id.equalizeranim);
            useLayout = itemView.findViewById(R.id.llUse);
        }
    }
}
