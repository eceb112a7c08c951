/*
 * Declares the Retrofit service for the warehouse backend. Each method maps to one HTTP call whose
 * verb and path come from its annotation, and it returns an unstarted Call that the caller must
 * execute or enqueue. Every response body is wrapped in ResponseDTO, with the payload type as its
 * parameter. @Path arguments fill the {placeholders}, @Query arguments are appended to the URL,
 * and @Body objects are serialized by the converter the Retrofit instance is built with. A few
 * calls take the Authorization header as an explicit argument, and the caller supplies its full
 * value.
 */
package com.dortavik.zoomapp.rest.ZoomWms;

import android.util.Pair;

import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.enums.TaskUserType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.GetAnotherLocationRequestDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.BoxDTO;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO;
import com.dortavik.zoomapp.model.StockAuditOptionDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ActionableTaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskSyncResultDto;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.VehiclePreInspectionDTO;
import com.dortavik.zoomapp.switchuser.oa.OaUserDto;
import com.dortavik.zoomqc.model.MeasureQcTaskDTO;
import com.dortavik.zoomqc.model.QcCNDetailsDto;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The paths have no leading slash, so they resolve relative to the Retrofit base URL; a leading
 * slash would make them replace the base URL's own path.
 */
public interface ZoomWmsApis {

    // For getting the list of tasks
    @GET("tasks")
    Call<ResponseDTO<ArrayList<TaskDTO>>> getTaskList();

    @GET("tasks/actionable-task")
    Call<ResponseDTO<ArrayList<ActionableTaskDTO>>> getActionableTaskList(@Query("taskType")TaskType taskType);

    /**
     * Response is a plain string-to-string map inside ResponseDTO.
     */
    @GET("user/pa-list")
    Call<ResponseDTO<HashMap<String, String>>> getPaList();

    @GET("asset/patterns-v2")
    Call<ResponseDTO<HashMap<String, Pair<List<String>, Boolean>>>> getAssetPatternMapping();

    /**
     * This is a POST with no body. The barcode is URL-encoded into the path, so a value like A/1
     * becomes asset/get-or-create/A%2F1 rather than an extra segment. A null barcode makes
     * Retrofit throw when the request is built.
     */
    @POST("asset/get-or-create/{barcode}")
    Call<ResponseDTO<SfAssetDTO>> getOrCreatePalletDetails(@Path("barcode") String palletBarcode);

    @GET("asset/pallet-details/{barcode}")
    Call<ResponseDTO<ConsignmentScanDTO>> getPalletDetails(@Path("barcode") String palletBarcode);

    // For starting a task
    @PUT("tasks/{id}/start")
    Call<ResponseDTO<Boolean>> startTask(@Path("id") Long taskId);

    // For getting tasks details of a specific taskId
    @GET("tasks/{taskId}")
    Call<ResponseDTO<TaskDetailsDTO>> getLinehaulLoadingUnloading(@Path("taskId") Long taskId);

    /**
     * accepted travels as a query flag; passing null leaves it out of the URL, while taskId must
     * be non-null because it fills a path segment.
     */
    @PUT("tasks/{id}/accept-or-reject")
    Call<ResponseDTO<Boolean>> rejectAcceptTask(@Path("id") Long taskId, @Query("accepted") Boolean accepted);

    /**
     * taskId fills the path and manifestId goes in the query string, unlike the manifest close
     * calls below, which put both ids in the path.
     */
    @POST("deps/{taskId}/handle-deps")
    Call<ResponseDTO<TaskDetailsDTO>> handleDeps(@Path("taskId") Long taskId, @Query("manifestId") Long manifestId);

    /**
     * Both ids are path segments, so neither may be null.
     */
    @POST("tasks/{taskId}/manifests/{manifestId}/close")
    Call<ResponseDTO<Boolean>> closeManifest(@Path("taskId") Long taskId, @Path("manifestId") Long manifestId);

    /**
     * Uses the same path as closeManifest with /validate appended, but as a GET; the same two ids
     * are required.
     */
    @GET("tasks/{taskId}/manifests/{manifestId}/close/validate")
    Call<ResponseDTO<Boolean>> validateManifestBeforeClosing(@Path("taskId") Long taskId, @Path("manifestId") Long manifestId);

