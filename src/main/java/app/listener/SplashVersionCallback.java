package app.listener;

import com.gallarex.photo.effect.video.animation.activity.SplashActivity;

import app.model.SplashConfig;
import com.google.gson.Gson;

/**
 * Handles the splash config response. Any failure, an empty body, a disabled config or a null mode
 * falls through to proceedToStart.
 */
public class SplashVersionCallback implements o.d_2<k.i0> {

    public final SplashActivity activity;

    @Override
    public void a(o.b_2<k.i0> call, o.n_2<k.i0> response) {
        // response is compared with "", which never matches, so only a() actually decides this.
        if (!response.equals("") && response.a()) {
            try {
                String body = response.b.n();
                if (body != null && !body.equals("")) {
                    // Parses the JSON body into SplashConfig with f.d.d.j_2.
                    this.activity.updateConfig = new Gson().fromJson(body, SplashConfig.class);
                    if (this.activity.updateConfig != null && this.activity.updateConfig.enabled) {
                        if (this.activity.updateConfig.mode != null) {
                            // The server-sent mode decides how the splash screen continues
                            String mode = this.activity.updateConfig.mode.toLowerCase();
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
                                }
                            } else {
                                this.activity.llSplash.setVisibility(8);
                                this.activity.llUpdate.setVisibility(0);
                                this.activity.btnDownload.setVisibility(0);
                                this.activity.btnSkip.setVisibility(8);
                                this.activity.showUpdateLayout();
                            }
                            // Each known mode returns here and continues its own flow, so
                            // proceedToStart runs only on the fall-through paths.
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
    public void a(o.b_2<k.i0> call, Throwable th) {
        th.printStackTrace();
        SplashActivity.proceedToStart(this.activity);
    }

    public SplashVersionCallback(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }
}
