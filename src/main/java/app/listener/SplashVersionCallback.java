package app.listener;

import android.view.View;

import com.gallarex.photo.effect.video.animation.activity.SplashActivity;

import app.model.SplashConfig;
import com.google.gson.Gson;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles the splash config response. Any failure, an empty body, a disabled config, a null mode
 * or an unknown mode goes on to proceedToStart.
 */
public class SplashVersionCallback implements Callback<ResponseBody> {

    public final SplashActivity activity;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // response is compared with "", which never matches, so only isSuccessful() decides this.
        if (!response.equals("") && response.isSuccessful()) {
            try {
                String body = response.body().string();
                if (body != null && !body.equals("")) {
                    // Parses the JSON body into SplashConfig with Gson.
                    this.activity.updateConfig = new Gson().fromJson(body, SplashConfig.class);
                    if (this.activity.updateConfig != null && this.activity.updateConfig.success) {
                        if (this.activity.updateConfig.flag != null) {
                            // The server-sent mode decides how the splash screen continues
                            String mode = this.activity.updateConfig.flag.toLowerCase();
                            int c = -1;
                            switch (mode) {
                                case "normal":
                                    c = 0;
                                    break;
                                case "move":
                                    c = 1;
                                    break;
                                case "skip":
                                    c = 2;
                                    break;
                                case "force":
                                    c = 3;
                                    break;
                                default:
                                    break;
                            }
                            if (c == 0) {
                                this.activity.fetchAppToken();
                            } else if (c != 1) {
                                if (c == 2 || c == 3) {
                                    this.activity.checkVersion();
                                } else {
                                    SplashActivity.proceedToStart(this.activity);
                                }
                            } else {
                                this.activity.llSplash.setVisibility(View.GONE);
                                this.activity.llUpdate.setVisibility(View.VISIBLE);
                                this.activity.btnDownload.setVisibility(View.VISIBLE);
                                this.activity.btnSkip.setVisibility(View.GONE);
                                this.activity.showUpdateLayout();
                            }
                            // Each mode returns here and continues its own flow; an unknown one
                            // has gone on to StartActivity above.
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        SplashActivity.proceedToStart(this.activity);
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable th) {
        th.printStackTrace();
        SplashActivity.proceedToStart(this.activity);
    }

    public SplashVersionCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
