/*
 * Uploads a task's unsynced scanned barcodes to the server and records the outcome in the local
 * table. collect stores a new scan through BarcodeDBWrapper. start schedules publishingTask every
 * 20 seconds, while publish and stop run it right away on the caller's thread. publishingTask
 * reads the pending rows, sends them with ZoomWmsApisImpl, and in the callback marks the sent
 * barcodes as synced. It then reports the result to a ResultReceiver with code 2, and for barcodes
 * the server rejected it deletes them locally and shows a dialog. BarcodeDBWrapper must already be
 * initialized.
 */
package com.dortavik.zoomapp.db;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.base.LoadCallBack;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.SyncBarcodeDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.services.MyFirebaseMessagingService;
import com.dortavik.zoomapp.utils.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

public class BarcodePublisher implements Constant {

    public static final String TAG = "BarcodePublisher";
    public final ScheduledExecutorService scheduler;
    /**
     * Set when the dialog for rejected barcodes opens, and cleared in that dialog's callback.
     */
    public boolean isDialogForUnsyncBarcodesOpened;
    public Long id;
    public Context context;
    public ScheduledFuture<?> publishHandler;
    /**
     * Fallback receiver used when a run is not given one of its own.
     */
    public ResultReceiver resultReceiver;
    public List<SyncBarcodeDTO> pendingData;
    public TaskType taskType;

