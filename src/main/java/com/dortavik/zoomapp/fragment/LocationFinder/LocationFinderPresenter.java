/*
 * Runs the two barcode lookups for the finder screen and turns the returned scan records into one
 * PalletDetailsDTO per pallet. Each fetch shows a progress message and calls the API with a
 * LoadCallBackImpl whose retry action repeats the same fetch. On success it rebuilds
 * palletDetailsDTOHashMap and hands it to the view. Each failure path re-enables scanning after
 * the base handling. The map is replaced whenever createPalletDetailsDTOList runs, so
 * getPalletDetailsDTOHashMap returns null until the first success.
 */
package com.dortavik.zoomapp.fragment.LocationFinder;

import androidx.annotation.StringRes;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationFinderPresenter implements LocationFinderContract.UserActionListener{

  public static final String TAG = "LOCATION FINDER DEBUG";
  public LocationFinderContract.View view;
  public ZoomWmsApisInterface zoomWmsApisInterface;
  /**
   * Keyed by pallet id; createPalletDetailsDTOList builds it and the success callbacks read it
   * through the getter.
   */
  public HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap;

  public LocationFinderPresenter(LocationFinderContract.View locationFinderFragment,
      ZoomWmsApisInterface zoomWmsApisImpl) {
    this.view = locationFinderFragment;
    this.zoomWmsApisInterface = zoomWmsApisImpl;
  }


  @Override
  public void fetchCurrentLocation(String barcodeString) {
    view.showProgressIndicator(view.getString(R.string.fetching_current_location));
    zoomWmsApisInterface.getCurrentLocationOfBarcode(barcodeString, new LoadCallBackImpl<ArrayList<BarcodeScanDTO>>(view,
        (retryButton) -> fetchCurrentLocation(barcodeString)) {
      @Override
      public void onDataLoaded(ArrayList<BarcodeScanDTO> data) {
        super.onDataLoaded(data);
        createPalletDetailsDTOList(data, barcodeString);
        // Location lookups allow box counts; content lookups pass false, so counts stay hidden
        // there.
        view.showCurrentLocations(getPalletDetailsDTOHashMap(), true);
      }

      @Override
      public void onFailure(String errorMessage) {
        super.onFailure(errorMessage);
        // Re-enables the input the fragment disabled when the search began; without this the user
        // could not search again after a failed lookup.
        view.shouldEnableScanning(true);
      }

      @Override
      public void onFailure(@StringRes int errorMessageRes) {
        super.onFailure(errorMessageRes);
        view.shouldEnableScanning(true);
      }

      @Override
      public void onNetworkError(String networkErrorMessage) {
        super.onNetworkError(networkErrorMessage);
        view.shouldEnableScanning(true);
      }
    });
  }

  @Override
  public void fetchContentDetails(String barcodeString) {
    view.showProgressIndicator(view.getString(R.string.fetching_content_details));
    zoomWmsApisInterface.getContentDetailsByLocationBarcode(barcodeString, new LoadCallBackImpl<ArrayList<BarcodeScanDTO>>(view,
        (retryButton) -> fetchContentDetails(barcodeString)) {
      @Override
      public void onDataLoaded(ArrayList<BarcodeScanDTO> data) {
        super.onDataLoaded(data);
        createPalletDetailsDTOList(data, barcodeString);
        view.showCurrentLocations(getPalletDetailsDTOHashMap(), false);
      }

      @Override
      public void onFailure(String errorMessage) {
        super.onFailure(errorMessage);
        view.shouldEnableScanning(true);
      }

      @Override
      public void onFailure(@StringRes int errorMessageRes) {
        super.onFailure(errorMessageRes);
        view.shouldEnableScanning(true);
      }

      @Override
      public void onNetworkError(String networkErrorMessage) {
        super.onNetworkError(networkErrorMessage);
        view.shouldEnableScanning(true);
      }
    });
  }

  @Override
  public void createPalletDetailsDTOList(ArrayList<BarcodeScanDTO> barcodeScans, String barcodeString) {
    // A new map on every call, so results of an earlier search never mix with this one.
    palletDetailsDTOHashMap = new HashMap<>();
    // Null or empty results leave the map empty and show a not-found snackbar. The success
    // callback still passes the empty map to the view, which clears the list.
    if (barcodeScans != null && !barcodeScans.isEmpty()) {
      for (BarcodeScanDTO barcodeScanDTO : barcodeScans) {
        // Scans of the same pallet collapse into one entry: pallet ids 7, 7, 9 give pallet 7 with
        // totalBoxes 2 and pallet 9 with 1. Every field except the count comes from the first scan
        // of each pallet.
        if (!palletDetailsDTOHashMap.containsKey(barcodeScanDTO.getPalletId())) {
          PalletDetailsDTO palletDetailsDTO = new PalletDetailsDTO();
          palletDetailsDTO.setId(barcodeScanDTO.getPalletId());
          palletDetailsDTO.setCnote(barcodeScanDTO.getCnote());
          palletDetailsDTO.setPalletBarcode(barcodeScanDTO.getPalletBarcode());
          palletDetailsDTO.setFloorLocationType(barcodeScanDTO.getFloorLocationType());
          palletDetailsDTO.setFloorLocationId(barcodeScanDTO.getFloorLocationId());
          palletDetailsDTO.setCrossDockNumber(barcodeScanDTO.getCrossDockNumber());
          palletDetailsDTO.setCellName(barcodeScanDTO.getCellName());
          palletDetailsDTO.setLaneName(barcodeScanDTO.getLaneName());
          palletDetailsDTO.setZoneName(barcodeScanDTO.getZoneName());
          palletDetailsDTO.setTotalBoxes(1);
          palletDetailsDTO.setLimbo(barcodeScanDTO.getIsLimbo());
          palletDetailsDTO.setOverFlow(barcodeScanDTO.getIsOverflow());
          palletDetailsDTO.setSfAssetStatus(barcodeScanDTO.getAssetStatus());
          // Counts are allowed only when that first record's barcode differs from the searched
          // one, so searching a pallet's own barcode shows no count for it.
          palletDetailsDTO.setShouldShowBoxNumber(!barcodeString.equals(barcodeScanDTO.getBarcode()));
          palletDetailsDTOHashMap.put(palletDetailsDTO.getId(), palletDetailsDTO);
        } else {
          PalletDetailsDTO palletDetailsDTO = palletDetailsDTOHashMap.get(barcodeScanDTO.getPalletId());
          palletDetailsDTO.setTotalBoxes(palletDetailsDTO.getTotalBoxes() + 1);
          palletDetailsDTOHashMap.remove(barcodeScanDTO.getPalletId());
          palletDetailsDTOHashMap.put(barcodeScanDTO.getPalletId(), palletDetailsDTO);
        }
      }
    } else {
      view.buildAndShowSnackbarWithMessage(view.getString(R.string.error_could_not_find_location_finder));
    }
  }

  public HashMap<Long, PalletDetailsDTO> getPalletDetailsDTOHashMap() {
    return palletDetailsDTOHashMap;
  }
}
