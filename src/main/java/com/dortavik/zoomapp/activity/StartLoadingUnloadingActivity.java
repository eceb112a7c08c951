/*
 * Starts a loading or unloading task by requiring one photo to be captured and uploaded before the
 * user may proceed. Task details come from shared preferences, and the screen closes if there are
 * none. The ImageUploadRecyclerView holds a single image slot: it asks this activity to launch the
 * camera, receives the result through onActivityResult, and reports back through setImageCaptured
 * and setImageUploadStatus. The action button stays disabled until a photo is captured. Tapping it
 * uploads against the task id, or proceeds directly when the upload is already done. After that it
 * opens UnloadingActivity, LoadingActivity or MainActivity depending on the task type.
 */
package com.dortavik.zoomapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dortavik.zoomapp.ImageUploadable;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.LoadingTask.LoadingActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingActivity;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.adapter.ImageUploadAdapterNew;
import com.dortavik.zoomapp.customviews.ImageUploadRecyclerView;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.ImageUploadState;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.ArrayList;
import java.util.List;

public class StartLoadingUnloadingActivity extends ZoomActivity implements ImageUploadable, View.OnClickListener, ImageUploadRecyclerView.ImageUploadHandler {

  public static final String TAG = StartLoadingUnloadingActivity.class.getSimpleName();
  public List<ImageUploadState> imageUploadStateList;
  public ImageUploadRecyclerView imageUploadLayout;
  public ImageUploadAdapterNew imageUploadAdapter1;
  public TextView mImageUploadTitle;
  public TaskDetailsDTO taskDetailsDTO;
  public Activity activity;
  public LinearLayout mCancel;
  public TextView mTitle;
  public Button mAction;
  public View mActionIndicator;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_start_loading_unloading);
    activity = this;
    // The views must be bound before task details are used, because both setup methods write to
    // them.
    bind();
    this.taskDetailsDTO = PreferenceManager.getTaskDetailsFromSharedPref();
    // The screen is set up only when task details were found in preferences. Otherwise it closes.
    if(taskDetailsDTO != null) {
      setUpImageUploaderLayout();
      setUp();
    } else {
      finish();
    }
  }

  private void bind() {
    mCancel = findViewById(R.id.cancel);
    mTitle = findViewById(R.id.title);
    mAction = findViewById(R.id.action);
    mActionIndicator = findViewById(R.id.action_indicator);
    mImageUploadTitle = findViewById(R.id.title_image_upload);
    imageUploadLayout = findViewById(R.id.image_upload_recycler_view);
    // Registering this activity as the handler is how capture and upload results reach
    // setImageCaptured and setImageUploadStatus.
    imageUploadLayout.setHandler(this);

    mAction.setOnClickListener(this);
    mCancel.setOnClickListener(this);
  }

  private void setUp() {
    mTitle.setText(TaskType.UNLOADING.equals(taskDetailsDTO.getTaskType()) ? R.string.start_unloading : R.string.start_loading);
    mAction.setText(TaskType.UNLOADING.equals(taskDetailsDTO.getTaskType()) ? R.string.proceed_to_unload : R.string.proceed_to_load);
    // The button starts disabled and dimmed to 0.3 alpha, and only setImageCaptured makes it
    // usable.
    mAction.setEnabled(false);
    mAction.setAlpha(0.3f);
    mActionIndicator.setVisibility(View.GONE);
  }

  private void setUpImageUploaderLayout() {

    mImageUploadTitle.setText(TaskType.UNLOADING.equals(taskDetailsDTO.getTaskType()) ? R.string.take_picture_of_unloading : R.string.take_picture_loading);
    List<ImageUploadState> imageUploadStates = new ArrayList<>();
    // A single ImageUploadState gives exactly one photo slot.
    imageUploadStates.add(new ImageUploadState());
    // The camera request code is the one onActivityResult checks, so the two must match.
    imageUploadAdapter1 = new ImageUploadAdapterNew(this, this, imageUploadStates, BundleKey.REQUEST_CODE_IMAGE_CAPTURE);
    imageUploadLayout.setAdapter(
        imageUploadAdapter1,
        imageUploadStates);

  }

  @Override
  public void onClick(View view) {
    switch (view.getId()){

      case R.id.action:
        // An already-finished upload skips straight to the next screen. Otherwise the progress
        // state is shown and the upload result arrives later in setImageUploadStatus.
        if(imageUploadLayout.isUploadDone()){
          launchTaskDetailActivity();
        } else {
          toggltActionProgressBar(true);
          imageUploadLayout.uploadImage(taskDetailsDTO.getId(),null);
        }
        break;
      case R.id.cancel:
        finish();
        break;
    }
  }

  @Override
  public void updateCurrentImagePositon(int position, int assetId) {
    imageUploadLayout.updateCurrentImagePositon(position, assetId);
  }

  @Override
  public void uploadImageForPosition(int position, int assetId) {
    imageUploadLayout.uploadImageForPositionForAsset(position, taskDetailsDTO.getId(), null);
  }

  @Override
  public void requestActivityForResult(Intent intentForCamera, int requestCodeForCamera) {
    startActivityForResult(intentForCamera, requestCodeForCamera);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only the camera request code is handled. Other results go to super only.
    switch (requestCode) {
      case BundleKey.REQUEST_CODE_IMAGE_CAPTURE:
        if (resultCode == Activity.RESULT_OK) {
          imageUploadLayout.handleCameraIntentResult();
        } else {
          imageUploadLayout.handleCameraResultCancelled();
        }
        break;
    }
  }
  /**
   * The intent carries only an empty bundle, and the task details are re-saved to shared
   * preferences instead. Any type other than UNLOADING or LOADING, including null, is treated as
   * finished: a success toast is shown and MainActivity opens.
   */
  private void launchTaskDetailActivity() {
    Bundle bundle = new Bundle();
    if (TaskType.UNLOADING.equals(taskDetailsDTO.getTaskType())) {
      Intent intent = new Intent(activity, UnloadingActivity.class);
      PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
    } else if (TaskType.LOADING.equals(taskDetailsDTO.getTaskType())) {
      Intent intent = new Intent(activity, LoadingActivity.class);
      PreferenceManager.saveTaskDetailsFromSharedPref(taskDetailsDTO);
      intent.putExtras(bundle);
      startActivity(intent);
      finish();
    } else {
      Toast.makeText(getApplicationContext(), getString(R.string.task_submitted_successfully), Toast.LENGTH_SHORT).show();
      Intent intent = new Intent(getApplicationContext(), MainActivity.class);
      // NEW_TASK with CLEAR_TASK drops every existing activity in the task, so Back cannot return
      // to this screen.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      finish();
    }
  }

  @Override
  public void setImageUploadStatus(boolean status) {
    toggltActionProgressBar(false);
    if(status){
      launchTaskDetailActivity();
    }
  }

  @Override
  public void setImageCaptured() {
    mActionIndicator.setVisibility(View.GONE);
    mAction.setEnabled(true);
    mAction.setAlpha(1f);
  }

  /**
   * true hides the label and disables the button while the indicator shows. false restores the
   * type-based label and enables the button.
   */
  private void toggltActionProgressBar(boolean state) {
    if (state) {
      mActionIndicator.setVisibility(View.VISIBLE);
      mAction.setText("");
      mAction.setEnabled(false);
    } else {
      mActionIndicator.setVisibility(View.GONE);
      // Only UNLOADING gets the unload label. LOADING and every other type, null included, get
      // proceed_to_load.
      mAction.setText(TaskType.UNLOADING.equals(taskDetailsDTO.getTaskType()) ? R.string.proceed_to_unload : R.string.proceed_to_load);
      mAction.setEnabled(true);
    }
  }

}
