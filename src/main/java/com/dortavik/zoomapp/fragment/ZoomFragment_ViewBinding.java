/*
 * Binds ZoomFragment's optional coordinatorLayout from a source view and clears it again on
 * unbind.
 */
package com.dortavik.zoomapp.fragment;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class ZoomFragment_ViewBinding implements Unbinder {

  public ZoomFragment target;

  /**
   * findOptionalViewAsType leaves the field null, instead of failing, when source has no view with
   * that id.
   */
  public ZoomFragment_ViewBinding(ZoomFragment target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils
        .findOptionalViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'",
            CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    ZoomFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.coordinatorLayout = null;
  }
}
