/*
 * Serializable record of one network exchange. ZoomFragment.sendCustomEvent fills it through the
 * full constructor and passes it to LocalLogsDBWrapper.addLog. Every field is public and also has
 * a getter, and toString prints one field per line.
 */
package com.dortavik.zoomapp.db;

import java.io.Serializable;

public class ScanLogDTO implements Serializable {
    public String reponseBody;
    public String requestBody;
    public String url;
    public int responseCode;
    public long userId;
    /**
     * Epoch milliseconds; timestampString holds the same instant, formatted by the caller.
     */
    public long timestamp;
    public String timestampString;
    public String appVersion;
    public String imeiNumber;
    public String macAddress;


    /**
     * Leaves every field at its default: null strings and zero numbers.
     */
    public ScanLogDTO() {
        super();
    }

    /**
     * Seven String parameters sit in one positional list, so swapping two of them still compiles;
     * callers must pass them in exactly this order.
     */
    public ScanLogDTO(String reponseBody,
                      String requestBody,
                      String url,
                      int responseCode,
                      long userId,
                      long timestamp,
                      String timestampString,
                      String appVersion,
                      String imeiNumber,
                      String macAddress) {
        this.reponseBody = reponseBody;
        this.requestBody = requestBody;
        this.url = url;
        this.responseCode = responseCode;
        this.userId = userId;
        this.timestamp = timestamp;
        this.timestampString = timestampString;
        this.appVersion = appVersion;
        this.imeiNumber = imeiNumber;
        this.macAddress = macAddress;
    }


    public String getTimestampString() {
        return timestampString;
    }

    public String getReponseBody() {
        return reponseBody;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getUrl() {
        return url;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public long getUserId() {
        return userId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public String getMacAddress() {
        return macAddress;
    }

    @Override
    public String toString() {
        // Each field name is preceded by a newline, so every value starts its own line, and the
        // response body comes last.
        return "ScanLogDTO{" +
                "\ntimestamp=" + timestamp +
                "\n, timestampString='" + timestampString +
                "\n, responseCode=" + responseCode +
                "\n, userId=" + userId +
                "\n, appVersion='" + appVersion +
                "\n, imeiNumber='" + imeiNumber +
                "\n, url='" + url +
                "\n, requestBody='" + requestBody +
                "\n, macAddress='" + macAddress +
                "\n, reponseBody='" + reponseBody +
                "\n}\n";
    }
}
