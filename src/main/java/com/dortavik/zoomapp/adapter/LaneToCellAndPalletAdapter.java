/*
 * Renders each PalletDetailsDTO as a row with its cell name and CN note, and shows a dash when the
 * cell name is missing. The holder's constructor has ButterKnife fill its two TextViews.
 * updateData swaps the list and redraws all rows.
 */
package com.dortavik.zoomapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;

import java.util.List;

/**
 * Adapter listing pallet details with their cell name and CN note.
 */
public class LaneToCellAndPalletAdapter extends RecyclerView.Adapter<LaneToCellAndPalletAdapter.ViewHolder> {

    public Context context;
    /**
     * Must not be null, because getItemCount and onBindViewHolder use it without a check.
     */
    public List<PalletDetailsDTO> data;

    public LaneToCellAndPalletAdapter(Context context, List<PalletDetailsDTO> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public LaneToCellAndPalletAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.row_lane_audit_cell_pallet_view, parent, false);
        ButterKnife.bind(this, v);
        return new LaneToCellAndPalletAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LaneToCellAndPalletAdapter.ViewHolder holder, int position) {
        final PalletDetailsDTO palletsAndCellViewDTO = data.get(position);
        // A null or empty cell name shows "-". For example, a cellName of "" gives "-", while "C4"
        // is shown as it is.
        String cellNameText = "-";
        if (!TextUtils.isEmpty(palletsAndCellViewDTO.getCellName())) {
            cellNameText = palletsAndCellViewDTO.getCellName();
        }
        holder.rowTvCellName.setText(cellNameText);

        // A pallet without a CN note shows none, so a reused row keeps no earlier note.
        holder.rowTvCnoteNumber.setText(palletsAndCellViewDTO.getCnote());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public List<PalletDetailsDTO> getData() {
        // Returns the held list itself, so changes a caller makes to it show only after a notify
        // call.
        return data;
    }

    public void updateData(List<PalletDetailsDTO> data) {
        this.data = data;
        // notifyDataSetChanged redraws every row, since no item-level change is known.
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_cell_name)
        public TextView rowTvCellName;
        @BindView(R.id.tv_second_column)
        public TextView rowTvCnoteNumber;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
