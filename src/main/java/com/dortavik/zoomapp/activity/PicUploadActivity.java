/*
 * Lets the user capture an image and upload it for a task and manifest read from the Intent
 * extras. Results are returned to the caller. The action button stays disabled and dimmed until
 * ImageUploadRecyclerView reports a capture through setImageCaptured. A tap then either finishes
 * with RESULT_OK if the upload is already done, or starts the upload with a progress indicator.
 * The recycler view reports back through setImageUploadStatus, which finishes on success. Camera
 * results come back through onActivityResult and are passed to the recycler view.
 */
package com.dortavik.zoomapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortavik.zoomapp.ImageUploadable;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.adapter.ImageUploadAdapterNew;
import com.dortavik.zoomapp.customviews.ImageUploadRecyclerView;
import com.dortavik.zoomapp.model.ImageUploadState;

import java.util.ArrayList;
import java.util.List;

public class PicUploadActivity extends ZoomActivity implements ImageUploadable, View.OnClickListener,
		ImageUploadRecyclerView.ImageUploadHandler {
	public static final String TAG = PicUploadActivity.class.getSimpleName();
	public static final int REQUEST_CODE_PIC_UPLOAD = 105;
	public LinearLayout mCancel;
	public TextView mTitle;
	public Button mAction;
	public View mActionIndicator;
	public TextView mImageUploadTitle;
	public ImageUploadRecyclerView imageUploadLayout;
	public Activity activity;
	public String title, actionButtonTitle, imageUploadTitle;
	public ImageUploadAdapterNew imageUploadAdapter;
	/**
	 * Boxed Longs filled from the extras and passed to every upload call.
	 */
	public Long taskId, manifestId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_loading_unloading);
		activity = this;
		bind();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// Bundle.getLong gives 0 for a missing key, so absent ids reach the upload calls as 0.
			taskId = bundle.getLong("task_id");
			manifestId = bundle.getLong("manifest_id");
			title = bundle.getString("title");
			imageUploadTitle = bundle.getString("image_upload_title");
			actionButtonTitle = bundle.getString("action_button_title");

			if (null != taskId && null != manifestId) {
				setUpImageUploaderLayout();
			}
		}
		// setUp runs whether or not extras were present, so the button always starts disabled and
		// dimmed.
		setUp();
	}

	private void bind() {
		mCancel = (LinearLayout) findViewById(R.id.cancel);
		mTitle = (TextView) findViewById(R.id.title);
		mAction = (Button) findViewById(R.id.action);
		mActionIndicator = findViewById(R.id.action_indicator);
		mImageUploadTitle = (TextView) findViewById(R.id.title_image_upload);
		imageUploadLayout = (ImageUploadRecyclerView) findViewById(R.id.image_upload_recycler_view);
		// The handler must be set before any image interaction, because the recycler view calls
		// back into this activity for captures and upload results.
		imageUploadLayout.setHandler(this);
		mAction.setOnClickListener(this);
		mCancel.setOnClickListener(this);
	}

	private void setUp() {
		mAction.setText(actionButtonTitle);

		mTitle.setText(title);
		mAction.setEnabled(false);
		mAction.setAlpha(0.3f);
		mActionIndicator.setVisibility(View.GONE);
	}

	private void setUpImageUploaderLayout() {
		mImageUploadTitle.setText(imageUploadTitle);
		List<ImageUploadState> imageUploadStates = new ArrayList<>();
		// The uploader starts with a single empty ImageUploadState slot for one image.
		imageUploadStates.add(new ImageUploadState());
		imageUploadAdapter = new ImageUploadAdapterNew(this, this, imageUploadStates,
				BundleKey.REQUEST_CODE_IMAGE_CAPTURE);
		imageUploadLayout.setAdapter(imageUploadAdapter, imageUploadStates);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action:
			// If the upload already finished, a tap just returns RESULT_OK. Otherwise it shows
			// progress and starts the upload, and completion arrives later in
			// setImageUploadStatus.
			if (imageUploadLayout.isUploadDone()) {
				launchTaskDetailActivity();
			} else {
				toggltActionProgressBar(true);
				imageUploadLayout.uploadImage(taskId, manifestId);

			}
			break;
		case R.id.cancel:
			finish();
			break;
		}
	}

	@Override
	public void updateCurrentImagePositon(int currentPosition, int state) {
		imageUploadLayout.updateCurrentImagePositon(currentPosition, state);
	}

	@Override
	public void uploadImageForPosition(int position, int state) {
		// The state argument is not used; only the position, taskId and manifestId reach the
		// upload.
		imageUploadLayout.uploadImageForPositionForAsset(position, taskId, manifestId);
	}

	@Override
	public void requestActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		String requestCodeText = "requestCode: " + requestCode;
		String resultCodeText = "resultCode: " + resultCode;
		String dataText = "data: " + data;
		// The code must match the request code given to the adapter; other codes are ignored. Any
		// result other than RESULT_OK, cancel included, counts as cancelled.
		if (requestCode == BundleKey.REQUEST_CODE_IMAGE_CAPTURE) {
			if (resultCode == Activity.RESULT_OK) {
				imageUploadLayout.handleCameraIntentResult();
			} else {
				imageUploadLayout.handleCameraResultCancelled();
			}
		}
	}

	private void launchTaskDetailActivity() {
		// RESULT_OK tells the caller that the image was uploaded before this screen closed.
		setResult(Activity.RESULT_OK);
		finish();
	}

	@Override
	public void setImageUploadStatus(boolean uploaded) {
		// Progress is hidden and the button re-enabled on any result, so after a failed upload the
		// user can tap again to retry.
		toggltActionProgressBar(false);
		if (uploaded) {
			launchTaskDetailActivity();
		}
	}

	private void toggltActionProgressBar(boolean progressVisible) {
		if (progressVisible) {
			mActionIndicator.setVisibility(View.VISIBLE);
			// The label is cleared while the indicator shows, and restored from actionButtonTitle
			// when progress ends.
			mAction.setText("");
			mAction.setEnabled(false);
		} else {
			mActionIndicator.setVisibility(View.GONE);
			mAction.setText(actionButtonTitle);
			mAction.setEnabled(true);
		}

	}

	@Override
	public void setImageCaptured() {
		// Full alpha and enabled state undo the dimmed start set in setUp once an image exists to
		// upload.
		mActionIndicator.setVisibility(View.GONE);
		mAction.setEnabled(true);
		mAction.setAlpha(1f);
	}

}
