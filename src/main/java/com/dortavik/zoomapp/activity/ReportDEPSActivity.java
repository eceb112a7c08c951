/*
 * Reports a damaged, unconnected or short package against the current task, or shows a read-only
 * list of pending shortage or damage resolutions, choosing the screen from the "type" extra.
 * onCreate binds the shared views and loads task details from preferences, then one paint method
 * shows a single container and fills it from the extras. The confirm button acts by type. Damage
 * and unconnected send one record through reportDEPS, hand the returned records to the image
 * uploader, and finish with the first record once setImageUploadStatus reports success. Shortage
 * builds one record per barcode, asks for confirmation in a dialog and submits them all. While a
 * request runs, the visible progress indicator blocks back and cancel, and the disabled button
 * blocks a second confirm.
 */
package com.dortavik.zoomapp.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.dortavik.zoomapp.ImageUploadable;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.ImageUploadAdapter;
import com.dortavik.zoomapp.adapter.ImageUploadAdapterNew;
import com.dortavik.zoomapp.customviews.CheckableLinearLayout;
import com.dortavik.zoomapp.customviews.ImageUploadRecyclerView;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.DEPSRecordTaskDetailDTO;
import com.dortavik.zoomapp.model.ImageUploadState;
import com.dortavik.zoomapp.model.InAppDTOs.PromptDamageResolveDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ScanPointerDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ShortBoxConsignmentDTO;
import com.dortavik.zoomapp.model.InAppDTOs.ShortBoxTaskDTO;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;
import com.dortavik.zoomapp.rest.ApiClient;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApis;
import com.dortavik.zoomapp.tutorials.TutorialListActivity;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the uploader's callback interfaces so the image recycler can report captures, upload
 * results and camera requests back to this activity; the click listener serves the confirm and
 * cancel buttons.
 */
public class ReportDEPSActivity extends ZoomActivity implements ImageUploadable, View.OnClickListener, ImageUploadRecyclerView.ImageUploadHandler {

    public static final int RETURN_FORM_DAMAGE = 1001;
    public static final int RETURN_FORM_SHORTAGE = 1003;
    public static final int RETURN_FORM_UNCONNECTED = 1005;
    public static final int RETURN_FORM_DAMAGE_PROMPT = 1006;
    public static final int RETURN_FORM_SHORTAGE_PROMPT = 1007;

    public static final int RETURN_FORM_PILFIRAGE = 1004;
    public static final int RETURN_FROM_BARCODE_ISSUE = 1008;
    public static final String TAG = ReportDEPSActivity.class.getSimpleName();
    /**
     * Self reference set in onCreate, used as the Context for toasts inside network callbacks and
     * also to finish in sendBackDEPSDto.
     */
    public ReportDEPSActivity activity;

    public TextView mDEPSTitle;
    public Button mConfirmDEPS;
    /**
     * Stays -1 unless paintShortageLayout reads a manifest position from the extras;
     * confirmShortage compares it with the index of the last manifest to decide whether the whole
     * task is done.
     */
    public int currentScanPointer = -1;
    public View mConfirmDEPSIndicator;
    public TextView mResolveDEPSMessage;

    public LinearLayout mCancel;
    public LinearLayout mShortCNDetailLayout;
    public ImageUploadRecyclerView imageUploadLayout;
    public TextView mTitleImageUpload;
    public EditText mBarcodeScanHolder;
    public ImageUploadAdapter imageUploadAdapter;
    public ImageUploadRecyclerView imageUploadLayoutUnconnected;
    public TextView mTitleImageUploadUnconnected;
    public TextView mBarcode;
    public LinearLayout mScanBarcodeContainer;
    public TextView mTotalShortPackageCount;
    public LinearLayout mCNBarcodeDetailContainer;
    public TextView mCnote;
    public LinearLayout mPackageDamageResolveLayout;
    public TextView mUnconnectedBarcode;
    public LinearLayout mCancelScannedBarcode;
    public TextView mDamagePackageResolutionPendingCount;
    public TextView mSubTitle;
    public TextView tutorials;
    public LinearLayout getmReportExcessContainer;

    public CheckableLinearLayout markHazardousMaterialCheck;
    public CheckableLinearLayout markLiquidHandlingCheck;

    /**
     * Taken from the "barcode" extra; it is the barcode sent for a damage report, the key for the
     * consignment lookup, and the prefilled value on the unconnected screen.
     */
    public String barCode;
    /**
     * Extras kept for the paint methods and askForConfirmationForShortage, and passed whole to
     * UnloadingActivity after a shortage on an unloading task.
     */
    public Bundle bundle;
    /**
     * Every switch in this class reads this mode, so it must be non-null before
     * setConfirmDEPSActionButtonTitle, onClick or onBackPressed runs.
     */
    public DEPSType depsType;
    /**
     * Task details from shared preferences; they supply the task id for every record and the
     * manifests used to reject known barcodes and to detect the last manifest.
     */
    public TaskDetailsDTO loadingUnloadingDTO;
    /**
     * Null or empty means nothing has been reported yet. Non-empty means the server already
     * accepted the report, and the next confirm only retries the image upload.
     */
    public List<DEPSRecordTaskDetailDTO> depsRecordDetailDTOList;
    public ImageUploadAdapterNew imageUploadAdapter1;
    public LinearLayout mReportUnconnectedContainer;
    public RelativeLayout mReportDamageContainer;
    public LinearLayout mReportShortageContainer;
    public LinearLayout mPromptDamageContainer;
    public LinearLayout mShortageResolvePromptContainer;
    public LinearLayout mScannedSuccessBarcodeContainer;
    /**
     * Retrofit service for the WMS endpoints, created once in onCreate and used for every
     * reportDEPS call.
     */
    public ZoomWmsApis apiService;

