/*
 * Serializable link from a depsId to a document URL and its DEPSDocumentType. Fields are public,
 * getters are hand-written and Lombok adds only setters, so the class has just the default
 * constructor.
 */
package com.dortavik.zoomapp.model.DepsRelatedDTOs;

import com.dortavik.zoomapp.enums.DEPSDocumentType;

import java.io.Serializable;

import lombok.Setter;

@Setter
public class DEPSDocumentDTO implements Serializable {

    public Long               id;
    public Long               depsId;
    public DEPSDocumentType   depsDocumentType;
    public String             documentUrl;

    public Long getId() {
        return id;
    }

    public Long getDepsId() {
        return depsId;
    }

    public DEPSDocumentType getDepsDocumentType() {
        return depsDocumentType;
    }

    public String getDocumentUrl() {
        return documentUrl;
    }
}
