/*
 * Shows a list of AuditViewDTO entries as RecyclerView rows of three text columns. Each row is
 * inflated from row_deps_cn and wrapped in a DepsCnViewHolder, whose constructor has ButterKnife
 * fill its three TextView fields. onBindViewHolder then copies the entry's first, second and third
 * column values into them. The list is kept by reference, so changes the caller makes to it show
 * only after a notify call.
 */
package com.dortavik.zoomapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.DepsRelatedDTOs.AuditViewDTO;

import java.util.List;

public class DepsViewAdapter extends RecyclerView.Adapter<DepsViewAdapter.DepsCnViewHolder> {

    public List<AuditViewDTO> viewDTOList;
    public Context context;

    public DepsViewAdapter(Context context, List<AuditViewDTO> viewDTOList) {
        this.context = context;
        this.viewDTOList = viewDTOList;
    }

    @Override
    public DepsCnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.row_deps_cn, parent, false);
        ButterKnife.bind(this, v);
        return new DepsCnViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DepsCnViewHolder holder, int position) {

        final AuditViewDTO auditViewDTO = viewDTOList.get(position);
        holder.tvFirstColumn.setText(auditViewDTO.getFirstColumn());
        holder.tvSecondColumn.setText(auditViewDTO.getSecondColumn());
        holder.tvThirdColumn.setText(auditViewDTO.getThirdColumn());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives;
        // onBindViewHolder is then never called.
        return viewDTOList != null ? viewDTOList.size() : 0;
    }

    public class DepsCnViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_first_column)
        public TextView tvFirstColumn;
        @BindView(R.id.tv_second_column)
        public TextView tvSecondColumn;
        @BindView(R.id.tv_third_column)
        public TextView tvThirdColumn;

        public DepsCnViewHolder(View itemView) {
            super(itemView);
            // Binds through DepsViewAdapter$DepsCnViewHolder_ViewBinding, which fills the three
            // fields from itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
