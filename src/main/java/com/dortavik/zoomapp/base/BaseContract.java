/*
 * Declares what a screen offers its presenter: showing and hiding a progress indicator, snackbars
 * and toasts, analytics reporting, handling of Retrofit call errors and unsuccessful responses,
 * and string-resource lookup. BaseContract holds only the nested View interface. LoadCallBackImpl
 * drives that interface by hiding the progress indicator and showing snackbars that carry a click
 * listener.
 */
package com.dortavik.zoomapp.base;

import android.content.Context;

import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;

import retrofit2.Response;

public interface BaseContract {
    interface View {
        /**
         * Callers use this Context for resources and for starting activities; LoadCallBackImpl
         * starts the login screen from it.
         */
        Context getContext();

        <T> void sendCustomEvent(String action, Response<T> response);

        void showProgressIndicator();

        void showProgressIndicator(int stringRes);

        void showProgressIndicator(String message);

        void hideProgressIndicator();

        void buildAndShowIndefiniteSnackbarWithMessage(int stringRes, android.view.View.OnClickListener listener);

        void buildAndShowIndefiniteSnackbarWithMessage(String string, android.view.View.OnClickListener listener);

        void buildAndShowIndefiniteSnackbarWithMessageForError(android.view.View rootView, String message);

        void buildAndShowSnackbarWithMessage(int stringRes);

        void buildAndShowSnackbarWithMessage(String string);

        void buildAndShowIndefiniteSnackbarWithMessageForErrorAndAction(android.view.View rootView, String message, android.view.View.OnClickListener listener);

        void hideSnackbar();

        void makeToast(int stringRes);

        void makeToast(CharSequence message);

        void setUserIdInFirebaseAnalytics(Long id);

        void sendScreenName(String screenName);

        void sendAnalyticsEvent(String eventName, String message, Long id);

        /**
         * LoadCallBackImpl forwards its own isVisible to this, so loading callbacks can check
         * whether the screen is still shown.
         */
        boolean isVisible();

        /**
         * Takes the Throwable of a call that failed outright, whereas handleCallFailure and
         * handleResponseNotSuccess take a received Retrofit Response or a ResponseDTO.
         */
        void handleCallError(Context context, Throwable throwable);

        <T> void handleCallFailure(Context context, Response<T> response);

        <T> void handleResponseNotSuccess(Context context, ResponseDTO<T> responseDTO);

        <T> void handleCallFailureUsingSnackbar(Context context, Response<T> response,
                                                android.view.View parentView, android.view.View.OnClickListener retryListener);

        void handleCallErrorUsingSnackbar(Context context, Throwable throwable,
                                          android.view.View parentView, android.view.View.OnClickListener retryListener);

        String getString(int stringId, Object... formatArgs);

        String getString(int stringId);
    }
}
