/*
 * Runs three server requests for the screen: looking up a scanned box barcode, reporting DEPS
 * records and creating a pallet. It turns each outcome into View calls. Every request passes a
 * LoadCallBackImpl whose lambda repeats the same call with the same arguments. Every override
 * calls super before updating the view. createPallet reads taskId through getTaskId, so setTaskId
 * should run before any pallet is created.
 */
package com.dortavik.zoomapp.activity.BarcodeScanIssue;

import android.text.TextUtils;
import android.util.Pair;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.HashMap;
import java.util.List;

public class BarcodeScanIssuePresenter implements BarcodeScanIssueContract.UserActionListener {
  
  
  public ZoomWmsApisInterface zoomWmsApisInterface;
  public BarcodeScanIssueContract.View view;
  public Long taskId;

  /**
   * Passed to TaskHelper to decide which container type, if any, a scanned barcode matches.
   */
  public HashMap<String, Pair<List<String>, Boolean>>  assetRegexMapping;

  @Override
  public Long getTaskId() {
    return taskId;
  }

  @Override
  public void setTaskId(Long taskId) {
    this.taskId = taskId;
  }

  public BarcodeScanIssuePresenter(ZoomWmsApisInterface zoomWmsApisInterface,
      BarcodeScanIssueContract.View view,
      HashMap<String, Pair<List<String>, Boolean>> assetRegexMapping) {
    this.zoomWmsApisInterface = zoomWmsApisInterface;
    this.view = view;
    this.assetRegexMapping = assetRegexMapping;
  }
  
  @Override
  public void barcodeLookup(Long taskId, String barCode) {
    view.showProgressIndicator(view.getString(R.string.looking_barcode));
    // The lambda re-issues this lookup with the same task id and barcode, so a retry repeats the
    // exact scan.
    zoomWmsApisInterface.barcodeLookUp(taskId, barCode, new LoadCallBackImpl<BoxDTO>(view
        , view -> barcodeLookup(taskId, barCode)) {
      @Override
      public void onDataLoaded(BoxDTO  boxDTO) {
        super.onDataLoaded(boxDTO);
        // Comparing on the literal keeps a null cnote out of an exception and sends it to the
        // duplicate branch. A box reported as UNCONNECTED is accepted. Any other cnote shows a
        // one-second flash and plays the duplicate sound.
        if ("UNCONNECTED".equals(boxDTO.getCnote())) {
          view.setTextBoxBarcodeTextView(barCode);
          view.replaceLinlayStep2EntryWithLinlayStep2();
          view.checkIfActionButtonCanBeEnabled();
        } else {
          view.requestFocusOnBoxBarCodeEditTextView();
          view.flashMessage(view.getString(R.string.barcode_already_exist), 1000);
          view.playDuplicateErrorSound();
        }
      }
      
      @Override
      public void onFailure(String message) {
        super.onFailure(message);
        view.makeToast(message);
        // Every failure path returns focus to the box field, so the next scan can be entered at
        // once.
        view.requestFocusOnBoxBarCodeEditTextView();
      }
      
      @Override
      public void onFailure(int statuCode) {
        super.onFailure(statuCode);
        view.makeToast(statuCode);
        view.requestFocusOnBoxBarCodeEditTextView();
      }
      
      @Override
      public void onNetworkError(String message) {
        super.onNetworkError(message);
        view.makeToast(message);
        view.requestFocusOnBoxBarCodeEditTextView();
      }
    });
  }
  
  @Override
  public void reportDeps(List<DEPSRecordTaskDetailDTO> list) {
    // The button title is set with true before the request and reset with false on each failure
    // path; success leaves it as set.
    view.setConfirmDEPSActionButtonTitle(true);

    zoomWmsApisInterface.reportDEPS(list, new LoadCallBackImpl<List<DEPSRecordTaskDetailDTO>>
        (view, view -> reportDeps(list)) {
      @Override
      public void onDataLoaded(List<DEPSRecordTaskDetailDTO> response) {
        super.onDataLoaded(response);
        // The returned records first replace the displayed list and are then passed on for image
        // upload.
        view.updateDepsRecordesList(response);
        view.imageLayoutUploadImage(response);
      }
      
      @Override
      public void onFailure(String message) {
        super.onFailure(message);
        view.makeToast(message);
        view.setConfirmDEPSActionButtonTitle(false);
      }
      
      @Override
      public void onFailure(int statuCode) {
        super.onFailure(statuCode);
        view.makeToast(statuCode);
        view.setConfirmDEPSActionButtonTitle(false);
      }
      
      @Override
      public void onNetworkError(String message) {
        super.onNetworkError(message);
        view.makeToast(message);
        view.setConfirmDEPSActionButtonTitle(false);
      }
    });
  }
  
  @Override
  public void createPallet(String barcode, Runnable runnable) {
    // PALLET is used only when barcode is null. Any non-null barcode, including an empty one, must
    // match the regex mapping; otherwise a toast is shown and no request is sent.
    String containerType = "PALLET";
    if(barcode != null) {
      containerType = TaskHelper.getContainerTypeIfScanMatchesRegex(assetRegexMapping, barcode);
      if (containerType == null) {
        view.makeToast(view.getString(R.string.barcode_not_of_pallet_carret));
        return;
      }
    }
    // The progress indicator appears only after validation, so a rejected barcode never shows it.
    view.showProgressIndicator(R.string.performing_pallet_action);
    zoomWmsApisInterface.assetAction(AssetAction.CREATE_PALLET,
        SfAssetDTO.builder()
            .taskId(getTaskId())
            .barcode(TextUtils.isEmpty(barcode) ? null : barcode)
            .assetType(containerType)
            .build(),

        new LoadCallBackImpl<SfAssetDTO>(view, view -> createPallet(barcode, runnable)) {
      @Override
      public void onDataLoaded(SfAssetDTO sfAssetDTO) {
        super.onDataLoaded(sfAssetDTO);
        view.addLimboPalletToEveryCnote(sfAssetDTO);

        // The optional follow-up runs only on success, after the new pallet has been added to the
        // view.
        if (runnable != null) {
          runnable.run();
        }
      }

      // Failures only show a toast; the follow-up runnable is not run.
      @Override
      public void onFailure(String message) {
        super.onFailure(message);
        view.makeToast(message);
      }
      
      @Override
      public void onFailure(int statuCode) {
        super.onFailure(statuCode);
        view.makeToast(statuCode);
      }

      @Override
      public void onNetworkError(String message) {
        super.onNetworkError(message);
        view.makeToast(message);
      }
    });

  }

}
