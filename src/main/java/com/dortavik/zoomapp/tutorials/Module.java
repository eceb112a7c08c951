/*
 * Fixed set of tutorial modules, each holding a display title. The field is public and final, so
 * title and getTitle give the same text.
 */
package com.dortavik.zoomapp.tutorials;

public enum Module {
    ALL("All"),
    LOADING("Loading"),
    UNLOADING("Unloading"),
    STOCK_AUDIT("Stock Audit"),
    DEPS("Deps"),
    VEHICLE_INSPECTION("Vehicle Inspection"),
    LOCATION_TAGGING("Location Tagging"),
    QC("QC");

    final public String title;

    Module(String title) {
        this.title = title;
    }

    public final String getTitle() {
        return this.title;
    }
}
