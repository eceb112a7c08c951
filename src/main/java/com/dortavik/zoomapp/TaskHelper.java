/*
 * Static helpers for scan tasks stored as a tree of manifests, each holding consignments, each
 * holding box barcodes. A scanned value is matched against that tree to get a ScanPointerDTO. Box
 * and consignment counts are recomputed from the barcodes' scanned flags, and scans kept in the
 * local barcode database are merged back in or compared with fresh task data. DEPS records,
 * pallets, floor locations, deadlines and asset regexes are turned into lists, maps and display
 * strings. Several methods change the DTOs they receive in place and return the same instance, and
 * a few read SharedPreferences through PreferenceManager or call BarcodeDBWrapper. The counts read
 * by getToScanLocation, validateIfAllCnQualifiedForScan and the cnote mapping methods are the ones
 * correctAndEnrichTaskDetailsData writes, so run it after scanned flags change, for example after
 * updateTaskDetailsFromDatabase.
 */
package com.dortavik.zoomapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.db.BarcodeDBWrapper;
import com.dortavik.zoomapp.enums.AppointmentStatus;
import com.dortavik.zoomapp.enums.DEPSStatus;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.enums.IncompletenessType;
import com.dortavik.zoomapp.enums.TaskEntityType;
import com.dortavik.zoomapp.enums.TaskStatus;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.InAppDTOs.DisplayDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PromptDamageResolveDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.LaneDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskUserDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every member is static and the class holds no state beyond TAG. Each method works on the
 * arguments it is given, and some also reach shared preferences or the barcode database.
 */
public class TaskHelper implements Constant {

  public static final String TAG = "TaskHelper";

