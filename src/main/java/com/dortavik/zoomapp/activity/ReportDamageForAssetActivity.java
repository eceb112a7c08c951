/*
 * Lets the user mark one asset as damaged and attach photos of it, in two stages. First, a server
 * call stores the chosen health status and the task id on the asset. Only when that call succeeds
 * does the image list upload its photos, against the asset id the server returned. The activity is
 * the ImageUploadRecyclerView's handler: the list asks it to start the camera, reports a capture
 * through setImageCaptured, and reports the upload result through setImageUploadStatus. The action
 * button stays disabled until a photo is captured, and is disabled again while a request is
 * running.
 */
package com.dortavik.zoomapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortavik.zoomapp.ImageUploadable;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.adapter.ImageUploadAdapterNew;
import com.dortavik.zoomapp.customviews.ImageUploadRecyclerView;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetHealthStatus;
import com.dortavik.zoomapp.model.ImageUploadState;
import com.dortavik.zoomapp.model.ResponseDTOs.ResponseDTO;
import com.dortavik.zoomapp.rest.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Reports damage to a scanned asset (extras asset_dto and task_id): the kind of damage is marked on
 * the asset, its photos are uploaded against it, and RESULT_OK goes back to the caller.
 */
public class ReportDamageForAssetActivity extends ZoomActivity implements ImageUploadable,
		ImageUploadRecyclerView.ImageUploadHandler {
	/**
	 * Passed to the adapter so it can start the camera. onActivityResult matches this code to send
	 * the camera result back to the image list.
	 */
	public static final int REQUEST_CODE_CAMERA = 101;
	/**
	 * Read from the intent at first. After a successful mark it is replaced by the server's copy,
	 * so later uploads use the id the server assigned.
	 */
	public SfAssetDTO sfAssetDTO;
	public Long taskId;
	public RadioGroup damageTypeGroup;
	public Button mAction;
	public View mActionIndicator;
	public ImageUploadRecyclerView imageUploadLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_damage_for_asset);
		sfAssetDTO = (SfAssetDTO) getIntent().getSerializableExtra("asset_dto");
		// If the extra is missing, the task id is 0L rather than null.
		taskId = getIntent().getLongExtra("task_id", 0L);
		((TextView) findViewById(R.id.asset_barcode)).setText(sfAssetDTO.getBarcode());
		damageTypeGroup = findViewById(R.id.damage_type);
		mAction = findViewById(R.id.action);
		mActionIndicator = findViewById(R.id.action_indicator);
		imageUploadLayout = findViewById(R.id.image_upload_recycler_view);
		imageUploadLayout.setHandler(this);
		// The list starts with one empty state, which gives the adapter a first photo slot. The
		// same list instance goes to both the adapter and the recycler view, so both see the same
		// entries.
		List<ImageUploadState> imageUploadStates = new ArrayList<>();
		imageUploadStates.add(new ImageUploadState());
		imageUploadLayout.setAdapter(new ImageUploadAdapterNew(this, this, imageUploadStates, REQUEST_CODE_CAMERA),
				imageUploadStates);
		findViewById(R.id.cancel).setOnClickListener(v -> finish());
		mAction.setOnClickListener(v -> onActionClick());
		// The button stays off until setImageCaptured reports a photo, so a damage report can't be
		// sent without one.
		mAction.setEnabled(false);
		mActionIndicator.setVisibility(View.GONE);
	}

	/**
	 * A damage kind must be chosen; the asset is marked with it first, then the photos follow.
	 */
	private void onActionClick() {
		// NO_ID means no radio button is checked. This early return guarantees
		// getCheckedHealthStatus sees a real choice.
		if (damageTypeGroup.getCheckedRadioButtonId() == View.NO_ID) {
			makeToast(R.string.select_damage_type);
			return;
		}
		sfAssetDTO.setAssetHealthStatus(getCheckedHealthStatus());
		sfAssetDTO.setTaskId(taskId);
		// Disabling the button here blocks a second tap from sending a duplicate request. The
		// failure branches re-enable it, and setImageUploadStatus re-enables it once the upload
		// ends.
		toggleActionProgressBar(true);
		ApiClient.getZoomWmsClient().markAssetDamageOrResolve(Utility.getToken(this), Collections.singletonList(sfAssetDTO))
				.enqueue(new Callback<ResponseDTO<List<SfAssetDTO>>>() {
					@Override
					public void onResponse(@NonNull Call<ResponseDTO<List<SfAssetDTO>>> call,
										   @NonNull Response<ResponseDTO<List<SfAssetDTO>>> response) {
						// The answer can arrive after the activity has finished, so UI work is
						// skipped in that case.
						if (!Utility.isContextAvaiable(ReportDamageForAssetActivity.this)) {
							return;
						}
						// The analytics event is sent for every response, successful or not, keyed
						// by the asset's barcode.
						sendCustomEvent(sfAssetDTO.getBarcode(), response);
						// Success needs an HTTP 2xx, a body, and status "SUCCESS". A 2xx with any
						// other status goes to handleResponseNotSuccess; a non-2xx goes to
						// handleCallFailure.
						if (response.isSuccessful() && response.body() != null && "SUCCESS".equals(response.body().getStatus())) {
							// The caller knows the asset by its barcode; its id comes back with the answer.
							sfAssetDTO = response.body().getPayload().get(0);
							// The progress indicator stays on here. setImageUploadStatus turns it
							// off when the upload finishes.
							imageUploadLayout.uploadImageForAssetDamage(sfAssetDTO.getId(), sfAssetDTO.getId(), null);
						} else {
							toggleActionProgressBar(false);
							if (response.isSuccessful()) {
								handleResponseNotSuccess(ReportDamageForAssetActivity.this, response.body());
							} else {
								handleCallFailure(ReportDamageForAssetActivity.this, response);
							}
						}
					}

					@Override
					public void onFailure(@NonNull Call<ResponseDTO<List<SfAssetDTO>>> call, @NonNull Throwable t) {
						if (!Utility.isContextAvaiable(ReportDamageForAssetActivity.this)) {
							return;
						}
						toggleActionProgressBar(false);
						handleCallError(ReportDamageForAssetActivity.this, t);
					}
				});
	}

	/**
	 * Maps the checked radio id to a health status. Any other id falls back to DAMAGED.
	 */
	private SfAssetHealthStatus getCheckedHealthStatus() {
		switch (damageTypeGroup.getCheckedRadioButtonId()) {
			case R.id.functionally_damaged:
				return SfAssetHealthStatus.FUNCTIONALLY_DAMAGED;
			case R.id.barcode_damaged:
				return SfAssetHealthStatus.BARCODE_DAMAGED;
			default:
				return SfAssetHealthStatus.DAMAGED;
		}
	}

	private void toggleActionProgressBar(boolean progressVisible) {
		mActionIndicator.setVisibility(progressVisible ? View.VISIBLE : View.GONE);
		mAction.setEnabled(!progressVisible);
	}

	@Override
	public void updateCurrentImagePositon(int currentPosition, int state) {
		imageUploadLayout.updateCurrentImagePositon(currentPosition, state);
	}

	@Override
	public void uploadImageForPosition(int position, int state) {
		// Retries one image using sfAssetDTO's current id, which is the server's id only after a
		// successful mark.
		imageUploadLayout.uploadImageForPositionForAssetDamage(position, sfAssetDTO.getId());
	}

	@Override
	public void requestActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes get only the superclass handling.
		if (requestCode == REQUEST_CODE_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				imageUploadLayout.handleCameraIntentResult();
			} else {
				imageUploadLayout.handleCameraResultCancelled();
			}
		}
	}

	@Override
	public void setImageCaptured() {
		// Any captured photo enables the action.
		mAction.setEnabled(true);
	}

	@Override
	public void setImageUploadStatus(boolean uploaded) {
		toggleActionProgressBar(false);
		// When the upload fails, the activity stays open with the button re-enabled, so the user
		// can try again.
		if (uploaded) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