    /**
     * On success the activity finishes with RESULT_OK and the first returned record through
     * sendBackDEPSDto, whatever the mode. On failure the button comes back with its title and
     * depsRecordDetailDTOList is kept, so the next confirm goes straight to uploadImage without
     * reporting again.
     */
    @Override
    public void setImageUploadStatus(boolean uploaded) {
        if (uploaded) {
            if (depsType != null && depsType.equals(DEPSType.DAMAGE)) {
                sendBackDEPSDto(RESULT_OK);
            } else {
                sendBackDEPSDto(RESULT_OK);
            }

        } else {
            setConfirmDEPSActionButtonTitle(false);
        }
    }

    /**
     * For unconnected reports both a photo and a shown barcode are needed. The scan handler and
     * this method each check the other's condition, so whichever finishes second enables the
     * button.
     */
    @Override
    public void setImageCaptured() {
        if (depsType == DEPSType.UNCONNECTED && TextUtils.isEmpty(mUnconnectedBarcode.getText())) {
            return;
        }
        mConfirmDEPS.setEnabled(true);
        mConfirmDEPS.setAlpha(1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report_deps);

        activity = this;

        bundle = getIntent().getExtras();
        // depsType needs a value before setConfirmDEPSActionButtonTitle switches on it, because
        // switching on a null enum throws NullPointerException. The "type" extra replaces it below
        // when extras are present.
        depsType = DEPSType.SHORTAGE;
        bind();

        // Confirm starts hidden-indicator, disabled and dimmed to 0.3 alpha; setImageCaptured, the
        // scan handler or the shortage and prompt paint methods raise it again.
        mConfirmDEPSIndicator.setVisibility(View.GONE);
        mConfirmDEPS.setEnabled(false);
        mConfirmDEPS.setAlpha(0.3f);

        apiService = ApiClient.getZoomWmsClient();

        // This sets the title and hides the indicator but also enables the button, which is why
        // the next line disables it again.
        setConfirmDEPSActionButtonTitle(false);
        mConfirmDEPS.setEnabled(false);

        // Loaded before setUpDEPSLayout so setupLiquidHazardousVasLayout can look up the
        // consignment for the barcode.
        loadingUnloadingDTO = PreferenceManager.getTaskDetailsFromSharedPref();

        // Without extras no container is painted and the mode stays SHORTAGE.
        if (bundle != null) {
            barCode = bundle.getString("barcode");
            // Callers must pass "type". A missing extra gives null here, and the switch in
            // setUpDEPSLayout then throws NullPointerException.
            depsType = (DEPSType) bundle.getSerializable("type");

            setUpDEPSLayout(bundle);
        }
    }

    /**
     * Looks up only the views every mode shares. Mode-specific views are found later by the paint
     * methods, so they remain null in the other modes.
     */
    private void bind(){

        mDEPSTitle = findViewById(R.id.deps_title);

        mConfirmDEPS = findViewById(R.id.confirm_deps);
        mConfirmDEPSIndicator = findViewById(R.id.confirm_deps_indicator);
        mCancel = findViewById(R.id.cancel);
        mReportDamageContainer = findViewById(R.id.report_damage_layout);
        mReportShortageContainer = findViewById(R.id.report_shortage_layout);
        mReportUnconnectedContainer = findViewById(R.id.report_unconnected_layout);
        mPromptDamageContainer = findViewById(R.id.prompt_damage_resolve_layout);

        mShortageResolvePromptContainer = findViewById(R.id.shortage_resolve_prompt_container);

        mConfirmDEPS.setOnClickListener(this);
        mCancel.setOnClickListener(this);
        tutorials = findViewById(R.id.tutorials);

        Drawable[] drawables = tutorials.getCompoundDrawables();
        // getCompoundDrawables returns left, top, right, bottom, so index 2 is the right-hand
        // icon; it is tinted only when one is set.
        if (drawables[2]!=null)drawables[2].setColorFilter(ContextCompat.getColor(this,R.color.value), PorterDuff.Mode.SRC_ATOP);
        // Opens the tutorial list filtered to the DEPS module.
        tutorials.setOnClickListener((v)->{
            TutorialListActivity.Companion.start(this,com.dortavik.zoomapp.tutorials.Module.DEPS);
        });
    }

    /**
     * This method and the unconnected variant both assign imageUploadLayout. Whichever layout was
     * painted is the one used by the upload callbacks and by onActivityResult. The list starts
     * with one empty ImageUploadState, which is a single image slot. The camera request code is
     * the one checked in onActivityResult.
     */
    private void setUpImageUploaderLayout() {
        imageUploadLayout = (ImageUploadRecyclerView) findViewById(R.id.image_upload_recycler_view);
        mTitleImageUpload = (TextView) findViewById(R.id.title_image_upload);
        imageUploadLayout.setHandler(this);

        List<ImageUploadState> imageUploadStateList = new ArrayList<>();
        imageUploadStateList.add(new ImageUploadState());
        imageUploadAdapter1 = new ImageUploadAdapterNew(this, this, imageUploadStateList, BundleKey.REQUEST_CODE_IMAGE_CAPTURE);
        imageUploadLayout.setAdapter(imageUploadAdapter1, imageUploadStateList);
    }

