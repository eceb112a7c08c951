/*
 * Connects an AssetBarcodeAdapter.ViewHolder to its row views. The constructor finds the
 * asset-type label and the barcode container by id and stores them on the holder, and unbind()
 * clears them again.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class AssetBarcodeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public AssetBarcodeAdapter.ViewHolder target;

  @UiThread
  public AssetBarcodeAdapter$ViewHolder_ViewBinding(AssetBarcodeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.rowAssetType = Utils.findRequiredViewAsType(source, R.id.row_asset_type, "field 'rowAssetType'", TextView.class);
    target.linlayAssetDetailsBarcodes = Utils.findRequiredViewAsType(source, R.id.linlay_asset_details_barcodes, "field 'linlayAssetDetailsBarcodes'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetBarcodeAdapter.ViewHolder target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be cleared only
    // once. target is nulled before the holder's fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rowAssetType = null;
    target.linlayAssetDetailsBarcodes = null;
  }
}
