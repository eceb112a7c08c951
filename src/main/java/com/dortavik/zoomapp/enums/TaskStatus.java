/*
 * Lists six task states; ordinal order follows declaration order.
 */
package com.dortavik.zoomapp.enums;

public enum TaskStatus {
  UNASSIGNED,
  ASSIGNED,
  OPEN,
  PAUSED,
  IN_PROGRESS,
  CLOSED
}
