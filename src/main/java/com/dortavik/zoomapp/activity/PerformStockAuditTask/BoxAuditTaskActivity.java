/*
 * Runs a box audit screen where a hardware scanner types barcodes into an input field, showing the
 * task's consignments in one list and the scanned barcodes of the chosen consignment or pallet in
 * another. The activity hands its bundle to a presenter that owns the task data, task id, scan
 * pointer and barcode publisher, and the presenter calls back view methods such as
 * initialiseTaskData, updateLastScannedBarcode and the dialog methods. Scans flow from the key
 * listener into presenter.handleScan; damage, unconnected and barcode-issue flows open other
 * activities whose results come back through request codes in onActivityResult. Before leaving for
 * a child screen, task details are saved to shared preferences, and the publisher is started in
 * onStart and stopped in onStop.
 */
package com.dortavik.zoomapp.activity.PerformStockAuditTask;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.BarcodeScanIssue.BarcodeScanIssueActivity;
import com.dortavik.zoomapp.activity.ReportDEPSActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.ConsignmentWithPalletAdapter;
import com.dortavik.zoomapp.activity.UnloadingTask.PalletBarcodeAdapter;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.comparator.ConsignmentComparator;
import com.dortavik.zoomapp.db.BarcodePublisher;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.ScanType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF.BarcodeNotMatchedFromManifestDialogFragment;
import com.dortavik.zoomapp.fragment.suggestexcess.SuggestExcessDialogFragment;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.InAppDTOs.TableConfigDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.tutorials.TutorialListActivity;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The implemented interfaces let the presenter, the not-matched-barcode dialog, the consignment
 * adapter and the suggest-excess dialog call back into this activity.
 */
