/*
 * Connects the mark-unavailable dialog fragment to its inflated layout. It fills the title and
 * message fields and sends taps on the two action buttons to onClickBtnAction1 and
 * onClickBtnAction2, with rapid repeat taps dropped. ButterKnife.bind in the fragment creates it
 * with the dialog's root view, and unbind clears the fields and both listeners. Every id is
 * required, so a layout missing one throws on creation.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dortavik.zoomapp.R;

public class MarkAssetsUnavalaibleOrContinueScanningDialogFragment_ViewBinding implements Unbinder {
    public MarkAssetsUnavalaibleOrContinueScanningDialogFragment target;

    public View btnAction2ClickView;

    public View btnAction1ClickView;

    public MarkAssetsUnavalaibleOrContinueScanningDialogFragment_ViewBinding(final MarkAssetsUnavalaibleOrContinueScanningDialogFragment target, View source) {
        this.target = target;

        View view;
        target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
        target.dialogMessage = Utils.findRequiredViewAsType(source, R.id.dialog_message, "field 'dialogMessage'", TextView.class);
        // The buttons have no fields on the fragment. Only their views are kept here, so unbind
        // can remove the listeners.
        view = Utils.findRequiredView(source, R.id.btn_action2, "method 'onClickBtnAction2'");
        btnAction2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnAction2();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_action1, "method 'onClickBtnAction1'");
        btnAction1ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBtnAction1();
            }
        });
    }

    @Override
    public void unbind() {
        MarkAssetsUnavalaibleOrContinueScanningDialogFragment target = this.target;
        // Throws on a second unbind, since the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.dialogTitle = null;
        target.dialogMessage = null;

        // Removing the listeners stops taps from reaching the fragment through the captured target
        // after unbind.
        btnAction2ClickView.setOnClickListener(null);
        btnAction2ClickView = null;
        btnAction1ClickView.setOnClickListener(null);
        btnAction1ClickView = null;
    }
}
