/*
 * Builds and caches Retrofit clients for the SSO, backend and WMS hosts, taking each base URL from
 * ApiConfigProvider on first use. The backend and WMS clients each get their own OkHttp client.
 * Its interceptor adds the stored access token, device identifiers, app name and version, and user
 * language to every request, reading the static fields at send time. initializeHeaderValues should
 * run before the first backend or WMS request, because OkHttp rejects null header values and
 * appName and appVersion start out null.
 */
package com.dortavik.zoomapp.rest;

import android.content.Context;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.ZoomApplication;
import com.dortavik.zoomapp.config.ApiConfigProvider;
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApis;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApis;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Cached SSO instance, which stays null until getSSOClient first builds it.
     */
    public static Retrofit ssoRetrofit;
    /**
     * Filled by initializeHeaderValues and read by the interceptors on every request, so a new
     * value takes effect without rebuilding any client.
     */
    public static String imeiNumber;
    public static String macAddress;
    public static String appVersion;
    public static String appName;
    public static ZoomBackendApis zoomBackendApis;
    public static ZoomWmsApis zoomWmsApis;

    /**
     * Used only by the SSO client. Unlike the other two, it adds no auth or device headers and no
     * logging, and its connect timeout is 60 seconds rather than 10.
     */
    public static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .readTimeout(60l, TimeUnit.SECONDS)
            .connectTimeout(60l, TimeUnit.SECONDS)
            .writeTimeout(60l, TimeUnit.SECONDS)
            .addInterceptor(new ChuckerInterceptor(ZoomApplication.getContext()))
            .build();

    /**
     * Builds the SSO Retrofit on the first call and returns that same instance afterwards, so a
     * later change to the SSO host is not seen.
     */
    public static Retrofit getSSOClient() {

        if (ssoRetrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder();
            builder.baseUrl(ApiConfigProvider.getApiConfig().getSsoHost());
            builder.addConverterFactory(GsonConverterFactory.create());
            builder.client(okHttpClient);
            ssoRetrofit = builder.build();
        }

        return ssoRetrofit;
    }

    /**
     * Creates the backend API proxy once. Token and language are read per request, so a new login
     * or a language change needs no rebuild.
     */
    public static ZoomBackendApis getZoomBackendApisClient() {

        if (zoomBackendApis == null) {
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Keep the bearer token out of the logs
            interceptor.redactHeader("Authorization");
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Added as a network interceptor, so it logs the request after the header interceptor
            // below has added its headers.
            builder.networkInterceptors().add(interceptor);
            builder.addInterceptor(new ChuckerInterceptor(ZoomApplication.getContext()));
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder();
                    // header() replaces any Authorization value the call itself set, so the stored
                    // token is the one sent.
                    builder.header("Authorization",
                            "bearer " + PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN)
                                    .getString("access_token", null));
                    // The device identifiers fall back to empty strings, while appName and
                    // appVersion are passed through unchanged.
                    builder.header("imeiNumber", imeiNumber != null ? imeiNumber : "");
                    builder.header("macAddress", macAddress != null ? macAddress : "");
                    builder.header("appName", appName);
                    builder.header("appVersion", appVersion);
                    builder.header("userLanguage", PreferenceManager.getUserLanguage().getCode());
                    builder.header("Accept-Language", PreferenceManager.getUserLanguage().getCode());
                    // Only the backend client sends this header; the WMS client sends
                    // SHOPFLOOR_ENABLED instead.
                    builder.header("newResponse", "true");
                    return chain.proceed(builder.build());
                }
            });

            // The connect timeout is 10 seconds, while reads and writes are allowed 60.
            OkHttpClient okHttpClient = builder
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(ApiConfigProvider.getApiConfig().getZoomHost());
            retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
            retrofitBuilder.client(okHttpClient);
            zoomBackendApis = retrofitBuilder.build().create(ZoomBackendApis.class);
        }

        return zoomBackendApis;
    }

    /**
     * Built the same way as the backend client, with an early return once cached. Its headers drop
     * newResponse and add SHOPFLOOR_ENABLED.
     */
    public static ZoomWmsApis getZoomWmsClient() {
        if (zoomWmsApis != null) {
            return zoomWmsApis;
        }

        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Keep the bearer token out of the logs
        interceptor.redactHeader("Authorization");
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.networkInterceptors().add(interceptor);
        builder.addInterceptor(new ChuckerInterceptor(ZoomApplication.getContext()));
        // SHOPFLOOR_ENABLED copies the stored is_shop_floor_enabled string and defaults to "false"
        // when nothing was saved.
        builder.addInterceptor(chain -> {
            Request.Builder requestBuilder = chain.request().newBuilder()
                    .header("Authorization",
                            "bearer " + PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN)
                                    .getString("access_token", null))
                    .header("imeiNumber", imeiNumber == null ? "" : imeiNumber)
                    .header("macAddress", macAddress == null ? "" : macAddress)
                    .header("appName", appName)
                    .header("appVersion", appVersion)
                    .header("userLanguage", PreferenceManager.getUserLanguage().getCode())
                    .header("Accept-Language", PreferenceManager.getUserLanguage().getCode())
                    .header("SHOPFLOOR_ENABLED",
                            PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN)
                                    .getString("is_shop_floor_enabled", Boolean.FALSE.toString()));

            return chain.proceed(requestBuilder.build());
        });

        OkHttpClient okHttpClient = builder
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.baseUrl(ApiConfigProvider.getApiConfig().getZoomWms());
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        retrofitBuilder.client(okHttpClient);
        zoomWmsApis = retrofitBuilder.build().create(ZoomWmsApis.class);

        return zoomWmsApis;
    }

    /**
     * Sets the static header fields. The app name and version are fixed literals, while IMEI and
     * MAC come from Utility and may stay null, which the interceptors send as empty headers.
     */
    public static void initializeHeaderValues(Context context) {

        imeiNumber = Utility.getIMEInumber(context);
        macAddress = Utility.getMACAddress();
        appName = "scan_app";
        appVersion = "4.98";
    }

    /**
     * These getters return the raw fields, so they return null until initializeHeaderValues has
     * run.
     */
    public static String getImeiNumber() {
        return imeiNumber;
    }

    public static String getMacAddress() {
        return macAddress;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getAppName() {
        return appName;
    }
}