    /**
     * Mirrors setUpImageUploaderLayout but on the views inside the unconnected container, so only
     * one uploader is live per screen.
     */
    private void setUpImageUploaderLayoutUnconnected() {
        imageUploadLayout = findViewById(R.id.image_upload_recycler_view_unconnected);
        mTitleImageUploadUnconnected = findViewById(R.id.title_image_upload_unconnected);
        imageUploadLayout.setHandler(this);
        List<ImageUploadState> imageUploadStateList = new ArrayList<>();
        imageUploadStateList.add(new ImageUploadState());
        imageUploadAdapter1 = new ImageUploadAdapterNew(this, this, imageUploadStateList, BundleKey.REQUEST_CODE_IMAGE_CAPTURE);
        imageUploadLayout.setAdapter(imageUploadAdapter1, imageUploadStateList);
    }

    /**
     * EXCESS only sets a title and shows no container. PILFIRAGE has no case, so nothing is
     * painted for it.
     */
    private void setUpDEPSLayout(Bundle bundle) {

        switch (depsType) {

            case DAMAGE:
                paintDamageLayout();
                break;

            case EXCESS:
                mDEPSTitle.setText(R.string.report_unconnected);
                break;

            case UNCONNECTED:
                paintUnconnectedLayout();
                break;

            case SHORTAGE:
                paintShortageLayout();
                break;
            case SHORTAGE_PROMPT:
                paintShortagePromptLayout();
                break;

            case DAMAGE_PROMPT:
                paintDamagePromptLayout();
                break;
        }

    }

