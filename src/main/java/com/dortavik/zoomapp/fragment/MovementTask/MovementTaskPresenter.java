/*
 * Drives the movement screen. A scanned barcode is looked up to fill the shared SfAssetDTO with
 * the pallet and its current location, and that lookup chains straight into a request for a
 * suggested destination. A pallet action is then sent with that asset. The presenter fields hold
 * state between calls: the asset, the latest suggestion, and the cell ids already suggested. Each
 * network call passes its own method as the LoadCallBackImpl retry action, and a successful
 * PLACE_PALLET clears the state for the next pallet.
 */
package com.dortavik.zoomapp.fragment.MovementTask;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.GetAnotherLocationRequestDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.ArrayList;

public class MovementTaskPresenter implements MovementTaskContract.UserActionListener {
    public static final String TAG = "Movement Task Presenter";
    public MovementTaskContract.View view;
    public ZoomWmsApisInterface zoomWmsApisInterface;
    /**
     * The asset being moved, filled by handleScan and sent whole by performPalletAction; its
     * cellLaneZoneDisplayDto holds the current location, never the suggestion, once a scan has
     * succeeded.
     */
    public SfAssetDTO sfAssetDTO;
    /**
     * Cell ids suggested so far: appended by getSuggestedLocation, restarted by
     * getSuggestedLocationBasedOnCellType and replaced by resetValues.
     */
    public ArrayList<Long> alreadySuggestedCellIds;
    /**
     * Latest destination from either suggestion call, or whatever
     * setSfCellLaneZoneDisplaySuggestionDTO last stored.
     */
    public CellLaneZoneDisplayDTO sfCellLaneZoneDisplaySuggestionDTO;

    public MovementTaskPresenter(MovementTaskContract.View view,
            ZoomWmsApisInterface zoomWmsApisInterface, SfAssetDTO sfAssetDTO,
            ArrayList<Long> alreadySuggestedCellIds,
            CellLaneZoneDisplayDTO sfCellLaneZoneDisplaySuggestionDTO) {
        this.view = view;
        this.zoomWmsApisInterface = zoomWmsApisInterface;
        this.sfAssetDTO = sfAssetDTO;
        this.alreadySuggestedCellIds = alreadySuggestedCellIds;
        this.sfCellLaneZoneDisplaySuggestionDTO = sfCellLaneZoneDisplaySuggestionDTO;
        // The asset's current-location slot starts as the same object passed in as the suggestion,
        // until handleScan replaces it with the scanned location; sfAssetDTO must be non-null
        // here.
        this.sfAssetDTO.setCellLaneZoneDisplayDto(this.sfCellLaneZoneDisplaySuggestionDTO);
    }

    @Override
    public void resetValues() {
        // A new list and a new asset replace the old ones instead of clearing them, so a list
        // handed in through the constructor is no longer touched; the suggestion field keeps its
        // value.
        alreadySuggestedCellIds = new ArrayList<>();
        sfAssetDTO = SfAssetDTO.builder()
                .cellLaneZoneDisplayDto(CellLaneZoneDisplayDTO.builder().build())
                .build();
    }

    @Override
    public void handleScan(String barcode) {
        // Scanning stays off during the lookup and comes back on only on the empty-result and
        // failure paths; on success it stays off while the suggestion is fetched.
        view.enableScanning(false);
        view.showProgressIndicator(R.string.fetching_current_location);
        zoomWmsApisInterface.getCurrentLocationOfBarcode(barcode,
                new LoadCallBackImpl<ArrayList<BarcodeScanDTO>>(this.view, v -> handleScan(barcode)) {
                    @Override
                    public void onDataLoaded(ArrayList<BarcodeScanDTO> data) {
                        super.onDataLoaded(data);
                        if (data != null && !data.isEmpty()) {
                            // Only the first entry supplies the pallet id, type, barcode, cell
                            // type, status and current location, while the whole list is kept as
                            // the scanned barcodes.
                            BarcodeScanDTO scanData = data.get(0);
                            sfAssetDTO.setId(scanData.getPalletId());
                            sfAssetDTO.setAssetType(scanData.getPalletType());
                            sfAssetDTO.setBarcode(scanData.getPalletBarcode());
                            sfAssetDTO.setScannedBarCodes(data);
                            sfAssetDTO.setCellType(scanData.getCellType());
                            sfAssetDTO.setAssetStatus(scanData.getAssetStatus());
                            sfAssetDTO.setCellLaneZoneDisplayDto(
                                    new CellLaneZoneDisplayDTO(scanData.getFloorLocationId(),
                                            scanData.getFloorLocationType(),
                                            scanData.getZoneName(), scanData.getLaneName(),
                                            scanData.getCellName(),
                                            scanData.getCrossDockNumber(),
                                            scanData.getCellType(),
                                            scanData.getIsLimbo(),
                                            scanData.getIsOverflow()));
                            sfAssetDTO.setScannedBarCodes(data);
                            // Called only after the asset fields above are set, because the
                            // suggestion request is built from them.
                            getSuggestedLocation();

                        } else {
                            view.buildAndShowSnackbarWithMessage(R.string.scan_valid_box_or_pallet_barcode);
                            view.enableScanning(true);
                        }
                    }

                    @Override
                    public void onFailure(String failure) {
                        super.onFailure(failure);
                        view.enableScanning(true);
                    }

                    @Override
                    public void onFailure(int failure) {
                        super.onFailure(failure);
                        view.enableScanning(true);
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        super.onNetworkError(errorMessage);
                        view.enableScanning(true);
                    }
                });
    }