public class BoxAuditTaskActivity extends ZoomActivity implements BoxAuditTaskContract.View,
    BarcodeNotMatchedFromManifestDialogFragment.UpdateDEPS,
    ConsignmentWithPalletAdapter.CNListener, SuggestExcessDialogFragment.SuggestExcessDialogInterface {


  /**
   * Fragment tag used when showing the suggest excess dialog through the support fragment manager.
   */
  public static final String SUGGEST_EXCESS_FRAGMENT = "SUGGEST_EXCESS_FRAGMENT";
  @BindView(R.id.coordinator_layout)
  public CoordinatorLayout coordinatorLayout;

  @BindView(R.id.et_barcode_scan)
  public EditText etBarcodeScan;

  @BindView(R.id.rv_cn_list)
  public RecyclerView rvConsignmentList;

  @BindView(R.id.rv_scanned_boxes)
  public RecyclerView rvScannedBoxes;

  @BindView(R.id.btn_barcode_issue)
  public Button btnBarcodeIssue;

  @BindView(R.id.btn_submit_audit_task)
  public Button btnSubmitAuditTask;

  @BindView(R.id.btn_report_damage)
  public Button btnReportDamage;

  @BindView(R.id.toolbar_time)
  public TextView toolbarTime;

  @BindView(R.id.toolbar_vehicle_number)
  public TextView toolbarVehicleNumber;

  @BindView(R.id.tv_last_scanned_header)
  public TextView tvLastScannedContainerHeader;

  @BindView(R.id.tv_last_scanned_barcode)
  public TextView tvLastScannedBarcode;

  @BindView(R.id.toolbar_task_type)
  public TextView toolbarTaskType;

  @BindView(R.id.toolbar_back_button_layout)
  public LinearLayout backBtnLinearLayout;

  @BindView(R.id.refresh)
  public LinearLayout mRefresh;

  /**
   * Holds the barcode strings shown in the scanned boxes list; its contents are replaced whenever
   * a consignment or pallet is selected.
   */
  public PalletBarcodeAdapter palletBarcodeAdapter;

  /**
   * Its list is indexed by position in showPalletDetails and barCodeNotFromManifestListDialog, so
   * those positions must be valid for the list it currently holds.
   */
  public ConsignmentWithPalletAdapter consignmentWithPalletAdapter;

  /**
   * Task state lives in the presenter, and the activity reads it through getters each time rather
   * than keeping its own copies.
   */
  public BoxAuditTaskContract.UserActionListener presenter;
  /**
   * Only one player exists at a time; makeSound releases the previous one before creating the
   * next, and onDestroy releases the last.
   */
  public MediaPlayer mediaPlayer;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_stock_audit_task);
    ButterKnife.bind(this);

    this.presenter = new BoxAuditTaskPresenter(this, ZoomWmsApisImpl.getInstance());
    // Saved state wins over the launching intent, because onSaveInstanceState stores the
    // presenter's task DTO under "task_dto" and a recreated activity should resume from it.
    Bundle extras = savedInstanceState;
    if (extras == null)
      extras = getIntent().getExtras();

    presenter.extractBundleData(extras);

    // A placeholder task with one empty manifest and zero totals lets the consignment adapter be
    // built before real data arrives; initialiseTaskData later refills it.
    ManifestScanDTO manifestScanDTO = new ManifestScanDTO();
    manifestScanDTO.setConsignmentsList(new ArrayList<>());
    TaskDetailsDTO taskDetailsDTO = TaskDetailsDTO.builder().manifests(Collections.singletonList(manifestScanDTO)).totalBoxes(0)
        .totalBoxesScanned(0).build();
    taskDetailsDTO.setTaskType(TaskType.BOX_AUDIT);
    rvConsignmentList.setLayoutManager(new LinearLayoutManager(getContext()));
    consignmentWithPalletAdapter = new ConsignmentWithPalletAdapter(getContext(), 0, this,
        taskDetailsDTO, Utility.isShopFloorEnabled(getContext()) , true);
    rvConsignmentList.setAdapter(consignmentWithPalletAdapter);

    rvScannedBoxes.setLayoutManager(new LinearLayoutManager(getContext()));
    // The barcode list starts empty and is filled later through replaceData.
    palletBarcodeAdapter = new PalletBarcodeAdapter(getContext(), null,
        new ArrayList<>(), false);
    rvScannedBoxes.setAdapter(palletBarcodeAdapter);

    // The last-scanned views stay hidden until a scan succeeds.
    hideOrShowLastScannedUI(false);

    etBarcodeScan.setOnKeyListener(getBarcodeScanEditTextViewListener());
    etBarcodeScan.setEnabled(true);
  }

  @Override
  public void onStart() {
    super.onStart();
    startBarcodePublisher();
  }

  /**
   * The publisher is created lazily in initialiseTaskData, so it may be null when onStart runs; in
   * that case initialiseTaskData starts it itself. Each call sets a fresh receiver, and a result
   * bundle with "flag" false and a non-empty "message" is shown as a toast, while null bundles and
   * completed actions are ignored.
   */
  public void startBarcodePublisher() {
    if (presenter.getBarcodePublisher() != null) {
      presenter.getBarcodePublisher().start();
      presenter.getBarcodePublisher().setResultReceiver(new ResultReceiver(new Handler()) {
        @Override
        public void onReceiveResult(int resultCode, Bundle resultData) {
          super.onReceiveResult(resultCode, resultData);
          if (resultData == null) {
            return;
          }
          boolean actionCompleted = resultData.getBoolean("flag");

          if (!actionCompleted) {
            String message = resultData.getString("message");
            if (!TextUtils.isEmpty(message)) {
              Toast.makeText(BoxAuditTaskActivity.this.getContext(), message, Toast.LENGTH_SHORT)
                  .show();
            }
          }
        }
      });
    }
  }

  @Override
  public void setAuditTaskTitle(Long taskId) {
    // The vehicle number view is reused to show the audit header, so the task type and time views
    // are hidden; taskId must be non-null because toString is called on it.
    toolbarTaskType.setVisibility(View.GONE);
    toolbarTime.setVisibility(View.GONE);
    toolbarVehicleNumber.setText(getString(R.string.audit_task_header, taskId.toString()));

  }

  @Override
  public void onStop() {
    super.onStop();
    // Paired with the start in onStart and guarded the same way, since the publisher may not exist
    // yet.
    if (presenter.getBarcodePublisher() != null) {
      presenter.getBarcodePublisher().stop();
    }
  }

  @Override
  public void initialiseTaskData() {

    // The publisher is created once per task with the BOX_AUDIT type and started straight away,
    // because onStart may already have run while it was still null.
    if (this.presenter.getBarcodePublisher() == null) {
      this.presenter.setBarcodePublisher(new BarcodePublisher(getContext(), this.presenter.getTaskId(), TaskType.BOX_AUDIT));
      startBarcodePublisher();
    }
    // The scan pointer is reset to zero every time the task data is initialised, including after a
    // refresh.
    this.presenter.setScanPointerDTO(new ScanPointerDTO(0, 0, 0, false));
    // An empty task stops here, leaving an indefinite snackbar and both lists hidden; the steps
    // below index get(0) on the consignment list and would fail on an empty one.
    if (this.presenter.isEmptyAuditTask()) {
      buildAndShowIndefiniteSnackbarWithMessageForError(getSnackBarView(),
          getString(R.string.error_no_consigments_found));
      rvConsignmentList.setVisibility(View.GONE);
      rvScannedBoxes.setVisibility(View.GONE);
      return;
    }

    // Each consignment's unconnected count is set from its DEPS id list before the list is sorted
    // and enriched.
    iterateAndRaiseCnAlertsIfAny(
              TaskHelper.getConsignmentsForParticularManifest(this.presenter.getTaskDetailsDTO(), 0));

    // Pallet details are mapped only when shop floor mode is on.
    if (Utility.isShopFloorEnabled(getContext()))
            this.presenter.setTaskDetailsDTO(
                TaskHelper.setPalletDetailsDTOMap(this.presenter.getTaskDetailsDTO()));

    // The consignment list of manifest 0 is sorted in place, so the cnote picked next is the first
    // consignment in comparator order.
    Collections.sort(
        TaskHelper.getConsignmentsForParticularManifest(this.presenter.getTaskDetailsDTO(), 0),
            new ConsignmentComparator());
    // The scan pointer starts on the first consignment after sorting.
    this.presenter.getScanPointerDTO().setCnote(
        this.presenter.getTaskDetailsDTO().getManifests().get(0).getConsignmentsList().get(0)
            .getCnote());

    // Each step takes the previous step's result, so the database merge is applied before the
    // correction and enrichment below.
    this.presenter.setTaskDetailsDTO(
          TaskHelper.updateTaskDetailsFromDatabase(this.presenter.getTaskDetailsDTO()));

    this.presenter.setTaskDetailsDTO(
          TaskHelper.correctAndEnrichTaskDetailsData(this.presenter.getTaskDetailsDTO()));

    hideOrShowLastScannedUI(false);

    setNewDataForConsignmentList(
              this.presenter.getTaskDetailsDTO().getManifests().get(0).getConsignmentsList());

    // The first consignment in the adapter is selected with no pallet filter, so all its scanned
    // barcodes are shown.
    updatePalletBarcodeData(consignmentWithPalletAdapter.getConsignmentList().get(0), null);
  }

  /**
   * A null or empty list does nothing; otherwise each consignment's unconnected count becomes the
   * size of its DEPS id list, for example three ids give a count of 3.
   */
  public void iterateAndRaiseCnAlertsIfAny(List<ConsignmentScanDTO> consignmentScanDTOS) {
    if (CollectionUtils.isEmpty(consignmentScanDTOS)) {
      return;
    }
    for (ConsignmentScanDTO cn : consignmentScanDTOS) {
      List<String> idList = presenter.getDepsIdListForConsignment(cn);
      cn.setNumberOfUnconnectedBarcodes(idList.size());
    }
  }


  /**
   * With barcodes A scanned on pallet 5, B scanned on pallet 7 and C unscanned, a null palletId
   * shows A and B while palletId 5 shows only A; a barcode with a null pallet id never matches a
   * given pallet, and a consignment with no barcodes hides the list.
   */
  public void updatePalletBarcodeData(ConsignmentScanDTO consignmentScanDTO, Long palletId) {
    if (consignmentScanDTO == null || CollectionUtils.isEmpty(consignmentScanDTO.getBarcodeList())) {
      rvScannedBoxes.setVisibility(View.GONE);
      return;
    }
    rvScannedBoxes.setVisibility(View.VISIBLE);
    List<String> scannedBarcodes = new ArrayList<>();
    if(palletId == null) {
      for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
        if (barcodeScanDTO.getIsScanned())
          scannedBarcodes.add(barcodeScanDTO.getBarcode());
      }
    } else {
      for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
        if (barcodeScanDTO.getIsScanned() && palletId.equals(barcodeScanDTO.getPalletId())) {
          scannedBarcodes.add(barcodeScanDTO.getBarcode());
        }
      }
    }
    palletBarcodeAdapter.replaceData(scannedBarcodes,true);
  }

  // Handles the enter key sent by the scanner after a barcode
  public View.OnKeyListener getBarcodeScanEditTextViewListener() {
    return (v, keyCode, event) -> {

      // Only the key-down of enter is handled, so the matching key-up returns false, and blank or
      // whitespace-only input is ignored.
      if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
          (keyCode == KeyEvent.KEYCODE_ENTER) && !TextUtils
          .isEmpty(etBarcodeScan.getText().toString().trim())) {

        hideSnackbar();

        // Scanning is turned off while handleScan runs and turned back on afterwards, on the same
        // thread.
        enableScanning(false);

        presenter.handleScan(etBarcodeScan.getText().toString().trim());
        // The field is cleared only after handleScan returns, because
        // barCodeNotFromManifestListDialog reads the barcode from this field if it is invoked
        // during that call.
        etBarcodeScan.setText("");

        enableScanning(true);

        return true;

      }
      return false;
    };
  }

  @OnClick(R.id.btn_report_damage)
  public void onReportDamageClick() {

    // The barcode comes from the last-scanned text view, so a damage report needs a barcode shown
    // there by updateLastScannedBarcode.
    String lastScannedBarcode = tvLastScannedBarcode.getText().toString().trim();

    if (!TextUtils.isEmpty(lastScannedBarcode)) {

      // A non-null result means a DAMAGE record already exists for this barcode, so only a toast
      // is shown and no second report is opened.
      if (TaskHelper.isDepsAlreadyReported(presenter.getTaskDetailsDTO().getCnDepsRecords(),
          lastScannedBarcode, DEPSType.DAMAGE) != null) {
        makeToast(String
            .format("%s: %s", getString(R.string.damage_already_reported), lastScannedBarcode));
      } else {
        openReportDeps(ReportDEPSActivity.DEPSType.DAMAGE,
            presenter.getTaskDetailsDTO(), lastScannedBarcode);
      }
    } else {
      buildAndShowSnackbarWithMessage(R.string.error_no_last_scanned_barcode_present);
    }
  }

  @Override
  public void barCodeNotFromManifestListDialog(TaskDetailsDTO taskDetailsDTO, int manifestIndex, int consignmentIndex) {
    // Task details are saved to shared preferences before the dialog opens, and the bundle keys
    // below are the ones the dialog receives.
    PreferenceManager.saveTaskDetailsFromSharedPref(presenter.getTaskDetailsDTO());
    BarcodeNotMatchedFromManifestDialogFragment barcodeNotMatchedFromManifestDialogFragment = new BarcodeNotMatchedFromManifestDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("barcode", String.valueOf(etBarcodeScan.getText()));
    bundle.putSerializable("task_detail_dto", taskDetailsDTO);
    bundle.putInt("current_scanned_manifest_sequence_pointer", manifestIndex);
    bundle.putInt("current_scanned_consignment_sequence_pointer", consignmentIndex);
    // consignmentIndex must be a valid position in the adapter's current list.
    bundle.putSerializable("last_scanned_consignment", consignmentWithPalletAdapter.getConsignmentList().get(consignmentIndex));
    barcodeNotMatchedFromManifestDialogFragment.setArguments(bundle);
    barcodeNotMatchedFromManifestDialogFragment
        .show(getSupportFragmentManager(), "BarcodeNotMatchedFromManifestDialogFragment");
    // The not-recognized sound plays after the dialog has been shown.
    makeSound(R.raw.not_recognized);
  }

  @Override
  public void makeSound(int soundResource) {
    // A playing sound is stopped and its player released before the next one is created;
    // MediaPlayer.create can return null, so start is guarded.
    if (mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
    }
    mediaPlayer = MediaPlayer.create(BoxAuditTaskActivity.this, soundResource);
    if (mediaPlayer != null) {
      mediaPlayer.start();
    }
  }

  @Override
  public CoordinatorLayout getSnackBarView() {
    return coordinatorLayout;
  }

  /**
   * The three views toggle together, so the report damage button is visible only while a
   * last-scanned barcode is shown.
   */
  public void hideOrShowLastScannedUI(boolean success) {
    if (success) {
      tvLastScannedBarcode.setVisibility(View.VISIBLE);
      tvLastScannedContainerHeader.setVisibility(View.VISIBLE);
      btnReportDamage.setVisibility(View.VISIBLE);
    } else {
      tvLastScannedBarcode.setVisibility(View.GONE);
      tvLastScannedContainerHeader.setVisibility(View.GONE);
      btnReportDamage.setVisibility(View.GONE);
    }
  }

  @Override
  public void openReportDeps(ReportDEPSActivity.DEPSType depsType, TaskDetailsDTO taskDetailsDTO,
      String barCode) {
    // The publisher must be non-null here because publish is called unconditionally before the
    // report screen opens with request code 1001.
    PreferenceManager.saveTaskDetailsFromSharedPref((presenter.getTaskDetailsDTO()));
    Bundle bundle = new Bundle();
    presenter.getBarcodePublisher().publish();
    Intent intent = new Intent(this, ReportDEPSActivity.class);
    bundle.putSerializable("type", depsType);
    bundle.putSerializable("task_detail_dto", taskDetailsDTO);
    // The cnote falls back to an empty string when the scan pointer has none.
    bundle.putString("cNote", presenter.getScanPointerDTO().getCnote() != null ?
        presenter.getScanPointerDTO().getCnote() : "");
    bundle.putString("barcode", barCode);
    intent.putExtras(bundle);
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivityForResult(intent, 1001);
    overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request code 1001 comes from openReportDeps, 1005 from callUnconnected and 1008 from
    // onBarcodeIssueClick; each case ignores a result that is not RESULT_OK.
    switch (requestCode) {
      case 1001: {
        if (resultCode == RESULT_OK && data != null) {
          DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO = (DEPSRecordTaskDetailDTO) data
              .getSerializableExtra(getString(R.string.new_deps));

          // After a damage report, the new record is added, the report button is hidden and the
          // whole task is reloaded by id.
          presenter.addDepsToDepsrecords(depsRecordTaskDetailDTO);

          btnReportDamage.setVisibility(View.GONE);

          presenter.getTaskDetailsById(presenter.getTaskId());

        }
        break;
      }
      case 1005: {
        if (resultCode == RESULT_OK && data != null) {

          DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO = (DEPSRecordTaskDetailDTO) data
              .getSerializableExtra(getString(R.string.new_deps));

          presenter.addDepsToDepsrecords(depsRecordTaskDetailDTO);

          // The new barcode is pushed with the scan type's name as its cnote and no pallet id.
          pushBarcodeToInAppDB(depsRecordTaskDetailDTO.getNewBarcode(),
              ScanType.UNCONNECTED.name(), presenter.getTaskId(),
              null, ScanType.UNCONNECTED);

        }
        break;
      }
      case 101: {
        if (resultCode == RESULT_OK) {
          hideOrShowLastScannedUI(false);
        }
        break;
      }
      case 1008: {
        // Returning here has the same effect as breaking, since nothing follows the switch.
        if (resultCode != RESULT_OK || data == null)
          return;

        // With no task details held, the task is reloaded by id instead of adding the record to
        // null details.
        if (presenter.getTaskDetailsDTO() == null) {
          presenter.getTaskDetailsById(presenter.getTaskId());
        } else {
          presenter.addDepsToDepsrecords((DEPSRecordTaskDetailDTO) data
              .getSerializableExtra(getString(R.string.new_deps)));
        }
        break;
      }
      case 1003: {
        // A successful result only triggers a reload of the task by id.
        if (resultCode == RESULT_OK) {
          presenter.getTaskDetailsById(presenter.getTaskId());
        }
        break;
      }
    }
  }

  @Override
  public void updateLastScannedBarcode(String text) {
    // The text is set first, then the three last-scanned views are shown.
    tvLastScannedBarcode.setText(text);
    hideOrShowLastScannedUI(true);
  }

  /**
   * Callers pass presenter.getTaskId(), a Long that is unboxed into the long parameter here, so it
   * must be non-null.
   */
  public void pushBarcodeToInAppDB(String barcode, String cnote, long taskId, Long palletId, ScanType scanType) {
    presenter.pushBarcodeToInAppDB(barcode, cnote, taskId, palletId, scanType);
  }

  @Override
  public void updateViewForConsignmentListAndBarcode(ConsignmentScanDTO consignmentScanDTO) {
      // The consignment is moved to the top of the list and the view scrolled to position 0 so it
      // stays in sight.
      consignmentWithPalletAdapter.shiftCnToTop(consignmentScanDTO);
    rvConsignmentList.scrollToPosition(0);
  }

  public void setNewDataForConsignmentList(List<ConsignmentScanDTO> consignmentScanDTOList) {
    // The argument only decides visibility; the adapter is refilled from the presenter's task
    // details for manifest 0 without re-sorting, keeping the order set in initialiseTaskData.
    rvConsignmentList.setVisibility(
        CollectionUtils.isEmpty(consignmentScanDTOList) ? View.GONE : View.VISIBLE);


      consignmentWithPalletAdapter.updateDataButNotSort(presenter.getTaskDetailsDTO(), 0);
  }

  @Override
  public void setBarcodeList(ConsignmentScanDTO consignmentScanDTO) {
    // The barcode list is replaced with the consignment's scanned barcodes.
    palletBarcodeAdapter.replaceData(TaskHelper.getScannedBarcodesFromConsignment(consignmentScanDTO), true);
  }


  @Override
  public void addScannedBarcodeToTheTop(String s) {
    palletBarcodeAdapter.addBarcode(s);
  }

  @Override
  public void onBackPressed() {
      // super is not called, so the activity is not finished here, and leaving the screen is left
      // to the presenter.
      presenter.syncDataForLater();
  }

  @OnClick(R.id.btn_barcode_issue)
  public void onBarcodeIssueClick() {
    hideSnackbar();
    // The checks run in order: a task id, then a non-empty task, then non-null task details before
    // the issue screen opens with request code 1008.
    if (presenter.getTaskId() == null) {
      showNoTaskIdMessage();
      return;
    }

    if (presenter.isEmptyAuditTask()) {
      buildAndShowSnackbarWithMessage(R.string.error_no_consigments_found);
      return;
    }

    Bundle bundle = new Bundle();
    if (presenter.getTaskDetailsDTO() != null) {

      Intent intent = new Intent(this, BarcodeScanIssueActivity.class);
      // Only manifest 0 is passed, and the cnote list is built from the adapter's current
      // consignments.
      bundle.putSerializable("manifest_dto", presenter.getTaskDetailsDTO().getManifests().get(0));
      bundle.putSerializable("type", ReportDEPSActivity.DEPSType.UNCONNECTED);
      bundle.putSerializable("task_id", presenter.getTaskDetailsDTO().getId());
      bundle.putSerializable("cnote_list", TaskHelper.
          getAllCnotesForBoxAudit(consignmentWithPalletAdapter.getConsignmentList()));
      bundle.putSerializable("task_type", presenter.getTaskDetailsDTO().getTaskType().toString());
      bundle.putSerializable("cNote", presenter.getScanPointerDTO().getCnote() );

      intent.putExtras(bundle);

      startActivityForResult(intent, 1008);
      overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }
  }

  @OnClick(R.id.btn_submit_audit_task)
  public void onSubmitButtonClick() {
    hideSnackbar();

    if (presenter.getTaskId() == null) {
      showNoTaskIdMessage();
      return;
    }
    // Pending barcodes are synced first, and the submit runs as the callback afterwards.
    presenter.syncBarcodesAndDoSomething(() -> presenter.onSubmitClick());
  }

  @Override
  public void finishStockAuditActivity() {
    // The caller receives RESULT_OK before this activity finishes.
    setResult(RESULT_OK);
    finish();
  }

  @OnClick(R.id.refresh)
  public void onClickRefresh() {
    hideSnackbar();
    if (presenter.getTaskId() == null) {
      showNoTaskIdMessage();
      return;
    }
    // The task is reloaded by id only after pending barcodes have been synced.
    presenter.syncBarcodesAndDoSomething(() ->
        presenter.getTaskDetailsById(presenter.getTaskId()));
  }

  @OnClick(R.id.toolbar_back_button_layout)
  public void onToolbarBackButtonPressed() {
    // The toolbar button takes the same path as the system back button.
    onBackPressed();
  }

  @Override
  public void updateExcessDEPS(DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO) {
    // The excess record is added, then its barcode is pushed with the record's own cnote, the
    // EXCESS type and no pallet id.
    presenter.addDepsToDepsrecords(depsRecordTaskDetailDTO);
    pushBarcodeToInAppDB(depsRecordTaskDetailDTO.getBarcode(), depsRecordTaskDetailDTO.getCnote(),
            presenter.getTaskId(), null, ScanType.EXCESS);
  }

  @Override
  public void callUnconnected(String barcode) {
    Bundle bundle = new Bundle();
    // As in openReportDeps, the publisher must be non-null; only the type and barcode are passed,
    // and the result returns with request code 1005.
    presenter.getBarcodePublisher().publish();
    Intent intent = new Intent(this, ReportDEPSActivity.class);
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
    // The sound plays before the dialog is shown for the given box.
    makeSound(R.raw.not_recognized);
    SuggestExcessDialogFragment
        .getInstance(boxDTO)
        .show(getSupportFragmentManager(), SUGGEST_EXCESS_FRAGMENT);
  }

  public void performAction(ScanPointerDTO scanPointerDTO) {
    presenter.performBarcodeFoundAction(scanPointerDTO);
  }

  @Override
  public void enableScanning(boolean enable) {
    // Enables or disables the barcode input field.
    etBarcodeScan.setEnabled(enable);
  }

  @Override
  public void clearAllData() {
    // Both adapters are emptied and the last-scanned views hidden, leaving the screen blank until
    // new data is set.
    hideOrShowLastScannedUI(false);
    this.consignmentWithPalletAdapter.removeAllData();
    this.palletBarcodeAdapter.removeAllBarcodes();
  }

  @Override
  public void showDepsSummaryDialog(HashMap<String, List<AuditViewDTO>> tableStructure) {

    // The summary dialog's submit button runs presenter.submitTaskAPI, and its three columns show
    // a serial number, CN number and number of boxes.
    DialogUtils.showDialogForSummaryOrAlert(getContext(),
        tableStructure, () -> presenter.submitTaskAPI(),
            TableConfigDTO.builder()
            .tableTitle(getString(R.string.summary))
            .firstColumnHeader(getString(R.string.title_s_no))
            .secondColumnHeader(getString(R.string.cn_number))
            .thirdColumnHeader(getString(R.string.number_of_boxes))
            .submitButtonText(getString(R.string.submit))
            .build(),
        true);
  }

  @Override
  public void showNoTaskIdMessage() {
    buildAndShowSnackbarWithMessage(R.string.error_no_task_id_found);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
      // The presenter's task DTO is stored under "task_dto", which onCreate reads back and passes
      // to extractBundleData.
      outState.putSerializable("task_dto", presenter.getTaskDTO());
  }

  @Override
  public void showPalletDetails(int currentScannedConsignmentPosition, Long currentPalletId, String currentBarcode) {
    // The position must be valid in the adapter's list; its barcodes are filtered to the given
    // pallet and the last-scanned views are hidden.
    ConsignmentScanDTO consignmentScanDTO = consignmentWithPalletAdapter.getConsignmentList().get(currentScannedConsignmentPosition);
    updatePalletBarcodeData(consignmentScanDTO, currentPalletId);
    hideOrShowLastScannedUI(false);
  }

  @Override
  public void showCNDetails(ConsignmentScanDTO cn) {
    // All scanned barcodes of the consignment are shown with no pallet filter.
    updatePalletBarcodeData(cn, null);
    hideOrShowLastScannedUI(false);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The notification service is registered on each resume and unregistered in onDestroy.
    presenter.registerNotificationService();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.unRegisterNotificationService();
    if (mediaPlayer != null) {
      // The player is nulled after release so that a later makeSound does not release it a second
      // time.
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  @Override
  public void showBoxMovementTaskCreationDialogOnTaskClosure(Long boxMovementTaskId) {
    // The message includes the new box movement task id, and its OK button runs
    // finishStockAuditActivity.
    DialogUtils.showCancellableDialogBoxWithMessage(getContext(),
        getContext().getString(R.string.box_movement_task_created, boxMovementTaskId),
        this::finishStockAuditActivity, true, getString(R.string.ok), getString(R.string.alert));
  }


  @Override
  public void showDialogForOtherUsersPresentToSubmitTask(Runnable runnable) {
    // The given runnable runs when the user confirms; null is passed for the other action.
    DialogUtils.showConfirmationDialogWithMessage(getContext(), runnable,
        null, getString(R.string.alert),
        getContext().getString(R.string.dialog_message_task_pending_for_final_submit), true);
  }

  @OnClick(R.id.btn_tutorial)
  public void onTutorialsClick() {
    // Opens the tutorial list for the stock audit module.
    TutorialListActivity.Companion.start(this, com.dortavik.zoomapp.tutorials.Module.STOCK_AUDIT);
  }

}
