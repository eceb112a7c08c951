/*
 * Binds AssetBarcodeDialogFragment to its layout. It finds the barcode RecyclerView, the update
 * text view and the cancel layout by id, stores them on the fragment and routes cancel clicks to
 * onclickCancel(). unbind() clears all of them.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class AssetBarcodeDialogFragment_ViewBinding implements Unbinder {
  public AssetBarcodeDialogFragment target;

  /**
   * Kept so unbind() can still detach the click listener from the cancel view after the fragment's
   * field is nulled.
   */
  public View cancelView;

  @UiThread
  public AssetBarcodeDialogFragment_ViewBinding(final AssetBarcodeDialogFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerViewAssetBarcodes = Utils.findRequiredViewAsType(source, R.id.dialog_recycler_view_asset_barcodes, "field 'recyclerViewAssetBarcodes'", RecyclerView.class);
    target.dialogAction = Utils.findRequiredViewAsType(source, R.id.dialog_tv_update, "field 'dialogAction'", TextView.class);
    // The cancel view is looked up once and used both for the field and for the click handler, so
    // a missing view fails with a message naming both.
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onclickCancel'");
    target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", LinearLayout.class);
    cancelView = view;
    // DebouncingOnClickListener ignores clicks that come in quick succession, so a double tap
    // calls onclickCancel() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AssetBarcodeDialogFragment target = this.target;
    // Throws on a second call, so the bindings are cleared exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewAssetBarcodes = null;
    target.dialogAction = null;
    target.cancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
