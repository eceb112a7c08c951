/*
 * Five statuses, each carrying a readable label that toString returns instead of the constant
 * name.
 */
package com.dortavik.zoomapp.enums;

public enum DisplayStatus {

    COMPLETED_WITH_DEPS("Completed with Deps"),
    COMPLETED("Completed"),
    ASSIGNED("Assigned"),
    IN_PROGRESS("In Progress"),
    CREATED("Created");

    public String displayName;

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Changes the label on the shared constant, so every later getDisplayName and toString in the
     * process sees it.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    DisplayStatus(String name) {
        displayName = name;
    }

    @Override
    public String toString() {
        return displayName;
    }
}
