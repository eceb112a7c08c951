/*
 * Defines the view and presenter sides of a screen that builds stock audit tasks from shop-floor
 * zones, lanes and cells. The View shows zone and lane choices, the cell list and the list of
 * created tasks. Because it extends those listener interfaces, it must also handle spinner
 * selection, cell clicks, task-list events and the multi-selection dialog. The UserActionListener
 * keeps the current zone, lanes, selected cell ids and available cells. It turns selections,
 * search text and button clicks into task data, which goes back to the view through addTask,
 * addMultipleTasks and removeTask.
 */
package com.dortavik.zoomapp.fragment.BoxAuditTask.CreateStockAuditTaskSF;

import android.widget.AdapterView;

import com.dortavik.zoomapp.adapter.AuditTaskCellViewAdapter;
import com.dortavik.zoomapp.adapter.AuditTaskSfAdapter;
import com.dortavik.zoomapp.base.BaseContract;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.CellDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.LaneDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.TaskCreateAssignDTO;
import com.dortavik.zoomapp.utils.MultiSelectionSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public interface CreateAuditTaskSfContract {
    interface View extends BaseContract.View, AdapterView.OnItemSelectedListener,
            AuditTaskCellViewAdapter.OnItemClickListener,
            AuditTaskSfAdapter.AuditTaskListener, MultiSelectionSpinner.MultipleSelectionDialogInterface {
        void setZoneSpinnerAdapter(List<String> zoneNameList);

        void setZoneSpinnerSelection(int zoneSpinnerSelection);

        void setLaneMultiSelectionSpinnerAdapterData(List<String> laneNames);

        void setLaneSpinnerSelection(String laneName);

        void shouldShowLaneSpinner(boolean isVisible);

        void setCellList(List<CellDTO> cellDTOs);

        void shouldShowCellListView(boolean isVisible);

        void notifyCellDataChange();

        int getItemCount();

        void addTask(TaskCreateAssignDTO dto);

        void removeTask(TaskCreateAssignDTO dto, int position);

        List<TaskCreateAssignDTO> getCreatedTasks();

        void finishFragment();

        int getPositionOfItemInZoneAdapter(String zoneName);

        void setOnItemSelectedListenerForZoneAdapter(AdapterView.OnItemSelectedListener listener);

        Set<String> getSelectedLaneName();

        /**
         * Adds a batch of tasks in one call; the wildcard accepts a list of any
         * TaskCreateAssignDTO subtype.
         */
        void addMultipleTasks(List<? extends TaskCreateAssignDTO> taskCreateAssignDTOs);
    }

    interface UserActionListener {

        void onLanesSelected(Set<String> lanes);

        void onEditAuditTaskClick(TaskCreateAssignDTO dto, int position);

        void onDeleteAuditTask(TaskCreateAssignDTO dto, int position);

        void getCompleteShopfloor();

        List<ZoneDTO> getZoneDTOList();

        /**
         * The setters take lists of any ZoneDTO or LaneDTO subtype through wildcards, while the
         * matching getters return plain List types.
         */
        void setZoneDTOList(List<? extends ZoneDTO> zoneDTOList);

        List<LaneDTO> getSelectedLanes();

        void setSelectedLanes(List<? extends LaneDTO> laneDTOs);

        ZoneDTO getSelectedZone();

        void setSelectedZone(ZoneDTO selectedZone);

        Set<Long> getSelectedCellIds();

        void setSelectedCellIds(Set<Long> selectedCellIds);

        List<CellDTO> getSelectedCells();

        void onZoneSelection(ZoneDTO zone);

        void onCellDeselect(long cellId);

        void onCellSelect(long cellId);

        void onSubmitClick();

        void onAddAuditTaskButtonClick();

        void createMultipleStockAuditTasks(List<? extends TaskCreateAssignDTO> taskCreateAssignDTOs);

        /**
         * Uses ArrayList in both the getter and the setter, unlike the other list members, which
         * use List.
         */
        ArrayList<CellDTO> getCurrentlyAvailableCells();

        void setCurrentlyAvailableCells(ArrayList<CellDTO> currentlyAvailableCells);

        void onTextSearch(String charSequence);
    }
}
