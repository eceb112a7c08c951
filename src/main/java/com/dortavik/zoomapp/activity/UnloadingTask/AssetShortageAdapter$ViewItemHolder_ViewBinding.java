/*
 * Looks up the row's label and value text views and its linear layout by id in the given row view
 * and stores them in the asset-shortage holder's fields. unbind later clears the same three
 * fields. Each lookup throws if its view is missing from the row or has a different type.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class AssetShortageAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  public AssetShortageAdapter.ViewItemHolder target;

  public AssetShortageAdapter$ViewItemHolder_ViewBinding(AssetShortageAdapter.ViewItemHolder target,
      View source) {
    this.target = target;

    target.rowItemLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'rowItemLabel'", TextView.class);
    target.rowItemValue = Utils.findRequiredViewAsType(source, R.id.row_item_value, "field 'rowItemValue'", TextView.class);
    target.linlayoutRowItem = Utils.findRequiredViewAsType(source, R.id.linlay_row_item, "field 'linlayoutRowItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AssetShortageAdapter.ViewItemHolder target = this.target;
    // The first call sets the target to null, so a second unbind throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowItemLabel = null;
    target.rowItemValue = null;
    target.linlayoutRowItem = null;
  }
}