    public BarcodePublisher(Context context, Long id, TaskType taskType) {
        // A single thread means scheduled runs never overlap each other. publishingTask is also
        // synchronized against calls from other threads.
        // The idle thread exits once nothing is scheduled, and a later start creates a new one.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(20, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        this.scheduler = executor;
        this.context = context;
        this.id = id;
        this.taskType = taskType;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long collect(BarcodeDbDTO barcodeDbDTO) {
        return BarcodeDBWrapper.addBarcode(barcodeDbDTO);
    }

    public void start() {
        startPost();
    }

    /**
     * Runs one last publish on the calling thread before cancelling; cancel(false) lets a
     * scheduled run that is already in progress finish. Nothing happens if start was never called.
     */
    public void stop() {
        if (publishHandler == null)
            return;
        publishingTask(null);
        publishHandler.cancel(false);
    }

    public void stop(ResultReceiver resultReceiver) {
        if (publishHandler == null)
            return;
        publishingTask(resultReceiver);
        publishHandler.cancel(false);
    }

    private void startPost() {
        final Runnable job = new Runnable() {
            @Override
            public void run() {
                publishingTask(null);
            }
        };
        // The first run starts at once, and with a single thread a run longer than 20 seconds
        // delays the next one instead of overlapping it.
        publishHandler = scheduler.scheduleAtFixedRate(job, 0, 20, TimeUnit.SECONDS);
    }

    public void publish() {
        publishingTask(null);
    }

    public void publish(ResultReceiver resultReceiver) {
        publishingTask(resultReceiver);
    }

    /**
     * Synchronized on this, so a scheduled run and a manual publish or stop cannot read and send
     * the pending rows at the same time.
     */
    private synchronized void publishingTask(ResultReceiver resultReceiver) {
        pendingData = BarcodeDBWrapper.getBarcodesForSync(id);

        if (!pendingData.isEmpty()) {
            try {
                Bundle bundle = new Bundle();
                // The bundle starts with the pending count; a successful callback resets it to 0.
                bundle.putInt("count", pendingData.size());
                // Keeps the exact list that was sent, because a later run replaces pendingData
                // before this callback may arrive.
                final List<SyncBarcodeDTO> batch = pendingData;

                ZoomWmsApisImpl.getInstance().syncScannedBarcodeWithServerNew(id, pendingData, new LoadCallBack<HashMap<String, String>>() {
                    @Override
                    public void onDataLoaded(HashMap<String, String> barcodeError) {
                        List<String> successBarcodes = new ArrayList<>();
                        // Every non-empty barcode in the batch is marked synced, including any the
                        // server rejects; those are deleted from the table just below, after the
                        // update.
                        for (SyncBarcodeDTO syncBarcodeDTO : batch) {

                            if (!TextUtils.isEmpty(syncBarcodeDTO.getBarcode())) {
                                successBarcodes.add(syncBarcodeDTO.getBarcode());
                            }
                        }

                        BarcodeDBWrapper.updateBarcodesAfterSync(successBarcodes, true, true, id);

                        bundle.putBoolean("flag", true);
                        bundle.putInt("count", 0);
                        if (resultReceiver != null) {
                            // Every outcome uses result code 2, and "flag" tells the receiver
                            // whether the sync succeeded.
                            resultReceiver.send(2, bundle);
                        } else if (getResultReceiver() != null) {
                            getResultReceiver().send(2, bundle);
                        }

                        // The keys of barcodeError are barcodes, so they serve directly as the
                        // list to delete for this task.
                        if(barcodeError != null && !barcodeError.isEmpty())
                        {
                            isDialogForUnsyncBarcodesOpened = true;
                            BarcodeDBWrapper.deleteBarcodesForTaskId(barcodeError.keySet(), id);
                            DialogUtils.openDialogForBarcodeNotSynced(context, barcodeError, () -> {
                                // When the dialog calls back, a broadcast carrying the task id and
                                // TASK_UPSERT type is sent, and the dialog flag is cleared.
                                Intent intent = new Intent("scan_app_notification_intent");
                                intent.putExtra("taskId", id);
                                intent.putExtra("notificationType", MyFirebaseMessagingService.TASK_UPSERT);
                                context.sendBroadcast(intent);
                                isDialogForUnsyncBarcodesOpened = false;
                            });
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        bundle.putBoolean("flag", false);
                        bundle.putString("message", msg);
                        if (resultReceiver != null) {
                            resultReceiver.send(2, bundle);
                        } else if (getResultReceiver() != null) {
                            getResultReceiver().send(2, bundle);
                        }
                    }

                    @Override
                    public void onFailure(int msgId) {
                        // Looks up the string resource and reuses the text failure path.
                        onFailure(context.getResources().getString(msgId));
                    }

                    @Override
                    public void onNetworkError(String msg) {
                        // The incoming message is ignored and the network_error string is reported
                        // instead.
                        onFailure(context.getString(R.string.network_error));
                    }

                    @Override
                    public <T> void sendCustomEvent(String key, Response<T> response) {
                        Utility.sendCustomEvent(context, key, response);
                    }

                    @Override
                    public boolean isVisible() {
                        // Contexts that are not a ZoomActivity are always treated as visible.
                        if(context instanceof ZoomActivity){
                            return ((ZoomActivity)context).isVisible();
                        }
                        return true;
                    }
                });

            } catch (Exception ex) {
                // An exception while starting the request is reported as a failure carrying the
                // pending count.
                Bundle bundle = new Bundle();
                bundle.putBoolean("flag", false);
                bundle.putString("message", String.valueOf(ex.getMessage()));
                bundle.putInt("count", pendingData.size());
                if (resultReceiver != null) {
                    resultReceiver.send(2, bundle);
                } else if (getResultReceiver() != null) {
                    getResultReceiver().send(2, bundle);
                }
            }
        } else if (resultReceiver != null) {
            // With nothing pending, only an explicitly passed receiver is told of success with
            // count 0; scheduled runs send nothing.
            Bundle bundle = new Bundle();
            bundle.putBoolean("flag", true);
            bundle.putInt("count", pendingData.size());
            resultReceiver.send(2, bundle);
        }
    }


    /**
     * Runs its own query and leaves pendingData unchanged.
     */
    public boolean ifSyncRequired() {
        List<SyncBarcodeDTO> barcodesPendingforSync = BarcodeDBWrapper.getBarcodesForSync(id);
        return !barcodesPendingforSync.isEmpty();
    }

    public ResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }
}
