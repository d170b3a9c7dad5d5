package app.listener;

import app.adapters.StoreEffectAdapter;
import app.model.EffectListResponse;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.AllEffectActivity;
import com.gallarex.photo.effect.video.animation.util.Unboxing;
import com.google.gson.Gson;

/**
 * Fetches the effect store list, removes effects already downloaded, puts in ad slots and shows
 * the rest.
 */
public class AllEffectListCallback implements o.d_2<k.i0> {
    public final AllEffectActivity activity;

    public AllEffectListCallback(AllEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(o.b_2<k.i0> call, o.n_2<k.i0> response) {
        this.activity.hideProgress();
        // If the response is null this line throws, since no null check comes first.
        if (!response.equals("") && response.a()) {
            try {
                String resString = response.b.n();
                if (resString != null && !resString.equals("")) {
                    String result = new String(new Unboxing().decode(resString));
                    if (!result.equals("")) {
                        EffectListResponse effectList = new Gson().fromJson(result, EffectListResponse.class);
                        this.activity.effects = effectList.effects;
                        if (this.activity.effects != null && this.activity.effects.size() > 0) {
                            // Downloaded effects are removed before counting, so positions reflect
                            // only the remaining ones.
                            AllEffectActivity.removeDownloadedEffects(this.activity);
                            this.activity.position = this.activity.effects.size();
                            // a native ad slot after every four effects
                            int adPosition = 4;
                            // The total counts one ad per four effects. For 10 effects that gives
                            // 10 + 2 = 12.
                            int totalPosition = this.activity.position + (this.activity.position / 4);
                            // Slots fall at 4, 9, 14 and so on. With a total of 12, ads go in at 4
                            // and 9.
                            for (int i = 0; i < totalPosition; i = adPosition) {
                                if (adPosition < totalPosition) {
                                    this.activity.addNativeAdItem(adPosition);
                                }
                                adPosition += 5;
                            }
                            this.activity.effectAdapter = new StoreEffectAdapter(this.activity.context, this.activity.effects, new EffectSelectListener(this.activity));
                            this.activity.rvAllEffectList.setAdapter(this.activity.effectAdapter);
                            // True marks the data as present, so the message is empty.
                            this.activity.setNoDataState(true, "");
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.activity.setNoDataState(false, this.activity.getString(R.string.no_effect_avail));
    }

    @Override
    public void a(o.b_2<k.i0> call, Throwable t) {
        this.activity.hideProgress();
        t.printStackTrace();
        this.activity.setNoDataState(false, this.activity.getString(R.string.went_wrong));
    }
}
