/*
 * Looks up the three view fields of an OuLocationsViewHolder by id in the row view and assigns
 * them, then clears them again on unbind.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class StockAuditListItemsAdapter$OuLocationsViewHolder_ViewBinding implements Unbinder {
  public StockAuditListItemsAdapter.OuLocationsViewHolder target;

  @UiThread
  public StockAuditListItemsAdapter$OuLocationsViewHolder_ViewBinding(
      StockAuditListItemsAdapter.OuLocationsViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view has another type, and puts
    // the quoted field name in the error. The row layout must therefore contain all three ids.
    target.tvOptionValue = Utils.findRequiredViewAsType(source, R.id.tv_option_value, "field 'tvOptionValue'", TextView.class);
    target.imgBtnSelectStatus = Utils.findRequiredViewAsType(source, R.id.img_select_status, "field 'imgBtnSelectStatus'", ImageView.class);
    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StockAuditListItemsAdapter.OuLocationsViewHolder target = this.target;
    // A binding can be cleared only once, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row's views.
    target.tvOptionValue = null;
    target.imgBtnSelectStatus = null;
    target.relativeLayout = null;
  }
}
