/*
 * Picks service URLs at call time from the API environment stored in preferences, so a change
 * there takes effect on the next call without a new instance. Each getter matches the prod and
 * develop flavor names ignoring case. Any other value gets the Kubernetes staging hosts, whose
 * path begins with the stored namespace.
 */
package com.dortavik.zoomapp.config;

import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.constant.Flavors;

public class KubernetesApiConfig implements ApiConfig {
    @Override
    public String getSsoHost() {
        String apiEnvironment = PreferenceManager.getApiEnvironment();
        if (apiEnvironment.equalsIgnoreCase(Flavors.PROD)) {
            return "https://login.logistics-co.example/";
        } else if (apiEnvironment.equalsIgnoreCase(Flavors.DEVELOP)) {
        }
        // Develop and every unmatched environment both end up with the staging login host.
        return "https://login.stg.logistics-co.example/";
    }

    @Override
    public String getZoomHost() {
        String apiEnvironment = PreferenceManager.getApiEnvironment();
        if (apiEnvironment.equalsIgnoreCase(Flavors.PROD)) {
            return "https://zoom-api.logistics-co.example/";
        } else if (apiEnvironment.equalsIgnoreCase(Flavors.DEVELOP)) {
            return "https://zoom-api-develop.stg.logistics-co.example/";
        }
        // The namespace becomes the first path segment: namespace "qa1" gives .../qa1/backend/
        // here and .../qa1/wms/ in getZoomWms.
        return String.format("https://zoom-kubernetes-public.stg.logistics-co.example/%s/backend/", getNamespace());
    }

    @Override
    public String getZoomWms() {
        String apiEnvironment = PreferenceManager.getApiEnvironment();
        if (apiEnvironment.equalsIgnoreCase(Flavors.PROD)) {
            return "https://zoom-wms.logistics-co.example/";
        } else if (apiEnvironment.equalsIgnoreCase(Flavors.DEVELOP)) {
            return "https://zoom-wms-develop.stg.logistics-co.example/";
        }
        return String.format("https://zoom-kubernetes-public.stg.logistics-co.example/%s/wms/", getNamespace());
    }

    @Override
    public String getApkUrl(String version) {
        String apiEnvironment = PreferenceManager.getApiEnvironment();
        if (apiEnvironment.equalsIgnoreCase(Flavors.PROD)) {
            // Only the version is inserted, giving the same file name ProdApiConfig builds, e.g.
            // app-prod_2.3.1.apk.
            return String.format("https://s3-ap-southeast-1.amazonaws.com/apps.logistics-co.example/scan-app/prod/app-prod_%s.apk",
                    version);
        } else if (apiEnvironment.equalsIgnoreCase(Flavors.DEVELOP)) {
            return String.format("https://s3-ap-southeast-1.amazonaws.com/apps.logistics-co.example/scan-app/develop/scan-v%s-develop-%s.apk",
                    version, "release");
        }
        // For version "2.3.1" this names zoom-scan-android-ui-v2.3.1-kubernetes-release.apk.
        return String.format("https://s3-ap-southeast-1.amazonaws.com/apps.logistics-co.example/scan-app/kubernetes/zoom-scan-android-ui-v%s-kubernetes-%s.apk",
                version, "release");
    }

    /**
     * Read on every call rather than cached, the same way the environment is read.
     */
    private String getNamespace() {
        return PreferenceManager.getApiNamespace();
    }

    @Override
    public String getAnalyticsUrl() {
        // Returns null for every environment, so callers must cope with having no analytics
        // endpoint.
        return null;
    }
}
