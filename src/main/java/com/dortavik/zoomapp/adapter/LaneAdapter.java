/*
 * Shows lanes or zones as a list of names and marks the one at currentLanePointer with an
 * orange-bordered background. updateData swaps in the list from a LocationTaggingDTO together with
 * a new pointer and redraws every row, so the highlight moves. A tap on a name goes through the
 * inner ViewHolder, which calls the adapter's listener with the row's adapter position.
 */
package com.dortavik.zoomapp.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.InAppDTOs.LaneOrZoneDTO;
import com.dortavik.zoomapp.model.InAppDTOs.LocationTaggingDTO;

import java.util.List;

public class LaneAdapter extends RecyclerView.Adapter<LaneAdapter.ViewHolder> {

    public List<LaneOrZoneDTO> data;
    public Context context;
    public LaneClickListener listener;
    /**
     * Index of the highlighted row; a value outside 0 to size-1 highlights nothing.
     */
    public int currentLanePointer;


    public LaneAdapter(Context context, List<LaneOrZoneDTO> data, int currentLanePointer, LaneClickListener listener) {
        this.context = context;
        this.data = data;
        this.currentLanePointer = currentLanePointer;
        this.listener = listener;
    }

    @Override
    public LaneAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("InflateParams") View v = LayoutInflater.from(context).inflate(R.layout.row_lane, parent, false);
        ButterKnife.bind(this, v);
        return new LaneAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LaneAdapter.ViewHolder holder, int position) {
        LaneOrZoneDTO laneOrZoneDTO = data.get(position);
        holder.tvLaneName.setText(laneOrZoneDTO.getManifestName());

        // Both branches set a background, so a recycled row that was highlighted returns to the
        // outline look.
        if (position == currentLanePointer)
            holder.tvLaneName.setBackground(context.getResources().getDrawable(R.drawable.button_white_body_orange_border));
        else
            holder.tvLaneName.setBackground(context.getResources().getDrawable(R.drawable.button_border_color_outline_border));

    }

    public void updateData(LocationTaggingDTO updatedDATA, int updatedCurrentLanePointer) {
        data = updatedDATA.getLaneOrZoneDTOS();
        currentLanePointer = updatedCurrentLanePointer;
        // A full refresh is used because both the previously highlighted row and the new one may
        // change, not just the list.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // data must not be null here, including the list taken from getLaneOrZoneDTOS in
        // updateData, or the count throws.
        return data.size();
    }

    public List<LaneOrZoneDTO> getData() {
        return data;
    }

    public interface LaneClickListener {
        void onLaneClicked(int position);
    }

    /**
     * Not static, so clickOnLane can reach the adapter's listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_lane_name)
        public TextView tvLaneName;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.tv_lane_name)
        public void clickOnLane() {
            if (listener != null) {
                // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or
                // the data is waiting for a layout, and that value is passed on unchanged.
                listener.onLaneClicked(getAdapterPosition());
            }
        }
    }
}
