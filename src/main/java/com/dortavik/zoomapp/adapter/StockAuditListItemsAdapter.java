/*
 * Shows a RecyclerView list of StockAuditOptionDTO rows that the user can tick or untick, and
 * keeps the selection state in the DTOs themselves. A row click toggles through selectAnItem or
 * the position overload of unselectAnItem. Each sets the flag, tells the listener and redraws that
 * row. selectAllCells and the DTO overload of unselectAnItem change flags in bulk. Rows whose item
 * has another task are dimmed, show no tick icon and ignore clicks. getSelectedItems reads the
 * flags back, and updateData replaces the list contents.
 */
package com.dortavik.zoomapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.StockAuditOptionDTO;

import java.util.ArrayList;
import java.util.List;

public class StockAuditListItemsAdapter extends RecyclerView.Adapter<StockAuditListItemsAdapter.OuLocationsViewHolder> {

    /**
     * Fired by selectAnItem, by the position overload of unselectAnItem and by selectAllCells. The
     * DTO overload of unselectAnItem calls neither method.
     */
    public interface StockAuditListItemlistener {
        void onItemSelect(StockAuditOptionDTO model);

        void onItemDeselect(StockAuditOptionDTO model);
    }

    public ArrayList<StockAuditOptionDTO> data;
    public Context context;
    public StockAuditListItemlistener stockAuditListItemlistener;

    public StockAuditListItemsAdapter(Context context, ArrayList<StockAuditOptionDTO> stockAuditOptionDTOS, StockAuditListItemlistener stockAuditListItemlistener) {
        this.context = context;
        // Copies the references into a new list, so clearing it in updateData leaves the caller's
        // list alone. The DTOs are shared, so selection flags set here are visible to the caller.
        this.data = new ArrayList<>();
        this.data.addAll(stockAuditOptionDTOS);
        this.stockAuditListItemlistener = stockAuditListItemlistener;
    }

    @NonNull
    @Override
    public OuLocationsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_with_selectable_option, null, false);
        return new OuLocationsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OuLocationsViewHolder holder, int position) {
        holder.tvOptionValue.setText(data.get(position).getEntityDisplayName());

        // Items audited recently or tied to another task get the light_color_border color, and all
        // others get white_70_per.
        if (data.get(position).isAuditDoneRecently() || data.get(position).isAnotherTaskExists())
            holder.tvOptionValue.setTextColor(context.getResources().getColor(R.color.light_color_border));
        else
            holder.tvOptionValue.setTextColor(context.getResources().getColor(R.color.white_70_per));


        // Holders are recycled, so both branches set the icon visibility and the click listener
        // explicitly. Otherwise a row bound earlier to a clickable item would keep its listener.
        if (!data.get(position).isAnotherTaskExists()) {
            holder.imgBtnSelectStatus.setVisibility(View.VISIBLE);
            if (data.get(position).isSelected())
                holder.imgBtnSelectStatus.setImageResource(R.drawable.ic_selected_option_tick_mark);
            else
                holder.imgBtnSelectStatus.setImageResource(R.drawable.ic_unselected_option_tick_mark);

            holder.relativeLayout.setOnClickListener(view -> {
                // The position is read at click time rather than captured from position, so it
                // stays correct after inserts or removals. NO_POSITION means the holder is
                // detached, and the click is ignored.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    if (data.get(holder.getAdapterPosition()).isSelected())
                        unselectAnItem(holder.getAdapterPosition());
                    else
                        selectAnItem(holder.getAdapterPosition());
                }
            });
        } else {
            holder.imgBtnSelectStatus.setVisibility(View.GONE);
            holder.relativeLayout.setOnClickListener(null);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void selectAnItem(Integer position) {
        // Null or out-of-range positions are ignored, with no callback and no redraw.
        if (position != null && position > -1 && position < data.size()) {
            data.get(position).setSelected(true);
            if (stockAuditListItemlistener != null) {
                stockAuditListItemlistener.onItemSelect(data.get(position));
            }
            notifyItemChanged(position);
        }
    }

    public void unselectAnItem(Integer position) {
        if (position != null && position > -1 && position < data.size()) {
            data.get(position).setSelected(false);
            if (stockAuditListItemlistener != null) {
                stockAuditListItemlistener.onItemDeselect(data.get(position));
            }
            notifyItemChanged(position);
        }
    }

    /**
     * Matches by entity id rather than position, clears every row with that id and calls no
     * listener. Each row's entity id must be non-null for equals to be called.
     */
    public void unselectAnItem(StockAuditOptionDTO stockAuditOptionDTO) {
        if (stockAuditOptionDTO != null && !CollectionUtils.isEmpty(data)) {
            for (int index = 0; index < data.size(); index++) {
                if (data.get(index).getEntityId().equals(stockAuditOptionDTO.getEntityId())) {
                    data.get(index).setSelected(false);
                    notifyItemChanged(index);
                }
            }
        }
    }

    /**
     * Selects every item that has no other task and is not already selected, calls onItemSelect
     * once per newly selected item, then redraws the whole list. Example: with one item selected,
     * one tied to another task and one unselected, only the last is changed and reported.
     */
    public void selectAllCells() {
        if (!CollectionUtils.isEmpty(data)) {
            for (StockAuditOptionDTO model: data) {
                if (!model.isAnotherTaskExists() && model.isSelected() == false) {
                    model.setSelected(true);
                    stockAuditListItemlistener.onItemSelect(model);
                }
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the entity id at the position, or null when the position is out of range.
     */
    public String getEmailIdAtPosition(int position) {
        if (position > -1 && position < data.size()) {
            return data.get(position).getEntityId();
        }
        return null;
    }

    /**
     * Replaces the contents in place, and selection flags then come from the new DTOs.
     */
    public void updateData(List<StockAuditOptionDTO> auditOptionModalList) {
        data.clear();
        data.addAll(auditOptionModalList);
        notifyDataSetChanged();
    }

    /**
     * Builds a new list on each call, holding the selected DTOs in list order. It is empty, never
     * null, when nothing is selected.
     */
    public ArrayList<StockAuditOptionDTO> getSelectedItems() {
        if (CollectionUtils.isEmpty(data)) {
            return new ArrayList<>();
        }

        ArrayList<StockAuditOptionDTO> auditOptionArrayListToReturn = new ArrayList<>();

        for (StockAuditOptionDTO optionDTO : data) {
            if (optionDTO.isSelected()) {
                auditOptionArrayListToReturn.add(optionDTO);
            }
        }

        return auditOptionArrayListToReturn;
    }

    public class OuLocationsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_option_value)
        public TextView tvOptionValue;
        @BindView(R.id.img_select_status)
        public ImageView imgBtnSelectStatus;

        @BindView(R.id.relative_layout)
        public RelativeLayout relativeLayout;

        /**
         * ButterKnife fills the three annotated fields from the row view here.
         */
        public OuLocationsViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }
}
