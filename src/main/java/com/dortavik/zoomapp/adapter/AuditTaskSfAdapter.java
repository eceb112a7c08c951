/*
 * Shows audit tasks in a RecyclerView, each row giving a task's zone, lanes and cells read from
 * its entity map, with edit and delete icons that report the task and its current row index to an
 * AuditTaskListener. The adapter keeps its own list, filled by copying in the constructor and in
 * onDataSetChanged. addTask, addMultipleTasks and removeTask change that list and notify the view,
 * and getTasks hands out the live list.
 */
package com.dortavik.zoomapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.enums.TaskEntityType;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuditTaskSfAdapter extends RecyclerView.Adapter<AuditTaskSfAdapter.ViewHolder> {

	public ArrayList<TaskCreateAssignDTO> taskCreateAssignDTOArrayList = new ArrayList<>();
	public Context context;
	public AuditTaskListener auditTaskListener;

	public AuditTaskSfAdapter(ArrayList<TaskCreateAssignDTO> taskCreateAssignDTOArrayList, Context context, AuditTaskListener auditTaskListener) {
		// Entries are copied into a list the adapter owns, so later adds or removes on the
		// caller's list don't show up until onDataSetChanged.
		this.taskCreateAssignDTOArrayList.addAll(taskCreateAssignDTOArrayList);

		this.context = context;
		this.auditTaskListener = auditTaskListener;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View row = LayoutInflater.from(context).inflate(R.layout.row_create_stock_audit_sf, parent, false);
		ButterKnife.bind(this, row);

		return new ViewHolder(row);
	}

	@SuppressLint("SetTextI18n")
	@Override
	public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
		Map<String, List<String>> taskEntityMap  = taskCreateAssignDTOArrayList.get(position).getTaskEntityMap();

		if (taskEntityMap != null && !taskEntityMap.isEmpty()) {
			// Zone shows only the first entry, while lanes and cells show every entry: the list's
			// toString, e.g. [L1, L2], has its brackets stripped to give L1, L2.
			viewHolder.tvZoneName.setText(taskEntityMap.containsKey(TaskEntityType.ZONE.name()) && !CollectionUtils.isEmpty(taskEntityMap.get(TaskEntityType.ZONE.name())) ? taskEntityMap.get(TaskEntityType.ZONE.name()).get(0): "");
			viewHolder.tvLaneName.setText(taskEntityMap.containsKey(TaskEntityType.LANE_NAME.name()) && !CollectionUtils.isEmpty(taskEntityMap.get(TaskEntityType.LANE_NAME.name())) ? taskEntityMap.get(TaskEntityType.LANE_NAME.name()).toString().replace("[", "").replace("]", "").trim(): "");
			viewHolder.tvCellName.setText(taskEntityMap.containsKey(TaskEntityType.CELL_NAME.name()) && !CollectionUtils.isEmpty(taskEntityMap.get(TaskEntityType.CELL_NAME.name())) ? taskEntityMap.get(TaskEntityType.CELL_NAME.name()).toString().replace("[", "").replace("]", "").trim(): "");
		} else {
			// Rows are reused, so the labels are blanked here rather than left holding the
			// previous task's text.
			viewHolder.tvZoneName.setText("");
			viewHolder.tvLaneName.setText("");
			viewHolder.tvCellName.setText("");
		}

		if (auditTaskListener != null) {
			// The position is read when the click happens, so after removals the listener gets the
			// row's current index. A row being removed has no position and ignores the tap.
			viewHolder.icDeleteStockAudit.setOnClickListener(view -> {
				if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
					auditTaskListener.onDeleteAuditTaskClick(taskCreateAssignDTOArrayList.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
			});
			viewHolder.icEditStockAudit.setOnClickListener(view -> {
				if (viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION)
					auditTaskListener.onEditAuditTaskClick(taskCreateAssignDTOArrayList.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
			});
		}
	}

	@Override
	public int getItemCount() {
		return taskCreateAssignDTOArrayList != null ? taskCreateAssignDTOArrayList.size() : 0;
	}

	public void onDataSetChanged(ArrayList<TaskCreateAssignDTO> taskCreateAssignDTOArrayList) {
		this.taskCreateAssignDTOArrayList.clear();
		this.taskCreateAssignDTOArrayList.addAll(taskCreateAssignDTOArrayList);
		notifyDataSetChanged();
	}

	public ArrayList<TaskCreateAssignDTO> getTasks() {
		// The returned list is the adapter's own, so changes made through it are not shown until
		// one of the notify methods runs.
		return this.taskCreateAssignDTOArrayList;
	}

	/**
	 * position must be a valid index into the list, otherwise ArrayList.remove throws
	 * IndexOutOfBoundsException; only that row is announced as removed.
	 */
	public void removeTask(int position) {
		taskCreateAssignDTOArrayList.remove(position);
		notifyItemRemoved(position);
	}

	public void addTask(TaskCreateAssignDTO taskCreateAssignDTO) {
		// A null task is ignored; a non-null one goes to the top at index 0, and every row is
		// redrawn.
		if (null == taskCreateAssignDTO) {
			return;
		}
		taskCreateAssignDTOArrayList.add(0, taskCreateAssignDTO);
		notifyDataSetChanged();
	}

	public void addMultipleTasks(List<TaskCreateAssignDTO> taskCreateAssignDTOList) {
		// A null or empty list changes nothing; otherwise the tasks are appended after the
		// existing ones, in the given order.
		if (CollectionUtils.isEmpty(taskCreateAssignDTOList)) {
			return;
		}
		taskCreateAssignDTOArrayList.addAll(taskCreateAssignDTOList);
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.tv_zone_name)
		public TextView tvZoneName;

		@BindView(R.id.tv_lane_name)
		public TextView tvLaneName;

		@BindView(R.id.tv_cell_name)
		public TextView tvCellName;

		@BindView(R.id.ic_edit_stock_audit)
		public ImageView icEditStockAudit;

		@BindView(R.id.ic_delete_stock_audit)
		public ImageView icDeleteStockAudit;

		public ViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	/**
	 * Callbacks for the row icons; position is the row's adapter position at the moment of the
	 * tap.
	 */
	public interface AuditTaskListener {
		void onDeleteAuditTaskClick(TaskCreateAssignDTO taskCreateAssignDTO, int position);
		void onEditAuditTaskClick(TaskCreateAssignDTO taskCreateAssignDTO, int position);
	}
}
