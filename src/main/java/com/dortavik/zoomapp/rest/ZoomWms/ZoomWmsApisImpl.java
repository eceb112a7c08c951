/*
 * Wraps the WMS REST endpoints for the app. Each public method asks ApiClient.getZoomWmsClient()
 * for a Retrofit Call, enqueues it, and turns the reply into at most one outcome on the caller's
 * LoadCallBack. Every onResponse first reports a label and the raw Response through
 * sendCustomEvent, then returns early if the callback reports it is no longer visible. For most
 * endpoints, a 2xx reply whose ResponseDTO says SUCCESS with a payload goes to onDataLoaded, a
 * FAILURE with a non-empty message goes to onFailure with that text, and anything else goes to
 * onFailure with an endpoint-specific string resource. Non-2xx codes and transport errors go to
 * the two shared helpers at the end.
 */
package com.dortavik.zoomapp.rest.ZoomWms;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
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
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.switchuser.oa.OaUserDto;
import com.dortavik.zoomqc.model.MeasureQcTaskDTO;
import com.dortavik.zoomqc.model.QcCNDetailsDto;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds no per-request state: each call builds its own Retrofit Call and anonymous Callback, so
 * concurrent requests do not interfere through this object. The only fields are the status
 * constants, a Gson used to render request labels, and the lazily created shared instance. Callers
 * get results only through the LoadCallBack they pass in, never through a return value.
 */
public class ZoomWmsApisImpl implements ZoomWmsApisInterface {
    /**
     * Compared with ResponseDTO.getStatus() through String.equals, so the match is exact and
     * case-sensitive. A status of "success" or "Failure" matches neither constant, so such a reply
     * falls through to the endpoint's fallback string resource even when it carries a payload or
     * an error message.
     */
    public static final String SUCCESS = "SUCCESS";
    public static final String FAILURE = "FAILURE";

    /**
     * Used only to serialize request objects into the label strings passed to sendCustomEvent; it
     * is not handed to the Retrofit calls. getAssetPatternMapping and getCellTypes create their
     * own Gson instead of using this one.
     */
    public Gson gson = new Gson();

    public static ZoomWmsApisImpl instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call, as
     * long as the field has not been set back to null elsewhere.
     */
    public static ZoomWmsApisImpl getInstance() {
        if (instance == null) {
            instance = new ZoomWmsApisImpl();
        }
        return instance;
    }

