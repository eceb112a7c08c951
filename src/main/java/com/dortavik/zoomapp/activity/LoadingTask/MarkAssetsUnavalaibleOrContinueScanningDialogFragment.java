/*
 * Shows a two-button dialog carrying a supplied message for one manifest of one task. The first
 * action sends a shortage request for that manifest through the WMS API; once it succeeds, the
 * dialog tells the host activity and closes. The second action only closes the dialog. The ids and
 * message come from the fragment arguments read in onCreateView. The host is captured as the
 * success listener in onAttach and released in onDetach, and it must be a ZoomActivity for the
 * request to be built.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.Collections;
import java.util.List;

public class MarkAssetsUnavalaibleOrContinueScanningDialogFragment extends DialogFragment {

    @BindView(R.id.dialog_title)
    public TextView dialogTitle;

    @BindView(R.id.dialog_message)
    public TextView dialogMessage;

    public ZoomWmsApisInterface zoomWmsApisInterface;

    /**
     * Read from the arguments in onCreateView and sent unchanged in the shortage request.
     */
    public Long manifestId;
    public Long taskId;
    public String message;

    public View mDialogView;
    public Dialog mDialog;
    public MarkAssetUnavailableListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mDialogView = inflater.inflate(R.layout.dialog_with_message_and_two_action_buttons, container, false);
        // Binds dialogTitle, dialogMessage and both button clicks against the inflated view.
        ButterKnife.bind(this, mDialogView);
        zoomWmsApisInterface = ZoomWmsApisImpl.getInstance();

        // Arguments use the keys manifest_id, task_id and message. A missing id reads as 0, which
        // closes the dialog below.
        Bundle bundle = getArguments();
        if (bundle != null) {
            manifestId = bundle.getLong("manifest_id", 0l);
            taskId = bundle.getLong("task_id", 0l);
            message = bundle.getString("message");
        } else {
            dismiss();
        }

        if (manifestId == 0l || taskId == 0l) {
            dismiss();
        }

        dialogMessage.setText(message);
        return mDialogView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog can be cancelled by touching outside it, and the soft keyboard stays hidden
        // when its window opens.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return mDialog;
    }

    @OnClick(R.id.btn_action2)
    public void onClickBtnAction2() {
        dismiss();
    }

    @OnClick(R.id.btn_action1)
    public void onClickBtnAction1() {
        markAssetsUnavailable();
    }

    private void markAssetsUnavailable() {
        // Asset type and barcode are left null, so the request names only the task and manifest,
        // not a single asset.
        SfAssetDTO sfAssetDTO = SfAssetDTO.builder()
                .assetType(null)
                .barcode(null)
                .taskId(taskId)
                .manifestId(manifestId)
                .build();

        // The same method is handed to the callback as its retry action, so a retry shows the
        // progress bar again and resends the identical request.
        Utility.showProgressBar(getActivity(), getString(R.string.asset_unavailable));
        zoomWmsApisInterface.markAssetShortage(Collections.singletonList(sfAssetDTO),
                new LoadCallBackImpl<List<SfAssetDTO>>((ZoomActivity) getActivity(), view -> markAssetsUnavailable()) {
                    @Override
                    public void onDataLoaded(List<SfAssetDTO> result) {
                        super.onDataLoaded(result);
                        if (listener != null) {
                            listener.markAssetUnavailableSuccess();
                        }
                        // dismissAllowingStateLoss lets the dialog close even when the response
                        // arrives after the host has saved its state, where plain dismiss would
                        // throw.
                        dismissAllowingStateLoss();
                    }
                });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement MarkAssetUnavailableListener. Otherwise attaching fails with
            // a message that names the host.
            listener = (MarkAssetUnavailableListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement MarkAssetUnavailableListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a response arriving after detach does not call into the old host;
        // onDataLoaded checks for null.
        listener = null;
    }

    public interface MarkAssetUnavailableListener {
        void markAssetUnavailableSuccess();
    }
}
