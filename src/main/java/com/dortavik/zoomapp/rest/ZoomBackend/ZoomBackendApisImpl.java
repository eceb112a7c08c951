/*
 * Wraps the Retrofit calls in callback-driven operations. Each method enqueues one request and, on
 * an HTTP response, first reports the raw response through the LoadCallBack's sendCustomEvent.
 * Apart from updateDeviceInfo, it then stops if the callback is not visible, and otherwise calls
 * either onDataLoaded or onFailure with a server message or a string resource. The public static
 * helpers at the end choose between those outcomes from the DTO status or the HTTP code. A lazily
 * created shared instance is available through getInstance.
 */
package com.dortavik.zoomapp.rest.ZoomBackend;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.base.LoadCallBack;
import com.dortavik.zoomapp.model.ResponseDTOs.BackendResponseDTO;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSODTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.tutorials.TutorialDTO;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZoomBackendApisImpl implements ZoomBackendApisInterface {

    /**
     * Status values are compared with String.equals, so matching is exact and case-sensitive.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";

    public static ZoomBackendApisImpl instance;

    /**
     * The instance is created on the first call and reused afterwards; the field is public and
     * non-final, so other code can also set it.
     */
    public static ZoomBackendApisImpl getInstance() {
        if (instance == null) {
            instance = new ZoomBackendApisImpl();
        }
        return instance;
    }

    public Gson gson;

    public ZoomBackendApisImpl() {
        this.gson = new Gson();
    }

    @Override
    public void createQcTicket(final String cnote, final LoadCallBack<Long> loadCallBack) {

        // The custom event is sent before the visibility check, so it fires for every HTTP
        // response even when the screen is gone; only data or failure delivery is skipped. Network
        // errors reach onFailure whatever the visibility.
        ApiClient.getZoomBackendApisClient().createQcTicket(cnote).enqueue(new retrofit2.Callback<ResponseDTO<Long>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseDTO<Long>> call, @NonNull Response<ResponseDTO<Long>> response) {
                loadCallBack.sendCustomEvent(cnote, response);
                if (!loadCallBack.isVisible()) {
                    return;
                }

                if (response.isSuccessful()) {
                    ResponseDTO<Long> body = response.body();
                    // The body is checked for three outcomes. SUCCESS with a non-null payload
                    // delivers the Long, and FAILURE with a non-empty message shows that message.
                    // Anything else, such as SUCCESS with a null payload, falls back to
                    // failed_to_create_qc_ticket.
                    if (checkIfSuccessAndDataIsThere(body)) {
                        loadCallBack.onDataLoaded(body.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(body)) {
                        loadCallBack.onFailure(body.getErrorMessage());
                        return;
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_create_qc_ticket);
                        return;
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseDTO<Long>> call, @NonNull Throwable t) {
                loadCallBack.onFailure(R.string.network_error);
            }
        });
    }

    @Override
    public void getUserInfo(final String tokenOnly, final String appId, final int noOfActiveSessions, final int noOfActiveSessionsForApp, final LoadCallBack<SSOUserDTO> loadCallBack) {

        ApiClient.getZoomBackendApisClient().getUserInformation(tokenOnly, appId, noOfActiveSessions, noOfActiveSessionsForApp).enqueue(new retrofit2.Callback<SSOUserDTO>() {
            @Override
            public void onResponse(@NonNull Call<SSOUserDTO> call, @NonNull Response<SSOUserDTO> response) {
                loadCallBack.sendCustomEvent(tokenOnly, response);
                if (!loadCallBack.isVisible()) {
                    return;
                }

                if (response.isSuccessful()) {
                    SSOUserDTO body = response.body();
                    // The body is handed over as is, with no status check, because this endpoint
                    // returns SSOUserDTO directly rather than wrapped in a ResponseDTO.
                    loadCallBack.onDataLoaded(body);
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(@NonNull Call<SSOUserDTO> call, @NonNull Throwable t) {
                loadCallBack.onFailure(R.string.network_error);
            }
        });
    }

    @Override
    public void updateDeviceInfo(final String token,
                                 final String appId,
                                 final String version,
                                 final String imei,
                                 final String fcmToken,
                                 final String language,
                                 final LoadCallBack<Void> voidCallBack) {

        ApiClient.getZoomBackendApisClient().updateDeviceInfo(token, appId, version, imei, fcmToken, language).enqueue(new retrofit2.Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                // Only the custom event is raised; onDataLoaded and onFailure are never called
                // here. The empty onFailure below means a request that never reaches the server
                // produces no callback at all.
                voidCallBack.sendCustomEvent(token, response);
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
            }
        });
    }

    @Override
    public void login(String userName, String password, String clientId, String grantType, String sessionOtp, String sessionReset, final LoadCallBack<SSODTO> ssodtoLoadCallBack) {
        // The form content type is passed explicitly as the header value.
        ApiClient.getSSOClient().create(ZoomBackendApis.class).getLogin("application/x-www-form-urlencoded", userName, password, clientId, grantType, sessionOtp,
                sessionReset).enqueue(new retrofit2.Callback<BackendResponseDTO<Object>>() {
            @Override
            public void onResponse(@NonNull Call<BackendResponseDTO<Object>> call, @NonNull Response<BackendResponseDTO<Object>> response) {
                ssodtoLoadCallBack.sendCustomEvent(userName, response);
                if (!ssodtoLoadCallBack.isVisible()) {
                    return;
                }
                // The HTTP code is not checked; the branch rests only on the parsed body.
                // Retrofit's body() is null for non-2xx responses, so a 401, for example, ends in
                // the generic call_failure_string branch.
                BackendResponseDTO<Object> sso = response.body();
                // Because the payload type is Object, Gson stores a JSON object there as a
                // LinkedTreeMap. A SUCCESS whose response is a string or absent therefore takes
                // the fallback branch.
                if (sso != null && sso.getStatus() != null && sso.getStatus().equals(SUCCESS) && sso.getResponse() instanceof LinkedTreeMap) {
                    Gson gson = new Gson();
                    // The whole DTO is turned back into a JSON tree, and the JSON text of its
                    // response member is parsed into SSODTO, converting the generic map into the
                    // typed object.
                    JsonElement element = gson.toJsonTree(sso);
                    JsonObject ssoJsonObject = element.getAsJsonObject();
                    SSODTO ssodto = gson.fromJson(ssoJsonObject.get("response").toString(), SSODTO.class);
                    ssodtoLoadCallBack.onDataLoaded(ssodto);
                } else if (checkIfFailureAndErrorMessageNotNull(sso)) {
                    ssodtoLoadCallBack.onFailure(sso.getErrorMessage());
                } else {
                    ssodtoLoadCallBack.onFailure(R.string.call_failure_string);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BackendResponseDTO<Object>> call, @NonNull Throwable t) {
                ssodtoLoadCallBack.onFailure(R.string.network_error);
            }
        });
    }

    @Override
    public void getTutorials(final Boolean forcefullyFetchTutorialsForAllAppsAndLangs, final LoadCallBack<ArrayList<TutorialDTO>> tutorialDTOLoadCallBack) {

        ApiClient.getZoomBackendApisClient().getTutorials(forcefullyFetchTutorialsForAllAppsAndLangs).enqueue(new retrofit2.Callback<ResponseDTO<ArrayList<TutorialDTO>>>() {
            @Override
            public void onResponse(@NonNull Call<ResponseDTO<ArrayList<TutorialDTO>>> call, @NonNull Response<ResponseDTO<ArrayList<TutorialDTO>>> response) {
                // No identifier accompanies this event, only the response.
                tutorialDTOLoadCallBack.sendCustomEvent(null, response);
                if (!tutorialDTOLoadCallBack.isVisible()) {
                    return;
                }

                if (response.isSuccessful()) {
                    ResponseDTO<ArrayList<TutorialDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        tutorialDTOLoadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        tutorialDTOLoadCallBack.onFailure(responseDTO.getErrorMessage());
                        return;
                    } else {
                        tutorialDTOLoadCallBack.onFailure(R.string.failed_to_fetch_tutorials);
                        return;
                    }
                } else {
                    handleResponseUnsuccessful(response, tutorialDTOLoadCallBack);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResponseDTO<ArrayList<TutorialDTO>>> call, @NonNull Throwable t) {
                // Unlike createQcTicket and getUserInfo, this call drops network failures when the
                // callback is not visible.
                handleLoadBackOnNetworkFailure(tutorialDTOLoadCallBack);
            }

        });
    }

    /**
     * Maps a non-2xx code to a message: 401 gives call_failure_token_expired, 404 gives
     * call_failure_page_not_found, and any other code, such as 500, gives call_failure_string. The
     * raw LoadCallBack lets one helper serve callbacks of every data type.
     */
    public static <T> void handleResponseUnsuccessful(Response<T> response, LoadCallBack back) {
        switch (response.code()) {
            case 401:
                back.onFailure(R.string.call_failure_token_expired);
                break;
            case 404:
                back.onFailure(R.string.call_failure_page_not_found);
                break;
            default:
                back.onFailure(R.string.call_failure_string);
        }
    }

    /**
     * Returns true only when the status equals FAILURE and the error message is neither null nor
     * empty. A FAILURE with "" counts as having no usable message, so callers fall back to their
     * own string resource. The overload below applies the same rule to ResponseDTO.
     */
    public static <T> boolean checkIfFailureAndErrorMessageNotNull(BackendResponseDTO<T> response) {
        return response != null && response.getStatus() != null && FAILURE.equals(response.getStatus()) && !TextUtils.isEmpty(response.getErrorMessage());
    }

    public static <T> boolean checkIfFailureAndErrorMessageNotNull(ResponseDTO<T> response) {
        return response != null && response.getStatus() != null && FAILURE.equals(response.getStatus()) && !TextUtils.isEmpty(response.getErrorMessage());
    }

    /**
     * A SUCCESS status alone is not enough: the payload must also be non-null, otherwise callers
     * treat the response as a failure.
     */
    public static <T> boolean checkIfSuccessAndDataIsThere(ResponseDTO<T> response) {
        return response != null && SUCCESS.equals(response.getStatus()) && response.getPayload() != null;
    }

    private void handleLoadBackOnNetworkFailure(LoadCallBack loadCallBack) {
        if (!loadCallBack.isVisible()) {
            return;
        }
        loadCallBack.onFailure(R.string.network_error);
    }


}
