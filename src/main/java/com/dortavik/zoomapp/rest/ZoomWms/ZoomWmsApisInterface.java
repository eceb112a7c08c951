/*
 * Declares a callback-style facade over the same backend. Each method takes the request inputs
 * plus a LoadCallBack and returns void, so results come through the callback instead of a return
 * value. For most methods the callback's type parameter is the type inside ResponseDTO of the
 * matching call in ZoomWmsApis; for example, getTaskList uses ArrayList<TaskDTO> for both. Some
 * names differ from their ZoomWmsApis counterparts, such as acceptRejectTask versus
 * rejectAcceptTask and barcodeLookUp versus barCodeLookUp. Apart from switchUser, no method takes
 * an auth token.
 */
package com.dortavik.zoomapp.rest.ZoomWms;

import android.util.Pair;

import com.dortavik.zoomapp.base.LoadCallBack;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.GetAnotherLocationRequestDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO;
import com.dortavik.zoomapp.model.StockAuditOptionDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ActionableTaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.switchuser.oa.OaUserDto;
import com.dortavik.zoomqc.model.MeasureQcTaskDTO;
import com.dortavik.zoomqc.model.QcCNDetailsDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ZoomWmsApisInterface {

    void getTaskList(LoadCallBack<ArrayList<TaskDTO>> taskDTOArrayListLoadCallBack);

    /**
     * taskType corresponds to the taskType query parameter of getActionableTaskList.
     */
    void getActionableTasks(TaskType taskType, LoadCallBack<ArrayList<ActionableTaskDTO>> taskDTOArrayListLoadCallBack);

    void getPaList(LoadCallBack<HashMap<String, String>> loadCallBack);

    /**
     * The callback receives a map whose values pair a list of strings with a Boolean, the same
     * shape as getAssetPatternMapping in ZoomWmsApis.
     */
    void getAssetPatternMapping(LoadCallBack<HashMap<String, Pair<List<String>, Boolean>>> mappingCallback);

    void getOrCreatePalletDetails(String palletBarcode, LoadCallBack<SfAssetDTO> scanInCallBack);

    void getPalletDetails(String palletBarcode, LoadCallBack<ConsignmentScanDTO> scanDetailsCallBack);

    void startTask(Long taskId, LoadCallBack<Boolean> postTaskStartCallBack);

    void getLinehaulLoadingUnloading(Long linehaulTaskId, LoadCallBack<TaskDetailsDTO> linehaulTaskDetailsCallBack);

    /**
     * Argument order matches rejectAcceptTask in ZoomWmsApis: the task id first, then the Boolean
     * flag.
     */
    void acceptRejectTask(Long taskId, Boolean accept, LoadCallBack<Boolean> rejectCallBack);

    /**
     * globalPointTaskId corresponds to the taskId path segment of handleDeps, and
     * linehaulManifestId to its manifestId query parameter.
     */
    void handleDeps(Long globalPointTaskId, Long linehaulManifestId, LoadCallBack<TaskDetailsDTO> depsManifestCallBack);

    /**
     * Takes the same two ids as validateManifestBeforeClosing, declared at the end of this
     * interface.
     */
    void closeManifest(Long taskId, Long linehaulManifestId, LoadCallBack<Boolean> manifestCloseCallBack);

    void submitLoadingUnloadingTask(Long taskId, LoadCallBack<Boolean> endTaskCallBack);

    void assetAction(AssetAction assetAction, SfAssetDTO sfAssetDTO, LoadCallBack<SfAssetDTO> assetScanOutCallBack);

    /**
     * List form of assetAction: one action for all the DTOs, with a list back.
     */
    void listAssetAction(AssetAction assetAction, List<SfAssetDTO> sfAssetDTOS, LoadCallBack<List<SfAssetDTO>> assetScanOutCallBack);

    void deleteTaskById(Long taskId, LoadCallBack<Boolean> deletionCallback);


    /**
     * Takes the PA's auth token and the OA's email. The SSO client id is always "zoom-scan-app".
     */
    void switchUser(String authToken, String oaEmail, LoadCallBack<String> switchUserCallBack);

    void getAssociatedOaList(LoadCallBack<ArrayList<OaUserDto>> oaForSwitchUserCallBack);

    /**
     * The three methods that follow all deliver a list result; the first two both deliver zones
     * and differ only in the availability flags of the zone request.
     */
    void getSfAvailableLocations(LoadCallBack<List<ZoneDTO>> taskDetailsLoadCallBack);
    void getBoxAuditAvailableLocations(LoadCallBack<List<ZoneDTO>> taskDetailsLoadCallBack);
    void getCellTypes(LoadCallBack<List<String>> listLoadCallBack);

    void getLocationSuggestionBasedOnSfAssetDTO(SfAssetDTO sfassetDTO, LoadCallBack<CellLaneZoneDisplayDTO> listLoadCallback);

    void getAnotherLocationForBarcode(GetAnotherLocationRequestDTO getAnotherLocationRequestDTO, LoadCallBack<CellLaneZoneDisplayDTO> loadCallBack);
    /**
     * Corresponds to floor-location/current, which looks up a barcode by its location.
     */
    void getCurrentLocationOfBarcode(String barcode, LoadCallBack<ArrayList<BarcodeScanDTO>> scanDetailCallback);
    /**
     * Corresponds to floor-location/content, which takes a location barcode and looks up what is
     * stored there.
     */
    void getContentDetailsByLocationBarcode(String barcode, LoadCallBack<ArrayList<BarcodeScanDTO>> scanDetailCallback);


    /**
     * The callback type HashMap<String, String> differs from the TaskSyncResultDto that the
     * Retrofit sync call declares, so a change to either side has to keep the other in step.
     */
    void syncScannedBarcodeWithServerNew(Long taskId, List barcodeScanTaskDetailsDTOList, LoadCallBack<HashMap<String, String>> syncBackCallback);

    void getCompleteShopFloorMap( LoadCallBack<List<ZoneDTO>> mapDetailCallback);

    void markAssetShortage(List<SfAssetDTO> sfAssetDTO, LoadCallBack<List<SfAssetDTO>> assetShortageCallBack);

    void submitMeasureQcTask(MeasureQcTaskDTO measureQcTaskDTO, LoadCallBack<MeasureQcTaskDTO> measureQcTaskDTOLoadCallBack);

    void getQcCnDetailsFromBarcode(String barcode, LoadCallBack<QcCNDetailsDto> qcCNDetailsDtoLoadCallBack);

    /**
     * entityType corresponds to the {entityType} path segment of
     * getStockAuditListItemsForEntityType.
     */
    void getStockAuditListItems(String entityType, LoadCallBack<ArrayList<StockAuditOptionDTO>> loadCallBack);

    void getStockAuditTypeOptions(LoadCallBack<ArrayList<String>> loadCallBack);

    void barcodeLookUp(Long taskId, String barcode, LoadCallBack<BoxDTO> loadCallBack);

    void getDepsSummaryForTask(Long taskId, LoadCallBack<HashMap<String, List<AuditViewDTO>>> loadCallBack);

    void reportDEPS(List<DEPSRecordTaskDetailDTO> depsList, LoadCallBack<List<DEPSRecordTaskDetailDTO>> simpleCallback);
    
    /**
     * The shortage barcodes are a Set, so duplicates are gone before they reach the request body.
     */
    void reAuditBoxAuditTask(Long taskdId, Set<String> shortageBoxesBarcode, LoadCallBack<TaskDTO> loadCallBack);

    void approveBoxAuditTask(Long taskdId, LoadCallBack<Boolean> loadCallBack);

    /**
     * globalPointTaskId fills the taskId path segment, while barcode and userAction map to the
     * boxBarcode and userAction query parameters.
     */
    void submitUserActionOnExcess(Long globalPointTaskId, String barcode, String userAction, LoadCallBack<Boolean> simpleCallback);

    /**
     * The callback receives a map keyed by TaskUserType with Long values.
     */
    void getTaskSummary(Long taskId, LoadCallBack<Map<TaskUserType, Long>> simpleCallback);

    void createAuditTask(TaskCreateAssignDTO taskCreateAssignDTO, LoadCallBack<TaskDTO> simpleCallback);

    /**
     * Takes a list of create requests and delivers a list of TaskDTO.
     */
    void createMultipleTasks(List<TaskCreateAssignDTO> taskCreateAssignDTOList, LoadCallBack<List<TaskDTO>> simpleCallback);

    /**
     * Takes the same ids as closeManifest and reports a Boolean through the callback.
     */
    void validateManifestBeforeClosing(Long taskId, Long linehaulManifestId, LoadCallBack<Boolean> validationCallBack);
}
