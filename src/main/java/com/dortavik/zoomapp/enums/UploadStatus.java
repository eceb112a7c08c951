/*
 * Lists four upload states, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum UploadStatus {
    UPLOAD_PENDING,
    UPLOADED_STARTED,
    UPLOADED,
    UPLOAD_FAILED,
}
