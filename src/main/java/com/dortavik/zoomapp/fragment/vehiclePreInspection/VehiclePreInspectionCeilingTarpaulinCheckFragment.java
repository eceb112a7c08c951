/*
 * One pass/fail inspection step shown as two checkable layouts that act as an exclusive pair.
 * onStart restores an earlier answer from updatedValueListener, and a click checks one side,
 * unchecks the other, stores the answer through updatedValueListener and then reports it through
 * listener. Both listeners are set through the setters, and a null one is skipped.
 */
package com.dortavik.zoomapp.fragment.vehiclePreInspection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.customviews.CheckableLinearLayout;
import com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionActivityFragment.VehiclePreInspectionListener;

public class VehiclePreInspectionCeilingTarpaulinCheckFragment extends Fragment
        implements View.OnClickListener {

    public CheckableLinearLayout linlayThumbsUp, linlayThumbsDown;

    /**
     * Told of every answer so the host can move on to the next step.
     */
    public VehiclePreInspectionLeakageTest.MoveToNextListener listener;

    /**
     * Holds the ceiling tarpaulin answer across visits; it is both read in onStart and written on
     * click.
     */
    public VehiclePreInspectionListener updatedValueListener;

    public void setListener(VehiclePreInspectionLeakageTest.MoveToNextListener listener) {
        this.listener = listener;
    }

    public void setUpdatedValueListener(final VehiclePreInspectionListener updatedValueListener) {
        this.updatedValueListener = updatedValueListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater
                .inflate(R.layout.fragment_vehicle_pre_inspection_ceiling_tarpaulin_check, container, false);

        // The layout must contain both ids, or the click listeners below would be set on null.
        linlayThumbsDown = view.findViewById(R.id.linlay_thumbs_down);
        linlayThumbsUp = view.findViewById(R.id.linlay_thumbs_up);

        linlayThumbsUp.setOnClickListener(this);
        linlayThumbsDown.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A null answer, from either a missing listener or no earlier choice, leaves both layouts
        // as they are; for example, false checks thumbs down and unchecks thumbs up.
        final Boolean thumbsUp = (updatedValueListener != null)
                ? updatedValueListener.getCeilingTarpaulinTestPassed()
                : null;
        if (thumbsUp != null) {
            linlayThumbsUp.setChecked(thumbsUp);
            linlayThumbsDown.setChecked(!thumbsUp);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.linlay_thumbs_up:
                linlayThumbsUp.setChecked(true);
                linlayThumbsDown.setChecked(false);
                if (updatedValueListener != null) {
                    // Stored before moveToNext, so the answer is already recorded when the next
                    // step runs.
                    updatedValueListener.setCeilingTarpaulinCheckResult(true);
                }
                if (listener != null) {
                    listener.moveToNext(true);
                }
                break;

            case R.id.linlay_thumbs_down:
                linlayThumbsDown.setChecked(true);
                linlayThumbsUp.setChecked(false);
                if (updatedValueListener != null) {
                    updatedValueListener.setCeilingTarpaulinCheckResult(false);
                }
                if (listener != null) {
                    listener.moveToNext(false);
                }
                break;
        }
    }

}
