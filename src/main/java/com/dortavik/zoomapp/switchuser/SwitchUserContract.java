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
         * Gets the session id and user id produced by an OA login.
         */
        void onOaLoginSuccessful(String sessionId, String userId);

        void onUserSessionInformationLoaded(SSOUserDTO responseBody);
    }

    interface UserActionListener{

        void loginAsOa(String userName, String password);
        /**
         * pageSize and pageNumber select the page of session information to load.
         */
        void getUserSessionInfo(String sessionId, int pageSize, int pageNumber);

    }
}
