/*
 * Pairs a view interface, which shows lookup results, messages and a fade level and can be
 * dismissed, with a listener whose single barcodeLookup call, taking a task id and barcode, the
 * presenter implements.
 */
package com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF;

import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;

import java.util.List;

public interface BarcodeNotFromManifestContract {

  interface View {

    void onBarcodeLookUpSuccess(BoxDTO boxDTO);

    void setNetworkCallFade(float alpha);

    void makeToast(int message);

    void makeToast(String message);

    void ifBoxNotPartOfZoomSystem(String barcode);

    void onReportDepsSuccess(List<DEPSRecordTaskDetailDTO> deps);

    void dismissAllowingStateLoss();

    void dismiss();

    boolean isVisible();

  }

  interface UserActionListener {

    void barcodeLookup(Long taskId, String barcode);
  }
}
