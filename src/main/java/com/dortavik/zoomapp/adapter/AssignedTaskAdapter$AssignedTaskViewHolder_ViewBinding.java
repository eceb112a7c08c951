/*
 * Assigns the ten view fields of an AssignedTaskViewHolder from its cell view and nulls them on
 * unbind. Every lookup is required, so the cell must contain each id with the matching widget
 * class.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class AssignedTaskAdapter$AssignedTaskViewHolder_ViewBinding implements Unbinder {
  public AssignedTaskAdapter.AssignedTaskViewHolder target;

  public AssignedTaskAdapter$AssignedTaskViewHolder_ViewBinding(AssignedTaskAdapter.AssignedTaskViewHolder target,
      View source) {
    this.target = target;

    // A missing id, or a view of another class where LinearLayout is expected for task_holder,
    // makes the lookup throw IllegalStateException; the field name appears in that message.
    target.taskHolder = Utils.findRequiredViewAsType(source, R.id.task_holder, "field 'taskHolder'", LinearLayout.class);
    target.vehicleNumber = Utils.findRequiredViewAsType(source, R.id.vehicle_number, "field 'vehicleNumber'", TextView.class);
    target.taskType = Utils.findRequiredViewAsType(source, R.id.task_type, "field 'taskType'", TextView.class);
    target.docNumber = Utils.findRequiredViewAsType(source, R.id.doc_number, "field 'docNumber'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.displayName, "field 'displayName'", TextView.class);
    target.rellayDisplayRoute = Utils.findRequiredViewAsType(source, R.id.rellay_display_route, "field 'rellayDisplayRoute'", RelativeLayout.class);
    target.clAcceptRejectOptions = Utils.findRequiredViewAsType(source, R.id.cl_accept_reject_options, "field 'clAcceptRejectOptions'", ConstraintLayout.class);
    // The adapter attaches click listeners to these two buttons only when it shows the
    // accept/reject options.
    target.btnAcceptTask = Utils.findRequiredViewAsType(source, R.id.btn_accept_task, "field 'btnAcceptTask'", Button.class);
    target.btnRejectTask = Utils.findRequiredViewAsType(source, R.id.btn_reject_task, "field 'btnRejectTask'", Button.class);
  }

  @Override
  public void unbind() {
    AssignedTaskAdapter.AssignedTaskViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled before the fields, so a second unbind throws instead of running again.
    this.target = null;

    target.taskHolder = null;
    target.vehicleNumber = null;
    target.taskType = null;
    target.docNumber = null;
    target.time = null;
    target.displayName = null;
    target.rellayDisplayRoute = null;
    target.clAcceptRejectOptions = null;
    target.btnAcceptTask = null;
    target.btnRejectTask = null;
  }
}
