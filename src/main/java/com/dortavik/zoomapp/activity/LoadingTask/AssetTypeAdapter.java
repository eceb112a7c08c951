/*
 * Summarises scanned assets as a list with one header row, followed by one row per asset that
 * shows its type and how many barcodes it holds. Position 0 is always the header, so item rows are
 * shifted by one: getItemCount adds one and getItem subtracts one. A null or empty list shows
 * nothing at all, not even the header. replaceData swaps the contents of the adapter's own copy
 * and redraws everything.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;

import java.util.ArrayList;
import java.util.List;

public class AssetTypeAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public List<AssetScanDTO> data;
  public Context context;
  public static final int TYPE_HEADER = 0;
  public static final int TYPE_ITEM = 1;

  public AssetTypeAdapter(Context context, List<AssetScanDTO> data) {
    // Copies the given list, so later changes to the caller's list reach the adapter only through
    // replaceData.
    this.data = new ArrayList<>();
    this.context = context;
    if (data != null) {
      this.data.addAll(data);
    }
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(context);
    if (viewType == TYPE_HEADER) {
      View view =
          inflater.inflate(R.layout.header_assets_loading, parent, false);
      ButterKnife.bind(this, view);
      return new ViewHeaderHolder(view);
    } else {
      View view = inflater.inflate(R.layout.row_assets_unloading, parent, false);
      ButterKnife.bind(this, view);
      return new ViewItemHolder(view);
    }
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
    // The header row has no data to bind
    if (holder instanceof ViewHeaderHolder) {

    } else {
      // Item rows start at position 1; for example, position 3 maps to data index 2.
      AssetScanDTO item = getItem(position);
      final ViewItemHolder viewItemHolder = (ViewItemHolder) holder;
      viewItemHolder.rowItemLabel.setText(item.getAssetType().toString());
      // Shows the size of the asset's scanned-barcode list; for example, a list of four barcodes
      // shows 4.
      viewItemHolder.rowItemValue.setText(String.valueOf(item.getScannedBarCodes().size()));
    }
  }

  @Override
  public int getItemCount() {
    // With three assets this returns 4 (the header plus three rows); with none it returns 0, so
    // the header is hidden too.
    if (data != null && data.size() > 0) {
      return data.size() + 1;
    }
    return 0;
  }

  @Override
  public int getItemViewType(int position) {
    if (isPositionHeader(position)) {
      return TYPE_HEADER;
    }
    return TYPE_ITEM;
  }

  public void replaceData(List<AssetScanDTO> data) {
    if (this.data != null) {
      this.data.clear();
    } else {
      this.data = new ArrayList<>();
    }

    // Because the list is cleared first, a null or empty argument leaves it empty rather than
    // keeping the old rows.
    if (data != null && !data.isEmpty()) {
      this.data.addAll(data);
    }

    // Redraws every row; no per-row change is worked out.
    notifyDataSetChanged();
  }

  private AssetScanDTO getItem(int position) {
    // position is never 0 here, because onBindViewHolder sends the header position to
    // ViewHeaderHolder.
    return data.get(position - 1);
  }

  public List<AssetScanDTO> getData() {
    return data;
  }

  private boolean isPositionHeader(int position) {
    return position == 0;
  }

  public class ViewItemHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.row_item_label)
    public TextView rowItemLabel;
    @BindView(R.id.row_item_value)
    public TextView rowItemValue;

    public ViewItemHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public class ViewHeaderHolder extends RecyclerView.ViewHolder {

    public ViewHeaderHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

}
