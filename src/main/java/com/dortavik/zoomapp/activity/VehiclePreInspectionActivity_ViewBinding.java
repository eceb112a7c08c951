/*
 * Connects VehiclePreInspectionActivity's toolbar text views, toolbar and tutorials label to its
 * fields, routes tutorials clicks to onTutorialsClick through a debouncing listener, and undoes
 * every binding in unbind.
 */
package com.dortavik.zoomapp.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class VehiclePreInspectionActivity_ViewBinding extends ZoomActivity_ViewBinding {
  public VehiclePreInspectionActivity target;

  public View view7f080396;

  public VehiclePreInspectionActivity_ViewBinding(VehiclePreInspectionActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VehiclePreInspectionActivity_ViewBinding(VehiclePreInspectionActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvToolbarVehicleNumber = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_vehicle_number, "field 'tvToolbarVehicleNumber'", TextView.class);
    target.tvToolbarRoute = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_route, "field 'tvToolbarRoute'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // One lookup serves both the tutorials field and its click handler; if the view is missing,
    // the required-view lookup throws with the given description.
    View view = Utils.findRequiredView(source, R.id.tutorials, "field 'tutorials' and method 'onTutorialsClick'");
    target.tutorials = Utils.castView(view, R.id.tutorials, "field 'tutorials'", TextView.class);
    view7f080396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorialsClick();
      }
    });
  }

  @Override
  public void unbind() {
    VehiclePreInspectionActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarVehicleNumber = null;
    target.tvToolbarRoute = null;
    target.toolbar = null;
    target.tutorials = null;

    // Removing the listener drops the captured target, so the view no longer refers to the
    // activity.
    view7f080396.setOnClickListener(null);
    view7f080396 = null;

    super.unbind();
  }
}
