package com.dortavik.zoomapp.model;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;

/**
 * A language the app offers: its code (sent in request headers) and the name shown to the user.
 */
@Getter
@Setter
@AllArgsConstructor
public class Language implements Serializable {

    public String code;

    public String displayName;
}
