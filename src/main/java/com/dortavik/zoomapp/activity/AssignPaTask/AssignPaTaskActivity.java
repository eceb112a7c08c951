/*
 * Shows the people a task can be assigned to, lets the user tick and search them, and submits the
 * choice. onCreate loads the task from the launching intent into the presenter, sets up the list,
 * and then asks the presenter to fetch people. The presenter calls back updateRecyclerViewData
 * with rows, and calls finishActivity after a successful submit. Ticks from the adapter go to the
 * presenter through onItemSelect and onItemDeselect, so the presenter's set of emails is what a
 * submit sends.
 */
package com.dortavik.zoomapp.activity.AssignPaTask;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.adapter.StockAuditListItemsAdapter;
import com.dortavik.zoomapp.model.StockAuditOptionDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;

import java.util.ArrayList;

public class AssignPaTaskActivity extends ZoomActivity implements AssignPaTaskContract.View, StockAuditListItemsAdapter.StockAuditListItemlistener {

    @BindView(R.id.btn_select_all)
    public Button btnSelectAll;
    @BindView(R.id.recycler_view_stock_audit_list_items)
    public RecyclerView rvPaList;
    @BindView(R.id.tv_select_stock_audit_type_header)
    public TextView tvSelectstockAuditTypeHeader;
    @BindView(R.id.spinner_select_audit_type)
    public Spinner spinnerSelectAuditType;
    @BindView(R.id.et_search_text)
    public EditText etSearchText;
    @BindView(R.id.tv_empty_list_message)
    public TextView tvEmptyListMessage;

    /**
     * Owns the task, the full row list and the selected emails; it is created before any intent
     * data is read.
     */
    public AssignPaTaskContract.UserActionListener presenter;

    /**
     * Starts empty and is refilled by updateRecyclerViewData.
     */
    public StockAuditListItemsAdapter stockAuditListItemsAdapter;

    /**
     * Written into the saved state under "is_reaudit_task"; submit uses the presenter's own flag,
     * which is read from the intent extras, not this field.
     */
    public boolean isReaudit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_stock_audit_assign_pa);
        ButterKnife.bind(this);

        // Initialise presenter
        presenter = new AssignPaTaskPresenter(ZoomWmsApisImpl.getInstance(), this);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no task, so the screen closes with a cancelled result; the
        // return stops the header code below, which reads presenter.getTaskDTO(), from running.
        if (bundle != null)
            presenter.extractDataFromBundle(bundle);
        else {
            cancelActivity();
            return;
        }

        spinnerSelectAuditType.setVisibility(View.INVISIBLE);

        btnSelectAll.setVisibility(View.GONE);

        // The header formats the task id, so the task must already be loaded from the bundle at
        // this point.
        tvSelectstockAuditTypeHeader.setText(String.format(getString(R.string.audit_task_id), presenter.getTaskDTO().getId()));

        rvPaList.setLayoutManager(new LinearLayoutManager(getContext()));
        stockAuditListItemsAdapter = new StockAuditListItemsAdapter(getContext(), new ArrayList<>(), this);
        rvPaList.setAdapter(stockAuditListItemsAdapter);

        // Runs after the adapter is attached, because the fetch callback calls
        // updateRecyclerViewData, which uses the adapter.
        presenter.fetchPAList();
    }

    @Override
    public void updateRecyclerViewData(ArrayList<StockAuditOptionDTO> stockAuditOptionDTOS) {
        // An empty list swaps the list for the message without touching the adapter, so old rows
        // stay hidden behind it; a search that matches nothing shows only the message.
        if(stockAuditOptionDTOS.isEmpty()){
            rvPaList.setVisibility(View.GONE);
            tvEmptyListMessage.setVisibility(View.VISIBLE);
        }else{
            stockAuditListItemsAdapter.updateData(stockAuditOptionDTOS);

            rvPaList.setVisibility(View.VISIBLE);
            tvEmptyListMessage.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_submit)
    public void onSubmitButtonClick(){
        presenter.onSubmitButtonClick();
    }

    @Override
    public void finishActivity(Long taskId) {
        makeToast(R.string.task_successfully_assigned);
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void cancelActivity() {
        makeToast(getString(R.string.error_no_task_id_found));
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @OnTextChanged(R.id.et_search_text)
    public void onSearchTextChange(CharSequence searchString){
        // The text is trimmed, so "   " counts as empty and restores the presenter's full list;
        // any other text hides the snackbar and filters.
        if(!TextUtils.isEmpty(searchString.toString().trim())){
            hideSnackbar();
            presenter.filterStockAuditListItems(searchString.toString().trim());
        }else{
            updateRecyclerViewData(presenter.getStockAuditOptionListItems());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones extractDataFromBundle reads.
        outState.putSerializable("actionable_task_dto", presenter.getTaskDTO());
        outState.putBoolean("is_reaudit_task", isReaudit);
    }

    @Override
    public void onItemSelect(StockAuditOptionDTO stockAuditOptionDTO) {
        // Selection changes go straight into the presenter's set of emails.
        presenter.onItemSelect(stockAuditOptionDTO);
    }

    @Override
    public void onItemDeselect(StockAuditOptionDTO stockAuditOptionDTO) {
        presenter.onItemDeselect(stockAuditOptionDTO);
    }

    @Override
    public String getFirstName() {
        // The presenter uses this and getUserEmail to build and place the current user's own row.
        return PreferenceManager.getUserName();
    }

    @Override
    public String getUserEmail() {
        return PreferenceManager.getUserEmail();
    }
}
