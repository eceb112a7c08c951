/*
 * Tells RecyclerView's DiffUtil how an old task list maps onto a new one. Rows match by task id,
 * and changed fields are reported as a Bundle payload so that a row can be partly rebound. A null
 * list counts as empty, and each field is compared only when both old and new values are non-null.
 */
package com.dortavik.zoomapp.fragment.AssignedTask;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO;

import java.util.ArrayList;

public class TaskDiffUtilCallback extends DiffUtil.Callback {
    /**
     * Both lists are held by reference, not copied, so they must not change while the diff runs.
     */
    public ArrayList<TaskDTO> oldTaskList;
    public ArrayList<TaskDTO> newTaskList;

    public TaskDiffUtilCallback(ArrayList<TaskDTO> oldTaskList, ArrayList<TaskDTO> newTaskList) {
        this.oldTaskList = oldTaskList;
        this.newTaskList = newTaskList;
    }

    @Override
    public int getOldListSize() {
        // A null list reports size zero, so a first load from null treats every new task as an
        // insert.
        return oldTaskList != null ? oldTaskList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newTaskList != null ? newTaskList.size() : 0;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Two rows are the same task when their task ids match.
        return newTaskList.get(newItemPosition).getId().equals(oldTaskList.get(oldItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // A task's row is unchanged when none of the fields compared below differ.
        return getChangePayload(oldItemPosition, newItemPosition) == null;
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // Called for the same task when its shown fields differ. It collects just the changed
        // fields, so the row can be partly rebound.
        TaskDTO oldItem = oldTaskList.get(oldItemPosition);
        TaskDTO newItem = newTaskList.get(newItemPosition);

        Bundle diff = new Bundle();

        // A null value on either side counts as unchanged. A type going from set to null therefore
        // gives no payload entry.
        if (newItem.getTaskType() != null && oldItem.getTaskType() != null && !newItem.getTaskType().equals(oldItem.getTaskType()))
            diff.putString("taskType", newItem.getTaskType().toString());
        // Only the first metadata entry is compared. If either list is null or empty, dock and
        // vehicle are skipped.
        if (newItem.getMetadataList() != null && !newItem.getMetadataList().isEmpty() && oldItem.getMetadataList() != null && !oldItem.getMetadataList().isEmpty()) {
            if (newItem.getMetadataList().get(0).getDockNumber() != null && oldItem.getMetadataList().get(0).getDockNumber() != null &&
                    !newItem.getMetadataList().get(0).getDockNumber().equals(oldItem.getMetadataList().get(0).getDockNumber()))
                diff.putString("dock", newItem.getMetadataList().get(0).getDockNumber());
            if (newItem.getMetadataList().get(0).getVehicleNumber() != null && oldItem.getMetadataList().get(0).getVehicleNumber() != null &&
                    !newItem.getMetadataList().get(0).getVehicleNumber().equals(oldItem.getMetadataList().get(0).getVehicleNumber()))
                diff.putString("vehicleNo", newItem.getMetadataList().get(0).getVehicleNumber());

        }
        if (newItem.getScheduledEndTime() != null && oldItem.getScheduledEndTime() != null &&
                !newItem.getScheduledEndTime().equals(oldItem.getScheduledEndTime()))
            diff.putLong("endTime", newItem.getScheduledEndTime());
        if (newItem.getDisplayName() != null && oldItem.getDisplayName() != null &&
                !newItem.getDisplayName().equals(oldItem.getDisplayName()))
            diff.putString("displayName", newItem.getDisplayName());

        // An empty bundle becomes null, which makes areContentsTheSame true and leaves the row as
        // it is.
        if (diff.isEmpty()) {
            return null;
        } else {
            return diff;
        }
    }
}