    /**
     * Requests the zones with free locations. All later endpoints follow this same shape,
     * differing only in the client method called, the label given to sendCustomEvent, and the
     * fallback string resource. enqueue returns at once; the result arrives later through the
     * anonymous Callback, so this method itself never reports anything.
     */
    @Override
    public void getSfAvailableLocations(final LoadCallBack<List<ZoneDTO>> loadCallBack) {
        Call<ResponseDTO<List<ZoneDTO>>> call = ApiClient.getZoomWmsClient().getSfAvailableLocations();
        call.enqueue(new Callback<ResponseDTO<List<ZoneDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<ZoneDTO>>> call,
                                   Response<ResponseDTO<List<ZoneDTO>>> response) {
                // Runs before the visibility check, so the event is sent for every HTTP reply even
                // when the screen that asked has gone away. The label is null here because this
                // request carries no argument worth recording.
                loadCallBack.sendCustomEvent(null, response);

                // Once the callback reports it is not visible, neither onDataLoaded nor onFailure
                // is called for this reply. The event above has already been sent, so only the
                // user-facing outcome is dropped.
                if(!loadCallBack.isVisible()) return;

                // Retrofit reports success for status codes 200 to 299. Only then is the body
                // parsed as a ResponseDTO; any other code skips the envelope checks and is mapped
                // by status code alone.
                if (response.isSuccessful()) {
                    // The body can be null even on a 2xx reply, for example on a 204 with no
                    // content. Both check helpers accept null and return false, so a null body
                    // ends in the fallback resource below rather than an exception.
                    final ResponseDTO<List<ZoneDTO>> responseDTO = response.body();
                    // The payload only has to be non-null: a reply of status SUCCESS with an empty
                    // list as payload still goes to onDataLoaded with that empty list, so the
                    // caller must handle zero zones itself.
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        // Uses the resource-id overload of onFailure, so the caller receives an id
                        // from the app's strings rather than text from the server.
                        loadCallBack.onFailure(R.string.failed_to_fetch_available_locations);
                    }
                } else {
                    // Non-2xx replies are mapped by HTTP status code only; any body the server
                    // sent with the error is ignored.
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            // Retrofit calls this for transport problems such as no connection or a timeout, and
            // also when building the request or converting the reply throws. Unlike onResponse, no
            // custom event is sent on this path and the Throwable is discarded.
            @Override
            public void onFailure(Call<ResponseDTO<List<ZoneDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    @Override
    public void getCurrentLocationOfBarcode(final String barcode, final LoadCallBack<ArrayList<BarcodeScanDTO>> loadCallBack) {
        Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> call = ApiClient.getZoomWmsClient().getCurrentLocationOfBarcode(barcode);
        call.enqueue(new Callback<ResponseDTO<ArrayList<BarcodeScanDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> call,
                                   Response<ResponseDTO<ArrayList<BarcodeScanDTO>>> response) {
                // Sends the barcode string itself as the label; a null barcode gives a null label.
                loadCallBack.sendCustomEvent(barcode, response);
                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<ArrayList<BarcodeScanDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_current_location);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Same request and reply shape as getCurrentLocationOfBarcode, but the server is asked for
     * what a location barcode contains rather than where an item barcode is. Both share the same
     * fallback resource, failed_to_fetch_current_location.
     */
    @Override
    public void getContentDetailsByLocationBarcode(final String barcode,
                                                   final LoadCallBack<ArrayList<BarcodeScanDTO>> loadCallBack) {
        Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> call =
                ApiClient.getZoomWmsClient().getContentDetailsByLocationBarcode(barcode);
        call.enqueue(new Callback<ResponseDTO<ArrayList<BarcodeScanDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> call,
                                   Response<ResponseDTO<ArrayList<BarcodeScanDTO>>> response) {
                loadCallBack.sendCustomEvent(barcode, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<ArrayList<BarcodeScanDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_current_location);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<ArrayList<BarcodeScanDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    @Override
    public void getAnotherLocationForBarcode(final GetAnotherLocationRequestDTO getAnotherLocationRequestDTO,
            final LoadCallBack<CellLaneZoneDisplayDTO> loadCallBack) {
        // Serialized before the call is enqueued, so the label reflects the request object as it
        // was when the call was made, even if the caller changes that object before the reply
        // arrives.
        final String requestString =
                gson.toJson(getAnotherLocationRequestDTO, GetAnotherLocationRequestDTO.class);
        Call<ResponseDTO<CellLaneZoneDisplayDTO>> call =
                ApiClient.getZoomWmsClient().getAnotherLocationForBarcode(getAnotherLocationRequestDTO);
        call.enqueue(new Callback<ResponseDTO<CellLaneZoneDisplayDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<CellLaneZoneDisplayDTO>> call,
                                   Response<ResponseDTO<CellLaneZoneDisplayDTO>> response) {
                loadCallBack.sendCustomEvent(requestString, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<CellLaneZoneDisplayDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_suggested_location);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<CellLaneZoneDisplayDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Asks the server for a suggested cell, lane and zone for the given asset.
     */
    @Override
    public void getLocationSuggestionBasedOnSfAssetDTO(final SfAssetDTO sfAssetDTO,
                                                       final LoadCallBack<CellLaneZoneDisplayDTO> loadCallBack) {
        Call<ResponseDTO<CellLaneZoneDisplayDTO>> call =
                ApiClient.getZoomWmsClient().getLocationSuggestionBasedOnSfAssetDTO(sfAssetDTO);
        call.enqueue(new Callback<ResponseDTO<CellLaneZoneDisplayDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<CellLaneZoneDisplayDTO>> call,
                                   Response<ResponseDTO<CellLaneZoneDisplayDTO>> response) {
                // Unlike the Gson label in getAnotherLocationForBarcode, this label is built with
                // toString() when the reply arrives, so it shows the asset's state at reply time.
                // The DTO must be non-null here or this line throws inside onResponse before
                // anything is delivered.
                loadCallBack.sendCustomEvent(sfAssetDTO.toString(), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<CellLaneZoneDisplayDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_suggested_location);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<CellLaneZoneDisplayDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches the task details for one linehaul loading or unloading task by id.
     */
    @Override
    public void getLinehaulLoadingUnloading(final Long taskId,
                                            final LoadCallBack<TaskDetailsDTO> loadCallBack) {
        Call<ResponseDTO<TaskDetailsDTO>> call =
                ApiClient.getZoomWmsClient().getLinehaulLoadingUnloading(taskId);
        call.enqueue(new Callback<ResponseDTO<TaskDetailsDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<TaskDetailsDTO>> call,
                                   Response<ResponseDTO<TaskDetailsDTO>> response) {
                // String.valueOf on a Long gives "null" for a null id instead of throwing, so the
                // event still goes out; for id 42 the label is "42".
                loadCallBack.sendCustomEvent(String.valueOf(taskId), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<TaskDetailsDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_task_details);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<TaskDetailsDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Deletes a task and reports the server's Boolean result. A payload of false is still
     * delivered through onDataLoaded, because the success check only needs the payload to be
     * non-null; the caller has to test the value.
     */
    @Override
    public void deleteTaskById(final Long taskId, final LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call = ApiClient.getZoomWmsClient().deleteTaskById(taskId);

        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call,
                                   Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(String.valueOf(taskId), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_cancel_task);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Closes a manifest under a task. The event label is null, so neither the task id nor the
     * manifest id is attached to the event. A payload of false reaches onDataLoaded unchanged.
     */
    @Override
    public void closeManifest(Long taskId, Long manifestId,
                              final LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call =
                ApiClient.getZoomWmsClient().closeManifest(taskId, manifestId);
        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call,
                                   Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_close_manifest);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Sends the task and manifest ids for handling and receives updated task details on success;
     * the ids are not captured by the callback, so they do not appear in the event.
     */
    @Override
    public void handleDeps(Long taskId, Long manifestId,
                           final LoadCallBack<TaskDetailsDTO> loadCallBack) {
        Call<ResponseDTO<TaskDetailsDTO>> call =
                ApiClient.getZoomWmsClient().handleDeps(taskId, manifestId);
        call.enqueue(new Callback<ResponseDTO<TaskDetailsDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<TaskDetailsDTO>> call,
                                   Response<ResponseDTO<TaskDetailsDTO>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<TaskDetailsDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_handle_deps);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<TaskDetailsDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Asks the server whether a manifest may be closed. A validation result of false arrives
     * through onDataLoaded as data, not through onFailure, so the caller decides what a false
     * answer means.
     */
    @Override
    public void validateManifestBeforeClosing(Long taskId, Long manifestId,
                                              final LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call =
                ApiClient.getZoomWmsClient().validateManifestBeforeClosing(taskId, manifestId);
        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call,
                                   Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_validate_manifest);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Submits a loading or unloading task. Unlike the other Boolean endpoints, this one treats a
     * false payload as a failure.
     */
    @Override
    public void submitLoadingUnloadingTask(Long taskId, final LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call =
                ApiClient.getZoomWmsClient().submitLoadingUnloadingTask(taskId);
        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call,
                                   Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        // Safe to unbox in the test below because checkIfSuccessAndDataIsThere has
                        // already required a non-null payload.
                        final Boolean payload = responseDTO.getPayload();
                        // Example: SUCCESS with payload true calls onDataLoaded(true); SUCCESS
                        // with payload false calls onFailure(failed_to_submit_task), the same
                        // resource used when the envelope itself is not usable. So onDataLoaded
                        // here only ever receives true.
                        if (payload) {
                            loadCallBack.onDataLoaded(payload);
                        } else {
                            loadCallBack.onFailure(R.string.failed_to_submit_task);
                        }
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_submit_task);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Performs one asset action on a single asset. The action enum goes to the client alongside
     * the DTO but is not part of the event label, which holds only the asset's JSON.
     */
    @Override
    public void assetAction(final AssetAction assetAction, final SfAssetDTO sfAssetDTO,
                            final LoadCallBack<SfAssetDTO> loadCallBack) {
        final String requestString =
                gson.toJson(sfAssetDTO, SfAssetDTO.class);
        Call<ResponseDTO<SfAssetDTO>> call =
                ApiClient.getZoomWmsClient().assetAction(assetAction, sfAssetDTO);
        call.enqueue(new Callback<ResponseDTO<SfAssetDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<SfAssetDTO>> call,
                                   Response<ResponseDTO<SfAssetDTO>> response) {
                loadCallBack.sendCustomEvent(requestString, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<SfAssetDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_perform_asset_action);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<SfAssetDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    @Override
    public void listAssetAction(final AssetAction assetAction, final List<SfAssetDTO> sfAssetDTOList,
                                final LoadCallBack<List<SfAssetDTO>> loadCallBack) {
        // The anonymous TypeToken subclass keeps the element type List<SfAssetDTO> at runtime, so
        // Gson serializes the list with its declared generic type rather than the erased raw List.
        final Type listType = new TypeToken<List<SfAssetDTO>>(){}.getType();
        // Built before enqueue, so the label records the list contents at call time even if the
        // caller later changes the list.
        final String requestString =
                gson.toJson(sfAssetDTOList, listType);
        Call<ResponseDTO<List<SfAssetDTO>>> call =
                ApiClient.getZoomWmsClient().listAssetAction(assetAction, sfAssetDTOList);
        call.enqueue(new Callback<ResponseDTO<List<SfAssetDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<SfAssetDTO>>> call,
                                   Response<ResponseDTO<List<SfAssetDTO>>> response) {
                loadCallBack.sendCustomEvent(requestString, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<List<SfAssetDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_perform_asset_action);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<SfAssetDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches every zone of the shop floor in one call; the payload is delivered as is.
     */
    @Override
    public void getCompleteShopFloorMap(final LoadCallBack<List<ZoneDTO>> loadCallBack) {
        Call<ResponseDTO<List<ZoneDTO>>> call =
                ApiClient.getZoomWmsClient().getCompleteShopFloorMap();
        call.enqueue(new Callback<ResponseDTO<List<ZoneDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<ZoneDTO>>> call,
                                   Response<ResponseDTO<List<ZoneDTO>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;


                if (response.isSuccessful()) {
                    final ResponseDTO<List<ZoneDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_complete_shopfloor);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<ZoneDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches the zones where box audits are available. It reuses
     * failed_to_fetch_complete_shopfloor as its fallback resource, so callers cannot tell from the
     * message which of the two map requests failed.
     */
    @Override
    public void getBoxAuditAvailableLocations(final LoadCallBack<List<ZoneDTO>> loadCallBack) {
        Call<ResponseDTO<List<ZoneDTO>>> call = ApiClient.getZoomWmsClient().getBoxAuditAvailableLocations();
        call.enqueue(new Callback<ResponseDTO<List<ZoneDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<ZoneDTO>>> call,
                                   Response<ResponseDTO<List<ZoneDTO>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<List<ZoneDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_complete_shopfloor);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<ZoneDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    @Override
    public void reportDEPS(List<DEPSRecordTaskDetailDTO> depsRecordTaskDetailDTOList,
                           final LoadCallBack<List<DEPSRecordTaskDetailDTO>> loadCallBack) {
        // Built eagerly from the list's toString(), so a null list throws here, before any request
        // is made, and the label depends on how DEPSRecordTaskDetailDTO implements toString.
        final String requestString = depsRecordTaskDetailDTOList.toString();
        Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> call =
                ApiClient.getZoomWmsClient().reportDEPS(depsRecordTaskDetailDTOList);
        call.enqueue(new Callback<ResponseDTO<List<DEPSRecordTaskDetailDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> call,
                                   Response<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> response) {
                loadCallBack.sendCustomEvent(requestString, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<List<DEPSRecordTaskDetailDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_report_deps);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Sends scanned barcodes for a task in one batch. The list is raw, so no element type is
     * checked at compile time. The server returns a TaskSyncResultDto, but the caller receives
     * only its barcode-to-failure-reason map, which is why the callback type differs from the
     * response type.
     */
    @Override
    public void syncScannedBarcodeWithServerNew(Long taskId,
            List taskDetailsDTOList,
            final LoadCallBack<HashMap<String, String>> loadCallBack) {
        // Evaluated before enqueue; a null list throws here and no sync request is sent.
        final String requestString = taskDetailsDTOList.toString();
        Call<ResponseDTO<TaskSyncResultDto>> call =
                ApiClient.getZoomWmsClient().syncScannedBarcodeWithServerNew(taskId, taskDetailsDTOList);
        call.enqueue(new Callback<ResponseDTO<TaskSyncResultDto>>() {
            @Override
            public void onResponse(Call<ResponseDTO<TaskSyncResultDto>> call,
                                   Response<ResponseDTO<TaskSyncResultDto>> response) {
                loadCallBack.sendCustomEvent(requestString, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<TaskSyncResultDto> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        // Example: SUCCESS with a payload whose status is true delivers its
                        // barcode-to-failure-reason map, which may list barcodes the server
                        // rejected within an otherwise accepted sync. A payload whose status is
                        // false ends in failed_to_sync, the same resource used when the envelope
                        // itself is unusable.
                        final TaskSyncResultDto syncResultDto = responseDTO.getPayload();
                        if (syncResultDto != null && syncResultDto.getStatus()) {
                            loadCallBack.onDataLoaded(syncResultDto.getBarcodeToFailureReasonMap());
                        } else {
                            loadCallBack.onFailure(R.string.failed_to_sync);
                        }
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_sync);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<TaskSyncResultDto>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Reports a list of assets as short and receives the server's version of that list. The label
     * is the list's JSON taken before the request, using the same TypeToken approach as
     * listAssetAction.
     */
    @Override
    public void markAssetShortage(List<SfAssetDTO> barcodeShortageList,
                                  final LoadCallBack<List<SfAssetDTO>> loadCallBack) {
        final Type listType = new TypeToken<List<SfAssetDTO>>(){}.getType();
        final String requestString =
                gson.toJson(barcodeShortageList, listType);
        Call<ResponseDTO<List<SfAssetDTO>>> call =
                ApiClient.getZoomWmsClient().markAssetShortage(barcodeShortageList);
        call.enqueue(new Callback<ResponseDTO<List<SfAssetDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<SfAssetDTO>>> call,
                                   Response<ResponseDTO<List<SfAssetDTO>>> response) {
                loadCallBack.sendCustomEvent(requestString, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<List<SfAssetDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_mark_asset_shortage);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<SfAssetDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches the task list; a SUCCESS with an empty list is delivered as an empty list, not as a
     * failure.
     */
    @Override
    public void getTaskList(final LoadCallBack<ArrayList<TaskDTO>> loadCallBack) {
        Call<ResponseDTO<ArrayList<TaskDTO>>> call = ApiClient.getZoomWmsClient().getTaskList();
        call.enqueue(new Callback<ResponseDTO<ArrayList<TaskDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<ArrayList<TaskDTO>>> call,
                                   Response<ResponseDTO<ArrayList<TaskDTO>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<ArrayList<TaskDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_task_list);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<ArrayList<TaskDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    @Override
    public void createAuditTask(final TaskCreateAssignDTO taskCreateAssignDTO,
                                final LoadCallBack<TaskDTO> loadCallBack) {
        // The whole create request is serialized as the label, so the event shows what was asked
        // for even though the reply holds the created TaskDTO.
        final String requestString =
                gson.toJson(taskCreateAssignDTO, TaskCreateAssignDTO.class);
        Call<ResponseDTO<TaskDTO>> call =
                ApiClient.getZoomWmsClient().createAuditTask(taskCreateAssignDTO);
        call.enqueue(new Callback<ResponseDTO<TaskDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<TaskDTO>> call,
                                   Response<ResponseDTO<TaskDTO>> response) {
                loadCallBack.sendCustomEvent(requestString, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<TaskDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_create_audit_task);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<TaskDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Creates several tasks in one request. No label is built for this batch, and its fallback
     * resource is the same failed_create_audit_task used by createAuditTask.
     */
    @Override
    public void createMultipleTasks(final List<TaskCreateAssignDTO> taskCreateAssignDTOs,
                                final LoadCallBack<List<TaskDTO>> loadCallBack) {
        Call<ResponseDTO<List<TaskDTO>>> call =
                ApiClient.getZoomWmsClient().createMultipleTasks(taskCreateAssignDTOs);
        call.enqueue(new Callback<ResponseDTO<List<TaskDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<TaskDTO>>> call,
                                   Response<ResponseDTO<List<TaskDTO>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<List<TaskDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_create_audit_task);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<TaskDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches a map from a string key to a pair of a string list and a flag, and caches it on the
     * device before handing it to the caller.
     */
    @Override
    public void getAssetPatternMapping(final LoadCallBack<HashMap<String, Pair<List<String>, Boolean>>> loadCallBack) {
        Call<ResponseDTO<HashMap<String, Pair<List<String>, Boolean>>>> call =
                ApiClient.getZoomWmsClient().getAssetPatternMapping();
        call.enqueue(new Callback<ResponseDTO<HashMap<String, Pair<List<String>, Boolean>>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<HashMap<String, Pair<List<String>, Boolean>>>> call,
                                   Response<ResponseDTO<HashMap<String, Pair<List<String>, Boolean>>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<HashMap<String, Pair<List<String>, Boolean>>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        // Reached only when the callback is still visible, so if the screen has
                        // gone away the cache is not updated for this reply even though the server
                        // returned data.
                        final String json = new Gson().toJson(responseDTO.getPayload());
                        // Stored as JSON under the key assetRegexV2 in the OTHER preference store;
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so readers in this process see the new value
                        // immediately. Each successful reply overwrites the previous entry.
                        SharedPreferences.Editor editor = PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER).edit();
                        editor.putString("assetRegexV2", json);
                        editor.apply();
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_asset_regex);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<HashMap<String, Pair<List<String>, Boolean>>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches consignment details for a pallet barcode. The barcode is not used as the event label
     * here, which stays null. Its fallback resource is failed_to_mark_asset_shortage.
     */
    @Override
    public void getPalletDetails(String barcode, LoadCallBack<ConsignmentScanDTO> loadCallBack) {
        Call<ResponseDTO<ConsignmentScanDTO>> call =
                ApiClient.getZoomWmsClient().getPalletDetails(barcode);
        call.enqueue(new Callback<ResponseDTO<ConsignmentScanDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<ConsignmentScanDTO>> call,
                                   Response<ResponseDTO<ConsignmentScanDTO>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<ConsignmentScanDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_mark_asset_shortage);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<ConsignmentScanDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches a list of type names and caches it before delivery, in the same way as
     * getAssetPatternMapping.
     */
    @Override
    public void getCellTypes(LoadCallBack<List<String>> loadCallBack) {
        Call<ResponseDTO<List<String>>> call =
                ApiClient.getZoomWmsClient().getCellTypes();
        call.enqueue(new Callback<ResponseDTO<List<String>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<List<String>>> call,
                                   Response<ResponseDTO<List<String>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<List<String>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        // Written as a JSON array under sfCnTypes in the OTHER preference store,
                        // and only while the callback is visible. A SUCCESS with an empty list
                        // still overwrites any earlier cached list with an empty one.
                        final String json = new Gson().toJson(responseDTO.getPayload());
                        SharedPreferences.Editor editor = PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER).edit();
                        editor.putString("sfCnTypes", json);
                        editor.apply();
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_cn_types);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<String>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Returns the asset for a pallet barcode from the server. The barcode doubles as the event
     * label, so a scan can be traced in the event even when the callback is hidden.
     */
    @Override
    public void getOrCreatePalletDetails(String barcode, LoadCallBack<SfAssetDTO> loadCallBack) {
        final Call<ResponseDTO<SfAssetDTO>> call = ApiClient.getZoomWmsClient().getOrCreatePalletDetails(barcode);
        call.enqueue(new Callback<ResponseDTO<SfAssetDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<SfAssetDTO>> call, Response<ResponseDTO<SfAssetDTO>> response) {
                loadCallBack.sendCustomEvent(barcode, response);
                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<SfAssetDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_pallet_details);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<SfAssetDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Looks up a barcode within a task through the client method barCodeLookUp; only the barcode
     * is used as the label, not the task id. Its fallback resource is failed_to_create_qc_ticket.
     */
    @Override
    public void barcodeLookUp(Long taskId, String barcode, LoadCallBack<BoxDTO> loadCallBack) {
        Call<ResponseDTO<BoxDTO>> call =
                ApiClient.getZoomWmsClient().barCodeLookUp(taskId, barcode);
        call.enqueue(new Callback<ResponseDTO<BoxDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<BoxDTO>> call,
                                   Response<ResponseDTO<BoxDTO>> response) {
                loadCallBack.sendCustomEvent(barcode, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<BoxDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_create_qc_ticket);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<BoxDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Records whether the user accepted a task. The client method is rejectAcceptTask and receives
     * the task id first and the flag second. A false payload reaches onDataLoaded.
     */
    @Override
    public void acceptRejectTask(Long taskId, Boolean isAccepted, LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call = ApiClient.getZoomWmsClient().rejectAcceptTask(taskId, isAccepted);

        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call,
                                   Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if(checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if(checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_create_qc_ticket);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches the stock audit type names as plain strings; no caching happens here, unlike
     * getCellTypes.
     */
    @Override
    public void getStockAuditTypeOptions(LoadCallBack<java.util.ArrayList<String>> loadCallBack) {
        Call<ResponseDTO<ArrayList<String>>> call =
                ApiClient.getZoomWmsClient().getStockAuditTypeOptions();
        call.enqueue(new Callback<ResponseDTO<java.util.ArrayList<String>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<java.util.ArrayList<String>>> call,
                                   Response<ResponseDTO<java.util.ArrayList<String>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<ArrayList<String>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_fetch_stock_audit_options);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<java.util.ArrayList<String>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches stock audit list items for one entity type through the client method
     * getStockAuditListItemsForEntityType; the entity type string is sent as the event label.
     */
    @Override
    public void getStockAuditListItems(String entityType, LoadCallBack<ArrayList<StockAuditOptionDTO>> loadCallBack) {
        final Call<ResponseDTO<ArrayList<StockAuditOptionDTO>>> call =
                ApiClient.getZoomWmsClient().getStockAuditListItemsForEntityType(entityType);
        call.enqueue(new Callback<ResponseDTO<java.util.ArrayList<StockAuditOptionDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<java.util.ArrayList<StockAuditOptionDTO>>> call,
                                   Response<ResponseDTO<java.util.ArrayList<StockAuditOptionDTO>>> response) {
                loadCallBack.sendCustomEvent(entityType, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<java.util.ArrayList<StockAuditOptionDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.error_failed_fetch_list_items);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<ArrayList<StockAuditOptionDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches actionable tasks filtered by task type.
     */
    @Override
    public void getActionableTasks(TaskType taskType, LoadCallBack<ArrayList<ActionableTaskDTO>> loadCallBack) {
        Call<ResponseDTO<java.util.ArrayList<ActionableTaskDTO>>> call =
                ApiClient.getZoomWmsClient().getActionableTaskList(taskType);
        call.enqueue(new Callback<ResponseDTO<java.util.ArrayList<ActionableTaskDTO>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<java.util.ArrayList<ActionableTaskDTO>>> call,
                                   Response<ResponseDTO<java.util.ArrayList<ActionableTaskDTO>>> response) {
                // name() requires a non-null taskType; a null type would throw inside onResponse,
                // after the request has already completed, and nothing would be delivered.
                loadCallBack.sendCustomEvent(taskType.name(), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<ArrayList<ActionableTaskDTO>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_task_list);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<ArrayList<ActionableTaskDTO>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches QC consignment details for a barcode. The event label is the fixed string
     * QC_CN_DETAILS rather than the barcode, so every such event looks alike apart from the
     * response it carries.
     */
    @Override
    public void getQcCnDetailsFromBarcode(String barcode, LoadCallBack<QcCNDetailsDto> loadCallBack) {
        Call<ResponseDTO<QcCNDetailsDto>> call =
                ApiClient.getZoomWmsClient().getQcCnDetailsFromBarcode(barcode);
        call.enqueue(new Callback<ResponseDTO<QcCNDetailsDto>>() {
            @Override
            public void onResponse(Call<ResponseDTO<QcCNDetailsDto>> call,
                                   Response<ResponseDTO<QcCNDetailsDto>> response) {
                loadCallBack.sendCustomEvent("QC_CN_DETAILS", response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<QcCNDetailsDto> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_task_list);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<QcCNDetailsDto>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Submits a measure QC task and receives the server's copy; the event label is the fixed
     * string QC_MEASURE_TASK.
     */
    @Override
    public void submitMeasureQcTask(MeasureQcTaskDTO measureQcTaskDTO, LoadCallBack<MeasureQcTaskDTO> loadCallBack) {
        Call<ResponseDTO<MeasureQcTaskDTO>> call = ApiClient.getZoomWmsClient().submitMeasureQcTask(measureQcTaskDTO);

        call.enqueue(new Callback<ResponseDTO<MeasureQcTaskDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<MeasureQcTaskDTO>> call,
                                   Response<ResponseDTO<MeasureQcTaskDTO>> response) {
                loadCallBack.sendCustomEvent("QC_MEASURE_TASK", response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<MeasureQcTaskDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        final MeasureQcTaskDTO payload = responseDTO.getPayload();
                        loadCallBack.onDataLoaded(payload); //here its expected that payload is not null
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_submit_task);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<MeasureQcTaskDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });

    }

    /**
     * Fetches a string-to-string map; no label is attached and the map is passed through without
     * caching.
     */
    @Override
    public void getPaList(LoadCallBack<HashMap<String, String>> loadCallBack) {
        Call<ResponseDTO<HashMap<String, String>>> call = ApiClient.getZoomWmsClient().getPaList();

        call.enqueue(new Callback<ResponseDTO<HashMap<String, String>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<HashMap<String, String>>> call, Response<ResponseDTO<HashMap<String, String>>> response) {
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<HashMap<String, String>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_pa_list);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<HashMap<String, String>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches a DEPS summary grouped by string key for one task.
     */
    @Override
    public void getDepsSummaryForTask(final Long taskId, final LoadCallBack<HashMap<String, List<AuditViewDTO>>> loadCallBack) {
        Call<ResponseDTO<HashMap<String, List<AuditViewDTO>>>> call = ApiClient.getZoomWmsClient().getDepsSummaryForTask(taskId);

        call.enqueue(new Callback<ResponseDTO<HashMap<String, List<AuditViewDTO>>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<HashMap<String, List<AuditViewDTO>>>> call, Response<ResponseDTO<HashMap<String, List<AuditViewDTO>>>> response) {
                // toString() is called on the boxed id, so taskId must be non-null here; unlike
                // String.valueOf used elsewhere, a null id throws inside onResponse and nothing is
                // delivered.
                loadCallBack.sendCustomEvent(taskId.toString(), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<HashMap<String, List<AuditViewDTO>>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_deps_summary);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<HashMap<String, List<AuditViewDTO>>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Approves a box audit task; a false payload still goes to onDataLoaded. The id must be
     * non-null because of the toString() label below.
     */
    @Override
    public void approveBoxAuditTask(Long taskId, LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call = ApiClient.getZoomWmsClient().approveBoxAuditTask(taskId);

        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call, Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(taskId.toString(), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_approve_stock_audit);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Sends the set of box identifiers to audit again and receives a TaskDTO, per the failure
     * resource a recreated audit task. Only the task id goes into the label, not the box set.
     */
    @Override
    public void reAuditBoxAuditTask(Long taskId, Set<String> boxesToReAudit, LoadCallBack<TaskDTO> loadCallBack) {
        Call<ResponseDTO<TaskDTO>> call = ApiClient.getZoomWmsClient().reAuditBoxAuditTask(taskId, boxesToReAudit);

        call.enqueue(new Callback<ResponseDTO<TaskDTO>>() {
            @Override
            public void onResponse(Call<ResponseDTO<TaskDTO>> call, Response<ResponseDTO<TaskDTO>> response) {
                loadCallBack.sendCustomEvent(taskId.toString(), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<TaskDTO> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_recreate_the_audit_task);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<TaskDTO>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Here the LoadCallBack parameter is named response and the Retrofit reply inside onResponse
     * is named request, the reverse of the names used elsewhere in this class; the flow is
     * otherwise the same as the other endpoints.
     */
    @Override
    public void getAssociatedOaList(LoadCallBack<ArrayList<OaUserDto>> response) {
        Call<ResponseDTO<java.util.ArrayList<OaUserDto>>> call =
                ApiClient.getZoomWmsClient().getAssociatedOaList();
        call.enqueue(new Callback<ResponseDTO<java.util.ArrayList<OaUserDto>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<java.util.ArrayList<OaUserDto>>> call,
                                   Response<ResponseDTO<java.util.ArrayList<OaUserDto>>> request) {
                response.sendCustomEvent(null, request);

                if(!response.isVisible()) return;

                if (request.isSuccessful()) {
                    final ResponseDTO<ArrayList<OaUserDto>> responseDTO = request.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        response.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        response.onFailure(responseDTO.getErrorMessage());
                    } else {
                        response.onFailure(R.string.failed_to_fetch_oa_list);
                    }
                } else {
                    handleResponseUnsuccessful(request, response);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<java.util.ArrayList<OaUserDto>>> call, Throwable e) {
                handleLoadCallBackOnNetworkFailure(response);
            }
        });
    }

    /**
     * Asks the server to switch the session to another user identified by email, passing the auth
     * token and the fixed string zoom-scan-app as the third argument. The payload string goes to
     * the caller unchanged.
     */
    @Override
    public void switchUser(String authToken, String oaEmail, LoadCallBack<String> loadCallBack) {
        Call<ResponseDTO<String>> call =
                ApiClient.getZoomWmsClient().switchUser(authToken, oaEmail, "zoom-scan-app");
        call.enqueue(new Callback<ResponseDTO<String>>() {
            @Override
            public void onResponse(Call<ResponseDTO<String>> call,
                                   Response<ResponseDTO<String>> response) {
                // the auth token is not passed on with the event
                loadCallBack.sendCustomEvent(null, response);

                if(!loadCallBack.isVisible()) return;
                if (response.isSuccessful()) {
                    final ResponseDTO<String> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        // Any non-null string, including an empty one, counts as data here,
                        // because the success check only tests for null.
                        final String payload = responseDTO.getPayload();
                        loadCallBack.onDataLoaded(payload);
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.oa_selection_failure);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<String>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Starts a task; a false payload reaches onDataLoaded. Its fallback resource is
     * failed_to_fetch_task_details, shared with getLinehaulLoadingUnloading.
     */
    @Override
    public void startTask(final Long taskId, final LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call =
                ApiClient.getZoomWmsClient().startTask(taskId);
        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call,
                                   Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(String.valueOf(taskId), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_task_details);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Fetches per-task counts keyed by TaskUserType; the map is delivered as the server sent it,
     * so a missing key means the server gave no count for that user type.
     */
    @Override
    public void getTaskSummary(final Long taskId,
                               final LoadCallBack<Map<TaskUserType, Long>> loadCallBack) {
        Call<ResponseDTO<Map<TaskUserType, Long>>> call =
                ApiClient.getZoomWmsClient().getTaskSummary(taskId);
        call.enqueue(new Callback<ResponseDTO<Map<TaskUserType, Long>>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Map<TaskUserType, Long>>> call,
                                   Response<ResponseDTO<Map<TaskUserType, Long>>> response) {
                loadCallBack.sendCustomEvent(String.valueOf(taskId), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Map<TaskUserType, Long>> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.failed_to_fetch_task_summary);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Map<TaskUserType, Long>>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Sends the user's decision on an excess barcode within a task. The action is a free-form
     * string that is passed through unchecked, and only the task id is used as the event label.
     */
    @Override
    public void submitUserActionOnExcess(final Long taskId, final String barcode,
                                         final String action,
                                         final LoadCallBack<Boolean> loadCallBack) {
        Call<ResponseDTO<Boolean>> call =
                ApiClient.getZoomWmsClient().submitUserActionOnExcess(taskId, barcode, action);
        call.enqueue(new Callback<ResponseDTO<Boolean>>() {
            @Override
            public void onResponse(Call<ResponseDTO<Boolean>> call,
                                   Response<ResponseDTO<Boolean>> response) {
                loadCallBack.sendCustomEvent(String.valueOf(taskId), response);

                if(!loadCallBack.isVisible()) return;

                if (response.isSuccessful()) {
                    final ResponseDTO<Boolean> responseDTO = response.body();
                    if (checkIfSuccessAndDataIsThere(responseDTO)) {
                        loadCallBack.onDataLoaded(responseDTO.getPayload());
                    } else if (checkIfFailureAndErrorMessageNotNull(responseDTO)) {
                        loadCallBack.onFailure(responseDTO.getErrorMessage());
                    } else {
                        loadCallBack.onFailure(R.string.error_excess_user_action);
                    }
                } else {
                    handleResponseUnsuccessful(response, loadCallBack);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<Boolean>> call, Throwable t) {
                handleLoadCallBackOnNetworkFailure(loadCallBack);
            }
        });
    }

    /**
     * Maps a non-2xx status code to a string resource. It does not check visibility itself; every
     * caller in this class has already returned if the callback is hidden. The raw LoadCallBack
     * type lets one helper serve callbacks of any payload type, since only onFailure is called.
     */
    public static  <T> void handleResponseUnsuccessful(final Response<T> response,
            final LoadCallBack loadCallBack) {
        int statusCode  = response.code();
        // Example: 401 gives call_failure_token_expired, 404 gives call_failure_page_not_found,
        // and any other code such as 400, 403 or 500 gives call_failure_string. The error body is
        // never read.
        switch (statusCode) {
            case 401:
                loadCallBack.onFailure(R.string.call_failure_token_expired);
                break;
            case 404:
                loadCallBack.onFailure(R.string.call_failure_page_not_found);
                break;
            default:
                loadCallBack.onFailure(R.string.call_failure_string);
        }
    }

    /**
     * True only when the envelope exists, its status equals FAILURE exactly, and the message is
     * neither null nor empty. TextUtils.isEmpty treats only null and zero length as empty, so a
     * message of a single space counts as present and is shown to the user.
     */
    public static <T>  boolean checkIfFailureAndErrorMessageNotNull(final ResponseDTO<T> responseDTO) {
        return  responseDTO != null
                && responseDTO.getStatus() != null
                && FAILURE.equals(responseDTO.getStatus())
                && !TextUtils.isEmpty(responseDTO.getErrorMessage());
    }

    /**
     * Null-safe on the status because SUCCESS is the receiver of equals. Example: status SUCCESS
     * with a null payload returns false, so callers fall through to the FAILURE check, which also
     * fails, and then to their fallback resource.
     */
    public static <T > boolean checkIfSuccessAndDataIsThere(final ResponseDTO<T> responseDTO) {
        return responseDTO != null
                && SUCCESS.equals(responseDTO.getStatus())
                && responseDTO.getPayload() != null;
    }

    /**
     * Called from every Callback.onFailure. It checks visibility itself because that path skips
     * the check done in onResponse; the Throwable is not passed in, so every transport error is
     * reported with the same network_error resource.
     */
    private void handleLoadCallBackOnNetworkFailure(final LoadCallBack loadCallBack) {
        if(!loadCallBack.isVisible()) return;

        loadCallBack.onFailure(R.string.network_error);
    }
}
