/*
 * Lists three task user types, with no fields or behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum TaskUserType {
  PA, OA, OA_SCANNER
}
