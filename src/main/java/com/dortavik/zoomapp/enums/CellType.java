/*
 * Three cell types; ordinal order follows declaration order here.
 */
package com.dortavik.zoomapp.enums;

public enum CellType {
  NORMAL, RACK, ODC
}
