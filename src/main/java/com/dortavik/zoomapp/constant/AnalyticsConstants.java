/*
 * Holds the name strings for analytics events, first user actions, then screens. Field names and
 * values follow no single pattern, so look up the value rather than infer it from the name.
 */
package com.dortavik.zoomapp.constant;

public class AnalyticsConstants {

    //////////actions///////////////
    public static final String ANALYTICS_ACTION_NO_INTERNET = "No_internet_available";

    /**
     * Unlike most action values this one is all lower case; the casing of each value is kept
     * exactly as written.
     */
    public static final String ANALYTICS_ACTION_BARCODE_UNRECOGNIZED_FRAGMENT_OPEN = "barcode_unrecognized_fragment_open";
    public static final String ANALYTICS_ACTION_CREATE_PALLET = "Create_Pallet";
    public static final String ANALYTICS_ACTION_CLOSE_PALLET = "Close_Pallet";
    public static final String ANALYTICS_ACTION_RESET_PALLET = "Reset_Pallet";
    public static final String ANALYTICS_ACTION_CLOSE_MANIFEST = "Close_Manifest";
    public static final String ANALYTICS_ACTION_UNSCAN_ASSETS = "Unscan_assets";
    public static final String ANALYTICS_ACTION_EDIT_PALLET_LOCATION = "Edit_Pallet_Location";
    public static final String ANALYTICS_ACTION_SWITCH_TO_OA = "Switch_to_OA";
    public static final String ANALYTICS_ACTION_SWITCH_TO_PA = "Switch_to_PA";
    public static final String ANALYTICS_ACTION_SELECT_OA = "Select_OA";
    public static final String ANALYTICS_ACTION_MEASURE_QC_CONFIRM = "Measure_QC_Confirm";
    public static final String ANALYTICS_ACTION_SUBMIT_TASK = "Submit_task";
    /**
     * No ACTION_ in the name, yet it sits with the actions, as do the damage, barcode issue and
     * manifest navigation constants below.
     */
    public static final String ANALYTICS_REFRESH_TASK = "Refresh_task";
    /**
     * The value says Mark_Asset_Damage, not Report, so searching for the field name's wording will
     * not find it.
     */
    public static final String ANALYTICS_REPORT_DAMAGE_ASSET = "Mark_Asset_Damage";
    public static final String ANALYTICS_REPORT_DAMAGE_BOX = "Mark_Box_Damage";
    public static final String ANALYTICS_ACTION_BACK = "back";
    public static final String ANALYTICS_BARCODE_ISSUE = "Barcode_Issue";
    /**
     * Shortage values start with a lower-case mark, unlike the capitalised damage values above.
     */
    public static final String ANALYTICS_ACTION_CN_SHORTAGE = "mark_cn_shortage";
    public static final String ANALYTICS_ACTION_ASSET_SHORTAGE = "mark_asset_shortage";
    public static final String ANALYTICS_NEXT_MANIFEST = "Next_Manifest";
    public static final String ANALYTICS_PREVIOUS_MANIFEST = "Previous_Manifest";
    //////////Screens///////////////

    public static final String ANALYTICS_ASSIGNED_TASK_SCREEN = "Assigned_Task_Screen";
    /**
     * Some screen values carry an Analytics_ prefix inside the string and others do not.
     */
    public static final String ANALYTICS_SELECT_OA_SCREEN = "Analytics_Select_OA_Screen";
    /**
     * Distinct from ANALYTICS_CREATE_QC_SCREEN further down, which has a different value.
     */
    public static final String ANALYTICS_CREATE_QC_TICKET_SCREEN = "Create_Qc_Ticket_Screen";
    public static final String ANALYTICS_CREATE_LOCATION_TAGGING_SCREEN = "Create_Location_Tagging_Screen";
    public static final String ANALYTICS_CREATE_PALLET_SCREEN = "Create_Pallet_Screen";
    public static final String ANALYTICS_LOCATION_FINDER_SCREEN = "Location_Finder_Screen";
    /**
     * Listed with the screens, though its value names a barcode search, not a screen.
     */
    public static final String ANALYTICS_LOCATION_FINDER_BARCODE_SEARCH = "Barcode_search";
    public static final String ANALYTICS_CREATE_QC_SCREEN = "Analytics_Create_QC_Screen";
    public static final String ANALYTICS_DO_QC_SCREEN = "Analytics_Do_QC_Screen";
    public static final String ANALYTICS_MEASURE_QC_SCREEN = "Analytics_Measure_QC_Screen";
    public static final String ANALYTICS_LOADING_SCREEN = "Loading_Screen";
    public static final String ANALYTICS_UNLOADING_SCREEN = "Unloading_Screen";
    /**
     * The OA variants append _OA to the plain loading and unloading values.
     */
    public static final String ANALYTICS_LOADING_SCREEN_OA = "Loading_Screen_OA";
    public static final String ANALYTICS_UNLOADING_SCREEN_OA = "Unloading_Screen_OA";
    public static final String ANALYTICS_MOVEMENT_TASK_SCREEN = "Movement_Task_Screen";
    /**
     * Every value in this class is distinct, so no two fields yield the same name; keep it so when
     * adding one.
     */
    public static final String ANALYTICS_AREA_AUDIT_SCREEN = "Area_Audit_Screen";
}
