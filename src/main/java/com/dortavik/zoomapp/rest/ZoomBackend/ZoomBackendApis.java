/*
 * Declares the backend HTTP endpoints as a Retrofit service interface. Each method maps to one
 * path and its query, form-field, header or path parameters, and returns an unexecuted Call that
 * ZoomBackendApisImpl enqueues. Login is created from ApiClient's SSO client; the other calls go
 * through getZoomBackendApisClient.
 */
package com.dortavik.zoomapp.rest.ZoomBackend;

import com.dortavik.zoomapp.model.ResponseDTOs.BackendResponseDTO;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSODTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO;
import com.dortavik.zoomapp.tutorials.TutorialDTO;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ZoomBackendApis {

    /**
     * The two session counts are Integer, and Retrofit leaves out a query parameter whose value is
     * null; the shown caller passes unboxed ints, so both counts are sent.
     */
    @GET("sessionUser/")
    Call<SSOUserDTO> getUserInformation(@Query("access_token") String token,
                                        @Query("app_id") String appId,
                                        @Query("no_of_active_sessions") Integer countOfLoggedinUsers,
                                        @Query("no_of_active_sessions_for_app") Integer appSpecificUserCount);

    /**
     * Credentials go in the form-encoded body, not the URL. The payload is typed Object, so its
     * inner response member arrives as a generic map that login re-parses into SSODTO.
     */
    @FormUrlEncoded
    @POST("sso/token")
    Call<BackendResponseDTO<Object>> getLogin(@Header("Content-type") String caContentType, @Field("username") String username,
                                @Field("password") String password, @Field("client_id") String clientId, @Field("grant_type") String grantType,
                                @Field("session_otp") String sessionOtp, @Field("session_reset") String sessionReset);

    @GET("app/tutorials")
    Call<ResponseDTO<ArrayList<TutorialDTO>>> getTutorials(@Query("fetchForAllAppsAndLanguages") Boolean fetchForAllAppsAndLanguages);

    /**
     * The cnote travels as a query parameter on a POST with no body, and the payload comes back as
     * a Long.
     */
    @POST("operations/consignments/qc/manual/createQcMeasurement")
    Call<ResponseDTO<Long>> createQcTicket(@Query("cnote") String cnote);

    /**
     * All device details are sent as query parameters; with Void, the response body is not parsed.
     */
    @POST("app-release-monitor/update")
    Call<Void> updateDeviceInfo(@Query("access_token") String token,
                                @Query("app_id") String appId,
                                @Query("version") String version,
                                @Query("imei_number") String imei,
                                @Query("firebase_token") String fcmToken,
                                @Query("user_language") String userLanguage);

    /**
     * The recovery steps share the same emailMobileCode form field, and verifyOtp adds the otp
     * field alongside it.
     */
    @FormUrlEncoded
    @POST("account/recovery/sendotp")
    Call<BackendResponseDTO<String>> sendOtp(@Header("Content-type") String caContentType, @Field("emailMobileCode") String emailMobileCode);

    @FormUrlEncoded
    @POST("account/recovery/verifyotp")
    Call<BackendResponseDTO<String>> verifyOtp(@Header("Content-type") String caContentType, @Field("emailMobileCode") String emailMobileCode,
                                               @Field("otp") String otp);

    @FormUrlEncoded
    @POST("account/resetpassword/process")
    Call<BackendResponseDTO<String>> resetpassword(@Header("Content-type") String caContentType, @Field("token") String token,
                                                   @Field("password") String password, @Field("retypedPassword") String retypedPassword);

    @FormUrlEncoded
    @POST("account/forcedresetpassword/process")
    Call<BackendResponseDTO<SSODTO>> forcedresetpassword(@Header("Content-type") String caContentType, @Field("token") String token,
                                                         @Field("password") String password, @Field("retypedPassword") String retypedPassword);

    /**
     * The token becomes a path segment of the DELETE URL, so Retrofit URL-encodes it instead of
     * sending it in a body.
     */
    @DELETE("oauth/revoke/{deleteToken}")
    Call<Void> revokeToken(@Path("deleteToken") String token);

}
