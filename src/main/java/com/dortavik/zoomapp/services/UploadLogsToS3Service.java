/*
 * Handles each intent by reading all locally stored scan logs and finding their largest non-zero
 * timestamp. IntentService runs this off the main thread, one intent at a time.
 */
package com.dortavik.zoomapp.services;

import android.app.IntentService;
import android.content.Intent;

import com.dortavik.zoomapp.db.LocalLogsDBWrapper;
import com.dortavik.zoomapp.db.ScanLogDTO;

import java.util.List;

public class UploadLogsToS3Service extends IntentService {
    public static final String TAG = UploadLogsToS3Service.class.getSimpleName();

    public UploadLogsToS3Service() {
        super("UploadLogsToS3Service");
    }

    // Finds the latest timestamp among the locally stored logs
    @Override
    public void onHandleIntent(Intent intent) {
        if (intent != null) {
            List<ScanLogDTO> logs = LocalLogsDBWrapper.getLogs();
            long highestTimestamp = 0;
            // The first log seeds the maximum and later zero timestamps are skipped. For
            // timestamps 4, 0, 9 the result is 9, and an empty or null list leaves 0.
            if (logs != null && !logs.isEmpty()) {
                highestTimestamp = logs.get(0).getTimestamp();
                for (ScanLogDTO log : logs) {
                    if (log.getTimestamp() != 0 && log.getTimestamp() > highestTimestamp) {
                        highestTimestamp = log.getTimestamp();
                    }
                }
            }
        }
    }
}
