/*
 * Lists asset types with their scanned and total counts, one row each. The caller's list is kept
 * by reference, not copied, and replaceData swaps in a new list and redraws every row. Each bind
 * reads the asset at its position and either fills the label and "(scanned/total)" text or hides
 * the row content.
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

import java.util.List;

public class ConsolidatedAssetTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * May be null, in which case getItemCount reports no rows instead of failing.
   */
  public List<AssetScanDTO> assetScanDTOList;
  public Context context;


  public ConsolidatedAssetTypeAdapter(List<AssetScanDTO> data, Context context) {
    this.assetScanDTOList = data;
    this.context = context;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.row_assets_unloading, parent, false);
    ButterKnife.bind(this, v);
    return new ViewItemHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    AssetScanDTO assetScanDTO = assetScanDTOList.get(position);
    ViewItemHolder viewHolder = (ViewItemHolder) holder;

    // Types with a total count of zero get no label. The row's item layout is hidden, so the row
    // shows nothing.
    if (assetScanDTO.getTotalAssetCount() > 0) {
      viewHolder.linlayoutRowItem.setVisibility(View.VISIBLE);
      viewHolder.rowItemLabel.setText(assetScanDTO.getAssetType());
      // With 3 of 5 assets scanned, the value reads "(3/5)".
      viewHolder.rowItemValue
          .setText(String.format("(%s/%s)", assetScanDTO.getTotalAssetScanned(),
              assetScanDTO.getTotalAssetCount()));

    } else {
      // Hiding here, as well as showing above, matters because holders are reused. Without it, a
      // row hidden for a zero-count type would stay hidden when later bound to a type with assets.
      viewHolder.linlayoutRowItem.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    return (assetScanDTOList != null) ? assetScanDTOList.size() : 0;
  }

  public void replaceData(List<AssetScanDTO> data) {
    this.assetScanDTOList = data;
    this.notifyDataSetChanged();
  }


  public class ViewItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.row_item_label)
    public TextView rowItemLabel;

    @BindView(R.id.row_item_value)
    public TextView rowItemValue;

    @BindView(R.id.linlay_row_item)
    public LinearLayout linlayoutRowItem;

    public ViewItemHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
