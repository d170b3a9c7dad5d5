package app.api;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The calls the app makes to its server. Every answer is read by hand: the version config as
 * plain JSON, the others through Unboxing first.
 */
public interface ApiService {

    @GET("app/version")
    Call<ResponseBody> checkAppVersion();

    /**
     * Form encoding puts the encoded device id and referral in the POST body, not the URL.
     */
    @FormUrlEncoded
    @POST("app/token")
    Call<ResponseBody> getAppToken(@Field("device_id") String encDeviceId, @Field("referral") String encReferral);

    /**
     * Every call below carries the same token field. Only the version check goes without one.
     */
    @FormUrlEncoded
    @POST("effects")
    Call<ResponseBody> getAllEffects(@Field("token") String token);

    @FormUrlEncoded
    @POST("effects/download")
    Call<ResponseBody> updateDownloadCount(@Field("token") String token, @Field("effect_id") String encEffectId);

    @FormUrlEncoded
    @POST("covers")
    Call<ResponseBody> getCoverTitles(@Field("token") String token);

    @FormUrlEncoded
    @POST("music")
    Call<ResponseBody> getMusicList(@Field("token") String token);
}
