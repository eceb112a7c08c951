package com.dortavik.zoomapp.activity;

import android.view.View;

import butterknife.Unbinder;

/**
 * ButterKnife binding base for ZoomActivity: it binds no views of its own, so the subclasses'
 * bindings hold all the lookups.
 */
public class ZoomActivity_ViewBinding implements Unbinder {

  public ZoomActivity target;

  public ZoomActivity_ViewBinding(ZoomActivity target, View source) {
    this.target = target;
  }

  @Override
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
  }
}
