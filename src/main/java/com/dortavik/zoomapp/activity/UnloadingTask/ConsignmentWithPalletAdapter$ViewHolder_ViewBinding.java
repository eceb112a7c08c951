/*
 * Wires a consignment row's holder to its views and releases them again. The constructor looks up
 * each of the twelve holder fields by resource id inside the row's root view and casts it to the
 * declared widget type. unbind later nulls the same twelve fields. ButterKnife.bind in the
 * holder's constructor reaches this class, so the lookups happen once per created row, not once
 * per bind. Only one unbind is allowed per instance, because the stored target is cleared on the
 * first call.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class ConsignmentWithPalletAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is set to null by unbind, which also serves as the marker that the
   * bindings were already cleared.
   */
  public ConsignmentWithPalletAdapter.ViewHolder target;

  public ConsignmentWithPalletAdapter$ViewHolder_ViewBinding(
      ConsignmentWithPalletAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another type,
    // and the message quotes the field name. The layout ids and the holder fields must therefore
    // change together.
    target.tvCpbCategory = Utils.findRequiredViewAsType(source, R.id.cp_category, "field 'tvCpbCategory'", TextView.class);
    target.cnote = Utils.findRequiredViewAsType(source, R.id.cnote_number, "field 'cnote'", TextView.class);
    target.scannedStatus = Utils.findRequiredViewAsType(source, R.id.scanned_status, "field 'scannedStatus'", TextView.class);
    target.iconHolder = Utils.findRequiredViewAsType(source, R.id.linlay_icon_holder, "field 'iconHolder'", LinearLayout.class);
    target.unconnectedCount = Utils.findRequiredViewAsType(source, R.id.tv_unconnected_number, "field 'unconnectedCount'", TextView.class);
    target.incomingCnIcon = Utils.findRequiredViewAsType(source, R.id.incoming_cn_icon, "field 'incomingCnIcon'", TextView.class);
    target.appointmentDeliveryIcon = Utils.findRequiredViewAsType(source, R.id.appointment_delivery_icon, "field 'appointmentDeliveryIcon'", TextView.class);
    target.potentialAppointmentDeliveryIcon = Utils.findRequiredViewAsType(source, R.id.potential_appointment_delivery_icon, "field 'potentialAppointmentDeliveryIcon'", TextView.class);
    target.qcNotDoneIcon = Utils.findRequiredViewAsType(source, R.id.qc_not_done_icon, "field 'qcNotDoneIcon'", TextView.class);
    target.incompleteCNIcon = Utils.findRequiredViewAsType(source, R.id.incomplete_cn_icon, "field 'incompleteCNIcon'", TextView.class);
    target.linlayRowPalletes = Utils.findRequiredViewAsType(source, R.id.linlay_palettes_layout, "field 'linlayRowPalletes'", LinearLayout.class);
    target.adapterHeader = Utils.findRequiredViewAsType(source, R.id.rellay_consignment, "field 'adapterHeader'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ConsignmentWithPalletAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding lets go of the holder while the local copy is
    // still used below.
    this.target = null;

    target.tvCpbCategory = null;
    target.cnote = null;
    target.scannedStatus = null;
    target.iconHolder = null;
    target.unconnectedCount = null;
    target.incomingCnIcon = null;
    target.appointmentDeliveryIcon = null;
    target.potentialAppointmentDeliveryIcon = null;
    target.qcNotDoneIcon = null;
    target.incompleteCNIcon = null;
    target.linlayRowPalletes = null;
    target.adapterHeader = null;
  }
}
