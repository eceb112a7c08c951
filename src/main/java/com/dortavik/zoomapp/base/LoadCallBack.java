/*
 * Callback a data load reports to with loaded data, failures as message text or a string-resource
 * id, or network errors.
 */
package com.dortavik.zoomapp.base;

import retrofit2.Response;

public interface LoadCallBack<T> {

    void onDataLoaded(T data);

    void onFailure(String message);

    void onNetworkError(String message);

    void onFailure(int message);

    boolean isVisible();

    <T> void sendCustomEvent(String action, Response<T> response);
}
