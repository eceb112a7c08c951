/*
 * Static helpers shared across the app: they read login state (token, authorities, shop-floor
 * flag) from the LOGIN section of the PreferenceManager singleton, format and validate text and
 * times, check connectivity and show dialogs and toasts. One progress dialog at a time is kept in
 * the static mProgressDialog field, so showProgressBar and hideProgressBar must be paired on the
 * UI thread. Retrofit results flow through handleResponseNotSuccess, handleCallFailure and
 * handleCallError, and a 401 sends the user back to LoginActivity. sendCustomEvent copies a
 * response, the user id and device identifiers from ApiClient into a ScanLogDTO stored through
 * LocalLogsDBWrapper.
 */
package com.dortavik.zoomapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavik.zoomapp.activity.LoginActivity;
import com.dortavik.zoomapp.adapter.BarcodeAdapter;
import com.dortavik.zoomapp.comparator.BarcodeScanComparator;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.db.LocalLogsDBWrapper;
import com.dortavik.zoomapp.db.ScanLogDTO;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.Language;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.rest.ApiClient;

import java.net.NetworkInterface;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utility implements Constant {

    public static final String TAG = Utility.class.getSimpleName();
    /**
     * Holds at most one dialog; showProgressBar always replaces it and hideProgressBar always
     * resets it to null, even if dismiss throws.
     */
    public static ProgressDialog mProgressDialog;
    /**
     * Codes returned by getConnectivityStatus; TYPE_NOT_CONNECTED is never assigned, so it is 0.
     */
    public static int TYPE_MOBILE = 2;
    public static int TYPE_WIFI = 1;
    public static int TYPE_NOT_CONNECTED;
    public static final boolean SCANLOG = false;

    /**
     * The context is not used. With no stored token the concatenation yields "bearer null", not an
     * empty string.
     */
    public static String getToken(Context context) {
        return "bearer " + PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("access_token",
            null);
    }

    /**
     * Unlike getToken, returns the bare token and maps a null context or a missing token to "".
     */
    public static String getTokenOnly(Context context) {
        if (context == null) {
            return "";
        }
        String token = PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("access_token",
            null);
        return token == null ? "" : token;
    }

    /**
     * Boolean.valueOf gives true only for the text "true" in any case, so a missing (null) or
     * other value yields false.
     */
    public static Boolean isShopFloorEnabled(Context context) {
        if (context == null) {
            return false;
        }
        String value = PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("is_shop_floor_enabled",
            null);
        return Boolean.valueOf(value);
    }

    /**
     * app_authorities holds a JSON array of strings; Gson returns null for a missing value, which
     * is treated as no roles. The match is exact and case-sensitive, e.g. stored ["A","B"] with
     * role "B" gives true, with "b" gives false.
     */
    public static Boolean isRolePresent(String role) {

        if (role == null) {
            return false;
        }
        String appAuthorities = PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getString("app_authorities",
            null);

        List<String> appAuthoritiesList = new Gson().fromJson(appAuthorities, new TypeToken<ArrayList<String>>() {
        }.getType());
        if (appAuthoritiesList == null || appAuthoritiesList.isEmpty()) {
            return false;
        }

        for (String appAuthority : appAuthoritiesList) {
            if (appAuthority.equals(role)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sign is ignored. At one hour or more only hours are written and minutes are dropped; e.g.
     * 5,400,000 ms gives hours=1 and "1 hr", 150,000 ms gives minutes=2 and "2 mins", and anything
     * under a minute gives "".
     */
    public static String getTimeInWord(long duration) {
        StringBuilder time = new StringBuilder();
        duration = Math.abs(duration);
        int seconds = (int) (duration / 1000) % 60;
        int minutes = (int) ((duration / (60 * 1000)) % 60);
        int hours = (int) (duration / (60 * 60 * 1000));

        if (hours > 0) {
            time.append(hours).append(" ");
            if (hours > 1) {
                time.append("hrs");
            } else {
                time.append("hr");
            }
        } else {
            if (time.length() > 2) {
                time.append(" ");
            }
            if (minutes > 0) {
                time.append(minutes).append(" ");
                if (minutes > 1) {
                    time.append("mins");
                } else {
                    time.append("min");
                }
            }
        }
        return time.toString();
    }

    /**
     * Uppercases only the character directly after a space (and the first one) and lowercases the
     * rest, so "hELLO wORLD" becomes "Hello World". With two spaces the second space consumes the
     * flag, so "a  b" becomes "A  b". Null or empty input returns "".
     */
    public static String toProperCase(String string) {
        String valueToReturn = "";
        if (!TextUtils.isEmpty(string)) {
            String s = string;
            boolean space = true;
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char currentChar = s.charAt(i);
                if (space) {
                    currentChar = Character.toUpperCase(currentChar);
                    space = false;
                    builder.append(currentChar);
                } else if (currentChar == ' ') {
                    space = true;
                    builder.append(currentChar);
                } else {
                    currentChar = Character.toLowerCase(currentChar);
                    builder.append(currentChar);
                }
            }
            valueToReturn = builder.toString();
        }
        return valueToReturn;
    }

    /**
     * Splits on underscores, proper-cases the first piece and lowercases the rest, joined with
     * single spaces, e.g. "IN_TRANSIT_HUB" gives "In transit hub". Consecutive underscores leave
     * empty pieces and therefore double spaces.
     */
    public static String getCamelCase(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        String[] array = string.split("_");

        StringBuilder builder = new StringBuilder();
        int count = 0;
        for (String value : array) {
            if (count == 0) {
                builder.append(toProperCase(value));
            } else {
                builder.append(value.toLowerCase());
            }
            count += 1;
            builder.append(" ");
        }
        Utility.iLog(TAG, builder.toString());
        return builder.toString().trim();
    }

    public static boolean emailValidator(String email) {
        Pattern pattern;
        Matcher matcher;
        final String EMAIL_PATTERN =
            "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-_]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Exactly ten digits with no '+', spaces or dashes; the argument must not be null.
     */
    public static boolean mobileValidator(String mobNo) {
        String regexStr = "^[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]$";
        return mobNo.matches(regexStr);
    }

    /**
     * Three fixed digits, two optional ones and a final required one, so 4 to 6 digits are
     * accepted.
     */
    public static boolean otpValidator(String otp) {
        String regexStr = "^[0-9][0-9][0-9][0-9]?[0-9]?[0-9]$";
        return otp.matches(regexStr);
    }

    /**
     * "kk" is the 1-24 hour field, so a time just after midnight prints as "24:05"; the device's
     * default time zone applies. A null argument fails on unboxing.
     */
    public static String getTimeInReadableFormat(Long timeInMillis) {
        java.sql.Timestamp ts = new java.sql.Timestamp(timeInMillis);
        ts.setTime(timeInMillis);
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
        java.sql.Date date = new java.sql.Date(ts.getTime());
        return sdf.format(date);
    }

    /**
     * True only when an active network exists and reports connected; a null context or missing
     * service gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        boolean haveConnected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            haveConnected = true;
        }
        return haveConnected;
    }

    /**
     * The view supplies the window token, so it must be non-null.
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager =
            (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * hideProgressBar runs first and always clears mProgressDialog, so each call builds a fresh
     * dialog bound to the given context. It is indeterminate and cannot be cancelled by the user.
     * Any exception while building or showing it is only printed, so the caller sees no error.
     */
    public static void showProgressBar(Context context, String message) {
        hideProgressBar();
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.setMessage(message);
                return;
            } else {
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
                return;
            }
        }
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a showing dialog but always drops the reference, so a later showProgressBar
     * starts clean.
     */
    public static void hideProgressBar() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mProgressDialog = null;
    }

    //check the connectivity status
    public static int getConnectivityStatus(Context context) {
        ConnectivityManager cm =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (null != activeNetwork) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return TYPE_WIFI;
            }

            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return TYPE_MOBILE;
            }
        }
        return TYPE_NOT_CONNECTED;
    }

    // Get the connectivity status in the string form
    public static String getConnectivityStatusString(Context context) {
        int conn = getConnectivityStatus(context);
        String status = null;
        if (conn == TYPE_WIFI) {
            status = "Wifi enabled";
        } else if (conn == TYPE_MOBILE) {
            status = "Mobile data enabled";
        } else if (conn == TYPE_NOT_CONNECTED) {
            status = "Not connected to Internet";
        }
        return status;
    }

    /**
     * Uses the same alert_message_dialog layout as showCancellableDialogBoxWithMessage; the action
     * view only dismisses the dialog.
     */
    public static void showWarnDialog(Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.alert_message_dialog, null);
        builder.setView(view);
        final TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        final TextView actionView = (TextView) view.findViewById(R.id.dialog_action);
        messageView.setText(message);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Shows a toast only when the status is exactly "FAILURE", preferring the server's error
     * message and falling back to the generic failure string when it is empty.
     */
    public static <T> void handleResponseNotSuccess(final Context context, ResponseDTO<T> responseDTO) {
        if (!isContextAvaiable(context)) {
            return;
        }
        if (responseDTO != null && responseDTO.getStatus().equals("FAILURE")) {
            String message = context.getResources().getString(R.string.call_failure_string);
            Toast.makeText(context, TextUtils.isEmpty(responseDTO.getErrorMessage()) ? message :
                    responseDTO.getErrorMessage()
                , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A toast is shown for every code. For 401 the message switches to token-expired and
     * LoginActivity is started with CLEAR_TASK|NEW_TASK, which empties the back stack and lets a
     * non-activity context start it. The response must be non-null.
     */
    public static <T> void handleCallFailure(final Context context, Response<T> response) {
        if (!isContextAvaiable(context)) {
            return;
        }
        String message = context.getResources().getString(R.string.call_failure_string);
        if (response.code() == 401) {
            message = context.getString(R.string.call_failure_token_expired);
            Intent loginIntent = new Intent(context, LoginActivity.class);
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loginIntent);
        }
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * The throwable is not inspected; every error produces the same short network-error toast.
     */
    public static void handleCallError(final Context context, Throwable throwable) {
        if (!isContextAvaiable(context)) {
            return;
        }
        Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds one ScanLogDTO from the stored user_id (0 if absent), the request URL and HTTP code
     * when present, and the body text, then hands it to LocalLogsDBWrapper.addLog. Any exception,
     * including one from reading the body or from the database, is swallowed, so logging never
     * disturbs the caller.
     */
    public static <T> void sendCustomEvent(Context context, String responseMessage, Response<T> response) {
        if (response == null || context == null) {
            return;
        }

        try {
            long userId = PreferenceManager.getInstance()
                .type(PreferenceManager.TYPE.LOGIN)
                .getLong("user_id", 0L);
            String url = "";
            int statusCode = 0;
            if (response.raw() != null && response.raw().request() != null && response.raw().request().url() != null) {
                url = response.raw().request().url().toString();
            }
            if (response.raw() != null) {
                statusCode = response.raw().code();
            }
            if (responseMessage == null) {
                responseMessage = "";
            }
            String responseBodyString = "";

            // A successful body is logged by its toString; otherwise the error body is read, which
            // consumes that stream, so the caller cannot read errorBody again afterwards.
            if (response.body() != null) {
                responseBodyString = response.body().toString();
            } else if (response.errorBody() != null) {
                responseBodyString = response.errorBody().string();
            }
            long currentTimeStamp = System.currentTimeMillis();
            // "M" prints the month without padding and "hh" is 12-hour with no AM/PM marker, e.g.
            // "7-3-2024 02:15:09" style output.
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-M-yyyy hh:mm:ss");
            String time = dateFormat.format(new Date(currentTimeStamp));

            LocalLogsDBWrapper.addLog(new ScanLogDTO(responseBodyString, responseMessage, url, statusCode, userId,
                currentTimeStamp, time, ApiClient.getAppVersion(), ApiClient.getImeiNumber(), ApiClient.getMacAddress()));
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Resets only these LOGIN keys. user_id and anything else stored there keep their values.
     * apply writes to disk asynchronously.
     */
    public static void clearPreferences(PreferenceManager preferenceManager) {
        // Putting null for a string key removes it, so afterwards getToken yields "bearer null",
        // getTokenOnly "", isShopFloorEnabled false and isRolePresent false.
        preferenceManager.type(PreferenceManager.TYPE.LOGIN)
            .edit()
            .putString("email", null)
            .putString("password", null)
            .putString("access_token", null)
            .putBoolean("logged_in", false)
            .putString("organization_type", null)
            .putString("key_app_properties", null)
            .putString("key_session_properties", null)
            .putString("is_shop_floor_enabled", null)
            .putString("app_authorities", null)
            .apply();
    }

    /**
     * Returns MAC address of the wlan0 interface.
     *
     * @return mac address or empty string
     */
    public static String getMACAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                // Only the interface named wlan0 (any case) is examined, and the method returns at
                // the first such interface.
                if (!intf.getName().equalsIgnoreCase("wlan0")) {
                    continue;
                }
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                // Each byte becomes two uppercase hex digits followed by a colon, and the trailing
                // colon is then removed, e.g. bytes 0x0A, 0x1B give "0A:1B".
                for (int idx = 0; idx < mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ex) {
            iLog(TAG, ex.getMessage());
        }
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getIMEInumber(Context context) {
        if (context == null) {
            return String.valueOf(0);
        }
        TelephonyManager manager = (TelephonyManager)
            context.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneImei = String.valueOf(0);
        if (manager != null) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    phoneImei = manager.getDeviceId();
                } catch (SecurityException exception) {
                    phoneImei = String.valueOf(0);
                }
            }
        }
        return phoneImei;
    }

    /**
     * Touching outside never dismisses the dialog; the back key does so only when cancellable is
     * true. The Handler binds to the calling thread's Looper, so this must be called from a thread
     * that has one. The runnable is posted rather than run, so it executes after the click handler
     * has dismissed the dialog.
     */
    public static void showCancellableDialogBoxWithMessage(Context context, String message, Runnable runnable, boolean cancellable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.alert_message_dialog, null);
        builder.setView(view);
        final TextView messageView = (TextView) view.findViewById(R.id.dialog_message);
        final TextView actionView = (TextView) view.findViewById(R.id.dialog_action);
        messageView.setText(message);
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(cancellable);
        alertDialog.show();
        Handler handler = new Handler();
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (runnable != null) {
                    handler.post(runnable);
                }
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when the DTO or its barcode list is null or empty. The list is sorted in place
     * with BarcodeScanComparator, so the caller's DTO sees the new order. Header values are
     * appended after whatever text the layout gives each view, and views for missing weight or
     * dates are hidden.
     */
    public static void openDialogForUnscannedBarcodeList(Context context,
                                                         ConsignmentScanDTO consignmentScanDTO,
                                                         Long consignmentId, TaskType taskType) {

        if (consignmentScanDTO == null || consignmentScanDTO.getBarcodeList() == null || consignmentScanDTO.getBarcodeList().isEmpty()) {
            return;
        }

        Collections.sort(consignmentScanDTO.getBarcodeList(), new BarcodeScanComparator());

        final BarcodeAdapter adapter = new BarcodeAdapter(context, consignmentScanDTO.getBarcodeList());
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
        final View view = LayoutInflater.from(context).inflate(R.layout.dialog_unscanned_barcode_list, null);
        builder.setView(view);

        TextView cnoView = (TextView) view.findViewById(R.id.cn_no);
        TextView nextouView = (TextView) view.findViewById(R.id.next_ou);
        TextView weightView = (TextView) view.findViewById(R.id.weight);
        TextView deliveryDateView = (TextView) view.findViewById(R.id.promised_delivery_date_time);
        TextView cutOffTiemView = (TextView) view.findViewById(R.id.dispach_cutoff_time);

        // A missing cnote becomes "-" and a client code is appended, e.g. cnote "123" with client
        // "AB" gives "123 ( AB )", and no cnote gives "- ( AB )".
        String cno = consignmentScanDTO.getCnote();
        if (TextUtils.isEmpty(cno)) {
            cno = "-";
        }

        if (!TextUtils.isEmpty(consignmentScanDTO.getClientCode())) {
            cno = cno + String.format(" ( %s )", consignmentScanDTO.getClientCode());
        }

        if (!TextUtils.isEmpty(cno)) {
            cnoView.append(cno);
        } else {
            cnoView.setVisibility(View.GONE);
        }

        // The next location follows the same pattern: code or "-", then the name in parentheses
        // when present.
        String nextLocation = consignmentScanDTO.getNextLocation();

        if (TextUtils.isEmpty(nextLocation)) {
            nextLocation = "-";
        }

        if (!TextUtils.isEmpty(consignmentScanDTO.getNextLocationName())) {
            nextLocation = nextLocation + " (" + consignmentScanDTO.getNextLocationName() + ")";
        }

        if (!TextUtils.isEmpty(nextLocation)) {
            nextouView.append(nextLocation);
        } else {
            nextouView.setVisibility(View.GONE);
        }

        if (consignmentScanDTO.getWeight() != null) {
            weightView.append(String.format("%s KGs", consignmentScanDTO.getWeight()));
        } else {
            weightView.setVisibility(View.GONE);
        }

        // Both dates use a 12-hour "hh" field without AM/PM, in the device's time zone.
        if (consignmentScanDTO.getPromisedDeliveryDateTime() != null) {
            deliveryDateView.append(getDateStringFromEpochTime("dd/MM/yyyy hh:mm:ss", consignmentScanDTO.getPromisedDeliveryDateTime()));
        } else {
            deliveryDateView.setVisibility(View.GONE);
        }

        if (consignmentScanDTO.getDispatchCutOff() != null) {
            cutOffTiemView.append(getDateStringFromEpochTime("dd/MM/yyyy hh:mm:ss", consignmentScanDTO.getDispatchCutOff()));
        } else {
            cutOffTiemView.setVisibility(View.GONE);
        }

        ListView listView = (ListView) view.findViewById(R.id.listview_barcodes);
        FrameLayout cancel = (FrameLayout) view.findViewById(R.id.cancel);
        listView.setAdapter(adapter);
        final android.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setCanceledOnTouchOutside(true);

        // Past six rows the window height is fixed at 400 pixels so the list scrolls inside the
        // dialog; width still wraps its content.
        if (adapter.getCount() > 6) {
            alertDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, 400);
        }

        Button showBarcodesBtn = (Button) view.findViewById(R.id.btn_show_barcodes);
        // The show-barcodes button is made visible only for these two task types; for others it
        // keeps the visibility set in the layout.
        final List<TaskType> taskTypeList = Arrays.asList(TaskType.UNLOADING_IN_LOADING, TaskType.BOX_MOVEMENT);
        if (taskTypeList.contains(taskType)) {
            showBarcodesBtn.setVisibility(View.VISIBLE);
        }


        // Effectively final copy for the lambda; it includes any "-" placeholder and client-code
        // suffix built above.
        String finalCno = cno;
        showBarcodesBtn.setOnClickListener(v -> {
            // Logs the reveal on the server, then shows the list and hides the button whether the
            // call succeeds or fails; the response body is not checked.
            ApiClient.getZoomWmsClient().logShowBarcodes(consignmentId, finalCno).enqueue(new Callback<ResponseDTO<Boolean>>() {
                @Override
                public void onResponse(Call<ResponseDTO<Boolean>> call, Response<ResponseDTO<Boolean>> response) {
                    listView.setVisibility(View.VISIBLE);
                    showBarcodesBtn.setVisibility(View.GONE);

                }

                @Override
                public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                    listView.setVisibility(View.VISIBLE);
                    showBarcodesBtn.setVisibility(View.GONE);
                }
            });


        });

        cancel.setOnClickListener(v -> alertDialog.dismiss());
    }

    /**
     * Uses the device's default time zone; a new formatter is made per call.
     */
    public static String getDateStringFromEpochTime(String format, long epochTime) {
        java.util.Date time = new java.util.Date(epochTime);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    public static String removeUnderScore(String text) {
        return text.replace("_", " ");
    }

    public static String putUnderScore(String text) {
        return text.replace(" ", "_");
    }

    /**
     * Only a null check; a finished or destroyed activity still counts as available.
     */
    public static boolean isContextAvaiable(Context context) {
        return context != null;
    }

    public static void iLog(String TAG, String logTxt) {
    }

    /**
     * MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, i.e. those an
     * implicit startActivity could resolve; the context must be non-null.
     */
    public static boolean isActivityForIntentAvailable(Context context, Intent intent) {
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(intent,
            PackageManager.MATCH_DEFAULT_ONLY);
        return activities.size() > 0;
    }

    /**
     * Same entry as the first one in getSupportedLanguagesList.
     */
    public static Language getDefaultLanguage() {
        return new Language("en", "English");
    }

    /**
     * Builds a new list of seven entries on each call, English first; each display name is written
     * in that language's own script.
     */
    public static List<Language> getSupportedLanguagesList() {
        List<Language> supportedLanguages = new ArrayList<>(2);
        supportedLanguages.add(new Language("en", "English"));
        supportedLanguages.add(new Language("hi", "हिंदी"));
        supportedLanguages.add(new Language("mr", "मराठी"));
        supportedLanguages.add(new Language("bn", "বাঙ্গালী"));
        supportedLanguages.add(new Language("ta", "தமிழ்"));
        supportedLanguages.add(new Language("te", "తెలుగు"));
        supportedLanguages.add(new Language("ml", "മലയാളം"));
        return supportedLanguages;
    }
}
