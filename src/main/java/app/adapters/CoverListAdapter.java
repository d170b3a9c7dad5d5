/*
 * RecyclerView adapter for a list of cover images, each cell with a loader, a selection mark and a
 * download overlay. Binding takes either the start or the end image of each ImageTransitionModel,
 * depending on useDescription, and loads it with Glide into a CoverImageTarget that swaps the
 * loader for the image. Taps on the image go through CoverClickListener to the callback. Taps on
 * the download overlay go through PremiumCoverClickListener to a premium dialog. Both listeners
 * read covers and listener straight from this adapter, so these fields must stay set.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gallarex.photo.effect.video.animation.R;

import common.util.StringUtils;
import app.model.ImageTransitionModel;

import java.util.ArrayList;
import java.util.List;

public class CoverListAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<ImageTransitionModel> covers = new ArrayList<>();
    public boolean useDescription = false;
    public CoverCallback listener;
    /**
     * Position drawn with the selected mark. It starts at 1, so the second cover is marked, and a
     * change shows only when that cell is bound again.
     */
    public int selectedIndex = 1;

    public CoverListAdapter(Context context, boolean useDescription, List<ImageTransitionModel> covers, CoverCallback listener) {
        this.context = context;
        // The caller's list is kept by reference and replaces the initial empty list, so later
        // changes to it show after a notify call.
        this.covers = covers;
        this.useDescription = useDescription;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = StringUtils.inflate(parent, R.layout.item_covers_list, parent, false);
        return new CoverViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, final int position) {
        CoverViewHolder holder = (CoverViewHolder) rawHolder;
        String coverPath;
        // Holders are reused, so the loader is shown again on every bind and hidden only by
        // CoverImageTarget once the new image arrives.
        holder.loader.setVisibility(View.VISIBLE);
        // With useDescription true the start image is the thumbnail, otherwise the end image.
        if (useDescription) {
            coverPath = covers.get(position).getStartImage();
        } else {
            coverPath = covers.get(position).getEndImage();
        }

        // A cover that is not enabled gets the download overlay, which routes its taps to the
        // premium listener instead of a plain selection.
        if (covers.get(position).isEnabled()) {
            holder.downloadLayout.setVisibility(View.GONE);
        } else {
            holder.downloadLayout.setVisibility(View.VISIBLE);
        }
        // With selectedIndex 1, only the cell at position 1 shows llSelected and every other bound
        // cell hides it, so a recycled cell never keeps an old mark.
        if (selectedIndex == position)
            holder.selectedLayout.setVisibility(View.VISIBLE);
        else
            holder.selectedLayout.setVisibility(View.GONE);


        // A new target is made for each bind, and the image is cached on disk in every form Glide
        // keeps.
        Glide.with(context).load(coverPath).diskCacheStrategy(DiskCacheStrategy.ALL).into(new CoverImageTarget(this, holder));

        // Each bind replaces both listeners with ones carrying this position, so a recycled holder
        // never reports the position it had before.
        holder.coverView.setOnClickListener(new CoverClickListener(this, position));
        holder.downloadLayout.setOnClickListener(new PremiumCoverClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }

    /**
     * Finds the four child views once per inflated cell so that binding needs no lookups.
     */
    public class CoverViewHolder extends RecyclerView.ViewHolder {
        public LottieAnimationView loader;
        public LinearLayout selectedLayout;
        public ImageView coverView;
        public FrameLayout downloadLayout;

        public CoverViewHolder(View view) {
            super(view);
            loader = (LottieAnimationView) view.findViewById(R.id.loader);
            selectedLayout = (LinearLayout) view.findViewById(R.id.llSelected);
            downloadLayout = (FrameLayout) view.findViewById(R.id.llDownload);
            coverView = (ImageView) view.findViewById(R.id.ivCover);
        }
    }

    /**
     * Receives the selected cover. The click listeners cast it to CoverSelectListener where they
     * also need its host.
     */
    public interface CoverCallback {
        void onCoverSelected(int position, ImageTransitionModel item);
    }

}
