/*
 * Declares the Retrofit service: each method maps to a POST, with @Query arguments appended to the
 * URL and @Body objects serialized by the converter the Retrofit instance is built with (Gson in
 * RetrofitHelper). RetrofitHelper creates the implementation and calls each method with values
 * taken from the request object, so several ids travel in both the query string and the body.
 * Every method returns an untyped Call<Object>, which leaves reading the response structure to the
 * callback.
 */
package loginto.sajjadyosefi.ir.networkLayout.retrofit;

import loginto.sajjadyosefi.ir.classes.Model.Request.ApplyLoginRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.DeviceRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.GetNotificationRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.RegisterNewLoginRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.Request;
import loginto.sajjadyosefi.ir.classes.Model.Request.SitePropertiesRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.UpdateRequest;
import loginto.sajjadyosefi.ir.networkLayout.Url;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LogintoRestApi {
    /**
     * The leading slash makes these paths resolve from the host root and drop any path in the base
     * URL. deviceRegister's path has no slash, so it resolves under the base URL's path instead.
     */
    String FINGER_API = "/Api/finger/";

    @POST("Api/Device/deviceRegister")
    Call<Object> deviceRegister(@Body DeviceRequest loginRequest);

    @POST(FINGER_API + Url.APPLY_LOGIN)
    Call<Object> applyLogin(@Query("Sid") String Sid, @Query("androidid") String Androidid, @Body ApplyLoginRequest applyLoginRequest);

    @POST(FINGER_API + Url.NEW_USER_LOGIN)
    Call<Object> newUserLogin(@Query("siteName") String siteName, @Query("AndroidId") String androidId, @Body RegisterNewLoginRequest registerNewLoginRequest);

    @POST(FINGER_API + Url.SITE_LIST)
    Call<Object> siteList(@Query("AndroidId") String androidId, @Body Request s);

    @POST(FINGER_API + Url.notificationRequest)
    Call<Object> getNotification(@Body GetNotificationRequest getNotificationRequest);

    @POST(FINGER_API + Url.SITE_PROPERTIES)
    Call<Object> getSiteProperties(@Query("SiteId") String siteId, @Query("androidid") String androidId, @Body SitePropertiesRequest sitePropertiesRequest);

    @POST(FINGER_API + Url.REMOVE_LOGEDINSITES)
    Call<Object> removeSiteProperties(@Query("SiteId") String siteId, @Query("androidid") String androidId, @Body SitePropertiesRequest sitePropertiesRequest);

    @POST(FINGER_API + Url.updateSettings)
    Call<Object> updateSetting(@Body UpdateRequest updateRequest);

    @Multipart
    @POST(FINGER_API + Url.upload)
    Call<Object> upload(@Part("description") RequestBody description,
                        @Part MultipartBody.Part file,
                        @Part("UserID") RequestBody UserID,
                        @Part("ip") RequestBody ip,
                        @Part("ub1e6d0e_00d5_4934_bbc1_0de5de92725d") RequestBody userToken,
                        @Part("pa369647_2eb2_469d_b894_09ad85a0e347") RequestBody appToken
    );

    /**
     * Same path as upload but without a file part. Parts follow parameter order, so ip is sent
     * before the two tokens.
     */
    @Multipart
    @POST(FINGER_API + Url.upload)
    Call<Object> removeAvatar(@Part("description") RequestBody description,
                              @Part("UserID") RequestBody UserID,
                              @Part("ip") RequestBody ip,
                              @Part("ub1e6d0e_00d5_4934_bbc1_0de5de92725d") RequestBody userToken,
                              @Part("pa369647_2eb2_469d_b894_09ad85a0e347") RequestBody appToken
    );
}
