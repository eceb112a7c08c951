/*
 * Handles barcode scans for pallet creation and runs pallet actions against the WMS API, then
 * updates the view from the result. A scan goes from handleScan to sfCreatePalletAPI, which gets
 * or creates the pallet, and sfPalletAction runs a given AssetAction on a pallet. Both calls show
 * a progress bar and pass a LoadCallBackImpl with a retry lambda that reissues the same request.
 * Success goes to decideActionOnSfPalletSuccess, which stores the returned pallet as the current
 * one and switches the view between details and location modes. Each failure path re-enables
 * scanning after the base callback has run.
 */
package com.dortavik.zoomapp.fragment.CreatePallet;

import android.text.TextUtils;
import android.util.Pair;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.HashMap;
import java.util.List;

public class CreatePalletPresenter implements CreatePalletContract.UserActionListener {
    public static final String TAG = "CREATE PALLET DEBUG";
    public CreatePalletContract.View view;
    public ZoomWmsApisInterface zoomWmsApis;
    /**
     * Handed back to callers through getAssetRegexMapping.
     */
    public HashMap<String, Pair<List<String>, Boolean>> assetRegexMapping;
    /**
     * Current pallet, replaced by each successful create or action response and read by the view
     * through getSfAssetDTO.
     */
    public SfAssetDTO sfAssetDTO;


    public CreatePalletPresenter(CreatePalletContract.View createPalletView,
                                 ZoomWmsApisInterface zoomWmsApis,
                                 HashMap<String, Pair<List<String>, Boolean>> assetRegexMapping,
                                 SfAssetDTO sfAssetDTO) {
        view = createPalletView;
        this.zoomWmsApis = zoomWmsApis;
        this.assetRegexMapping = assetRegexMapping;
        this.sfAssetDTO = sfAssetDTO;
    }

    @Override
    public void handleScan(String barcode) {
        // TextUtils.isEmpty is true for null or zero-length input, and the snackbar action retries
        // with the same barcode, so retrying an empty scan shows the snackbar again.
        if (TextUtils.isEmpty(barcode)) {
            view.buildAndShowIndefiniteSnackbarWithMessage(
                    view.getString(R.string.error_no_barcode), v -> handleScan(barcode)
            );
        } else {
            sfCreatePalletAPI(barcode);
        }
    }

    @Override
    public HashMap<String, Pair<List<String>, Boolean>> getAssetRegexMapping() {
        return assetRegexMapping;
    }

    @Override
    public SfAssetDTO getSfAssetDTO() {
        return sfAssetDTO;
    }

    @Override
    public void setSfAssetDTO(SfAssetDTO sfAssetDTO) {
        this.sfAssetDTO = sfAssetDTO;
    }

    /**
     * CREATE_PALLET shows the pallet details with the location hidden, while EDIT_CLOSE_PALLET and
     * PLACE_PALLET hide the details and show the location. Both branches re-enable scanning. An
     * action matching no case changes nothing, not even the stored pallet.
     */
    private void decideActionOnSfPalletSuccess(SfAssetDTO sfAssetDTO, AssetAction assetAction) {

        switch (assetAction) {
            case CREATE_PALLET:
                // The pallet is stored before the view calls, so getSfAssetDTO already returns the
                // new pallet while the view updates.
                setSfAssetDTO(sfAssetDTO);
                view.updatePalletDetails(sfAssetDTO);
                view.showPalletDetailsUI();
                view.shouldShowPalletLocation(false);
                view.shouldEnableScanning(true);
                break;
            case EDIT_CLOSE_PALLET:
            case PLACE_PALLET:
                setSfAssetDTO(sfAssetDTO);
                view.updatePalletLocation();
                view.hidePalletDetailsUI();
                view.shouldShowPalletLocation(true);
                view.shouldEnableScanning(true);
                break;
        }
    }

    @Override
    public void sfCreatePalletAPI(String barcode) {
        Utility.showProgressBar(view.getContext(), view.getString(R.string.fetching_pallet_details));
        zoomWmsApis.getOrCreatePalletDetails(
                barcode,
                new LoadCallBackImpl<SfAssetDTO>(view, v -> sfCreatePalletAPI(barcode)) {
                    @Override
                    public void onDataLoaded(SfAssetDTO sfAssetDTO) {
                        // The base handling runs first, before the view is switched to details
                        // mode.
                        super.onDataLoaded(sfAssetDTO);
                        decideActionOnSfPalletSuccess(sfAssetDTO, AssetAction.CREATE_PALLET);
                    }

                    @Override
                    public void onFailure(String response) {
                        super.onFailure(response);
                        // Turning scanning back on after a failure lets the user scan again
                        // without restarting the screen.
                        CreatePalletPresenter.this.view.shouldEnableScanning(true);
                    }

                    @Override
                    public void onFailure(int responseCode) {
                        super.onFailure(responseCode);
                        CreatePalletPresenter.this.view.shouldEnableScanning(true);
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        super.onNetworkError(errorMessage);
                        CreatePalletPresenter.this.view.shouldEnableScanning(true);
                    }
                }
        );
    }

    @Override
    public void sfPalletAction(SfAssetDTO sfAssetDTO, AssetAction assetAction) {
        Utility.showProgressBar(view.getContext(), view.getString(R.string.performing_pallet_action));
        zoomWmsApis.assetAction(
                assetAction,
                sfAssetDTO,
                new LoadCallBackImpl<SfAssetDTO>(view, v -> sfPalletAction(sfAssetDTO, assetAction)) {
                    @Override
                    public void onDataLoaded(SfAssetDTO assetDTO) {
                        super.onDataLoaded(assetDTO);
                        // The requested action, not anything in the response, decides which view
                        // mode follows.
                        decideActionOnSfPalletSuccess(assetDTO, assetAction);
                    }

                    @Override
                    public void onFailure(String response) {
                        super.onFailure(response);
                        CreatePalletPresenter.this.view.shouldEnableScanning(true);
                    }

                    @Override
                    public void onFailure(int responseCode) {
                        super.onFailure(responseCode);
                        CreatePalletPresenter.this.view.shouldEnableScanning(true);
                    }

                    @Override
                    public void onNetworkError(String errorMessage) {
                        super.onNetworkError(errorMessage);
                        CreatePalletPresenter.this.view.shouldEnableScanning(true);
                    }
                }
        );
    }
}