    /**
     * true shows the spinner, disables both buttons and blanks the title. false reverses that and
     * titles confirm by mode. SHORTAGE_PROMPT and PILFIRAGE have no case and keep their current
     * text.
     */
    private void setConfirmDEPSActionButtonTitle(boolean isActionInProgress) {

        if (isActionInProgress) {
            mConfirmDEPSIndicator.setVisibility(View.VISIBLE);
            mConfirmDEPS.setEnabled(false);
            mConfirmDEPS.setText("");
            mCancel.setEnabled(false);
            mCancel.setClickable(false);
        } else {
            mConfirmDEPSIndicator.setVisibility(View.GONE);
            mConfirmDEPS.setEnabled(true);
            mCancel.setEnabled(true);
            mCancel.setClickable(true);

            switch (depsType) {

                case DAMAGE:
                    mConfirmDEPS.setText(R.string.confirm_damage);
                    break;

                case EXCESS:
                    mConfirmDEPS.setText(R.string.report_unconnected);
                    break;

                case UNCONNECTED:
                    mConfirmDEPS.setText(R.string.confirm_unconnected);
                    break;

                case SHORTAGE:
                    mConfirmDEPS.setText(R.string.confirm_shortage);
                    break;

                case DAMAGE_PROMPT:
                    mConfirmDEPS.setText(R.string.ok);
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.confirm_deps:

                // EXCESS and PILFIRAGE have no case, so tapping confirm does nothing in those
                // modes.
                switch (depsType) {

                    case DAMAGE:
                        confirmDamageOrUnconnected();
                        break;

                    case UNCONNECTED:
                        confirmDamageOrUnconnected();
                        break;

                    // Shortage goes through a confirmation dialog before any network call is made.
                    case SHORTAGE:
                        askForConfirmationForShortage();
                        break;
                    case SHORTAGE_PROMPT:
                    case DAMAGE_PROMPT:

                        // Prompt screens are read-only, so confirm just closes them; onBackPressed
                        // returns RESULT_OK for both.
                        onBackPressed();
                        break;
                }
                break;

            case R.id.cancel:
                // Cancel shares the back handling, so it is also ignored while a request is
                // running.
                onBackPressed();
                break;
        }
    }

    /**
     * Shows the cnote and barcode above a one-slot uploader plus the liquid and hazardous checks.
     * The button title is set, but it stays disabled until setImageCaptured fires.
     */
    private void paintDamageLayout() {

        mDEPSTitle.setText(R.string.report_damage);

        mReportDamageContainer.setVisibility(View.VISIBLE);
        mReportShortageContainer.setVisibility(View.GONE);
        mReportUnconnectedContainer.setVisibility(View.GONE);
        mPromptDamageContainer.setVisibility(View.GONE);
        mCNBarcodeDetailContainer = findViewById(R.id.cn_barcode_detail_container);
        mCnote = findViewById(R.id.cnote_number);
        mBarcode = findViewById(R.id.barcode);
        // A missing "cNote" extra gives null, which the TextView shows as empty.
        mCnote.setText(bundle.getString("cNote"));
        mBarcode.setText(barCode);
        mCNBarcodeDetailContainer.setVisibility(View.VISIBLE);
        mConfirmDEPS.setText(R.string.confirm_damage);
        setUpImageUploaderLayout();
        setupLiquidHazardousVasLayout();
    }

    /**
     * Pre-checks both boxes from the consignment that holds barCode. When no consignment matches,
     * both keep their layout defaults. confirmDamageOrUnconnected reads whatever the user leaves
     * checked.
     */
    private void setupLiquidHazardousVasLayout() {
        markLiquidHandlingCheck = findViewById(R.id.mark_liquid_handling);
        markHazardousMaterialCheck = findViewById(R.id.mark_hazardous_material);

        ConsignmentScanDTO consignmentScanDTO = TaskHelper.getConsignmentForBarcode(barCode, loadingUnloadingDTO);
        if (consignmentScanDTO != null) {
            markLiquidHandlingCheck.setChecked(consignmentScanDTO.isLiquidHandlingApplicable());
            markHazardousMaterialCheck.setChecked(consignmentScanDTO.isHazardousMaterialApplicable());
        }

    }

    /**
     * The user scans a barcode into a hidden-style field, and the screen accepts it only if no
     * manifest of the task contains it. The scan box then fades away and the barcode shows with a
     * cancel control that brings the box back.
     */
    private void paintUnconnectedLayout() {
        mReportDamageContainer.setVisibility(View.GONE);
        mReportShortageContainer.setVisibility(View.GONE);
        mReportUnconnectedContainer.setVisibility(View.VISIBLE);
        mPromptDamageContainer.setVisibility(View.GONE);
        mDEPSTitle.setText(R.string.report_unconnected);
        mScanBarcodeContainer = findViewById(R.id.scan_barcode_container);
        mScannedSuccessBarcodeContainer = findViewById(R.id.scanned_success_container);
        mBarcodeScanHolder = findViewById(R.id.barcode_scan_holder);
        mUnconnectedBarcode = findViewById(R.id.unconnected_barcode);
        mCancelScannedBarcode = findViewById(R.id.cancel_scanned_barcode);
        // Read again so the manifest check below uses the latest task details.
        loadingUnloadingDTO = PreferenceManager.getTaskDetailsFromSharedPref();
        mConfirmDEPS.setText(R.string.confirm_unconnected);
        setUpImageUploaderLayoutUnconnected();
        // Consuming every touch keeps the field from being focused or edited by hand, so text
        // arrives only through key events.
        mBarcodeScanHolder.setOnTouchListener((v, event) -> true);
        // A passed barcode is only displayed. The confirm button still waits for a photo through
        // setImageCaptured.
        if (!TextUtils.isEmpty(barCode)) {
            mUnconnectedBarcode.setText(barCode);
        }

        // Only Enter is handled. Every path returns false, so the EditText still processes the key
        // itself.
        mBarcodeScanHolder.setOnKeyListener((v, keyCode, event) -> {

            if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                String barcodeScanned = String.valueOf(mBarcodeScanHolder.getText());

                // Enter produces both a down and an up event; checking ACTION_DOWN handles each
                // scan once.
                if (barcodeScanned != null && barcodeScanned.length() > 0 && event.getAction() == KeyEvent.ACTION_DOWN) {

                    // A barcode found in any manifest belongs to the task and is not unconnected,
                    // so it is rejected with a toast and the field is cleared for the next scan.
                    // When the task has no manifests, the check is skipped.
                    if (loadingUnloadingDTO != null && !loadingUnloadingDTO.getManifests().isEmpty()) {
                        ScanPointerDTO scanPointerDTO =
                                TaskHelper.validateScannedBarCode(loadingUnloadingDTO.getManifests(), barcodeScanned);

                        if (scanPointerDTO != null && scanPointerDTO.isBarcodeFound()) {
                            Toast.makeText(activity, getResources().getString(R.string.barcode_part_of_manifest), Toast.LENGTH_SHORT).show();
                            mBarcodeScanHolder.setText("");
                            return false;

                        }
                    }

                    // Fades the scan box to alpha 0, then sets it GONE at the end so it also stops
                    // taking space.
                    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mScanBarcodeContainer, "alpha", 0f);
                    fadeOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            mScanBarcodeContainer.setVisibility(View.GONE);
                        }
                    });
                    fadeOut.start();
                    // Enables confirm here only if a photo already exists; otherwise
                    // setImageCaptured does it once the photo is taken.
                    if (imageUploadLayout.getImageCaptured()) {
                        mConfirmDEPSIndicator.setVisibility(View.GONE);
                        mConfirmDEPS.setEnabled(true);
                        mConfirmDEPS.setAlpha(1f);
                    }

                    // The displayed text, not the scan field, is what confirmDamageOrUnconnected
                    // sends as the barcode.
                    mUnconnectedBarcode.setText(barcodeScanned);
                }
            }
            return false;
        });

        // Drops the scanned barcode and returns to scanning. Confirm is disabled because a report
        // now lacks its barcode, even if a photo is kept.
        mCancelScannedBarcode.setOnClickListener(view -> {
            mUnconnectedBarcode.setText("");
            mBarcodeScanHolder.setText("");
            mScanBarcodeContainer.setVisibility(View.VISIBLE);
            // The earlier fade left alpha at 0, so setting it VISIBLE alone would show nothing;
            // animating to 1 makes it appear.
            ObjectAnimator fadeOut = ObjectAnimator.ofFloat(mScanBarcodeContainer, "alpha", 1f);
            fadeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mBarcodeScanHolder.setText("");
                }
            });
            fadeOut.start();

            mConfirmDEPSIndicator.setVisibility(View.GONE);
            mConfirmDEPS.setEnabled(false);
            mConfirmDEPS.setAlpha(0.3f);
        });
    }

    /**
     * Shows the resolve-shortage message, a pending count and one row per item from
     * "prompt_resolve_dto_list". Confirm is enabled at once because there is nothing to fill in.
     */
    private void paintShortagePromptLayout() {
        mReportDamageContainer.setVisibility(View.GONE);
        mReportShortageContainer.setVisibility(View.GONE);
        mReportUnconnectedContainer.setVisibility(View.GONE);
        mPromptDamageContainer.setVisibility(View.VISIBLE);
        mDEPSTitle.setText(R.string.split_summary);
        mConfirmDEPS.setText(R.string.ok);
        mShortageResolvePromptContainer.setVisibility(View.VISIBLE);
        mResolveDEPSMessage = findViewById(R.id.resolve_deps_message);
        mResolveDEPSMessage.setText(R.string.resolve_shortage);
        mConfirmDEPSIndicator.setVisibility(View.GONE);
        mConfirmDEPS.setEnabled(true);
        mConfirmDEPS.setAlpha(1f);
        mDamagePackageResolutionPendingCount = findViewById(R.id.damage_package_resolution_pending_count);

        mSubTitle = findViewById(R.id.sub_title);
        mConfirmDEPS.setEnabled(true);
        mConfirmDEPS.setAlpha(1f);
        mDEPSTitle.setVisibility(View.GONE);
        mConfirmDEPS.setText(R.string.ok);

        // Each row shows cnote, barcode and DEPS id. With no list, only the title and message
        // appear.
        ArrayList<PromptDamageResolveDTO> promptResolveDTOList = (ArrayList<PromptDamageResolveDTO>) bundle.getSerializable("prompt_resolve_dto_list");
        if (promptResolveDTOList != null) {
            // The quantity selects the plural form and is also the format argument. For example, a
            // list of 3 picks the form for 3 and inserts 3.
            mSubTitle.setText(getResources().getQuantityString(R.plurals.packages_short, promptResolveDTOList.size(), promptResolveDTOList.size()));
            mDamagePackageResolutionPendingCount.setText(String.valueOf(promptResolveDTOList.size()));
            mPackageDamageResolveLayout = findViewById(R.id.package_damage_resolve_layout);
            // Cleared first so painting again does not duplicate rows.
            mPackageDamageResolveLayout.removeAllViews();

            for (PromptDamageResolveDTO dto : promptResolveDTOList) {
                // Inflating with a null parent means the row root's layout_* attributes are not
                // applied.
                View view = LayoutInflater.from(ReportDEPSActivity.this).inflate(R.layout.cell_cn_shortage_details, null);

                TextView column1 = view.findViewById(R.id.c1);
                TextView column2 = view.findViewById(R.id.c2);
                TextView column3 = view.findViewById(R.id.c3);

                column1.setText(dto.getCnote());
                column2.setText(dto.getBarcode());
                column3.setText(String.valueOf(dto.getDepsId()));
                mPackageDamageResolveLayout.addView(view);

            }
        }
    }

    /**
     * Lists each short consignment with its destination and short box count under the total.
     * Confirm is enabled right away and leads to askForConfirmationForShortage.
     */
    private void paintShortageLayout() {
        mReportDamageContainer.setVisibility(View.GONE);
        mReportShortageContainer.setVisibility(View.VISIBLE);
        mReportUnconnectedContainer.setVisibility(View.GONE);
        mPromptDamageContainer.setVisibility(View.GONE);
        mDEPSTitle.setText(R.string.report_shortage);
        mShortageResolvePromptContainer.setVisibility(View.GONE);
        mConfirmDEPSIndicator.setVisibility(View.GONE);
        mConfirmDEPS.setEnabled(true);
        mConfirmDEPS.setAlpha(1f);

        // Defaults to -1 when the caller did not send a manifest position.
        currentScanPointer = bundle.getInt("current_scanned_manifest_sequence_pointer", -1);
        loadingUnloadingDTO = PreferenceManager.getTaskDetailsFromSharedPref();
        mTotalShortPackageCount = findViewById(R.id.total_shortage_package_count);
        mShortCNDetailLayout = findViewById(R.id.short_cn_details);

        // The same extra is read again in askForConfirmationForShortage to build the records, so
        // both see the same consignments.
        ShortBoxTaskDTO shortBoxTaskDTO = (ShortBoxTaskDTO) bundle.getSerializable("short_box_dto");

        if (shortBoxTaskDTO != null) {

            mTotalShortPackageCount.setText(String.valueOf(shortBoxTaskDTO.getTotalShortPackageCount()));

            if (shortBoxTaskDTO.getShortBoxConsignmentList() != null && !shortBoxTaskDTO.getShortBoxConsignmentList().isEmpty()) {
                mShortCNDetailLayout.removeAllViews();
                for (ShortBoxConsignmentDTO shortBoxConsignmentDTO : shortBoxTaskDTO.getShortBoxConsignmentList()) {
                    View view = LayoutInflater.from(ReportDEPSActivity.this).inflate(R.layout.cell_cn_shortage_details, null);

                    TextView column1 = view.findViewById(R.id.c1);
                    TextView column3 = view.findViewById(R.id.c3);
                    TextView column2 = view.findViewById(R.id.c2);

                    // Uses the same row layout as the prompt screens, but the columns hold cnote,
                    // destination and short box count.
                    column1.setText(shortBoxConsignmentDTO.getCnote());
                    column2.setText(shortBoxConsignmentDTO.getDestination());
                    column3.setText(String.valueOf(shortBoxConsignmentDTO.getShortBoxes()));
                    mShortCNDetailLayout.addView(view);
                }
            }
        }
    }

    /**
     * Same structure as paintShortagePromptLayout but with the damage plural; it does not show the
     * resolve message or the shortage prompt container.
     */
    private void paintDamagePromptLayout() {

        mReportDamageContainer.setVisibility(View.GONE);
        mReportShortageContainer.setVisibility(View.GONE);
        mReportUnconnectedContainer.setVisibility(View.GONE);
        mPromptDamageContainer.setVisibility(View.VISIBLE);

        mDamagePackageResolutionPendingCount = findViewById(R.id.damage_package_resolution_pending_count);

        mSubTitle = findViewById(R.id.sub_title);
        mConfirmDEPS.setEnabled(true);
        mConfirmDEPS.setAlpha(1f);
        mDEPSTitle.setVisibility(View.GONE);
        mConfirmDEPS.setText(R.string.ok);

        ArrayList<PromptDamageResolveDTO> promptResolveDTOList = (ArrayList<PromptDamageResolveDTO>) bundle.getSerializable("prompt_resolve_dto_list");
        if (promptResolveDTOList != null) {
            mSubTitle.setText(getResources().getQuantityString(R.plurals.packages_damage, promptResolveDTOList.size(), promptResolveDTOList.size()));
            mDamagePackageResolutionPendingCount.setText(String.valueOf(promptResolveDTOList.size()));
            mPackageDamageResolveLayout = findViewById(R.id.package_damage_resolve_layout);
            mPackageDamageResolveLayout.removeAllViews();

            for (PromptDamageResolveDTO dto : promptResolveDTOList) {
                View view = LayoutInflater.from(ReportDEPSActivity.this).inflate(R.layout.cell_cn_shortage_details, null);

                TextView column1 = view.findViewById(R.id.c1);
                TextView column2 = view.findViewById(R.id.c2);
                TextView column3 = view.findViewById(R.id.c3);

                column1.setText(dto.getCnote());
                column2.setText(dto.getBarcode());
                column3.setText(String.valueOf(dto.getDepsId()));

                mPackageDamageResolveLayout.addView(view);
            }
        }

    }

    /**
     * Posts every shortage record in one request. On SUCCESS a dialog reports how many records
     * came back, and dismissing it decides where the user goes next. Any failure restores the
     * button so the user can retry.
     */
    private void confirmShortage(List<DEPSRecordTaskDetailDTO> requestBody) {

        new Gson().toJson(requestBody);

        setConfirmDEPSActionButtonTitle(true);

        // The list's toString is logged with the response through Utility.sendCustomEvent.
        String aesBody = requestBody.toString();
        Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>>
                responseCall = apiService.reportDEPS(requestBody);

        responseCall.enqueue(new Callback<ResponseDTO<List<DEPSRecordTaskDetailDTO>>>() {

            @Override
            public void onResponse(Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> call, Response<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> response) {
                // The response can arrive after the activity is gone; UI work is skipped then.
                if (!Utility.isContextAvaiable(ReportDEPSActivity.this)) {
                    return;
                }
                Utility.sendCustomEvent(ReportDEPSActivity.this, aesBody, response);
                if (response.isSuccessful()) {

                    ResponseDTO<List<DEPSRecordTaskDetailDTO>> responseDTO = response.body();

                    if (responseDTO != null && responseDTO.getStatus() != null) {

                        if (responseDTO.getStatus().equals("SUCCESS")) {
                            StringBuilder messageToShown = new StringBuilder();
                            int sizeOfResponse =0;
                            List<DEPSRecordTaskDetailDTO> shortageSucess = responseDTO.getPayload();

                            // A null payload counts as zero records.
                            if(shortageSucess!=null)sizeOfResponse = shortageSucess.size();

                            // More than one record uses the multi-box string; 0 or 1 uses the
                            // other. For example, 4 returned records give the first string with 4,
                            // and 1 gives the second with 1.
                            messageToShown = sizeOfResponse > 1 ? messageToShown.append(getString(R.string
                                .shortage_marked_successfuly_for_nore_than_2_box, sizeOfResponse)) :
                                messageToShown.append(getString(R.string.shortage_marked_successfuly_for_single_or_zero_box,
                                    sizeOfResponse));

                            setConfirmDEPSActionButtonTitle(false);
                            Utility.showCancellableDialogBoxWithMessage(ReportDEPSActivity.this, messageToShown.toString(), () -> {
                                // Unloading tasks continue in UnloadingActivity with the same
                                // extras and the saved task details.
                                if (loadingUnloadingDTO.getTaskType().equals(TaskType.UNLOADING)) {
                                    if (loadingUnloadingDTO.getTaskType().equals(TaskType.UNLOADING)) {
                                        Intent intent = new Intent(ReportDEPSActivity.this, UnloadingActivity.class);
                                        PreferenceManager.saveTaskDetailsFromSharedPref(loadingUnloadingDTO);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_up, R.anim.stay);

                                        finish();
                                    } else {
                                        Context context = getApplicationContext();
                                        Intent intent = new Intent(context, MainActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);

                                        finish();
                                    }

                                } else {
                                    // For loading tasks, reaching the last manifest ends the task.
                                    // With 3 manifests and a pointer of 2, the user lands on
                                    // MainActivity. Any other pointer, including -1, just returns
                                    // RESULT_OK to the caller.
                                    if (currentScanPointer != -1 && currentScanPointer == loadingUnloadingDTO.getManifests().size() - 1) {
                                        setResult(RESULT_OK);
                                        Context context = getApplicationContext();
                                        Intent intent = new Intent(context, MainActivity.class);
                                        // NEW_TASK with CLEAR_TASK makes MainActivity the root of
                                        // a fresh task and removes the activities beneath it.
                                        // NEW_TASK is also required when starting from the
                                        // application context.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        Toast.makeText(getApplicationContext(),
                                            getResources().getString(R.string.task_submitted_successfully), Toast.LENGTH_SHORT).show();
                                        finish();
                                    } else {
                                        setResult(RESULT_OK);
                                        Toast.makeText(activity, activity.getResources().getString(R.string.shortage_reported_successfully), Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }, true);

                        } else {
                            setConfirmDEPSActionButtonTitle(false);
                            Toast.makeText(activity, responseDTO.getErrorMessage(), Toast.LENGTH_SHORT).show();

                            // With an error message the screen closes with RESULT_OK after the
                            // toast. With an empty message it stays open for another try.
                            if (!TextUtils.isEmpty(responseDTO.getErrorMessage())) {
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    } else {
                        // A 2xx response with no body or no status is treated as a failed shortage
                        // report.
                        setConfirmDEPSActionButtonTitle(false);
                        Toast.makeText(activity, R.string.shortage_error, Toast.LENGTH_SHORT).show();
                    }

                } else {
                    setConfirmDEPSActionButtonTitle(false);
                    // Non-2xx responses go to handleCallFailure inherited from ZoomActivity.
                    handleCallFailure(ReportDEPSActivity.this, response);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> call, Throwable t) {
                if (!Utility.isContextAvaiable(ReportDEPSActivity.this)) {
                    return;
                }
                handleCallError(ReportDEPSActivity.this, t);
                setConfirmDEPSActionButtonTitle(false);
            }
        });
    }

    /**
     * The first tap sends one record and then uploads images for the records the server returns.
     * Later taps after an upload failure skip the report and only upload again. Any report failure
     * empties or nulls the list so the next tap reports afresh.
     */
    private void confirmDamageOrUnconnected() {

        setConfirmDEPSActionButtonTitle(true);
        if (depsRecordDetailDTOList != null && !depsRecordDetailDTOList.isEmpty()) {
            imageUploadLayout.uploadImage(depsRecordDetailDTOList);
            return;
        }

        depsRecordDetailDTOList = new ArrayList<>();

        DEPSRecordTaskDetailDTO depsRecordDetailDTO = new DEPSRecordTaskDetailDTO();

        // loadingUnloadingDTO must be non-null here; its id ties the record to the task.
        depsRecordDetailDTO.setTaskId(loadingUnloadingDTO.getId());

        if (depsType == DEPSType.DAMAGE) {
            depsRecordDetailDTO.setBarcode(barCode);
            depsRecordDetailDTO.setDepsType(com.dortavik.zoomapp.enums.DEPSType.DAMAGE);
            // The checkboxes are read at send time, so they carry the user's final choice and not
            // just the pre-filled values.
            depsRecordDetailDTO.setLiquidHandlingApplicable(markLiquidHandlingCheck.isChecked());
            depsRecordDetailDTO.setHazardousMaterialApplicable(markHazardousMaterialCheck.isChecked());

        } else if (depsType == DEPSType.UNCONNECTED) {
            depsRecordDetailDTO.setBarcode(String.valueOf(mUnconnectedBarcode.getText()));
            // The screen's UNCONNECTED type is sent as EXCESS of
            // com.dortavik.zoomapp.enums.DEPSType, which is a different enum from the nested
            // DEPSType below.
            depsRecordDetailDTO.setDepsType(com.dortavik.zoomapp.enums.DEPSType.EXCESS);
        }

        depsRecordDetailDTOList.add(depsRecordDetailDTO);

        // Sent with the response to Utility.sendCustomEvent, as in confirmShortage.
        String aesBody = depsRecordDetailDTOList.toString();
        Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>>
                responseCall = apiService.reportDEPS(depsRecordDetailDTOList);

        responseCall.enqueue(new Callback<ResponseDTO<List<DEPSRecordTaskDetailDTO>>>() {

            @Override
            public void onResponse(Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> call, Response<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> response) {
                if (!Utility.isContextAvaiable(ReportDEPSActivity.this)) {
                    return;
                }
                Utility.sendCustomEvent(ReportDEPSActivity.this, aesBody, response);
                if (response.isSuccessful()) {

                    ResponseDTO<List<DEPSRecordTaskDetailDTO>> responseDTO = response.body();

                    if (responseDTO != null && responseDTO.getStatus() != null) {

                        if (responseDTO.getStatus().equals("SUCCESS")) {
                            // The server's records replace the local one; these are what
                            // uploadImage receives and what sendBackDEPSDto later returns.
                            depsRecordDetailDTOList = (ArrayList<DEPSRecordTaskDetailDTO>) responseDTO.getPayload();

                            if (depsRecordDetailDTOList != null && !depsRecordDetailDTOList.isEmpty()) {
                                imageUploadLayout.uploadImage(depsRecordDetailDTOList);
                            } else {
                                Toast.makeText(activity, activity.getResources().getString(R.string.report_damage_failed), Toast.LENGTH_SHORT).show();
                                setConfirmDEPSActionButtonTitle(false);
                            }

                        } else {
                            setConfirmDEPSActionButtonTitle(false);
                            if (depsType == DEPSType.DAMAGE) {
                                Toast.makeText(activity, responseDTO.getErrorMessage(), Toast.LENGTH_SHORT).show();

                            } else if (depsType == DEPSType.UNCONNECTED) {
                                Toast.makeText(activity, responseDTO.getErrorMessage(), Toast.LENGTH_SHORT).show();

                            }

                            // Emptied rather than nulled; either way the next confirm builds a new
                            // record.
                            depsRecordDetailDTOList.clear();
                        }
                    } else {
                        setConfirmDEPSActionButtonTitle(false);
                        if (depsType == DEPSType.DAMAGE) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.report_damage_failed), Toast.LENGTH_SHORT).show();

                        } else if (depsType == DEPSType.UNCONNECTED) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.report_unconnected_failed), Toast.LENGTH_SHORT).show();

                        }
                        // Null forces the next confirm to report again instead of uploading.
                        depsRecordDetailDTOList = null;
                    }
                } else {
                    depsRecordDetailDTOList = null;
                    setConfirmDEPSActionButtonTitle(false);
                    handleCallFailure(ReportDEPSActivity.this, response);
                }
            }

            @Override
            public void onFailure(Call<ResponseDTO<List<DEPSRecordTaskDetailDTO>>> call, Throwable t) {
                if (!Utility.isContextAvaiable(ReportDEPSActivity.this)) {
                    return;
                }
                depsRecordDetailDTOList = null;
                setConfirmDEPSActionButtonTitle(false);
                handleCallError(ReportDEPSActivity.this, t);
            }
        });
    }

    /**
     * Lets the uploader start the camera through this activity so the result returns to
     * onActivityResult below.
     */
    @Override
    public void requestActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    /**
     * Only the first record is returned, under the key from R.string.new_deps. Without records,
     * only the status is set.
     */
    private void sendBackDEPSDto(int status) {

        if (depsRecordDetailDTOList != null && !depsRecordDetailDTOList.isEmpty()) {
            Intent newDep = new Intent();
            newDep.putExtra(getString(R.string.new_deps),
                    depsRecordDetailDTOList.get(0));
            setResult(status, newDep);
        } else {
            setResult(status);
        }
        activity.finish();
    }

    /**
     * Only the image capture request is handled; it goes to whichever uploader the paint method
     * created.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == BundleKey.REQUEST_CODE_IMAGE_CAPTURE) {
            if (resultCode == RESULT_OK) {
                imageUploadLayout.handleCameraIntentResult();
            } else {
                imageUploadLayout.handleCameraResultCancelled();
            }
        }
    }

    /**
     * The guard covers modes that never create an uploader, such as shortage and the prompts.
     */
    @Override
    public void updateCurrentImagePositon(int i, int j) {
        if (imageUploadLayout == null) {
            return;
        }
        imageUploadLayout.updateCurrentImagePositon(i, j);
    }

    /**
     * Only the position is forwarded; itemSize is not passed on.
     */
    @Override
    public void uploadImageForPosition(int position, int itemSize) {
        if (imageUploadLayout == null) {
            return;
        }
        imageUploadLayout.uploadImageForPosition(position);
    }

    /**
     * Wrapping the base context lets ViewPump's inflation interceptors apply to this activity's
     * views.
     */
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // While the spinner shows, a report or upload is pending, so back is ignored until its
        // callback restores the button.
        if (mConfirmDEPSIndicator.getVisibility() == View.VISIBLE) {
            return;
        }

        switch (depsType) {

            case DAMAGE:
                setResult(RESULT_OK);
                finish();
                break;

            case EXCESS:
                setResult(RESULT_OK);
                finish();
                break;

            case UNCONNECTED:
                setResult(RESULT_OK);
                finish();
                break;

            // Only shortage returns RESULT_CANCELED; all other handled modes return RESULT_OK.
            // PILFIRAGE has no case, so back does nothing there.
            case SHORTAGE:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case SHORTAGE_PROMPT:
                //break intentionally ommited
            case DAMAGE_PROMPT:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * The screen mode, read from the "type" extra; it is separate from
     * com.dortavik.zoomapp.enums.DEPSType, which is what gets sent to the server.
     */
    public enum DEPSType {
        DAMAGE, EXCESS, SHORTAGE, PILFIRAGE, UNCONNECTED, DAMAGE_PROMPT, SHORTAGE_PROMPT
    }

    /**
     * Builds one SHORTAGE record per barcode across all short consignments and asks for
     * confirmation before sending. For example, two consignments holding 3 and 1 barcodes give 4
     * records, and the message quotes 4. Nothing happens when there are no task details or no
     * short box extra.
     */
    private void askForConfirmationForShortage() {
        if (loadingUnloadingDTO == null) return;
        List<DEPSRecordTaskDetailDTO> shortageSet = new ArrayList<>();
        ShortBoxTaskDTO shortBoxTaskDTO = (ShortBoxTaskDTO) bundle.getSerializable("short_box_dto");
        if (shortBoxTaskDTO == null) return;
        List<ShortBoxConsignmentDTO> shortageConsignmentList = shortBoxTaskDTO.getShortBoxConsignmentList();
        for (ShortBoxConsignmentDTO shortBoxConsignmentDTO : shortageConsignmentList) {
            for (BarcodeScanDTO barcodeScanDTO : shortBoxConsignmentDTO.getBarcodeScanList()) {
                DEPSRecordTaskDetailDTO depsRecordTaskDetailDTO = new DEPSRecordTaskDetailDTO();
                depsRecordTaskDetailDTO.setTaskId(loadingUnloadingDTO.getId());
                depsRecordTaskDetailDTO.setBarcode(barcodeScanDTO.getBarcode());
                depsRecordTaskDetailDTO.setDepsType(com.dortavik.zoomapp.enums.DEPSType.SHORTAGE);
                shortageSet.add(depsRecordTaskDetailDTO);
            }

        }

        String message = getString(R.string.confirm_shortage_message, shortageSet.size());
        AlertDialog.Builder builder = new AlertDialog
            .Builder(this);
        builder.setMessage(message)
            .setCancelable(false)
            .setPositiveButton(getString(R.string.confirm), null)
            .setNegativeButton(getString(R.string.cancel), null);
        AlertDialog alert = builder.create();
        alert.show();
        // Buttons get null listeners above and real ones here, because getButton returns them only
        // after show().
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();

                // The records built before the dialog are sent unchanged. Cancel only dismisses,
                // so nothing is sent.
                confirmShortage(shortageSet);

            }
        });
        alert.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }
}
