/*
 * Two answers, YES and NO, with no attached behaviour.
 */
package com.dortavik.zoomapp.enums;

public enum UserAction {
  YES,
  NO;
}
