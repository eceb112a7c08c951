/*
 * Supplies the backend host URLs, a versioned APK link and the analytics endpoint.
 */
package com.dortavik.zoomapp.config;

public interface ApiConfig {

    String getSsoHost();

    String getZoomHost();

    String getZoomWms();

    String getApkUrl(String version);

    String getAnalyticsUrl();
}
