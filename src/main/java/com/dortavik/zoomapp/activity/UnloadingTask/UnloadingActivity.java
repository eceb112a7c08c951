/*
 * Runs the unloading screen of a scan task. A barcode entered in one text box goes to the
 * presenter, which decides the outcome and calls back into this activity to redraw manifests,
 * consignments, pallets, asset counts, sounds and dialogs. The presenter is built in onCreate from
 * the launch extras or the saved bundle. It holds the task details, the scan pointer (manifest,
 * consignment, pallet) and the limbo pallet that most methods here read and change. Scans are
 * queued locally through a barcode publisher, which is synced by syncDataAndDoSomething before any
 * refresh, submit or exit. Shop-floor mode, checked on each call, turns on pallet creation, pallet
 * box lists and cell-type marking, while broadcast receivers and a handler timer keep the screen
 * in step with connectivity, task notifications and the scheduled end time.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.ResultReceiver;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.BarcodeScanIssue.BarcodeScanIssueActivity;
import com.dortavik.zoomapp.activity.EnterKeyConfigActivity;
import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.activity.ReportDamageForAssetActivity;
import com.dortavik.zoomapp.comparator.ConsignmentComparator;
import com.dortavik.zoomapp.customviews.TabularRecyclerViewLayout;
import com.dortavik.zoomapp.db.BarcodeDbDTO;
import com.dortavik.zoomapp.db.BarcodePublisher;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.fragment.NoInternetDialogFragment;
import com.dortavik.zoomapp.fragment.suggestexcess.SuggestExcessDialogFragment;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.DisplayDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskMetadataDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.switchuser.SwitchUserActivity;
import com.dortavik.zoomapp.tutorials.TutorialListActivity;
import com.dortavik.zoomapp.utils.DialogUtils;
import com.dortavik.zoomapp.utils.PlacePalletDialog;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the presenter's view contract plus the listener interfaces of the adapters, dialogs
 * and fragments it creates, so their callbacks arrive back here with `this` passed as the
 * listener.
 */
