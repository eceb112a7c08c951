/*
 * Binds the location tagging screen's widgets to fields of LocationTaggingActivity and sends taps
 * on the submit, refresh and tutorials views to its handler methods. The constructor finds each
 * view by resource id under a root view, after the base binding has run. unbind reverses this: it
 * nulls the activity's fields, detaches the three click listeners, then lets the base class
 * release its own bindings. A binding can be released once, and its target reference doubles as
 * the "still bound" flag.
 */
package com.dortavik.zoomapp.activity.LocationTaggingTask;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ZoomActivity_ViewBinding;

public class LocationTaggingActivity_ViewBinding extends ZoomActivity_ViewBinding {
    public LocationTaggingActivity target;

    /**
     * Kept so unbind can remove the listener; the anonymous listener holds the activity, so
     * leaving it attached keeps the activity reachable from the view.
     */
    public View submitClickView;

    public View refreshClickView;

    public View tutorialsClickView;

    public LocationTaggingActivity_ViewBinding(LocationTaggingActivity target) {
        // Uses the window's decor view as root, so every id below is searched across the whole
        // window content.
        this(target, target.getWindow().getDecorView());
    }

    public LocationTaggingActivity_ViewBinding(final LocationTaggingActivity target, View source) {
        // The base binding runs first, so fields of the shared activity type are set before this
        // screen's own.
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws, with the quoted field description in its message, if the id
        // is missing or the view has another type. A layout change therefore fails at bind time
        // rather than as a later null field.
        target.mBarcodeScanEditTextBox = Utils.findRequiredViewAsType(source, R.id.barcode_scan_edit_text_box, "field 'mBarcodeScanEditTextBox'", EditText.class);
        target.mEnterLocationAutoCompleteTextBox = Utils.findRequiredViewAsType(source, R.id.enter_location_text_box, "field 'mEnterLocationAutoCompleteTextBox'", AutoCompleteTextView.class);
        target.tvTaskScannedPalletCount = Utils.findRequiredViewAsType(source, R.id.task_scanned_box_count, "field 'tvTaskScannedPalletCount'", TextView.class);
        target.recyclerViewCells = Utils.findRequiredViewAsType(source, R.id.recyclerview_cells, "field 'recyclerViewCells'", RecyclerView.class);
        target.recyclerViewLanes = Utils.findRequiredViewAsType(source, R.id.recyclerview_lanes, "field 'recyclerViewLanes'", RecyclerView.class);
        // The submit view is both a field and a click target, so it is found once as a plain View
        // and then cast, and the listener and field share one instance.
        view = Utils.findRequiredView(source, R.id.submit, "field 'mSubmit' and method 'onClickSubmit'");
        target.mSubmit = Utils.castView(view, R.id.submit, "field 'mSubmit'", Button.class);
        submitClickView = view;
        // The debouncing listener drops taps that arrive in quick succession, so a double tap does
        // not call onClickSubmit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.refresh, "field 'mRefresh' and method 'onClickRefresh'");
        target.mRefresh = Utils.castView(view, R.id.refresh, "field 'mRefresh'", LinearLayout.class);
        refreshClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickRefresh();
            }
        });
        target.mSubmitIndicator = Utils.findRequiredView(source, R.id.submit_indicator, "field 'mSubmitIndicator'");
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", FrameLayout.class);
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.linlayLastScannedPalletContainer = Utils.findRequiredViewAsType(source, R.id.last_scanned_pallet_container, "field 'linlayLastScannedPalletContainer'", LinearLayout.class);
        target.tvHeaderMessage = Utils.findRequiredViewAsType(source, R.id.tv_header_message, "field 'tvHeaderMessage'", TextView.class);
        target.btnHeaderAction = Utils.findRequiredViewAsType(source, R.id.btn_header_action, "field 'btnHeaderAction'", TextView.class);
        target.mBackButtonLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_back_button_layout, "field 'mBackButtonLayout'", LinearLayout.class);
        target.tvToolbarHeader = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_header, "field 'tvToolbarHeader'", TextView.class);
        // Tutorials has a handler but no field, so tutorialsClickView is its only reference, kept
        // for unbind.
        view = Utils.findRequiredView(source, R.id.tutorials, "method 'onTutorialsClick'");
        tutorialsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTutorialsClick();
            }
        });
    }

    @Override
    public void unbind() {
        LocationTaggingActivity target = this.target;
        // A second unbind throws, because the first call nulls target before anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBarcodeScanEditTextBox = null;
        target.mEnterLocationAutoCompleteTextBox = null;
        target.tvTaskScannedPalletCount = null;
        target.recyclerViewCells = null;
        target.recyclerViewLanes = null;
        target.mSubmit = null;
        target.mRefresh = null;
        target.mSubmitIndicator = null;
        target.mProgressBar = null;
        target.coordinatorLayout = null;
        target.linlayLastScannedPalletContainer = null;
        target.tvHeaderMessage = null;
        target.btnHeaderAction = null;
        target.mBackButtonLayout = null;
        target.tvToolbarHeader = null;

        submitClickView.setOnClickListener(null);
        submitClickView = null;
        refreshClickView.setOnClickListener(null);
        refreshClickView = null;
        tutorialsClickView.setOnClickListener(null);
        tutorialsClickView = null;

        // The base release runs last, reversing the constructor's order.
        super.unbind();
    }
}
