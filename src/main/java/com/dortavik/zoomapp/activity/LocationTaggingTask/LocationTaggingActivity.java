/*
 * Drives a screen where a user scans pallet barcodes and then types or picks a floor location for
 * them, with a list of lanes and, for the selected lane, its scanned pallets. The activity only
 * renders and forwards input: scans, clicks and lifecycle events go to the presenter, which calls
 * back the View contract methods here to switch inputs, refresh lists and close the screen.
 * Scanned records are stored through the publisher's collect and pushed to the server with
 * publish, either in the background or on demand before a follow-up action. The publisher runs
 * between onStart and onStop, and the connectivity receiver is registered only between onResume
 * and onPause.
 */
package com.dortavik.zoomapp.activity.LocationTaggingTask;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.EnterKeyConfigActivity;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.LaneAdapter;
import com.dortavik.zoomapp.adapter.LaneToCellAndPalletAdapter;
import com.dortavik.zoomapp.db.LocationTaggingDbDTO;
import com.dortavik.zoomapp.fragment.NoInternetDialogFragment;
import com.dortavik.zoomapp.model.InAppDTOs.LocationTaggingDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.tutorials.Module;
import com.dortavik.zoomapp.tutorials.TutorialListActivity;

import java.util.ArrayList;
import java.util.List;

public class LocationTaggingActivity extends ZoomActivity implements LocationTaggingContract.View, View.OnKeyListener, LaneAdapter.LaneClickListener {
    public static final String TAG = LocationTaggingActivity.class.getSimpleName();

    @BindView(R.id.tv_toolbar_header)
    public TextView tvToolbarHeader;
    @BindView(R.id.toolbar_back_button_layout)
    public LinearLayout mBackButtonLayout;
    @BindView(R.id.recyclerview_lanes)
    public RecyclerView recyclerViewLanes;
    @BindView(R.id.recyclerview_cells)
    public RecyclerView recyclerViewCells;
    @BindView(R.id.task_scanned_box_count)
    public TextView tvTaskScannedPalletCount;
    @BindView(R.id.barcode_scan_edit_text_box)
    public EditText mBarcodeScanEditTextBox;
    @BindView(R.id.enter_location_text_box)
    public AutoCompleteTextView mEnterLocationAutoCompleteTextBox;
    @BindView(R.id.progress_bar)
    public FrameLayout mProgressBar;

    @BindView(R.id.btn_header_action)
    public TextView btnHeaderAction;
    @BindView(R.id.tv_header_message)
    public TextView tvHeaderMessage;
    @BindView(R.id.refresh)
    public LinearLayout mRefresh;
    @BindView(R.id.submit)
    public Button mSubmit;
    @BindView(R.id.submit_indicator)
    public View mSubmitIndicator;
    @BindView(R.id.coordinator_layout)
    public CoordinatorLayout coordinatorLayout;
    @BindView(R.id.last_scanned_pallet_container)
    public LinearLayout linlayLastScannedPalletContainer;

