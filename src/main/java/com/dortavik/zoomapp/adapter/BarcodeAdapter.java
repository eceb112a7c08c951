/*
 * Adapter for an AdapterView that shows barcodes from a list of BarcodeScanDTO, one row each.
 * Scanned barcodes are coloured teal and unscanned ones red, and the divider under the last row is
 * hidden. It keeps the caller's list rather than a copy, so changes to that list appear the next
 * time getView runs.
 */
package com.dortavik.zoomapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;

import java.util.List;

public class BarcodeAdapter extends BaseAdapter {

    public static final String TAG = BarcodeAdapter.class.getSimpleName();

    public Context context;
    public List<BarcodeScanDTO> barcodeList;


    public BarcodeAdapter(Context c,List<BarcodeScanDTO> barcodeNumberList) {
        this.context = c;
        this.barcodeList = barcodeNumberList;
    }


    @Override
    public int getCount() {
        // A null list gives zero rows.
        return barcodeList == null ? 0 : barcodeList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        View row = LayoutInflater.from(context).inflate(R.layout.cell_barcode_details, viewGroup, false);

        BarcodeScanDTO barcodeScanDTO = barcodeList.get(i);
        TextView barcode = (TextView) row.findViewById(R.id.barcode);
        View viewBorder = row.findViewById(R.id.view_border);

        if (barcodeScanDTO.getIsScanned()){
            barcode.setTextColor(context.getResources().getColor(R.color.teal));
        }else{
            barcode.setTextColor(context.getResources().getColor(R.color.red));
        }
        barcode.setText(barcodeScanDTO.getBarcode());
        // Index size-1 is the last row; e.g. with 3 barcodes only index 2 hides its divider, and
        // indexes 0 and 1 show it.
        if(i == (barcodeList.size() - 1))
            viewBorder.setVisibility(View.GONE);
        else
            viewBorder.setVisibility(View.VISIBLE);

        return row;
    }
}