    @POST("tasks/{id}/submit")
    Call<ResponseDTO<Boolean>> submitLoadingUnloadingTask(@Path("id") Long taskId);

    /**
     * The AssetAction value is written into the path as text, so one method serves every action;
     * the DTO is sent as the JSON body.
     */
    @POST("tasks/asset/{action}")
    Call<ResponseDTO<SfAssetDTO>> assetAction(@Path("action") AssetAction action, @Body SfAssetDTO palletScanInDTO);

    /**
     * List form of assetAction: the same action applies to every element, and the response is a
     * list.
     */
    @POST("tasks/asset/list/{action}")
    Call<ResponseDTO<List<SfAssetDTO>>> listAssetAction(@Path("action") AssetAction action, @Body List<SfAssetDTO> scanInList);

    /**
     * Sent as a POST to the cancel path, not as an HTTP DELETE.
     */
    @POST("tasks/{taskId}/cancel")
    Call<ResponseDTO<Boolean>> deleteTaskById(@Path("taskId") Long taskId);

    /**
     * The cnote argument fills the {cnote} path segment.
     */
    @GET("tasks/{id}/log-show-barcodes/{cnote}")
    Call<ResponseDTO<Boolean>> logShowBarcodes(@Path("id") Long taskId, @Path("cnote") String cnote);

    /**
     * Sends data three ways at once: the token in the Authorization header, taskId in the query
     * string and the inspection DTO as the JSON body.
     */
    @POST("tasks/vehicle-pre-inspection")
    Call<ResponseDTO<TaskDetailsDTO>> performVehiclePreInspection(@Header("Authorization") String token, @Query("taskId") Long taskId, @Body VehiclePreInspectionDTO vehiclePreInspectionDTO);

    /**
     * The shortage barcodes form the request body; because they are a Set, duplicate barcodes are
     * collapsed before sending.
     */
    @POST("tasks/{id}/re-audit")
    Call<ResponseDTO<TaskDTO>> reAuditBoxAuditTask(@Path("id") Long taskId, @Body Set<String> shortageBoxes);

    @Multipart
    @POST("tasks/image/upload")
    Call<ResponseDTO<String>> uploadCargonetImage(@Header("Authorization") String tokenHeader, @Part MultipartBody.Part file, @Query("taskId") Long taskId, @Query("manifestId") Long manifest);

    @GET("tasks/{id}/getDepsSummaryForAuditTask")
    Call<ResponseDTO<HashMap<String, List<AuditViewDTO>>>> getDepsSummaryForTask(@Path("id") Long id);

    @GET("user/associated-oa-list")
    Call<ResponseDTO<ArrayList<OaUserDto>>> getAssociatedOaList();

    // For switch user
    @POST("user/switch")
    Call<ResponseDTO<String>> switchUser(@Header("Authorization") String token, @Query("email") String email, @Query("ssoClientId") String ssoClientId);

    /**
     * The query string is fixed inside the annotation. This call and the two other zone calls
     * below hit the same path and differ only in these flags.
     */
    @GET("zone?availableLocationsOnly=true")
    Call<ResponseDTO<List<ZoneDTO>>> getSfAvailableLocations();

    @GET("zone?availableLocationsOnly=false&setBoxAuditAvailability=true")
    Call<ResponseDTO<List<ZoneDTO>>> getBoxAuditAvailableLocations();

    @GET("floor-location/cell-types")
    Call<ResponseDTO<List<String>>> getCellTypes();

    @POST("floor-location")
    Call<ResponseDTO<CellLaneZoneDisplayDTO>> getLocationSuggestionBasedOnSfAssetDTO(@Body SfAssetDTO sfassetDTO);

    @POST("floor-location/another")
    Call<ResponseDTO<CellLaneZoneDisplayDTO>> getAnotherLocationForBarcode(@Body GetAnotherLocationRequestDTO getAnotherLocationRequestDTO);

    @GET("floor-location/current")
    Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> getCurrentLocationOfBarcode(@Query("barcode") String barcode);

    @GET("floor-location/content")
    Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> getContentDetailsByLocationBarcode(@Query("barcode") String barcode);