public class UnloadingActivity extends SwitchUserActivity implements UnloadingActivityContract.View, PalletBarcodeAdapter.Listener,
        ConsignmentWithPalletAdapter.CNListener, View.OnKeyListener, DialogUtils.LoadingUnloadingDialogUtilsListener,
        BarcodeNotMatchedFromManifestDialogFragment.UpdateDEPS, PlacePalletDialog.PlacePalletDialogListener,
        SuggestExcessDialogFragment.SuggestExcessDialogInterface {

    /**
     * Purpose tags read by updateBarcodeListRecyclerView: ADD_BARCODE appends one value,
     * ADD_ALL_BARCODE replaces the whole list, and REMOVE_BARCODE drops one value.
     */
    public static String ADD_BARCODE = "add_barcode";
    public static String ADD_ALL_BARCODE = "add_all_barcodes";
    public static String REMOVE_BARCODE = "remove_barcode";
    public static final String TAG = "UNLOADING DEBUG";
    /**
     * Fragment tag that showPlacePalletDialog uses to find and replace an earlier place-pallet
     * dialog, so only one is attached at a time.
     */
    public static final String PLACE_PALLET_DIALOG = "PLACE_PALLET_DIALOG";
    /**
     * Fragment tag under which the suggest-excess dialog is shown.
     */
    public static final String SUGGEST_EXCESS_FRAGMENT = "SUGGEST_EXCESS_FRAGMENT";

    /**
     * Set to true by the first ENTER key seen in the scan box or in the create-pallet dialog.
     * While it is still false, a long input with no ENTER makes onKey open the enter-key
     * configuration screen.
     */
    public boolean isEnterKeyConfigured = false;

    @BindView(R.id.rellay_consolidated_asset_details)
    public RelativeLayout consolidatedAssetDetailsLayout;

    @BindView(R.id.last_scan_container)
    public LinearLayout mLastScanContainer;

    @BindView(R.id.toolbar_time)
    public TextView toolbarTime;

    @BindView(R.id.toolbar_displayName)
    public TextView toolbarDisplayName;

    @BindView(R.id.toolbar_dock_number)
    public TextView toolbarDock;

    @BindView(R.id.toolbar_vehicle_number)
    public TextView toolbarVehicleNumber;

    @BindView(R.id.toolbar_task_type)
    public TextView toolbarTaskType;

    @BindView(R.id.barcode_scan_edit_text_box)
    public EditText mBarcodeScanEditTextBox;

    @BindView(R.id.task_loaded_cn_count)
    public TextView tvTaskUnloadedCNCount;
    @BindView(R.id.task_remaining_cn_count)
    public TextView tvTaskRemainingCNCount;
    @BindView(R.id.tv_total_scanned_status)
    public TextView tvTotalScannedStatus;
    @BindView(R.id.tv_time_remaining_message)
    public TextView headerTimeRemainingMessage;
    @BindView(R.id.last_scan_entity_type)
    public TextView mLastScanEntityType;
    @BindView(R.id.last_scan_barcode_number)
    public TextView mLastScanBarcodeNumber;
    @BindView(R.id.tv_current_manifest)
    public TextView tvCurrentManifest;
    @BindView(R.id.manifest_details_recycler_view)
    public RecyclerView manifestDetailsRecyclerView;
    @BindView(R.id.report_damage)
    public Button mReportDamage;

    @BindView(R.id.btn_close_pallet)
    public TextView closePallet;

    @BindView(R.id.coordinator_layout)
    public CoordinatorLayout coordinatorLayout;

    @BindView(R.id.report_unconnected_header)
    public TextView mReportUnconnectedHeader;

    @BindView(R.id.flash_message)
    public TextView mFlashMessage;
    @BindView(R.id.flash_message_container)
    public RelativeLayout mFlashMessageContainer;

    @BindView(R.id.toolbar_back_button_layout)
    public LinearLayout backBtnLinearLayout;

    @BindView(R.id.pallet_box_list_layout)
    public LinearLayout palletBoxListLayout;

    @BindView(R.id.consolidated_asset_details_recyclerView)
    public RecyclerView consolidatedAssetDetailsRecyclerView;

    @BindView(R.id.btn_prev_manifest)
    public TextView btnPreviousManifest;

    @BindView(R.id.btn_next_manifest)
    public TextView btnNextManifest;

    @BindView(R.id.btn_edit_location)
    public TextView btnEditLocation;

    @BindView(R.id.btn_suggest_another_location)
    public TextView btnSuggestAnotherLocation;

    @BindView(R.id.refresh)
    public LinearLayout mRefresh;

    @BindView(R.id.linlay_limbo_pallet)
    public LinearLayout linlayLimboPalletLayout;

    @BindView(R.id.btn_create_palette)
    public TextView tvCreatePallet;

    @BindView(R.id.cell_category_wrapper)
    public LinearLayout cellTypeCategoryLayout;

    @BindView(R.id.mark_as_spinner)
    public Spinner sfCellTypeSpinner;

    @BindView(R.id.btn_reset_pallete)
    public TextView resetPallet;

    @BindView(R.id.btn_submit_task)
    public Button mSubmitTask;

    @BindView(R.id.header_mark_cell_type)
    public TextView markCellTypeCategoryHeader;

    @BindView(R.id.recycler_view_palette_barcodes)
    public RecyclerView palletBarcodesRecyclerView;

    @BindView(R.id.tv_pallet_location)
    public TextView tvPalletLocation;

    @BindView(R.id.current_pallet_label)
    public TextView currentPalletLabel;

    @BindView(R.id.tv_limbo_pallet_name)
    public TextView tvLimboPalletName;

    /**
     * Built in setUpUnloadingDataChangeReciever. It is registered once in onResume, guarded by
     * myReceiverIsRegistered, and unregistered in onDestroy, so task notifications still arrive
     * while the screen is paused.
     */
    public BroadcastReceiver unloadingDataChangeReceiver;

    /**
     * Registered on each onResume and unregistered on each onPause, so connectivity changes are
     * handled only while the screen is in the foreground.
     */
    public BroadcastReceiver internetBroadcastReceiver;

    /**
     * The last no-internet dialog added. showNoInternetDialog dismisses it before adding a new
     * one, and the connectivity receiver dismisses it once the network is back.
     */
    public NoInternetDialogFragment noInternetDialogFragment;

    public PalletBarcodeAdapter palletBarcodeAdapter;

    public ArrayAdapter<String> sfCellTypeArrayAdapter;

    public ConsignmentWithPalletAdapter consignmentWithPalletAdapter;

    public ConsolidatedAssetTypeAdapter consolidatedAssetTypeAdapter;

    /**
     * Only one player is kept: makeSound stops and releases the previous one before it creates the
     * next, and onDestroy releases whatever is left.
     */
    public MediaPlayer mediaPlayer;
    public UnloadingActivityContract.UserActionListener presenter;
    /**
     * Acquired in onCreate and held until onDestroy releases it.
     */
    public PowerManager.WakeLock mWakeLock;
    /**
     * A new engine is built on each speak call, after the previous one is shut down.
     */
    public TextToSpeech textToSpeech;
    /**
     * Created in onCreate with the task id and type. It is started in onStart, stopped in onStop,
     * and flushed before each screen change or sync-dependent action.
     */
    public BarcodePublisher barcodePublisher;

    /**
     * The handler and runnable for the remaining-time timer are built in
     * populateTotalTaskBoxesHeaderData. onStart posts the runnable and onStop removes it.
     */
    public Handler handler;
    public Runnable runnable;

    /**
     * Shared by the create-pallet dialog and the shortage dialog. The buttons of each dismiss
     * whichever dialog was stored here last.
     */
    public AlertDialog alertDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unloading);

        ButterKnife.bind(this);

        presenter = new UnloadingPresenter(this, ZoomWmsApisImpl.getInstance());
        // On a first launch the task comes from the intent extras; on recreation it comes from the
        // saved bundle. Everything below reads the presenter, so this has to run first.
        presenter.extractData(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);

        sendScreenName(getAnalyticsScreenName());
        shouldShowCreatePalletButton();
        shouldShowAssetDetails();

        // Needs the task details loaded by extractData, because the task type is read from them
        // here.
        barcodePublisher = new BarcodePublisher(this,
                presenter.getTaskId(), presenter.getTaskDetailsDTO().getTaskType());
        // Audio, wake lock and the two receiver objects are set up here. The receivers are only
        // registered later, in onResume.
        basicDeviceSetupForUnloading();
        // The last-scan panel stays hidden until a scan fills it through
        // updateLastScannedContainerUi.
        shouldShowLastScanContainer(false);

        mBarcodeScanEditTextBox.setOnKeyListener(this);
        // The cell-type spinner adapter exists only in shop-floor mode. updatePalletBoxLayout
        // reads that adapter only under the same check.
        if(Utility.isShopFloorEnabled(getContext())){
            fetchCellTypeCategories();
        }
    }

    @Override
    public void showLimboPalletLayout(PalletDetailsDTO limboPallet){
        if(limboPallet != null){
            linlayLimboPalletLayout.setVisibility(View.VISIBLE);
            tvLimboPalletName.setText(getString(R.string.pallet_title,
                    limboPallet.getPalletType(),
                    limboPallet.getPalletBarcode() != null ? limboPallet.getPalletBarcode() :
                            limboPallet.getId().toString()));
        } else {
            presenter.removeLimboPallet();
            linlayLimboPalletLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void shouldShowLastScanContainer(Boolean shouldShowLastScanContainer) {
        mLastScanContainer.setVisibility(shouldShowLastScanContainer ? View.VISIBLE : View.GONE);
    }

    public void fetchCellTypeCategories() {
        // The prompt string is inserted at index 0 so the spinner opens on it, and
        // onMarkContainerCategoryClick rejects that entry. The helper's list must therefore accept
        // insertion.
        List<String> cellTypeCategoryList = UnloadingHelper.fetchCellTypeCategories();
        cellTypeCategoryList.add(0, getString(R.string.cell_type_spinner));
        setSfCNTypeSpinnerAdapter(cellTypeCategoryList);
    }

    public void setSfCNTypeSpinnerAdapter(List<String> categoryList) {
        // Every other spinner entry must be the exact name of a CellType constant, because the
        // selected text is later parsed with CellType.valueOf.
        sfCellTypeArrayAdapter = new ArrayAdapter<>(getContext(),
                android.R.layout.simple_spinner_dropdown_item, categoryList);
        sfCellTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sfCellTypeSpinner.setAdapter(sfCellTypeArrayAdapter);
    }

    /**
     * To set up the audio, wake lock and broadcast receivers on the device
     */
    private void basicDeviceSetupForUnloading() {
        setupAudio();
        acquireWakeLock();
        setUpInternetBroadcastReceiver();
        setUpUnloadingDataChangeReciever();
    }

    private void setupAudio() {
        // Sets the music stream to its maximum level with no UI flags, so the scan sounds played
        // through MediaPlayer are loud.
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    private void acquireWakeLock() {
        // prevent the phone from going to sleep
        final PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (pm != null)
                mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "Scan App: Unloading Activity");
        mWakeLock.acquire();
    }

    private void shouldShowAssetDetails() {
        // The asset panel appears only when at least one asset type in the task has a non-zero
        // count. The adapter is rebuilt from the presenter's map on each call.
        if (UnloadingHelper.getNonZeroAssetTypesInTask(presenter.getSfAssetTypeSfAssetDetailsDTOHashMap()) > 0) {
            updateConsolidatedAssetScanAdapter(
                    presenter.getSfAssetTypeSfAssetDetailsDTOHashMap());
            consolidatedAssetDetailsLayout.setVisibility(View.VISIBLE);
        } else {
            consolidatedAssetDetailsLayout.setVisibility(View.GONE);
        }
    }

    private void shouldShowCreatePalletButton() {
        // Pallet creation is offered only in shop-floor mode.
        if (Utility.isShopFloorEnabled(getContext())) {
            tvCreatePallet.setVisibility(View.VISIBLE);
        } else {
            tvCreatePallet.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_create_palette)
    public void onCreatePalletClick() {
        sendAnalyticsEvent("Create_Pallet", getAnalyticsScreenName(), presenter.getTaskId());
        hideSnackbar();
        if (presenter.getTaskDetailsDTO() == null
                || CollectionUtils.isEmpty(presenter.getTaskDetailsDTO().getManifests())) {
            buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
            return;
        }

        if(presenter.ifLimboPalletPresent()) {
            buildAndShowSnackbarWithMessage(getString(R.string.warn_already_limbo_pallet_present));
            return;
        }
        showCreatePalletDialog(null);
    }

    @OnClick(R.id.toolbar_back_button_layout)
    public void onToolbarBackButtonPressed() {
        sendAnalyticsEvent("back", getAnalyticsScreenName(), presenter.getTaskId());
        onBackPressed();
    }

    @OnClick(R.id.btn_edit_location)
    public void onEditLocationClick(){
        if(presenter.getCurrentConsignment() == null || presenter.getCurrentPallet() == null)
            return;
        sendAnalyticsEvent("Edit_Pallet_Location", getAnalyticsScreenName(), presenter.getTaskId());
        hideSnackbar();
        PalletDetailsDTO palletToBePlaced = presenter.getCurrentPallet();
        showPlacePalletDialog(SfAssetDTO
                .builder()
                .id(palletToBePlaced.getId())
                .taskId(presenter.getTaskId())
                .cellLaneZoneDisplayDto(
                        CellLaneZoneDisplayDTO.builder()
                                .floorLocationType(palletToBePlaced.getFloorLocationType())
                                .zoneName(palletToBePlaced.getZoneName())
                                .laneName(palletToBePlaced.getLaneName())
                                .cellName(palletToBePlaced.getCellName())
                                .floorLocationId(palletToBePlaced.getFloorLocationId())
                                .isLimbo(palletToBePlaced.isLimbo())
                                .isOverflow(palletToBePlaced.isOverFlow())
                                .build()
                )
                .assetType(palletToBePlaced.getPalletType())
                .cellType(palletToBePlaced.getCellType())
                .assetStatus(palletToBePlaced.getSfAssetStatus())
                .build());
    }

    @OnClick(R.id.btn_mark_cell_type_category)
    public void onMarkContainerCategoryClick() {
        if(presenter.getCurrentConsignment() == null || presenter.getCurrentPallet() == null)
            return;

        hideSnackbar();
        // The placeholder at index 0 means no category was chosen, so the action stops with a
        // warning.
        if (sfCellTypeSpinner.getSelectedItem().equals(getString(R.string.cell_type_spinner))) {
            buildAndShowSnackbarWithMessage(R.string.warn_select_cell_category);
            return;
        }

        ConsignmentScanDTO currentCN = presenter.getCurrentConsignment();
        PalletDetailsDTO currentPallet = presenter.getCurrentPallet();

        if(PredicateHelper.isPalletClosed().apply(currentPallet) && currentCN != null){
            List<BarcodeScanDTO> scannedBarcodesOfPallet = new ArrayList<>();
            if(currentPallet.getBoxBarcodes() != null && !currentPallet.getBoxBarcodes().isEmpty()){
                for(BarcodeScanDTO scannedBarcode : currentCN.getBarcodeList()){
                    if(currentPallet.getBoxBarcodes().contains(scannedBarcode.getBarcode())) {
                        scannedBarcodesOfPallet.add(scannedBarcode);
                    }
                }
            }

            presenter.sfPalletAction(SfAssetDTO
                            .builder()
                            .id(currentPallet.getId())
                            .taskId(presenter.getTaskId())
                            .assetType(currentPallet.getPalletType())
                            .cellType(CellType.valueOf(sfCellTypeSpinner.getSelectedItem().toString()))
                            .cellLaneZoneDisplayDto(
                                CellLaneZoneDisplayDTO.builder()
                                        .floorLocationType(currentPallet.getFloorLocationType())
                                        .zoneName(currentPallet.getZoneName())
                                        .laneName(currentPallet.getLaneName())
                                        .cellName(currentPallet.getCellName())
                                        .isLimbo(currentPallet.isLimbo())
                                        .isOverflow(currentPallet.isOverFlow())
                                        .floorLocationId(currentPallet.getFloorLocationId())
                                        .build()
                            )
                            .scannedBarCodes(scannedBarcodesOfPallet)
                            .build(),
                    AssetAction.EDIT_CELL_TYPE);
            return;
        }

        // The pallet is not closed yet, so only the local cell type is changed
        presenter.getCurrentPallet().setCellType(CellType.valueOf(sfCellTypeSpinner.getSelectedItem().toString()));
        buildAndShowSnackbarWithMessage(getString(R.string.pallet_cell_type_changed,
                currentPallet.getPalletType()));
    }

    @OnClick(R.id.btn_remove_limbo_pallet)
    public void onRemoveLimboPalletClick(){
        DialogUtils.showConfirmationDialogWithMessage(getContext(),
                () -> {
                    presenter.removeLimboPallet();
                    showLimboPalletLayout(null);
                },
                null,
                getString(R.string.dialog_title_remove_limbo_pallet),
                getString(R.string.dialog_message_remove_limbo_pallet),
                true);
    }

    @OnClick(R.id.report_damage)
    public void onClickReportDamage() {
        if (isOaPerformingTask()) {
            sendAnalyticsEvent("Mark_Box_Damage", getAnalyticsScreenName() + "_OA",
                presenter.getTaskId());
            showDialogToCallPa();
            return;
        }
        if (presenter.getTaskDetailsDTO() == null || CollectionUtils.isEmpty(presenter.getTaskDetailsDTO().getManifests())) {
            buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
            return;
        }
        if (!Utility.isNetworkAvailable(this)) {
            showNoInternetDialog();
            return;
        }
        String lastEntityType = mLastScanEntityType.getText().toString();
        if (TextUtils.isEmpty(lastEntityType)) {
            return;
        }
        if ("Box".equals(lastEntityType)) {
            sendAnalyticsEvent("Mark_Box_Damage", getAnalyticsScreenName(),
                presenter.getTaskId());
            presenter.onReportDamage(mLastScanBarcodeNumber.getText().toString());
            return;
        } else {
            sendAnalyticsEvent("Mark_Asset_Damage", getAnalyticsScreenName(),
                presenter.getTaskId());
            openReportDamageForAssetActivity(
                    presenter.getAssetByBarcode(mLastScanBarcodeNumber.getText().toString(), lastEntityType)
            );
            return;
        }
    }

    public void showNoInternetDialog() {
        sendAnalyticsEvent("No_internet_available", getAnalyticsScreenName(), presenter.getTaskId());
        // Dismissing the old dialog first keeps a single no-internet dialog on screen when
        // connectivity broadcasts repeat.
        if (noInternetDialogFragment != null) {
            noInternetDialogFragment.dismissAllowingStateLoss();
        }
        noInternetDialogFragment = new NoInternetDialogFragment();
        // commitAllowingStateLoss lets this run from a broadcast after state has been saved,
        // without an IllegalStateException. Each call replaces the dialog shown before.
        getSupportFragmentManager().beginTransaction().add(noInternetDialogFragment, "NoInternetDialogFragment").commitAllowingStateLoss();
    }

    private void openReportDamageForAssetActivity(SfAssetDTO assetByBarcode) {
        // Request code 101: a RESULT_OK in onActivityResult hides the last-scan panel, because the
        // damage for that scan has been reported.
        Intent intent = new Intent(this, ReportDamageForAssetActivity.class);
        intent.putExtra("asset_dto", assetByBarcode);
        intent.putExtra("task_id", presenter.getTaskId());
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.btn_submit_task)
    public void onSubmitButtonClick() {
        hideSnackbar();
        sendAnalyticsEvent("Submit_task", getAnalyticsScreenName(), presenter.getTaskId());
        if (Utility.isNetworkAvailable(this)) {
            syncDataAndDoSomething(() -> {
                presenter.getTaskSummary();
            });
        } else {
            showNoInternetDialog();
        }
    }

    private void submitTask(){
        // OA users are told to call the PA instead of submitting. Otherwise the retry counter is
        // reset to 0 before each fresh submit attempt.
        if(isOaPerformingTask()){
            sendAnalyticsEvent("Submit_task", getAnalyticsScreenName() + "_OA",
                presenter.getTaskId());
            showDialogToCallPa();
        }
        else {
            presenter.setRetryCounts(0);
            presenter.onSubmitButtonClick();
        }
    }

    @OnClick(R.id.refresh)
    public void onClickRefresh() {
        sendAnalyticsEvent("Refresh_task", getAnalyticsScreenName(), presenter.getTaskId());
        hideSnackbar();
        syncAndUpdateNewDetails();
    }

    @OnClick(R.id.report_unconnected_header)
    public void onClickReportBarcodeIssue() {
        if (isOaPerformingTask()) {
            sendAnalyticsEvent("Barcode_Issue", getAnalyticsScreenName() + "_OA",
                presenter.getTaskId());
            showDialogToCallPa();
            return;
        }
        sendAnalyticsEvent("Barcode_Issue", getAnalyticsScreenName(), presenter.getTaskId());
        hideSnackbar();
        if (presenter.getTaskDetailsDTO() == null || CollectionUtils.isEmpty(presenter.getTaskDetailsDTO().getManifests())) {
            buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
            return;
        }
        if (!Utility.isNetworkAvailable(this)) {
            showNoInternetDialog();
            return;
        }
        reportBarcodeIssue(presenter.getTaskDetailsDTO().getManifests().get(
            presenter.getScanPointerDTO().getManifestId()), ReportDEPSActivity.DEPSType.UNCONNECTED,
                presenter.getTaskDetailsDTO());
    }

    @OnClick(R.id.btn_next_manifest)
    public void gotToNextManifest() {
        if (isOaPerformingTask()) {
            sendAnalyticsEvent("Next_Manifest", getAnalyticsScreenName() + "_OA",
                presenter.getTaskId());
            showDialogToCallPa();
            return;
        }
        sendAnalyticsEvent("Next_Manifest", getAnalyticsScreenName(),
            presenter.getTaskId());
    if (presenter.getScanPointerDTO().getManifestId() < presenter.getTaskDetailsDTO().getManifests().size()) {
      if (presenter.getCurrentConsignment() != null) {
        presenter.getCurrentConsignment().setCurrentlyActive(false);
      }
      //consignment sorting
      Collections.sort(TaskHelper.getConsignmentsForParticularManifest(presenter.getTaskDetailsDTO(), presenter.getScanPointerDTO().getManifestId() + 1), new ConsignmentComparator());
      //move pointer and set consignment as currently active
      presenter.setScanPointerDTO(new ScanPointerDTO(presenter.getScanPointerDTO().getManifestId() + 1, 0, 0, true));
      if (presenter.getCurrentConsignment() != null) {
        presenter.getScanPointerDTO().setCnote(presenter.getCurrentConsignment().getCnote());
        presenter.getCurrentConsignment().setCurrentlyActive(true);
      }

      //update layout
      updateManifestHeaderDetails(presenter.getScanPointerDTO().getManifestId(), presenter.getTaskDetailsDTO());
      updateConsignmentWithPalletAdapter(presenter.getTaskDetailsDTO(),
          presenter.getScanPointerDTO().getManifestId());

      updatePalletBoxLayout(presenter.getTaskDetailsDTO(), null, null, false);

    }
  }

  @OnClick(R.id.btn_prev_manifest)
  public void gotToPrevManifest() {
    if (isOaPerformingTask()) {
      sendAnalyticsEvent("Previous_Manifest", getAnalyticsScreenName() + "_OA",
          presenter.getTaskId());
      showDialogToCallPa();
      return;
    }
    sendAnalyticsEvent("Previous_Manifest", getAnalyticsScreenName(),
        presenter.getTaskId());
    if (presenter.getScanPointerDTO().getManifestId() > -1) {

      if (presenter.getCurrentConsignment() != null) {
        presenter.getCurrentConsignment().setCurrentlyActive(false);
      }
      //consignment sorting
      Collections.sort(TaskHelper.getConsignmentsForParticularManifest(presenter.getTaskDetailsDTO(), presenter.getScanPointerDTO().getManifestId() - 1), new ConsignmentComparator());
      //move pointer and set consignment as currently active
      presenter.setScanPointerDTO(new ScanPointerDTO(presenter.getScanPointerDTO().getManifestId() - 1, 0, 0, true));
      if (presenter.getCurrentConsignment() != null) {
        presenter.getScanPointerDTO().setCnote(presenter.getCurrentConsignment().getCnote());
        presenter.getCurrentConsignment().setCurrentlyActive(true);
      }

      //update layout
      updateManifestHeaderDetails(presenter.getScanPointerDTO().getManifestId(), presenter.getTaskDetailsDTO());
      updateConsignmentWithPalletAdapter(presenter.getTaskDetailsDTO(),
          presenter.getScanPointerDTO().getManifestId());
      updatePalletBoxLayout(presenter.getTaskDetailsDTO(), null, null, false);
    }
  }

  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    if (v.getId() == R.id.barcode_scan_edit_text_box) {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        isEnterKeyConfigured = true;
        if (mBarcodeScanEditTextBox.getText().toString().length() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
          String scannedBarcode = String.valueOf(mBarcodeScanEditTextBox.getText());
          hideSnackbar();
          presenter.handleScan(scannedBarcode);
        }
        return true;
      }
      if (!isEnterKeyConfigured && (mBarcodeScanEditTextBox.getText().toString().length() > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG))
        new Handler().postDelayed(() -> {
          if (!isEnterKeyConfigured && (mBarcodeScanEditTextBox.getText().length() > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG)) {
            openEnterKeyActivity();
            mBarcodeScanEditTextBox.getText().clear();
          }
        }, 1500);
    }
    return false;
  }

  private void openEnterKeyActivity() {
    // FLAG_ACTIVITY_SINGLE_TOP reuses the configuration screen if it is already on top, and the
    // slide-up transition replaces the default one.
    Intent i = new Intent(UnloadingActivity.this, EnterKeyConfigActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(i);
    overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
  }

  private void setUpInternetBroadcastReceiver() {
    // Runs on each connectivity change: offline shows (or replaces) the no-internet dialog, online
    // dismisses the stored one if any.
    internetBroadcastReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
        if (!Utility.isNetworkAvailable(UnloadingActivity.this)) {
          showNoInternetDialog();
        } else if (noInternetDialogFragment != null) {
          noInternetDialogFragment.dismiss();
        }
      }
    };
  }

  /**
   * Sets up notification reception
   */
  private void setUpUnloadingDataChangeReciever() {

    // Ignores broadcasts with no notification type, or whose task id differs from this task. A
    // missing id reads as 0. Refresh-type notifications close open fragments and reload.
    // Task-closing notifications show a toast and finish the screen with RESULT_OK.
    unloadingDataChangeReceiver = new BroadcastReceiver() {
      @Override
      public void onReceive(final Context context, Intent intent) {
        //extract our message from intent
        String notificationType = intent.getStringExtra("notificationType");
        Long taskId = intent.getLongExtra("taskId", 0);

        if (notificationType == null || !taskId.equals(presenter.getTaskId())) {
          return;
        }

        if (PredicateHelper.isRefreshRequired().apply(notificationType) ||
                PredicateHelper.isUnloadingSpecificRefreshRequired().apply(notificationType)) {
          sendAnalyticsEvent(notificationType, getAnalyticsScreenName(), presenter.getTaskId());
          finishFragmentsAndUpdateDetails();
        } else if (PredicateHelper.isTaskToBeClosed().apply(notificationType)) {
          sendAnalyticsEvent(notificationType, "Loading_Screen", presenter.getTaskId());
          makeToast(R.string.notification_task_reassigned);
          finishUnloadingActivity();
        }
      }
    };
  }

  public void finishFragmentsAndUpdateDetails() {
    // Removes every attached fragment, such as open dialogs, before reloading, so none is left
    // showing stale task data. commitAllowingStateLoss lets this run from the broadcast receiver
    // after state has been saved.
    List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
    for (Fragment fragmentToRemove : fragmentList) {
      if (fragmentToRemove != null) {
        getSupportFragmentManager().beginTransaction().remove(fragmentToRemove).commitAllowingStateLoss();
      }
    }
    syncAndUpdateNewDetails();
  }

  @Override
  public void populateTotalTaskBoxesHeaderData(TaskDetailsDTO taskDetailsDTO) {
    final Long scheduledEndTime = taskDetailsDTO.getScheduledEndTime();
    // The timer is built here and posted only while the screen is started. Otherwise onStart
    // posts it. onStop removes it. It repeats every 60000 ms, once a minute.
    if (handler != null && runnable != null) {
      // The previous timer is removed first, so repeated data loads never leave two runnables
      // updating the same header.
      handler.removeCallbacks(runnable);
    }
    if (scheduledEndTime != null) {
      handler = new Handler();
      runnable = new Runnable() {
        @Override
        public void run() {
          UnloadingHelper.updateTimeRemainingForTask(getContext(), scheduledEndTime, headerTimeRemainingMessage);
          handler.postDelayed(this, ONE_MINUTE);
        }
      };
      if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
        handler.post(runnable);
      }
    } else {
      headerTimeRemainingMessage.setVisibility(View.GONE);
    }
    // Shows scanned over total boxes, each null count shown as 0. For example, 12 scanned of 40
    // reads "12 / 40", and a task with no counts reads "0 / 0".
    String totalTaskCount =  taskDetailsDTO.getTotalBoxesScanned() != null ?
        String.valueOf(taskDetailsDTO.getTotalBoxesScanned()) : "0";
    totalTaskCount = totalTaskCount + " / " + (taskDetailsDTO.getTotalBoxes() != null ?
        String.valueOf(taskDetailsDTO.getTotalBoxes()) : "0");
    tvTotalScannedStatus.setText(totalTaskCount);

    // The first view gets total consignments minus getTotalConsignmentsLoaded and the second gets
    // getTotalConsignmentsLoaded itself. For example, 10 and 3 display "7" and "3". Both counts
    // are unboxed here, so neither may be null.
    String unloadedCConsignments =
        String.valueOf(taskDetailsDTO.getTotalConsignments() - taskDetailsDTO.getTotalConsignmentsLoaded());
    tvTaskUnloadedCNCount.setText(unloadedCConsignments);
    String remainingCnNo = String.valueOf(taskDetailsDTO.getTotalConsignmentsLoaded());
    tvTaskRemainingCNCount.setText(remainingCnNo);
  }

  @Override
  public void populateToolBarData(TaskDetailsDTO taskDetailsDTO) {
    // The task type is shown in camel case, or the generic task label when it is missing. Only the
    // first metadata entry supplies the vehicle and dock; with none, both show the " - - "
    // placeholder. The time comes from UnloadingHelper.getDisplay, with the same placeholder when
    // it returns null.
    toolbarTaskType.setText(taskDetailsDTO.getTaskType() != null
            ? Utility.getCamelCase(String.valueOf(taskDetailsDTO.getTaskType()))
            : getResources().getString(R.string.task));
    String defaultString = " - - ";
    if (CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList())) {
      toolbarVehicleNumber.setText(defaultString);
      toolbarDock.setText(defaultString);
    } else {
      TaskMetadataDTO metadataDTO = taskDetailsDTO.getMetadataList().get(0);
      toolbarVehicleNumber.setText(metadataDTO.getVehicleNumber());
      toolbarDock.setText(String.format("Dock %s", metadataDTO.getDockNumber()));
    }

    toolbarDisplayName.setText(!TextUtils.isEmpty(taskDetailsDTO.getDisplayName()) ? taskDetailsDTO.getDisplayName() : "");
    DisplayDTO display = UnloadingHelper.getDisplay(taskDetailsDTO);
    toolbarTime.setText(display != null ? display.time : defaultString);
  }

  /**
   * Rebuilds all screen state after task details load. It hides the limbo row, corrects the data,
   * and hides the unconnected-report header for UNLOADING_IN_LOADING and BOX_MOVEMENT tasks. It
   * counts unconnected boxes, raising CN alerts only when shouldNotify is true, and maps pallets
   * in shop-floor mode. It then resets the pointer to the first manifest, rebuilds the asset
   * totals and redraws everything. Scanning is re-enabled only at the end.
   */
  @Override
  public void onSuccessfulDataLoad(TaskDetailsDTO taskDetails, boolean shouldNotify) {
    //hide limbo pallet if present
    showLimboPalletLayout(null);

    //step 1 -> correct and enrich the task details data
    UnloadingHelper.correctAndEnrichTaskDetailsData(taskDetails);

    //step 2 -> show or hide the report unconnected header layout
    mReportUnconnectedHeader.setVisibility(
        TaskType.UNLOADING_IN_LOADING.equals(taskDetails.getTaskType()) ||
            TaskType.BOX_MOVEMENT.equals(taskDetails.getTaskType())
            ? View.GONE : View.VISIBLE);

    //step 3 -> calculate all unconnected barcodes
    countUnconnectedBarcodesAndRaiseCnAlertIfRequired(
        TaskHelper.getAllConsignmentsFromTaskDetailsDTO(taskDetails), shouldNotify);

    //step 4 -> set pallet details in consignment wrt pallets and boxes
    if(Utility.isShopFloorEnabled(getContext()) &&
            !CollectionUtils.isEmpty(presenter.getTaskDetailsDTO().getManifests())){
      // Pallet details are attached to each consignment only in shop-floor mode with at least one
      // manifest, and the enriched copy replaces the presenter's task details.
      presenter.setTaskDetailsDTO(
              UnloadingHelper.setPalletDetailsDTOMap(presenter.getTaskDetailsDTO()));
    }

    //step 5 -> sort consignments as per manifest pointers
    Collections.sort(TaskHelper.getConsignmentsForParticularManifest(taskDetails, 0), new ConsignmentComparator());
    // The pointer is reset to manifest 0 and consignment 0 on every load, so a reload discards the
    // previous scan position.
    presenter.setScanPointerDTO(new ScanPointerDTO(0, 0, 0, true));
    // The consignment now at index 0 becomes active, and its cnote is stored on the pointer for
    // later scans and reports.
    if (presenter.getCurrentConsignment() != null) {
      presenter.getScanPointerDTO().setCnote(presenter.getCurrentConsignment().getCnote());
      presenter.getCurrentConsignment().setCurrentlyActive(true);
    }

    //step 6 -> set consolidated asset details from the task
    presenter.setSfAssetTypeSfAssetDetailsDTOHashMap(
        UnloadingHelper.getConsolidatedAssetDetails(presenter.getTaskDetailsDTO()));

    //step 7 -> refresh all the UI with values
    refreshCompleteUnloadingUI(taskDetails);

    // Clears, enables and focuses the scan box last, so no scan is accepted before the pointer and
    // UI are rebuilt.
    enableScanning(true);
  }

  public void countUnconnectedBarcodesAndRaiseCnAlertIfRequired(
      List<ConsignmentScanDTO> consignmentScanDTOList, boolean shouldRaiseCnAlert) {
    if (CollectionUtils.isEmpty(consignmentScanDTOList)) {
      return;
    }
    HashMap<String, List<AuditViewDTO>> cnAlerts = new HashMap<>();
    for (ConsignmentScanDTO consignmentScanDTO : consignmentScanDTOList) {
      //creating cn alerts for particular consignment
      if (shouldRaiseCnAlert) {
        cnAlerts = TaskHelper.iterateAndCreateCnAlertMapping(consignmentScanDTO, cnAlerts);

      }
      //count unconnected boxes for a particular consignment
      consignmentScanDTO.setNumberOfUnconnectedBarcodes(TaskHelper.getDepsIdsOfUnconnectedBoxesForCn(
          presenter.getTaskDetailsDTO().getCnDepsRecords(), consignmentScanDTO.getCnote()).size());
    }

    //show an alert dialog if there are any cn alerts
    if (!cnAlerts.isEmpty()) {
      DialogUtils.showDialogForSummaryOrAlert(getContext(), cnAlerts, null, TableConfigDTO.builder()
          .tableTitle(getString(R.string.alert))
          .firstColumnHeader(getString(R.string.title_s_no))
          .secondColumnHeader(getString(R.string.cn_number))
          .thirdColumnHeader(getString(R.string.number_of_boxes))
          .submitButtonText(getString(R.string.ok))
          .build(), false);
    }
  }

  @Override
  public void refreshCompleteUnloadingUI(TaskDetailsDTO taskDetails) {
    shouldShowAssetDetails();
    updateManifestHeaderDetails(CollectionUtils.isEmpty(taskDetails.getManifests()) ? null : 0,
        taskDetails);
    populateTotalTaskBoxesHeaderData(taskDetails);
    populateToolBarData(taskDetails);
    updateConsignmentWithPalletAdapter(taskDetails,
        CollectionUtils.isEmpty(taskDetails.getManifests()) ? null : 0);
    updatePalletBoxLayout(taskDetails, null, null, true);
  }

  @Override
  public void updateCompleteUnloadingUI(TaskDetailsDTO taskDetails, Integer currentManifestIndex,
                                        Integer currentConsignmentIndex, Long currentPalletId) {
    shouldShowAssetDetails();
    updateManifestHeaderDetails(taskDetails.getManifests() == null
        || taskDetails.getManifests().size() == 0
        || currentManifestIndex >= taskDetails.getManifests().size() ? null : currentManifestIndex,
        taskDetails);
    populateTotalTaskBoxesHeaderData(taskDetails);
    populateToolBarData(taskDetails);
    updateConsignmentWithPalletAdapter(taskDetails,
        taskDetails.getManifests() == null
        || taskDetails.getManifests().size() == 0
        || currentManifestIndex >= taskDetails.getManifests().size() ? null : currentManifestIndex);
    updatePalletBoxLayout(taskDetails, currentConsignmentIndex, currentPalletId, true);
  }

  @Override
  public void updatePalletBoxLayout(TaskDetailsDTO taskDetails, Integer currentConsignmentIndex,
                                    Long currentPalletId, boolean animate) {
    if(Utility.isShopFloorEnabled(getContext()) && currentPalletId != null &&
        currentConsignmentIndex != null) {

      // Yields null when the list is null, empty or not longer than the index. For example, index
      // 2 with two consignments gives null and the method returns.
      ConsignmentScanDTO currentConsignment = presenter.getCurrentManifest().getConsignmentsList() != null && !presenter.getCurrentManifest().getConsignmentsList().isEmpty() && presenter.getCurrentManifest().getConsignmentsList().size() > currentConsignmentIndex ? presenter.getCurrentManifest().getConsignmentsList().get(currentConsignmentIndex) : null;

      if(currentConsignment == null)
        return;

      PalletDetailsDTO currentPallet = currentConsignment.getPalletDetailsDTOHashMap().get(currentPalletId);

      if (currentPallet == null)
        return;

      currentPalletLabel.setText(String.format("%s: %s",
              currentPallet.getPalletType(),
              currentPallet.getPalletBarcode() != null ?
                      currentPallet.getPalletBarcode() : currentPalletId.toString()));

      if (PredicateHelper.isPalletOpen().apply(currentPallet)) {
        palletBarcodesRecyclerView.setVisibility(View.VISIBLE);
        updateBarcodeListRecyclerView(
                !CollectionUtils.isEmpty(currentPallet.getBoxBarcodes()) ?
                          currentPallet.getBoxBarcodes() : new ArrayList<>(),
                  null, ADD_ALL_BARCODE, animate);
          } else {
        palletBarcodesRecyclerView.setVisibility(View.GONE);
      }

      shouldShowPalletLocation(currentPallet);

      shouldShowPalletActionButtons(PredicateHelper.isPalletOpen().apply(currentPallet),
              currentPallet.getTotalBoxesScanned(), currentPallet.getPalletType());

      // A zone pallet with an empty zone name, or any BOX_MOVEMENT task, hides both the location
      // editing buttons and the cell-type spinner. Otherwise the spinner shows, and the edit
      // buttons show only for a closed pallet.
      if ((FloorLocationType.ZONE.equals(currentPallet.getFloorLocationType()) && "".equals(currentPallet.getZoneName()))
              || TaskType.BOX_MOVEMENT.equals(presenter.getTaskDetailsDTO().getTaskType())) {
        shouldShowPalletEditLocationButton(false);
        shouldShowMarkCellTypeSpinner(false);
      } else {
        shouldShowPalletEditLocationButton(PredicateHelper.isPalletClosed().apply(currentPallet));
        shouldShowMarkCellTypeSpinner(true);
      }

      palletBoxListLayout.setVisibility(View.VISIBLE);

      // set cell type of scanned box
      sfCellTypeSpinner.setSelection(sfCellTypeArrayAdapter.getPosition(currentPallet.getCellType() != null ?
              currentPallet.getCellType().toString() : CellType.NORMAL.name()));

    } else {
      palletBoxListLayout.setVisibility(View.GONE);
    }
  }

  @Override
  public void updateBarcodeListRecyclerView(List<String> barcodeList, final String newVal,
                                            final String barcodeUpdatePurpose, boolean animate) {
    palletBarcodeAdapter = (PalletBarcodeAdapter) palletBarcodesRecyclerView.getAdapter();

    if (palletBarcodeAdapter == null) {
      LinearLayoutManager layoutManager = new LinearLayoutManager(this);
      palletBarcodesRecyclerView.setLayoutManager(layoutManager);
      palletBarcodeAdapter = new PalletBarcodeAdapter(this, this, barcodeList, true);
      palletBarcodesRecyclerView.setAdapter(palletBarcodeAdapter);

      // disable item animations
      RecyclerView.ItemAnimator animator = palletBarcodesRecyclerView.getItemAnimator();
      if (animator != null) {
        palletBarcodesRecyclerView.setItemAnimator(null);
      }
    } else {
      if (barcodeUpdatePurpose == null) {
        return;
      }
      if (ADD_ALL_BARCODE.equals(barcodeUpdatePurpose)) {
        palletBarcodeAdapter.replaceData(barcodeList, animate);
      } else if (ADD_BARCODE.equals(barcodeUpdatePurpose) && newVal != null) {
        palletBarcodeAdapter.addBarcode(newVal);
      } else if (REMOVE_BARCODE.equals(barcodeUpdatePurpose) && newVal != null) {
        palletBarcodeAdapter.removeBarcode(newVal);
      }
    }
  }

  /**
   * Only a closed pallet shows a location. A cross-dock pallet shows its cross-dock number. A
   * cell, lane or zone pallet shows "type id at location", but an empty zone name hides the view.
   * Other location types leave the text as it was. An open pallet shows the box-barcodes header
   * instead. For example, type "Pallet", no barcode and id 42 reads "Pallet 42 at" followed by the
   * location string.
   */
  public void shouldShowPalletLocation(PalletDetailsDTO currentPallet){
    if (PredicateHelper.isPalletClosed().apply(currentPallet)) {
      switch (currentPallet.getFloorLocationType()) {
        case CROSS_DOCK_TASK:
          tvPalletLocation.setText(getContext().getString(R.string.cross_dock_cn_close_pallet,
                  currentPallet.getPalletType(), currentPallet.getCrossDockNumber()));
          break;
        case CELL:
        case LANE:
        case ZONE:
          if(currentPallet.getZoneName().equals("")){
            tvPalletLocation.setVisibility(View.GONE);
          } else {
            tvPalletLocation.setText(
                    String.format("%s %s at %s",
                            currentPallet.getPalletType(),
                            currentPallet.getPalletBarcode() != null ?
                                    currentPallet.getPalletBarcode() : currentPallet.getId(),
                            TaskHelper.getLocationString(
                                    currentPallet.getFloorLocationType(),
                                    currentPallet.getZoneName(),
                                    currentPallet.getLaneName(),
                                    currentPallet.getCellName(),
                                    currentPallet.isOverFlow(),
                                    currentPallet.isLimbo())
                    ));
            tvPalletLocation.setVisibility(View.VISIBLE);
          }
          break;
        default:
      }
    } else {
      tvPalletLocation.setText(R.string.box_barcodes_header);
    }
  }

  /**
   * The spinner row and its header are shown or hidden together.
   */
  public void shouldShowMarkCellTypeSpinner(Boolean shouldShow){
    cellTypeCategoryLayout.setVisibility((shouldShow ? View.VISIBLE : View.GONE));
    markCellTypeCategoryHeader.setVisibility((shouldShow ? View.VISIBLE : View.GONE));
  }

  /**
   * Updates the consolidated asset details view
   *
   * @param sfAssetTypeSfAssetDetailsDTOHashMap the map of asset type vs DTO
   */
  @Override
  public void updateConsolidatedAssetScanAdapter(HashMap<String, AssetScanDTO> sfAssetTypeSfAssetDetailsDTOHashMap) {
    // Builds a new layout manager and adapter on each call. The rows come from the values of a
    // HashMap, so their order follows the map's iteration order, not insertion order.
    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    this.consolidatedAssetDetailsRecyclerView.setLayoutManager(layoutManager);
    consolidatedAssetTypeAdapter =
        new ConsolidatedAssetTypeAdapter(new ArrayList<>(sfAssetTypeSfAssetDetailsDTOHashMap.values()),
                getContext());
    this.consolidatedAssetDetailsRecyclerView.setAdapter(consolidatedAssetTypeAdapter);
  }

  public void shouldShowPalletActionButtons(boolean shouldShow,
                                            Integer scannedBoxCount, String palletType) {
    // The button reads as detach only when the pallet has exactly 0 scanned boxes; any other
    // count, or null, reads as reset. onResetPalletClick reads this label back to choose its
    // confirmation text. Both buttons share one visibility flag.
    resetPallet.setText(scannedBoxCount != null && scannedBoxCount == 0 ?
            getString(R.string.btn_detach_container, palletType) :
            getString(R.string.btn_reset_container, palletType));
    resetPallet.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

    closePallet.setText(getString(R.string.btn_close, palletType));
    closePallet.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
  }

  /**
   * Edit-location and suggest-another-location are shown or hidden together.
   */
  public void shouldShowPalletEditLocationButton(boolean shouldShow){
    btnEditLocation.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
    btnSuggestAnotherLocation.setVisibility(shouldShow ? View.VISIBLE : View.GONE);
  }

  @Override
  public void updateManifestHeaderDetails(Integer manifestId, TaskDetailsDTO taskDetails) {
    // Null hides the header and both arrows. An index outside the manifest list falls back to 0.
    // The previous arrow shows when the index is above 0, and the next arrow when it is before the
    // last. INVISIBLE keeps the arrow's space, so the title does not shift. For example, index 2
    // of 3 shows previous only.
    if (manifestId == null) {
      btnNextManifest.setVisibility(View.GONE);
      btnPreviousManifest.setVisibility(View.GONE);
      tvCurrentManifest.setVisibility(View.GONE);
    } else {
      if (manifestId < 0 || manifestId >= taskDetails.getManifests().size()) {
        manifestId = 0;
      }
      btnPreviousManifest.setVisibility(manifestId > 0 ? View.VISIBLE : View.INVISIBLE);
      btnNextManifest.setVisibility(manifestId < taskDetails.getManifests().size() - 1 ? View.VISIBLE : View.INVISIBLE);
      ManifestScanDTO manifestScanDTO = taskDetails.getManifests().get(manifestId);
      tvCurrentManifest.setText(manifestScanDTO.getManifestName());
      tvCurrentManifest.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void syncAndUpdateNewDetails() {
    // Pending scans are published first; the reload runs only if that sync succeeds or nothing was
    // pending.
    syncDataAndDoSomething(() -> presenter.getTaskDetails(presenter.getTaskId()));
  }

  @Override
  public void showCancellableDialogBoxWithMessage(String message, final Runnable runnable, boolean shouldSayYes) {
    Utility.showCancellableDialogBoxWithMessage(this, message, runnable, shouldSayYes);
  }

  @Override
  public void enableOrDisableButtons(boolean enable) {
    // Submit, refresh and the unconnected-report header are toggled together. A failed sync in
    // syncDataAndDoSomething turns them back on.
    mSubmitTask.setEnabled(enable);
    mRefresh.setEnabled(enable);
    mReportUnconnectedHeader.setEnabled(enable);
  }

  @Override
  public void toggleSubmitAnimation(boolean shouldTurnOn) {
    // Only the submit button's enabled state changes: disabled while the animation is on, enabled
    // when it is off.
    mSubmitTask.setEnabled(!shouldTurnOn);
  }

  @Override
  public void enableScanning(boolean enableScanning) {
    // Enabling also clears the box and takes focus, so the next scanner input lands there.
    // Disabling leaves the text as it is.
    if (enableScanning) {
      mBarcodeScanEditTextBox.getText().clear();
      mBarcodeScanEditTextBox.setEnabled(true);
      mBarcodeScanEditTextBox.requestFocus();
    } else {
      mBarcodeScanEditTextBox.setEnabled(false);
    }
  }

  @Override
  public void showOrHideConsignmentsView(boolean enable) {
    // Shows or hides the consignment list.
    manifestDetailsRecyclerView.setVisibility(enable ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showOrHideConsolidatedAssetsView(boolean enable) {
    // Shows or hides the consolidated asset panel.
    consolidatedAssetDetailsLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
  }

  @Override
  public void makeSound(int soundId) {
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
    }

    mediaPlayer = MediaPlayer.create(UnloadingActivity.this, soundId);
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }

  @Override
  public void updateLastScannedContainerUi(String entityType,
      String scannedBarcode, boolean showReportDamage) {
    shouldShowLastScanContainer(true);
    mLastScanEntityType.setText(entityType);
    mLastScanBarcodeNumber.setText(scannedBarcode);
    mReportDamage.setVisibility((TaskType.UNLOADING_IN_LOADING.equals(
        presenter.getTaskDetailsDTO().getTaskType()) || TaskType.BOX_MOVEMENT
        .equals(presenter.getTaskDetailsDTO().getTaskType())) ? View.GONE :
        (showReportDamage ? View.VISIBLE : View.GONE));
  }

  @Override
  public void removeLastScannedContainerAfterUnscan(String barcode) {
    // The panel is hidden only when the unscanned barcode is the one it currently shows.
    if (barcode.equals(mLastScanBarcodeNumber.getText().toString())) {
      shouldShowLastScanContainer(false);
    }
  }

  @Override
  public void flashMessage(int resId, int least) {
    flashMessage(getResources().getString(resId), least);
  }

  @Override
  public long pushBarcodeToInAppDB(String barcode, String cNote, long taskId, Long palletId,
                                   ScanType type) {
    long insertCount = barcodePublisher.collect(new BarcodeDbDTO(barcode, cNote, taskId,
        palletId, type));
    if (insertCount == -1) {
      makeToast(getString(R.string.barcode_scan_error_message));
    }
    return insertCount;
  }

  @Override
  public void handleSpeaking(ManifestScanDTO currentManifest, ConsignmentScanDTO currentConsignment) {
    if (presenter.isSpeakingAndPopUpRequired()) {
    String nextLocationCode = currentConsignment.getNextLocation();
    try {
      flashMessage(currentConsignment.getNextLocation(), 500);
      if (!TextUtils.isEmpty(nextLocationCode)) {
        nextLocationCode = nextLocationCode.toLowerCase();
        int resId = getResources().getIdentifier(nextLocationCode, "raw", getPackageName());
        if (resId == 0) {
          String[] arr = nextLocationCode.split("_");
          if (arr.length > 1) {
            nextLocationCode = arr[1];
          }
          resId = getResources().getIdentifier(nextLocationCode, "raw", getPackageName());
        }
        makeSound(resId);
      }
    } catch (Exception error) {
      speak(currentConsignment.getNextLocationName());
    }
  } else {
    makeSound(R.raw.small_beep);
  }

  if (presenter.isLastManifestIsGettingScanned() && UnloadingHelper
      .isManifestCompletlyScanned(currentManifest)) {
    makeSound(R.raw.complete);
  }
}

  @Override
  public void updateUiForSameManifest() {
    consignmentWithPalletAdapter.notifyDataSetChanged();
  }

  @Override
  public void updateUiForNewManifest(TaskDetailsDTO taskDetailsDTO, Integer manifestId) {
    updateManifestHeaderDetails(manifestId, taskDetailsDTO);
    updateConsignmentWithPalletAdapter(taskDetailsDTO, manifestId);
    manifestDetailsRecyclerView.scrollToPosition(0);
  }

  @Override
  public void syncDataForLater(TaskDetailsDTO taskDetailsDTO) {
    syncDataAndDoSomething(() -> {
      Intent intent = new Intent();
      if (taskDetailsDTO != null) {
        PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
      }
      setResult(RESULT_CANCELED, intent);
      finish();
    });
  }

  @Override
  public void openReportDeps(ReportDEPSActivity.DEPSType type, TaskDetailsDTO taskDetailsDTO) {
    Bundle bundle = new Bundle();
    barcodePublisher.publish();
    Intent intent = new Intent(UnloadingActivity.this, ReportDEPSActivity.class);
    bundle.putSerializable("type", type);
    PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
    bundle.putString("cNote", presenter.getScanPointerDTO().getCnote() != null
        ? presenter.getScanPointerDTO().getCnote() : "");
    bundle.putString("barcode", String.valueOf(mLastScanBarcodeNumber.getText()));
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivityForResult(intent, 1001);
    overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
  }

  @Override
  public void reportBarcodeIssue(ManifestScanDTO currentScanningManifest,
                                 ReportDEPSActivity.DEPSType type, TaskDetailsDTO taskDetailsDTO) {
    Bundle bundle = new Bundle();
    if (taskDetailsDTO != null) {
      Intent intent = new Intent(UnloadingActivity.this, BarcodeScanIssueActivity.class);
      bundle.putSerializable("manifest_dto", currentScanningManifest);
      bundle.putSerializable("type", DEPSType.UNCONNECTED);
      bundle.putSerializable("task_id", taskDetailsDTO.getId());
      bundle.putSerializable("cnote_list", TaskHelper.getCnoteToFullyScannedMapping(
          taskDetailsDTO.getManifests()));
      bundle.putSerializable("task_type", taskDetailsDTO.getTaskType().toString());
      bundle.putSerializable("cNote", presenter.getScanPointerDTO().getCnote());
      if(Utility.isShopFloorEnabled(getContext())){
        bundle.putSerializable("cnote_pallet_mapping",
            UnloadingHelper.cnoteToOpenPalletMapping(
                taskDetailsDTO.getManifests(), presenter.getLimboPallet()));
      }
      intent.putExtras(bundle);
      startActivityForResult(intent, 1005);
      overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }
  }

  @Override
  public String getToken() {
    return Utility.getToken(this);
  }

  /**
   * A null or empty message is ignored. Otherwise the previous engine is shut down and a new one
   * is built. Speech starts only after asynchronous init reports SUCCESS and en-IN is available.
   * QUEUE_FLUSH drops anything still queued.
   */
  private void speak(String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    if (textToSpeech != null) {
      textToSpeech.shutdown();
    }
    textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
      @Override
      public void onInit(int status) {
        // TTS is successfully initialized
        if (status == TextToSpeech.SUCCESS) {
          // Setting speech language
          int result = textToSpeech.setLanguage(new Locale("en", "IN"));
          // Speak only if the language is supported
          if (result != TextToSpeech.LANG_MISSING_DATA && result != TextToSpeech.LANG_NOT_SUPPORTED) {
            textToSpeech.speak(message, TextToSpeech.QUEUE_FLUSH, null);
          }
        }
      }
    });
  }

  @Override
  public void syncDataAndDoSomething(Runnable listener) {
    if (barcodePublisher.ifSyncRequired()) {
      Utility.showProgressBar(this, getString(R.string.syncing_barcodes));
      barcodePublisher.publish(new ResultReceiver(new Handler()) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
          super.onReceiveResult(resultCode, resultData);
          boolean resultFlag = resultData != null ? resultData.getBoolean("flag") : false;
          Utility.hideProgressBar();
          if (resultFlag) {
            runOnUiThread(listener);
          } else {
            String message = resultData != null ? resultData.getString("message") : "";
            message = TextUtils.isEmpty(message) ? getString(R.string.sync_failed) : message;
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
            enableOrDisableButtons(true);
          }
        }
      });
    } else {
      runOnUiThread(listener);
    }
  }

  @Override
  public void unscanBoxId(String barcode) {
    hideSnackbar();
    String unscanMessage = getString(R.string.remove_box,
                                     barcode,
                                     presenter.getScanPointerDTO().getPalletType(),
                                     presenter.getScanPointerDTO().getPalletId());
    DialogUtils.showConfirmationDialogWithMessage(getContext(),
            () -> {
              presenter.performUnScanOnABox(barcode);
            },
            null,
            getString(R.string.unscan),
            unscanMessage,
            true);
  }

  @Override
  public void updateTopRowOfCnWithPalletAdapter() {
    consignmentWithPalletAdapter.notifyItemChanged(0);
  }

  @Override
  public void updateConsignmentWithPalletAdapter(TaskDetailsDTO taskDetails, Integer currentManifestId) {
    if (currentManifestId == null) {
      manifestDetailsRecyclerView.setVisibility(View.GONE);
    } else {
      if (consignmentWithPalletAdapter == null) {
        manifestDetailsRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        manifestDetailsRecyclerView.setLayoutManager(layoutManager);
        consignmentWithPalletAdapter = new ConsignmentWithPalletAdapter(this, currentManifestId,
            this, taskDetails, true, false);
        manifestDetailsRecyclerView.setAdapter(consignmentWithPalletAdapter);

        // disable item animations
        RecyclerView.ItemAnimator animator = manifestDetailsRecyclerView.getItemAnimator();
        if (animator != null) {
          manifestDetailsRecyclerView.setItemAnimator(null);
        }
      } else {
        manifestDetailsRecyclerView.setVisibility(View.VISIBLE);
        consignmentWithPalletAdapter.updateDataButNotSort(taskDetails, currentManifestId);
      }
    }
  }

  @Override
  public void showPalletDetails(int cnIndex, Long palletId, String palletType) {
    hideSnackbar();
    List<ConsignmentScanDTO> consignmentsList = presenter.getCurrentManifest().getConsignmentsList();
    if(!consignmentsList.get(cnIndex).getCnote().equals(
        presenter.getScanPointerDTO().getCnote())){
      consignmentsList.get(cnIndex).setCurrentlyActive(true);
      presenter.getCurrentManifest().getConsignmentsList().get(0).setCurrentlyActive(false);
      Collections.sort(consignmentsList, new ConsignmentComparator());
      presenter.getCurrentManifest().setConsignmentsList(consignmentsList);
      updateUiForNewManifest(
          presenter.getTaskDetailsDTO(),
          presenter.getScanPointerDTO().getManifestId());
    }

    presenter.getScanPointerDTO().setPalletId(palletId);
    presenter.getScanPointerDTO().setPalletType(palletType);
    presenter.getScanPointerDTO().setConsignmentId(0);
    presenter.getScanPointerDTO().setCnote(presenter.getCurrentConsignment().getCnote());

    updatePalletBoxLayout(presenter.getTaskDetailsDTO(),
            0, palletId, true);
  }

  @Override
  public void showCNDetails(ConsignmentScanDTO consignmentScanDTO) {
    Utility.openDialogForUnscannedBarcodeList(this,
        consignmentScanDTO,
        presenter.getTaskId(),
        presenter.getTaskDetailsDTO().getTaskType());
  }

  /**
   * Shows the banner and posts a hide after `least` milliseconds. Each call posts its own hide.
   */
  private void flashMessage(String message, int least) {
    mFlashMessageContainer.setVisibility(View.VISIBLE);
    mFlashMessage.setText(message);
    new Handler().postDelayed(() -> mFlashMessageContainer.setVisibility(View.GONE), least);
  }

  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  public void updateExcessDEPS(DEPSRecordTaskDetailDTO barcodeDto) {
    if(isOaPerformingTask()){
      showToastToCallPa();
    }
    else {
      presenter.addDepsToDepsrecords(barcodeDto);
    }
  }

  @Override
  public void callUnconnected(String barcode) {
    if (isOaPerformingTask()) {
      showToastToCallPa();
      return;
    }
    Bundle bundle = new Bundle();
    barcodePublisher.publish();
    Intent intent = new Intent(UnloadingActivity.this, ReportDEPSActivity.class);
    bundle.putSerializable("type", ReportDEPSActivity.DEPSType.UNCONNECTED);
    bundle.putString("barcode", barcode);
    PreferenceManager.saveTaskDetailsFromSharedPref(presenter.getTaskDetailsDTO());
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivityForResult(intent, 1005);
    overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
  }

  @Override
  public void suggestExcess(BoxDTO boxDTO) {
    makeSound(R.raw.not_recognized);
    SuggestExcessDialogFragment
            .getInstance(boxDTO).show(getSupportFragmentManager(), SUGGEST_EXCESS_FRAGMENT);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 101:
        if (resultCode == RESULT_OK) {
          shouldShowLastScanContainer(false);
        }
        break;
      case 1001:
        if (resultCode == RESULT_OK && data != null) {
          DEPSRecordTaskDetailDTO taskDetailDTO =
              (DEPSRecordTaskDetailDTO) data.getSerializableExtra(getString(R.string.new_deps));
          presenter.addDepsToDepsrecords(taskDetailDTO);
          mReportDamage.setVisibility(View.GONE);
          presenter.getTaskDetails(presenter.getTaskId());
        }
        break;
      case 1005:
        if (resultCode == RESULT_OK && data != null) {
          DEPSRecordTaskDetailDTO taskDetailDTO =
              (DEPSRecordTaskDetailDTO) data.getSerializableExtra(getString(R.string.new_deps));
          presenter.addDepsToDepsrecords(taskDetailDTO);
        }
        break;
      case 1003:
        if (resultCode == RESULT_OK) {
          presenter.getTaskDetails(presenter.getTaskId());
        }
    }
  }

  @Override
  public void onStart() {
    if (handler != null && runnable != null) {
      handler.post(runnable);
    } else {
      headerTimeRemainingMessage.setVisibility(View.GONE);
    }

    barcodePublisher.start();
    barcodePublisher.setResultReceiver(new ResultReceiver(new Handler()) {
      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
        if (resultData == null) {
          return;
        }
        boolean flag = resultData.getBoolean("flag");
        if (!flag) {
          String message = resultData.getString("message");
          if (!TextUtils.isEmpty(message)) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
          }
        }
      }
    });
    super.onStart();
  }

  @Override
  public void onStop() {
    if (handler != null && runnable != null) {
      handler.removeCallbacks(runnable);
    } else {
      headerTimeRemainingMessage.setVisibility(View.GONE);
    }

    barcodePublisher.stop(new ResultReceiver(new Handler()) {
      @Override
      public void onReceiveResult(int resultCode, Bundle resultData) {
        super.onReceiveResult(resultCode, resultData);
      }
    });
    super.onStop();
  }

  //Registered a data receiver change reciever
  public Boolean myReceiverIsRegistered = false;

  @Override
  public void onBackPressed() {
    syncDataForLater(presenter.getTaskDetailsDTO());
  }

  @Override
  public void onResume() {
    super.onResume();
    IntentFilter internetIntentFilter = new IntentFilter();
    internetIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    registerReceiver(internetBroadcastReceiver, internetIntentFilter);

    if (!myReceiverIsRegistered) {
      registerReceiver(unloadingDataChangeReceiver, new IntentFilter("scan_app_notification_intent"));
      myReceiverIsRegistered = true;
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    unregisterReceiver(internetBroadcastReceiver);
  }

  @Override
  public void onDestroy() {
    mWakeLock.release();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (textToSpeech != null) {
      textToSpeech.shutdown();
      textToSpeech = null;
    }
    super.onDestroy();
    if (myReceiverIsRegistered) {
      unregisterReceiver(unloadingDataChangeReceiver);
      myReceiverIsRegistered = false;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    PreferenceManager.saveTaskDetailsFromSharedPref(presenter.getTaskDetailsDTO());
  }

  @Override
  public void finishUnloadingActivity() {
    setResult(RESULT_OK);
    finish();
  }

  @Override
  public void showCreatePalletDialog(String barcode) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
    LayoutInflater otherLayoutInflater = LayoutInflater.from(this);

    final View alertView = otherLayoutInflater.inflate(R.layout.dialog_create_pallet, null);
    final EditText palletBarcode = alertView.findViewById(R.id.create_pallet_barcode);
    final TextView createVirtualPalletButton = alertView.findViewById(R.id.create_virtual_pallet);
    final TextView cancelCreatePalletButton = alertView.findViewById(R.id.dialog_btn_cancel_pallet);
    final List<BarcodeScanDTO> scannedBarcode = new ArrayList<>();
    if (barcode != null){
      BarcodeScanDTO barcodeScan = new BarcodeScanDTO();
      barcodeScan.setBarcode(barcode);
      scannedBarcode.add(barcodeScan);
    }

    palletBarcode.setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        isEnterKeyConfigured = true;
        if (palletBarcode.getText().toString().length() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
          presenter.onScanForCreatePallet(palletBarcode.getText().toString(), () -> {
                presenter.doPalletAction(null, palletBarcode.getText().toString(), scannedBarcode, AssetAction.CREATE_PALLET);
                alertDialog.dismiss();
              },
              () -> {
                makeToast(getString(R.string.barcode_not_of_pallet_carret));
                makeSound(R.raw.duplicate_error);
              });
        }
        palletBarcode.getText().clear();
        return true;
      }
      return false;
    });
    createVirtualPalletButton.setOnClickListener(v -> {
      BarcodeScanDTO newBarcodeToBeScanned = new BarcodeScanDTO();
      newBarcodeToBeScanned.setBarcode(barcode);
      presenter.doPalletAction(null, null, scannedBarcode, AssetAction.CREATE_PALLET);
      alertDialog.dismiss();
    });
    cancelCreatePalletButton.setOnClickListener(v-> alertDialog.dismiss());

    dialogBuilder.setView(alertView);
    alertDialog = dialogBuilder.create();
    alertDialog.setCancelable(true);
    alertDialog.setCanceledOnTouchOutside(true);
    alertDialog.show();
  }

  @Override
  public void barCodeNotFromManifestListDialog(TaskDetailsDTO taskDetailsDTO, int manifestId,
                                               int cNoteId, Boolean isShopFloorEnabled) {
    BarcodeNotMatchedFromManifestDialogFragment barcodeNotMatchedFromManifestDialogFragment =
        new BarcodeNotMatchedFromManifestDialogFragment();

    Bundle bundle = new Bundle();
    bundle.putString("barcode", String.valueOf(mBarcodeScanEditTextBox.getText()));
    PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
    bundle.putInt("current_scanned_manifest_sequence_pointer", manifestId);
    bundle.putInt("current_scanned_consignment_sequence_pointer", cNoteId);
    barcodeNotMatchedFromManifestDialogFragment.setArguments(bundle);
    barcodeNotMatchedFromManifestDialogFragment.show(getSupportFragmentManager(),
        "BarcodeNotMatchedFromManifestDialogFragment");
    makeSound(R.raw.not_recognized);
  }

  @Override
  public void showNoPalletAttachedDialog(){
    Dialog dialog = new Dialog(getContext());
    dialog.setContentView(R.layout.dialog_no_pallet_attached);
    dialog.setCancelable(false);
    TextView ignoreScanEvent = dialog.findViewById(R.id.dialog_ignore_this_scan);
    TextView dialogCreatePallet = dialog.findViewById(R.id.dialog_create_pallet);
    ignoreScanEvent.setOnClickListener(s -> dialog.dismiss());
    dialogCreatePallet.setOnClickListener(s -> {
      //pallet creation logic
      showCreatePalletDialog("");
      dialog.dismiss();
    });
    dialog.show();
  }

  @OnClick(R.id.btn_reset_pallete)
  public void onResetPalletClick(){
    sendAnalyticsEvent("Reset_Pallet", getAnalyticsScreenName(), presenter.getTaskId());
    hideSnackbar();

    SfAssetDTO palletDTO = SfAssetDTO.builder()
            .assetType(presenter.getScanPointerDTO().getPalletType())
            .taskId(presenter.getTaskId())
            .id(presenter.getScanPointerDTO().getPalletId())
            .build();
    String ctaText = resetPallet.getText().toString();

    if (TextUtils.isEmpty(ctaText) || !ctaText.equals(getString(R.string.btn_reset_pallet))) {
      DialogUtils.showConfirmationDialogWithMessage(getContext(),
              () -> presenter.sfPalletAction(palletDTO, AssetAction.RESET_PALLET),
              null,
              getString(R.string.btn_detach),
              getString(R.string.detach_pallet_warning,
                      palletDTO.getAssetType(),
                      palletDTO.getAssetType()),
              true);
    } else {
      DialogUtils.showConfirmationDialogWithMessage(getContext(),
              () -> presenter.sfPalletAction(palletDTO, AssetAction.RESET_PALLET),
              null,
              getString(R.string.btn_reset),
              getString(R.string.reset_pallet_warning,
                      palletDTO.getAssetType()),
              true);
    }
  }

  @OnClick(R.id.btn_close_pallet)
  public void onClosePalletClick() {
    sendAnalyticsEvent("Close_Pallet", getAnalyticsScreenName(), presenter.getTaskId());
    hideSnackbar();

    PalletDetailsDTO currentPallet = presenter.getCurrentPallet();
    if(currentPallet == null)
      return;

    List<BarcodeScanDTO> scannedBarcodes = new ArrayList<>();
    if(!CollectionUtils.isEmpty(currentPallet.getBoxBarcodes())){
      for(String boxBarcode : currentPallet.getBoxBarcodes()){
        BarcodeScanDTO barcodeScan = new BarcodeScanDTO();
        barcodeScan.setBarcode(boxBarcode);
        scannedBarcodes.add(barcodeScan);
      }
    }

    presenter.sfPalletAction(SfAssetDTO
              .builder()
              .taskId(presenter.getTaskId())
              .id(currentPallet.getId())
              .scannedBarCodes(scannedBarcodes)
              .cellType(currentPallet.getCellType())
              .build(),
      AssetAction.CLOSE_PALLET);
  }

  @OnClick(R.id.btn_suggest_another_location)
  public void onSuggestAnotherLocationClick(){
    hideSnackbar();
    presenter.getAnotherLocation();
  }

  @Override
  public void showPlacePalletDialog(SfAssetDTO assetDTO) {
    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    Fragment prev = getSupportFragmentManager().findFragmentByTag(PLACE_PALLET_DIALOG);
    PlacePalletDialog placePalletDialog =
            PlacePalletDialog.newInstance(assetDTO, this, true);
    if (prev != null) {
      ft.remove(prev);
    }
    ft.add(placePalletDialog, PLACE_PALLET_DIALOG);
    ft.commit();
  }

  @Override
  public void onSubmitPlacePalletClick(SfAssetDTO assetDTO) {
    presenter.sfPalletAction(assetDTO, AssetAction.PLACE_PALLET);
  }

  @Override
  public void showExcessAssetDialog(String barcode, String assetType) {
    DialogUtils.showCancellableDialogBoxWithMessage(
            getContext(), getString(R.string.asset_not_part_of_task),
            () -> onReportExcessClick(barcode, assetType), true,
            getString(R.string.report_excess),
            getString(R.string.dialog_title_excess_asset));
  }

  /**
   * OA users get a call-PA toast. Otherwise a SCAN action is sent with status EXCESS, the barcode,
   * the asset type, this task and the current manifest's id.
   */
  private void onReportExcessClick(String barcode, String assetType){
    if(isOaPerformingTask()){
      showToastToCallPa();
      return;
    }
    presenter.sfAssetAction(
            SfAssetDTO.
                    builder()
                    .barcode(barcode)
                    .assetType(assetType)
                    .assetStatus(SfAssetStatus.EXCESS)
                    .taskId(presenter.getTaskId())
                    .manifestId(presenter.getCurrentManifest().getId())
                    .build(),
            AssetAction.SCAN);
  }

  @Override
  public void showBoxMovementTaskCreationDialogOnTaskClosure(Long moveTaskId) {
    DialogUtils.showCancellableDialogBoxWithMessage(
        getContext(),
        getContext().getString(R.string.box_movement_task_created, moveTaskId),
        this::finishUnloadingActivity,
        true,
        getString(R.string.ok),
        getString(R.string.alert));
  }

  @Override
  public void showShortageDialogOnTaskSubmit(List<SfAssetDTO> assetShortages, List<ConsignmentScanDTO> cnShortages,
                                              Runnable submitTask) {
      AlertDialog.Builder dialogBuilder
          = new AlertDialog.Builder(this);
      LayoutInflater layoutInflater
          = LayoutInflater.from(this);
      final View alertView = layoutInflater
          .inflate(R.layout.dialog_shortage_unloading, null);
      dialogBuilder.setView(alertView);
      dialogBuilder.setCancelable(true);
      alertDialog = dialogBuilder.create();
      alertDialog.setCanceledOnTouchOutside(true);
      Button cnShortageBtn =
          (Button) alertView.findViewById(R.id.btn_cn_confirm_action);
      Button assetShortageBtn =
          (Button) alertView.findViewById(R.id.btn_confirm_assert_shortage);
      TabularRecyclerViewLayout assetShortageTable =
          (TabularRecyclerViewLayout) alertView.findViewById(R.id.tb_asset_shortage);
      TabularRecyclerViewLayout cnShortageTable =
          (TabularRecyclerViewLayout) alertView.findViewById(R.id.tb_cn_shortage_barcode_issue);

      if (!cnShortages.isEmpty()) {
        cnShortageTable.initialiseList(UnloadingHelper.getAuditListFromShortageConsignments(cnShortages));
        cnShortageBtn.setOnClickListener(v ->{
          if(isOaPerformingTask()){
            sendAnalyticsEvent("mark_cn_shortage", getAnalyticsScreenName() + "_OA",
                    presenter.getTaskId());
            showToastToCallPa();
          } else {
            sendAnalyticsEvent("mark_cn_shortage", getAnalyticsScreenName(),
                    presenter.getTaskId());
            presenter.handleDeps();
            alertDialog.dismiss();
          }
        } );
      } else {
        cnShortageTable.setVisibility(View.GONE);
        cnShortageBtn.setVisibility(View.GONE);
      }

      if(!assetShortages.isEmpty()){
        assetShortageTable.initialiseList(UnloadingHelper.
                getAuditListFromShortageAssets(presenter.getSfAssetTypeSfAssetDetailsDTOHashMap().values()));
        assetShortageBtn.setOnClickListener(v ->{
          if(isOaPerformingTask()){
            showToastToCallPa();
          } else {
            sendAnalyticsEvent("mark_asset_shortage", getAnalyticsScreenName(),
                    presenter.getTaskId());
            presenter.markAssetShortage(assetShortages);
            alertDialog.dismiss();
          }
        } );
      } else {
        assetShortageTable.setVisibility(View.GONE);
        assetShortageBtn.setVisibility(View.GONE);
      }
      alertDialog.show();
  }

  /**
   * Performs the barcode found action for the given scan pointer
   * @param scanPointerDTO
   * @param barcodeNumber
   */
  public void performAction(ScanPointerDTO scanPointerDTO, String barcodeNumber){
    // Hands a barcode and an explicit scan pointer to the presenter's barcode-found handling,
    // without changing the stored pointer.
    presenter.performBarcodeFoundAction(barcodeNumber, scanPointerDTO);
  }

  @Override
  public CoordinatorLayout getSnackBarView() {
    return coordinatorLayout;
  }

  @Override
  public void showDialogForOtherUsersPresentToSubmitTask(Runnable submitButtonFunc) {
    DialogUtils.showConfirmationDialogWithMessage(getContext(),
        submitButtonFunc,
        null, getString(R.string.alert),
        getContext().getString(R.string.dialog_message_task_pending_for_final_submit),
        true);
  }

  @Override
  public void goToUILActivity(Long scannerId, Long taskId) {
  }

  @Override
  public TaskDetailsDTO getTaskDetailsDTO() {
    return presenter.getTaskDetailsDTO();
  }

  @Override
  public void onSwitchUserComplete() {
    Toast.makeText(this, HtmlCompat.fromHtml(getString(R.string.login_success_message,
        PreferenceManager.getUserName()), HtmlCompat.FROM_HTML_MODE_LEGACY), Toast.LENGTH_LONG).show();
  }

  /**
   * True only when the task has an OA scanner whose email matches the logged-in user's email,
   * ignoring case. Damage, barcode issue, manifest moves, submit and excess reporting are blocked
   * for that user.
   */
  private boolean isOaPerformingTask() {
    return getTaskDetailsDTO() != null && getTaskDetailsDTO().getOaScanner() != null &&
        PreferenceManager.getUserEmail().equalsIgnoreCase(getTaskDetailsDTO().getOaScanner().getEmail());
  }

  private void showDialogToCallPa() {
    // Needs getPa() to be non-null, because its name is inserted into the HTML message.
    DialogUtils.showCancellableDialogBoxWithMessage(this,
        HtmlCompat.fromHtml(getString(R.string.message_call_pa, presenter.getTaskDetailsDTO().getPa().getName()),
            HtmlCompat.FROM_HTML_MODE_LEGACY),
        null, true, getString(R.string.ok), null);
  }

  /**
   * Toast form of showDialogToCallPa, used where a dialog is already open or a lighter notice is
   * enough.
   */
  private void showToastToCallPa() {
    makeToast(HtmlCompat.fromHtml(getString(R.string.message_call_pa, presenter.getTaskDetailsDTO().getPa().getName()),
        HtmlCompat.FROM_HTML_MODE_LEGACY));
  }

  @OnClick(R.id.tutorial)
  public void onTutorialsClick() {
    TutorialListActivity.Companion.start(this, com.dortavik.zoomapp.tutorials.Module.UNLOADING);
  }

  @Override
  public void showTaskSummaryDialog(Map<TaskUserType, Long> usersScannedBoxes) {
    DialogUtils.showTaskSummaryDialog(this,
        usersScannedBoxes.get(TaskUserType.OA) != null ? usersScannedBoxes.get(TaskUserType.OA) : 0L,
        usersScannedBoxes.get(TaskUserType.PA) != null ? usersScannedBoxes.get(TaskUserType.PA) : 0L,
        this::submitTask);
  }

  @Override
  public String getAnalyticsScreenName() {
    return "Unloading_Screen";
  }
}
