/*
 * Lists four organization types, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum OrganizationType {
    DORTAVIK, BF, BP, DF
}
