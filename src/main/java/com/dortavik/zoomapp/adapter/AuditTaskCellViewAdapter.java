package com.dortavik.zoomapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.CellDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of shop-floor cells the user can pick for an audit task. Each select or deselect is
 * reported to the listener by cell id, not by position.
 */
public class AuditTaskCellViewAdapter extends RecyclerView.Adapter<AuditTaskCellViewAdapter.ViewHolder> {

    public List<CellDTO> sfCellDTOList;
    public Context context;
    public OnItemClickListener onItemClickListener;
    
    public AuditTaskCellViewAdapter(Context context, List<CellDTO> sfCellDTOList, OnItemClickListener onItemClickListener) {
        this.context = context;
        // The caller's list is copied, so the clear and addAll in cellDataSetChanged do not change
        // the list that was passed in.
        this.sfCellDTOList = new ArrayList<>();
        this.sfCellDTOList.addAll(sfCellDTOList);
        this.onItemClickListener = onItemClickListener;
    }

    
    
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.row_cell_view, null, false);
        ButterKnife.bind(this, row);
        return new ViewHolder(row);
    }

    @SuppressLint({"SetTextI18n", "UseCompatLoadingForDrawables"})
    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        CellDTO cellDTO = sfCellDTOList.get(position);

        // The label shows the prefix on the first line and the sequence on the second.
        viewHolder.tvCellName.setText(cellDTO.getPrefix() + "\n" + cellDTO.getSequence());

        // Cells already chosen or held by another task are drawn grey and get no select or
        // deselect listener in this branch.
        if (cellDTO.isAlreadySelected() || cellDTO.isAnotherTaskExists()) {
            viewHolder.tvCellName.setBackgroundColor(context.getResources().getColor(R.color.background_light_grey));
            viewHolder.tvCellName.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.tvCellName.setClickable(false);
        } else {
            if (cellDTO.isSelected()) {
                viewHolder.tvCellName.setBackgroundResource(R.drawable.background_light_orange);
                viewHolder.tvCellName.setTextColor(context.getResources().getColor(R.color.white));

                // The position is read when the click happens rather than taken from the bind, so
                // a row that has moved since binding reports its current index.
                viewHolder.tvCellName.setOnClickListener(view -> {
                    onDeselectCell(viewHolder.getAdapterPosition());
                });
            }
            else {

                // If the current Cell was recently audited, the boundary should be different as compared to not yet audited cells.
                if(cellDTO.isAuditDoneRecently()){
                    viewHolder.tvCellName.setTextColor(context.getResources().getColor(R.color.light_color_border));
                    viewHolder.tvCellName.setBackgroundResource(R.drawable.button_border_color_outline_border);
                }
                else {
                    viewHolder.tvCellName.setTextColor(context.getResources().getColor(R.color.text_cnote));
                    viewHolder.tvCellName.setBackgroundResource(R.drawable.rect_border_color_outline_dark);
                }

                viewHolder.tvCellName.setOnClickListener(view -> {
                    onSelectCell(viewHolder.getAdapterPosition());
                });
            }
        }
    }
    
    @Override
    public int getItemCount() {
        return null != sfCellDTOList ? sfCellDTOList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_cell_name_view)
        public TextView tvCellName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The contents are replaced in place, so the adapter keeps the same list object.
     */
    public void cellDataSetChanged(List<CellDTO> list) {
        sfCellDTOList.clear();
        sfCellDTOList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * This method is for deselecting cell from cell Tasks.
     *
     * @param position Position of Cell View adapter.
     */

    public void onDeselectCell(int position) {

        // Negative positions and positions at or past the end of the list are ignored. The order
        // is: update the state, tell the listener, then redraw the row.
        if (!CollectionUtils.isEmpty(sfCellDTOList) && position >= 0 && position < sfCellDTOList.size()) {
            sfCellDTOList.get(position).setSelected(false);
            onItemClickListener.onCellDeselect(sfCellDTOList.get(position).getId());
            notifyItemChanged(position);
        }
    }


    /**
     * This method is for selecting Cell from cell tasks.
     *
     * @param position Position of Cell View adapter.
     */

    public void onSelectCell(int position) {

        if (!CollectionUtils.isEmpty(sfCellDTOList) && position >= 0 && position < sfCellDTOList.size()) {
            sfCellDTOList.get(position).setSelected(true);
            onItemClickListener.onCellSelect(sfCellDTOList.get(position).getId());
            notifyItemChanged(position);
        }
    }



    public void selectAllCells(){

        if(!CollectionUtils.isEmpty(sfCellDTOList)){

            /* Go to each cell and select it if its current status is neither another task exists
            on it or it is already selected
            */

            for(CellDTO cell: sfCellDTOList){
                // Cells already selected in this adapter are skipped, so the listener gets
                // onCellSelect only once for the same id.
                if(!cell.isAnotherTaskExists() && !cell.isAlreadySelected() && !cell.isSelected()){
                    cell.setSelected(true);
                    onItemClickListener.onCellSelect(cell.getId());
                }
            }
            // One full refresh runs after the loop instead of one per cell.
            notifyDataSetChanged();
        }
    }


    public interface OnItemClickListener {

        void onCellSelect(Long cellId);
        void onCellDeselect(Long cellId);

    }
}
