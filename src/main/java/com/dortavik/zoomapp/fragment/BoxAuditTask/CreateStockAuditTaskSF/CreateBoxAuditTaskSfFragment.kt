/*
 * Screen for building a batch of audit tasks from the shop floor: the user picks a zone, then one
 * or more lanes, then cells from a grid, adds tasks to a list and finally submits them. The
 * fragment only displays things; the presenter created in onCreate holds the data and makes the
 * decisions. Spinner, click, cell and search events are forwarded to the presenter, and the
 * presenter calls back through the View methods to fill the spinners, the cell grid and the task
 * list and to toggle visibility. The presenter must exist before onCreateView runs, and
 * ButterKnife bindings live from onCreateView until onDestroyView.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.CreateStockAuditTaskSF

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.ButterKnife
import butterknife.OnClick
import butterknife.OnTextChanged
import butterknife.Unbinder

import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.activity.main.MainActivity
import com.dortavik.zoomapp.adapter.AuditTaskCellViewAdapter
import com.dortavik.zoomapp.adapter.AuditTaskSfAdapter
import com.dortavik.zoomapp.comparator.CellListComparator
import com.dortavik.zoomapp.fragment.ZoomFragment
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.CellDTO
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl
import com.dortavik.zoomapp.utils.MultiSelectionSpinner

class CreateBoxAuditTaskSfFragment : ZoomFragment(), CreateAuditTaskSfContract.View {

    lateinit var presenter: CreateAuditTaskSfContract.UserActionListener

    private var unbinder: Unbinder? = null

    @BindView(R.id.rv_cell_view)
    lateinit var rvCellView: RecyclerView
    lateinit var auditTaskCellViewAdapter: AuditTaskCellViewAdapter

    @BindView(R.id.rv_audit_tasks)
    lateinit var rvAuditTasks: RecyclerView
    lateinit var auditTaskSfAdapter: AuditTaskSfAdapter

    @BindView(R.id.spinner_zone)
    lateinit var spinnerZone: Spinner
    lateinit var zoneArrayAdapter: ArrayAdapter<String>

    @BindView(R.id.spinner_lane)
    lateinit var multiSpinnerLane: MultiSelectionSpinner

    @BindView(R.id.tv_select_lane)
    lateinit var tvSelectLane: TextView

    @BindView(R.id.tv_no_cells_available)
    lateinit var tvNoCellsForStockAudit: TextView

    @BindView(R.id.btn_select_all)
    lateinit var btnSelectAll: Button

    @BindView(R.id.et_search_text)
    lateinit var etSearchText: EditText

    @BindView(R.id.btn_add_audit_task)
    lateinit var btnAddAuditTask: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance, before onCreateView, which already calls into it; it
        // receives this view and the shared API instance.
        presenter = CreateBoxAuditTaskSfPresenter(this, ZoomWmsApisImpl.getInstance())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_create_audit_task_sf, container, false)
        // Binds the @BindView fields and the @OnClick/@OnTextChanged handlers; the Unbinder is
        // kept so onDestroyView can release them.
        unbinder = ButterKnife.bind(this, view!!)


        // Shop floor loading is requested before the adapters below are assigned.
        presenter.getCompleteShopfloor()


        // Six cells per grid row.
        val layoutManager = GridLayoutManager(context, 6)
        rvCellView.layoutManager = layoutManager
        // Starts with an empty list; cells arrive later through setCellList.
        auditTaskCellViewAdapter = AuditTaskCellViewAdapter(context, ArrayList(), this)
        rvCellView.adapter = auditTaskCellViewAdapter
        rvCellView.setHasFixedSize(true)

        rvAuditTasks.layoutManager = LinearLayoutManager(context)
        auditTaskSfAdapter = AuditTaskSfAdapter(ArrayList(), context, this)
        rvAuditTasks.adapter = auditTaskSfAdapter
        rvAuditTasks.setHasFixedSize((true))

        // Starts empty and is filled by setZoneSpinnerAdapter; the listener is this fragment, so
        // zone picks arrive in onItemSelected.
        zoneArrayAdapter = ArrayAdapter<String>(context!!, R.layout.support_simple_spinner_dropdown_item, ArrayList())
        spinnerZone.adapter = zoneArrayAdapter
        spinnerZone.onItemSelectedListener = this

        // Lane and cell controls stay hidden until a real zone is chosen.
        shouldShowLaneSpinner(false)
        shouldShowCellListView(false)
        return view
    }

    override fun onEditAuditTaskClick(taskCreateAssignDTO: TaskCreateAssignDTO, position: Int) = presenter.onEditAuditTaskClick(taskCreateAssignDTO, position)

    override fun onDeleteAuditTaskClick(taskCreateAssignDTO: TaskCreateAssignDTO, position: Int) = presenter.onDeleteAuditTask(taskCreateAssignDTO, position)

    override fun onCellSelect(cellID: Long) = presenter.onCellSelect(cellID)

    override fun onCellDeselect(cellID: Long) = presenter.onCellDeselect(cellID)

    /**
     * Only zone spinner events are handled. The zone_spinner placeholder text hides the lane and
     * cell views. Any other entry maps to presenter.getZoneDTOList()[position - 1], so the adapter
     * must hold the placeholder at position 0 followed by zones in the same order as that list;
     * for example, position 3 selects the DTO at index 2.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        when (parent?.id) {
            R.id.spinner_zone -> if (spinnerZone.selectedItem == getString(R.string.zone_spinner)) {
                shouldShowLaneSpinner(false)
                shouldShowCellListView(false)
            } else
                presenter.onZoneSelection(presenter.getZoneDTOList()[position - 1])
        }
    }

    override fun setZoneSpinnerAdapter(zoneNamesToSet: List<String>) {
        zoneArrayAdapter.clear()
        zoneArrayAdapter.addAll(zoneNamesToSet)
        zoneArrayAdapter.notifyDataSetChanged()
        // An empty list leaves the selection untouched; otherwise the first entry is selected
        // again.
        if (!zoneNamesToSet.isEmpty())
            spinnerZone.setSelection(0, true)

        shouldShowLaneSpinner(false)
        shouldShowCellListView(false)

    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun setLaneMultiSelectionSpinnerAdapterData(laneNamesToSet: List<String>) {
        // Re-registered on each load so that confirming lanes reaches onOkClick; the same
        // lane_spinner string serves as title and prompt.
        multiSpinnerLane.setListener(this)
        multiSpinnerLane.setTitle(getString(R.string.lane_spinner))
        multiSpinnerLane.setItems(laneNamesToSet, getString(R.string.lane_spinner))
    }

    override fun setLaneSpinnerSelection(laneName: String) {
        multiSpinnerLane.setSelection(laneName)
    }

    /**
     * Selection changes without animation.
     */
    override fun setZoneSpinnerSelection(position: Int) = spinnerZone.setSelection(position, false)

    /**
     * Returns -1 when the name is not in the adapter.
     */
    override fun getPositionOfItemInZoneAdapter(zoneName: String): Int = zoneArrayAdapter.getPosition(zoneName)

    override fun onResume() {
        super.onResume()

        // Throws if the fragment is not attached to a MainActivity; the title is reapplied on
        // every resume.
        val parentActivity = activity as MainActivity?
        val mainActivity = parentActivity!!
        val actionBar = mainActivity.supportActionBar

        if (actionBar != null)
            actionBar.setTitle(R.string.create_stock_audit)
    }

    /**
     * Called after tasks are created; shows a toast and then leaves the screen through the
     * activity's back handling.
     */
    override fun finishFragment() {
        makeToast(getString(R.string.tasks_created_successfully))
        activity?.onBackPressed()
    }

    /**
     * These two methods let the presenter read the tasks that are held in the list adapter.
     */
    override fun getItemCount(): Int = auditTaskSfAdapter.itemCount

    override fun getCreatedTasks(): List<TaskCreateAssignDTO> = auditTaskSfAdapter.tasks

    @OnClick(R.id.btn_submit)
    fun onSubmitButtonClick() = presenter.onSubmitClick()

    @OnClick(R.id.btn_add_audit_task)
    fun onAddAuditTaskButtonClick() = presenter.onAddAuditTaskButtonClick()


    @OnClick(R.id.btn_select_all)
    fun onSelectAllButtonClick() = auditTaskCellViewAdapter.selectAllCells()

    @OnTextChanged(R.id.et_search_text)
    fun onSearchTextListner(text: CharSequence) = presenter.onTextSearch(text.toString())

    override fun addTask(task: TaskCreateAssignDTO) = auditTaskSfAdapter.addTask(task)

    override fun addMultipleTasks(tasks: List<TaskCreateAssignDTO>) = auditTaskSfAdapter.addMultipleTasks(tasks)

    /**
     * Passing null detaches the listener, so selection changes made meanwhile do not reach
     * onItemSelected.
     */
    override fun setOnItemSelectedListenerForZoneAdapter(listener: AdapterView.OnItemSelectedListener?) = spinnerZone.setOnItemSelectedListener(listener)

    /**
     * The task argument is ignored; removal uses the position only.
     */
    override fun removeTask(task: TaskCreateAssignDTO, position: Int) = auditTaskSfAdapter.removeTask(position)

    override fun notifyCellDataChange() = auditTaskCellViewAdapter.notifyDataSetChanged()

    /**
     * Sorts the given list in place, so the caller's list is reordered too, before handing it to
     * the grid adapter and refreshing.
     */
    override fun setCellList(cellDTOs: MutableList<CellDTO>) {
        cellDTOs.sortWith(CellListComparator())
        auditTaskCellViewAdapter.cellDataSetChanged(cellDTOs)
        notifyCellDataChange()
    }

    override fun shouldShowLaneSpinner(shouldShow: Boolean) {
        multiSpinnerLane.visibility = if (shouldShow) View.VISIBLE else View.GONE
        tvSelectLane.visibility = if (shouldShow) View.VISIBLE else View.GONE
    }

    override fun getSelectedLaneName(): Set<String> = multiSpinnerLane.selectedStrings


    /**
     * Decides on the adapter's current item count, so it should be called after setCellList. Shown
     * with no cells, only the "no cells" message appears. Shown with cells, the grid, select-all
     * button and search box appear. Hidden, all four are gone.
     */
    override fun shouldShowCellListView(shouldShow: Boolean) {
        if (shouldShow) {
            if (auditTaskCellViewAdapter.itemCount == 0) {
                tvNoCellsForStockAudit.visibility = View.VISIBLE
                rvCellView.visibility = View.GONE
                btnSelectAll.visibility = View.GONE
                etSearchText.visibility = View.GONE

            } else {
                tvNoCellsForStockAudit.visibility = View.GONE
                rvCellView.visibility = View.VISIBLE
                btnSelectAll.visibility = View.VISIBLE
                etSearchText.visibility = View.VISIBLE
            }

        } else {

            tvNoCellsForStockAudit.visibility = View.GONE
            rvCellView.visibility = View.GONE
            btnSelectAll.visibility = View.GONE
            etSearchText.visibility = View.GONE
        }
    }

    /**
     * Lane confirmation from the multi-selection spinner goes straight to the presenter with the
     * chosen names.
     */
    override fun onOkClick(selectedLanes: Set<String>) = presenter.onLanesSelected(selectedLanes)


    /**
     * Releases the bound view references before the view is destroyed; clearing the field turns a
     * repeated call into a no-op.
     */
    override fun onDestroyView() {
        unbinder?.unbind()
        unbinder = null
        super.onDestroyView()
    }
}
