package com.dortavik.zoomapp;

import android.content.Intent;

public interface ImageUploadable {
    /**
     * called from Adapter
     * @param intent intent to Camera Activity
     * @param adapterPos Adapter Position for which image has to be captured
     */
    void requestActivityForResult(Intent intent, int adapterPos);

    /**
     *
     * @param imagePosition index of image that is getting uploaded
     * @param uploadedForPosition index of drs edt for which image was intended
     */
    void updateCurrentImagePositon(int imagePosition, int uploadedForPosition);

    /**
     * Parameter order is the target position first and the image index second, the reverse of
     * updateCurrentImagePositon.
     */
    void uploadImageForPosition(int uplodingForPos, int imagePos);
}
