/*
 * Looks up each view field of AssignedTaskFragment by id in the inflated layout and later releases
 * them. The superclass binds ZoomFragment's own fields first. Each lookup is required and fails at
 * once if the id is missing or the view has the wrong type.
 */
package com.dortavik.zoomapp.fragment.AssignedTask;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.fragment.ZoomFragment_ViewBinding;

public class AssignedTaskFragment_ViewBinding extends ZoomFragment_ViewBinding {
    /**
     * Set to null by unbind, which marks this binding as already cleared.
     */
    public AssignedTaskFragment target;

    @UiThread
    public AssignedTaskFragment_ViewBinding(AssignedTaskFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mPendingTaskRecyclerView = Utils.findRequiredViewAsType(source, R.id.pending_task_recycler_view, "field 'mPendingTaskRecyclerView'", RecyclerView.class);
        target.mNotaskContainer = Utils.findRequiredViewAsType(source, R.id.no_task_container, "field 'mNotaskContainer'", LinearLayout.class);
        target.mNoTaskMessage = Utils.findRequiredViewAsType(source, R.id.no_task_message, "field 'mNoTaskMessage'", TextView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs_task_type, "field 'tabLayout'", TabLayout.class);
        target.noTaskImage = Utils.findRequiredViewAsType(source, R.id.no_task_image, "field 'noTaskImage'", ImageView.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);

    }

    @Override
    public void unbind() {
        AssignedTaskFragment target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mPendingTaskRecyclerView = null;
        target.mNotaskContainer = null;
        target.mNoTaskMessage = null;
        target.swipeRefreshLayout = null;
        target.tabLayout = null;
        target.noTaskImage = null;
        target.coordinatorLayout = null;

        // The fragment's own fields are cleared first, and then ZoomFragment's fields are
        // released.
        super.unbind();
    }
}
