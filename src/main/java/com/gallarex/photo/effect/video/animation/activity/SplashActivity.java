/*
 * Decides at launch whether to show an update screen, then fetches an app token, and finally opens
 * StartActivity. With network, onCreate enqueues checkAppVersion with a SplashVersionCallback;
 * without network, or if enqueuing throws, it goes straight to openStartActivity. checkVersion
 * shows the update layout when the installed versionCode is lower than updateConfig.version, and
 * otherwise calls fetchAppToken, as Skip also does. Every path through fetchAppToken ends in
 * openStartActivity, and a receiver registered in onCreate stores any referral code it gets.
 */
package com.gallarex.photo.effect.video.animation.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.gallarex.photo.effect.video.animation.R;
import com.gallarex.photo.effect.video.animation.util.Boxing;
import com.gallarex.photo.effect.video.animation.util.Unboxing;
import com.gallarex.photo.effect.video.animation.widget.ThemeButton;
import com.gallarex.photo.effect.video.animation.widget.ThemeTextView;

import app.listener.AppDialogs;
import app.listener.SplashVersionCallback;
import app.api.ApiClient;
import app.model.SplashConfig;
import app.model.TokenModel;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import app.video.util.AppUtils;

public class SplashActivity extends AppDialogs {

    public ConstraintLayout llSplash;
    public LinearLayout llUpdate;
    public ThemeButton btnDownload;
    public ThemeButton btnSkip;
    public ThemeTextView tvUpdAppname;
    public ThemeTextView tvUpdDesc;
    public Activity activity;
    /**
     * Must be set before checkVersion or showUpdateLayout runs, since both read its fields
     * directly.
     */
    public SplashConfig updateConfig;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        activity = this;
        if (AppUtils.isNetworkAvailable(activity)) {
            try {
                ApiClient.getApiService().checkAppVersion().enqueue(new SplashVersionCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
                // If enqueuing throws, the app goes on to the start screen instead of waiting for
                // a callback.
                openStartActivity();
            }
        } else {
            openStartActivity();
        }

        if (referralReceiver != null) {
            // Registered as not exported, so it receives only "referral" broadcasts sent from
            // within this app.
            ContextCompat.registerReceiver(this, referralReceiver, new IntentFilter("referral"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnDownload:
                // Download opens updateConfig.link with ACTION_VIEW and stays on this screen; it
                // does nothing when updateConfig is null.
                if (updateConfig != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateConfig.link));
                    startActivity(intent);
                }

                break;
            case R.id.btnSkip:
                // Skipping takes the same path as an up-to-date version.
                fetchAppToken();
                break;
        }
    }

    /**
     * Static helper that the token callbacks call with SplashActivity.this.
     */
    public static void proceedToStart(SplashActivity activity) {
        activity.openStartActivity();
    }

    public final void checkVersion() {
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // version must parse as an integer. For example, installed 12 against "13" shows the
            // update screen, while "12" or "11" goes on to the token fetch.
            if (pInfo.versionCode < Integer.parseInt(updateConfig.version)) {
                showUpdateLayout();
            } else {
                fetchAppToken();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the splash layout for the update layout. Each text is replaced only when its config
     * value is non-empty; otherwise the layout's own text stays.
     */
    public final void showUpdateLayout() {
        llSplash.setVisibility(View.GONE);
        llUpdate.setVisibility(View.VISIBLE);
        btnDownload.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(updateConfig.title)) {
            tvUpdAppname.setText(updateConfig.title);
        }

        if (!TextUtils.isEmpty(updateConfig.description)) {
            tvUpdDesc.setText(updateConfig.description);
        }

        if (!TextUtils.isEmpty(updateConfig.buttonName)) {
            btnDownload.setText(updateConfig.buttonName);
        }

        if (!TextUtils.isEmpty(updateConfig.buttonSkip)) {
            btnSkip.setText(updateConfig.buttonSkip);
        }

        // A "move" update keeps the skip button as it is
        if (updateConfig.flag.equalsIgnoreCase("move")) {
        } else {
            // For any flag other than "move", Skip is shown only when buttonSkip is non-empty, so
            // an empty value leaves Download as the only control.
            if (!updateConfig.buttonSkip.equals("")) {
                btnSkip.setVisibility(View.VISIBLE);
                btnSkip.setText(updateConfig.buttonSkip);
            } else {
                btnSkip.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Saves the broadcast's "referral" extra as referral_code, which fetchAppToken reads later.
     * commit writes synchronously.
     */
    public BroadcastReceiver referralReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("PlayReferral", "broadcastReceiver_In----");
            String referralCode = intent.getExtras().getString("referral");
            activity.getSharedPreferences("Self_heart_Video_Maker_prefs", Context.MODE_PRIVATE).edit().putString("referral_code", referralCode).commit();
            Log.e("PlayReferral", "broadcastReceiver_codea------------" + referralCode);

        }
    };


    /**
     * Reads the Android id and any stored referral code, replaces each non-empty one with
     * Boxing.encode(boxing.encrypt(...)), and sends both to getAppToken. Empty values are sent
     * unchanged.
     */
    public final void fetchAppToken() {
        Boxing boxing = new Boxing();

        String android_id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        String referral_code = getApplicationContext().getSharedPreferences("Self_heart_Video_Maker_prefs", Context.MODE_PRIVATE).getString("referral_code", "");
        try {
            if (referral_code != null && !referral_code.equals("")) {
                referral_code = Boxing.encode(boxing.encrypt(referral_code));
            }

            if (android_id != null && !android_id.equals("")) {
                android_id = Boxing.encode(boxing.encrypt(android_id));
            }

            if (AppUtils.isNetworkAvailable(getApplicationContext())) {
                ApiClient.getApiService().getAppToken(android_id, referral_code).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // On success, the body is passed through Unboxing.decode and parsed by
                        // Gson as a TokenModel. Its token is then encoded the same way as the
                        // request values and saved as app_token. Any exception here is only
                        // printed.
                        if (!response.equals("") && response.isSuccessful()) {
                            ResponseBody responseBody = null;
                            try {
                                responseBody = response.body();

                                String strResponse = responseBody.string();

                                if (strResponse != null && !strResponse.equals("")) {
                                    String decodedResponse = new String(new Unboxing().decode(strResponse));
                                    if (!strResponse.equals("")) {
                                        Gson json = new Gson();
                                        TokenModel appTokenResponse = json.fromJson(decodedResponse, TokenModel.class);
                                        String e_token = appTokenResponse.token;
                                        String myHash = Boxing.encode(boxing.encrypt(e_token));
                                        activity.getSharedPreferences("Self_heart_Video_Maker_prefs", Context.MODE_PRIVATE).edit().putString("app_token", myHash).commit();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Also reached for unsuccessful responses, so the start screen opens
                        // whatever the server returned.
                        proceedToStart(SplashActivity.this);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        proceedToStart(SplashActivity.this);
                    }
                });
            } else {
                openStartActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();

            openStartActivity();
        }
    }


    /**
     * Posts to a Handler on the calling thread's looper. After 2000 ms it starts StartActivity and
     * finishes this activity, which leaves it off the back stack.
     */
    public final void openStartActivity() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, StartActivity.class);
                startActivity(intent);
                finish();
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        try {
            // Any exception from unregistering is printed, so super.onDestroy still runs.
            unregisterReceiver(referralReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
