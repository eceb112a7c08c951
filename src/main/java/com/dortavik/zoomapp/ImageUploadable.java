package com.dortavik.zoomapp;

import android.content.Intent;

public interface ImageUploadable {
    /**
     * called from Adapter
     * @param intent intent to Camera Activity
     * @param requestCode request code of the adapter, which the capture result comes back with
     */
    void requestActivityForResult(Intent intent, int requestCode);

    /**
     *
     * @param imagePosition index of image that is getting uploaded
     * @param requestCode request code of the adapter the image belongs to
     */
    void updateCurrentImagePositon(int imagePosition, int requestCode);

    /**
     * Parameter order is the image index first and the adapter's request code second, as in
     * updateCurrentImagePositon.
     */
    void uploadImageForPosition(int imagePosition, int requestCode);
}
