/*
 * Shows one row per asset type with how many assets of that type are still unscanned. The
 * constructor supplies the list and context. onCreateViewHolder inflates a row and wraps it in a
 * ViewItemHolder, which fills its own view fields from that row. onBindViewHolder reads the scan
 * DTO at the row's position and writes the asset type and shortfall into those fields.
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
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;

import java.util.ArrayList;
import java.util.List;

public class AssetShortageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<AssetScanDTO> assetScanDTOList = new ArrayList<>();

    public Context context;


    /**
     * The given list replaces the empty default and is stored as passed, not copied. A null list
     * is allowed and gives a count of zero.
     */
    public AssetShortageAdapter(List<AssetScanDTO> assetScanDTOList, Context context) {
        this.assetScanDTOList = assetScanDTOList;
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
        AssetScanDTO assetScanDTO = assetScanDTOList.get(position);
        ViewItemHolder itemHolder = (ViewItemHolder) holder;

        // The shortfall is total count minus scanned count, and it is shown only when positive.
        // With 12 assets and 9 scanned, the row shows the type and 3. With 12 and 12, both texts
        // are cleared.
        if (assetScanDTO.getTotalAssetCount() > assetScanDTO.getTotalAssetScanned()) {
            itemHolder.rowItemLabel.setText(assetScanDTO.getAssetType());
            itemHolder.rowItemValue.setText(String.format("%s", (assetScanDTO.getTotalAssetCount() - assetScanDTO.getTotalAssetScanned())));
        } else {
            // No shortage for this asset type: show an empty row
            itemHolder.rowItemLabel.setText("");
            itemHolder.rowItemValue.setText("");
        }

    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public int getItemCount() {
        return assetScanDTOList != null ? assetScanDTOList.size() : 0;
    }

    /**
     * Each holder binds its fields once, from the row view it is created with. Recycled rows reuse
     * those views and only get new text in onBindViewHolder.
     */
    public class ViewItemHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.row_item_label)
        public TextView rowItemLabel;

        @BindView(R.id.row_item_value)
        public TextView rowItemValue;

        @BindView(R.id.linlay_row_item)
        public LinearLayout linlayoutRowItem;

        public ViewItemHolder(View rowView) {
            super(rowView);
            ButterKnife.bind(this, rowView);
        }
    }
}
