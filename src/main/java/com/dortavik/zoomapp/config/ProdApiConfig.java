/*
 * Fixed production URLs, the configuration ApiConfigProvider hands out; nothing here reads
 * preferences or state.
 */
package com.dortavik.zoomapp.config;

public class ProdApiConfig implements ApiConfig {
    @Override
    public String getApkUrl(String version) {
        // Only the version is inserted: "2.3.1" yields .../scan-app/prod/app-prod_2.3.1.apk.
        return String.format("https://s3-ap-southeast-1.amazonaws.com/apps.logistics-co.example/scan-app/prod/app-prod_%s.apk",
                version);
    }

    @Override
    public String getAnalyticsUrl() {
        return "https://tesseract-kafka-ingestor.logistics-co.example/v1/ingestor/ingest/bulk";
    }

    @Override
    public String getSsoHost() {
        return "https://login.logistics-co.example/";
    }

    @Override
    public String getZoomHost() {
        return "https://zoom-api.logistics-co.example/";
    }

    @Override
    public String getZoomWms() {
        return "https://zoom-wms.logistics-co.example/";
    }
}
