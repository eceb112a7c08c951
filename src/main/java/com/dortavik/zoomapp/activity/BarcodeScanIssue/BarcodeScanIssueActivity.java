/*
 * Walks a user through recording an excess box that is not connected to its consignment. An image
 * is captured first, then a cnote is entered and checked against the map from the launching
 * intent, a pallet is chosen when pallets apply, and a new box barcode is scanned. The activity is
 * the view half of a presenter contract: it builds one DEPSRecordTaskDetailDTO of type EXCESS for
 * the presenter. Its callbacks store the returned records, start the image upload and finish with
 * the record as result. While a request runs, the action indicator is visible and back and cancel
 * are ignored.
 */
package com.dortavik.zoomapp.activity.BarcodeScanIssue;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.ImageUploadable;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.adapter.ImageUploadAdapterNew;
import com.dortavik.zoomapp.customviews.ImageUploadRecyclerView;
import com.dortavik.zoomapp.enums.DEPSType;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.UnConnectedBoxDetailDTO;
import com.dortavik.zoomapp.model.ImageUploadState;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Also listens for pallet spinner selections, and receives image uploader calls through the
 * ImageUploadHandler methods.
 */
public class BarcodeScanIssueActivity extends ZoomActivity
        implements ImageUploadable, ImageUploadRecyclerView.ImageUploadHandler, BarcodeScanIssueContract.View,
        AdapterView.OnItemSelectedListener {

    @BindView(R.id.step0_entry_header)
    public TextView step0EntryHeader;

    @BindView(R.id.step0_header)
    public TextView step0Header;

    @BindView(R.id.step1)
    public TextView tvStep1;

    @BindView(R.id.step1_entry)
    public AutoCompleteTextView editStep1Entry;

    @BindView(R.id.step2)
    public TextView tvStep2;

    @BindView(R.id.step2_entry)
    public EditText editStep2Entry;

    @BindView(R.id.linlay_step1)
    public LinearLayout linlayStep1;

    @BindView(R.id.linlay_step1_entry)
    public LinearLayout linlayStep1Entry;

    @BindView(R.id.linlay_step2_entry)
    public LinearLayout linlayStep2Entry;

    @BindView(R.id.linlay_step2)
    public LinearLayout linlayStep2;

    @BindView(R.id.rellay_step1)
    public RelativeLayout rellayStep1;

    @BindView(R.id.rellay_step2)
    public RelativeLayout rellayStep2;

    @BindView(R.id.rellay_step_pallet)
    public RelativeLayout rellayPallet;

    @BindView(R.id.pallet_spinner)
    public Spinner palletSpinner;

    @BindView(R.id.image_upload_layout)
    public ImageUploadRecyclerView imageUploadLayout;

    @BindView(R.id.action)
    public Button mAction;

    @BindView(R.id.action_indicator)
    public View mActionIndicator;

    @BindView(R.id.flash_message_container)
    public RelativeLayout mFlashMessageContainer;

    @BindView(R.id.flash_message)
    public TextView mFlashMessage;

    public BarcodeScanIssueContract.UserActionListener presenter;

    public ImageUploadAdapterNew imageUploadAdapter1;

    /**
     * Holds the record being reported. Once updateDepsRecordesList has replaced it, a first
     * element with a non-null id marks a record that already exists.
     */
    public List<DEPSRecordTaskDetailDTO> depsRecordDetailDTOList;

    public MediaPlayer mediaPlayer;

    public String cnoteNumber;

    /**
     * Cnote to completion flag. Boolean.TRUE marks a cnote whose stickers are all scanned, and any
     * key absent from the map is rejected as invalid.
     */
    public HashMap<String, Boolean> allCnotes;

    /**
     * Pallets known for each cnote. addLimboPalletToEveryCnote appends to these collections in
     * place, so they must be mutable.
     */
    public HashMap<String, Collection<PalletDetailsDTO>> cnoteToPalletMapping;

    /**
     * Backs the pallet spinner with the barcodes of the current cnote's pallets and is refilled
     * each time a cnote is accepted.
     */
    public ArrayAdapter<String> palletArrayAdapter;

    public TaskType taskType;

    public HashMap<String, Collection<PalletDetailsDTO>> getCnoteToPalletMapping() {
        return cnoteToPalletMapping;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.barcode_scanning_issue);
        ButterKnife.bind(this);

        // Starts empty, so the first press of the action button takes the create path in
        // confirmUnconnected.
        depsRecordDetailDTOList = new ArrayList<>();
        // The presenter gets this activity as its view, so the overridden contract methods below
        // are its way back into the UI.
        presenter = new BarcodeScanIssuePresenter(ZoomWmsApisImpl.getInstance(), this,
                TaskHelper.extractAssetRegexMappingFromSharedPrefs());
        imageUploadLayout.setHandler(this);
        // TYPE_NULL keeps the soft keyboard from editing the box barcode field. Its text and Enter
        // presses arrive as key events handled by onStep2KeyListener.
        editStep2Entry.setInputType(InputType.TYPE_NULL);
        Bundle extras = getIntent().getExtras();

        // Without extras nothing below runs, so the adapters, maps and task type stay null.
        if (extras != null) {
            palletArrayAdapter = new ArrayAdapter<>(getContext(), R.layout.row_pallet_selection_spinner,
                    new ArrayList<>());
            palletSpinner.setAdapter(palletArrayAdapter);
            palletSpinner.setOnItemSelectedListener(this);
            // On re-creation the task type, task id, cnote map and pallet mapping are read again
            // from the launching intent's extras. Only the cnote, selected pallet and new barcode
            // come from the saved bundle.
            if (savedInstanceState != null) {
                taskType = TaskType.valueOf((String) extras.getSerializable("task_type"));
                presenter.setTaskId((Long) extras.getSerializable("task_id"));
                allCnotes = (HashMap<String, Boolean>) extras.getSerializable("cnote_list");
                cnoteToPalletMapping = (HashMap<String, Collection<PalletDetailsDTO>>) extras
                        .getSerializable("cnote_pallet_mapping");
                cnoteNumber = savedInstanceState.getString("cNote");
                String selectedPallet = savedInstanceState.getString("selected_pallet");

                String cnote = cnoteNumber;
                String newBarcode = savedInstanceState.getString("new_barcode");
                // The image slot is rebuilt before painting, because
                // paintlayoutFromRestoreSavedInstanceState asks imageUploadLayout whether an image
                // is captured.
                setUpImageUploaderLayout1();

                // The autocomplete list offers every cnote key, completed or not.
                paintlayoutFromRestoreSavedInstanceState(cnote, newBarcode, selectedPallet,
                        new ArrayAdapter<String>(this, R.layout.row_pallet_selection_spinner, new ArrayList<String>(
                                allCnotes.keySet())));
            } else {

                cnoteToPalletMapping = (HashMap<String, Collection<PalletDetailsDTO>>) extras
                        .getSerializable("cnote_pallet_mapping");
                allCnotes = (HashMap<String, Boolean>) extras.getSerializable("cnote_list");
                cnoteNumber = extras.getString("cNote");

                taskType = TaskType.valueOf((String) extras.getSerializable("task_type"));
                presenter.setTaskId((Long) extras.getSerializable("task_id"));

                setUpImageUploaderLayout1();
                // The action button starts disabled and dimmed, and the step handlers raise it to
                // full alpha once a barcode and an image are present.
                mAction.setEnabled(false);
                mAction.setAlpha(0.3f);

                // A cnote passed in by the caller is only pre-filled. It is validated when the
                // user confirms it with Done.
                if (!TextUtils.isEmpty(cnoteNumber)) {
                    editStep1Entry.setText(cnoteNumber);
                }
                editStep1Entry.setAdapter(new ArrayAdapter<String>(this, R.layout.row_pallet_selection_spinner,
                        new ArrayList<String>(allCnotes.keySet())));
            }
        }
    }

    /**
     * Rebuilds the screen from restored values in step order: cnote, then pallet list, then box
     * barcode. Each non-empty value reveals its step in the confirmed state.
     */
    private void paintlayoutFromRestoreSavedInstanceState(String cnote, String newBarcode, String selectedPallet,
            ArrayAdapter<String> arrayAdapter) {

        if (!TextUtils.isEmpty(cnote)) {
            rellayStep1.setVisibility(View.VISIBLE);
            initialiseStep1AutoCompletedTextView(cnote, arrayAdapter);
            tvStep1.setText(cnote);
            hideOneViewAndShowOtherView(linlayStep1Entry, linlayStep1);
            rellayStep2.setVisibility(View.VISIBLE);
            editStep2Entry.requestFocus();

            // The action button is enabled only when the step-2 label has text and the uploader
            // reports a captured image, the same test checkIfActionButtonCanBeEnabled uses.
            if (!TextUtils.isEmpty(tvStep2.getText().toString().trim()) && imageUploadLayout.getImageCaptured()) {
                mAction.setEnabled(true);
                mAction.setAlpha(1F);
            }
        }
        // The pallet row is filled from the mapping for the restored cnote. A saved pallet is
        // reselected only if it is still listed, since getPosition returns -1 for a missing item.
        if (isPalletRequired() && !TextUtils.isEmpty(cnote) && palletArrayAdapter != null) {
            List<String> palletBarcodesFromPalletList = TaskHelper
                    .getPalletBarcodesFromPalletList(cnoteToPalletMapping.get(cnote));
            palletArrayAdapter.clear();
            palletArrayAdapter.addAll(palletBarcodesFromPalletList);
            palletArrayAdapter.notifyDataSetChanged();

            if (!TextUtils.isEmpty(selectedPallet) && palletArrayAdapter.getPosition(selectedPallet) > -1) {
                palletSpinner.setSelection(palletArrayAdapter.getPosition(selectedPallet));
            }
            rellayPallet.setVisibility(View.VISIBLE);
        } else {
            rellayPallet.setVisibility(View.GONE);
        }
        // A restored barcode goes straight to the confirmed label, so the scan field is not shown
        // again.
        if (!TextUtils.isEmpty(newBarcode)) {
            rellayStep2.setVisibility(View.VISIBLE);
            tvStep2.setText(newBarcode);
            hideOneViewAndShowOtherView(linlayStep2Entry, linlayStep2);
            if (!TextUtils.isEmpty(tvStep2.getText().toString().trim()) && imageUploadLayout.getImageCaptured()) {
                mAction.setEnabled(true);
                mAction.setAlpha(1F);
            }
        }
    }

    private void initialiseStep1AutoCompletedTextView(String cnote, ArrayAdapter<String> arrayAdapter) {

        editStep1Entry.setText(cnote);
        editStep1Entry.setAdapter(arrayAdapter);
        // Suggestions appear only after three characters are typed.
        editStep1Entry.setThreshold(3);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The task type is stored in string form, the form TaskType.valueOf parses.
        outState.putSerializable("task_type", taskType.toString());
        outState.putSerializable("task_id", presenter.getTaskId());

        if (allCnotes != null) {
            outState.putSerializable("cnote_list", allCnotes);
        }

        outState.putString("cNote", cnoteNumber);
        // The box barcode is saved trimmed, from the confirmed step-2 label.
        outState.putString("new_barcode", tvStep2.getText().toString().trim());

        // The pallet mapping and selection are saved only when pallets apply, and the selection is
        // skipped when the spinner has nothing selected.
        if (isPalletRequired()) {
            if (cnoteToPalletMapping != null) {
                outState.putSerializable("cnote_pallet_mapping", cnoteToPalletMapping);
            }
            if (palletSpinner != null && palletSpinner.getSelectedItem() != null
                    && !TextUtils.isEmpty(palletSpinner.getSelectedItem().toString())) {
                outState.putString("selected_pallet", palletSpinner.getSelectedItem().toString());
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the action indicator shows, so the screen cannot close during a
        // request.
        if (mActionIndicator.getVisibility() == View.VISIBLE) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void requestFocusOnBoxBarCodeEditTextView() {
        // Clears the scan field and moves focus there so the next scan starts fresh. Any soft
        // keyboard left over from step 1 is also hidden.
        editStep2Entry.setText("");
        editStep2Entry.requestFocus();
        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        input.hideSoftInputFromWindow(editStep2Entry.getWindowToken(), 0);
    }

    @Override
    public void playDuplicateErrorSound() {
        // Any previous player is released before a new player replaces it. MediaPlayer.create
        // returns null when the resource cannot be prepared, hence the check before starting.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = MediaPlayer.create(this, R.raw.duplicate_error);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void setTextBoxBarcodeTextView(String name) {
        tvStep2.setText(name);
    }

    @Override
    public void replaceLinlayStep2EntryWithLinlayStep2() {
        hideOneViewAndShowOtherView(linlayStep2Entry, linlayStep2);
    }

    @Override
    public void checkIfActionButtonCanBeEnabled() {
        // This only ever enables the button; disabling is left to the cancel handlers.
        if (!TextUtils.isEmpty(tvStep2.getText().toString().trim()) && imageUploadLayout.getImageCaptured()) {
            mAction.setEnabled(true);
            mAction.setAlpha(1F);
        }
    }

    @OnEditorAction(R.id.step2_entry)
    public boolean onStep2KeyListener(TextView v, int actionId, KeyEvent event) {

        // A lookup runs only on the key-down of Enter with non-empty trimmed text, so the key-up
        // of the same press does not start a second lookup. Returning false lets default editor
        // handling continue.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)
                && (!TextUtils.isEmpty(editStep2Entry.getText().toString().trim()))) {
            presenter.barcodeLookup(presenter.getTaskId(), editStep2Entry.getText().toString().trim());
        }
        return false;
    }

    @OnEditorAction(R.id.step1_entry)
    public boolean OnStep1KeyListener(TextView v, int actionId, KeyEvent event) {
        // Runs when the cnote field reports Done, and the keyboard is hidden first whatever the
        // outcome.
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(editStep1Entry.getWindowToken(), 0);

            if (editStep1Entry.getText().toString().trim().length() > 0) {
                // cnoteNumber is assigned before validation, so a rejected entry still replaces
                // the stored cnote.
                cnoteNumber = editStep1Entry.getText().toString().trim();

                // Cnote invalid
                if (!(allCnotes != null && allCnotes.containsKey(cnoteNumber))) {
                    makeToast(String.format(getString(R.string.invalid_cnote_error_message), cnoteNumber));

                    // Cnote already scanned completely
                } else if (allCnotes.get(cnoteNumber) != null && Boolean.TRUE.equals(allCnotes.get(cnoteNumber))) {
                    makeToast(String.format(getString(R.string.cnote_completely_scanned), cnoteNumber));
                    // Cnote valid and some stickers remaining
                } else {
                    // With pallets required, step 2 is not revealed here; it appears only after a
                    // pallet is selected in onItemSelected. A cnote with no pallets opens the
                    // create-pallet dialog instead, and step 1 stays unconfirmed until
                    // addLimboPalletToEveryCnote runs.
                    if (isPalletRequired()) {
                        if (CollectionUtils.isEmpty(cnoteToPalletMapping.get(cnoteNumber))) {
                            showCreatePalletDialog();
                        } else {
                            tvStep1.setText(cnoteNumber);
                            hideOneViewAndShowOtherView(linlayStep1Entry, linlayStep1);
                            palletArrayAdapter.clear();
                            palletArrayAdapter.addAll(
                                    TaskHelper.getPalletBarcodesFromPalletList(cnoteToPalletMapping.get(cnoteNumber)));
                            palletArrayAdapter.notifyDataSetChanged();
                            rellayPallet.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Without pallets, the cnote is confirmed and the box barcode step opens
                        // at once.
                        tvStep1.setText(cnoteNumber);
                        hideOneViewAndShowOtherView(linlayStep1Entry, linlayStep1);
                        rellayStep2.setVisibility(View.VISIBLE);
                        requestFocusOnBoxBarCodeEditTextView();

                        if (!TextUtils.isEmpty(tvStep2.getText().toString().trim())
                                && imageUploadLayout.getImageCaptured()) {
                            mAction.setEnabled(true);
                            mAction.setAlpha(1F);
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isPalletRequired() {
        // True only when shop floor mode is on and the task type counts as an unloading task.
        // Every pallet branch in this class depends on it.
        return Utility.isShopFloorEnabled(getContext()) && PredicateHelper.isUnloadingTypeTask().apply(taskType);
    }

    private void setUpImageUploaderLayout1() {
        // A single ImageUploadState gives the uploader one image slot. The request code passed
        // here is the one onActivityResult matches.
        List<ImageUploadState> imageUploadStates = new ArrayList<>();
        imageUploadStates.add(new ImageUploadState());
        imageUploadAdapter1 = new ImageUploadAdapterNew(this, this, imageUploadStates, BundleKey.REQUEST_CODE_IMAGE_CAPTURE);
        imageUploadLayout.setAdapter(imageUploadAdapter1, imageUploadStates);
    }

    /**
     * Only alpha is animated: viewToHide fades out first, and viewToShow fades in when that ends.
     * Visibility is never changed, so both views keep their place in the layout.
     */
    public void hideOneViewAndShowOtherView(final View viewToHide, final View viewToShow) {

        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(viewToHide, "alpha", 1f, 0f);
        fadeOut.setDuration(300);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(viewToShow, "alpha", 0f, 1f);
        fadeOut.setDuration(300);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(fadeOut).before(fadeIn);
        animatorSet.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for the capture request counts as cancelled, including a
        // back press from the camera.
        if (requestCode == BundleKey.REQUEST_CODE_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                imageUploadLayout.handleCameraIntentResult();
            } else {
                imageUploadLayout.handleCameraResultCancelled();
            }
        }
    }

    @OnClick(R.id.step1_entry_cancel)
    public void step1EntryCancelOnClick() {
        // Clearing step 1 leaves the pallet and box barcode steps as they are. It only returns to
        // cnote entry and disables the action.
        tvStep1.setText("");
        editStep1Entry.setText("");
        hideOneViewAndShowOtherView(linlayStep1, linlayStep1Entry);

        mAction.setEnabled(false);
        mAction.setAlpha(0.3f);
    }

    @OnClick(R.id.step2_entry_cancel)
    public void step2EntryCancelOnClick() {
        // The label is cleared before the entry view reappears, so checkIfActionButtonCanBeEnabled
        // cannot re-enable the button until a new barcode is set.
        tvStep2.setText("");
        requestFocusOnBoxBarCodeEditTextView();
        hideOneViewAndShowOtherView(linlayStep2, linlayStep2Entry);

        mAction.setEnabled(false);
        mAction.setAlpha(0.3f);
    }

    @OnClick(R.id.cancel)
    public void onCancelButtonClick() {
        // Same guard as onBackPressed: cancelling is ignored while a request is running.
        if (mActionIndicator.getVisibility() == View.VISIBLE) {
            return;
        }
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void updateCurrentImagePositon(int currentPosition, int newPosition) {
        imageUploadLayout.updateCurrentImagePositon(currentPosition, newPosition);
    }

    @Override
    public void uploadImageForPosition(int position, int extra) {
        // The extra argument is not used; only the position is passed to the uploader.
        imageUploadLayout.uploadImageForPosition(position);
    }

    @Override
    public void requestActivityForResult(Intent intent, int REQUEST_TAKE_PHOTO) {
        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void imageLayoutUploadImage(List<DEPSRecordTaskDetailDTO> depsRecordDetailDtoList) {
        imageUploadLayout.uploadImage(depsRecordDetailDtoList);
    }

    @OnClick(R.id.action)
    public void confirmUnconnected() {

        // cnote number missing
        if (TextUtils.isEmpty(tvStep1.getText().toString().trim())) {
            makeToast(getString(R.string.enter_cnote_message));
            return;
        }

        if (TextUtils.isEmpty(tvStep2.getText().toString().trim())) {
            makeToast(getString(R.string.scan_barcode_message));
            return;
        }

        // Pallet Barcode Check
        if (isPalletRequired()) {
            if (palletSpinner.getSelectedItem() == null) {
                makeToast(getString(R.string.select_pallet_message));
                return;
            }
        }

        // A first record with an id was stored by updateDepsRecordesList from an earlier report.
        // Pressing again then repeats only the image upload and does not report a second record.
        if (!CollectionUtils.isEmpty(depsRecordDetailDTOList) && depsRecordDetailDTOList.get(0) != null
                && depsRecordDetailDTOList.get(0).getId() != null) {

            imageLayoutUploadImage(depsRecordDetailDTOList);
            return;
        } else {
            DEPSRecordTaskDetailDTO depsRecordDetailDto = new DEPSRecordTaskDetailDTO();
            depsRecordDetailDto.setTaskId(presenter.getTaskId());
            // The barcode is taken untrimmed from the label, while the cnote is trimmed.
            depsRecordDetailDto.setBarcode(String.valueOf(tvStep2.getText()));
            depsRecordDetailDto.setDepsType(DEPSType.EXCESS);
            depsRecordDetailDto.setCnote(tvStep1.getText().toString().trim());

            // The pallet id is found by matching the selected spinner text to the pallet barcodes
            // of cnoteNumber's pallets. For example, selecting P2 among P1 and P2 sets P2's id.
            // With no match the id stays unset.
            if (isPalletRequired()) {
                String selectedPallet = palletSpinner.getSelectedItem().toString();
                Collection<PalletDetailsDTO> palletList = cnoteToPalletMapping.get(cnoteNumber);
                if (palletList != null) {
                    for (PalletDetailsDTO palletDetail : palletList) {
                        if (selectedPallet.equals(palletDetail.getPalletBarcode())) {
                            depsRecordDetailDto.setPalletId(palletDetail.getId());
                            break;
                        }
                    }
                }
            }

            // The cnote was checked non-empty above, so each new record carries an unconnected-box
            // detail holding the same cnote.
            if (!TextUtils.isEmpty(tvStep1.getText().toString().trim())) {
                UnConnectedBoxDetailDTO unconnectedBoxDetail = new UnConnectedBoxDetailDTO();
                unconnectedBoxDetail.setCnote(tvStep1.getText().toString().trim());
                depsRecordDetailDto.setUnconnectedBoxDetail(unconnectedBoxDetail);
            }

            // The list is replaced, not appended to, so it holds exactly one record.
            depsRecordDetailDTOList = Collections.singletonList(depsRecordDetailDto);

            // The working state is shown before the request. It also blocks back and cancel until
            // setConfirmDEPSActionButtonTitle(false) is called or the activity finishes.
            setConfirmDEPSActionButtonTitle(true);

            presenter.reportDeps(depsRecordDetailDTOList);
        }

    }

    @Override
    public void setConfirmDEPSActionButtonTitle(boolean isWorking) {
        // While working, the button text is blanked and the indicator shows in its place;
        // otherwise the replace-barcode label returns.
        if (isWorking) {
            mActionIndicator.setVisibility(View.VISIBLE);
            mAction.setText("");
        } else {
            mActionIndicator.setVisibility(View.GONE);
            mAction.setText(R.string.replace_barcode);
        }
    }

    @Override
    public void flashMessage(String message, int durationInMs) {
        mFlashMessageContainer.setVisibility(View.VISIBLE);
        mFlashMessage.setText(message);
        // The no-argument Handler posts to the calling thread's looper and hides the container
        // after durationInMs. The message text itself stays set.
        new Handler().postDelayed(() -> mFlashMessageContainer.setVisibility(View.GONE), durationInMs);
    }

    @Override
    public void setImageUploadStatus(boolean isSuccess) {
        // On success, the first record is returned to the caller under the new_deps string key,
        // with its cnote overwritten by cnoteNumber. On failure the button leaves its working
        // state so the user can press again, which, once a record id is stored, only retries the
        // upload.
        if (isSuccess) {
            Intent resultIntent = new Intent();
            depsRecordDetailDTOList.get(0).setCnote(cnoteNumber);

            resultIntent.putExtra(getString(R.string.new_deps), depsRecordDetailDTOList.get(0));
            setResult(RESULT_OK, resultIntent);
            finish();
        } else {
            setConfirmDEPSActionButtonTitle(false);
        }
    }

    @Override
    public void updateDepsRecordesList(List<DEPSRecordTaskDetailDTO> body) {
        // Needs a non-empty body and current list: the pallet type of the record built here is
        // copied onto the first returned record before the list is replaced.
        if (isPalletRequired()) {
            body.get(0).setPalletType(depsRecordDetailDTOList.get(0).getPalletType());
        }
        depsRecordDetailDTOList = body;
    }

    @Override
    public void setImageCaptured() {
        // A captured image unlocks step 1: the header is swapped and the cnote row is made
        // visible.
        hideOneViewAndShowOtherView(step0EntryHeader, step0Header);
        rellayStep1.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Any pallet selection reveals step 2 and refocuses the scan field. That clears any
        // barcode typed there, while a barcode already shown in the label stays.
        if (parent.getId() == R.id.pallet_spinner) {
            rellayStep2.setVisibility(View.VISIBLE);
            requestFocusOnBoxBarCodeEditTextView();
            if (!TextUtils.isEmpty(tvStep2.getText().toString().trim()) && imageUploadLayout.getImageCaptured()) {
                mAction.setEnabled(true);
                mAction.setAlpha(1F);
            }
        }
    }

    /**
     * Offers three choices: a scanned pallet barcode, a virtual pallet with a null barcode, or
     * cancel. The dialog's dismiss is passed to presenter.createPallet as a callback rather than
     * called here.
     */
    public void showCreatePalletDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View rootView = LayoutInflater.from(this).inflate(R.layout.dialog_create_pallet, null);
        final EditText editText = (EditText) rootView.findViewById(R.id.create_pallet_barcode);
        TextView virtualPalletTextView = (TextView) rootView.findViewById(R.id.create_virtual_pallet);
        TextView cancelButton = (TextView) rootView.findViewById(R.id.dialog_btn_cancel_pallet);

        builder.setView(rootView);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        // only the key-down event of the enter key creates the pallet
        editText.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (editText.getText().toString().length() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
                    presenter.createPallet(editText.getText().toString(), dialog::dismiss);
                }
                // Every Enter event, down or up, clears the field and is consumed. For example,
                // Enter down with P7 calls createPallet with P7 and clears the field; the
                // following key-up finds it empty and only clears again.
                editText.getText().clear();
                return true;
            }
            return false;
        });

        virtualPalletTextView.setOnClickListener(v -> {
            presenter.createPallet(null, dialog::dismiss);
        });

        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
        });

        dialog.show();
    }

    @Override
    public void addLimboPalletToEveryCnote(SfAssetDTO sfAssetDTO) {
        // Builds one pallet from the asset. When the asset has no barcode, the string form of its
        // id is used as the label, so id 42 shows as 42.
        PalletDetailsDTO palletDTO = new PalletDetailsDTO();
        palletDTO.setId(sfAssetDTO.getId());
        palletDTO.setPalletBarcode(
                !TextUtils.isEmpty(sfAssetDTO.getBarcode()) ? sfAssetDTO.getBarcode() : sfAssetDTO.getId().toString());
        palletDTO.setSfAssetStatus(sfAssetDTO.getAssetStatus());

        // The same PalletDetailsDTO instance is appended to each cnote's collection, so the pallet
        // can be selected for whichever cnote is entered later.
        for (Collection<PalletDetailsDTO> palletList : getCnoteToPalletMapping().values()) {
            palletList.add(palletDTO);
        }

        // Confirms the current cnote and fills the spinner from its pallets, completing what
        // OnStep1KeyListener left pending when the cnote had no pallets.
        tvStep1.setText(cnoteNumber);
        hideOneViewAndShowOtherView(linlayStep1Entry, linlayStep1);
        palletArrayAdapter.clear();
        palletArrayAdapter.addAll(TaskHelper.getPalletBarcodesFromPalletList(cnoteToPalletMapping.get(cnoteNumber)));
        palletArrayAdapter.notifyDataSetChanged();
        rellayPallet.setVisibility(View.VISIBLE);
    }
}
