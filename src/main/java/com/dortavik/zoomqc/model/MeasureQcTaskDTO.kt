/*
 * A serializable holder for one consignment's measurement QC task, with optional volume and weight
 * detail lists.
 */
package com.dortavik.zoomqc.model

import java.io.Serializable
import java.util.ArrayList

class MeasureQcTaskDTO: Serializable {
  var clientCode:String = ""
  var clientName:String = ""
  var cnote:String = ""
  var totalBoxes:Int = 0
  var isDimensionWrittenOnBox:Boolean = false
  /**
   * Null by default, which is distinct from an empty list.
   */
  var volumeDetails:ArrayList<VolumeDetailDTO>? = null
  var weightDetails:ArrayList<WeightDetailDTO>? = null
}
