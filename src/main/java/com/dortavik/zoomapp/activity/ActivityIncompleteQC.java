/*
 * Shows a warning screen with up to two lists of item names, taken from an
 * IncompletenessType-to-list map passed in the launching Intent. The screen closes at once when
 * the map is missing or empty. INCOMPLETE_OR_QC_NOT_DONE entries fill one list and NOT_ARRIVED
 * entries fill the other. A section whose key is absent, null or empty is hidden. The cancel row
 * only finishes the activity.
 */
package com.dortavik.zoomapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.enums.IncompletenessType;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.List;

public class ActivityIncompleteQC extends ZoomActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_incomplete_qc);

		// The extra is cast without a type check, so the caller must put a HashMap with these key
		// and value types under this key.
		HashMap<IncompletenessType, List<String>> map = (HashMap<IncompletenessType, List<String>>) getIntent()
				.getSerializableExtra("incomplete_qc_map");
		String warnIncompleteText = getIntent().getStringExtra("incomplete_qc_map_title");
		if (map == null || map.size() == 0) {
			finish();
			// Returning here keeps the view lookups and adapters below from running on an activity
			// that is already finishing.
			return;
		}

		LinearLayout cancel = (LinearLayout) findViewById(R.id.cancel);
		LinearLayout linlayQc = (LinearLayout) findViewById(R.id.linlay_qc);
		LinearLayout linlayIncompletenessQc = (LinearLayout) findViewById(R.id.linlay_incomplete);
		TextView tvWarnQc = (TextView) findViewById(R.id.tv_warn_message);
		TextView tvIncompleteHeader = (TextView) findViewById(R.id.tv_qc_header);
		TextView tvQcHeader = (TextView) findViewById(R.id.tv_incomplete_header);
		ListView listviewQcList = (ListView) findViewById(R.id.listview_qc);
		ListView listviewIncompletenessList = (ListView) findViewById(R.id.listview_incomplete);
		// When the title extra is null or empty, the warning keeps its layout text; otherwise the
		// title is passed as the format argument of the warning string.
		if (!TextUtils.isEmpty(warnIncompleteText)) {
			tvWarnQc.setText(getResources().getString(R.string.imcomplete_qc_warn_message, warnIncompleteText));

		}
		List<String> incompletenesList = null;
		// Each section is built the same way: it is filled through an ArrayAdapter using the row
		// layout's text1 view, or its container is set to GONE so no empty header remains.
		if (map.containsKey(IncompletenessType.INCOMPLETE_OR_QC_NOT_DONE)) {
			incompletenesList = map.get(IncompletenessType.INCOMPLETE_OR_QC_NOT_DONE);

			if (incompletenesList != null && incompletenesList.size() > 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_incomplete_qc_listview,
						android.R.id.text1, incompletenesList);
				listviewIncompletenessList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				linlayIncompletenessQc.setVisibility(View.GONE);
			}
		} else {
			linlayIncompletenessQc.setVisibility(View.GONE);
		}

		List<String> qcList = null;
		// NOT_ARRIVED entries go to the qc list view and its container, not to the incomplete one.
		if (map.containsKey(IncompletenessType.NOT_ARRIVED)) {
			qcList = map.get(IncompletenessType.NOT_ARRIVED);
			if (qcList != null && qcList.size() > 0) {
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.row_incomplete_qc_listview,
						android.R.id.text1, qcList);
				listviewQcList.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				linlayQc.setVisibility(View.GONE);
			}
		} else {
			linlayQc.setVisibility(View.GONE);
		}

		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

	}

	/**
	 * Wrapping the base context with ViewPump lets its inflation interceptors act on every view
	 * this activity inflates.
	 */
	@Override
	public void attachBaseContext(Context newBase) {
		super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
	}

}
