package com.dortavik.zoomapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The list of consignments that cannot be loaded, opened from the loading screen (pa1's 1010:
 * CN1093 incomplete, CN1094 not arrived, CN1095 ready) when a box of one of them is scanned.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityIncompleteQCTest {

    @After
    public void closeScreens() {
        TaskScreens.closeScreens();
    }

    @Test
    public void aBoxOfAnIncompleteConsignmentListsTheConsignmentsNotReady() {
        LoadingActivity loading = TaskScreens.openLoading("pa1@logistics-co.example", "pa1pass", 1010);
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "D2-CN1095-1");
        TaskScreens.scan(loading.mBarcodeScanEditTextBox, "D2-CN1093-1");

        ActivityIncompleteQC list = AppTest.next(loading, ActivityIncompleteQC.class);
        assertEquals(list.getString(R.string.imcomplete_qc_warn_message, "LOADING") + "\nIncomplete or QC not done\nCN1093\nNot arrived\nCN1094",
                AppTest.visibleTexts(list.findViewById(android.R.id.content)).replaceFirst("^Close\n", ""));
        list.findViewById(R.id.cancel).performClick();
        assertTrue(list.isFinishing());
    }
}
