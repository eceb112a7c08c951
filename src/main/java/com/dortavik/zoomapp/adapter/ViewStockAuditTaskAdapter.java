/*
 * Lists stock audit tasks in a RecyclerView. Each row shows the task id, a type or zone label,
 * lane or entity ids, a status and up to two action buttons. The task's display status picks the
 * button labels and which ViewStockClickListener callback each button calls, passing the task and
 * the holder's adapter position at click time. Callers then edit the list through
 * removeElementFromList, updateItemAtPosition and updateData, and each notifies the matching
 * change so the rows redraw.
 */
package com.dortavik.zoomapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ActionableTaskDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskMetadataDTO;

import java.util.ArrayList;

public class ViewStockAuditTaskAdapter extends RecyclerView.Adapter<ViewStockAuditTaskAdapter.ViewStockAuditViewHolder> {

    public Context context;
    public ArrayList<ActionableTaskDTO> stockAuditTaskList;
    public ViewStockClickListener viewStockClickListener;

    public ViewStockAuditTaskAdapter(Context context,
                                     ArrayList<ActionableTaskDTO> stockAuditTaskList,
                                     ViewStockClickListener viewStockClickListener) {
        this.context = context;
        this.stockAuditTaskList = new ArrayList<>();
        // Copies the task references into a new list, so later clear and addAll calls leave the
        // caller's list unchanged.
        this.stockAuditTaskList.addAll(stockAuditTaskList);
        this.viewStockClickListener = viewStockClickListener;
    }

