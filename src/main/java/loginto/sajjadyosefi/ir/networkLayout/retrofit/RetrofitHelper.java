/*
 * Lazily builds one Retrofit client and its LogintoRestApi implementation, then offers one method
 * per endpoint. Each method unpacks query values from the request object and enqueues the call
 * asynchronously with the caller's TubelessRetrofitCallback. The static service that every request
 * method uses is filled only by the private constructor, which getInstance runs once.
 * HostSelectionInterceptor is a separate OkHttp interceptor that sends requests to a URL set at
 * runtime.
 */
package loginto.sajjadyosefi.ir.networkLayout.retrofit;

import android.content.Context;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import loginto.sajjadyosefi.ir.classes.Model.Request.ApplyLoginRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.DeviceRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.GetNotificationRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.RegisterNewLoginRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.Request;
import loginto.sajjadyosefi.ir.classes.Model.Request.SitePropertiesRequest;
import loginto.sajjadyosefi.ir.classes.Model.Request.UpdateRequest;
import loginto.sajjadyosefi.ir.networkLayout.Url;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    private static RetrofitHelper retrofitHelper;
    /**
     * Shared by all request methods. It stays null until the constructor succeeds.
     */
    private static LogintoRestApi service;

    private RetrofitHelper() {
        try {
            // Connecting and reading may each wait up to 100 seconds before the call fails with a
            // timeout.
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .connectTimeout(100, TimeUnit.SECONDS)
                    .readTimeout(100, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit
                    .Builder()
                    .baseUrl(System.getProperty("loginto.server", Url.REST_API_IP_ADDRESS))
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .build();

            service = retrofit.create(LogintoRestApi.class);
        } catch (Exception ex) {
            // Failures are only printed, and service then stays null.
            ex.printStackTrace();
        }
    }

    /**
     * The first call creates the instance. Later calls return it without rebuilding the client.
     */
    public static RetrofitHelper getInstance(Context context) {
        if (retrofitHelper == null) {
            retrofitHelper = new RetrofitHelper();
        }
        return retrofitHelper;
    }

    public void requestGetNotification(GetNotificationRequest notificationRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        service.getNotification(notificationRequest).enqueue(tubelessRetrofitCallback);
    }
    public void requestDeliveryNotification(GetNotificationRequest notificationRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        // Sends exactly the same getNotification request as requestGetNotification.
        service.getNotification(notificationRequest).enqueue(tubelessRetrofitCallback);
    }

    public void requestApplyLogin(ApplyLoginRequest loginRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        // Sid and Androidid are copied from the body object into the query string, so the server
        // receives them in both places.
        service.applyLogin(loginRequest.getSid(), loginRequest.getAndroidid(), loginRequest).enqueue(tubelessRetrofitCallback);
    }

    public void registerUserNewLogin(RegisterNewLoginRequest loginRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        // The site address is sent as the siteName query parameter.
        service.newUserLogin(loginRequest.getSiteAddress(), loginRequest.getAndroidid(), loginRequest).enqueue(tubelessRetrofitCallback);
    }

    public void getSitesList(Request loginRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        service.siteList(loginRequest.getAndroidid(), loginRequest).enqueue(tubelessRetrofitCallback);
    }

    public void deviceRegister(DeviceRequest loginRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        service.deviceRegister(loginRequest).enqueue(tubelessRetrofitCallback);
    }
    public void updateSetting(UpdateRequest loginRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        service.updateSetting(loginRequest).enqueue(tubelessRetrofitCallback);
    }

    public void getSiteProperties(SitePropertiesRequest sitePropertiesRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        service.getSiteProperties(sitePropertiesRequest.getSiteId(), sitePropertiesRequest.getAndroidid(), sitePropertiesRequest).enqueue(tubelessRetrofitCallback);
    }

    public void removeLogedinSites(SitePropertiesRequest sitePropertiesRequest, TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        // Calls the removeMyLogin endpoint through the interface method named
        // removeSiteProperties.
        service.removeSiteProperties(sitePropertiesRequest.getSiteId(), sitePropertiesRequest.getAndroidid(), sitePropertiesRequest).enqueue(tubelessRetrofitCallback);
    }




    // The ip argument comes last here but is sent before the tokens.
    public void requestUpload(RequestBody description,
                              MultipartBody.Part file,
                              RequestBody UserID,
                              RequestBody userToken,
                              RequestBody appToken,
                              RequestBody ip
            , TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
          service.upload(description, file, UserID, ip, userToken, appToken).enqueue(tubelessRetrofitCallback);
    }

    public void requestRemoveAvatar(RequestBody description,
                                    RequestBody UserID,
                                    RequestBody userToken,
                                    RequestBody appToken,
                                    RequestBody ip
            , TubelessRetrofitCallback<Object> tubelessRetrofitCallback) {
        // Posts to the same upload path as requestUpload but without a file part, with ip moved
        // ahead of the tokens in the same way.
        service.removeAvatar(description, UserID, ip, userToken, appToken).enqueue(tubelessRetrofitCallback);
    }

    public static final class HostSelectionInterceptor implements Interceptor {
        /**
         * Volatile so that a value written by setHost on one thread is seen by requests running on
         * OkHttp's threads.
         */
        private volatile String host;

        public void setHost(String host) {
            this.host = host;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            okhttp3.Request request = chain.request();
            // Read once into a local, so the null check and the parse use the same value even if
            // setHost runs in between.
            String host = this.host;
            if (host != null) {
                // This replaces the whole URL, path and query included, not only the host. A
                // string that HttpUrl.parse cannot read yields null, and the request builder
                // rejects null with an exception.
                HttpUrl newUrl = HttpUrl.parse(host);
                request = request.newBuilder()
                        .url(newUrl)
                        .build();
            }
            return chain.proceed(request);
        }
    }


}
