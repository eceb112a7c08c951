/*
 * Binds the pallet-creation screen's views onto the fragment's fields and wires four clickable
 * views to fragment methods through debounced click listeners, then undoes all of it in unbind.
 * The constructor lets the parent binding run first, then looks up each required view by id in the
 * source view and casts it to the declared widget type. A missing or wrongly typed view fails at
 * construction with a message naming the field. The click views are kept in fields so that unbind
 * can detach their listeners. unbind works once, clears this class's bindings and then delegates
 * to the parent.
 */
package com.dortavik.zoomapp.fragment.CreatePallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.fragment.ZoomFragment_ViewBinding;

public class CreatePalletFragment_ViewBinding extends ZoomFragment_ViewBinding {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  public CreatePalletFragment target;

  /**
   * Raw views kept only so unbind can remove their click listeners later.
   */
  public View closePalletButtonView;
  public View resetPalletButtonView;
  public View createPalletButtonView;
  public View editLocationView;

  public CreatePalletFragment_ViewBinding(final CreatePalletFragment target, View source) {
    super(target, source);

    this.target = target;

    target.createPalletEditText = Utils.findRequiredViewAsType(source, R.id.create_pallet_editText, "field 'createPalletEditText'", EditText.class);
    target.palletRecyclerView = Utils.findRequiredViewAsType(source, R.id.pallet_box_barCodes_recyclerView, "field 'palletRecyclerView'", RecyclerView.class);
    target.palletId = Utils.findRequiredViewAsType(source, R.id.row_pallet_name, "field 'palletId'", TextView.class);
    target.palletLocation = Utils.findRequiredViewAsType(source, R.id.pallet_location_textView, "field 'palletLocation'", TextView.class);
    // findRequiredView and castView are used separately here because the same view also gets a
    // listener, and the description names both the field and the method for the error message.
    View view = Utils.findRequiredView(source, R.id.btn_close_pallet, "field 'closePalletButton' and method 'OnClosePalletButtonClick'");
    target.closePalletButton = Utils.castView(view, R.id.btn_close_pallet, "field 'closePalletButton'", Button.class);
    closePalletButtonView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier click is still being
    // dispatched, so a quick double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClosePalletButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reset_changes, "field 'resetPalletButton' and method 'restartCreatePalletTask'");
    target.resetPalletButton = Utils.castView(view, R.id.btn_reset_changes, "field 'resetPalletButton'", Button.class);
    resetPalletButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.restartCreatePalletTask();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_palette, "field 'createPalletButton' and method 'onCreatePalletButtonClick'");
    target.createPalletButton = Utils.castView(view, R.id.btn_create_palette, "field 'createPalletButton'", Button.class);
    createPalletButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreatePalletButtonClick();
      }
    });
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_edit_location, "field 'tvEditLocation' and method 'onEditLocationClick'");
    target.tvEditLocation = Utils.castView(view, R.id.btn_edit_location, "field 'tvEditLocation'", TextView.class);
    editLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditLocationClick();
      }
    });
    target.tvTotalScannedBoxes = Utils.findRequiredViewAsType(source, R.id.row_pallete_scanned_total_count, "field 'tvTotalScannedBoxes'", TextView.class);
  }

  @Override
  public void unbind() {
    CreatePalletFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.createPalletEditText = null;
    target.palletRecyclerView = null;
    target.palletId = null;
    target.palletLocation = null;
    target.closePalletButton = null;
    target.resetPalletButton = null;
    target.createPalletButton = null;
    target.coordinatorLayout = null;
    target.tvEditLocation = null;
    target.tvTotalScannedBoxes = null;

    // Each listener is removed before its view field is nulled, so the views no longer call back
    // into the fragment.
    closePalletButtonView.setOnClickListener(null);
    closePalletButtonView = null;
    resetPalletButtonView.setOnClickListener(null);
    resetPalletButtonView = null;
    createPalletButtonView.setOnClickListener(null);
    createPalletButtonView = null;
    editLocationView.setOnClickListener(null);
    editLocationView = null;

    // The parent's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
