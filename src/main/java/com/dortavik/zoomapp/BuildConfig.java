package com.dortavik.zoomapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dortavik.zoomapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 136;
  public static final String VERSION_NAME = "4.98";
  // Fields from the variant
  public static final String DEV_SSO_HOST = "https://login.staging.fleet.example/";
  public static final String DEV_ZOOM_HOST = "https://api-develop.staging.fleet.example/";
  public static final String DEV_ZOOM_WMS = "https://wms-develop.staging.fleet.example/";
  public static final String DEV_APK_URL = "https://s3-ap-southeast-1.amazonaws.com/apps.fleet.example/scan-app/develop/scan-v%s-develop-%s.apk";
  public static final String DEV_ANALYTICS_URL = "https://ingestor.staging.fleet.example/v1/ingestor/ingest/bulk";
  public static final String PROD_SSO_HOST = "https://login.fleet.example/";
  public static final String PROD_ZOOM_HOST = "https://api.fleet.example/";
  public static final String PROD_ZOOM_WMS = "https://wms.fleet.example/";
  public static final String PROD_APK_URL = "https://s3-ap-southeast-1.amazonaws.com/apps.fleet.example/scan-app/prod/app-prod_%s.apk";
  public static final String PROD_ANALYTICS_URL = "https://ingestor.fleet.example/v1/ingestor/ingest/bulk";
  public static final boolean IS_TRAINING_APP = false;
  public static final String K8S_STG_ANALYTICS_URL = "https://ingestor.staging.fleet.example/v1/ingestor/ingest/bulk";
  public static final String K8S_STG_SSO_HOST = "https://login.staging.fleet.example/";
  public static final String K8S_STG_ZOOM_HOST = "https://kubernetes-public.staging.fleet.example/%s/backend/";
  public static final String K8S_STG_ZOOM_WMS = "https://kubernetes-public.staging.fleet.example/%s/wms/";
  public static final String K8S_STG_APK_URL = "https://s3-ap-southeast-1.amazonaws.com/apps.fleet.example/scan-app/kubernetes/zoom-scan-android-ui-v%s-kubernetes-%s.apk";
}
