/*
 * Persists login, session, language, task and developer settings in four private SharedPreferences
 * files, reached through one process-wide instance. initialize must run with a Context before any
 * static accessor, since each accessor goes through getInstance and then type() to pick a file.
 * Objects such as task details, app and session properties and the chosen language are stored as
 * Gson JSON strings and parsed back on read; simple profile fields are plain strings.
 * saveUserSessionInformation copies an SSO user record into the login file field by field.
 */
package com.dortavik.zoomapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.dortavik.zoomapp.model.Language;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.AppProperties;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SSOUserDTO;
import com.dortavik.zoomapp.model.SessionRelatedDTOs.SessionProperties;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.List;

public class PreferenceManager {

    public static final String TAG = "PreferenceManager";
    public static final String KEY_LOGGED_IN = "logged_in";
    public static final String KEY_ORGANIZATION_TYPE = "organization_type";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_FIRST_NAME = "first_name";

    public static final String KEY_FCM_REGISTRATION_TOKEN = "fcm_registration_toke";
    public static final String KEY_NO_ACTIVE_SESSIONS = "no_of_active_sessions";
    public static final String KEY_NO_ACTIVE_SESSIONS_FOR_APP = "no_of_active_sessions_for_app";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_LOCATION_CODE = "location_code";
    public static final String KEY_IS_SHOP_FLOOR_ENABLED = "is_shop_floor_enabled";
    public static final String KEY_APP_AUTHORITIES = "app_authorities";
    public static final String KEY_APP_PROPERTIES = "key_app_properties";
    public static final String KEY_SESSION_PROPERTIES = "key_session_properties";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_LANGUAGE = "user_language";
    public static final String KEY_IS_SCANNER_PAIRED = "is_scanner_paired";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_SUBORDINATE_LOGIN_BY = "subordinate_login_by";
    public static final String KEY_SUBORDINATE_LOGIN_BY_NAME = "subordinate_login_by_name";

    public static final String KEY_UNSYNC_TASKS = "unsync_tasks";


    /**
     * Set once by initialize and returned unchanged by getInstance; it stays null until initialize
     * has run.
     */
    public static PreferenceManager mInstance;
    public SharedPreferences loginSharedPreferences;
    public SharedPreferences otherSharedPreferences;
    public SharedPreferences healthSharedPreferences;
    public SharedPreferences devSettingsPreferences;
    public static final String KEY_API_NAMESPACE = "api_namespace";
    public static final String KEY_API_ENVIRONMENT = "api_environment";

