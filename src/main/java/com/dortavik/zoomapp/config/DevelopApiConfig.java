/*
 * Fixed staging URLs for the develop environment; no value here depends on preferences or other
 * state.
 */
package com.dortavik.zoomapp.config;

public class DevelopApiConfig implements ApiConfig {

    @Override
    public String getApkUrl(String version) {
        // Both placeholders are filled: version "2.3.1" gives scan-v2.3.1-develop-release.apk,
        // with the build type fixed to "release".
        return String.format("https://s3-ap-southeast-1.amazonaws.com/apps.logistics-co.example/scan-app/develop/scan-v%s-develop-%s.apk",
                version, "release");
    }

    @Override
    public String getAnalyticsUrl() {
        return "https://ts-kafka-ingestor.stg.logistics-co.example/v1/ingestor/ingest/bulk";
    }

    @Override
    public String getSsoHost() {
        return "https://login.stg.logistics-co.example/";
    }

    @Override
    public String getZoomHost() {
        return "https://zoom-api-develop.stg.logistics-co.example/";
    }

    @Override
    public String getZoomWms() {
        return "https://zoom-wms-develop.stg.logistics-co.example/";
    }
}
