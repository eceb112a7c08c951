/*
 * Fourteen entity kinds, each with a display label equal to the constant name with underscores
 * replaced by spaces, for example NEXT_OU becomes "NEXT OU".
 */
package com.dortavik.zoomapp.enums;

import java.io.Serializable;

public enum TaskEntityType implements Serializable {
    TRIP("TRIP"),
    PRS("PRS"),
    DRS("DRS"),
    ZONE("ZONE"),
    LANE("LANE"),
    CELL("CELL"),
    NEXT_OU("NEXT OU"),
    NEXT_CLUSTER("NEXT CLUSTER"),
    PINCODE("PINCODE"),
    CN_LAST_DIGIT("CN LAST DIGIT"),
    CNOTE("CNOTE"),
    LANE_NAME("LANE NAME"),
    CELL_NAME("CELL NAME"),
    S_NO("S NO");

    public String displayName;

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Enum constants are singletons, so this setter changes the label for every user of the
     * constant in the process.
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    TaskEntityType(String name) {
        displayName = name;
    }
}