    /**
     * Opens the four files by name in private mode; all instances share the same underlying
     * preferences for each name.
     */
    public PreferenceManager(Context context) {
        loginSharedPreferences = context.getSharedPreferences("login", Context.MODE_PRIVATE);
        otherSharedPreferences = context.getSharedPreferences("other", Context.MODE_PRIVATE);
        healthSharedPreferences = context.getSharedPreferences("health", Context.MODE_PRIVATE);
        devSettingsPreferences = context.getSharedPreferences("dev_settings", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls, with any Context, are ignored.
     */
    public static void initialize(Context context) {

        if (mInstance == null) {

            mInstance = new PreferenceManager(context);

        }

    }

    public static PreferenceManager getInstance() {
        return mInstance;
    }

    /**
     * Reads the JSON kept under "task_detail_dto" in the OTHER file and returns null when nothing
     * was saved.
     */
    public static TaskDetailsDTO getTaskDetailsFromSharedPref() {
        String json = getInstance()
                .type(TYPE.OTHER)
                .getString("task_detail_dto", null);
        return json == null ? null : new Gson().fromJson(json, TaskDetailsDTO.class);
    }

    /**
     * Writes with apply, which updates memory at once and persists to disk asynchronously, unlike
     * the commit calls elsewhere in this class. A null argument is serialised by Gson to the text
     * "null", which reads back as null.
     */
    public static void saveTaskDetailsFromSharedPref(
            TaskDetailsDTO taskDetailsFromSharedPref) {
        String json = new Gson().toJson(taskDetailsFromSharedPref);
        getInstance().type(TYPE.OTHER).edit().putString("task_detail_dto", json).apply();
    }

    /**
     * Returns an empty string rather than null when no email was saved; the next three getters
     * follow the same rule.
     */
    public static String getUserEmail() {
        return getInstance().type(TYPE.LOGIN)
                .getString(KEY_EMAIL, "");
    }

    public static String getUserName() {
        return getInstance().type(TYPE.LOGIN)
                .getString(KEY_FIRST_NAME, "");
    }

    public static String getKeySubordinateLoginByEmail() {
        return getInstance().type(TYPE.LOGIN)
                .getString(KEY_SUBORDINATE_LOGIN_BY, "");
    }

    public static String getKeySubordinateLoginByName() {
        return getInstance().type(TYPE.LOGIN)
                .getString(KEY_SUBORDINATE_LOGIN_BY_NAME, "");
    }

    public static void saveUserSessionInformation(SSOUserDTO ssoUserDTO) {
        // Nothing is written unless the user name is non-empty; the user name itself is not
        // stored.
        if (!TextUtils.isEmpty(ssoUserDTO.getUser_name())) {
            PreferenceManager.getInstance();
            if (ssoUserDTO.getOrganizationType() != null) {
                // Each present field is written with its own synchronous commit. Null fields are
                // skipped, so a value saved at an earlier login stays in place.
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit().putString(KEY_ORGANIZATION_TYPE, ssoUserDTO.getOrganizationType().toString()).commit();
            }
            if (ssoUserDTO.getEmail() != null) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit().putString(KEY_EMAIL, ssoUserDTO.getEmail()).commit();
            }
            if (ssoUserDTO.getFirst_name() != null) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit().putString(KEY_FIRST_NAME, ssoUserDTO.getFirst_name()).commit();
            }
            if (ssoUserDTO.getLocationCode() != null) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit().putString(KEY_LOCATION_CODE, ssoUserDTO.getLocationCode()).commit();
            }
            if (ssoUserDTO.getShopFloorEnabled() != null) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit().putString(KEY_IS_SHOP_FLOOR_ENABLED, ssoUserDTO.getShopFloorEnabled().toString()).commit();
            }
            if (ssoUserDTO.getAuthorities() != null) {
                // Authorities are stored through toString rather than as JSON, so Gson in this
                // class does not parse them back.
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit().putString(KEY_APP_AUTHORITIES, (ssoUserDTO.getAuthorities().toString())).commit();
            }
            if (ssoUserDTO
                    .getAppProperties() != null) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit()
                        .putString(KEY_APP_PROPERTIES,
                                new Gson().toJson(ssoUserDTO.getAppProperties(), AppProperties.class))
                        .commit();
            }
            // Called even when the session properties are null; see saveSessionProperties.
            saveSessionProperties(ssoUserDTO.getSessionProperties());
            if (ssoUserDTO.getUserId() != null) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit().putLong(KEY_USER_ID, ssoUserDTO.getUserId()).commit();
            }
            // Matches the code case-insensitively against the supported list. With no match the
            // stored language is left unchanged; with several matches the last one wins.
            if (!TextUtils.isEmpty(ssoUserDTO.getUserLanguage())) {
                List<Language> languages = Utility.getSupportedLanguagesList();
                for (Language language : languages) {
                    if (language.getCode().equalsIgnoreCase(ssoUserDTO.getUserLanguage())) {
                        setUserLanguage(language);
                    }
                }
            }

            if (!TextUtils.isEmpty(ssoUserDTO.getSubordinateLoginBy())) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit()
                        .putString(KEY_SUBORDINATE_LOGIN_BY, ssoUserDTO.getSubordinateLoginBy())
                        .commit();
            }

            if (!TextUtils.isEmpty(ssoUserDTO.getSubordinateLoginByName())) {
                PreferenceManager.getInstance().type(TYPE.LOGIN).edit()
                        .putString(KEY_SUBORDINATE_LOGIN_BY_NAME,
                                ssoUserDTO.getSubordinateLoginByName())
                        .commit();
            }
        }
    }

    /**
     * Maps each TYPE to its file; the default branch falls back to the OTHER file.
     */
    public SharedPreferences type(TYPE type) {
        switch (type) {
            case LOGIN:
                return loginSharedPreferences;
            case OTHER:
                return otherSharedPreferences;
            case HEALTH:
                return healthSharedPreferences;
            case DEV_SETTINGS:
                return devSettingsPreferences;
            default:
                return otherSharedPreferences;
        }
    }

    public static void setApiEnvironment(String environment) {
        PreferenceManager.getInstance().type(TYPE.DEV_SETTINGS).edit()
                .putString(KEY_API_ENVIRONMENT, environment).commit();
    }

    /**
     * Defaults to "kubernetes" when no environment has been set in the developer settings file.
     */
    public static String getApiEnvironment() {
        return PreferenceManager.getInstance().type(TYPE.DEV_SETTINGS)
                .getString(KEY_API_ENVIRONMENT, "kubernetes");
    }

    public static void setApiNamespace(String namespace) {
        PreferenceManager.getInstance().type(TYPE.DEV_SETTINGS).edit()
                 .putString(KEY_API_NAMESPACE, namespace).commit();
    }

    /**
     * Defaults to "snow" when no namespace has been set.
     */
    public static String getApiNamespace() {
        return PreferenceManager.getInstance().type(TYPE.DEV_SETTINGS)
                .getString(KEY_API_NAMESPACE, "snow");
    }

    /**
     * A null argument puts null, which SharedPreferences treats as removing the key, so stale
     * session properties are cleared.
     */
    public static void saveSessionProperties(SessionProperties sessionProperties) {
        String sessionProperty = null;
        if (sessionProperties != null) {
            sessionProperty = new Gson().toJson(sessionProperties, SessionProperties.class);
        }
        PreferenceManager.getInstance()
                .type(TYPE.LOGIN)
                .edit()
                .putString(KEY_SESSION_PROPERTIES, sessionProperty)
                .commit();
    }

    /**
     * Returns null for a missing or empty entry.
     */
    public static SessionProperties getSessionProperties() {
        String session = PreferenceManager.getInstance()
                .type(TYPE.LOGIN)
                .getString(KEY_SESSION_PROPERTIES, null);
        if (!TextUtils.isEmpty(session)) {
            return new Gson().fromJson(session, SessionProperties.class);
        }
        return null;
    }

    public static void setUserLanguage(Language language) {
        String userLanguage = new Gson().toJson(language);
        PreferenceManager.getInstance()
                .type(TYPE.LOGIN)
                .edit()
                .putString(KEY_USER_LANGUAGE, userLanguage)
                .commit();
    }

    /**
     * Falls back to the default language both when nothing is stored and when the stored JSON
     * cannot be parsed.
     */
    public static Language getUserLanguage() {
        String json = PreferenceManager.getInstance()
                .type(TYPE.LOGIN)
                .getString(KEY_USER_LANGUAGE, null);
        if (json != null) {
            Gson gson = new Gson();
            try {
                return gson.fromJson(json, Language.class);
            } catch (JsonSyntaxException ex) {
                return Utility.getDefaultLanguage();
            }
        }
        return Utility.getDefaultLanguage();
    }

    /**
     * Selects one of the four preference files in type().
     */
    public enum TYPE {
        LOGIN,
        OTHER,
        HEALTH,
        DEV_SETTINGS
    }
}
