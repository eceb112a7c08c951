/*
 * Fills the three column TextViews of a DepsViewAdapter row holder from its inflated row view, and
 * clears them again on unbind; ButterKnife.bind on the holder finds this class by its name.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class DepsViewAdapter$DepsCnViewHolder_ViewBinding implements Unbinder {
  public DepsViewAdapter.DepsCnViewHolder target;

  @UiThread
  public DepsViewAdapter$DepsCnViewHolder_ViewBinding(DepsViewAdapter.DepsCnViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is absent from the row or
    // its view is not a TextView.
    target.tvFirstColumn = Utils.findRequiredViewAsType(source, R.id.tv_first_column, "field 'tvFirstColumn'", TextView.class);
    target.tvSecondColumn = Utils.findRequiredViewAsType(source, R.id.tv_second_column, "field 'tvSecondColumn'", TextView.class);
    target.tvThirdColumn = Utils.findRequiredViewAsType(source, R.id.tv_third_column, "field 'tvThirdColumn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepsViewAdapter.DepsCnViewHolder target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFirstColumn = null;
    target.tvSecondColumn = null;
    target.tvThirdColumn = null;
  }
}
