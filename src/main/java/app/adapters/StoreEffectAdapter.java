/*
 * Fills a staggered grid with effect tiles and full-width native ad rows, all taken from one list
 * of StoreEffectItem. An item that carries a UnifiedNativeAd becomes an ad row and every other
 * item an effect tile; getItemViewType makes that choice for onCreateViewHolder and
 * onBindViewHolder. Effect tiles load their thumbnail with Glide and send taps through the
 * listener, which is cast to EffectSelectListener and so must be one. Ad rows copy the ad's assets
 * into a UnifiedNativeAdView and then register that view with the ad.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.listener.DownloadConfirmListener;
import app.listener.EffectSelectListener;
import app.model.StoreEffectItem;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.AllEffectActivity;

import java.util.ArrayList;
import java.util.List;

public class StoreEffectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of an effect tile; also the value viewTypeOf returns for items without an ad.
     */
    private static final int TYPE_EFFECT=0;
    /**
     * View type of a native ad row, chosen when the item's nativeAd is a UnifiedNativeAd.
     */
    private static final int TYPE_AD=1;
    public Context context;
    /**
     * Null turns off both the tile tap and the download button.
     */
    public EffectClickListener listener;
    /**
     * Ads and effects share one index space, so an adapter position indexes this list directly, ad
     * rows included.
     */
    public List<StoreEffectItem>items=new ArrayList<>();

    public StoreEffectAdapter(Context context, List<StoreEffectItem> items, EffectClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a view type other than the two constants, which getItemViewType does
        // not produce.
        RecyclerView.ViewHolder holder=null;
        LayoutInflater inflater=LayoutInflater.from(parent.getContext());

        switch (viewType){
            case TYPE_EFFECT:{
                holder=new EffectHolder(inflater.inflate(R.layout.item_store_effect_list,parent,false));
                break;
            }
            case TYPE_AD:{
                // The ad layout must contain a UnifiedNativeAdView with id ad_view, which AdHolder
                // looks up.
                View itemView = inflater.inflate(R.layout.ad_unified_small,parent,false);
                holder=new AdHolder(itemView);
                break;
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the same type lookup that RecyclerView used to create the holder, so the casts
        // below match.
        switch (getItemViewType(position)){
            case TYPE_EFFECT:{
                final EffectHolder effectHolder=(EffectHolder)holder;
                // The cast assumes the RecyclerView uses a StaggeredGridLayoutManager; effect
                // tiles take a single column.
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) effectHolder.itemView.getLayoutParams();
                lp.setFullSpan(false);
                // The loader stays visible until the thumbnail arrives. Nothing hides it if the
                // load fails. A recycled row first drops the load it started for its earlier item.
                effectHolder.loader.setVisibility(View.VISIBLE);
                Glide.with(context).clear(effectHolder.thumbTarget);
                // The target returned by into is kept on the holder so the next bind can clear
                // this request.
                effectHolder.thumbTarget = Glide.with(context)
                        .load(items.get(position).thumb)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(new CustomTarget() {
                            @Override
                            public void onResourceReady(Object resource, Transition transition) {
                                Drawable drawable=(Drawable)resource;
                                // Showing the image and hiding the loader happen together, once
                                // for each successful load.
                                effectHolder.effectImage.setImageDrawable(drawable);
                                effectHolder.effectImage.setVisibility(View.VISIBLE);
                                effectHolder.loader.setVisibility(View.GONE);
                            }

                            @Override
                            public void onLoadCleared(Drawable drawable) {

                            }
                        });
                effectHolder.effectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            ((EffectSelectListener) listener).onEffectSelected(position);
                        }
                    }
                });
                effectHolder.downloadButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The download button needs the listener's activity field: the premium
                            // dialog is shown on that activity with its context, a title string
                            // and a message string, and a DownloadConfirmListener carrying the
                            // tile's position.
                            AllEffectActivity activity = ((EffectSelectListener) listener).activity;
                            activity.showPremiumDialog(activity.context, activity.getString(R.string.premium_effect),
                                    activity.getString(R.string.premium_msg),
                                    new DownloadConfirmListener(activity, position));
                        }
                    }
                });
                break;
            }
            case TYPE_AD:{
                AdHolder adHolder=(AdHolder) holder;
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) adHolder.itemView.getLayoutParams();
                // Ad rows span every column of the staggered grid.
                lp.setFullSpan(true);
                UnifiedNativeAd nativeAd = items.get(position).nativeAd;
                UnifiedNativeAdView adView = adHolder.adView;
                // Registers again the same asset views that AdHolder registered when the holder
                // was created.
                adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
                adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
                adView.setBodyView(adView.findViewById(R.id.ad_body));
                adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
                adView.setIconView(adView.findViewById(R.id.ad_app_icon));
                adView.setPriceView(adView.findViewById(R.id.ad_price));
                adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
                adView.setStoreView(adView.findViewById(R.id.ad_store));
                adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
                // An ad without a headline is left unbound: no asset is filled and setNativeAd is
                // not called.
                if(nativeAd.getHeadline()!=null){
                    ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

                    // Optional assets are hidden when the ad does not provide them.
                    if (nativeAd.getBody() == null) {
                        adView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
                    }

                    // Body, call to action, star rating and advertiser are hidden with INVISIBLE,
                    // which keeps their space; icon, price and store use GONE, which collapses it.
                    if (nativeAd.getCallToAction()== null) {
                        adView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        adView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
                    }

                    if (nativeAd.getIcon()== null) {
                        adView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) adView.getIconView()).setImageDrawable(
                                nativeAd.getIcon().getDrawable());
                        adView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getPrice() == null) {
                        adView.getPriceView().setVisibility(View.GONE);
                    } else {
                        adView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                    }

                    if (nativeAd.getStore() == null) {
                        adView.getStoreView().setVisibility(View.GONE);
                    } else {
                        adView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    }

                    if (nativeAd.getStarRating()== null) {
                        adView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) adView.getStarRatingView())
                                .setRating(nativeAd.getStarRating().floatValue());
                        adView.getStarRatingView().setVisibility(View.VISIBLE);
                    }

                    if (nativeAd.getAdvertiser() == null) {
                        adView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                        adView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }

                    // This method tells the Google Mobile Ads SDK that you have finished populating your
                    // native ad view with this native ad.
                    adView.setNativeAd(nativeAd);


                    VideoController vc = nativeAd.getVideoController();
                    // Only ads with video content get lifecycle callbacks; NativeAdCallback passes
                    // the end of playback to the default handling.
                    if (vc.hasVideoContent()) {
                        // Register callbacks for video lifecycle events.
                        vc.setVideoLifecycleCallbacks(new NativeAdCallback(this));
                    }
                }
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        int viewType=0;

        // Every branch of this switch calls viewTypeOf, so the result depends only on the item at
        // the position, not on position % 8; for example, positions 3 and 11 are each decided by
        // their own item.
        switch (position%8){
            case 0:
            case 5:{
                viewType = viewTypeOf(position);
                break;
            }
            case 1:
            case 2: 
            case 4:{
                viewType = viewTypeOf(position);
                break;
            }

            case 6: viewType = viewTypeOf(position);
                break;

            default:
                viewType = viewTypeOf(position);
                break;
        }

        return viewType;
    }

    /**
     * The view type of one item: TYPE_AD when the item carries a UnifiedNativeAd,
     * otherwise TYPE_EFFECT.
     */
    public final int viewTypeOf(int position) {
        int viewType;
        // instanceof is false for null, so an item whose nativeAd is null becomes an effect tile.
        if(items.get(position).nativeAd instanceof UnifiedNativeAd){
            viewType=TYPE_AD;
        }else{
            viewType=TYPE_EFFECT;
        }
        return viewType;
    }

    /**
     * Holds one effect tile's views and the Glide target of its current thumbnail request.
     */
    public class EffectHolder extends RecyclerView.ViewHolder {
        public ImageView effectImage;
        public LinearLayout downloadButton;
        public LottieAnimationView loader;
        /**
         * Null until the first bind; each bind clears it and stores the new request's target.
         */
        public CustomTarget thumbTarget;
        public EffectHolder(final View view) {
            super(view);
            effectImage = (ImageView) view.findViewById(R.id.ivEffect);
            loader=(LottieAnimationView)view.findViewById(R.id.loader);
            downloadButton=(LinearLayout)view.findViewById(R.id.llDownload);


        }
    }
    /**
     * Holds the native ad view of one ad row.
     */
    public class AdHolder extends RecyclerView.ViewHolder{
        public UnifiedNativeAdView adView;
        public AdHolder(View itemView) {
            super(itemView);
            // The asset views are registered here once, when the holder is created, and again on
            // every bind.
            adView= (UnifiedNativeAdView) itemView.findViewById(R.id.ad_view);

            adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            adView.setStoreView(adView.findViewById(R.id.ad_store));
            adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        }
    }
    /**
     * Tile tap callback. The adapter casts it to EffectSelectListener before use.
     */
    public interface EffectClickListener {
        /**
         * position is the adapter position of the tapped tile, which is also its index in items.
         */
        void onEffectSelected(int position);
    }
}
