/*
 * Declares the backend operations the app calls, each taking its request values plus a
 * LoadCallBack that receives the outcome asynchronously. ZoomBackendApisImpl implements it by
 * enqueueing Retrofit requests.
 */
package com.dortavik.zoomapp.rest.ZoomBackend;

import com.dortavik.zoomapp.base.LoadCallBack;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSODTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO;
import com.dortavik.zoomapp.tutorials.TutorialDTO;

import java.util.ArrayList;

public interface ZoomBackendApisInterface {

    /**
     * noOfActiveSessions and noOfActiveSessionsForApp are sent as no_of_active_sessions and
     * no_of_active_sessions_for_app.
     */
    void getUserInfo(String tokenOnly,
                     final String appId, final int noOfActiveSessions,
                     final int noOfActiveSessionsForApp,
                     final LoadCallBack<SSOUserDTO> loadCallBack);

    /**
     * The flag is sent as fetchForAllAppsAndLanguages, and a null value leaves that parameter out.
     */
    void getTutorials(final Boolean forcefullyFetchTutorialsForAllAppsAndLangs,
                      final LoadCallBack<ArrayList<TutorialDTO>> tutorialDTOLoadCallBack);

    /**
     * The implementation sends the scanned cnote as the cnote query parameter.
     */
    void createQcTicket(String cnote, LoadCallBack<Long> qcTicketLoadCallBack);

    /**
     * The implementation reports only its custom event through the callback, so callers cannot
     * learn whether the update succeeded.
     */
    void updateDeviceInfo(final String token,
                          final String appId,
                          final String version,
                          final String imei,
                          final String fcmToken,
                          final String language,
                          final LoadCallBack<Void> voidCallBack);

    /**
     * The implementation delivers SSODTO only when the body status is SUCCESS and its response is
     * a JSON object.
     */
    void login(final String userName, final String password, final String clientId, final String grantType, final String sessionOtp, final String sessionReset,
              final LoadCallBack<SSODTO> ssodtoLoadCallBack);
}
