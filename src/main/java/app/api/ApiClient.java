package app.api;

import android.os.Handler;
import android.os.Looper;

import com.gallarex.photo.effect.video.animation.HeartEffectApplication;
import com.gallarex.photo.effect.video.animation.R;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit client for the app's server, whose address is the api_base_url setting. Callbacks run
 * on the main thread, where the screens handle them.
 */
public class ApiClient {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Each call builds a new Retrofit and service. Only the OkHttpClient is shared, and with it
     * its connection pool.
     */
    public static ApiService getApiService() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(HeartEffectApplication.instance.getString(R.string.api_base_url))
                .client(client)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        return retrofit.create(ApiService.class);
    }
}
