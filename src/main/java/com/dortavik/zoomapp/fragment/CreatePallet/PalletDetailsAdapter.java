/*
 * Shows the scanned box barcodes of one pallet in a RecyclerView and lets the user remove a row
 * after confirming a dialog. The adapter reads and changes the pallet's scanned-barcode list in
 * place, so removals and insertions alter the SfAssetDTO it was given. Each change first notifies
 * the RecyclerView and then the listener, so the screen's box count follows the list. New barcodes
 * go to the top, and updateData swaps in a whole pallet and redraws every row.
 */
package com.dortavik.zoomapp.fragment.CreatePallet;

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

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.utils.DialogUtils;

public class PalletDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public SfAssetDTO palletDTO;
    public Context context;
    public PalletDetailsAdapterListener listener;

    public PalletDetailsAdapter(SfAssetDTO sfAssetDTO, Context context, PalletDetailsAdapterListener listener) {
        this.palletDTO = sfAssetDTO;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.row_palette_barcodes, parent, false);
        ButterKnife.bind(this, itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BarcodeScanDTO barcodeScanDTO = palletDTO.getScannedBarCodes().get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.rowBarcode.setText(barcodeScanDTO.getBarcode());
        // setPadding takes pixels, so this spacing does not scale with screen density.
        vh.relativeLayoutBarcode.setPadding(20, 20, 20, 20);

        vh.relativeLayoutBarcode.setOnClickListener(clickedView -> {
            String message = context.getString(
                    R.string.remove_box, barcodeScanDTO.getBarcode(), palletDTO.getAssetType(), palletDTO.getId()
            );

            // The confirm callback looks up the row's current position when it runs.
            DialogUtils.showCancellableDialogBoxWithMessage(
                    context,
                    message,
                    () -> {
                        // NO_POSITION means the row is no longer bound to an item, for example
                        // after it was already removed, so a late confirmation deletes nothing.
                        int currentPosition = vh.getAdapterPosition();
                        if (currentPosition != RecyclerView.NO_POSITION) {
                            removeItemAtPosition(currentPosition);
                        }
                    },
                    true,
                    context.getString(R.string.ok),
                    context.getString(R.string.confirm)
            );
        });
    }

    /**
     * Removes only when the position is inside the list and a listener exists, so the count the
     * listener shows cannot fall behind the list. For example, removing index 1 of 4 leaves three
     * items, and the range notification rebinds the rows that moved up from index 1 onward.
     */
    private void removeItemAtPosition(int position) {
        if (position < palletDTO.getScannedBarCodes().size() && listener != null) {
            palletDTO.getScannedBarCodes().remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, palletDTO.getScannedBarCodes().size());
            listener.updateScannedBoxesCount();
        }
    }

    public void updateData(SfAssetDTO sfAssetDTO) {
        palletDTO = sfAssetDTO;
        notifyDataSetChanged();
    }

    /**
     * Inserting at index 0 puts the newest scan on top. The call is skipped when there is no
     * pallet or no listener, and it needs the pallet's barcode list to be non-null.
     */
    public void addBarcodeDTO(BarcodeScanDTO barcodeScanDTO) {
        if (palletDTO != null && listener != null) {
            palletDTO.getScannedBarCodes().add(0, barcodeScanDTO);
            notifyItemInserted(0);
            listener.updateScannedBoxesCount();
        }
    }

    public SfAssetDTO getPalletDTO() {
        return palletDTO;
    }

    @Override
    public int getItemCount() {
        // Returns zero when there is no pallet or no barcode list, so the adapter can be attached
        // before a pallet is loaded.
        return palletDTO != null && palletDTO.getScannedBarCodes() != null ? palletDTO.getScannedBarCodes().size() : 0;
    }

    /**
     * Implemented by the screen to refresh its scanned-box total after each insertion or removal.
     */
    public interface PalletDetailsAdapterListener {
        public void updateScannedBoxesCount();
    }

    /**
     * This is an inner class, so each holder keeps a reference to its adapter. Its fields are
     * filled by the generated binding when ButterKnife.bind runs in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.row_tv_barcode)
        public TextView rowBarcode;
        @BindView(R.id.row_delete)
        public ImageView btnRowDelete;
        @BindView(R.id.row_rellay_barcode)
        public RelativeLayout relativeLayoutBarcode;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }
}
