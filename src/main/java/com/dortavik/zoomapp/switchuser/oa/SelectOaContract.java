/*
 * Pairs a presenter action that starts fetching the OA list with a view that receives that list,
 * or an empty-list signal, and supplies a snackbar anchor.
 */
package com.dortavik.zoomapp.switchuser.oa;

import com.dortavik.zoomapp.base.BaseContract;

import java.util.ArrayList;

/**
 * Contract class between view and presenter classes
 */
public interface SelectOaContract {

    interface View extends BaseContract.View {

        void onOaListEmpty();

        void setOaList(ArrayList<OaUserDto> oaUsers);

        android.view.View getSnackBarAnchor();
    }

    interface UserActionListener {
        void fetchOaList();
    }
}
