/*
 * Holds minimum and latest version strings plus forced and ordinary update messages; Lombok
 * generates setters for every field.
 */
package com.dortavik.zoomapp.model.SessionRelatedDTOs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
public class AppProperties implements Serializable {

    @Getter
    public String minimum_version;

    @Getter
    public String latest_version;

    @Getter
    public String forced_update_message;

    @Getter
    public String update_message;

}
