/*
 * Looks up a barcode for a task through the WMS API interface and routes the callback's result to
 * the view. A box whose cnote is UNCONNECTED goes to ifBoxNotPartOfZoomSystem, and any other box
 * goes to onBarcodeLookUpSuccess. Each failure or network error shows a toast and then dismisses
 * the view with state loss allowed.
 */
package com.dortavik.zoomapp.fragment.BarcodeNotFromManifestDF;

import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

public class BarcodeNotFromManifestDfPresenter implements BarcodeNotFromManifestContract.UserActionListener {

  public BarcodeNotFromManifestContract.View view;
  public ZoomWmsApisInterface zoomWmsApisInterface;

  public BarcodeNotFromManifestDfPresenter(
      BarcodeNotFromManifestContract.View view,
      ZoomWmsApisInterface zoomWmsApisInterface) {

    this.view = view;
    this.zoomWmsApisInterface = zoomWmsApisInterface;
  }

  @Override
  public void barcodeLookup(Long id, String barCode) {
    // The lambda passed to LoadCallBackImpl repeats the same lookup with the same id and barcode.
    // Its parameter named view shadows the field, so the callback bodies reach the presenter's
    // view through the qualified this.
    zoomWmsApisInterface.barcodeLookUp(id, barCode, new LoadCallBackImpl<BoxDTO>(null, view -> barcodeLookup(id, barCode)) {
      @Override
      public void onDataLoaded(BoxDTO boxDTO) {
        super.onDataLoaded(boxDTO);
        // Only the data path restores full opacity; the failure paths dismiss the view instead.
        BarcodeNotFromManifestDfPresenter.this.view.setNetworkCallFade(1f);
        // A box not linked to any consignment is not part of the Zoom system
        if ("UNCONNECTED".equals(boxDTO.getCnote())) {
          BarcodeNotFromManifestDfPresenter.this.view.ifBoxNotPartOfZoomSystem(barCode);
          return;
        }
        BarcodeNotFromManifestDfPresenter.this.view.onBarcodeLookUpSuccess(boxDTO);
      }

      @Override
      public void onFailure(String errorMessage) {
        super.onFailure(errorMessage);
        BarcodeNotFromManifestDfPresenter.this.view.makeToast(errorMessage);
        BarcodeNotFromManifestDfPresenter.this.view.dismissAllowingStateLoss();
      }

      @Override
      public void onFailure(int errorMsg) {
        super.onFailure(errorMsg);
        BarcodeNotFromManifestDfPresenter.this.view.makeToast(errorMsg);
        BarcodeNotFromManifestDfPresenter.this.view.dismissAllowingStateLoss();
      }

      @Override
      public void onNetworkError(String errorMessage) {
        super.onNetworkError(errorMessage);
        BarcodeNotFromManifestDfPresenter.this.view.makeToast(errorMessage);
        BarcodeNotFromManifestDfPresenter.this.view.dismissAllowingStateLoss();
      }

      @Override
      public boolean isVisible() {
        // A null view counts as not visible, so the callback reports false rather than throwing.
        if(BarcodeNotFromManifestDfPresenter.this.view == null) {
          return false;
        }
        return BarcodeNotFromManifestDfPresenter.this.view.isVisible();
      }
    });
  }
}
