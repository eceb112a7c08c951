/*
 * Carries an int color code and a time string, with Lombok accessors.
 */
package com.dortavik.zoomapp.model.InAppDTOs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
public class DisplayDTO implements Serializable {

  public int            colorCode;
  public String         time;

}
