/*
 * Fills and clears the three view fields of an asset row holder. The constructor looks each field
 * up by id in the row view and casts it, and throws if a view is missing or of another type.
 * unbind nulls the fields again and may run only once, because it clears the stored target first.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class ConsolidatedAssetTypeAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  public ConsolidatedAssetTypeAdapter.ViewItemHolder target;

  public ConsolidatedAssetTypeAdapter$ViewItemHolder_ViewBinding(
      ConsolidatedAssetTypeAdapter.ViewItemHolder target, View source) {
    this.target = target;

    target.rowItemLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'rowItemLabel'", TextView.class);
    target.rowItemValue = Utils.findRequiredViewAsType(source, R.id.row_item_value, "field 'rowItemValue'", TextView.class);
    target.linlayoutRowItem = Utils.findRequiredViewAsType(source, R.id.linlay_row_item, "field 'linlayoutRowItem'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConsolidatedAssetTypeAdapter.ViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowItemLabel = null;
    target.rowItemValue = null;
    target.linlayoutRowItem = null;
  }
}
