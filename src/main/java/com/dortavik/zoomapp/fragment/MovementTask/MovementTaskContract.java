/*
 * Defines the two-way contract for the pallet movement screen: the presenter drives the view
 * through View to show current and suggested locations and to toggle scanning, while the view
 * forwards scans, placement and reset requests through UserActionListener.
 */
package com.dortavik.zoomapp.fragment.MovementTask;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;

public interface MovementTaskContract {
  interface View extends BaseContract.View{
    void onMoveAnotherPallet();

    void showChangeInSuggestedLocation(boolean isMandatory);

    void showCurrentLocation(CellLaneZoneDisplayDTO cellLaneZoneDisplayDTO);

    void showSuggestedLocation(CellLaneZoneDisplayDTO cellLaneZoneDisplaySuggestionDTO);

    void enableScanning(boolean enable);
  }
  interface UserActionListener{
    SfAssetDTO getSfAssetDTO();

    CellLaneZoneDisplayDTO getSfCellLaneZoneDisplaySuggestionDTO();

    void getSuggestedLocationBasedOnCellType(SfAssetDTO sfAssetDTO);

    void getSuggestedLocation();

    void handleScan(String s);

    void performPalletAction(AssetAction assetAction);

    void resetValues();

    /**
     * Lets the view replace the suggestion with a location the user picked by hand, before the
     * move is confirmed.
     */
    void setSfCellLaneZoneDisplaySuggestionDTO(CellLaneZoneDisplayDTO cellLaneZoneDisplayDto);
  }
}
