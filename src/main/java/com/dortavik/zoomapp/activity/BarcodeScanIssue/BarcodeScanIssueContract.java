/*
 * Sets out the MVP contract for the barcode scan issue screen. View lists the UI updates the
 * presenter makes after each server result, on top of the base view operations. UserActionListener
 * lists the requests the screen hands to the presenter, plus the task id that the presenter stores
 * for later calls.
 */
package com.dortavik.zoomapp.activity.BarcodeScanIssue;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;

import java.util.List;

public interface BarcodeScanIssueContract {
  interface View extends BaseContract.View {
    
    void replaceLinlayStep2EntryWithLinlayStep2();
    void setTextBoxBarcodeTextView(String boxCode);
    void playDuplicateErrorSound();
    void checkIfActionButtonCanBeEnabled();
    void requestFocusOnBoxBarCodeEditTextView();
    void updateDepsRecordesList(List<DEPSRecordTaskDetailDTO> response);
    void imageLayoutUploadImage(List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOS);
    void setConfirmDEPSActionButtonTitle(boolean setEnabled);
    void addLimboPalletToEveryCnote(SfAssetDTO sfAssetDTO);
    
    void flashMessage(String message, int delay);
  }
  
  interface UserActionListener {
    void barcodeLookup(Long taskId,String barCode);
    void reportDeps(List<DEPSRecordTaskDetailDTO> response);
    /**
     * The runnable is a follow-up step that implementations may run after a pallet is created.
     */
    void createPallet(String barcode, Runnable  runnable);
    
    Long getTaskId();
    
    void setTaskId(Long taskId);
  }
}
