/*
 * Four categories, each mapped by getPriority to a fixed rank.
 */
package com.dortavik.zoomapp.enums;

public enum CpbCategory {
    RED, ORANGE, GREEN, DEEP_RED;

    /**
     * RED ranks highest at 40, then DEEP_RED 30, ORANGE 20 and GREEN 10.
     */
    public int getPriority(){
        switch (this){
            case RED: return 40;
            case DEEP_RED: return 30;
            case ORANGE: return 20;
            case GREEN: return 10;
            default: return 0;
        }
    }
}
