/*
 * Lists each consignment note with the number of its boxes still unscanned. The constructor
 * supplies the list and context. onCreateViewHolder inflates the same row layout as the asset
 * shortage list and wraps it in a ViewItemHolder. onBindViewHolder fills that holder from the
 * consignment DTO at the row's position.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;

import java.util.ArrayList;
import java.util.List;

public class CnShortageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ConsignmentScanDTO> consignmentScanDTOList = new ArrayList<>();

    public Context context;


    /**
     * The list is stored as passed. A null list gives zero items through getItemCount.
     */
    public CnShortageAdapter(List<ConsignmentScanDTO> consignmentScanDTOList, Context context) {
        this.consignmentScanDTOList = consignmentScanDTOList;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_assets_unloading, parent, false);

        ButterKnife.bind(this, view);

        return new ViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ConsignmentScanDTO consignmentScanDTO = consignmentScanDTOList.get(position);
        ViewItemHolder itemHolder = (ViewItemHolder) holder;
        itemHolder.rowItemLabel.setText(consignmentScanDTO.getCnote());
        // The value is total boxes minus boxes scanned, turned into text, so 20 boxes with 15
        // scanned shows 5. Unlike the asset adapter, every row is filled whatever the sign of the
        // difference.
        itemHolder.rowItemValue.setText(String.format("%s", (consignmentScanDTO.getTotalBoxes() - consignmentScanDTO.getTotalBoxesScanned())));

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getItemCount() {
        return consignmentScanDTOList != null ? consignmentScanDTOList.size() : 0;
    }

    public class ViewItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_item_label)
        public TextView rowItemLabel;

        @BindView(R.id.row_item_value)
        public TextView rowItemValue;

        @BindView(R.id.linlay_row_item)
        public LinearLayout linlayoutRowItem;

        /**
         * The holder binds its own view fields from the row it wraps. onBindViewHolder relies on
         * them being set by the time it runs.
         */
        public ViewItemHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }
}
