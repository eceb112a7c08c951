/*
 * Drives a screen for building box-audit tasks from a shop-floor tree of zones, lanes and cells,
 * then sending them in one batch. getCompleteShopfloor must load zoneDTOList first; then
 * onZoneSelection, onLanesSelected and cell ticks fill the selection fields, and
 * onAddAuditTaskButtonClick turns them into TaskCreateAssignDTO entries held by the view. Edit and
 * delete find the lane and cells again by the names stored in each entry's taskEntityMap and reset
 * flags on those objects. The isAlreadySelected and isSelected flags on LaneDTO and CellDTO record
 * which locations are already in a task and which are ticked. onSubmitClick strips each entry down
 * and posts the whole list.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.CreateStockAuditTaskSF

import android.text.TextUtils
import android.view.View
import com.google.android.gms.common.util.CollectionUtils
import com.dortavik.zoomapp.R
import com.dortavik.zoomapp.TaskHelper
import com.dortavik.zoomapp.base.LoadCallBackImpl
import com.dortavik.zoomapp.enums.FloorLocationType
import com.dortavik.zoomapp.enums.TaskEntityType
import com.dortavik.zoomapp.enums.TaskType
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.CellDTO
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.LaneDTO
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskDTO
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface
import java.util.ArrayList
import java.util.Locale

class CreateBoxAuditTaskSfPresenter(private val view: CreateAuditTaskSfContract.View,
                                    private val zoomWmsApisInterface: ZoomWmsApisInterface) : CreateAuditTaskSfContract.UserActionListener {

    private var zoneDTOList: List<ZoneDTO> = arrayListOf()
    override fun getZoneDTOList() = zoneDTOList
    override fun setZoneDTOList(zoneDTOList: List<ZoneDTO>) { this.zoneDTOList = zoneDTOList }

    /**
     * Ids of ticked cells in the current lane selection. When empty, onAddAuditTaskButtonClick
     * builds lane tasks instead of cell tasks; it is cleared after each add and when a task is
     * edited.
     */
    private var selectedCellIds: MutableSet<Long> = hashSetOf()
    override fun getSelectedCellIds() = selectedCellIds
    override fun setSelectedCellIds(selectedCellIds: MutableSet<Long>) { this.selectedCellIds = selectedCellIds }

    private var selectedZone: ZoneDTO? = null
    override fun getSelectedZone() = selectedZone
    override fun setSelectedZone(selectedZone: ZoneDTO?) { this.selectedZone = selectedZone }

    /**
     * A null or empty value means no lane is chosen; it is reset to null by onZoneSelection and
     * after each add.
     */
    private var selectedLanes: List<LaneDTO>? = null
    override fun getSelectedLanes() = selectedLanes
    override fun setSelectedLanes(laneDTOs: List<LaneDTO>?) { this.selectedLanes = laneDTOs }

    /**
     * Cells of every currently selected lane; getSelectedCells and the text search both work from
     * this list.
     */
    private var currentlyAvailableCells: ArrayList<CellDTO> = arrayListOf()
    override fun getCurrentlyAvailableCells() = currentlyAvailableCells
    override fun setCurrentlyAvailableCells(currentlyAvailableCells: ArrayList<CellDTO>) { this.currentlyAvailableCells = currentlyAvailableCells }

    override fun getCompleteShopfloor() {
        view.showProgressIndicator(R.string.fetching_complete_shopfloor)
        // The click listener handed to LoadCallBackImpl calls this method again, so it repeats the
        // whole fetch with a fresh progress message.
        zoomWmsApisInterface.getBoxAuditAvailableLocations(object : LoadCallBackImpl<List<ZoneDTO>>(view, View.OnClickListener { getCompleteShopfloor() }) {
            override fun onDataLoaded(data: List<ZoneDTO>) {
                super.onDataLoaded(data)
                zoneDTOList = data
                resetZoneSpinnerData()
            }

        })
    }

    /**
     * Index 0 of the zone spinner is a prompt string, so spinner positions are one past the zone
     * names from TaskHelper.
     */
    fun resetZoneSpinnerData() {
        val list = TaskHelper.getZoneTypeNames(zoneDTOList)
        list.add(0, view.getString(R.string.zone_spinner))
        view.setZoneSpinnerAdapter(list)
    }

    override fun createMultipleStockAuditTasks(taskCreateAssignDTOList: List<TaskCreateAssignDTO>) {
        view.showProgressIndicator(R.string.creating_audit_task)
        // The listener resends the same list; on success the fragment is closed.
        zoomWmsApisInterface.createMultipleTasks(taskCreateAssignDTOList, object : LoadCallBackImpl<List<TaskDTO>>(view, View.OnClickListener { createMultipleStockAuditTasks(taskCreateAssignDTOList) }) {
            override fun onDataLoaded(data: List<TaskDTO>) {
                super.onDataLoaded(data)
                view.finishFragment()
            }
        })
    }

    override fun onCellSelect(cellId: Long) {
        selectedCellIds.add(cellId)
    }

    override fun onCellDeselect(cellId: Long) {
        selectedCellIds.remove(cellId)
    }

    /**
     * Ids in selectedCellIds whose cells are not in currentlyAvailableCells are ignored, and the
     * result follows the order of currentlyAvailableCells.
     */
    override fun getSelectedCells(): List<CellDTO> {
        val selectedCell = arrayListOf<CellDTO>()

        if (!CollectionUtils.isEmpty(currentlyAvailableCells))
            for (cell in currentlyAvailableCells)
                if (selectedCellIds.contains(cell.id))
                    selectedCell.add(cell)
        return selectedCell
    }

    override fun onSubmitClick() {

        // Nothing is sent when the view holds no pending tasks.
        if (view.itemCount == 0) {
            view.buildAndShowSnackbarWithMessage(R.string.error_no_audit_task_created)
            return
        }

        val taskCreateAssignDTOs = mutableListOf<TaskCreateAssignDTO>()

        for (taskCreateAssignDTO in view.createdTasks) {
            //singular key even if multilocation is a case of Cell
            val currentLocationEntity = mutableMapOf<String, Any>()
            // Only the entry keyed by the location type is kept: a LANE task sends its LANE ids, a
            // CELL task its CELL ids, and the ZONE and name entries used for display are dropped.
            // For example {ZONE:[Z], LANE_NAME:[L], CELL_NAME:[A,B], CELL:["11","12"]} becomes
            // {CELL:["11","12"]}. The !! throws if that key is missing.
            currentLocationEntity[taskCreateAssignDTO.floorLocationType.name] = taskCreateAssignDTO.taskEntityMap[taskCreateAssignDTO.floorLocationType.name]!!

            val newDTO = TaskCreateAssignDTO()
            newDTO.taskType = taskCreateAssignDTO.taskType
            newDTO.floorLocationType = taskCreateAssignDTO.floorLocationType
            newDTO.taskEntityMap = currentLocationEntity

            taskCreateAssignDTOs.add(newDTO)
        }
        createMultipleStockAuditTasks(taskCreateAssignDTOs)
    }

    override fun onAddAuditTaskButtonClick() {

        // At least one lane must be chosen before any task can be built.
        if (selectedLanes == null || selectedLanes!!.isEmpty()) {
            view.buildAndShowSnackbarWithMessage(R.string.error_select_atleast_one_lane)
            return
        }

        val taskCreateAssignDTOs = mutableListOf<TaskCreateAssignDTO>()

        // With no ticked cells, each selected lane becomes one LANE task. Otherwise each lane with
        // ticked cells becomes one CELL task, and selected lanes without ticks get no task.
        if (selectedCellIds.isEmpty()) {

            for (laneDTO in selectedLanes!!) {

                // Marks the lane as used; onDeleteAuditTask and onEditAuditTaskClick clear this
                // flag again.
                laneDTO.isAlreadySelected = true

                val multiSetEntity = hashMapOf<String, Any>()
                // Every value is wrapped in a list so delete and edit can read element 0. The !!
                // throws if no zone is selected.
                multiSetEntity[TaskEntityType.ZONE.name] = listOf(selectedZone!!.zoneTypeName)
                multiSetEntity[TaskEntityType.LANE_NAME.name] = listOf(laneDTO.name)
                multiSetEntity[TaskEntityType.LANE.name] = listOf(laneDTO.id.toString())

                val taskCreateAssignDTO = TaskCreateAssignDTO()
                taskCreateAssignDTO.taskType = TaskType.BOX_AUDIT
                taskCreateAssignDTO.floorLocationType = FloorLocationType.LANE
                taskCreateAssignDTO.taskEntityMap = multiSetEntity

                taskCreateAssignDTOs.add(taskCreateAssignDTO)
            }
        } else {

            val selectedCells = getSelectedCells()

            // Groups the ticked cells by lane, e.g. cells 11 and 12 in lane 5 and cell 20 in lane
            // 7 give {5:[11,12], 7:[20]}, so two CELL tasks are built.
            val laneIdVsCellDTO = hashMapOf<Long, ArrayList<CellDTO>>()

            for (cellDTO in selectedCells) {
                if (laneIdVsCellDTO.containsKey(cellDTO.laneId))
                    laneIdVsCellDTO[cellDTO.laneId]?.add(cellDTO)
                else
                    laneIdVsCellDTO[cellDTO.laneId] = arrayListOf(cellDTO)
            }

            val laneIdVsLaneName = hashMapOf<Long, String>()

            for (laneDTO in selectedLanes!!)
                laneIdVsLaneName[laneDTO.id] = laneDTO.name

            for ((key, cellDTOList) in laneIdVsCellDTO) {
                val laneId = key.toInt()

                val cellIds = mutableListOf<String>()
                val cellNames = mutableListOf<String>()

                if (cellDTOList.isNotEmpty()) {

                    for (cellDTO in cellDTOList) {
                        // Marks each cell as used by a task and clears its tick.
                        cellDTO.isAlreadySelected = true
                        cellDTO.isSelected = false
                        cellNames.add(cellDTO.name)
                        cellIds.add(cellDTO.id.toString())
                    }

                    val multiSetEntity = hashMapOf<String, Any>()
                    multiSetEntity[TaskEntityType.ZONE.name] = listOf(selectedZone!!.zoneTypeName)
                    // getValue throws if a cell's lane is not among selectedLanes.
                    multiSetEntity[TaskEntityType.LANE_NAME.name] = listOf(laneIdVsLaneName.getValue(laneId.toLong()))
                    multiSetEntity[TaskEntityType.CELL_NAME.name] = cellNames
                    multiSetEntity[TaskEntityType.CELL.name] = cellIds

                    val taskCreateAssignDTO = TaskCreateAssignDTO()
                    taskCreateAssignDTO.taskType = TaskType.BOX_AUDIT
                    taskCreateAssignDTO.floorLocationType = FloorLocationType.CELL
                    taskCreateAssignDTO.taskEntityMap = multiSetEntity

                    taskCreateAssignDTOs.add(taskCreateAssignDTO)
                }
            }
        }

        // After the tasks are handed to the view, the whole selection is reset and the zone
        // spinner rebuilt, so the next task starts from zone choice.
        view.addMultipleTasks(taskCreateAssignDTOs)
        view.notifyCellDataChange()
        selectedCellIds.clear()
        selectedLanes = null
        selectedZone = null

        view.shouldShowLaneSpinner(false)
        view.shouldShowCellListView(false)

        resetZoneSpinnerData()
    }

    override fun onTextSearch(searchString: String) {
        // Whitespace-only input counts as empty and shows a copy of the full cell list again.
        if (!TextUtils.isEmpty(searchString.trim())) {
            view.hideSnackbar()
            filterStockAuditListItems(searchString.trim())
        } else {
            view.setCellList(currentlyAvailableCells.toMutableList())
        }
    }

    private fun filterStockAuditListItems(search: String) {

        if (CollectionUtils.isEmpty(currentlyAvailableCells) || TextUtils.isEmpty(search))
            return

        val stockAuditListDtoList = arrayListOf<CellDTO>()
        for (chute in currentlyAvailableCells)
            // Case-insensitive substring match in the default locale, e.g. "a1" matches "CA12".
            if (chute.name.toLowerCase(Locale.getDefault()).contains(search.toLowerCase(Locale.getDefault())))
                stockAuditListDtoList.add(chute)

        view.setCellList(stockAuditListDtoList)
    }

    /**
     * Unticks cells that are ticked but not yet part of a task and drops their ids. Cells already
     * used in a task keep their flags.
     */
    private fun unSelectAllCells(currentCells: List<CellDTO>?) {

        if (CollectionUtils.isEmpty(currentCells))
            return

        for (cell in currentCells!!) {
            if (cell.isAlreadySelected || !cell.isSelected)
                continue

            cell.isSelected = false
            selectedCellIds.remove(cell.id)
        }
    }

    override fun onDeleteAuditTask(taskCreateAssignDTO: TaskCreateAssignDTO, position: Int) {

        // Reads element 0 of the ZONE and LANE_NAME entries, then finds the matching zone and lane
        // in zoneDTOList so that the flag changes land on those shared objects.
        val selectedZoneName = (taskCreateAssignDTO.taskEntityMap[TaskEntityType.ZONE.name] as List<String>)[0]

        val selectedZoneDTO = TaskHelper.getZoneByName(selectedZoneName, zoneDTOList)

        val taskEntityName = (taskCreateAssignDTO.taskEntityMap[TaskEntityType.LANE_NAME.name] as List<String>)[0]

        val updatedLaneDTO = TaskHelper.getLaneByName(taskEntityName, selectedZoneDTO.lanes)
        val cellDTOs = updatedLaneDTO.cells

        updatedLaneDTO.isAlreadySelected = false

        // LANE tasks have no CELL_NAME entry, so the cell loop is skipped for them.
        val taskEntityCellNames = taskCreateAssignDTO.taskEntityMap[TaskEntityType.CELL_NAME.name] as List<String>?

        if (taskEntityCellNames != null)
            for (cellName in taskEntityCellNames)
                for (cellDTO in cellDTOs)
                    if (cellDTO.name == cellName) {
                        cellDTO.isAlreadySelected = false
                        cellDTO.isSelected = false
                    }

        // The cell list is refreshed only when the deleted task's lane is among the lanes shown in
        // the view.
        if (view.selectedLaneName.contains(updatedLaneDTO.name))
            view.notifyCellDataChange()

        view.removeTask(taskCreateAssignDTO, position)
    }

    /**
     * Loads the task back into the selection controls and removes it from the list, so it must be
     * added again to be kept.
     */
    override fun onEditAuditTaskClick(taskCreateAssignDTO: TaskCreateAssignDTO, position: Int) {
        val updatedZoneName = (taskCreateAssignDTO.taskEntityMap[TaskEntityType.ZONE.name] as List<String>?)!![0]

        val updatedZoneDTO = TaskHelper.getZoneByName(updatedZoneName, zoneDTOList)

        val laneToEdit = (taskCreateAssignDTO.taskEntityMap[TaskEntityType.LANE_NAME.name] as List<String>?)!![0]
        val updatedLaneDTO = TaskHelper.getLaneByName(laneToEdit, updatedZoneDTO.lanes)

        updatedLaneDTO.isAlreadySelected = false

        val cellDTOs = updatedLaneDTO.cells
        val taskEntityCellNames = taskCreateAssignDTO.taskEntityMap[TaskEntityType.CELL_NAME.name] as List<String>?

        unSelectAllCells(currentlyAvailableCells)
        selectedCellIds.clear()
        if (taskEntityCellNames != null)
            for (cellName in taskEntityCellNames)
                for (cellDTO in cellDTOs)
                    if (cellDTO.name == cellName) {
                        cellDTO.isAlreadySelected = false
                        cellDTO.isSelected = true
                        selectedCellIds.add(cellDTO.id)
                    }

        // The zone listener is detached while the spinner is set in code and reattached near the
        // end, so this change does not reach the view's zone handler and reset the lanes restored
        // here.
        view.setOnItemSelectedListenerForZoneAdapter(null)

        val zoneTypeName = updatedZoneDTO.zoneTypeName

        val zonePosition = view.getPositionOfItemInZoneAdapter(zoneTypeName)

        view.setZoneSpinnerSelection(zonePosition)

        val laneNamesForDisplay = TaskHelper.getLaneNamesForDisplayForZoneType(updatedZoneDTO)

        view.setLaneMultiSelectionSpinnerAdapterData(laneNamesForDisplay)
        view.shouldShowLaneSpinner(true)

        view.setLaneSpinnerSelection(updatedLaneDTO.name)

        view.shouldShowCellListView(true)

        selectedZone = updatedZoneDTO

        // Only this task's lane is selected, even when the task came from a multi-lane add.
        selectedLanes = arrayListOf(updatedLaneDTO)

        // currentlyAvailableCells is rebuilt in place from the restored lane.
        currentlyAvailableCells.clear()

        for (laneDTO in selectedLanes!!)
            currentlyAvailableCells.addAll(laneDTO.cells)

        view.setOnItemSelectedListenerForZoneAdapter(view)

        view.setCellList(cellDTOs)

        view.removeTask(taskCreateAssignDTO, position)
    }

    /**
     * Choosing a zone drops any lane choice and hides the cell list. The lane spinner is shown
     * only when the zone has lanes. selectedCellIds is not cleared here.
     */
    override fun onZoneSelection(zoneDTO: ZoneDTO) {
        selectedZone = zoneDTO
        selectedLanes = null

        if (zoneDTO.lanes != null && zoneDTO.lanes!!.isNotEmpty()) {
            val laneNamesForDisplay = TaskHelper.getLaneNamesForDisplayForZoneType(zoneDTO)
            view.setLaneMultiSelectionSpinnerAdapterData(laneNamesForDisplay)
            view.shouldShowLaneSpinner(true)
        } else {
            view.shouldShowLaneSpinner(false)
        }
        view.shouldShowCellListView(false)
    }

    override fun onLanesSelected(lanesSet: Set<String>) {
        // Pending ticks on the old cells are cleared before the list is replaced with the cells of
        // the new lanes.
        unSelectAllCells(currentlyAvailableCells)
        selectedLanes = getLanesByName(lanesSet)

        if (selectedLanes == null || selectedLanes!!.isEmpty())
            currentlyAvailableCells = arrayListOf()
        else {
            currentlyAvailableCells.clear()

            for (laneDTO in selectedLanes!!)
                currentlyAvailableCells.addAll(laneDTO.cells)
        }

        view.setCellList(currentlyAvailableCells.toMutableList())
        view.shouldShowCellListView(true)
    }

    /**
     * Matches names only against the lanes of selectedZone. It returns an empty list, never null,
     * when no zone is selected or no name matches.
     */
    private fun getLanesByName(laneNamesSelected: Set<String>): List<LaneDTO> {
        val selectedLanes = mutableListOf<LaneDTO>()
        if (laneNamesSelected.isNotEmpty()) {
            if (selectedZone?.lanes != null && selectedZone?.lanes!!.isNotEmpty()) {
                for (laneDTO in selectedZone?.lanes!!)
                    if (laneNamesSelected.contains(laneDTO.name))
                        selectedLanes.add(laneDTO)
            }
        }
        return selectedLanes
    }
}