  /**
   * Walks manifests, consignments and barcodes in list order and returns the manifest, consignment
   * and barcode indexes of the first box whose trimmed text equals the trimmed scan, ignoring
   * case. For example " ab12 " matches "AB12". A null list at any level is treated as empty, and a
   * miss returns ScanPointerDTO(false).
   */
  public static ScanPointerDTO validateScannedBarCode(List<ManifestScanDTO> manifestList, String barcode) {
    for (int i = 0; manifestList != null && i < manifestList.size(); i++) {
      ManifestScanDTO manifestScanDTO = manifestList.get(i);
      List<ConsignmentScanDTO> consignmentScanDTOList = manifestScanDTO.getConsignmentsList();
      for (int j = 0; consignmentScanDTOList != null && j < consignmentScanDTOList.size(); j++) {
        ConsignmentScanDTO consignmentScanDTO = consignmentScanDTOList.get(j);
        List<BarcodeScanDTO> barcodeScanDTOList = consignmentScanDTO.getBarcodeList();
        for (int k = 0; barcodeScanDTOList != null && k < barcodeScanDTOList.size(); k++) {
          BarcodeScanDTO barcodeScanDTO = barcodeScanDTOList.get(k);
          if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
            // The box's scanned flag is copied onto the pointer so the caller can tell whether
            // this box was already marked scanned.
            return new ScanPointerDTO(i, j, k, true, barcodeScanDTO.getIsScanned());
          }
        }
      }
    }
    return new ScanPointerDTO(false);
  }

  /**
   * Searches in three widening stages and returns on the first hit: the current consignment's
   * barcodes, then every consignment of the manifest at currentManifestPointer, then all
   * manifests. Each hit carries the cnote and that consignment's arrived, complete and QC flags.
   * Because the first stage wins, a barcode present both in the current consignment and elsewhere
   * always resolves to the current consignment.
   */
  public static ScanPointerDTO validateScannedBarCode(List<ManifestScanDTO> manifestList, String barcode,
                                                      ConsignmentScanDTO currentConsignment, int currentManifestPointer) {
    if (currentConsignment != null && currentConsignment.getBarcodeList() != null && !currentConsignment.getBarcodeList().isEmpty()) {
      List<BarcodeScanDTO> barcodeScanDTOList = currentConsignment.getBarcodeList();
      for (int k = 0; barcodeScanDTOList != null && k < barcodeScanDTOList.size(); k++) {
        BarcodeScanDTO barcodeScanDTO = barcodeScanDTOList.get(k);
        if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
          // The consignment index is -1 here because only the consignment object is at hand, not
          // its position in the manifest, so this pointer identifies the consignment by its cnote.
          ScanPointerDTO scanPointerDTO = new ScanPointerDTO(currentManifestPointer, -1, k, true, barcodeScanDTO.getIsScanned());
          scanPointerDTO.setCnote(currentConsignment.getCnote());
          scanPointerDTO.updateCnProperties(currentConsignment.isArrived(), currentConsignment.isComplete(), currentConsignment.isQcDone());
          return scanPointerDTO;
        }
      }
    }
    // A pointer of -1, or one at or past the end (for example 3 with three manifests), skips this
    // stage and goes straight to the full search.
    if (manifestList != null && !manifestList.isEmpty() && currentManifestPointer != -1 && currentManifestPointer < manifestList.size()) {
      ManifestScanDTO currentManifest = manifestList.get(currentManifestPointer);
      List<ConsignmentScanDTO> consignmentScanDTOList = currentManifest.getConsignmentsList();
      for (int k = 0; consignmentScanDTOList != null && k < consignmentScanDTOList.size(); k++) {
        ConsignmentScanDTO consignmentScanDTO = consignmentScanDTOList.get(k);
        List<BarcodeScanDTO> barcodeScanDTOList = consignmentScanDTO.getBarcodeList();
        for (int l = 0; barcodeScanDTOList != null && l < barcodeScanDTOList.size(); l++) {
          BarcodeScanDTO barcodeScanDTO = barcodeScanDTOList.get(l);
          if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
            ScanPointerDTO scanPointerDTO = new ScanPointerDTO(currentManifestPointer, k, l, true, barcodeScanDTO.getIsScanned());
            scanPointerDTO.setCnote(consignmentScanDTO.getCnote());
            scanPointerDTO.updateCnProperties(consignmentScanDTO.isArrived(), consignmentScanDTO.isComplete(), consignmentScanDTO.isQcDone());
            return scanPointerDTO;
          }
        }
      }
    }
    // When the stage above ran without a hit, this pass checks the current manifest again with the
    // same result, so any hit found here comes from another manifest.
    for (int i = 0; manifestList != null && i < manifestList.size(); i++) {
      ManifestScanDTO manifestScanDTO = manifestList.get(i);
      List<ConsignmentScanDTO> consignmentScanDTOList = manifestScanDTO.getConsignmentsList();
      for (int j = 0; consignmentScanDTOList != null && j < consignmentScanDTOList.size(); j++) {
        ConsignmentScanDTO consignmentScanDTO = consignmentScanDTOList.get(j);
        List<BarcodeScanDTO> barcodeScanDTOList = consignmentScanDTO.getBarcodeList();
        for (int k = 0; barcodeScanDTOList != null && k < barcodeScanDTOList.size(); k++) {
          BarcodeScanDTO barcodeScanDTO = barcodeScanDTOList.get(k);
          if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
            ScanPointerDTO scanPointerDTO = new ScanPointerDTO(i, j, k, true, barcodeScanDTO.getIsScanned());
            scanPointerDTO.setCnote(consignmentScanDTO.getCnote());
            scanPointerDTO.updateCnProperties(consignmentScanDTO.isArrived(), consignmentScanDTO.isComplete(), consignmentScanDTO.isQcDone());
            return scanPointerDTO;
          }
        }
      }
    }
    return new ScanPointerDTO(false);
  }

  /**
   * Runs the same first two stages as the four-argument validateScannedBarCode but never searches
   * other manifests, so a barcode that belongs to another manifest yields ScanPointerDTO(false).
   * Each hit also carries the box's pallet id.
   */
  public static ScanPointerDTO validateScannedBarCodeForSameManifest(List<ManifestScanDTO> manifestList, String barcode,
                                                                     ConsignmentScanDTO currentConsignment, int currentManifestPointer) {
    if (currentConsignment != null && currentConsignment.getBarcodeList() != null && !currentConsignment.getBarcodeList().isEmpty()) {
      List<BarcodeScanDTO> barcodeScanDTOList = currentConsignment.getBarcodeList();
      for (int k = 0; barcodeScanDTOList != null && k < barcodeScanDTOList.size(); k++) {
        BarcodeScanDTO barcodeScanDTO = barcodeScanDTOList.get(k);
        if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
          ScanPointerDTO scanPointerDTO = new ScanPointerDTO(currentManifestPointer, -1, k, true, barcodeScanDTO.getIsScanned());
          scanPointerDTO.updateCnProperties(currentConsignment.isArrived(), currentConsignment.isComplete(), currentConsignment.isQcDone());
          scanPointerDTO.setCnote(currentConsignment.getCnote());
          scanPointerDTO.setPalletId(barcodeScanDTO.getPalletId());
          return scanPointerDTO;
        }
      }
    }
    if (manifestList != null && !manifestList.isEmpty() && currentManifestPointer != -1 && currentManifestPointer < manifestList.size()) {
      ManifestScanDTO currentManifest = manifestList.get(currentManifestPointer);
      List<ConsignmentScanDTO> consignmentScanDTOList = currentManifest.getConsignmentsList();
      for (int k = 0; consignmentScanDTOList != null && k < consignmentScanDTOList.size(); k++) {
        ConsignmentScanDTO consignmentScanDTO = consignmentScanDTOList.get(k);
        List<BarcodeScanDTO> barcodeScanDTOList = consignmentScanDTO.getBarcodeList();
        for (int l = 0; barcodeScanDTOList != null && l < barcodeScanDTOList.size(); l++) {
          BarcodeScanDTO barcodeScanDTO = barcodeScanDTOList.get(l);
          if (barcode.trim().equalsIgnoreCase(barcodeScanDTO.getBarcode().trim())) {
            ScanPointerDTO scanPointerDTO = new ScanPointerDTO(currentManifestPointer, k, l, true, barcodeScanDTO.getIsScanned());
            scanPointerDTO.setCnote(consignmentScanDTO.getCnote());
            scanPointerDTO.setPalletId(barcodeScanDTO.getPalletId());
            scanPointerDTO.updateCnProperties(consignmentScanDTO.isArrived(), consignmentScanDTO.isComplete(), consignmentScanDTO.isQcDone());
            return scanPointerDTO;
          }
        }
      }
    }
    return new ScanPointerDTO(false);
  }

  /**
   * Returns null when nothing is wrong, and also returns null early as soon as a qualified
   * consignment's scanned count differs from its box total. A map is returned only when no such
   * consignment exists and at least one unqualified consignment is not arrived or not complete.
   * Both keys are always present, and one list may be empty. For example, A (qualified, 4/4) and B
   * (unqualified, not arrived, complete) give NOT_ARRIVED=[B] and INCOMPLETE_OR_QC_NOT_DONE=[]. A
   * null consignment list gives null.
   */
  public static HashMap<IncompletenessType, List<String>> validateIfAllCnQualifiedForScan(ManifestScanDTO manifest) {
    HashMap<IncompletenessType, List<String>> incompleteCnotes = new HashMap<>();
    List<String> notArrivedCnotes = new ArrayList<String>();
    List<String> incompleteOrQcNotDoneCnotes = new ArrayList<String>();
    List<ConsignmentScanDTO> consignments = manifest.getConsignmentsList();
    boolean allSubTasksCompleted = true;
    for (int i = 0; consignments != null && i < consignments.size(); i++) {
      ConsignmentScanDTO consignmentScanDTO = consignments.get(i);
      // An unqualified consignment can land in both lists. One that is both arrived and complete
      // lands in neither list and does not produce a map on its own.
      if (!consignmentScanDTO.isCnQualifiedForScanning()) {
        if (!consignmentScanDTO.isArrived()) {
          notArrivedCnotes.add(consignmentScanDTO.getCnote());
        }
        if (!consignmentScanDTO.isComplete()) {
          incompleteOrQcNotDoneCnotes.add(consignmentScanDTO.getCnote());
        }
      } else {
        // This uses the per-consignment counts that correctAndEnrichTaskDetailsData writes, so
        // counts left stale after new scans change the outcome.
        allSubTasksCompleted = consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes();
        if (!allSubTasksCompleted) {
          return null;
        }
      }
    }
    if (incompleteOrQcNotDoneCnotes.isEmpty() && notArrivedCnotes.isEmpty()) {
      return null;
    }
    incompleteCnotes.put(IncompletenessType.NOT_ARRIVED, notArrivedCnotes);
    incompleteCnotes.put(IncompletenessType.INCOMPLETE_OR_QC_NOT_DONE, incompleteOrQcNotDoneCnotes);
    return incompleteCnotes;
  }

  /**
   * Recomputes counts bottom-up in place and returns the same object. Each consignment's total and
   * scanned counts come from its barcode list, each manifest's from its consignments, and the
   * task's from its manifests. A consignment counts as loaded when its unconnected barcodes plus
   * scanned boxes reach its total: with 5 boxes, 3 scanned and 2 unconnected, 2+3>=5, so it is
   * loaded.
   */
  public static TaskDetailsDTO correctAndEnrichTaskDetailsData(TaskDetailsDTO taskDetailsDTO) {
    int totalBoxesLoadedAcrossTask = 0;
    int totalBoxesAcrossTask = 0;
    int totalConsignmentsLoadedAcrossTask = 0;
    int totalConsignmentAcrossTask = 0;
    // The flag is cleared first so that a value from an earlier call does not survive once no
    // consignment is blocked any more.
    taskDetailsDTO.setDeliveryBlockedByDamageOrPilferage(false);
    if (!CollectionUtils.isEmpty(taskDetailsDTO.getManifests())) {
      for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
        int totalBoxesLoadedInManifest = 0;
        int totalBoxesAcrossManifest = 0;
        for (ConsignmentScanDTO consignment : manifestScanDTO.getConsignmentsList()) {
          // The flag check keeps the first blocked consignment's cnote, and later blocked
          // consignments do not replace it.
          if (!taskDetailsDTO.isDeliveryBlockedByDamageOrPilferage() && consignment.isDeliveryBlockedByDamage()) {
            taskDetailsDTO.setDeliveryBlockedByDamageOrPilferage(true);
            taskDetailsDTO.setDeliveryBlockedCN(consignment.getCnote());
          }
          int totalBoxesLoadedInConsignment = 0;
          int totalBoxesAcrossConsignment = 0;
          for (BarcodeScanDTO barcodeScanDTO : consignment.getBarcodeList()) {
            totalBoxesAcrossConsignment += 1;
            if (barcodeScanDTO.getIsScanned()) {
              totalBoxesLoadedInConsignment += 1;
            }
          }
          // The counts are overwritten rather than added to, so calling this method again on
          // unchanged data gives the same totals.
          consignment.setTotalBoxesScanned(totalBoxesLoadedInConsignment);
          consignment.setTotalBoxes(totalBoxesAcrossConsignment);
          totalBoxesLoadedInManifest += consignment.getTotalBoxesScanned();
          totalBoxesAcrossManifest += consignment.getTotalBoxes();
          if (consignment.getNumberOfUnconnectedBarcodes() + consignment.getTotalBoxesScanned() >= consignment.getTotalBoxes()) {
            totalConsignmentsLoadedAcrossTask += 1;
          }
        }
        manifestScanDTO.setTotalBoxesScanned(totalBoxesLoadedInManifest);
        manifestScanDTO.setTotalBoxes(totalBoxesAcrossManifest);
        totalBoxesLoadedAcrossTask += manifestScanDTO.getTotalBoxesScanned();
        totalBoxesAcrossTask += manifestScanDTO.getTotalBoxes();
        // The consignment total is the sum of the list sizes across manifests, whether or not
        // those consignments are loaded.
        if (!CollectionUtils.isEmpty(manifestScanDTO.getConsignmentsList())) {
          totalConsignmentAcrossTask += manifestScanDTO.getConsignmentsList().size();
        }
      }
      taskDetailsDTO.setTotalBoxesScanned(totalBoxesLoadedAcrossTask);
      taskDetailsDTO.setTotalBoxes(totalBoxesAcrossTask);
      taskDetailsDTO.setTotalConsignmentsLoaded(totalConsignmentsLoadedAcrossTask);
      taskDetailsDTO.setTotalConsignments(totalConsignmentAcrossTask);
    } else {
      taskDetailsDTO.setTotalBoxes(0);
      taskDetailsDTO.setTotalBoxesScanned(0);
    }
    return taskDetailsDTO;
  }

  /**
   * Starts from the label colour with a null time. When the scheduled end is positive, the time is
   * filled in and the colour becomes red if the end is at most one hour (60*60*1000 ms) away or
   * already past, and teal otherwise. For example, an end 45 minutes away gives red and one 2
   * hours away gives teal. Any exception leaves whichever values were already set.
   */
  public static DisplayDTO getDisplay(TaskDetailsDTO currentTask) {
    DisplayDTO displayDTO = new DisplayDTO();
    displayDTO.colorCode = R.color.label;
    displayDTO.time = null;

    try {
      if (currentTask.getScheduledEndTime() != null && currentTask.getScheduledEndTime() > 0) {
        long timeRemaining = currentTask.getScheduledEndTime() - System.currentTimeMillis();
        displayDTO.time = Utility.getTimeInReadableFormat(currentTask.getScheduledEndTime());
        if (timeRemaining <= 60 * 60 * 1000) {
          displayDTO.colorCode = R.color.red;
        } else {
          displayDTO.colorCode = R.color.teal;
        }
      }
    } catch (Exception e) {
    }
    return displayDTO;
  }

  /**
   * Applies the same rules as getDisplay to a TaskDTO instead of a TaskDetailsDTO.
   */
  public static DisplayDTO getDisplayFromTaskDTO(TaskDTO currentTask) {
    DisplayDTO displayDTO = new DisplayDTO();
    displayDTO.colorCode = R.color.label;
    displayDTO.time = null;

    try {
      if (currentTask.getScheduledEndTime() != null && currentTask.getScheduledEndTime() > 0) {
        long timeRemaining = currentTask.getScheduledEndTime() - System.currentTimeMillis();
        displayDTO.time = Utility.getTimeInReadableFormat(currentTask.getScheduledEndTime());
        if (timeRemaining <= 60 * 60 * 1000) {
          displayDTO.colorCode = R.color.red;
        } else {
          displayDTO.colorCode = R.color.teal;
        }
      }
    } catch (Exception e) {
    }
    return displayDTO;
  }

  /**
   * Writes a minutes-remaining or minutes-delayed message into the TextView, and other task types
   * leave it untouched. Minutes come from Math.round on a float division, which rounds halves
   * upward. An end 90 seconds past gives -1.5, which rounds to -1 and shows a 1-minute delay in
   * red. An end 29 seconds past gives about -0.48, which rounds to 0 and shows 0 minutes
   * remaining. The colour is only ever set to red here, so a view that turned red stays red unless
   * the caller resets it.
   */
  public static void updateTimeRemainingForTask(Context context, TaskDetailsDTO currentTask, TextView txtTimeRemaining) {
    int timeRemainingInMin = 0;

    switch (currentTask.getTaskType()) {
      case LOADING:
        // LOADING writes nothing at all when the scheduled end is missing or not positive.
        if (currentTask.getScheduledEndTime() != null && currentTask.getScheduledEndTime() > 0) {
          timeRemainingInMin = Math.round((currentTask.getScheduledEndTime() - System.currentTimeMillis()) / (60 * 1000.f));

          if (timeRemainingInMin < 0) {
            // Multiplying by -1 hands the message a positive number of minutes late.
            txtTimeRemaining.setText(context.getString(R.string.dispatch_delayed_message, timeRemainingInMin * -1));
          } else {
            txtTimeRemaining.setText(context.getString(R.string.time_remaining_to_dispatch_message, timeRemainingInMin));
          }

          if (timeRemainingInMin < 0) {
            txtTimeRemaining.setTextColor(context.getResources().getColor(R.color.red));
          }
        }
        break;
      // RETURN_SCAN falls through into UNLOADING and shows the unloading messages.
      case RETURN_SCAN:
      case UNLOADING:
        timeRemainingInMin = Math.round((currentTask.getScheduledEndTime() - System.currentTimeMillis()) / (60 * 1000.f));

        if (timeRemainingInMin < 0) {
          txtTimeRemaining.setText(context.getString(R.string.unloading_delayed_message, timeRemainingInMin * -1));
        } else {
          txtTimeRemaining.setText(context.getString(R.string.time_remaining_to_unload_message, timeRemainingInMin));
        }

        if (timeRemainingInMin < 0) {
          txtTimeRemaining.setTextColor(context.getResources().getColor(R.color.red));
        }

        break;
      default:
        break;
    }
  }


  /**
   * For each DAMAGE record not in ACTION_TAKEN, adds one entry for every box in the manifests
   * whose barcode matches the record's barcode ignoring case, without trimming. A record whose
   * barcode appears in two consignments yields two entries, and a record with no match yields
   * none. Null or empty inputs give an empty list.
   */
  public static List<PromptDamageResolveDTO> getPromptDamageResolveDTOListInManifest(List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList,
                                                                                     List<ManifestScanDTO> currentManifest) {
    List<PromptDamageResolveDTO> promptDamageResolveDTOList = new ArrayList<>();
    if ((depsRecordTaskDetailDTOList == null) || (currentManifest == null) ||
        depsRecordTaskDetailDTOList.isEmpty() || currentManifest.isEmpty()) {
      return promptDamageResolveDTOList;
    }
    for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : depsRecordTaskDetailDTOList) {
      if (DEPSType.DAMAGE.equals(depsRecordTaskDetailDTO.getDepsType()) && !DEPSStatus.ACTION_TAKEN.equals(depsRecordTaskDetailDTO.getDepsStatus())) {
        for (ManifestScanDTO manifestScanDTO : currentManifest) {
          for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
            for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
              if (depsRecordTaskDetailDTO.getBarcode().equalsIgnoreCase(barcodeScanDTO.getBarcode())) {
                promptDamageResolveDTOList.add(new PromptDamageResolveDTO(consignmentScanDTO.getCnote(), barcodeScanDTO.getBarcode(),
                    depsRecordTaskDetailDTO.getId()));
              }
            }
          }
        }
      }

    }
    return promptDamageResolveDTOList;
  }

  /**
   * Returns the last matching record in list order, not the first, and skips any record in
   * ACTION_TAKEN. With a type given, it matches on the record's initial DEPS type rather than its
   * current one, and a null type matches any type. A null or empty list, or an empty barcode,
   * returns null.
   */
  public static DEPSRecordTaskDetailDTO isDepsAlreadyReported(List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList,
                                                              String scannedBarcode, DEPSType depsType) {
    DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO = null;
    if (depsRecordTaskDetailDTOList == null || depsRecordTaskDetailDTOList.isEmpty() ||
        TextUtils.isEmpty(scannedBarcode)) {
      return null;
    }
    for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO1 : depsRecordTaskDetailDTOList) {
      if (depsType != null) {
        if (scannedBarcode.equalsIgnoreCase(depsRecordTaskDetailDTO1.getBarcode())
            && depsType.equals(depsRecordTaskDetailDTO1.getInitialDEPSType()) &&
            !DEPSStatus.ACTION_TAKEN.equals(depsRecordTaskDetailDTO1.getDepsStatus())) {
          depsRecordTaskDetailDTO = depsRecordTaskDetailDTO1;
        }
      } else {
        if (scannedBarcode.equalsIgnoreCase(depsRecordTaskDetailDTO1.getBarcode()) &&
            !DEPSStatus.ACTION_TAKEN.equals(depsRecordTaskDetailDTO1.getDepsStatus())) {
          depsRecordTaskDetailDTO = depsRecordTaskDetailDTO1;
        }
      }
    }
    return depsRecordTaskDetailDTO;
  }

  /**
   * Starting at the bookmarked index, returns the first manifest that still has unscanned boxes or
   * for which askCargonetForLoading holds. For example, with four manifests and bookmark 1, if
   * manifest 1 is full and needs nothing while manifest 2 is at 3/5, the result is 2. If none
   * qualifies, the result is 3, the last index. A bookmark equal to the size is returned as
   * size-1, and a larger one is returned unchanged. A null task or one with no manifests returns
   * the bookmark.
   */
  public static int getToScanLocation(int bookmarkedManifestPointerValue, TaskDetailsDTO currentTask) {
    if (currentTask != null) {
      if (currentTask.getManifests() != null && !currentTask.getManifests().isEmpty()) {
        int size = currentTask.getManifests().size();
        int i = bookmarkedManifestPointerValue;
        for (; i < size; i++) {
          ManifestScanDTO manifestScanDTO = currentTask.getManifests().get(i);
          // Integer.equals compares the two counts by value, and these are the counts
          // correctAndEnrichTaskDetailsData writes.
          if (!manifestScanDTO.getTotalBoxesScanned().equals(manifestScanDTO.getTotalBoxes()) ||
              askCargonetForLoading(manifestScanDTO, currentTask)) {
            return i == size ? i - 1 : i;
          }
        }
        return i == size ? i - 1 : i;
      }

    }
    return bookmarkedManifestPointerValue;
  }

  /**
   * Matches like getPromptDamageResolveDTOListInManifest but takes the DEPS type as a parameter,
   * and returns the matching entries rather than a number. A null type is dereferenced once both
   * lists are non-empty, so it must be non-null.
   */
  public static ArrayList<PromptDamageResolveDTO> getDEPSCount(List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList,
                                                               List<ManifestScanDTO> currentManifest, DEPSType depsType) {
    ArrayList<PromptDamageResolveDTO> promptDamageResolveDTOList = new ArrayList<>();
    if ((depsRecordTaskDetailDTOList == null) || (currentManifest == null) ||
        depsRecordTaskDetailDTOList.isEmpty() || currentManifest.isEmpty()) {
      return promptDamageResolveDTOList;
    }
    for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : depsRecordTaskDetailDTOList) {
      if (depsType.equals(depsRecordTaskDetailDTO.getDepsType()) && !DEPSStatus.ACTION_TAKEN.equals(depsRecordTaskDetailDTO.getDepsStatus())) {
        for (ManifestScanDTO manifestScanDTO : currentManifest) {
          for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
            for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
              if (depsRecordTaskDetailDTO.getBarcode().equalsIgnoreCase(barcodeScanDTO.getBarcode())) {
                promptDamageResolveDTOList.add(new PromptDamageResolveDTO(consignmentScanDTO.getCnote(), barcodeScanDTO.getBarcode(),
                    depsRecordTaskDetailDTO.getId()));
              }
            }
          }
        }
      }
    }
    return promptDamageResolveDTOList;
  }

  /**
   * True only for a non-null manifest whose total and scanned box counts are equal by value.
   */
  public static boolean isManifestCompletlyScanned(ManifestScanDTO manifestScanDTO) {
    return (manifestScanDTO != null && manifestScanDTO.getTotalBoxes().equals(manifestScanDTO.getTotalBoxesScanned()));
  }

  /**
   * True only when all of these hold: the task is non-null, PredicateHelper judges it trip-type,
   * its type is LOADING, and PredicateHelper does not judge the manifest closed.
   */
  public static boolean askCargonetForLoading(ManifestScanDTO manifestScanDTO, TaskDetailsDTO currentTask) {
    if (currentTask == null) {
      return false;
    }
    if (!PredicateHelper.isTripTypeTrip().apply(currentTask)) {
      return false;
    }
    if (!TaskType.LOADING.equals(currentTask.getTaskType())) {
      return false;
    }
    if (PredicateHelper.isManifestClosed().apply(manifestScanDTO)) {
      return false;
    }
    return true;
  }

  /**
   * Maps each cnote to whether its scanned count equals its total. Unconnected and empty cnotes
   * are skipped, as are manifests without a consignment list. A cnote repeated across manifests
   * keeps the value from the last occurrence.
   */
  public static HashMap<String, Boolean> getCnoteToFullyScannedMapping(List<ManifestScanDTO> manifestScanDTOList) {
    if (manifestScanDTOList == null) {
      return new HashMap<>();
    }

    HashMap<String, Boolean> cnoteToFullyScannedMapping = new HashMap<>();
    for (ManifestScanDTO manifest : manifestScanDTOList) {
      if (manifest.getConsignmentsList() == null) {
        continue;
      }
      for (ConsignmentScanDTO consignmentScanDTO : manifest.getConsignmentsList()) {
        if (!(PredicateHelper.isUnconnectedCnote().apply(consignmentScanDTO.getCnote())) &&
            !TextUtils.isEmpty(consignmentScanDTO.getCnote())) {
          cnoteToFullyScannedMapping.put(consignmentScanDTO.getCnote(),
              (consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes()));
        }
      }
    }
    return cnoteToFullyScannedMapping;
  }

  /**
   * For a cnote that appears more than once, the value can only move from true to false, because a
   * later entry overwrites only when it is not fully scanned. The result is therefore true only if
   * every entry for that cnote is fully scanned: entries 3/3, 2/4 and 4/4 end as false. Empty
   * cnotes are skipped.
   */
  public static HashMap<String, Boolean> getAllCnotesForBoxAudit(List<ConsignmentScanDTO> consignmentScanDTOList) {
    if (CollectionUtils.isEmpty(consignmentScanDTOList)) {
      return new HashMap<>();
    }
    HashMap<String, Boolean> cnoteToFullyScannedMapping = new HashMap<>();
    for (ConsignmentScanDTO consignmentScanDTO : consignmentScanDTOList) {
      if (TextUtils.isEmpty(consignmentScanDTO.getCnote())) {
        continue;
      }
      if (cnoteToFullyScannedMapping.containsKey(consignmentScanDTO.getCnote())) {
        if (consignmentScanDTO.getTotalBoxesScanned() != consignmentScanDTO.getTotalBoxes()) {
          cnoteToFullyScannedMapping.put(consignmentScanDTO.getCnote(), consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes());
        }
      } else {
        cnoteToFullyScannedMapping.put(consignmentScanDTO.getCnote(), consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes());
      }
    }
    return cnoteToFullyScannedMapping;
  }

  /**
   * Collects the barcodes the local database holds for the current task's id whose cnote appears
   * in the new data. It then drops those already marked scanned in the new data and those with a
   * DEPS record there. What remains are database scans the new data does not show. Example: with
   * DB CN1→{b1,b2} and CN9→{b9}, and new data holding CN1 with b1 scanned, the result is {b2}. b9
   * is ignored because CN9 is not in the new data. The id comes from the current DTO, while the
   * comparison uses the new one.
   */
  public static Set<String> checkForDiffBetweenNewAndOldTaskDetailDto(TaskDetailsDTO newTaskDetailsDTO,
                                                                      TaskDetailsDTO currentTaskDetailsDTO) {
    HashSet<String> uiTaskCns = getConsignmentsFromTaskDetail(newTaskDetailsDTO);
    HashSet<String> currentScannedBc = getScannedBarcodesSetFromTaskDetail(newTaskDetailsDTO);
    Set<String> newDiff = new HashSet<>();
    HashMap<String, HashMap<String, Long>> cnoteBarcodeSetFromDB = BarcodeDBWrapper.getBarcodesSetSyncedAndScannedTrue(currentTaskDetailsDTO.getId(), true, true);
    for (String cn : cnoteBarcodeSetFromDB.keySet()) {
      if (uiTaskCns.contains(cn)) {
        newDiff.addAll(cnoteBarcodeSetFromDB.get(cn).keySet());
      }
    }
    newDiff.removeAll(currentScannedBc);
    newDiff.removeAll(getDepsBarcodes(newTaskDetailsDTO));
    return newDiff;
  }

  /**
   * Deletes, for the given task id, every barcode present anywhere in the new task data, whether
   * or not it is scanned.
   */
  public static void removeScanOfBarcodesInUilTaskFromInAppDb(TaskDetailsDTO newTaskDetailsDTO, Long taskId) {
    HashSet<String> newAllBarcodes = getAllBarcodesFromTaskDetails(newTaskDetailsDTO);
    BarcodeDBWrapper.deleteBarcodesForTaskId(newAllBarcodes, taskId);
  }


  /**
   * Null barcodes are skipped and duplicates collapse into one entry.
   */
  public static Set<String> getDepsBarcodes(TaskDetailsDTO taskDetailsDTO) {
    Set<String> barcodes = new HashSet<>();
    if (taskDetailsDTO == null || taskDetailsDTO.getCnDepsRecords() == null) {
      return barcodes;
    }
    for (DEPSRecordTaskDetailDTO deps : taskDetailsDTO.getCnDepsRecords()) {
      if (deps.getBarcode() != null) {
        barcodes.add(deps.getBarcode());
      }
    }
    return barcodes;
  }


  /**
   * Unlike most methods here it has no null checks, so the task, its manifests, and their
   * consignment and barcode lists must all be non-null; the same holds for the next two methods.
   * Duplicates collapse in the set.
   */
  public static HashSet<String> getScannedBarcodesSetFromTaskDetail(TaskDetailsDTO taskDetailsDTO) {

    HashSet<String> set = new HashSet<>();
    for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
      for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
        for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
          if (barcodeScanDTO.getIsScanned()) {
            set.add(barcodeScanDTO.getBarcode());
          }
        }
      }
    }
    return set;
  }

  public static HashSet<String> getAllBarcodesFromTaskDetails(TaskDetailsDTO taskDetailsDTO) {

    HashSet<String> set = new HashSet<>();
    for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
      for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
        for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
          set.add(barcodeScanDTO.getBarcode());
        }
      }
    }
    return set;
  }

  public static HashSet<String> getConsignmentsFromTaskDetail(TaskDetailsDTO taskDetailsDTO) {
    HashSet<String> consignments = new HashSet<>();
    for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
      for (ConsignmentScanDTO consignment : manifestScanDTO.getConsignmentsList()) {
        consignments.add(consignment.getCnote());
      }
    }
    return consignments;
  }

  /**
   * Merges locally stored scans into the task in place. A box is marked scanned when the database
   * lists its barcode under the same cnote, and it takes the pallet id stored against that
   * barcode. Boxes already scanned keep their current pallet id. Lookups are exact and
   * case-sensitive, unlike the scan validation above. Box counts are not recomputed here.
   */
  public static TaskDetailsDTO updateTaskDetailsFromDatabase(TaskDetailsDTO currentTask) {
    if (currentTask != null && !CollectionUtils.isEmpty(currentTask.getManifests())) {
      HashMap<String, HashMap<String, Long>> cnoteBarcodeSetFromDB = BarcodeDBWrapper.getBarcodesSetSyncedAndScannedTrue(currentTask.getId(), false, true);
      Set<String> cnSet = cnoteBarcodeSetFromDB.keySet();
      for (ManifestScanDTO manifestScanDTO : currentTask.getManifests()) {
        if (manifestScanDTO.getConsignmentsList() == (null)) {
          continue;
        }
        for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
          // The cnSet check ensures the database map has an entry for this cnote, so the per-cnote
          // map read next is present.
          if (!TextUtils.isEmpty(consignmentScanDTO.getCnote()) && cnSet.contains(consignmentScanDTO.getCnote()) && consignmentScanDTO.getBarcodeList() != null) {
            HashMap<String, Long> barcodesset = cnoteBarcodeSetFromDB.get(consignmentScanDTO.getCnote());
            for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
              if (!TextUtils.isEmpty(barcodeScanDTO.getBarcode()) && barcodesset.containsKey(barcodeScanDTO.getBarcode())) {
                if (!barcodeScanDTO.getIsScanned()) {
                  barcodeScanDTO.setIsScanned(true);
                  barcodeScanDTO.setPalletId(barcodesset.get(barcodeScanDTO.getBarcode()));
                }
              }
            }
          }
        }
      }
    }
    return currentTask;
  }

  /**
   * True when the task exists and its image has not been uploaded yet.
   */
  public static boolean ifPicNeedToBeTaken(TaskDetailsDTO taskDetailsDTO) {
    return taskDetailsDTO != null && !taskDetailsDTO.isImageUploaded();
  }

  /**
   * False for a null task or a missing pre-inspection; otherwise the answer comes from the
   * pre-inspection's unloading flag.
   */
  public static boolean ifVehiclePreInspectionRequiredWhileUnloading(TaskDetailsDTO taskDetailsDTO) {
    return taskDetailsDTO != null && taskDetailsDTO.getVehiclePreInspection() != null && taskDetailsDTO.getVehiclePreInspection().isVehiclePreInspectionRequiredWhileUnloading();
  }

  /**
   * False for a null task or a missing pre-inspection; otherwise the answer comes from the
   * pre-inspection's before-actual-loading check.
   */
  public static boolean ifVehiclePreInspectionRequiredBeforeActualLoading(TaskDetailsDTO taskDetailsDTO) {
    return taskDetailsDTO != null && (taskDetailsDTO.getVehiclePreInspection() != null && taskDetailsDTO.getVehiclePreInspection().ifVehiclePreInspectionRequiredBeforeActualLoading());
  }

  /**
   * Reads the organisation type name stored under "organization_type" in the LOGIN preferences.
   * Returns false when that value is missing, empty or BF, and true for any other constant. A
   * stored name that matches no constant makes valueOf throw IllegalArgumentException.
   */
  public static boolean ifNotBf(Context context) {
    SharedPreferences LoginPreferences = PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN);
    com.dortavik.zoomapp.enums.OrganizationType type = null;
    final String TYPE = "organization_type";
    String organizationType = LoginPreferences.getString(TYPE, null);
    if (!TextUtils.isEmpty(organizationType)) {
      type = com.dortavik.zoomapp.enums.OrganizationType.valueOf(organizationType);
    }
    return !((type == null) || type.equals(com.dortavik.zoomapp.enums.OrganizationType.BF));

  }

  /**
   * Delegates to the pre-inspection's after-actual-loading check, and is false for a null task or
   * a missing pre-inspection.
   */
  public static boolean ifCeilingTarpaulingCheckRequired(TaskDetailsDTO taskDetailsDTO) {
    return taskDetailsDTO != null && (taskDetailsDTO.getVehiclePreInspection() != null && taskDetailsDTO.getVehiclePreInspection().ifVehiclePreInspectionRequiredAfterActualLoading());
  }

  /**
   * Only the first metadata entry decides: the result is true when its entity type is TRIP.
   */
  public static boolean ifAssetLoadingOrUnloadingAllowed(TaskDetailsDTO taskDetailsDTO) {
    return taskDetailsDTO != null && (!CollectionUtils.isEmpty(taskDetailsDTO.getMetadataList()))
        && taskDetailsDTO.getMetadataList().get(0).getEntityType() != null
        && TaskEntityType.TRIP.equals(taskDetailsDTO.getMetadataList().get(0).getEntityType());
  }

  /**
   * Returns the first consignment flagged currently active, taking manifests and consignments in
   * order. Returns null when none is flagged or there are no manifests.
   */
  public static ConsignmentScanDTO getCurrentlyActiveConsignment(TaskDetailsDTO taskDetailsDTO) {
    if (taskDetailsDTO == null || taskDetailsDTO.getManifests() == null || taskDetailsDTO.getManifests().isEmpty()) {
      return null;
    }
    for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
      if (manifestScanDTO.getConsignmentsList() == null || manifestScanDTO.getConsignmentsList().isEmpty()) {
        continue;
      }
      for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
        if (consignmentScanDTO.isCurrentlyActive()) {
          return consignmentScanDTO;
        }
      }
    }
    return null;
  }

  /**
   * Returns the index of the first manifest with a non-null total that is either not fully scanned
   * or not in LOADED status, and manifests with a null total are passed over. For example, with
   * manifests LOADED 5/5 and then LOADED 2/4, the result is 1. When all are done it returns the
   * last index, and with no manifests it returns 0.
   */
  public static int getCurrentlyActiveManifestSequencePointer(TaskDetailsDTO taskDetailsDTO) {
    if (taskDetailsDTO == null || taskDetailsDTO.getManifests() == null || taskDetailsDTO.getManifests().isEmpty()) {
      return 0;
    }
    for (int i = 0; i < taskDetailsDTO.getManifests().size(); i++) {
      ManifestScanDTO manifestScanDTO = taskDetailsDTO.getManifests().get(i);
      if (manifestScanDTO.getTotalBoxes() != null && (!(manifestScanDTO.getTotalBoxes().equals(manifestScanDTO.getTotalBoxesScanned())) ||
          !(com.dortavik.zoomapp.enums.ManifestStatus.LOADED.equals(manifestScanDTO.getStatus())))) {
        return i;
      }
    }

    return taskDetailsDTO.getManifests().size() - 1;
  }

  /**
   * A pointer of -1 or one past the end falls back to manifest 0; for example, pointer 5 with
   * three manifests uses index 0. The returned list is that manifest's own consignment list and
   * may be null.
   */
  public static List<ConsignmentScanDTO> getConsignmentsForParticularManifest(TaskDetailsDTO currentTaskDetailDTO,
                                                                              int currentManifestSequencePointer) {
    if (CollectionUtils.isEmpty(currentTaskDetailDTO.getManifests())) {
      return new ArrayList<>();
    }
    int index = currentManifestSequencePointer != -1 && currentManifestSequencePointer < currentTaskDetailDTO.getManifests().size() ?
        currentManifestSequencePointer : 0;

    return currentTaskDetailDTO.getManifests().get(index).getConsignmentsList();
  }

  /**
   * Flattens the consignments into a new list in manifest order. Duplicates are kept, and
   * manifests with null or empty lists are skipped.
   */
  public static List<ConsignmentScanDTO> getAllConsignmentsFromTaskDetailsDTO(TaskDetailsDTO currentTaskDetailsDTO) {
    if (currentTaskDetailsDTO == null || CollectionUtils.isEmpty(currentTaskDetailsDTO.getManifests())) {
      return new ArrayList<>();
    }
    List<ConsignmentScanDTO> consignmentScanDTOList = new ArrayList<>();
    for (ManifestScanDTO manifestScanDTO : currentTaskDetailsDTO.getManifests()) {
      if (manifestScanDTO.getConsignmentsList() == null || manifestScanDTO.getConsignmentsList().isEmpty()) {
        continue;
      }
      consignmentScanDTOList.addAll(manifestScanDTO.getConsignmentsList());
    }
    return consignmentScanDTOList;
  }

  /**
   * LOADING and RTO_FORWARD count as loading.
   */
  public static boolean checkIfTaskTypeCorrespondsToLoading(TaskType taskType) {
    return TaskType.LOADING.equals(taskType) || TaskType.RTO_FORWARD.equals(taskType);
  }

  /**
   * Five task types count as unloading, BOX_MOVEMENT among them.
   */
  public static boolean checkIfTaskTypeCorrespondsToUnloading(TaskType taskType) {
    return TaskType.UNLOADING.equals(taskType) || TaskType.RETURN_SCAN.equals(taskType)
        || TaskType.UNLOADING_IN_LOADING.equals(taskType) || TaskType.RTO_REVERSE.equals(taskType)
        || TaskType.BOX_MOVEMENT.equals(taskType);
  }

  /**
   * Builds a fresh map from pallet id to PalletDetailsDTO for each consignment, replacing any
   * earlier map. The first box seen for a pallet supplies the location, pallet barcode and other
   * attributes, and starts the counts at 1 total and 1 or 0 scanned. Later boxes only append their
   * barcode and raise the counts. Three boxes on pallet 7, two of them scanned, give totalBoxes 3
   * and totalBoxesScanned 2. Boxes without a pallet id are left out, and consignments with no
   * barcodes keep their previous map.
   */
  public static TaskDetailsDTO setPalletDetailsDTOMap(TaskDetailsDTO taskDetailsDTO) {
    for (ManifestScanDTO manifestScanDTO : taskDetailsDTO.getManifests()) {
      if (manifestScanDTO == null || manifestScanDTO.getConsignmentsList() == null
          || manifestScanDTO.getConsignmentsList().isEmpty()) {
        continue;
      }
      for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
        if (consignmentScanDTO == null || consignmentScanDTO.getBarcodeList() == null
            || consignmentScanDTO.getBarcodeList().isEmpty()) {
          continue;
        }
        HashMap<Long, PalletDetailsDTO> palletScanDTOHashMap = new HashMap<>();
        for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
          if (barcodeScanDTO == null || barcodeScanDTO.getPalletId() == null) {
            continue;
          }
          if (palletScanDTOHashMap.containsKey(barcodeScanDTO.getPalletId())) {
            PalletDetailsDTO palletDetailsDTO = palletScanDTOHashMap.get(barcodeScanDTO.getPalletId());
            palletDetailsDTO.getBoxBarcodes().add(barcodeScanDTO.getBarcode());
            palletDetailsDTO.setTotalBoxes(palletDetailsDTO.getTotalBoxes() + 1);
            if (barcodeScanDTO.getIsScanned()) {
              palletDetailsDTO.setTotalBoxesScanned(palletDetailsDTO.getTotalBoxesScanned() + 1);
            }
            palletScanDTOHashMap.put(barcodeScanDTO.getPalletId(), palletDetailsDTO);
          } else {
            List<String> boxBarcodes = new ArrayList<>();
            boxBarcodes.add(barcodeScanDTO.getBarcode());
            PalletDetailsDTO palletDetailsDTO = new PalletDetailsDTO(barcodeScanDTO.getPalletId(), boxBarcodes,
                barcodeScanDTO.getZoneName(), barcodeScanDTO.getLaneName(), barcodeScanDTO.getCellName(),
                barcodeScanDTO.getFloorLocationType(), barcodeScanDTO.getFloorLocationId(), 1,
                barcodeScanDTO.getIsScanned() ? 1 : 0, barcodeScanDTO.getPalletBarcode(),
                barcodeScanDTO.getCrossDockNumber(), barcodeScanDTO.getPalletType(), barcodeScanDTO.getIsLimbo(),
                barcodeScanDTO.getIsOverflow(), barcodeScanDTO.getCellType(),
                barcodeScanDTO.getAssetStatus());
            palletScanDTOHashMap.put(barcodeScanDTO.getPalletId(),
                palletDetailsDTO);
          }
        }
        consignmentScanDTO.setPalletDetailsDTOHashMap(palletScanDTOHashMap);
      }
    }
    return taskDetailsDTO;
  }

  /**
   * Reads the JSON stored under "assetRegexV2" in the OTHER preferences and parses it into a map
   * from name to a pair of regex list and flag. Gson returns null when nothing is stored. The
   * anonymous TypeToken subclass keeps the full generic type, so Gson builds the nested map, list
   * and Pair.
   */
  public static HashMap<String, Pair<List<String>, Boolean>> extractAssetRegexMappingFromSharedPrefs() {
    Gson gson = new Gson();
    SharedPreferences preferences = PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER);
    String assetRegexMapping = preferences.getString("assetRegexV2", null);
    return gson.fromJson(assetRegexMapping,
        new TypeToken<HashMap<String, Pair<List<String>, Boolean>>>() {
        }.getType());
  }


  /**
   * Considers only entries whose flag is false, and returns the key of one whose pattern matches
   * the whole scan, since String.matches anchors both ends. Entries come in HashMap order, so when
   * several keys match, which one is returned is not defined. A null or empty mapping or scan
   * returns null.
   */
  public static String getAssetTypeIfScanMatchesRegex(HashMap<String, Pair<List<String>, Boolean>>
                                                          regexMapping, String scanned) {
    if (regexMapping != null && !regexMapping.isEmpty() && !TextUtils.isEmpty(scanned)) {
      for (Map.Entry<String, Pair<List<String>, Boolean>> entry : regexMapping.entrySet()) {
        if (!entry.getValue().second) {
          for (String s : entry.getValue().first) {
            if (scanned.matches(s)) {
              return entry.getKey();
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Mirrors getAssetTypeIfScanMatchesRegex but considers only entries whose flag is true.
   */
  public static String getContainerTypeIfScanMatchesRegex(HashMap<String, Pair<List<String>, Boolean>>
                                                              regexMapping, String scanned) {
    if (regexMapping != null && !regexMapping.isEmpty() && !TextUtils.isEmpty(scanned)) {
      for (Map.Entry<String, Pair<List<String>, Boolean>> entry : regexMapping.entrySet()) {
        if (entry.getValue().second) {
          for (String s : entry.getValue().first) {
            if (scanned.matches(s)) {
              return entry.getKey();
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * Builds a ">>"-joined path down to the location's level, and a true isCell forces the CELL
   * level. A null type returns "" before isCell is looked at. When the zone and lane names are
   * equal the lane is left out: zone "Z1", lane "Z1", cell "C4" gives "Z1 >> C4", while lane "L2"
   * gives "Z1 >> L2 >> C4". A true virtual-cell flag appends "*", as in "Z1 >> C4*". String.format
   * writes null names as "null".
   */
  public static String getLocationString(FloorLocationType floorLocationType,
                                         String zoneName, String laneName, String cellName, Boolean isCell, Boolean ifPalletToBeLoadedOnVirtualCell) {
    if (floorLocationType == null) {
      return "";
    }

    String overLay = "";
    if (isCell) {
      floorLocationType = FloorLocationType.CELL;
    }
    switch (floorLocationType) {
      case CELL:
        if (!TextUtils.isEmpty(zoneName) && zoneName.equals(laneName)) {
          overLay = String.format("%s >> %s", zoneName, cellName);
        } else {
          overLay = String.format("%s >> %s >> %s", zoneName, laneName, cellName);
        }
        break;
      case LANE:
        if (!TextUtils.isEmpty(zoneName) && zoneName.equals(laneName)) {
          overLay = String.format("%s", zoneName);
        } else {
          overLay = String.format("%s >> %s", zoneName, laneName);
        }
        break;
      case ZONE:
        overLay = zoneName;
        break;
    }

    if (ifPalletToBeLoadedOnVirtualCell) {
      overLay = overLay.concat("*");
    }

    return overLay;
  }

  /**
   * Returns only the deepest name for the level, with the same isCell override. A null type, or a
   * type outside these three, returns "".
   */
  public static String getLocationOfLowestHierarchy(FloorLocationType floorLocationType,
                                                    String zoneName, String laneName, String cellName, Boolean isCell) {
    if (floorLocationType == null) {
      return "";
    }

    if (isCell) {
      floorLocationType = FloorLocationType.CELL;
    }
    switch (floorLocationType) {
      case CELL:
        return cellName;
      case LANE:
        return laneName;
      case ZONE:
        return zoneName;
      default:
        return "";
    }
  }

  /**
   * Returns (weight + volumetric weight) / capacity × 100. For example, capacity 1000, weight 250
   * and volumetric 150 give 40.0. Any null input, or a capacity of zero or below, returns 0.0.
   */
  public static Double calculateUtilisationInLoadingTaskInPercent(Double currentVehicleCapacityInKgs,
                                                                  Double volumetricWeightOfManifestUnloaded, Double weightOfManifestUnloaded) {
    Double utilisation = 0.0;
    if (currentVehicleCapacityInKgs == null || weightOfManifestUnloaded == null
        || volumetricWeightOfManifestUnloaded == null) {
      return utilisation;
    }

    if (currentVehicleCapacityInKgs > 0)
      utilisation = ((weightOfManifestUnloaded + volumetricWeightOfManifestUnloaded)
          / currentVehicleCapacityInKgs) * 100;

    return utilisation;
  }

  /**
   * Sums volume and weight over consignments whose scanned count equals their total, skipping null
   * values, and stores the two sums on the task. A null task, or one with no manifests, is
   * returned with its earlier capacity fields unchanged.
   */
  public static TaskDetailsDTO calculateTotalCapacityForCompletedCns(TaskDetailsDTO currentTaskDetailsDTO) {
    Double doneCnVolumetricWeight = 0.0;
    Double doneCnActualWeight = 0.0;
    if (currentTaskDetailsDTO == null || CollectionUtils.isEmpty(currentTaskDetailsDTO.getManifests())) {
      return currentTaskDetailsDTO;
    }
    for (ManifestScanDTO manifest : currentTaskDetailsDTO.getManifests()) {
      if (manifest.getConsignmentsList() == null || manifest.getConsignmentsList().isEmpty()) {
        continue;
      }
      for (ConsignmentScanDTO consignment : manifest.getConsignmentsList()) {
        if (consignment.getTotalBoxesScanned() == consignment.getTotalBoxes()) {
          if (consignment.getVolume() != null) {
            doneCnVolumetricWeight += consignment.getVolume();
          }
          if (consignment.getWeight() != null) {
            doneCnActualWeight += consignment.getWeight();
          }
        }
      }
    }
    currentTaskDetailsDTO.setCurrentCompleteCnVolumeCapacity(doneCnVolumetricWeight);
    currentTaskDetailsDTO.setCurrentCompleteCnWeightCapacity(doneCnActualWeight);
    return currentTaskDetailsDTO;
  }

  /**
   * Returns, as strings, the ids of records that PredicateHelper's barcode-issue-and-open
   * predicate accepts and whose cnote exactly equals the given one.
   */
  public static ArrayList<String> getDepsIdsOfUnconnectedBoxesForCn(List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList, String syntheticCn) {
    if (CollectionUtils.isEmpty(depsRecordTaskDetailDTOList) || syntheticCn == null) {
      return new ArrayList<>();
    }
    ArrayList<String> list = new ArrayList<>();
    for (DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO : depsRecordTaskDetailDTOList) {
      if (PredicateHelper.isDepsBarcodeIssueAndOpen().apply(depsRecordTaskDetailDTO)) {
        if (depsRecordTaskDetailDTO.getCnote().equals(syntheticCn)) {
          list.add(String.valueOf(depsRecordTaskDetailDTO.getId()));
        }
      }
    }
    return list;
  }

  /**
   * Returns the consignment's scanned barcodes in list order, with duplicates kept.
   */
  public static List<String> getScannedBarcodesFromConsignment(ConsignmentScanDTO consignmentScanDTO) {
    if (consignmentScanDTO == null || CollectionUtils.isEmpty(consignmentScanDTO.getBarcodeList())) {
      return new ArrayList<>();
    }
    List<String> barcodes = new ArrayList<>();
    for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
      if (barcodeScanDTO.getIsScanned()) {
        barcodes.add(barcodeScanDTO.getBarcode());
      }
    }
    return barcodes;
  }

  /**
   * Gives one entry per zone in order, and keeps null names and duplicates.
   */
  public static List<String> getZoneTypeNames(List<ZoneDTO> zoneDTOS) {
    if (zoneDTOS == null || zoneDTOS.isEmpty()) {
      return new ArrayList<>();
    }
    List<String> zoneTypes = new ArrayList<>();
    for (ZoneDTO zoneDTO : zoneDTOS) {
      zoneTypes.add(zoneDTO.getZoneTypeName());
    }
    return zoneTypes;
  }

  /**
   * Returns null, not an empty list, for a null zone. Lanes already selected are left out.
   */
  public static List<String> getLaneNamesForDisplayForZoneType(ZoneDTO zoneDTO) {
    if (zoneDTO == null) {
      return null;
    }
    List<String> lanes = new ArrayList<>();
    for (LaneDTO laneDTO : zoneDTO.getLanes()) {
      if (laneDTO.isAlreadySelected()) {
        continue;
      }
      lanes.add(laneDTO.getName());
    }
    return lanes;
  }

  /**
   * Returns the first zone whose type name equals the given name exactly, case-sensitive, and null
   * when none does.
   */
  public static ZoneDTO getZoneByName(String zoneName, List<ZoneDTO> zoneDTOS) {
    if (zoneName == null || CollectionUtils.isEmpty(zoneDTOS)) {
      return null;
    }
    for (ZoneDTO zoneDTO : zoneDTOS) {
      if (zoneName.equals(zoneDTO.getZoneTypeName())) {
        return zoneDTO;
      }
    }
    return null;
  }

  /**
   * Returns the first lane whose name equals the given name exactly, case-sensitive, and null when
   * none does.
   */
  public static LaneDTO getLaneByName(String laneName, List<LaneDTO> laneDTOS) {
    if (laneName == null || CollectionUtils.isEmpty(laneDTOS)) {
      return null;
    }
    for (LaneDTO laneDTO : laneDTOS) {
      if (laneName.equals(laneDTO.getName())) {
        return laneDTO;
      }
    }
    return null;
  }

  /**
   * Only LOADING allows damage reporting here.
   */
  public static boolean checkIfReportDamageIsAllowedForTaskType(TaskType taskType) {
    return TaskType.LOADING.equals(taskType);
  }

  /**
   * Looks only at the first consignment of the first manifest, and is true when that consignment
   * is not complete or not arrived. No manifests, or an empty first manifest, gives false.
   */
  public static boolean checkIfConsignmentsInTaskIsIncomplete(TaskDetailsDTO taskDetailsDTO) {
    if (CollectionUtils.isEmpty(taskDetailsDTO.getManifests()) || CollectionUtils.isEmpty(taskDetailsDTO.getManifests().get(0).getConsignmentsList())) {
      return false;
    }
    ConsignmentScanDTO consignmentScanDTO = taskDetailsDTO.getManifests().get(0).getConsignmentsList().get(0);
    return !consignmentScanDTO.isComplete() || !consignmentScanDTO.isArrived();
  }

  /**
   * Checks the same single consignment, and is true when it has not arrived.
   */
  public static boolean checkIfConsignmentsInTaskIsValid(TaskDetailsDTO taskDetailsDTO) {
    if (CollectionUtils.isEmpty(taskDetailsDTO.getManifests()) || CollectionUtils.isEmpty(taskDetailsDTO.getManifests().get(0).getConsignmentsList())) {
      return false;
    }
    ConsignmentScanDTO consignmentScanDTO = taskDetailsDTO.getManifests().get(0).getConsignmentsList().get(0);
    return !consignmentScanDTO.isArrived();
  }

  /**
   * Appends an audit row for the consignment under the key, creating the list on first use.
   * entityName is the row's 1-based position in that list, so a third row under a key gets "3".
   * Changes and returns the map that was passed in.
   */
  public static HashMap<String, List<AuditViewDTO>> addOrEditItemToStringToListMapping(HashMap<String, List<AuditViewDTO>> map, String key, ConsignmentScanDTO consignmentScanDTO) {
    if (map.containsKey(key)) {
      List<AuditViewDTO> list = map.get(key);
      String entityName = String.valueOf(list.size() + 1);
      list.add(AuditViewDTO.builder().cnote(consignmentScanDTO.getCnote()).numOfBoxes(String.valueOf(consignmentScanDTO.getTotalBoxes())).entityName(entityName).build());

    } else {
      List<AuditViewDTO> list = new ArrayList<>();
      list.add(AuditViewDTO.builder().cnote(consignmentScanDTO.getCnote()).numOfBoxes(String.valueOf(consignmentScanDTO.getTotalBoxes())).entityName(String.valueOf(1)).build());
      map.put(key, list);
    }
    return map;
  }

  /**
   * The consignment is added to every bucket whose condition it meets, so it can appear under
   * several keys. APPROVED and CONFIRMED both go to the appointment-delivery bucket, and PENDING
   * goes to the potential one.
   */
  public static HashMap<String, List<AuditViewDTO>> iterateAndCreateCnAlertMapping(ConsignmentScanDTO consignment, HashMap<String, List<AuditViewDTO>> alertList) {

    if (!consignment.isArrived()) {
      alertList = addOrEditItemToStringToListMapping(alertList, "INCOMING_CN", consignment);
    }

    if (AppointmentStatus.APPROVED.equals(consignment.getAppointmentStatus()) ||
        AppointmentStatus.CONFIRMED.equals(consignment.getAppointmentStatus())) {
      alertList = addOrEditItemToStringToListMapping(alertList, "APPOINTMENT_DELIVERY_CN", consignment);
    }

    if (AppointmentStatus.PENDING.equals(consignment.getAppointmentStatus())) {
      alertList = addOrEditItemToStringToListMapping(alertList, "POTENTIAL_APPOINTMENT_DELIVERY_CN", consignment);
    }

    if (!consignment.isComplete()) {
      alertList = addOrEditItemToStringToListMapping(alertList, "INCOMPLETE_CN", consignment);
    }

    if (!consignment.isQcDone()) {
      alertList = addOrEditItemToStringToListMapping(alertList, "QC_PENDING_CN", consignment);
    }

    return alertList;
  }

  /**
   * Gives one pallet barcode per entry in collection order, and null barcodes are kept.
   */
  public static List<String> getPalletBarcodesFromPalletList(Collection<PalletDetailsDTO> palletDetailsDTOList) {
    List<String> palletBarcodeList = new ArrayList<>();
    if (CollectionUtils.isEmpty(palletDetailsDTOList)) {
      return palletBarcodeList;
    }
    for (PalletDetailsDTO palletDetailsDTO : palletDetailsDTOList) {
      palletBarcodeList.add(palletDetailsDTO.getPalletBarcode());
    }
    return palletBarcodeList;
  }

  /**
   * True only when exactly one user is not CLOSED; an empty list gives false.
   */
  public static boolean isLastUser(List<TaskUserDTO> userList) {
    int countOfOpenUsers = 0;
    for (TaskUserDTO taskUserDTO : userList) {
      if (!TaskStatus.CLOSED.equals(taskUserDTO.getStatus())) {
        countOfOpenUsers++;
      }
    }
    return countOfOpenUsers == 1;
  }

  /**
   * Compares the stored user email against each entry, and the first match decides. An empty list,
   * or no matching entry, counts as closed.
   */
  public static boolean isTaskClosedForCurrentUser(List<TaskUserDTO> userList) {
    if (CollectionUtils.isEmpty(userList)) {
      return true;
    }
    String userEmail = PreferenceManager.getUserEmail();
    for (TaskUserDTO taskUserDTO : userList) {
      if (userEmail.equals(taskUserDTO.getUserEmail())) {
        return TaskStatus.CLOSED.equals(taskUserDTO.getStatus());
      }
    }
    return true;
  }

  /**
   * Adds a row only for planned consignments that are short of scans or have unconnected barcodes.
   * Each row holds the cnote, "scanned/total" such as "3/5", and the unconnected count.
   */
  public static List<AuditViewDTO> getAuditListFromConsignments(List<ConsignmentScanDTO> consignmentScanDTOS) {
    List<AuditViewDTO> list = new ArrayList<>();
    if (CollectionUtils.isEmpty(consignmentScanDTOS)) {
      return list;
    }
    for (ConsignmentScanDTO consignmentScanDTO : consignmentScanDTOS) {
      if (consignmentScanDTO.isPlanned()) {
        if ((consignmentScanDTO.getTotalBoxesScanned() != consignmentScanDTO.getTotalBoxes()) ||
            (consignmentScanDTO.getNumberOfUnconnectedBarcodes() > 0)) {
          AuditViewDTO dto = new AuditViewDTO();
          dto.setFirstColumn(consignmentScanDTO.getCnote());
          dto.setSecondColumn(String.format("%s/%s", consignmentScanDTO.getTotalBoxesScanned(), consignmentScanDTO.getTotalBoxes()));
          dto.setThirdColumn(String.valueOf(consignmentScanDTO.getNumberOfUnconnectedBarcodes()));
          list.add(dto);
        }
      }
    }
    return list;
  }

  /**
   * Returns the first consignment holding the scanned barcode, compared ignoring case but without
   * trimming, unlike validateScannedBarCode. An empty scan or missing manifests return null.
   */
  public static ConsignmentScanDTO getConsignmentForBarcode(String scanValue, TaskDetailsDTO currentTaskDetailsDTO) {
    if (TextUtils.isEmpty(scanValue) || currentTaskDetailsDTO == null || currentTaskDetailsDTO.getManifests() == null) {
      return null;
    }
    for (ManifestScanDTO manifestScanDTO : currentTaskDetailsDTO.getManifests()) {
      if (manifestScanDTO.getConsignmentsList() == null) {
        continue;
      }
      for (ConsignmentScanDTO consignmentScanDTO : manifestScanDTO.getConsignmentsList()) {
        if (consignmentScanDTO.getBarcodeList() == null) {
          continue;
        }
        for (BarcodeScanDTO barcodeScanDTO : consignmentScanDTO.getBarcodeList()) {
          if (scanValue.equalsIgnoreCase(barcodeScanDTO.getBarcode())) {
            return consignmentScanDTO;
          }
        }
      }
    }
    return null;
  }

}
