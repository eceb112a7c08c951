/*
 * Serializable holder pairing client, origin and destination ids with their string forms, plus
 * depsId, cnote, invoice and remarks. Lombok adds accessors and toString.
 */
package com.dortavik.zoomapp.model.DepsRelatedDTOs;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@ToString
public class UnConnectedBoxDetailDTO implements Serializable {
  public Long id;
  public Long depsId;
  public Long clientId;
  public String client;
  public Long originId;
  public String origin;
  public String destination;
  public Long destinationId;
  public String cnote;
  public String invoice;
  public String remarks;
}
