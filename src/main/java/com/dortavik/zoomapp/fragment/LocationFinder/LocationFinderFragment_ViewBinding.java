/*
 * Binds the three view fields and the find button of a LocationFinderFragment after the base class
 * has bound its own, and undoes all of it on unbind. The button view is kept in a field so unbind
 * can remove its click listener.
 */
package com.dortavik.zoomapp.fragment.LocationFinder;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.fragment.ZoomFragment_ViewBinding;

public class LocationFinderFragment_ViewBinding extends ZoomFragment_ViewBinding {
  public LocationFinderFragment target;

  public View view7f080095;

  @UiThread
  public LocationFinderFragment_ViewBinding(LocationFinderFragment target, View source) {
    // Base bindings are set up first here and released last in unbind.
    super(target, source);

    this.target = target;

    target.searchBarcodeEditText = Utils.findRequiredViewAsType(source, R.id.search_barcode_editText, "field 'searchBarcodeEditText'", EditText.class);
    target.locationRecyclerView = Utils.findRequiredViewAsType(source, R.id.location_recyclerView, "field 'locationRecyclerView'", RecyclerView.class);
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", CoordinatorLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_find, "method 'onFindButtonClick'");
    view7f080095 = view;
    // The debouncing listener drops clicks that follow another too quickly, then forwards to
    // onFindButtonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFindButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    LocationFinderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchBarcodeEditText = null;
    target.locationRecyclerView = null;
    target.parentLayout = null;

    // Removing the listener stops the button from keeping a path to the fragment after unbind.
    view7f080095.setOnClickListener(null);
    view7f080095 = null;

    super.unbind();
  }
}
