/*
 * Shows the consignments of one manifest during a scanning task, one row each. A row carries its
 * scan progress and warning icons and, when shop floor is enabled, a nested list of its pallets.
 * The consignment list is read from TaskHelper for a manifest index at construction and on every
 * refresh. updateData sorts it by task type, updateDataButNotSort keeps the helper's order, and
 * shiftCnToTop moves one consignment to position 0. onBindViewHolder builds each row from the
 * consignment at that position and highlights row 0. Taps go to the CNListener the caller
 * supplies.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.PredicateHelper;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.comparator.ConsignmentComparator;
import com.dortavik.zoomapp.comparator.LoadingConsignmentComparator;
import com.dortavik.zoomapp.enums.AppointmentStatus;
import com.dortavik.zoomapp.enums.CpbCategory;
import com.dortavik.zoomapp.enums.TaskType;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ConsignmentScanDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDetailsDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ConsignmentWithPalletAdapter extends
    RecyclerView.Adapter<ConsignmentWithPalletAdapter.ViewHolder> {

  /**
   * Callback supplied by the hosting screen. Rows call showCNDetails when the consignment number
   * is tapped, and showPalletDetails with the row position, pallet id and pallet type when a
   * pallet is tapped.
   */
  public interface CNListener {

    void showCNDetails(final ConsignmentScanDTO consignmentScanDTO);

    void showPalletDetails(final int position, final Long id, String palletType);
  }

  /**
   * Rows shown, in display order. The methods here clear and refill this same list rather than
   * assigning a new one, so the reference handed out by getConsignmentList keeps tracking the
   * adapter.
   */
  public List<ConsignmentScanDTO> data = new ArrayList<>();
  public Context context;
  /**
   * When false, no pallet rows are built, even if a consignment has pallets.
   */
  public boolean isShopFloorEnabled;
  public CNListener listener;
  public TaskType taskType;
  /**
   * When true, the warning-icon strip is hidden on every row.
   */
  public boolean isAuditTask;

  /**
   * manifestIndex only picks the initial consignments and is not kept, so later refresh calls must
   * pass it again. The task type is read once here and decides sorting and pallet counts for the
   * adapter's life. Unlike updateData, this initial fill is not sorted.
   */
  public ConsignmentWithPalletAdapter(Context context, int manifestIndex, CNListener cnListener,
      TaskDetailsDTO taskDetailsDTO, Boolean isShopFloorEnabled, Boolean isAuditTask) {
    this.context = context;
    data.clear();
    data.addAll(TaskHelper.getConsignmentsForParticularManifest(taskDetailsDTO, manifestIndex));
    this.isShopFloorEnabled = isShopFloorEnabled;
    this.listener = cnListener;
    this.taskType = taskDetailsDTO.getTaskType();
    this.isAuditTask = isAuditTask;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(context).inflate(R.layout.row_cn_with_pallet_unloading, parent,
        false);
    ButterKnife.bind(this, v);
    return new ViewHolder(v);
  }

  @Override
  public void onBindViewHolder(final ViewHolder holder, final int position) {
    final ConsignmentScanDTO consignmentScanDTO = data.get(position);

    // Row 0 gets the selected background. Holders are reused, so every other row must reset to
    // white, or a view that last showed row 0 would stay highlighted. This pairs with
    // shiftCnToTop, which puts the last handled consignment at index 0.
    if (position == 0) {
      holder.adapterHeader.setBackgroundResource(R.drawable.selected_consignment_view);
    } else {
      holder.adapterHeader.setBackgroundResource(android.R.color.white);
    }

    LayoutInflater layoutInflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // A null or GREEN category hides the category chip. RED and ORANGE each set their own label
    // and background before the chip is shown.
    if (consignmentScanDTO.getCpbCategory() != null &&
        !consignmentScanDTO.getCpbCategory().equals(CpbCategory.GREEN)) {
      if (consignmentScanDTO.getCpbCategory().equals(CpbCategory.RED)) {
        holder.tvCpbCategory.setText(R.string.cn_cpb_category);
        holder.tvCpbCategory
            .setBackground(context.getResources().
                getDrawable(R.drawable.cpb_category_red_background));
      } else if (consignmentScanDTO.getCpbCategory().equals(CpbCategory.ORANGE)) {
        holder.tvCpbCategory.setText(R.string.cn_lcpb_category);
        holder.tvCpbCategory
            .setBackground(context.getResources().
                getDrawable(R.drawable.cpb_category_orange_background));
      }
      holder.tvCpbCategory.setVisibility(View.VISIBLE);
    } else {
      holder.tvCpbCategory.setVisibility(View.GONE);
    }

    // Pallet rows are rebuilt from scratch on each bind. Without clearing, a recycled holder would
    // keep the pallets of the consignment it showed before.
    holder.linlayRowPalletes.removeAllViews();
    if (isShopFloorEnabled && consignmentScanDTO.getPalletDetailsDTOHashMap() != null &&
        !consignmentScanDTO.getPalletDetailsDTOHashMap().isEmpty()) {
      final Collection<PalletDetailsDTO> palletDetailsDTOSet = consignmentScanDTO.getPalletDetailsDTOHashMap()
          .values();
      for (final PalletDetailsDTO palletDetailsDTO : palletDetailsDTOSet) {
        RelativeLayout palletLayout;
        if (palletDetailsDTO != null) {
          // Each pallet gets a freshly inflated row, so the colours and visibility set below start
          // from the layout's defaults rather than from a previous bind.
          palletLayout = (RelativeLayout) layoutInflater.inflate(R.layout.row_pallete_loading, null);
          final TextView txtPalletName = (TextView) palletLayout.findViewById(R.id.row_palette_name);
          final TextView rowPalletLocation = (TextView) palletLayout
              .findViewById(R.id.row_pallete_location);
          final TextView txtPalletScanCount = (TextView) palletLayout.findViewById(
              R.id.row_pallete_scanned_total_count);
          final RelativeLayout relLayPalletDetails = (RelativeLayout) palletLayout
              .findViewById(R.id.rellay_pallet_details);
          final TextView rowCnoteNumber = (TextView) palletLayout.findViewById(R.id.row_cnote_number);
          rowCnoteNumber.setVisibility(View.GONE);
          // A pallet without a barcode is titled by its numeric id instead.
          String palletBarcode =
              palletDetailsDTO.getPalletBarcode() != null ? palletDetailsDTO.getPalletBarcode()
                  : palletDetailsDTO.getId().toString();
          txtPalletName.setText(context
              .getString(R.string.pallet_title, palletDetailsDTO.getPalletType(), palletBarcode));
          relLayPalletDetails.setOnClickListener(
              v -> listener.showPalletDetails(position, palletDetailsDTO.getId(), palletDetailsDTO.getPalletType()));
          // Location text is filled only for closed pallets. Floor locations use the zone, lane
          // and cell names, and cross-dock pallets use the cross-dock number. Any other location
          // type leaves the inflated default text.
          if (PredicateHelper.isPalletClosed().apply(palletDetailsDTO)) {
            switch (palletDetailsDTO.getFloorLocationType()) {
              case CELL:
              case ZONE:
              case LANE:
                String palletLocation = TaskHelper.getLocationString(palletDetailsDTO.getFloorLocationType(),
                    palletDetailsDTO.getZoneName(), palletDetailsDTO.getLaneName(), palletDetailsDTO.getCellName(),
                    palletDetailsDTO.isOverFlow(), palletDetailsDTO.isLimbo());
                rowPalletLocation.setText(palletLocation);
                break;
              case CROSS_DOCK_TASK:
                String crossDockPalletLocation = context.getString(R.string.cross_dock_cn_close_pallet,
                    palletDetailsDTO.getPalletType(), palletDetailsDTO.getCrossDockNumber());
                rowPalletLocation.setText(crossDockPalletLocation);
            }
          }
          int boxCountForPallet ;
          // Unloading-type tasks colour by pallet state: a closed pallet is green with its
          // location, an open one is red with its location hidden. The count shows one number,
          // such as "(5)". That number is the pallet's total boxes for BOX_MOVEMENT and its
          // scanned boxes for every other task type.
          if (TaskHelper.checkIfTaskTypeCorrespondsToUnloading(taskType)) {
            if (PredicateHelper.isPalletClosed().apply(palletDetailsDTO)) {
              rowPalletLocation.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
              txtPalletName.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
            } else {
              txtPalletName.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
              rowPalletLocation.setVisibility(View.GONE);
            }
            boxCountForPallet = (TaskType.BOX_MOVEMENT.equals(taskType)) ?
                palletDetailsDTO.getTotalBoxes() : palletDetailsDTO.getTotalBoxesScanned();
            txtPalletScanCount.setText(String.format("(%s)", boxCountForPallet));
          } else if (TaskHelper.checkIfTaskTypeCorrespondsToLoading(taskType) ||
              TaskType.BOX_AUDIT.equals(taskType)) {
            if (palletDetailsDTO.getTotalBoxes() == palletDetailsDTO.getTotalBoxesScanned()) {
              rowPalletLocation.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
              txtPalletName.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
            } else {
              rowPalletLocation.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
              txtPalletName.setTextColor(context.getResources().getColor(android.R.color.holo_red_light));
            }
            txtPalletScanCount
                .setText(String.format("(%s/%s)", palletDetailsDTO.getTotalBoxesScanned(),
                    palletDetailsDTO.getTotalBoxes()));
          }
          holder.linlayRowPalletes.addView(palletLayout);
        }
      }
    }
    // The strip shows when any of the icon conditions below holds, so a visible strip always
    // contains at least one icon. For example, a consignment that has arrived, is complete and
    // QC-done, and has no approved, confirmed or pending appointment has the strip hidden.
    if (!isAuditTask && (!consignmentScanDTO.isArrived() || AppointmentStatus.APPROVED
        .equals(consignmentScanDTO.getAppointmentStatus()) ||
        AppointmentStatus.CONFIRMED.equals(consignmentScanDTO.getAppointmentStatus()) ||
        AppointmentStatus.PENDING.equals(consignmentScanDTO.getAppointmentStatus()) || !consignmentScanDTO
        .isComplete() || !consignmentScanDTO.isQcDone())) {
      holder.iconHolder.setVisibility(View.VISIBLE);

      if (!consignmentScanDTO.isArrived()) {
        holder.incomingCnIcon.setVisibility(View.VISIBLE);
      } else {
        holder.incomingCnIcon.setVisibility(View.GONE);
      }

      if (AppointmentStatus.APPROVED.equals(consignmentScanDTO.getAppointmentStatus()) ||
          AppointmentStatus.CONFIRMED.equals(consignmentScanDTO.getAppointmentStatus())) {
        holder.appointmentDeliveryIcon.setVisibility(View.VISIBLE);
      } else {
        holder.appointmentDeliveryIcon.setVisibility(View.GONE);
      }

      if (AppointmentStatus.PENDING.equals(consignmentScanDTO.getAppointmentStatus())) {
        holder.potentialAppointmentDeliveryIcon.setVisibility(View.VISIBLE);
      } else {
        holder.potentialAppointmentDeliveryIcon.setVisibility(View.GONE);
      }

      // Incomplete takes precedence: an incomplete consignment shows only that icon, even if QC is
      // also not done.
      if (!consignmentScanDTO.isComplete()) {
        holder.incompleteCNIcon.setVisibility(View.VISIBLE);
        holder.qcNotDoneIcon.setVisibility(View.GONE);
      } else {
        holder.incompleteCNIcon.setVisibility(View.GONE);
        if (!consignmentScanDTO.isQcDone()) {
          holder.qcNotDoneIcon.setVisibility(View.VISIBLE);
        } else {
          holder.qcNotDoneIcon.setVisibility(View.GONE);
        }

      }
    } else {
      holder.iconHolder.setVisibility(View.GONE);
    }
    holder.cnote.setText(consignmentScanDTO.getCnote());
    // Locale.UK fixes the digit format, so 7 scanned of 10 boxes reads "7/10".
    holder.scannedStatus.setText(String.format(Locale.UK, "%d/%d",
        consignmentScanDTO.getTotalBoxesScanned(), consignmentScanDTO.getTotalBoxes()));

    if (listener != null) {
      // The handler captures this row's consignment object, so the details opened are those of the
      // consignment bound last to this holder.
      holder.cnote.setOnClickListener(v -> {
        listener.showCNDetails(consignmentScanDTO);
      });
    }

    // Unconnected barcodes count toward completion. With 10 boxes, 7 scanned plus 3 unconnected
    // makes 10 and shows teal, while 7 plus 1 makes 8 and shows orange. With nothing scanned, the
    // status stays black on transparent whatever the unconnected count.
    if (consignmentScanDTO.getTotalBoxesScanned() > 0 && (
        consignmentScanDTO.getNumberOfUnconnectedBarcodes() +
            consignmentScanDTO.getTotalBoxesScanned() == consignmentScanDTO.getTotalBoxes())) {
      holder.scannedStatus.setBackgroundColor(context.getResources().getColor(R.color.teal));
      holder.scannedStatus.setTextColor(Color.WHITE);
    } else if (consignmentScanDTO.getTotalBoxesScanned() > 0 && (
        consignmentScanDTO.getNumberOfUnconnectedBarcodes() +
            consignmentScanDTO.getTotalBoxesScanned() != consignmentScanDTO.getTotalBoxes())) {
      holder.scannedStatus.setBackgroundColor(context.getResources().getColor(R.color.orange));
      holder.scannedStatus.setTextColor(Color.WHITE);
    } else {
      holder.scannedStatus.setBackgroundColor(Color.TRANSPARENT);
      holder.scannedStatus.setTextColor(Color.BLACK);
    }

    // Shown as "+3" beside the status when there are 3 unconnected barcodes. Zero or fewer hides
    // it.
    if (consignmentScanDTO.getNumberOfUnconnectedBarcodes() > 0) {
      holder.unconnectedCount
          .setText(String.format("+%s", consignmentScanDTO.getNumberOfUnconnectedBarcodes()));
      holder.unconnectedCount.setVisibility(View.VISIBLE);
    } else {
      holder.unconnectedCount.setVisibility(View.GONE);
    }
  }

  @Override
  public int getItemCount() {
    // data starts as an empty list and no method here reassigns it, so the null branch matters
    // only if a caller replaces the public field.
    return data != null ? data.size() : 0;
  }

  public void updateDataButNotSort(TaskDetailsDTO taskDetailsDTO, int manifestIndex) {
    data.clear();
    data.addAll(TaskHelper.getConsignmentsForParticularManifest(taskDetailsDTO, manifestIndex));
    notifyDataSetChanged();
  }

  /**
   * Requires a non-empty list, since data.get(0) is read first. The search keeps the last
   * consignment whose number matches, and if none matches, index stays 0 and the swap changes
   * nothing. The old top item moves to the found index rather than shifting down. Only the two
   * swapped positions are redrawn, which moves the row 0 highlight to the new top item.
   */
  public void shiftCnToTop(ConsignmentScanDTO consignmentScanDTO) {
    ConsignmentScanDTO firstElemOfList = data.get(0);
    if (consignmentScanDTO.getCnote().equals(firstElemOfList.getCnote())) {
      notifyItemChanged(0);
    } else {
      int index = 0;
      for (int i = 0; i < data.size(); i++) {
        ConsignmentScanDTO cn = data.get(i);
        if (cn.getCnote().equals(consignmentScanDTO.getCnote())) {
          index = i;
        }
      }
      Collections.swap(data, 0, index);
      notifyItemChanged(0);
      notifyItemChanged(index);
    }
  }

  /**
   * Only a task type of exactly LOADING uses LoadingConsignmentComparator. Every other type,
   * including other loading-type tasks, uses ConsignmentComparator. The fetched list is sorted
   * before it replaces the contents of data.
   */
  public void updateData(TaskDetailsDTO taskDetailsDTO, int manifestIndex) {
    List<ConsignmentScanDTO> consignmentScanDTOS = TaskHelper
        .getConsignmentsForParticularManifest(taskDetailsDTO, manifestIndex);
    if (taskType.equals(TaskType.LOADING)) {
      Collections.sort(consignmentScanDTOS, new LoadingConsignmentComparator());
    } else {
      Collections.sort(consignmentScanDTOS, new ConsignmentComparator());
    }
    data.clear();
    data.addAll(consignmentScanDTOS);
    notifyDataSetChanged();
  }


  // Re-sorts the current consignment list in place
  public void updateDataForSameManifest() {
    if (taskType.equals(TaskType.LOADING)) {
      Collections.sort(data, new LoadingConsignmentComparator());
    } else {
      Collections.sort(data, new ConsignmentComparator());
    }
    notifyDataSetChanged();
  }

  /**
   * The size is captured before clearing, so the removal notice covers every old row. An empty
   * list sends no notice.
   */
  public void removeAllData() {
    if (!CollectionUtils.isEmpty(data)) {
      int size = data.size();
      data.clear();
      notifyItemRangeRemoved(0, size);
    }
  }

  /**
   * Returns the live list rather than a copy, so a caller's changes alter what the adapter shows
   * without any change notice.
   */
  public List<ConsignmentScanDTO> getConsignmentList() {
    return data;
  }

  /**
   * Holds the views of one consignment row. ButterKnife.bind in the constructor fills the
   * annotated fields through the matching binding class.
   */
  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.cp_category)
    public TextView tvCpbCategory;

    @BindView(R.id.cnote_number)
    public TextView cnote;

    @BindView(R.id.scanned_status)
    public TextView scannedStatus;

    @BindView(R.id.linlay_icon_holder)
    public LinearLayout iconHolder;

    @BindView(R.id.tv_unconnected_number)
    public TextView unconnectedCount;

    @BindView(R.id.incoming_cn_icon)
    public TextView incomingCnIcon;

    @BindView(R.id.appointment_delivery_icon)
    public TextView appointmentDeliveryIcon;

    @BindView(R.id.potential_appointment_delivery_icon)
    public TextView potentialAppointmentDeliveryIcon;

    @BindView(R.id.qc_not_done_icon)
    public TextView qcNotDoneIcon;

    @BindView(R.id.incomplete_cn_icon)
    public TextView incompleteCNIcon;

    @BindView(R.id.linlay_palettes_layout)
    public LinearLayout linlayRowPalletes;

    @BindView(R.id.rellay_consignment)
    public RelativeLayout adapterHeader;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
