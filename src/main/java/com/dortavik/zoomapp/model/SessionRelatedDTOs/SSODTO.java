/*
 * Token response from sign-on, with Gson mapping the snake_case session keys onto camelCase
 * fields. The app's own session count is read from the per-client map.
 */
package com.dortavik.zoomapp.model.SessionRelatedDTOs;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Setter
@ToString
public class SSODTO implements Serializable {

    @Getter
    public String access_token;

    @Getter
    public String token_type;

    @Getter
    public Integer expires_in;

    @Getter
    public String scope;

    @Getter
    @SerializedName("no_of_active_sessions")
    public int noOfActiveSessions;

    @Getter
    @SerializedName("active_sessions_by_client")
    public Map<String, Integer> activeSessionByClient;

    /**
     * Returns 0 when the map is null or has no entry for the fixed client key, which avoids
     * unboxing a null Integer.
     */
    public int getNoOfActiveSessionsForApp() {
        if(activeSessionByClient != null && activeSessionByClient.get("zoom-scan-app") != null)
            return activeSessionByClient.get("zoom-scan-app");
        else
            return  0;
    }

}
