/*
 * Lists tracks that have a URL, showing name, duration text and a size fetched over the network.
 * Each bind starts a FileSizeLoader thread, which later writes the size back using formatSize.
 * Each bind also wires the play button, row and use layout to toggle, select and export handlers
 * that hold the bound position. selectedIndex marks one row with a pause icon and a visible use
 * layout and changes through setSelectedIndex.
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

import app.model.TrackItem;

import common.util.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TrackAdapter extends RecyclerView.Adapter {

    public List<TrackItem> tracks = new ArrayList<>();
    /**
     * Must be an Activity, because FileSizeLoader casts it in order to post its result on the UI
     * thread.
     */
    public Context context;
    public TrackListener listener;
    public int selectedIndex = -1;

    public TrackAdapter(Context context, List<TrackItem> tracks, TrackListener listener) {
        this.context = context;
        this.tracks = tracks;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflate(parent, R.layout.item_music_list, parent, false);
        return new TrackHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TrackHolder trackHolder = (TrackHolder) holder;
        if (selectedIndex == position) {
            trackHolder.playButton.setImageResource(R.drawable.ic_pause_music);
            trackHolder.useLayout.setVisibility(View.VISIBLE);
        } else {
            trackHolder.playButton.setImageResource(R.drawable.ic_play_music);
            trackHolder.useLayout.setVisibility(View.GONE);
        }
        trackHolder.nameText.setText(StringUtils.builder("")
                .append(tracks.get(position).name).toString());
        // Duration is shown exactly as stored, without being parsed or formatted.
        trackHolder.durationText.setText(StringUtils.builder("")
                .append(tracks.get(position).duration).toString());
        // The network read runs on its own thread because Android does not allow network access on
        // the main thread. The loader writes the size only if this holder is still at the same
        // position.
        new Thread(new FileSizeLoader(this, position, trackHolder)).start();
        trackHolder.playButton.setOnClickListener(new TrackToggleListener(this, position));
        trackHolder.itemView.setOnClickListener(new TrackSelectClickListener(this, position));
        trackHolder.useLayout.setOnClickListener(new TrackActionClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    /**
     * Integer division truncates to whole kilobytes first. Example: 2,621,440 bytes is 2560 KB,
     * which is 2.5 MB, giving "2.50 MB". 700,000 bytes is 683 KB and gives "683.00 KB".
     */
    public String formatSize(int contentLength) {
        DecimalFormat format = new DecimalFormat("0.00");
        float kilobytes = contentLength / 1024;
        float megabytes = kilobytes / 1024.0F;
        if (megabytes >= 1.0F) {
            return format.format(megabytes).concat(" MB");
        }
        return format.format(kilobytes).concat(" KB");
    }

    /**
     * Rebinds the old and new rows. -1 clears the selection.
     */
    public void setSelectedIndex(int newPosition) {
        int previousPosition = selectedIndex;
        selectedIndex = newPosition;
        notifyItemChanged(previousPosition);
        notifyItemChanged(selectedIndex);
    }

    /**
     * Has no methods. The handlers cast it to MusicSelectionListener and use its owner's activity.
     */
    public interface TrackListener {
    }

    public class TrackHolder extends RecyclerView.ViewHolder {
        public ImageView playButton;
        public LinearLayout useLayout;
        public TextView nameText;
        public TextView durationText;
        public TextView sizeText;

        public TrackHolder(View itemView) {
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
