/*
 * Shows a list of pallet barcode strings in a RecyclerView, one row per string. The adapter keeps
 * its own list, filled at construction and then changed through replaceData, addBarcode,
 * removeBarcode and removeAllBarcodes, each of which sends the matching change notification so
 * rows redraw or animate. When unscanning is allowed, tapping a row hands that row's barcode to
 * the Listener; otherwise the row's delete icon is hidden.
 */
package com.dortavik.zoomapp.activity.UnloadingTask;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.dortavik.zoomapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PalletBarcodeAdapter extends RecyclerView.Adapter<PalletBarcodeAdapter.ViewItemHolder> {

    public Context context;
    /**
     * The adapter's own list: the constructor copies the elements in, so later edits to the
     * caller's list do not show here.
     */
    public List<String> barcodes = new ArrayList<>();
    public boolean shouldShowUnscanOption;
    public Listener listener;

    /**
     * barcodes must not be null, since addAll throws on a null collection.
     */
    public PalletBarcodeAdapter(Context context, Listener listener, List<String> barcodes, boolean shouldShowUnscanOption) {
        this.context = context;
        this.listener = listener;
        this.barcodes.addAll(barcodes);
        this.shouldShowUnscanOption = shouldShowUnscanOption;
    }

    @Override
    public ViewItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_palette_barcodes, parent, false);
        ButterKnife.bind(this, view);
        return new ViewItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewItemHolder holder, int position) {
        holder.rowBarcode.setText((barcodes.get(position)));
        // With the flag off no tap handler is set, so rows cannot be unscanned from this list.
        if (shouldShowUnscanOption)
            holder.relativeLayoutBarcode.setOnClickListener(v -> {
                // Position is read at tap time, not captured at bind time, because inserts at
                // index 0 and removals shift rows without rebinding them; NO_POSITION means the
                // row is being removed, and the tap is then ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (listener != null && adapterPosition != RecyclerView.NO_POSITION)
                    listener.unscanBoxId(barcodes.get(adapterPosition));

            });
        else holder.btnRowDelete.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than failing if the list field has been set to null.
        return barcodes != null ? barcodes.size() : 0;
    }

    /**
     * Sorting is done in place on the caller's list, in String natural order (by character code,
     * so case-sensitive), before the copy; a null list leaves the rows unchanged.
     */
    public void replaceData(List<String> palleteBarcodeList, boolean sortList) {
        if (palleteBarcodeList == null) return;

        if (sortList)
            Collections.sort(palleteBarcodeList);

        barcodes.clear();
        barcodes.addAll(palleteBarcodeList);
        notifyDataSetChanged();
    }

    public void addBarcode(String palletBarcodeDTO) {
        if (palletBarcodeDTO == null) return;

        // New barcodes go to the top, so [A, B] plus C gives [C, A, B].
        barcodes.add(0, palletBarcodeDTO);
        notifyItemInserted(0);
    }

    public void removeBarcode(String palletBarcodeDTO) {
        if (palletBarcodeDTO == null) return;

        // Only the first equal entry is removed: with [A, B, A], removing A leaves [B, A]. An
        // unknown barcode leaves the list and rows untouched.
        int foundIndex = -1;
        for (int idx = 0; idx < barcodes.size(); idx++) {
            if (barcodes.get(idx).equals(palletBarcodeDTO)) {
                foundIndex = idx;
                break;
            }
        }

        if (foundIndex > -1) {
            barcodes.remove(foundIndex);
            notifyItemRemoved(foundIndex);
        }
    }

    public void removeAllBarcodes() {
        if (CollectionUtils.isEmpty(barcodes)) return;

        // Size is saved before clear because the removed-range notification needs the old count; 5
        // rows gives positions 0 to 4.
        final int totalSize = barcodes.size();
        int startIdx = 0;

        barcodes.clear();
        notifyItemRangeRemoved(startIdx, totalSize);
    }

    public interface Listener {
        void unscanBoxId(String s);
    }

    /**
     * Row holder whose three view fields ButterKnife fills in the constructor.
     */
    public class ViewItemHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tv_barcode)
        public TextView rowBarcode;
        @BindView(R.id.row_delete)
        public ImageView btnRowDelete;
        @BindView(R.id.row_rellay_barcode)
        public RelativeLayout relativeLayoutBarcode;

        public ViewItemHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
