/*
 * Sets out the contract between the pallet-building screen and its presenter. View lists the UI
 * changes the presenter may request, and UserActionListener lists the actions the screen hands
 * over. The pallet's SfAssetDTO is read and replaced only through the presenter.
 */
package com.dortavik.zoomapp.fragment.CreatePallet;

import android.util.Pair;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;

import java.util.HashMap;
import java.util.List;

public interface CreatePalletContract {

  interface View extends BaseContract.View {

    void showPalletDetailsUI();
    void shouldShowPalletLocation(boolean show);
    void hidePalletDetailsUI();
    void shouldEnableScanning(Boolean shouldEnableScanning);
    void updatePalletLocation();
    void updatePalletDetails(SfAssetDTO sfAssetDTO);
    void clearEditText();
    void showPlacePalletDialog(SfAssetDTO sfAssetDTO);
  }

  interface UserActionListener {

    /**
     * The fragment trims the scanned text before calling this and passes only non-empty values.
     */
    void handleScan(String trimmedBarcodeString);
    void sfCreatePalletAPI(String toBeScannedLocationCode);
    void sfPalletAction(SfAssetDTO sfAssetDTO, AssetAction assetAction);
    SfAssetDTO getSfAssetDTO();
    void setSfAssetDTO(SfAssetDTO sfAssetDTO);
    /**
     * The fragment passes this map to TaskHelper.getContainerTypeIfScanMatchesRegex to tell pallet
     * scans from box scans.
     */
    HashMap<String, Pair<List<String>, Boolean>> getAssetRegexMapping();
  }
}
