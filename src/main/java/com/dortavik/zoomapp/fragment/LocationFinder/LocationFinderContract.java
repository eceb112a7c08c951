/*
 * Defines the two sides of the finder screen: the view that shows pallet results and turns
 * scanning on or off, and the listener that runs barcode lookups and turns scan records into one
 * entry per pallet.
 */
package com.dortavik.zoomapp.fragment.LocationFinder;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.util.ArrayList;
import java.util.HashMap;

public interface LocationFinderContract {

  interface View extends BaseContract.View {
    /**
     * Map keys are pallet ids; the flag decides whether box counts may be shown.
     */
    void updateLocationRecyclerView(HashMap<Long, PalletDetailsDTO> palletDetailsDTOHashMap, boolean shouldShowBoxNumber);

    void shouldEnableScanning(Boolean shouldEnable);

    void showCurrentLocations(HashMap<Long, PalletDetailsDTO> palletLocations, boolean shouldShowBoxNumber);

    CoordinatorLayout getSnackBarView();
  }

  interface UserActionListener {

    void fetchCurrentLocation(String barcodeString);

    void fetchContentDetails(String barcodeString);

    void createPalletDetailsDTOList(ArrayList<BarcodeScanDTO> barcodeScans, String barcodeString);
  }
}
