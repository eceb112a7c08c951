/*
 * Default LoadCallBack that turns load outcomes into updates on a BaseContract.View. Every outcome
 * first hides the progress indicator, and failures then show an indefinite snackbar whose action
 * is the stored click listener. Every method returns early when the view is null, so a callback
 * that outlives its screen does nothing.
 */
package com.dortavik.zoomapp.base;

import android.content.Intent;
import android.view.View;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoginActivity;

import retrofit2.Response;

public class LoadCallBackImpl<T> implements LoadCallBack<T> {

    /**
     * Private, so that in the presenters' anonymous subclasses "view" is the presenter's own view,
     * with its screen's methods.
     */
    private BaseContract.View view;
    /**
     * Action attached to the snackbar on each failure path; being public, it can be swapped after
     * construction.
     */
    public View.OnClickListener onClickListener;

    public LoadCallBackImpl(BaseContract.View view, View.OnClickListener onClickListener) {
        this.view = view;
        this.onClickListener = onClickListener;
    }

    @Override
    public boolean isVisible() {
        if (view == null) return false;
        return view.isVisible();
    }

    @Override
    public void onDataLoaded(T data) {
        if (view == null) return;
        view.hideProgressIndicator();
    }

    @Override
    public void onFailure(String message) {
        if (view == null) return;
        view.hideProgressIndicator();
        view.buildAndShowIndefiniteSnackbarWithMessage(message, onClickListener);
    }

    @Override
    public void onNetworkError(String message) {
        if (view == null) return;
        view.hideProgressIndicator();
        view.buildAndShowIndefiniteSnackbarWithMessage(message, onClickListener);
    }

    @Override
    public void onFailure(int message) {
        if (view == null) return;
        view.hideProgressIndicator();
        // An expired token shows no snackbar: the login screen is started with NEW_TASK and
        // CLEAR_TASK, which clears the current task's activities, and the method returns.
        if (message == R.string.call_failure_token_expired) {
            Intent intent = new Intent(view.getContext(), LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            view.getContext().startActivity(intent);
            return;
        }
        view.buildAndShowIndefiniteSnackbarWithMessage(message, onClickListener);
    }

    @Override
    public <T> void sendCustomEvent(String action, Response<T> response) {
        if (view == null) return;
        view.sendCustomEvent(action, response);
    }
}
