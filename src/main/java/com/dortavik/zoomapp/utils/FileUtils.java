package com.dortavik.zoomapp.utils;

import java.io.File;

/**
 * File helpers for captured images.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Returns the file at the given absolute path. The path must not be null.
     */
    public static File getFile(String path) {
        return new File(path);
    }
}
