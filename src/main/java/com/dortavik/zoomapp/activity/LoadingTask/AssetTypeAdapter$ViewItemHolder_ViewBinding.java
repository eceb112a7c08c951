/*
 * Binds AssetTypeAdapter.ViewItemHolder to its row by finding the label and value text views by
 * id. unbind() nulls both and refuses to run twice.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class AssetTypeAdapter$ViewItemHolder_ViewBinding implements Unbinder {
  public AssetTypeAdapter.ViewItemHolder target;

  @UiThread
  public AssetTypeAdapter$ViewItemHolder_ViewBinding(AssetTypeAdapter.ViewItemHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is missing from the row or
    // belongs to a view of another type.
    target.rowItemLabel = Utils.findRequiredViewAsType(source, R.id.row_item_label, "field 'rowItemLabel'", TextView.class);
    target.rowItemValue = Utils.findRequiredViewAsType(source, R.id.row_item_value, "field 'rowItemValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetTypeAdapter.ViewItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowItemLabel = null;
    target.rowItemValue = null;
  }
}
