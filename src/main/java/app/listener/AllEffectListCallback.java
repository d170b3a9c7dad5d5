/*
 * Handles the Retrofit reply for the effect store. The body is decoded with Unboxing and parsed by
 * Gson into an EffectListModel. Its effects are written into the activity, passed to
 * AllEffectActivity.removeDownloadedEffects, and bound to the list, with native-ad slots requested
 * between them. Every path first hides the loading dialog, and any outcome other than a non-empty
 * list ends in a no-data message.
 */
package app.listener;

import app.adapters.StoreEffectAdapter;
import app.model.EffectListModel;

import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.activity.AllEffectActivity;
import com.gallarex.photo.effect.video.animation.util.Unboxing;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllEffectListCallback implements Callback<ResponseBody> {
    public final AllEffectActivity activity;

    public AllEffectListCallback(AllEffectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        this.activity.hideLoadingDialog();
        if (!response.equals("") && response.isSuccessful()) {
            try {
                String resString = response.body().string();
                if (resString != null && !resString.equals("")) {
                    // The body is decoded before parsing; an empty decode skips straight to the
                    // no-effects message.
                    String result = new String(new Unboxing().decode(resString));
                    if (!result.equals("")) {
                        EffectListModel effectList = new Gson().fromJson(result, EffectListModel.class);
                        this.activity.effects = effectList.effects;
                        if (this.activity.effects != null) {
                            AllEffectActivity.removeDownloadedEffects(this.activity);
                        }
                        if (this.activity.effects != null && this.activity.effects.size() > 0) {
                            this.activity.position = this.activity.effects.size();
                            // a native ad slot after every four effects
                            int adPosition = 4;
                            // With N effects there are N + N/4 slots, and ads sit at 4, 9, 14 and
                            // so on, each below the total. For N = 8 the total is 10: ads load at
                            // 4 and 9, leaving effects in 0-3 and 5-8. For N = 3 the total is 3,
                            // and the check below stops an ad at 4.
                            int totalPosition = this.activity.position + (this.activity.position / 4);
                            // After each pass, i takes the already advanced adPosition, so every
                            // pass tests the next ad slot.
                            for (int i = 0; i < totalPosition; i = adPosition) {
                                if (adPosition < totalPosition) {
                                    this.activity.loadNativeAd(adPosition);
                                }
                                adPosition += 5;
                            }
                            this.activity.effectAdapter = new StoreEffectAdapter(this.activity.context, this.activity.effects, new EffectSelectListener(this.activity));
                            this.activity.rvAllEffectList.setAdapter(this.activity.effectAdapter);
                            // The early return keeps a filled list from falling through to the
                            // empty message.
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
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        this.activity.hideLoadingDialog();
        t.printStackTrace();
        this.activity.setNoDataState(false, this.activity.getString(R.string.went_wrong));
    }
}
