/*
 * Binds a LaneAdapter row holder: it fills tvLaneName from the row view and sends taps on that
 * view to the holder's clickOnLane, and unbind undoes both.
 */
package com.dortavik.zoomapp.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class LaneAdapter$ViewHolder_ViewBinding implements Unbinder {
  public LaneAdapter.ViewHolder target;

  public View viewTvLaneName;

  @UiThread
  public LaneAdapter$ViewHolder_ViewBinding(final LaneAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_lane_name, "field 'tvLaneName' and method 'clickOnLane'");
    target.tvLaneName = Utils.castView(view, R.id.tv_lane_name, "field 'tvLaneName'", TextView.class);
    viewTvLaneName = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs a reset it posts
    // after each click, so a quick double tap calls clickOnLane once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOnLane();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LaneAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLaneName = null;

    // Removing the listener drops the view's reference to the holder; a second unbind would
    // already have thrown above.
    viewTvLaneName.setOnClickListener(null);
    viewTvLaneName = null;
  }
}
