/*
 * Signed-in user profile holding contact details, organization type, location code, app and
 * session properties, authorities, language and subordinate-login details. Gson fills the
 * annotated fields from the snake_case keys named in their annotations.
 */
package com.dortavik.zoomapp.model.SessionRelatedDTOs;

import com.google.gson.annotations.SerializedName;
import com.dortavik.zoomapp.enums.OrganizationType;

import java.io.Serializable;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Setter
public class SSOUserDTO implements Serializable {

    @Getter
    public String user_name;

    @Getter
    public String email;

    @Getter
    public String mobile;

    @Getter
    public String first_name;

    @Getter
    public String last_name;

    @Getter
    public String errorMessage;

    @Getter
    public OrganizationType organizationType;

    @Getter
    @SerializedName("location_code")
    public String locationCode;

    @Getter
    @SerializedName("app_properties")
    public AppProperties appProperties;

    @Getter
    @SerializedName("sessionProperties")
    public SessionProperties sessionProperties;

    @Getter
    public String error;

    @Getter
    public String status;

    /**
     * Starts as false, so a flag that is never set reads false instead of null.
     */
    @Getter
    public Boolean shopFloorEnabled = false;

    @Getter
    public List<String> authorities;

    @Getter
    public String userLanguage;

    @Getter
    public String subordinateLoginBy;

    @Getter
    public String subordinateLoginByName;

    /**
     * Mapped from the user_id key and boxed, so it stays null when the key is absent.
     */
    @Getter
    @SerializedName("user_id")
    public Long userId;

    /**
     * Prints only the name, contact and location fields. Error, status, authorities, properties
     * and subordinate-login fields are left out of the output.
     */
    @Override
    public String toString() {
        return "SSOUserDTO{" +
                "user_name='" + user_name + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", first_name='" + first_name + '\'' +
                ", last_name='" + last_name + '\'' +
                ", locationCode='" + locationCode + '\'' +
                '}';
    }
}