    /**
     * The body is a raw List, so the compiler checks nothing about its elements; whatever the list
     * holds is passed to the converter as is.
     */
    @PUT("tasks/{taskId}/sync/v2")
    Call<ResponseDTO<TaskSyncResultDto>> syncScannedBarcodeWithServerNew(@Path("taskId") Long taskId, @Body List barcodeScanTaskDetailsDTOList);

    @GET("zone?availableLocationsOnly=false")
    Call<ResponseDTO<List<ZoneDTO>>> getCompleteShopFloorMap();

    /**
     * Of the calls that send a list of SfAssetDTO, only this one takes an explicit Authorization
     * header.
     */
    @POST("asset/mark-or-resolve-damage")
    Call<ResponseDTO<List<SfAssetDTO>>> markAssetDamageOrResolve(@Header("Authorization") String token, @Body List<SfAssetDTO> sfAssetDTOList);

    @POST("tasks/unavailable")
    Call<ResponseDTO<List<SfAssetDTO>>> markAssetShortage(@Body List<SfAssetDTO> sfAssetDTOList);

    @POST("qc")
    Call<ResponseDTO<MeasureQcTaskDTO>> submitMeasureQcTask(@Body MeasureQcTaskDTO measureQcTaskDTO);

    /**
     * Same multipart layout as uploadCargonetImage, but the only query parameter is assetId.
     */
    @Multipart
    @POST("asset/deps/image/upload")
    Call<ResponseDTO<String>> uploadCargoNetDamageImages(@Header("Authorization") String tokenHeader, @Part MultipartBody.Part file, @Query("assetId") Long assetId);

    /**
     * The response map is keyed by TaskUserType, so the converter must parse the JSON object's
     * keys into enum values.
     */
    @GET("tasks/{id}/summary")
    Call<ResponseDTO<Map<TaskUserType, Long>>> getTaskSummary(@Path("id") Long taskId);


    @GET("qc/cnDetails")
    Call<ResponseDTO<QcCNDetailsDto>> getQcCnDetailsFromBarcode(@Query("searchParam") String searchParam);

    /**
     * Posts to the bare tasks path; createMultipleTasks sends a list of the same DTO to
     * tasks/multiple.
     */
    @POST("tasks")
    Call<ResponseDTO<TaskDTO>> createAuditTask(@Body TaskCreateAssignDTO taskCreateAssignDTO);

    @POST("tasks/multiple")
    Call<ResponseDTO<List<TaskDTO>>> createMultipleTasks(@Body List<TaskCreateAssignDTO> taskCreateAssignDTOList);

    // for stock audit
    @GET("utils/box-audit/{entityType}/values")
    Call<ResponseDTO<ArrayList<StockAuditOptionDTO>>> getStockAuditListItemsForEntityType(@Path("entityType") String entityType);

    @GET("utils/box-audit/options")
    Call<ResponseDTO<ArrayList<String>>> getStockAuditTypeOptions();

    /**
     * taskId fills the path and the box barcode goes in the query string, where it is URL-encoded.
     */
    @GET("tasks/{id}/box-barcode-details")
    Call<ResponseDTO<BoxDTO>> barCodeLookUp(@Path("id") Long taskId, @Query("boxBarcode") String barcode);

    @POST("tasks/{id}/approve-audit-task")
    Call<ResponseDTO<Boolean>> approveBoxAuditTask(@Path("id") Long taskId);
    // for deps report
    @POST("deps")
    Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> reportDEPS(@Body List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOS);

    /**
     * Here the file part comes last, and documentType and depsId travel as query parameters.
     */
    @Multipart
    @POST("deps/image/upload")
    Call<ResponseDTO<String>> uploadDEPSImage(@Header("Authorization") String tokenHeader,
                                              @Query("documentType") String documentType,
                                              @Query("depsId") Long depsId,
                                              @Part MultipartBody.Part file);

    /**
     * taskId fills the path; boxBarcode and userAction are query parameters, and a null one is
     * dropped from the URL.
     */
    @POST("deps/excess/{taskId}/user-action")
    Call<ResponseDTO<Boolean>> submitUserActionOnExcess(@Path("taskId") Long taskId,
                                                        @Query("boxBarcode") String boxBarcode,
                                                        @Query("userAction") String userAction);
}
