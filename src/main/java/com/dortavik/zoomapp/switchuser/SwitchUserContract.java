package com.dortavik.zoomapp.switchuser;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO;

/**
 * Contract class between view and presenter classes
 */
public interface SwitchUserContract {

    interface View extends BaseContract.View {
        String getUserLanguage();

        String getImeiAddress();

        String getFcmToken();

        String getTokenOnly();

        android.view.View getSnackBarAnchorView();

        /**
         * Gets the OA's email and auth token produced by an OA login.
         */
        void onOaLoginSuccessful(String oaEmail, String oaAuthToken);

        void onUserSessionInformationLoaded(SSOUserDTO responseBody);
    }

    interface UserActionListener{

        void loginAsOa(String paAuthToken, String oaEmail);
        /**
         * The two counts are the user's active sessions and active sessions in this app.
         */
        void getUserSessionInfo(String accessToken, int noOfActiveSessions, int noOfActiveSessionsForApp);

    }
}
