/*
 * Shared app-wide constants: request and login values, time units, entity type names, notification
 * and bundle keys, role names, fragment tags and request codes. Fields in an interface are
 * implicitly public static final, so all are constants any class can use or inherit by
 * implementing it.
 */
package com.dortavik.zoomapp.constant;

public interface Constant {
    String APP_ID = "scan_app";
    String asset_regex_key_v2 = "assetRegexV2";
    String sf_cn_types = "sfCnTypes";
    int BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG = 10;
    /**
     * Http request headers
     */
    String CONTENT_TYPE_FORM_URLENCODED = "application/x-www-form-urlencoded";

    // LOGIN CLIENT ID
    String LOGIN_CLIENT_ID = "zoom-scan-app";
    /**
     * Sent together with LOGIN_CLIENT_ID; "password" is the OAuth 2.0 grant type in which the
     * user's credentials are exchanged directly for a token.
     */
    String LOGIN_GRANT_TYPE = "password";

    /**
     * Durations in milliseconds: ONE_MINUTE works out to 60000 and ONE_HOUR to 3600000; being
     * long, products with them stay in long arithmetic.
     */
    long ONE_SECOND = 1000;
    long ONE_MINUTE = ONE_SECOND * 60;
    long ONE_HOUR = ONE_MINUTE * 60;

    /**
     * A negative sentinel, so it cannot equal any zero-based index.
     */
    int NO_ITEM_SELECTED = -1;

    String PALLET = "PALLET";
    /**
     * Mixed case unlike PALLET and ASSET; String.equals is case-sensitive, so "BOX" would not
     * match it.
     */
    String BOX = "Box";
    String ASSET = "ASSET";
    String POTENTIAL_APPOINTMENT_DELIVERY_CN = "POTENTIAL_APPOINTMENT_DELIVERY_CN";
    String INCOMPLETE_CN = "INCOMPLETE_CN";
    String APPOINTMENT_DELIVERY_CN = "APPOINTMENT_DELIVERY_CN";
    String INCOMING_CN = "INCOMING_CN";
    String QC_PENDING_CN = "QC_PENDING_CN";
    String UNCONNECTED_BOX = "UNCONNECTED";
    String EMPTY_STRING = "";
    /**
     * EMPTY_STRING is truly empty, whereas this is a visible dash placeholder, not an empty value.
     */
    String EMPTY_STRING_FORMAT = " - - ";

    String SUCCESS = "SUCCESS";
    String FAILURE = "FAILURE";

    // NOTIFICATION BUNDLE KEYS
    String NOTIFICATION_DATA_ENTITY_ID = "entityId";
    /**
     * Notification data keys; each differs from the BundleKey value of the same meaning, e.g.
     * taskId here versus task_id there.
     */
    String NOTIFICATION_DATA_NOTIFICATION_TYPE = "notificationType";
    String NOTIFICATION_DATA_PARENT_TASK_ID = "parentTaskId";
    String NOTIFICATION_DATA_TASK_ID = "taskId";
    String SCAN_APP_NOTIFICATION_INTENT = "scan_app_notification_intent";

    /**
     * Role names; each value equals its field name.
     */
    String ROLE_VIEW_CONTENT_FINDER = "ROLE_VIEW_CONTENT_FINDER";
    String ROLE_SCAN_APP_QC = "ROLE_SCAN_APP_QC";
    String ROLE_SCAN_APP_SHOP_FLOOR = "ROLE_SCAN_APP_SHOP_FLOOR";
    String ROLE_SCAN_APP_RTO = "ROLE_SCAN_APP_RTO";
    String ROLE_SCAN_APP_SWITCH_USER = "ROLE_SCAN_APP_SWITCH_USER";
    String ROLE_SCAN_APP_STOCK_AUDIT = "ROLE_SCAN_APP_STOCK_AUDIT";

    /**
     * ZERO is the text "0", not a number.
     */
    String ZERO = "0";