    @Override
    public void getSuggestedLocation() {
        GetAnotherLocationRequestDTO getAnotherLocationRequestDTO = new GetAnotherLocationRequestDTO();
        getAnotherLocationRequestDTO.setBarcode(sfAssetDTO.getBarcode());
        getAnotherLocationRequestDTO.setPalletId(sfAssetDTO.getId());
        // A missing cell type is sent as CellType.NORMAL.
        getAnotherLocationRequestDTO.setCellType(sfAssetDTO.getCellType() != null ? sfAssetDTO.getCellType() : CellType.NORMAL);
        getAnotherLocationRequestDTO.setAlreadySuggestedCellIds(alreadySuggestedCellIds);
        view.showProgressIndicator(R.string.fetching_suggested_location);
        zoomWmsApisInterface.getAnotherLocationForBarcode(getAnotherLocationRequestDTO,
                new LoadCallBackImpl<CellLaneZoneDisplayDTO>(this.view, v -> getSuggestedLocation()) {
                    @Override
                    public void onDataLoaded(CellLaneZoneDisplayDTO data) {
                        super.onDataLoaded(data);
                        sfCellLaneZoneDisplaySuggestionDTO = data;
                        // Only CELL suggestions join the history. For example, if the first call
                        // returns cell 12, the list becomes [12] and the next request carries
                        // [12]; a non-cell location leaves the list unchanged.
                        if (sfCellLaneZoneDisplaySuggestionDTO.getFloorLocationType() != null && FloorLocationType.CELL.equals(sfCellLaneZoneDisplaySuggestionDTO.getFloorLocationType())) {
                            alreadySuggestedCellIds.add(sfCellLaneZoneDisplaySuggestionDTO.getFloorLocationId());
                        }
                        // Each result redraws both the new suggestion and the asset's current
                        // location.
                        view.showChangeInSuggestedLocation(true);
                        view.showSuggestedLocation(sfCellLaneZoneDisplaySuggestionDTO);
                        view.showCurrentLocation(sfAssetDTO.getCellLaneZoneDisplayDto());
                    }

                    @Override
                    public void onFailure(String failure) {
                        super.onFailure(failure);
                    }

                    @Override
                    public void onFailure(int failure) {
                        super.onFailure(failure);
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        super.onNetworkError(errorMessage);
                    }
                });
    }

    @Override
    public void performPalletAction(final AssetAction assetAction) {
        view.showProgressIndicator(R.string.performing_pallet_action);
        // The whole sfAssetDTO, including the current location set by handleScan, is sent;
        // failures go to the LoadCallBackImpl defaults because only success is overridden.
        zoomWmsApisInterface.assetAction(assetAction, sfAssetDTO,
                new LoadCallBackImpl<SfAssetDTO>(view, v -> performPalletAction(assetAction)) {
                    @Override
                    public void onDataLoaded(SfAssetDTO data) {
                        super.onDataLoaded(data);
                        decideActionOnSfPalletSuccess(assetAction);
                    }
                });
    }

    @Override
    public void getSuggestedLocationBasedOnCellType(SfAssetDTO sfAssetDTO) {
        view.showProgressIndicator(R.string.fetching_suggested_location);
        zoomWmsApisInterface.getLocationSuggestionBasedOnSfAssetDTO(sfAssetDTO,
                new LoadCallBackImpl<CellLaneZoneDisplayDTO>(this.view, v -> getSuggestedLocationBasedOnCellType(sfAssetDTO)) {
                    @Override
                    public void onDataLoaded(CellLaneZoneDisplayDTO data) {
                        super.onDataLoaded(data);
                        sfCellLaneZoneDisplaySuggestionDTO = data;
                        view.showSuggestedLocation(sfCellLaneZoneDisplaySuggestionDTO);
                        // Unlike getSuggestedLocation, this restarts the history with just the new
                        // id, whatever its floor location type.
                        alreadySuggestedCellIds.clear();
                        alreadySuggestedCellIds.add(sfCellLaneZoneDisplaySuggestionDTO.
                                getFloorLocationId());
                        view.showChangeInSuggestedLocation(true);
                    }
                });
    }

    /**
     * Only PLACE_PALLET has a follow-up; any other action ends with no view change after success.
     */
    private void decideActionOnSfPalletSuccess(AssetAction assetAction) {
        switch (assetAction) {
            case PLACE_PALLET:
                view.makeToast(R.string.pallet_details_changed);
                // State is reset before onMoveAnotherPallet, so any getter call made from it
                // already sees the empty asset and list.
                resetValues();
                view.onMoveAnotherPallet();
                break;
        }
    }

    @Override
    public SfAssetDTO getSfAssetDTO() {
        return sfAssetDTO;
    }

    @Override
    public CellLaneZoneDisplayDTO getSfCellLaneZoneDisplaySuggestionDTO() {
        return sfCellLaneZoneDisplaySuggestionDTO;
    }

    @Override
    public void setSfCellLaneZoneDisplaySuggestionDTO(CellLaneZoneDisplayDTO sfCellLaneZoneDisplaySuggestionDTO) {
        this.sfCellLaneZoneDisplaySuggestionDTO = sfCellLaneZoneDisplaySuggestionDTO;
    }
}
