/*
 * Runs a dialog that opens when a scanned barcode did not match the expected spot in the task's
 * manifests, and lets the user scan again from inside it. On creation it reads the task details
 * from shared preferences and reads the first barcode, the last consignment and two scan pointers
 * from the arguments. It then picks the first layout from the task type. Each Enter in the hidden
 * EditText raises scanCount and runs onBarcodeScanDetected, which checks the barcode against the
 * manifests. A match goes to the host activity and the dialog closes one second later. A miss
 * shows a not-recognized layout or, for some task types, asks the presenter for a server lookup,
 * whose callbacks reach the host through the UpdateDEPS listener.
 */
package com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.PerformStockAuditTask.BoxAuditTaskActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingHelper;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.List;

/**
 * Acts as the view half of the BarcodeNotFromManifestContract pair, so the presenter drives the
 * lookup and calls back into the public methods below.
 */
public class BarcodeNotMatchedFromManifestDialogFragment extends DialogFragment implements Constant, BarcodeNotFromManifestContract.View {

    @BindView(R.id.title_container)
    public LinearLayout mTitleContainer;
    @BindView(R.id.please_wait)
    public TextView mPleaseWait;
    @BindView(R.id.logo)
    public ImageView mLogo;
    @BindView(R.id.title)
    public TextView mTitle;
    @BindView(R.id.sub_title)
    public TextView mSubTitle;
    @BindView(R.id.progress_bar)
    public ProgressBar mProgressBar;
    @BindView(R.id.cancel)
    public LinearLayout mCancel;
    @BindView(R.id.scan_other_barcode_container)
    public LinearLayout mScanOtherBarcodeContainer;
    @BindView(R.id.action)
    public Button mAction;
    @BindView(R.id.main_container)
    public RelativeLayout mMainContainer;
    @BindView(R.id.or_container)
    public LinearLayout mOrContainer;
    @BindView(R.id.barcode_scan_holder)
    public EditText mBarcodeScanHolder;
    @BindView(R.id.excess_container)
    public LinearLayout mExcessContainer;
    @BindView(R.id.action_button_container)
    public RelativeLayout mActionContainer;
    @BindView(R.id.excess_barcode)
    public TextView mExcessBarcode;
    @BindView(R.id.excess_destination)
    public TextView mExcessDestination;
    @BindView(R.id.excess_cnote)
    public TextView mExcessCnote;
    @BindView(R.id.confirm_action_indicator)
    public View mActionButtonIndicator;
    @BindView(R.id.second_scan_network_call_indicator)
    public View mSecondScanNetworkCallIndicator;
    @BindView(R.id.error_message_container)
    public LinearLayout mErrorContainer;

    @Override
    public void makeToast(String msg) {
        // Shows the toast only while the fragment is visible, so a presenter callback that arrives
        // after the dialog has closed is dropped.
        if(isVisible()) Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void makeToast(int msgId) {
        if(isVisible()) Toast.makeText(getActivity(), getString(msgId), Toast.LENGTH_LONG).show();
    }

    /**
     * Each value names a layout state that toggleLayout applies and records in popupType, which
     * onActionButtonClick then reads to decide what the action button does.
     */
    public enum TYPE {
        BARCODE_NOT_RECOGNIZED,
        BARCODE_NOT_RECOGNIZED_SECOND_ATTEMPT,
        RELOAD,
        BARCODE_RECOGNIZED,
        NETWORK_CALL,
        BARCODE_NOT_FROM_MANIFEST,
        ERROR_MESSAGE
    }

    /**
     * Counts the non-empty Enter presses in this dialog. Because the key listener increments it
     * before calling onBarcodeScanDetected, the first rescan already arrives with scanCount 1 and
     * is treated as a second attempt.
     */
    public int scanCount = 0;

    /**
     * Starts as the "barcode" argument and is replaced by each rescanned barcode that fails
     * validation.
     */
    public String previousScannedBarcode = null;
    public ConsignmentScanDTO mLastScannedConsignment;
    /**
     * Stays null until toggleLayout first runs, and afterwards always holds the layout currently
     * on screen.
     */
    public TYPE popupType;
    /**
     * Set in onAttach only when the host activity implements UpdateDEPS, and cleared in onDetach,
     * so every use checks it for null first.
     */
    public UpdateDEPS listener;
    public Dialog mDialog;
    public Context context;
    public Vibrator mVibrator;
    public MediaPlayer mediaPlayer;

    /**
     * Created in onCreateView with this fragment as its view, and used for the server barcode
     * lookup.
     */
    public BarcodeNotFromManifestContract.UserActionListener presenter;

    /**
     * current pointers of consignment and manifest
     */
    public TaskDetailsDTO taskDetailsDTO;
    /**
     * Both pointers stay at -1 until they are read from the arguments. Bundle.getInt returns 0 for
     * a missing key, so an argument bundle without them sets them to 0.
     */
    public int currentConsignmentScanPointer = -1;
    public int currentManifestScanPointer = -1;

    public BarcodeNotMatchedFromManifestDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.barcode_not_recognized, container, false);