    /**
     * Fragment tag strings; all thirteen values differ, which keeps lookups by tag unambiguous.
     */
    String TAG_ASSIGNED_TASK_FRAGMENT = "assigned_task_fragment";
    String TAG_CONTENT_FINDER_FRAGMENT = "content_finder";
    String TAG_LOCATION_FINDER_FRAGMENT = "location_finder";
    String TAG_DO_QC_FRAGMENT = "do_qc";
    String TAG_CREATE_QC_TICKET_FRAGMENT = "create_qc_ticket";
    String TAG_MEASURE_QC_TICKET_FRAGMENT = "measure_qc_ticket";
    String TAG_LOCATION_TAGGING_FRAGMENT = "location_tagging_fragment";
    String TAG_CREATE_PALLET_FRAGMENT = "create_pallet_fragment";
    String TAG_MOVEMENT_TASK_FRAGMENT = "movement_task_fragment";
    String TAG_CREATE_AUDIT_TASK_FRAGMENT = "create_audit_task_fragment";
    String TAG_CREATE_STOCK_AUDIT_TASK_SHOP_FLOOR = "create_stock_audit_task_shop_floor";
    String TAG_CREATE_STOCK_AUDIT_TASK = "create_stock_audit_task";
    String TAG_VIEW_STOCK_AUDIT_TASK = "view_stock_audit_task";

    String PALLET_SCANNED_OUT = "Pallet is scanned out";

    /**
     * Keys for Bundle and Intent extras; a value written under one key must be read back with the
     * same constant.
     */
    interface BundleKey {
        String PROMPT_RESOLVE_DTO_LIST = "prompt_resolve_dto_list";
        String INCOMPLETE_QC_MAP = "incomplete_qc_map";
        String IMAGE_UPLOAD_TITLE = "image_upload_title";
        String ACTION_BUTTON_TITLE = "action_button_title";
        String INCOMPLETE_QC_MAP_TITLE = "incomplete_qc_map_title";
        String CNOTE_PALLET_MAPPING = "cnote_pallet_mapping";
        String CNOTE_LIST = "cnote_list";
        String CNOTE = "cNote";
        String BARCODE = "barcode";
        String MANIFEST_ID = "manifest_id";
        String TASK_ID = "task_id";
        String TASK_DETAIL_DTO = "task_detail_dto";
        String MANIFEST_DTO = "manifest_dto";
        String TASK_DTO = "task_dto";
        String ACTIONABLE_TASK_DTO = "actionable_task_dto";
        String PARENT_TASK_ID = "parent_task_id";
        String POSITION = "position";
        String TYPE = "type";
        String FLAG = "flag";
        String COUNT = "count";
        String ASSET_DTO = "asset_dto";
        String SELECTED_PALLET = "selected_pallet";
        String IS_REAUDIT_TASK = "is_reaudit_task";
        String TASK_TYPE = "task_type";
        String MESSAGE = "message";
        String NEW_BARCODE = "new_barcode";
        String LAST_SCANNED_CONSIGNMENT = "last_scanned_consignment";
        String IS_UIL_TASK = "is_uil_task";
        String SHORT_BOX_DTO = "short_box_dto";
        String TITLE = "title";
        /**
         * The two sequence pointer keys differ only in manifest versus consignment.
         */
        String CURRENT_SCANNED_MANIFEST_SEQUENCE_POINTER = "current_scanned_manifest_sequence_pointer";
        String CURRENT_SCANNED_CONSIGNMENT_SEQUENCE_POINTER = "current_scanned_consignment_sequence_pointer";

        /**
         * Set at 101, apart from REQUEST_CODE_UIL_FROM_LOADING_ACTIVITY at 1010, so a result
         * handler can tell which request returned.
         */
        int REQUEST_CODE_IMAGE_CAPTURE = 101;
    }

    int REQUEST_CODE_UIL_FROM_LOADING_ACTIVITY = 1010;
    /**
     * Upper bound of 8 images per upload.
     */
    int MAX_IMAGE_UPLOAD_COUNT = 8;
}
