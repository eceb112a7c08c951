/*
 * Renders a list of tasks as cards, choosing per task which identifier, location and time to show.
 * Each card either offers accept/reject buttons or opens when tapped. The adapter keeps its own
 * copy of the task list, which setTaskDTOList replaces wholesale. Click handlers read the current
 * item by adapter position, so a card reports the task at its present place in the list. A box
 * audit whose entry for the current user, matched by email in the assignee list, is ASSIGNED gets
 * the buttons. Any other task gets the route view and a tap listener, and every action goes out
 * through the Listener interface.
 */
package com.dortavik.zoomapp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.constant.Constant;
import com.dortavik.zoomapp.enums.TaskEntityType;
import com.dortavik.zoomapp.enums.TaskStatus;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.fragment.AssignedTask.AssignedTaskFragment;
import com.dortavik.zoomapp.model.InAppDTOs.DisplayDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskUserDTO;

import java.util.ArrayList;

public class AssignedTaskAdapter extends RecyclerView.Adapter<AssignedTaskAdapter.AssignedTaskViewHolder> implements Constant {
    public Activity activity;
    /**
     * Holds the adapter's own copy: the constructor and setTaskDTOList copy elements in, so
     * changes to the caller's list do not reach the rows until setTaskDTOList is called again.
     */
    public ArrayList<TaskDTO> taskDTOList = new ArrayList<>();
    public AssignedTaskFragment assignedTaskFragment;

    public String userEmail;
    public Listener listener;

    /**
     * taskList must be non-null for addAll, and userEmail is dereferenced for every assignee in
     * onBindViewHolder, so it must be non-null whenever a task has assignees.
     */
    public AssignedTaskAdapter(Activity activity, AssignedTaskFragment assignedTaskFragment, ArrayList<TaskDTO> taskList, Listener listener, String userEmail) {
        this.activity = activity;
        this.taskDTOList.addAll(taskList);
        this.assignedTaskFragment = assignedTaskFragment;
        this.listener = listener;
        this.userEmail = userEmail;
    }

    public interface Listener {

        void onTaskItemClickAction(TaskDTO taskDTO);

        void onTaskAcceptRejectButtonClick(TaskDTO taskDTO, Boolean accept);
    }

    @Override
    public void onBindViewHolder(final AssignedTaskViewHolder holder, int position) {
        final TaskDTO taskDTO = taskDTOList.get(position);
        String message = "OnBindViewHolder: " + position;
        // Box movement, location tagging and box audit tasks with an id show the formatted task
        // id. Other tasks, or these without an id, fall back to the first metadata entry's vehicle
        // number, then to its entity id when that entry is a CNOTE, then to a dash placeholder.
        if ((TaskType.BOX_MOVEMENT.equals(taskDTO.getTaskType()) || TaskType.LOCATION_TAGGING.equals(taskDTO.getTaskType()) || TaskType.BOX_AUDIT.equals(taskDTO.getTaskType())) && taskDTO.getId() != null) {
            holder.vehicleNumber.setText(String.format(activity.getString(R.string.task_id), taskDTO.getId()));
        } else {
            if (!CollectionUtils.isEmpty(taskDTO.getMetadataList()) && !TextUtils.isEmpty(taskDTO.getMetadataList().get(0).getVehicleNumber())) {
                holder.vehicleNumber.setText(taskDTO.getMetadataList().get(0).getVehicleNumber());
            } else if (!CollectionUtils.isEmpty(taskDTO.getMetadataList()) && TaskEntityType.CNOTE.equals(taskDTO.getMetadataList().get(0).getEntityType())) {
                holder.vehicleNumber.setText(taskDTO.getMetadataList().get(0).getEntityId());
            } else {
                holder.vehicleNumber.setText(" - - ");
            }
        }
        // String.valueOf turns a null task type into the text "null" instead of throwing.
        holder.taskType.setText(Utility.removeUnderScore(String.valueOf(taskDTO.getTaskType())));
        // Box audits show their location code; otherwise the first metadata entry's dock number is
        // formatted with dock_number, and failing both a dash placeholder is shown.
        if (TaskType.BOX_AUDIT.equals(taskDTO.getTaskType()) && !TextUtils.isEmpty(taskDTO.getLocationCode())) {
            holder.docNumber.setText(taskDTO.getLocationCode());
        } else if (!CollectionUtils.isEmpty(taskDTO.getMetadataList()) && !TextUtils.isEmpty(taskDTO.getMetadataList().get(0).getDockNumber())) {
            holder.docNumber.setText(String.format(activity.getString(R.string.dock_number), taskDTO.getMetadataList().get(0).getDockNumber()));
        } else {
            holder.docNumber.setText(" - - ");
        }

        taskDTO.toString();

        // Starts from an empty TaskUserDTO so there is an object to query even when the user is
        // not in the assignee list; only the first assignee with a matching email is used.
        TaskUserDTO taskUserDTO = TaskUserDTO.builder().build();
        // getPaList() is iterated without a null check, so each task must carry a list, which may
        // be empty.
        for (TaskUserDTO paDto : taskDTO.getPaList()) {
            if (userEmail.equals(paDto.getUserEmail())) {
                taskUserDTO = paDto;
                break;
            }
        }

        // For example, a BOX_AUDIT whose matched assignee status is ASSIGNED takes the else branch
        // and shows the buttons, while the same audit with any other status, or any non-audit
        // task, shows the route view.
        if (!TaskType.BOX_AUDIT.equals(taskDTO.getTaskType()) || !TaskStatus.ASSIGNED.equals(taskUserDTO.getStatus())) {
            holder.rellayDisplayRoute.setVisibility(View.VISIBLE);
            holder.clAcceptRejectOptions.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(taskDTO.getDisplayName())) {
                holder.displayName.setText(taskDTO.getDisplayName());
            } else {
                holder.displayName.setText("");
            }
            if (this.listener != null) {
                holder.taskHolder.setOnClickListener(view -> {
                    // Adapter position is read again at click time so the current task is reported
                    // after list changes; -1 falls back to the task captured at bind time.
                    this.listener.onTaskItemClickAction(holder.getAdapterPosition() != -1 ? taskDTOList.get(holder.getAdapterPosition()) : taskDTO);
                });
            }
            // The buttons are hidden in this branch and are also made non-clickable.
            holder.btnRejectTask.setClickable(false);
            holder.btnAcceptTask.setClickable(false);
        } else {
            holder.rellayDisplayRoute.setVisibility(View.GONE);
            holder.clAcceptRejectOptions.setVisibility(View.VISIBLE);
            // The card itself is made non-clickable so that only the two buttons act.
            holder.taskHolder.setClickable(false);
            if (listener != null) {
                // The Boolean is true for accept and false for reject; both buttons find their
                // task the same way as the card tap.
                holder.btnAcceptTask.setOnClickListener(view -> {
                    this.listener.onTaskAcceptRejectButtonClick(holder.getAdapterPosition() != -1 ? taskDTOList.get(holder.getAdapterPosition()) : taskDTO, true);
                });

                holder.btnRejectTask.setOnClickListener(view -> {
                    this.listener.onTaskAcceptRejectButtonClick(holder.getAdapterPosition() != -1 ? taskDTOList.get(holder.getAdapterPosition()) : taskDTO, false);
                });
            }
        }


