package com.dortavik.zoomapp.model;

import android.graphics.Bitmap;

import com.dortavik.zoomapp.enums.UploadStatus;

import lombok.Getter;
import lombok.Setter;

/**
 * One image slot of an image upload grid: the captured picture, its file path, its server URL and
 * its upload status. A new slot is empty and UPLOAD_PENDING.
 */
@Getter
@Setter
public class ImageUploadState {
    public Bitmap imageBitmap;
    public String imagePath;
    public String url;
    public UploadStatus serverUploadStatus = UploadStatus.UPLOAD_PENDING;
}
