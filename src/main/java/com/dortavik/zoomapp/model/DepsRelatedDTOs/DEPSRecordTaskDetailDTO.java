/*
 * Task-level DEPS record built on BarcodeScanDTO, which supplies barcode and cnote. It adds DEPS
 * type and status, the initial type, an unconnected box detail, two handling flags and a
 * newBarcode value.
 */
package com.dortavik.zoomapp.model.DepsRelatedDTOs;

import com.dortavik.zoomapp.enums.DEPSStatus;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.io.Serializable;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DEPSRecordTaskDetailDTO extends BarcodeScanDTO implements Serializable {

  public Long id;
  public Long taskId;
  public DEPSType depsType;
  public DEPSStatus depsStatus;
  public DEPSType initialDEPSType;
  public UnConnectedBoxDetailDTO unconnectedBoxDetail;
  public boolean isLiquidHandlingApplicable;
  public boolean isHazardousMaterialApplicable;
  public String newBarcode;

  @Override
  public String toString() {
    return "DEPSRecordTaskDetailDTO{id=" + id + ", barcode='" + super.getBarcode() + "', cnote='" + super.getCnote()
        + "', taskId=" + taskId + ", depsType=" + depsType + ", depsStatus=" + depsStatus + ", initialDEPSType="
        + initialDEPSType + ", unconnectedBoxDetail=" + unconnectedBoxDetail + ", isLiquidHandlingApplicable="
        + isLiquidHandlingApplicable + ", isHazardousMaterialApplicable=" + isHazardousMaterialApplicable + "}";
  }
}
