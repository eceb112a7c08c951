/*
 * Binds MainActivity's drawer, navigation view and toolbar fields to views under a root view, on
 * top of the views bound by ZoomActivity_ViewBinding, and clears them again on unbind.
 */
package com.dortavik.zoomapp.activity.main;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ZoomActivity_ViewBinding;

public class MainActivity_ViewBinding extends ZoomActivity_ViewBinding {
  public MainActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set, or the
   * required lookups below throw.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws when the id is missing or the view has another class; the quoted field
    // name only appears in that error message.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw; the parent's unbind runs last, after these
    // fields are cleared.
    this.target = null;

    target.drawer = null;
    target.navigationView = null;
    target.toolbar = null;

    super.unbind();
  }
}
