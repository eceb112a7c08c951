/*
 * A serializable holder for a consignment's client, box count and QC count, and whether weight is
 * taken along with volume.
 */
package com.dortavik.zoomqc.model

import java.io.Serializable

class QcCNDetailsDto : Serializable {
  var cnote: String = ""
  var clientName: String = ""
  var clientCode: String = ""
  var totalBoxes: Int = 0
  var qcCount: Int = 0
  var shouldTakeWeightWithVolume: Boolean = false
}
