/*
 * Shows one row per asset, each with its asset type and a nested list of its scanned barcodes, and
 * lets the user remove barcodes one by one. onBindViewHolder builds the barcode rows by hand
 * inside each row's LinearLayout. Tapping a barcode's delete icon flags it unscanned, reports it
 * to the BarcodeListener, drops it from the asset's scanned list and asks RecyclerView to rebind
 * that row. The adapter keeps the caller's list itself rather than a copy, and getData() returns
 * that same list.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.util.List;

public class AssetBarcodeAdapter
    extends RecyclerView.Adapter<AssetBarcodeAdapter.ViewHolder> {

  public List<AssetScanDTO> data;
  public Context context;
  public BarcodeListener listener;

  public AssetBarcodeAdapter(Context context, List<AssetScanDTO> data, BarcodeListener listener) {
    this.context = context;
    this.data = data;
    this.listener = listener;
  }

  @NonNull @Override public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context)
        .inflate(R.layout.row_asset_details, parent, false);
    ButterKnife.bind(this, view);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
    final AssetScanDTO assetScanDTO = data.get(position);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    viewHolder.rowAssetType.setText(assetScanDTO.getAssetType().toString());

    // A recycled holder still carries the barcode rows of the asset it showed before, so the
    // container is emptied before rows are added again.
    viewHolder.linlayAssetDetailsBarcodes.removeAllViews();
    if (assetScanDTO.getScannedBarCodes() != null && !assetScanDTO.getScannedBarCodes().isEmpty()) {
      for (BarcodeScanDTO assetBarcodeDTO : assetScanDTO.getScannedBarCodes()) {
        // Only barcodes flagged as scanned get a row; the others stay in the list but are not
        // shown.
        if (assetBarcodeDTO.getIsScanned()) {
          View barcodeRow = inflater.inflate(R.layout.row_palette_barcodes, null);
          TextView tvBarcode = barcodeRow.findViewById(R.id.row_tv_barcode);
          ImageView deleteButton = barcodeRow.findViewById(R.id.row_delete);

          tvBarcode.setText(assetBarcodeDTO.getBarcode());
          viewHolder.linlayAssetDetailsBarcodes.addView(barcodeRow);

          // The handler captures this barcode, its asset and the bound position. It flags the
          // barcode unscanned and reports it with the asset type, task id and manifest id. It then
          // removes the barcode from the asset's scanned list, and notifyItemChanged rebinds the
          // row from that list.
          deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              assetBarcodeDTO.setIsScanned(false);
              if (listener != null) {
                listener.unscanBarcode(assetBarcodeDTO.getBarcode(),
                    assetScanDTO.getAssetType(), assetScanDTO.getTaskId(), assetScanDTO.getManifestId());
              }
              assetScanDTO.getScannedBarCodes().remove(assetBarcodeDTO);
              viewHolder.linlayAssetDetailsBarcodes.removeView(v);
              notifyItemChanged(position);
            }
          });
        }
      }
    }
  }

  @Override public int getItemCount() {
    // One adapter row per asset; the barcodes of an asset are laid out inside its row, not as
    // adapter items.
    return data.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.row_asset_type)
    public TextView rowAssetType;
    @BindView(R.id.linlay_asset_details_barcodes)
    public LinearLayout linlayAssetDetailsBarcodes;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  public List<AssetScanDTO> getData() {
    return data;
  }

  /**
   * Receives each barcode the user deletes, together with the owning asset's type, task id and
   * manifest id.
   */
  public interface BarcodeListener {
    void unscanBarcode(String barcode, String assetType, Long taskId, Long manifestId);
  }
}
