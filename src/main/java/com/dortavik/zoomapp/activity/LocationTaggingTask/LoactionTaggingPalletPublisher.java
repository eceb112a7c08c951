/*
 * Stores location-tagging pallet records in a local database and pushes the unsynced ones for one
 * task id to the server, every 20 seconds while started and also on demand. Each publish run reads
 * the pending pallets, sends them all in one asynchronous Retrofit call, and marks the sent pallet
 * ids as synced when the reply reports success. Outcomes go to a ResultReceiver as code 2, with a
 * Bundle holding "flag", "count" and sometimes "message". A receiver passed into a call takes
 * priority over the one set through setResultReceiver. Runs are serialized on this object, but the
 * network callbacks fire later, outside that lock.
 */
package com.dortavik.zoomapp.activity.LocationTaggingTask;

import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.db.LoacationTaggingDBWrapper;
import com.dortavik.zoomapp.db.LocationTaggingDbDTO;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskSyncResultDto;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApis;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoactionTaggingPalletPublisher implements Constant {

    public static final String TAG = "LoactionTaggingPalletPublisher";
    public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
    public Context context;
    /**
     * Null until start() schedules the periodic job, so both stop() overloads do nothing before
     * start().
     */
    public ScheduledFuture<?> publishHandler;
    public Long id;
    /**
     * Replaced on every run. The callbacks read its size when they fire, while sentData keeps the
     * list that was actually posted.
     */
    public List<SyncBarcodeDTO> pendingData;
    public ResultReceiver resultReceiver;

    public LoactionTaggingPalletPublisher(Context context, Long id) {
        this.context = context;
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Only stores the record. Nothing is sent until a later publish run picks it up through
     * getPalletsForSync.
     */
    public long collect(LocationTaggingDbDTO data) {
        return LoacationTaggingDBWrapper.addPallet(data);
    }

    public void start() {
        startPost();
    }

    /**
     * Requests one last publish, then cancels the periodic job. cancel(false) lets a run already
     * in progress finish, and the final request still completes asynchronously after this returns.
     */
    public void stop() {
        if (publishHandler == null)
            return;
        publishingTask(null);
        publishHandler.cancel(false);
    }

    /**
     * Same as stop(), but the outcome of the final publish goes to the given receiver.
     */
    public void stop(ResultReceiver resultReceiver) {
        if (publishHandler == null)
            return;
        publishingTask(resultReceiver);
        publishHandler.cancel(false);
    }

    private void startPost() {
        // Passes a null receiver, so periodic results reach only the receiver set through
        // setResultReceiver. An initial delay of 0 makes the first run start immediately.
        final Runnable publisher = new Runnable() {
            public void run() {
                publishingTask(null);
            }
        };

        // set this to publish every 20 sec.
        publishHandler = scheduler.scheduleAtFixedRate(publisher, 0, 20, TimeUnit.SECONDS);
    }

    public void publish() {
        publishingTask(null);
    }

    public void publish(ResultReceiver resultReceiver) {
        publishingTask(resultReceiver);
    }

    /**
     * Synchronized on this, so the scheduler thread and callers of publish or stop never read the
     * database and build a request at the same time.
     */
    synchronized private void publishingTask(final ResultReceiver resultReceiver) {

        // The size() call below requires a non-null list from the wrapper.
        pendingData = LoacationTaggingDBWrapper.getPalletsForSync(id);

        String responseString = " pendingData: " + pendingData;

        if (pendingData.size() > 0) {
            try {
                String string = "Publishing data, pending data size:- " + pendingData.size();
                String arrayListToJson = "arrayListToJson: " + new GsonBuilder().create().toJson(pendingData);

                ZoomWmsApis zoomWmsService = ApiClient.getZoomWmsClient();
                // All pending pallets for this id go in a single request.
                Call<ResponseDTO<TaskSyncResultDto>> call = zoomWmsService.syncScannedBarcodeWithServerNew(id, pendingData);

                final String requestBody = pendingData.toString();
                // Snapshot of this run's list, used later to pick which pallet ids to mark as
                // synced.
                final List<SyncBarcodeDTO> sentData = pendingData;
                call.enqueue(new Callback<ResponseDTO<TaskSyncResultDto>>() {
                    @Override
                    public void onResponse(Call<ResponseDTO<TaskSyncResultDto>> call, Response<ResponseDTO<TaskSyncResultDto>> response) {
                        // If the context is no longer available, the response is dropped without
                        // notifying any receiver.
                        if (!Utility.isContextAvaiable(context)) {
                            return;
                        }
                        Utility.sendCustomEvent(context, requestBody, response);
                        if (response.isSuccessful()) {
                            ResponseDTO<TaskSyncResultDto> responseDTO = response.body();

                            final Bundle bundle = new Bundle();
                            // Starts as the pending count and is overwritten with 0 only on a
                            // confirmed success.
                            bundle.putInt("count", pendingData.size());

                            // Success needs HTTP 2xx, a "SUCCESS" status and a payload whose own
                            // status is true. A 2xx reply that fails any of these falls through to
                            // the error branches.
                            if (responseDTO != null && responseDTO.getStatus().equals("SUCCESS") && responseDTO.getPayload() != null && responseDTO.getPayload().getStatus()) {

                                String payload = "" + response.body();

                                // mark the posted pallets as synced in the local DB
                                List<Long> palletIds = new ArrayList<>();

                                // Entries without a pallet id are not passed to
                                // updatePalletsAfterSync.
                                for (SyncBarcodeDTO pojo : sentData) {
                                    if (pojo.getPalletId() != null) {
                                        palletIds.add(pojo.getPalletId());
                                    }
                                }
                                LoacationTaggingDBWrapper.updatePalletsAfterSync(palletIds, true, true, id);
                                bundle.putBoolean("flag", true);
                                bundle.putInt("count", 0);
                                // The explicit receiver wins, the stored receiver is the fallback,
                                // and with neither the result is dropped. Every branch below
                                // follows this same rule.
                                if (resultReceiver != null) {
                                    resultReceiver.send(2, bundle);
                                } else if (getResultReceiver() != null) {
                                    getResultReceiver().send(2, bundle);
                                }

                            } else if (responseDTO != null && !TextUtils.isEmpty(responseDTO.getErrorMessage())) {
                                // Relays the server's own error text when it is not empty.
                                bundle.putBoolean("flag", false);
                                bundle.putString("message", responseDTO.getErrorMessage());
                                if (resultReceiver != null) {
                                    resultReceiver.send(2, bundle);
                                } else if (getResultReceiver() != null) {
                                    getResultReceiver().send(2, bundle);
                                }
                            } else {
                                // Used when the body is null or carries no error text.
                                bundle.putBoolean("flag", false);
                                bundle.putString("message", context.getResources().getString(R.string.background_sync_failed));
                                if (resultReceiver != null) {
                                    resultReceiver.send(2, bundle);
                                } else if (getResultReceiver() != null) {
                                    getResultReceiver().send(2, bundle);
                                }
                            }
                        } else if (context != null) {
                            Utility.handleCallFailure(context, response);
                            String errorMessage = context.getResources().getString(R.string.call_failure_string);
                            // An HTTP 401 gets the token-expired text. Any other non-2xx code, for
                            // example 500, keeps the generic call-failure text.
                            if (response.code() == 401) {
                                errorMessage = context.getString(R.string.call_failure_token_expired);

                            }
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("flag", false);
                            bundle.putString("message", String.valueOf(errorMessage));
                            bundle.putInt("count", pendingData.size());
                            if (resultReceiver != null) {
                                resultReceiver.send(2, bundle);
                            } else if (getResultReceiver() != null) {
                                getResultReceiver().send(2, bundle);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseDTO<TaskSyncResultDto>> call, Throwable t) {
                        if (!Utility.isContextAvaiable(context)) {
                            return;
                        }
                        String failureMessage = "Failed" + t.getMessage();
                        // The receiver always gets the generic network-error text, not the
                        // Throwable's message.
                        String errorMessage = context.getString(R.string.network_error);

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("flag", false);
                        bundle.putString("message", errorMessage);
                        bundle.putInt("count", pendingData.size());
                        if (resultReceiver != null) {
                            resultReceiver.send(2, bundle);
                        } else if (getResultReceiver() != null) {
                            getResultReceiver().send(2, bundle);
                        }
                    }
                });
            } catch (Exception e) {
                // Catches exceptions thrown while building or enqueueing the call, not failures
                // inside the callbacks. String.valueOf turns a null exception message into "null".
                String exceptionMessage = "Exception occured" + e.getMessage();
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", false);
                bundle.putString("message", String.valueOf(e.getMessage()));
                bundle.putInt("count", pendingData.size());
                if (resultReceiver != null) {
                    resultReceiver.send(2, bundle);
                } else if (getResultReceiver() != null) {
                    getResultReceiver().send(2, bundle);
                }
            }
        } else {
            // With nothing pending, only an explicit receiver is told flag=true and count=0, so
            // periodic runs stay silent.
            if (resultReceiver != null) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", true);
                bundle.putInt("count", pendingData.size());
                resultReceiver.send(2, bundle);
            }
        }
    }


    /**
     * Queries the database afresh and leaves the pendingData field unchanged.
     */
    public boolean ifSyncRequired() {
        List<SyncBarcodeDTO> pendingData = LoacationTaggingDBWrapper.getPalletsForSync(id);
        return !pendingData.isEmpty();
    }

    public ResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    /**
     * The default receiver used by periodic runs, publish() and stop() when no receiver is passed
     * in.
     */
    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }
}
