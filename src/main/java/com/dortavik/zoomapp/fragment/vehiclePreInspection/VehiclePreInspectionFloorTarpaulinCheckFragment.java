/*
 * One pass/fail inspection step shown as two checkable layouts that act as an exclusive pair. The
 * earlier answer is read from the host VehiclePreInspectionActivity in onStart, and clicks only
 * flip the pair and report the answer through listener. The fragment stores nothing itself.
 */
package com.dortavik.zoomapp.fragment.vehiclePreInspection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.VehiclePreInspectionActivity;
import com.dortavik.zoomapp.customviews.CheckableLinearLayout;

public class VehiclePreInspectionFloorTarpaulinCheckFragment extends Fragment
        implements View.OnClickListener {

    public CheckableLinearLayout linlayThumbsUp, linlayThumbsDown;

    public VehiclePreInspectionLeakageTest.MoveToNextListener listener;

    public void setListener(VehiclePreInspectionLeakageTest.MoveToNextListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater
                .inflate(R.layout.fragment_vehicle_pre_inspection_floor_tarpaulin_test, container,
                        false);

        // Both ids must be present in the inflated layout, or setting the click listeners fails on
        // null.
        linlayThumbsDown = view.findViewById(R.id.linlay_thumbs_down);
        linlayThumbsUp = view.findViewById(R.id.linlay_thumbs_up);

        linlayThumbsUp.setOnClickListener(this);
        linlayThumbsDown.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The host must be a VehiclePreInspectionActivity, or the cast throws; a null result means
        // no answer yet, and both layouts keep their state.
        final Boolean thumbsUp = ((VehiclePreInspectionActivity) getActivity())
                .getFloorTarpaulinTestPassed();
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
                // The answer reaches the host only through moveToNext, so with no listener set a
                // click changes the checks alone.
                if (listener != null) {
                    listener.moveToNext(true);
                }
                break;

            case R.id.linlay_thumbs_down:
                linlayThumbsDown.setChecked(true);
                linlayThumbsUp.setChecked(false);
                if (listener != null) {
                    listener.moveToNext(false);
                }
                break;
        }
    }

}
