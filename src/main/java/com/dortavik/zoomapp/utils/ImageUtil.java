package com.dortavik.zoomapp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap helpers for captured images.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Decodes the image file at path, subsampled by the smallest power of two that makes it fit
     * within maxWidth x maxHeight. Returns null when path is null or the file cannot be decoded.
     */
    public static Bitmap getBitmapFromFile(String path, int maxWidth, int maxHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        int inSampleSize = 1;
        while (options.outWidth / inSampleSize > maxWidth
                || options.outHeight / inSampleSize > maxHeight) {
            inSampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
