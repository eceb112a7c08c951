/*
 * Shows a single button that creates a location-tagging task on the server. A tap builds a
 * TaskCreateAssignDTO with only the task type set, shows a progress bar and sends it through
 * createAuditTask. On success the new task id is shown in a toast and the fragment closes itself
 * through a back press.
 */
package com.dortavik.zoomapp.fragment.CreateLocationTaggingTask;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.fragment.ZoomFragment;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;

public class CreateLocationTaggingFragment extends ZoomFragment {

  public Unbinder unbinder;

  public CreateLocationTaggingFragment() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mView =  inflater.inflate(R.layout.fragment_create_location_tagging, container, false);
    unbinder = ButterKnife.bind(this, mView);
    sendScreenName("Create_Location_Tagging_Screen");
    return mView;
  }

  @OnClick(R.id.btn_create_task)
  public void onClickCreateTaskApi() {
    TaskCreateAssignDTO taskCreateAssignDTO = new TaskCreateAssignDTO();
    taskCreateAssignDTO.setTaskType(TaskType.LOCATION_TAGGING);
    Utility.showProgressBar(getContext(), getString(R.string.creating_location_tagging_task));
    // The lambda given to LoadCallBackImpl calls this method again, so it builds and sends a fresh
    // request. onDataLoaded calls super before the success path so the base callback's handling
    // runs first.
    ZoomWmsApisImpl.getInstance().createAuditTask(taskCreateAssignDTO, new LoadCallBackImpl<TaskDTO>(CreateLocationTaggingFragment.this, v -> onClickCreateTaskApi()) {
      @Override
      public void onDataLoaded(TaskDTO taskDTO) {
        super.onDataLoaded(taskDTO);
        onTaskCreateSuccess(taskDTO.getId());
      }
    });
  }

  public void onTaskCreateSuccess(Long id) {
    // The new id fills the placeholder in the task_created string resource, and the back press
    // then leaves this screen.
    makeToast(String.format(getString(R.string.task_created), id));
    getActivity().onBackPressed();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding after the view is destroyed removes the button's click listener, so a stale view
    // no longer calls into this fragment.
    unbinder.unbind();
  }

  @Override
  public void onResume() {
    super.onResume();
    // The host is cast to MainActivity, so this fragment must live in that activity; the title is
    // left unchanged when no action bar is set.
    if (getActivity() != null && ((MainActivity) getActivity()).getSupportActionBar() != null) {
      ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.create_location_tagging_task);
    }
  }
}