        // TaskHelper supplies the time text and a colour code; a missing time shows a dash
        // placeholder.
        DisplayDTO displayDTO = TaskHelper.getDisplayFromTaskDTO(taskDTO);
        if (!TextUtils.isEmpty(displayDTO.time)) {
            holder.time.setText(displayDTO.time);
        } else {
            holder.time.setText(" - -");
        }

        // Only the red colour code gets the red background with white text. Any other value resets
        // the background and the text colour, so a recycled cell does not keep the red style from
        // an earlier task.
        if (displayDTO.colorCode == R.color.red) {
            holder.time.setBackground(activity.getResources().getDrawable(R.drawable.red_background));
            holder.time.setTextColor(activity.getResources().getColor(android.R.color.white));
        } else {
            holder.time.setBackground(null);
            holder.time.setTextColor(activity.getResources().getColor(R.color.label));
        }

    }

    @Override
    public AssignedTaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.cell_assigned_task, parent, false);
        AssignedTaskViewHolder assignedTaskViewHolder = new AssignedTaskViewHolder(view);
        return assignedTaskViewHolder;
    }

    @Override
    public int getItemCount() {
        return taskDTOList == null ? 0 : taskDTOList.size();
    }

    public static class AssignedTaskViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.task_holder)
        public LinearLayout taskHolder;

        @BindView(R.id.vehicle_number)
        public TextView vehicleNumber;

        @BindView(R.id.task_type)
        public TextView taskType;

        @BindView(R.id.doc_number)
        public TextView docNumber;

        @BindView(R.id.time)
        public TextView time;

        @BindView(R.id.displayName)
        public TextView displayName;

        @BindView(R.id.rellay_display_route)
        public RelativeLayout rellayDisplayRoute;

        @BindView(R.id.cl_accept_reject_options)
        public ConstraintLayout clAcceptRejectOptions;

        @BindView(R.id.btn_accept_task)
        public Button btnAcceptTask;

        @BindView(R.id.btn_reject_task)
        public Button btnRejectTask;

        private AssignedTaskViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Clears the list before copying, so taskDTOS must be non-null; every row is then redrawn.
     */
    public void setTaskDTOList(ArrayList<TaskDTO> taskDTOS) {
        this.taskDTOList.clear();
        this.taskDTOList.addAll(taskDTOS);
        notifyDataSetChanged();
    }

}
