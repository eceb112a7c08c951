/*
 * Declares both sides of the location tagging screen. View lists what the presenter may ask of the
 * screen: progress, enabling scanners, showing task data, sounds and local storage of tags.
 * UserActionListener lists what the screen calls on the presenter for scans, lane changes, task
 * reloads and submit.
 */
package com.dortavik.zoomapp.activity.LocationTaggingTask;

import android.os.Bundle;

import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.InAppDTOs.LocationTaggingDTO;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;

import java.util.List;

public interface LocationTaggingContract {

    interface View extends BaseContract.View {

        void showOrHideViewProgressBar(boolean show);

        void enableOrDisableButtons(boolean enable);

        void populateData(LocationTaggingDTO locationTaggingDTO);

        void showOrHideConsignmentsView(boolean show);

        void closeActivity(int messageResource);

        void setPublisher(Long id);

        String getToken();

        Long getLoggedInUserId();

        void enableLocationScanning(boolean enable);

        void enableScanning(boolean enable);

        void toggleSubmitAnimation(boolean enable);

        /**
         * Runs the given action once pending barcodes are synced; the presenter submits the task
         * only from inside it.
         */
        void syncBarcodesAndDoSomething(Runnable runnable);

        void taskSuccessfullySaved();

        void updateUiForLane(LocationTaggingDTO locationTaggingDTO, int currentLanePointer);

        void initialiseLocationSelection(List<String> locationNames);

        long pushBarcodeToInAppDB(String type, Long locationId, Long palletId, Long taskId);

        /**
         * Passing false hides the banner; the presenter passes null for message and listener in
         * that case.
         */
        void showOrHideLastScannedPallet(boolean show, String message, android.view.View.OnClickListener onClickListener);

        void makeSound(int res);

        android.view.View getSnackBarView();
    }

    interface UserActionListener {

        void extractData(Bundle bundle);

        void updateLanePointer(int newLanePointer);

        void getCompleteShopFloorMap();

        /**
         * Single entry point for every scan; the implementation decides from its own state whether
         * the code is a pallet or a location.
         */
        void handleScan(String barcodeResult);

        Long getTaskId();

        void getFloorLocationFromCurrentScan(String barcodeResult);

        void getTaskDetails(Long taskId);

        void onSubmit();

        LocationTaggingDTO getLocationTaggingDTO();

        PalletDetailsDTO getLastScannedPallet();

        void setLastScannedPallet(PalletDetailsDTO lastScannedPallet);
    }
}
