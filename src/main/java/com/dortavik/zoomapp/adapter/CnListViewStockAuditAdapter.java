package com.dortavik.zoomapp.adapter;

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
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;

import java.util.Collections;
import java.util.List;

/**
 * Consignment list for a stock audit. A row's status bar stays red until all of its boxes are
 * scanned.
 */
public class CnListViewStockAuditAdapter extends RecyclerView.Adapter<CnListViewStockAuditAdapter.CnViewHolder> {

    public Context context;

    public List<ConsignmentScanDTO> consignmentList;

    public Listener listener;

    public boolean isShopFloorEnabled;


    public CnListViewStockAuditAdapter(List<ConsignmentScanDTO> consignmentScanDTOS, Context context, Listener listener, boolean isShopFloorEnabled) {
        // The caller's list is kept, not copied. removeAllData and shiftParticularCnToTop change
        // that same list.
        this.consignmentList = consignmentScanDTOS;
        this.context = context;
        this.listener = listener;
        this.isShopFloorEnabled = isShopFloorEnabled;
    }

    @NonNull
    @Override
    public CnViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View row = LayoutInflater.from(context).inflate(R.layout.row_cn_stock_audit, parent, false);
        ButterKnife.bind(this, row);

        return new CnViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull CnViewHolder viewHolder, int position) {

        ConsignmentScanDTO consignmentScanDTO = consignmentList.get(position);

        viewHolder.tvCnoteNumber.setText(consignmentScanDTO.getCnote());

        // Location is shown only when shop floor is on and at least one barcode exists. The first
        // barcode's location stands for the whole consignment.
        if (isShopFloorEnabled && !CollectionUtils.isEmpty(consignmentScanDTO.getBarcodeList())) {
            viewHolder.tvCellLocation.setVisibility(View.VISIBLE);
            CellLaneZoneDisplayDTO cellLaneZoneDisplayDTO = consignmentScanDTO.getBarcodeList().get(0);
            viewHolder.tvCellLocation.setText(String.format(context.getString(R.string.cell_id_number),
                    TaskHelper.getLocationOfLowestHierarchy(cellLaneZoneDisplayDTO.getFloorLocationType(),
                            cellLaneZoneDisplayDTO.getZoneName(), cellLaneZoneDisplayDTO.getLaneName(),
                            cellLaneZoneDisplayDTO.getCellName(), cellLaneZoneDisplayDTO.getIsOverflow())));
        }
        else {
            viewHolder.tvCellLocation.setVisibility(View.GONE);
        }

        // The bar turns neutral only when the scanned count equals the total. For example, 3 of 4
        // boxes scanned stays red.
        if (consignmentScanDTO.getTotalBoxes() == consignmentScanDTO.getTotalBoxesScanned()) {
            viewHolder.cnStatusBar.setBackgroundColor(context.getResources().getColor(R.color.border));
        } else {
            viewHolder.cnStatusBar.setBackgroundColor(context.getResources().getColor(R.color.red));
        }

        if (listener != null) {
            viewHolder.itemView.setOnClickListener(view -> listener.onCnoteClickListener(consignmentScanDTO));
        }
    }

    @Override
    public int getItemCount() {
        return consignmentList != null ? consignmentList.size() : 0;
    }

    public class CnViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.left_cn_status_bar)
        public View cnStatusBar;

        @BindView(R.id.tv_second_column)
        public TextView tvCnoteNumber;

        @BindView(R.id.tv_cell_location)
        public TextView tvCellLocation;

        public CnViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public void updateData(List<ConsignmentScanDTO> consignmentScanDTOs) {
        // Null is ignored and the current list stays.
        if (consignmentScanDTOs == null) return;
        this.consignmentList = consignmentScanDTOs;
        notifyDataSetChanged();
    }


    /**
     * Moves the consignment with the given cnote that holds the given barcode to the top of the list and refreshes
     * the affected rows. If no such consignment is found, the top row is left in place.
     * @param cnNumber The cnote which was scanned.
     * @param barcodeNumber The barcode which must belong to the consignment being shifted to top.
     */
    public void shiftParticularCnToTop(String cnNumber, String barcodeNumber) {
        // Select the top view
        ConsignmentScanDTO topConsignment = consignmentList.get(0);

        // If the scanned barcode is of top most CN
        if (cnNumber.equals(topConsignment.getCnote())) {
            // Getting here needs a non-empty list, because get(0) above throws otherwise. When the
            // top row already holds the scanned cnote, only that row is redrawn.
            notifyItemChanged(0);
            return;
        }

        // This stays 0 when no consignment matches both the cnote and the barcode. The swap and
        // the notify calls then act on row 0 alone.
        int particularIndex = 0;

        // If the scanned barcode does not belong to top most CN then find out the index of the CN which
        // scanned barcode belongs to
        for (int i=0; i<consignmentList.size(); i++) {
            if (consignmentList.get(i).getCnote().equals(cnNumber)) {
                // A consignment with the same cnote but without this barcode is skipped.
                if (!CollectionUtils.isEmpty(consignmentList.get(i).getBarcodeList()) && consignmentList.get(i).isBarcodePresent(barcodeNumber)) {
                    particularIndex = i;
                    break;
                }
            }
        }

        // Swap positions of top most CN and CN of the scanned barcode
        if (!topConsignment.getCnote().equals(cnNumber)) Collections.swap(consignmentList, 0, particularIndex);

        // Request refresh on the items whose positions have been changed
        notifyItemMoved(particularIndex, 0);
        if (particularIndex > 1) notifyItemMoved(1, particularIndex);
        // After the moves, both rows are rebound so their content matches their new positions.
        notifyItemChanged(0);
        notifyItemChanged(particularIndex);
    }



    public void removeAllData() {
        int count;
        if (!CollectionUtils.isEmpty(consignmentList)) {
            // The size is taken before clear, because the range removal needs the old count. A
            // null or empty list does nothing.
            count = consignmentList.size();
            consignmentList.clear();
            notifyItemRangeRemoved(0, count);
        }
    }

    public interface Listener {
        void onCnoteClickListener(ConsignmentScanDTO consignmentScanDTO);
    }
}