        // Must run before any bound view field is touched; every mXxx view reference is null until
        // this call.
        ButterKnife.bind(this, view);

        presenter = new BarcodeNotFromManifestDfPresenter(this, ZoomWmsApisImpl.getInstance());

        // Kept because the sound, vibration and animation helpers all need a Context.
        context = getActivity();

        mBarcodeScanHolder.setOnKeyListener(getBarcodeOnKeyListener());

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        // The task type read here chooses the branch in almost every method below, so it must be
        // loaded before the arguments are examined.
        taskDetailsDTO = PreferenceManager.getTaskDetailsFromSharedPref();

        Bundle bundle = getArguments();

        // Without arguments there is no barcode to judge, so the dialog closes immediately.
        if (bundle != null) {
            mLastScannedConsignment = (ConsignmentScanDTO) bundle.getSerializable("last_scanned_consignment");
            previousScannedBarcode = bundle.getString("barcode");
            currentManifestScanPointer = bundle.getInt("current_scanned_manifest_sequence_pointer");
            currentConsignmentScanPointer = bundle.getInt("current_scanned_consignment_sequence_pointer");

            // Puts focus in the scan field so the next barcode and its Enter key land there and
            // reach the key listener.
            mBarcodeScanHolder.requestFocus();

            switch (taskDetailsDTO.getTaskType()) {

                case LOADING:
                case RTO_FORWARD:
                    // For loading-type tasks, looks for the barcode across all manifests, starting
                    // from the current manifest pointer.
                    ScanPointerDTO scanPointerDTO1 = TaskHelper.validateScannedBarCode(taskDetailsDTO.getManifests(), previousScannedBarcode, mLastScannedConsignment, currentManifestScanPointer);

                    if (scanPointerDTO1.isBarcodeFound()) {

                        // A barcode found in an earlier manifest than the one being worked closes
                        // the dialog at once. For example, with the pointer at 3 and a match in
                        // manifest 1, the dialog closes, and the duplicate tone plays first if
                        // that box was already scanned. A match at the current pointer or later
                        // shows the out-of-turn layout instead.
                        if (currentManifestScanPointer > scanPointerDTO1.getManifestId()) {

                            if (scanPointerDTO1.isScanned()) {

                                makeDuplicateErrorSound();

                            }

                            dismiss();

                        } else {

                            toggleLayout(TYPE.BARCODE_NOT_FROM_MANIFEST);

                        }

                    } else {

                        // An unknown barcode is shown as the subtitle so the user sees what was
                        // scanned.
                        mSubTitle.setText(previousScannedBarcode);

                        toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);

                    }
                    break;

                case UNLOADING:
                case RETURN_SCAN:
                case UNLOADING_IN_LOADING:
                case RTO_REVERSE:

                    // Unloading-type tasks do no validation on opening and always show the
                    // not-recognized layout with the barcode.
                    mSubTitle.setText(previousScannedBarcode);

                    toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);

                    break;

                case BOX_MOVEMENT:
                    mSubTitle.setText(previousScannedBarcode);