    @NonNull
    @Override
    public ViewStockAuditViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_view_stock_audit_item, parent, false);
        ButterKnife.bind(this, view);
        return new ViewStockAuditViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewStockAuditViewHolder holder, int position) {
        ActionableTaskDTO actionableTaskDTO = stockAuditTaskList.get(position);

        holder.tvAuditId.setText(String.valueOf(actionableTaskDTO.getId()));

        // When shop floor is disabled and metadata is present, the label comes from the first
        // entry's entity type name, and the lane text joins every entry's entity id with commas.
        // Otherwise the zone and lane names are shown directly.
        if (!Utility.isShopFloorEnabled(context) && !CollectionUtils.isEmpty(actionableTaskDTO.getMetadataList())) {
            holder.tvAuditTypeZoneName.setText(Utility.removeUnderScore(actionableTaskDTO.getMetadataList().get(0).getEntityType().name()));

            StringBuilder sb = new StringBuilder();
            for (TaskMetadataDTO taskMetadataDTO : actionableTaskDTO.getMetadataList()) {
                sb.append(taskMetadataDTO.getEntityId()).append(",");
            }

            // Drops the trailing comma. The list is non-empty here, so the string always ends in
            // one; for example, ids A and B build "A,B," and show "A,B".
            holder.tvLaneName.setText(sb.toString().substring(0, sb.toString().length() - 1));
        } else {
            holder.tvAuditTypeZoneName.setText(actionableTaskDTO.getZoneName());
            holder.tvLaneName.setText(actionableTaskDTO.getLaneName());
        }

        // A null status shows empty text and, further down, hides both buttons with GONE.
        holder.tvStatus.setText((actionableTaskDTO.getDisplayStatus() != null ? actionableTaskDTO.getDisplayStatus().getDisplayName() : ""));

        if (actionableTaskDTO.getDisplayStatus() != null) {
            // Visibility is reset before the switch because a recycled holder may have hidden its
            // buttons in an earlier bind.
            holder.btnAction1.setVisibility(View.VISIBLE);
            holder.btnAction2.setVisibility(View.VISIBLE);
            switch (actionableTaskDTO.getDisplayStatus()) {
                case CREATED:
                    holder.btnAction1.setText(R.string.btn_stock_audit_assign);
                    // The lambda captures the task bound now but reads the adapter position only
                    // when clicked.
                    holder.btnAction1.setOnClickListener(view -> viewStockClickListener.onAssignClick(actionableTaskDTO, holder.getAdapterPosition()));
                    holder.btnAction2.setText(R.string.btn_cancel);
                    holder.btnAction2.setOnClickListener(view -> viewStockClickListener.onCancelClick(actionableTaskDTO, holder.getAdapterPosition()));
                    break;

                // ASSIGNED shows the reassign label but still routes the first button to
                // onAssignClick.
                case ASSIGNED:
                    holder.btnAction1.setText(R.string.btn_stock_audit_reassign);
                    holder.btnAction1.setOnClickListener(view -> viewStockClickListener.onAssignClick(actionableTaskDTO, holder.getAdapterPosition()));
                    holder.btnAction2.setText(R.string.btn_cancel);
                    holder.btnAction2.setOnClickListener(view -> viewStockClickListener.onCancelClick(actionableTaskDTO, holder.getAdapterPosition()));
                    break;

                // IN_PROGRESS uses the same reassign label but calls onReassignClick instead.
                case IN_PROGRESS:
                    holder.btnAction1.setText(R.string.btn_stock_audit_reassign);
                    holder.btnAction1.setOnClickListener(view -> viewStockClickListener.onReassignClick(actionableTaskDTO, holder.getAdapterPosition()));
                    holder.btnAction2.setText(R.string.btn_cancel);
                    holder.btnAction2.setOnClickListener(view -> viewStockClickListener.onCancelClick(actionableTaskDTO, holder.getAdapterPosition()));
                    break;

                case COMPLETED_WITH_DEPS:
                    holder.btnAction1.setText(R.string.btn_stock_audit_reaudit);
                    holder.btnAction1.setOnClickListener(view -> viewStockClickListener.onReauditClick(actionableTaskDTO, holder.getAdapterPosition()));
                    holder.btnAction2.setText(R.string.btn_stock_audit_approve);
                    holder.btnAction2.setOnClickListener(view -> viewStockClickListener.onApproveClick(actionableTaskDTO, holder.getAdapterPosition()));
                    break;

                case COMPLETED:
                default:
                    // INVISIBLE keeps the buttons' space in the row, unlike the GONE used for a
                    // null status.
                    holder.btnAction1.setVisibility(View.INVISIBLE);
                    holder.btnAction2.setVisibility(View.INVISIBLE);
                    break;
            }
        } else {
            holder.btnAction1.setVisibility(View.GONE);
            holder.btnAction2.setVisibility(View.GONE);
        }
    }

    public void removeElementFromList(int indexToRemoved){
        // Out-of-range indexes are ignored. notifyItemRemoved lets the following rows move to
        // their new positions.
        if (indexToRemoved > -1 && indexToRemoved < stockAuditTaskList.size()) {
            stockAuditTaskList.remove(indexToRemoved);
            notifyItemRemoved(indexToRemoved);
        }
    }

    public void updateItemAtPosition(int indexToUpdated, ActionableTaskDTO stockAuditTaskListToUpdate){
        if (indexToUpdated > -1 && indexToUpdated < stockAuditTaskList.size()) {
            // Swaps in the given task at the same index and redraws only that row; out-of-range
            // indexes are ignored.
            stockAuditTaskList.remove(indexToUpdated);
            stockAuditTaskList.add(indexToUpdated, stockAuditTaskListToUpdate);
            notifyItemChanged(indexToUpdated);
        }
    }

    public ActionableTaskDTO getTaskItemAtPosition(int index){
        // Returns null for an out-of-range index.
        if (index > -1 && index < stockAuditTaskList.size()) {
            return stockAuditTaskList.get(index);
        }
        return null;
    }

    public void updateData(ArrayList<ActionableTaskDTO> stockAuditTaskList){
        // A null list leaves the current contents unchanged.
        if(stockAuditTaskList!=null){
            this.stockAuditTaskList.clear();
            this.stockAuditTaskList.addAll(stockAuditTaskList);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return (stockAuditTaskList != null) ? stockAuditTaskList.size() : 0;
    }

    public class ViewStockAuditViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_audit_id)
        public TextView tvAuditId;

        @BindView(R.id.tv_audit_type_zone_name)
        public TextView tvAuditTypeZoneName;

        @BindView(R.id.tv_lane_name)
        public TextView tvLaneName;

        @BindView(R.id.tv_status)
        public TextView tvStatus;

        @BindView(R.id.btn_action1)
        public Button btnAction1;

        @BindView(R.id.btn_action2)
        public Button btnAction2;

        public ViewStockAuditViewHolder(@NonNull View itemView) {
            super(itemView);

            // ButterKnife fills the six annotated fields from the row view here.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each callback receives the task bound to the row and the holder's adapter position at the
     * moment of the click.
     */
    public interface ViewStockClickListener {
        void onAssignClick(ActionableTaskDTO actionableTaskDTO, int position);
        void onReassignClick(ActionableTaskDTO actionableTaskDTO, int position);
        void onCancelClick(ActionableTaskDTO actionableTaskDTO, int position);
        void onApproveClick(ActionableTaskDTO actionableTaskDTO, int position);
        void onReauditClick(ActionableTaskDTO actionableTaskDTO, int position);
    }
}
