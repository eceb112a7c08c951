/*
 * Pairs a presenter action that logs in with a username and password with a view that is told of
 * failure, or of success along with the same credentials and the returned SSODTO.
 */
package com.dortavik.zoomapp.switchuser.pa;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSODTO;

/**
 * Contract class between view and presenter classes
 */
public interface PaLoginContract {

    interface View extends BaseContract.View {

        void onPaLoginSuccessful(String username, String password, SSODTO ssodto);

        void onPaLoginFailure();

        android.view.View getSnackBarAnchorView();
    }

    interface UserActionListener {

        void loginAsPa(String userName, String password);
    }
}
