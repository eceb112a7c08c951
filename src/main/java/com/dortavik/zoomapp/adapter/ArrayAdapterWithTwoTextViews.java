/*
 * Shows each entry of a string-to-string map as one label/value row in a RecyclerView. The
 * constructor copies the map's entries into a list, which fixes the row order for the adapter's
 * lifetime. Each bind reads the entry at the holder's position and writes its key and value into
 * the row's two text views. The order follows the HashMap's iteration order, not the order the
 * keys were put in.
 */
package com.dortavik.zoomapp.adapter;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArrayAdapterWithTwoTextViews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken once from the map, so keys added to or removed from the map later do not appear as
     * rows.
     */
    public List<Map.Entry<String, String>> entrySet;
    public Context context;

    public ArrayAdapterWithTwoTextViews(HashMap<String, String> dataMap, Context context) {
        super();
        // A null map gives an empty adapter instead of a NullPointerException.
        if (dataMap == null) {
            dataMap = new HashMap<>();
        }
        this.entrySet = new ArrayList<>(dataMap.entrySet());
        this.context = context;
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

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_assets_unloading, parent, false);
        ButterKnife.bind(this, view);
        RecyclerView.ViewHolder vh = new ViewItemHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int holderPosition) {
        // Position indexes the entry list, so it must be below entrySet.size(); for example, with
        // three entries, positions 0 to 2 are valid.
        Map.Entry<String, String> entry = entrySet.get(holderPosition);
        ((ViewItemHolder) holder).rowItemLabel.setText(entry.getKey());
        ((ViewItemHolder) holder).rowItemValue.setText(entry.getValue());
    }

    @Override
    public int getItemCount() {
        if (entrySet != null) {
            return entrySet.size();
        } else {
            return 0;
        }
    }

}