    /**
     * Created only by setPublisher; onStart, onStop, pushBarcodeToInAppDB and
     * syncBarcodesAndDoSomething all dereference it, so setPublisher must have been called before
     * onStart or those calls throw a NullPointerException.
     */
    public LoactionTaggingPalletPublisher loactionTaggingPalletPublisher;
    public LocationTaggingContract.UserActionListener presenter;
    public BroadcastReceiver internetBroadcastReceiver;
    public NoInternetDialogFragment noInternetDialogFragment;
    /**
     * Becomes true the first time an Enter key reaches either input and is never reset, so once
     * seen the slow-scanner check in onKey stops firing for the rest of the activity's life.
     */
    public boolean isEnterKeyConfigured = false;
    public MediaPlayer mediaPlayer;
    /**
     * Both adapters are built on the first populateData call and reused afterwards, so
     * updateUiForLane relies on populateData having run at least once.
     */
    public LaneToCellAndPalletAdapter cellAndPalletAdapter;
    public LaneAdapter laneAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_tagging);
        ButterKnife.bind(this);
        tvToolbarHeader.setText(getString(R.string.location_tagging_task));
        mBackButtonLayout.setOnClickListener(v -> onBackPressed());
        presenter = new LocationTaggingPresenter(this, ZoomWmsApisImpl.getInstance());
        // Saved state wins over intent extras, so the presenter restores its own task data after a
        // recreation instead of reading the launch extras again.
        presenter.extractData(savedInstanceState == null ? getIntent().getExtras() : savedInstanceState);
        presenter.getCompleteShopFloorMap();
        Utility.showWarnDialog(this, getString(R.string.location_tagging_task_message));
        // The receiver object must exist before onResume registers it, which is why it is built
        // here rather than in onResume.
        setUpInternetBroadcastReceiver();
        setupAudio();
        mBarcodeScanEditTextBox.setOnKeyListener(this);
        mEnterLocationAutoCompleteTextBox.setOnKeyListener(this);
         sendScreenName("Area_Audit_Screen");
    }

    private void setupAudio() {
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Forces the music stream to its maximum volume with no flags, so no volume UI appears and
        // scan feedback sounds played by makeSound stay audible.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
    }

    @Override
    public void makeSound(int audio) {
        // Any earlier player is stopped and released before a new one is made, so rapid scans
        // never leave several players holding resources at once.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, audio);
        // MediaPlayer.create returns null when the resource cannot be prepared, so playback is
        // skipped rather than crashing.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public Long getLoggedInUserId() {
        // Falls back to 0 when no user id was stored in the login preferences.
        return PreferenceManager.getInstance().type(PreferenceManager.TYPE.LOGIN).getLong("user_id", 0L);
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {

        switch (view.getId()) {
            case R.id.enter_location_text_box:
                // Enter is consumed for both key-down and key-up, but only the key-down with
                // non-empty text triggers a scan, so one press sends the text exactly once.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    isEnterKeyConfigured = true;
                    if (mEnterLocationAutoCompleteTextBox.getText().toString().length() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String text = String.valueOf(mEnterLocationAutoCompleteTextBox.getText());
                        // Only the manual location box hides the soft keyboard; the barcode box is
                        // fed by a hardware scanner and keeps focus for the next scan.
                        hideKeyboard(view);
                        hideSnackbar();
                        presenter.handleScan(text);
                    }
                    return true;
                }
                break;
            case R.id.barcode_scan_edit_text_box:
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    isEnterKeyConfigured = true;
                    if (mBarcodeScanEditTextBox.getText().toString().length() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                        String text = String.valueOf(mBarcodeScanEditTextBox.getText());
                        hideSnackbar();
                        presenter.handleScan(text);
                    }
                    return true;
                } else if (!isEnterKeyConfigured && mBarcodeScanEditTextBox.getText().toString().length() > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG) {
                    // a long scan without an enter key means the scanner is not sending enter
                    Handler handler = new Handler();
                    // The check is repeated after 1500 ms so a scanner that sends Enter late still
                    // gets the chance to set isEnterKeyConfigured. Each key event past the length
                    // limit posts another check, but the first one that fires clears the text, so
                    // later checks see a short string and do nothing.
                    handler.postDelayed(() -> {
                        if (!isEnterKeyConfigured && mBarcodeScanEditTextBox.getText().length() > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG) {
                            openEnterKeyActivity();
                            mBarcodeScanEditTextBox.setText("");
                        }
                    }, 1500);
                }
        }
        return false;
    }

    private void openEnterKeyActivity() {
        Intent intent = new Intent(this, EnterKeyConfigActivity.class);
        // SINGLE_TOP reuses the configuration screen if it is already on top instead of stacking a
        // second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
    }

    @Override
    public void populateData(LocationTaggingDTO locationTaggingDTO) {
        showOrHideViewProgressBar(false);
        enableScanning(true);
        showOrHideLastScannedPallet(false,null,null);
        // If either count is missing, the scanned count is reset to 0, even when only the total is
        // null, so the header never shows null.
        if (locationTaggingDTO.getTotalBoxesScanned() == null || locationTaggingDTO.getTotalBoxes() == null) {
            locationTaggingDTO.setTotalBoxesScanned(0);
        }
        updateHeaderPalletview(locationTaggingDTO);
        recyclerViewLanes.invalidate();
        recyclerViewLanes.removeAllViews();
        laneAdapter = (LaneAdapter) recyclerViewLanes.getAdapter();
        // The helper picks the lane to show, and the presenter is told the same index so its later
        // scans use the lane that is on screen.
        int positionToMap = LocationTaggingTaskHelper.getCurrentlyActiveLanePointer(locationTaggingDTO);
        presenter.updateLanePointer(positionToMap);
        if (laneAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerViewLanes.setLayoutManager(linearLayoutManager);
            laneAdapter = new LaneAdapter(this, locationTaggingDTO.getLaneOrZoneDTOS(), positionToMap, this);
            recyclerViewLanes.setAdapter(laneAdapter);
        } else {
            laneAdapter.updateData(locationTaggingDTO, positionToMap);
        }
        recyclerViewCells.invalidate();
        recyclerViewCells.removeAllViews();
        cellAndPalletAdapter = (LaneToCellAndPalletAdapter) recyclerViewCells.getAdapter();
        if (cellAndPalletAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            recyclerViewCells.setLayoutManager(linearLayoutManager);
            // With no lanes there is nothing to index, so the cell list gets an empty collection;
            // otherwise positionToMap must be a valid index into the lane list.
            if (!locationTaggingDTO.getLaneOrZoneDTOS().isEmpty()) {
                cellAndPalletAdapter = new LaneToCellAndPalletAdapter(this, LocationTaggingTaskHelper.
                        getScannedCollection(locationTaggingDTO.getLaneOrZoneDTOS().get(positionToMap).getPalletDetailsDTOHashMap().values()));
            } else {
                cellAndPalletAdapter = new LaneToCellAndPalletAdapter(this, new ArrayList<>());
            }
            recyclerViewCells.setAdapter(cellAndPalletAdapter);
        } else {
            if (!locationTaggingDTO.getLaneOrZoneDTOS().isEmpty()) {
                cellAndPalletAdapter.updateData(LocationTaggingTaskHelper.getScannedCollection(locationTaggingDTO.getLaneOrZoneDTOS()
                        .get(positionToMap).getPalletDetailsDTOHashMap().values()));

            } else {
                cellAndPalletAdapter.updateData(new ArrayList<>());

            }
        }
    }

    @Override
    public void initialiseLocationSelection(List<String> locationSuggestions) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, locationSuggestions);
        mEnterLocationAutoCompleteTextBox.setEnabled(true);
        mEnterLocationAutoCompleteTextBox.setAdapter(adapter);
        // Suggestions appear after two typed characters; the drop-down height is in pixels.
        mEnterLocationAutoCompleteTextBox.setThreshold(2);
        mEnterLocationAutoCompleteTextBox.setDropDownHeight(150);
        mEnterLocationAutoCompleteTextBox.setOnItemClickListener((parent, view, position, id) -> {
            hideKeyboard(mEnterLocationAutoCompleteTextBox);
            // Picking a suggestion goes through the same handleScan path as pressing Enter, so a
            // selected location is handled exactly like a typed one.
            presenter.handleScan((String) parent.getItemAtPosition(position));
            mEnterLocationAutoCompleteTextBox.setError(null);
        });
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public void updateHeaderPalletview(LocationTaggingDTO locationTaggingDTO) {
        tvTaskScannedPalletCount.setText(String.valueOf(locationTaggingDTO.getTotalBoxesScanned()));
    }

    @Override
    public void enableScanning(boolean enable) {
        // The barcode box and the location box are never both shown: enabling one hides the other,
        // clears it and gives it focus so the next scanner input lands there. Disabling only hides
        // the box itself.
        if (enable) {
            mEnterLocationAutoCompleteTextBox.setVisibility(View.GONE);
            mBarcodeScanEditTextBox.setText("");
            mBarcodeScanEditTextBox.setVisibility(View.VISIBLE);
            mBarcodeScanEditTextBox.requestFocus();
        } else {
            mBarcodeScanEditTextBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void enableLocationScanning(boolean enable) {
        if (enable) {
            mBarcodeScanEditTextBox.setVisibility(View.GONE);
            mEnterLocationAutoCompleteTextBox.setText("");
            mEnterLocationAutoCompleteTextBox.setVisibility(View.VISIBLE);
            mEnterLocationAutoCompleteTextBox.requestFocus();
        } else {
            mEnterLocationAutoCompleteTextBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void closeActivity(int resourceId) {
        // resourceId is a format string whose single argument is the location tagging label.
        makeToast(getString(resourceId, getString(R.string.location_tagging)));
        // RESULT_OK tells the launching screen the task ended normally.
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void setPublisher(Long taskId) {
        loactionTaggingPalletPublisher = new LoactionTaggingPalletPublisher(this, taskId);
    }

    @Override
    public void onStart() {
        loactionTaggingPalletPublisher.start();
        // The Handler is created on the main thread, so results are delivered there and the Toast
        // can be shown directly. A null bundle and successful results are ignored; only failures
        // with a non-empty message are shown.
        loactionTaggingPalletPublisher.setResultReceiver(new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultData == null) {
                    return;
                }
                boolean ifSucceeded = resultData.getBoolean("flag");
                if (!ifSucceeded) {
                    String message = resultData.getString("message");
                    if (!TextUtils.isEmpty(message)) {
                        Toast.makeText(LocationTaggingActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        super.onStart();
    }

    @Override
    public void onStop() {
        // The receiver passed to stop only forwards to the base class, so the outcome of stopping
        // is not acted on.
        loactionTaggingPalletPublisher.stop(new ResultReceiver(new Handler()) {
            @Override
            public void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
            }
        });
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration here is paired with the unregister in onPause, so connectivity changes are
        // handled only while the screen is in the foreground.
        registerReceiver(internetBroadcastReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(internetBroadcastReceiver);
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    private void setUpInternetBroadcastReceiver() {
        internetBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Losing the network shows the blocking dialog; getting it back dismisses the
                // dialog if one was created.
                if (!Utility.isNetworkAvailable(LocationTaggingActivity.this)) {
                    showNoInternetDialogFragment();
                } else if (noInternetDialogFragment != null) {
                    noInternetDialogFragment.dismiss();
                }
            }
        };
    }

    @Override
    public void syncBarcodesAndDoSomething(Runnable success) {
        // When nothing is waiting to be synced the action runs at once; otherwise it runs only
        // after the publish reports success. On failure a message is shown, falling back to the
        // generic sync error when none came back, and the buttons are re-enabled so the user can
        // retry.
        if (loactionTaggingPalletPublisher.ifSyncRequired()) {
            Utility.showProgressBar(this, getString(R.string.syncing_pallets));
            loactionTaggingPalletPublisher.publish(new ResultReceiver(new Handler()) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    boolean ifSucceeded = resultData != null && resultData.getBoolean("flag");
                    Utility.hideProgressBar();
                    if (ifSucceeded) {
                        runOnUiThread(success);
                    } else {
                        String message = resultData != null ? resultData.getString("message") : "";
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.sync_failed);
                        }
                        Toast.makeText(LocationTaggingActivity.this, message, Toast.LENGTH_SHORT).show();
                        enableOrDisableButtons(true);
                    }
                }
            });
        } else {
            runOnUiThread(success);
        }
    }


    @OnClick(R.id.submit)
    public void onClickSubmit() {
        // The network is checked before submitting, so an offline tap shows the dialog instead of
        // reaching the presenter.
        if (Utility.isNetworkAvailable(this)) {
            presenter.onSubmit();
        } else {
            showNoInternetDialogFragment();
        }
    }

    public void showNoInternetDialogFragment() {
        // Any previous dialog is dismissed first so repeated broadcasts or taps leave only one
        // dialog on screen. Allowing state loss avoids an IllegalStateException if this runs after
        // the state has been saved.
        if (noInternetDialogFragment != null) {
            noInternetDialogFragment.dismissAllowingStateLoss();
        }
        noInternetDialogFragment = new NoInternetDialogFragment();
        getSupportFragmentManager().beginTransaction().add(noInternetDialogFragment, "NoInternetDialogFragment").commitAllowingStateLoss();
    }

    @OnClick(R.id.refresh)
    public void onClickRefresh() {
        // Refresh reloads the whole task from the presenter's current task id; the result comes
        // back through populateData.
        presenter.getTaskDetails(presenter.getTaskId());
    }

    @Override
    public void enableOrDisableButtons(boolean enable) {
        mSubmit.setEnabled(enable);
        mRefresh.setEnabled(enable);
    }

    @Override
    public void toggleSubmitAnimation(boolean animationStart) {
        // While submitting, the button is emptied, disabled against double taps and replaced
        // visually by the indicator; the else branch restores all three.
        if (animationStart) {
            mSubmit.setText("");
            mSubmit.setEnabled(false);
            mSubmitIndicator.setVisibility(View.VISIBLE);
        } else {
            mSubmit.setText(getString(R.string.submit));
            mSubmit.setEnabled(true);
            mSubmitIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showOrHideViewProgressBar(boolean show) {
        mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showOrHideConsignmentsView(boolean flag) {
        recyclerViewCells.setVisibility(flag ? View.VISIBLE : View.GONE);
        recyclerViewLanes.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    public void taskSuccessfullySaved() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so Back from the main screen cannot
        // return to this finished task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public String getToken() {
        return Utility.getToken(this);
    }

    @Override
    public long pushBarcodeToInAppDB(String floorLocationType, Long floorLocationId, Long palletId, Long taskId) {
        // The ids are narrowed with intValue, so values above Integer.MAX_VALUE wrap. The DTO
        // takes taskId before palletId, the reverse of this method's parameters.
        LocationTaggingDbDTO locationTaggingDbDTO = new LocationTaggingDbDTO(floorLocationType, floorLocationId.intValue(), taskId.intValue(), palletId.intValue(), false, true);
        long dbId = loactionTaggingPalletPublisher.collect(locationTaggingDbDTO);
        // collect returns -1 when the record could not be stored; the toast warns the user, and
        // the id is still returned so the caller can react to the failure.
        if (dbId == -1) {
            Toast.makeText(this, R.string.pallet_scan_error, Toast.LENGTH_LONG).show();
        }
        return dbId;
    }

    @Override
    public void updateUiForLane(LocationTaggingDTO locationTaggingDTO, int positionToMap) {
        updateHeaderPalletview(locationTaggingDTO);
        laneAdapter.updateData(locationTaggingDTO, positionToMap);
        // The bounds check keeps a stale or out-of-range position from indexing past the lane
        // list; in that case only the header and the lane list are refreshed.
        if (!locationTaggingDTO.getLaneOrZoneDTOS().isEmpty() && positionToMap < locationTaggingDTO.getLaneOrZoneDTOS().size()) {
            cellAndPalletAdapter.updateData(LocationTaggingTaskHelper.getScannedCollection(locationTaggingDTO.getLaneOrZoneDTOS()
                    .get(positionToMap).getPalletDetailsDTOHashMap().values()));
        }
    }

    @Override
    public View getSnackBarView() {
        // Snackbars are anchored to the coordinator layout.
        return coordinatorLayout;
    }

    @Override
    public void showOrHideLastScannedPallet(boolean show, String message, View.OnClickListener onClickListener) {
        // The banner needs all three of show, a non-empty message and a listener; showing it
        // switches input to the location box so the user tags the pallet just scanned. Any other
        // call hides the banner, clears its text and listener, and returns to barcode scanning.
        if (show && !TextUtils.isEmpty(message) && onClickListener != null) {
            linlayLastScannedPalletContainer.setVisibility(View.VISIBLE);
            enableLocationScanning(true);
            tvHeaderMessage.setText(message);
            btnHeaderAction.setOnClickListener(onClickListener);
        } else {
            linlayLastScannedPalletContainer.setVisibility(View.GONE);
            enableScanning(true);
            tvHeaderMessage.setText("");
            btnHeaderAction.setOnClickListener(null);
        }

    }

    @Override
    public void onLaneClicked(int position) {
        // A click only redraws the lists for the chosen lane using the presenter's current data;
        // unlike populateData, it does not call updateLanePointer on the presenter.
        updateUiForLane(presenter.getLocationTaggingDTO(), position);
    }


    @OnClick(R.id.tutorials)
    public void onTutorialsClick() {
        TutorialListActivity.Companion.start(this, Module.LOCATION_TAGGING);
    }
}
