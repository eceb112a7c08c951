package com.dortavik.zoomapp.activity.LoadingTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.AssignedTaskAdapter;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class LoadingActivityTest {

    /** Taps the row of the task on the main screen's task list, with a scanner paired. */
    static void tapTask(MainActivity main, long taskId) {
        BluetoothDevice scanner = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(scanner).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(scanner));
        RecyclerView list = main.findViewById(R.id.pending_task_recycler_view);
        int[] at = {-1};
        AppTest.waitUntil("task " + taskId + " in the list", () -> {
            AssignedTaskAdapter adapter = (AssignedTaskAdapter) list.getAdapter();
            if (adapter == null) return false;
            for (int i = 0; i < adapter.taskDTOList.size(); i++) {
                if (adapter.taskDTOList.get(i).getId() == taskId) { at[0] = i; return true; }
            }
            return false;
        });
        list.scrollToPosition(at[0]);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        ((AssignedTaskAdapter.AssignedTaskViewHolder) list.findViewHolderForAdapterPosition(at[0])).taskHolder.performClick();
    }

    static void scan(LoadingActivity loading, String barcode) {
        EditText box = loading.mBarcodeScanEditTextBox;
        box.setText(barcode);
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void scanBoxes() {
        MainActivity main = AppTest.signIn("pa1@logistics-co.example", "pa1pass");
        tapTask(main, 1001);
        LoadingActivity loading = AppTest.next(main, LoadingActivity.class);
        System.out.println(AppTest.visibleTexts(loading.getWindow().getDecorView()));
        scan(loading, "L1-CN1001-1");
        AppTest.waitUntil("scan shown", () -> "L1-CN1001-1".equals(loading.mLastScanBarcodeNumber.getText().toString()));
        System.out.println(AppTest.visibleTexts(loading.getWindow().getDecorView()));
        RecyclerView r = loading.consignmentRecyclerView;
        System.out.println("RV " + r.getHeight() + " " + r.getChildCount() + " " + r.getAdapter().getItemCount() + " root " + loading.getWindow().getDecorView().getHeight() + " loadinglayout " + loading.mLoadingLayout.getHeight());
    }
}
