/*
 * Fills a ViewItemHolder's label, value and row-container fields from an inflated row and nulls
 * them on unbind, throwing if unbind is called twice.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class ArrayAdapterWithTwoTextViews$ViewItemHolder_ViewBinding implements Unbinder {
  public ArrayAdapterWithTwoTextViews.ViewItemHolder target;

  public ArrayAdapterWithTwoTextViews$ViewItemHolder_ViewBinding(ArrayAdapterWithTwoTextViews.ViewItemHolder target,
      View source) {
    this.target = target;

    // Each lookup throws IllegalStateException when the row lacks the id or the view has another
    // class, so the row_assets_unloading layout the adapter inflates must hold all three ids.
    target.rowItemLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'rowItemLabel'", TextView.class);
    target.rowItemValue = Utils.findRequiredViewAsType(source, R.id.row_item_value, "field 'rowItemValue'", TextView.class);
    target.linlayoutRowItem = Utils.findRequiredViewAsType(source, R.id.linlay_row_item, "field 'linlayoutRowItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ArrayAdapterWithTwoTextViews.ViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a repeated unbind fail at once.
    this.target = null;

    target.rowItemLabel = null;
    target.rowItemValue = null;
    target.linlayoutRowItem = null;
  }
}
