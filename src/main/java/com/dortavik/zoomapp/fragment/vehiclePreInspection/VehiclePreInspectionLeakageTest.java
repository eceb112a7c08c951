/*
 * One pass/fail leakage step shown as two checkable layouts that act as an exclusive pair. It also
 * declares MoveToNextListener, the callback type accepted by this fragment and its sibling check
 * fragments. onStart restores the answer from the host VehiclePreInspectionActivity, and each
 * click flips the pair and passes the answer to listener.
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

public class VehiclePreInspectionLeakageTest extends Fragment implements View.OnClickListener {

    public CheckableLinearLayout linlayThumbsUp, linlayThumbsDown;

    public com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionLeakageTest.MoveToNextListener listener;

    public void setListener(com.dortavik.zoomapp.fragment.vehiclePreInspection.VehiclePreInspectionLeakageTest.MoveToNextListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater
                .inflate(R.layout.fragment_vehicle_pre_inspection_leakage_test, container, false);

        // Both ids must exist in the inflated layout, or setting the click listeners fails on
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
        // The cast requires VehiclePreInspectionActivity as host; null means unanswered, so
        // neither layout changes.
        final Boolean thumbsUp = ((VehiclePreInspectionActivity) getActivity())
                .getLeakageTestPassed();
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
                // The answer leaves the fragment only through moveToNext; with no listener set,
                // only the checks change.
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

    /**
     * Called once per click with true for thumbs up and false for thumbs down; the implementer
     * decides what the next step is.
     */
    public interface MoveToNextListener {

        void moveToNext(final boolean thumbsUp);
    }
}
