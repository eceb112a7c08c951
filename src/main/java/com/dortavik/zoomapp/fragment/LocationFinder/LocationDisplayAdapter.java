/*
 * Shows a list of pallets as RecyclerView rows, one row per PalletDetailsDTO in list order. Each
 * bind fills the name, location, cnote and box-count views of a recycled holder from the DTO at
 * that position. It sets every view it may touch, in both branches, so no value from an earlier
 * row survives. The caller owns the list, which replaceData swaps whole and then redraws.
 */
package com.dortavik.zoomapp.fragment.LocationFinder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;

import java.util.List;

public class LocationDisplayAdapter extends RecyclerView.Adapter<LocationDisplayAdapter.ViewHolder> {

  public List<PalletDetailsDTO> palletDetailsDTOList;
  public Context context;
  /**
   * Adapter-wide switch: box counts appear only when both this and the DTO's own flag are true.
   */
  public boolean shouldShowBoxNumber;

  public LocationDisplayAdapter(Context context, List<PalletDetailsDTO> palletDetailsDTOList, boolean shouldShowBoxNumber) {
    this.context = context;
    this.palletDetailsDTOList = palletDetailsDTOList;
    this.shouldShowBoxNumber = shouldShowBoxNumber;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.row_pallete_loading, parent, false);
    ButterKnife.bind(this, view);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    PalletDetailsDTO palletDetailsDTO = palletDetailsDTOList.get(position);
    // Holders are reused, so the background is set on every bind rather than once.
    holder.relativeLayoutPalletDetailsContainer.setBackgroundResource(android.R.color.white);

    // Location text is set only for closed pallets, and only for the four floor location types
    // below; any other case leaves the text empty.
    holder.tvPalletLocation.setText("");
    if (PredicateHelper.isPalletClosed()
        .apply(palletDetailsDTO)) {
      switch (palletDetailsDTO.getFloorLocationType()) {
        case CELL:
        case LANE:
        case ZONE:
          holder.tvPalletLocation.setText(TaskHelper.getLocationString(palletDetailsDTO.getFloorLocationType(),
              palletDetailsDTO.getZoneName(),
              palletDetailsDTO.getLaneName(),
              palletDetailsDTO.getCellName(),
              palletDetailsDTO.isOverFlow(),
              palletDetailsDTO.isLimbo()));
          break;
        case CROSS_DOCK_TASK:
          holder.tvPalletLocation.setText(context.getString(R.string.dock_number,
              palletDetailsDTO.getCrossDockNumber()));
          break;
        default:
          break;

      }
    }
    // Pallet type, then the barcode or, when the barcode is empty, the id, plus a trailing star
    // for limbo pallets: type T, empty barcode, id 42 and limbo true give "T: 42*".
    holder.tvPalletName.setText(String.format("%s: %s%s",
        palletDetailsDTO.getPalletType(),
        (!TextUtils.isEmpty(palletDetailsDTO.getPalletBarcode())) ? palletDetailsDTO.getPalletBarcode() : palletDetailsDTO.getId(),
        palletDetailsDTO.isLimbo() ? "*" : ""));
    // Visibility is set in both branches because a recycled row may still show the cnote of an
    // earlier pallet.
    if (palletDetailsDTO.getCnote() != null) {
      holder.tvCnote.setText(context.getString(R.string.cnote_number, palletDetailsDTO.getCnote()));
      holder.tvCnote.setVisibility(View.VISIBLE);
    } else {
      holder.tvCnote.setVisibility(View.GONE);
    }
    // For example, totalBoxes 1 shows "1" with the singular box string and 3 shows "3" with the
    // plural. Otherwise the text is cleared so a recycled row drops its old count.
    if(palletDetailsDTO.isShouldShowBoxNumber() && this.shouldShowBoxNumber){
      holder.tvPalletScannedTotalCount.setText(String.format("%s %s",
          palletDetailsDTO.getTotalBoxes(),
          palletDetailsDTO.getTotalBoxes() == 1 ? context.getString(R.string.box) : context.getString(R.string.boxes)));
    } else {
      holder.tvPalletScannedTotalCount.setText("");
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty, so the adapter can exist before any data arrives.
    return palletDetailsDTOList != null ? palletDetailsDTOList.size() : 0;
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.row_palette_name)
    public TextView tvPalletName;

    @BindView(R.id.row_pallete_location)
    public TextView tvPalletLocation;

    @BindView(R.id.row_pallete_scanned_total_count)
    public TextView tvPalletScannedTotalCount;

    @BindView(R.id.rellay_pallet_details)
    public RelativeLayout relativeLayoutPalletDetailsContainer;

    @BindView(R.id.row_cnote_number)
    public TextView tvCnote;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }

  /**
   * Keeps the given list by reference and redraws all rows, since no finer change information is
   * known.
   */
  public void replaceData(List<PalletDetailsDTO> palletDetailsDTOList) {
    this.palletDetailsDTOList = palletDetailsDTOList;
    this.notifyDataSetChanged();
  }
}