                    toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);

                    break;

                case BOX_AUDIT:
                    mSubTitle.setText(previousScannedBarcode);

                    toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);

                default:
                    break;
            }


        } else
            dismiss();

        return view;

    }

    public void makeBarcodeNotRecognisedSound() {
        // Releases the previous player so only one MediaPlayer is held. MediaPlayer.create returns
        // null when the resource cannot be prepared, so start runs only on success, and the
        // completion listener frees the player after playback.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, R.raw.not_recognized);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    /**
     * Uses the same release-create-start sequence as the not-recognized tone, with the
     * duplicate-error sound.
     */
    public void makeDuplicateErrorSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(context, R.raw.duplicate_error);
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.start();
        }
    }

    public void shakeAnimation() {
        // Animation failures are swallowed so that the 100 ms vibration below still runs.
        try {
            Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
            mTitle.startAnimation(shake);
        } catch (Exception e) {
        }
        mVibrator.vibrate(100);
    }

    public void barcodeEditTextRequestFocus() {
        mBarcodeScanHolder.requestFocus();
    }

    /**
     * Hands a box the server knows about to the host as an excess suggestion and closes the
     * dialog. With no listener attached, nothing happens and the dialog stays open.
     */
    public void ifBoxPartOfZoomSystem(BoxDTO box) {
        if (listener != null) {
            listener.suggestExcess(box);
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void ifBoxNotPartOfZoomSystem(String boxBarcode) {

        // Gives sound, layout, focus and shake feedback. The layout follows scanCount, so a lookup
        // reached through a rescan (count 1 or more) shows the second-attempt layout with its
        // action button.
        makeBarcodeNotRecognisedSound();

        if (scanCount >= 1) {
            toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED_SECOND_ATTEMPT);
        } else {
            toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);
        }

        barcodeEditTextRequestFocus();

        shakeAnimation();

        mSubTitle.setText(boxBarcode);

    }

    /**
     * Routes the server result by scan type: EXCESS goes to the host, MISPLACED opens a
     * confirmation dialog on the activity, and any other type is treated as unknown to the system.
     */
    @Override
    public void onBarcodeLookUpSuccess(BoxDTO boxDTO) {
        if (ScanType.EXCESS.equals(boxDTO.getScanType())) {
            ifBoxPartOfZoomSystem(boxDTO);
        } else if (ScanType.MISPLACED.equals(boxDTO.getScanType())) {
            if (getActivity() != null) {
                // Only a BoxAuditTaskActivity host gets a confirm action, which stores the barcode
                // with the MISPLACED scan type in the in-app database. Other hosts pass a null
                // runnable.
                Runnable runnable = null;

                if (getActivity() instanceof BoxAuditTaskActivity) {
                    BoxAuditTaskActivity activity = (BoxAuditTaskActivity) getActivity();
                    runnable = () -> activity.pushBarcodeToInAppDB(boxDTO.getBarCode(), boxDTO.getCnote(), taskDetailsDTO.getId(), null, boxDTO.getScanType());
                }
                DialogUtils.showConfirmationDialogWithMessage(getActivity(), runnable, null, boxDTO.getScanType().name(), String.format(getString(R.string.error_dialog_message_box_misplaced), boxDTO.getCnote(), boxDTO.getNextLocationCode(), boxDTO.getToPinCode(), boxDTO.getNextClusterCode()), true);
                // Closes this dialog after the confirmation dialog is shown, so the misplaced
                // message remains as the only prompt.
                if (getDialog() != null && getDialog().isShowing()) {
                    getDialog().dismiss();
                }
            }
        } else {
            ifBoxNotPartOfZoomSystem(boxDTO.getBarCode());
        }
    }

    /**
     * Validates a rescanned barcode with the helper that fits the task type. It then either
     * reports a match to the host or gives miss feedback, which for some types includes a server
     * lookup.
     */
    private void onBarcodeScanDetected(String barcode) {

        // Unlisted task types keep this not-found result and fall to the default miss handling
        // below.
        ScanPointerDTO scanPointerDTO = new ScanPointerDTO(false);

        switch (taskDetailsDTO.getTaskType()) {

            case LOADING:

            case RTO_FORWARD:
                // Loading rescans are checked with the same-manifest rule from the current
                // manifest pointer.
                scanPointerDTO = TaskHelper.validateScannedBarCodeForSameManifest(taskDetailsDTO.getManifests(), barcode, mLastScannedConsignment, currentManifestScanPointer);
                break;

            case UNLOADING_IN_LOADING:
            case RETURN_SCAN:
            case UNLOADING:
            case RTO_REVERSE:
                // Unloading-type rescans use both the consignment pointer and the manifest
                // pointer.
                scanPointerDTO = UnloadingHelper.validateScannedBarCode(taskDetailsDTO.getManifests(), barcode, currentConsignmentScanPointer, currentManifestScanPointer);
                break;

            case BOX_MOVEMENT:
            case BOX_AUDIT:
                // Box movement and box audit always search from manifest 0.
                scanPointerDTO = TaskHelper.validateScannedBarCodeForSameManifest(taskDetailsDTO.getManifests(), barcode, mLastScannedConsignment, 0);
                break;

            default:
                break;

        }

        if (scanPointerDTO.isBarcodeFound()) {

            paintBarcodeRecognized(scanPointerDTO, barcode);

        } else {

            switch (taskDetailsDTO.getTaskType()) {

                case LOADING:

                case RTO_FORWARD:

                case BOX_MOVEMENT:

                    // Loading and box movement misses give local feedback only, with no server
                    // call.
                    makeBarcodeNotRecognisedSound();

                    if (scanCount >= 1) {

                        toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED_SECOND_ATTEMPT);

                        // Sets the subtitle again after the layout switch, so the second-attempt
                        // screen shows the barcode just scanned.
                        mSubTitle.setText(barcode);

                    } else {

                        toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);

                    }

                    previousScannedBarcode = barcode;

                    shakeAnimation();

                    break;

                case UNLOADING_IN_LOADING:

                case RTO_REVERSE:
                    // These two types always show the first-attempt layout, whatever the value of
                    // scanCount.
                    makeBarcodeNotRecognisedSound();

                    toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);

                    previousScannedBarcode = barcode;

                    shakeAnimation();

                    break;

                case RETURN_SCAN:

                case UNLOADING:

                case BOX_AUDIT:

                default:

                    // Return scan, unloading, box audit and unlisted types ask the server once
                    // scanCount is at least 1, which is every rescan made from this dialog. The UI
                    // is dimmed and locked at alpha 0.1, and the answer returns through
                    // onBarcodeLookUpSuccess or ifBoxNotPartOfZoomSystem.
                    previousScannedBarcode = barcode;

                    if (scanCount >= 1) {

                        setNetworkCallFade(0.1f);

                        presenter.barcodeLookup(taskDetailsDTO.getId(),barcode);

                    } else {

                        mSubTitle.setText(barcode);

                        toggleLayout(TYPE.BARCODE_NOT_RECOGNIZED);

                        shakeAnimation();

                        makeBarcodeNotRecognisedSound();

                    }

                    break;
            }
        }

    }

    /**
     * Passes the matched pointer to the host activity by casting it to the activity that fits the
     * task type, so the host must be that activity. It then shows the recognized state and
     * schedules the close.
     */
    private void paintBarcodeRecognized(ScanPointerDTO scanPointerDTO, String barcode) {

        toggleLayout(TYPE.BARCODE_RECOGNIZED);

        if (TaskType.BOX_AUDIT.equals(taskDetailsDTO.getTaskType())) {

            ((BoxAuditTaskActivity) getActivity()).performAction(scanPointerDTO);

        } else if (TaskHelper.checkIfTaskTypeCorrespondsToLoading(taskDetailsDTO.getTaskType())) {

            ((LoadingActivity) getActivity()).performAction(scanPointerDTO, barcode);

        } else if (TaskHelper.checkIfTaskTypeCorrespondsToUnloading(taskDetailsDTO.getTaskType())) {

            ((UnloadingActivity) getActivity()).performAction(scanPointerDTO, barcode);

        }

        // Clears the logo background so only the ok icon shows.
        mLogo.setBackground(null);
        mTitle.setText(getString(R.string.barcode_recognized));
        mSubTitle.setText(barcode);
        mLogo.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.ic_ok));

        delayedDismiss();
    }

    @OnClick(R.id.cancel)
    public void onCancelButtonClick() {
        dismiss();
    }

    @OnClick(R.id.action)
    public void onActionButtonClick() {
        // What the button does depends on the current layout. In second-attempt mode, loading,
        // forward and box movement just close the dialog, while return, unloading, reverse and
        // audit first report the barcode as unconnected. Other task types, such as
        // UNLOADING_IN_LOADING, match no case and leave the dialog open.
        switch (popupType) {

            case BARCODE_NOT_RECOGNIZED_SECOND_ATTEMPT:

                switch (taskDetailsDTO.getTaskType()) {

                    case LOADING:

                    case RTO_FORWARD:

                    case BOX_MOVEMENT:
                        dismiss();
                        break;

                    case RETURN_SCAN:

                    case UNLOADING:

                    case RTO_REVERSE:

                    case BOX_AUDIT:
                        if (listener != null) {
                            // The subtitle holds the last barcode set by the key listener, which
                            // is why it is read as the barcode to report.
                            listener.callUnconnected(mSubTitle.getText().toString());
                        }

                        dismiss();
                        break;
                }

                break;

            // These states hide the action container, so a press here does nothing.
            case BARCODE_NOT_RECOGNIZED:

            case NETWORK_CALL:

            case BARCODE_RECOGNIZED:
                break;

            // The out-of-turn, reload and error layouts close the dialog on action.
            default:
                dismiss();
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The transparent window background lets the layout's own background show. The hidden
        // soft-input mode keeps the keyboard down even though the scan field holds focus.
        mDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        return mDialog;
    }

    @Override
    public void onReportDepsSuccess(List<DEPSRecordTaskDetailDTO> list) {
        if (listener != null) {
            listener.updateExcessDEPS(list.get(0));
        }

        dismissAllowingStateLoss();
    }

    /**
     * This method will dismiss current dialog after 1 sec.
     */
    private void delayedDismiss() {
        // The Handler is bound to the calling thread's Looper, and the 1000 ms delay lets the
        // recognized state stay visible for a moment. The dialog is re-checked and any exception
        // is printed because the fragment may have closed by then.
        new Handler().postDelayed(() -> {
            try {
                if (getDialog() != null) {
                    if (getDialog().isShowing()) {
                        getDialog().dismiss();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, 1000);
    }

    /**
     * Guards against a missing dialog, since layouts can change before the dialog exists or after
     * it is gone.
     */
    private void toogleDialogCloseOnOutsideTouch(boolean flag) {
        try {
            if (getDialog() != null)
                getDialog().setCanceledOnTouchOutside(flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each case sets the visibility of all nine containers so that nothing from the previous state
     * remains, and records the state in popupType. Closing by tapping outside is allowed only for
     * the recognized, not-recognized, out-of-turn and error layouts.
     */
    private void toggleLayout(TYPE popupType) {
        switch (popupType) {
            case BARCODE_RECOGNIZED:
                this.popupType = TYPE.BARCODE_RECOGNIZED;
                mProgressBar.setVisibility(View.GONE);
                mCancel.setVisibility(View.GONE);
                mTitleContainer.setVisibility(View.VISIBLE);
                mSubTitle.setVisibility(View.VISIBLE);
                mExcessContainer.setVisibility(View.GONE);
                mScanOtherBarcodeContainer.setVisibility(View.GONE);
                mOrContainer.setVisibility(View.GONE);
                mActionContainer.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.GONE);
                toogleDialogCloseOnOutsideTouch(true);
                break;
            case BARCODE_NOT_RECOGNIZED_SECOND_ATTEMPT:
                // Returns early when the fragment is detached, because getString and getText below
                // need an attached activity.
                if (getActivity() == null) {
                    return;
                }
                this.popupType = TYPE.BARCODE_NOT_RECOGNIZED_SECOND_ATTEMPT;
                mProgressBar.setVisibility(View.GONE);
                mCancel.setVisibility(View.VISIBLE);
                mTitleContainer.setVisibility(View.VISIBLE);
                mSubTitle.setVisibility(View.VISIBLE);
                mExcessContainer.setVisibility(View.GONE);
                mScanOtherBarcodeContainer.setVisibility(View.VISIBLE);
                mOrContainer.setVisibility(View.VISIBLE);
                mActionContainer.setVisibility(View.VISIBLE);
                mErrorContainer.setVisibility(View.GONE);
                toogleDialogCloseOnOutsideTouch(false);

                mBarcodeScanHolder.setHint(getString(R.string.scan_other_barcode));

                // The action label and title depend on the task type, and they match the behavior
                // of onActionButtonClick for this state.
                switch (taskDetailsDTO.getTaskType()) {

                    case LOADING:

                    case RTO_FORWARD:
                        mAction.setText(R.string.unload_from_vehicle);
                        mTitle.setText(getText(R.string.barcode_not_part_of_task));
                        break;

                    case RETURN_SCAN:

                    case RTO_REVERSE:

                    case BOX_AUDIT:

                    case UNLOADING:
                        mAction.setText(R.string.report_unconnected);
                        break;

                    case BOX_MOVEMENT:
                        mTitle.setText(getText(R.string.barcode_not_part_of_task));
                        mAction.setText(R.string.remove_package);
                        break;

                    default:
                        break;
                }

                break;

            case BARCODE_NOT_RECOGNIZED:
                this.popupType = TYPE.BARCODE_NOT_RECOGNIZED;
                mProgressBar.setVisibility(View.GONE);
                mCancel.setVisibility(View.VISIBLE);
                mTitleContainer.setVisibility(View.VISIBLE);
                mSubTitle.setVisibility(View.VISIBLE);
                mExcessContainer.setVisibility(View.GONE);
                mScanOtherBarcodeContainer.setVisibility(View.VISIBLE);
                mOrContainer.setVisibility(View.GONE);
                mActionContainer.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.GONE);
                toogleDialogCloseOnOutsideTouch(true);
                break;

            case NETWORK_CALL:
                this.popupType = TYPE.NETWORK_CALL;
                mProgressBar.setVisibility(View.VISIBLE);
                mCancel.setVisibility(View.GONE);
                mTitleContainer.setVisibility(View.GONE);
                mSubTitle.setVisibility(View.GONE);
                mExcessContainer.setVisibility(View.GONE);
                mScanOtherBarcodeContainer.setVisibility(View.GONE);
                mOrContainer.setVisibility(View.GONE);
                mActionContainer.setVisibility(View.GONE);
                mErrorContainer.setVisibility(View.GONE);
                toogleDialogCloseOnOutsideTouch(false);
                break;

            case RELOAD:
                this.popupType = TYPE.RELOAD;
                mProgressBar.setVisibility(View.GONE);
                mCancel.setVisibility(View.GONE);
                mTitleContainer.setVisibility(View.VISIBLE);
                mSubTitle.setVisibility(View.GONE);
                mExcessContainer.setVisibility(View.GONE);
                mScanOtherBarcodeContainer.setVisibility(View.GONE);
                mOrContainer.setVisibility(View.GONE);
                mActionContainer.setVisibility(View.VISIBLE);
                mErrorContainer.setVisibility(View.GONE);
                toogleDialogCloseOnOutsideTouch(false);
                break;

            case BARCODE_NOT_FROM_MANIFEST:
                this.popupType = TYPE.BARCODE_NOT_FROM_MANIFEST;
                mProgressBar.setVisibility(View.GONE);
                mCancel.setVisibility(View.VISIBLE);
                mTitleContainer.setVisibility(View.VISIBLE);
                mSubTitle.setVisibility(View.VISIBLE);
                mExcessContainer.setVisibility(View.GONE);
                mScanOtherBarcodeContainer.setVisibility(View.VISIBLE);
                mOrContainer.setVisibility(View.GONE);
                mActionContainer.setVisibility(View.VISIBLE);
                mErrorContainer.setVisibility(View.GONE);

                toogleDialogCloseOnOutsideTouch(true);

                // Overwrites the subtitle, so in this state the scanned barcode is replaced by the
                // explanation text.
                mTitle.setText(getString(R.string.out_of_turn_loading_message));
                mSubTitle.setText(getString(R.string.package_not_from_manifest));
                mAction.setText(getString(R.string.unload_from_vehicle));
                break;

            case ERROR_MESSAGE:
                this.popupType = TYPE.ERROR_MESSAGE;
                mProgressBar.setVisibility(View.GONE);
                mCancel.setVisibility(View.VISIBLE);
                mTitleContainer.setVisibility(View.GONE);
                mSubTitle.setVisibility(View.GONE);
                mExcessContainer.setVisibility(View.GONE);
                mScanOtherBarcodeContainer.setVisibility(View.GONE);
                mOrContainer.setVisibility(View.GONE);
                mActionContainer.setVisibility(View.VISIBLE);
                mErrorContainer.setVisibility(View.VISIBLE);
                toogleDialogCloseOnOutsideTouch(true);
                break;
        }
    }

    @Override
    public void setNetworkCallFade(float alpha) {
        // An alpha of exactly 1.0f restores the normal screen, and any other value, such as 0.1f
        // during a lookup, dims the content and disables input. The main container's background
        // must be a TransitionDrawable, or the cast below fails.
        mCancel.setAlpha(alpha);
        mTitleContainer.setAlpha(alpha);
        mSubTitle.setAlpha(alpha);
        mScanOtherBarcodeContainer.setVisibility(View.VISIBLE);
        mOrContainer.setAlpha(alpha);
        mActionContainer.setAlpha(alpha);

        TransitionDrawable drawable;
        drawable = (TransitionDrawable) mMainContainer.getBackground();

        if (alpha == 1.0f) {
            mBarcodeScanHolder.setEnabled(true);
            mBarcodeScanHolder.requestFocus();
            mPleaseWait.setVisibility(View.GONE);
            drawable.resetTransition();
            mSecondScanNetworkCallIndicator.setVisibility(View.GONE);
        } else {
            // Fades the background over 250 ms and clears the hint. Restoring with 1.0f resets the
            // transition but does not bring the hint back.
            drawable.startTransition(250);
            mBarcodeScanHolder.setEnabled(false);
            mBarcodeScanHolder.setHint("");
            mPleaseWait.setVisibility(View.VISIBLE);
            mSecondScanNetworkCallIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Uses the Activity variant of onAttach. A host that does not implement UpdateDEPS leaves
        // listener null instead of failing.
        super.onAttach(activity);
        try {
            listener = (UpdateDEPS) activity;
        } catch (ClassCastException e) {
            listener = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so later callbacks do not reach a detached activity.
        listener = null;
    }

    public View.OnKeyListener getBarcodeOnKeyListener() {
        return (v, keyCode, event) -> {

            // Only the Enter key-down with non-empty trimmed text counts as a scan. Returning true
            // consumes that key, and every other key returns false so the characters are still
            // typed into the field.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

                if (!TextUtils.isEmpty(mBarcodeScanHolder.getText().toString().trim())) {

                    scanCount++;

                    mSubTitle.setText(mBarcodeScanHolder.getText().toString().trim());

                    onBarcodeScanDetected(mBarcodeScanHolder.getText().toString().trim());

                    // Clears the field so the next scan starts empty. The barcode was already read
                    // three times above, before this reset.
                    mBarcodeScanHolder.setText("");

                    return true;
                }
            }
            return false;
        };
    }

    /**
     * The callbacks a host activity implements to receive excess DEPS records, excess box
     * suggestions and unconnected barcode reports from this dialog.
     */
    public interface UpdateDEPS {
        void updateExcessDEPS(DEPSRecordTaskDetailDTO record);

        void suggestExcess(BoxDTO box);

        void callUnconnected(String barcode);
    }

}
