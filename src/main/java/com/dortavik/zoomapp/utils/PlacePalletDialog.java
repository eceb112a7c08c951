/*
 * Shows a dialog in which the user picks a shop-floor location for an asset through zone, lane and
 * cell spinners, optionally chooses a cell type, and on submit passes the asset to a listener.
 * onCreateView binds the views, starts an asynchronous fetch of the available zones and hides the
 * selection rows. When the zones arrive, setUpTheDialogData reads the asset from the arguments and
 * fills the zone and type spinners, and then showLayoutAfterLoading reveals the rows. Each spinner
 * selection writes the chosen floor location id, type and names directly into the asset's
 * CellLaneZoneDisplayDTO. onSubmitPlacePalletClick checks those values before calling the listener
 * and dismissing.
 */
package com.dortavik.zoomapp.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.base.LoadCallBack;
import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.enums.FloorLocationType;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.CellDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.LaneDTO;
import com.dortavik.zoomapp.model.ShopFloorRelatedDTOs.ZoneDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Also serves as the item-selected listener for all four spinners; onItemSelected tells them apart
 * by the parent view's id.
 */
public class PlacePalletDialog extends DialogFragment implements AdapterView.OnItemSelectedListener {

  /**
   * Bundle keys for the asset and the cell-type flag; newInstance writes both, and they are read
   * back wherever the asset or the flag is needed.
   */
  public static final String sf_asset_dto = "sf_asset_dto";
  public static final String should_show_sf_cell_type_field = "should_show_sf_cell_type_field";

  @BindView(R.id.tv_suggested_location_tag)
  public TextView suggestedLocationTag;

  @BindView(R.id.textView_suggested_location)
  public TextView suggestedLocation;

  @BindView(R.id.dialog_btn_place_pallet)
  public TextView submitPlacePallet;

  @BindView(R.id.dialog_btn_cancel_pallet)
  public TextView cancelPlacePallet;

  @BindView(R.id.header_textView_place_pallet)
  public TextView headerTextView;

  @BindView(R.id.tv_new_location_tag)
  public TextView mNewLocationTag;

  @BindView(R.id.linLay_cell_spinner)
  public LinearLayout cellSpinnerLayout;

  @BindView(R.id.linlay_zone_spinner)
  public LinearLayout zoneSpinnerLayout;

  @BindView(R.id.linlay_lane_spinner)
  public LinearLayout laneSpinnerLayout;

  @BindView(R.id.linlay_mark_as)
  public LinearLayout markAsLayout;

  @BindView(R.id.mark_as_spinner)
  public Spinner sfCNTypeSpinner;

  @BindView(R.id.cell_spinner)
  public Spinner cellSpinner;

  @BindView(R.id.lane_spinner)
  public Spinner laneSpinner;

  @BindView(R.id.zone_spinner)
  public Spinner zoneSpinner;
  /**
   * Assigned from ZoomWmsApisImpl.getInstance() in onCreateView, so it stays null until the view
   * is created.
   */
  public ZoomWmsApisInterface zoomWmsApisInterface;

  public ArrayAdapter<String> zoneArrayAdapter;
  public ArrayAdapter<String> laneArrayAdapter;
  public ArrayAdapter<String> cellArrayAdapter;
  public ArrayAdapter<String> sfCnTypeArrayAdapter;
  public View mView;
  public SfAssetDTO sfAssetDTO;
  /**
   * Zones returned by the fetch; zone spinner positions map into this list offset by one, because
   * index 0 of that spinner is a prompt.
   */
  public List<ZoneDTO> zoneDTOList;
  /**
   * The current lane and zone picks; the lane and cell branches of onItemSelected use them to turn
   * a spinner position back into a DTO.
   */
  public LaneDTO selectedLane;
  public ZoneDTO selectedZone;
  /**
   * Set only in newInstance and kept outside the argument bundle; submit refuses to proceed while
   * it is null.
   */
  public PlacePalletDialog.PlacePalletDialogListener listener;

  /**
   * Instantiates a new Place pallet dialog and sets the listener to be executed on click of the
   * submit button after selecting the location.
   * @param sfAssetDTO the asset to be placed
   * @param listener the listener
   * @param shouldShowCellTypeField whether the cell type field is shown
   */
  public static PlacePalletDialog newInstance(SfAssetDTO sfAssetDTO,
      PlacePalletDialogListener listener, boolean shouldShowCellTypeField) {

    PlacePalletDialog placePalletDialog = new PlacePalletDialog();
    placePalletDialog.listener = listener;
    // The asset and the flag travel in the arguments so that later methods can read them through
    // getArguments; putSerializable requires SfAssetDTO to be Serializable.
    Bundle args = new Bundle();
    args.putSerializable(sf_asset_dto, sfAssetDTO);
    args.putBoolean(should_show_sf_cell_type_field, shouldShowCellTypeField);
    placePalletDialog.setArguments(args);
    return placePalletDialog;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    zoomWmsApisInterface = ZoomWmsApisImpl.getInstance();
    mView = inflater.inflate(R.layout.dialog_place_pallet, container, false);
    // Assigns every @BindView field from mView and wires the two click handlers; it must run
    // before any view field is used.
    ButterKnife.bind(this, mView);
    // header shows a loading text until the locations are fetched
    // show layout after fetching the data
    headerTextView.setText(getString(R.string.fetching_available_locations));
    // The fetch starts before the rows are hidden. Results are ignored unless the dialog's view
    // exists, so they cannot reach the views while onCreateView is still running.
    getSfAvailableLocations();
    setCancelable(true);
    // These rows stay hidden until onDataLoaded calls showLayoutAfterLoading; on failure the
    // dialog is dismissed instead.
    hideLayoutWhileLoading();
    return mView;
  }

  /**
   * Replaces the loading text with the asset type and id; it dereferences the asset, so it runs
   * only after setSfAssetDTO in setUpTheDialogData.
   */
  private void setDialogHeader() {
    headerTextView.setText(String
        .format(getString(R.string.dialog_title_place_pallet), getSfAssetDTO().getAssetType(),
            getSfAssetDTO().getId().toString()));
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @OnClick(R.id.dialog_btn_place_pallet)
  public void onSubmitPlacePalletClick() {
    // The flag defaults to true when absent, the same default every reader of this key uses.
    boolean shouldShowCellTypeField = getArguments()
        .getBoolean(should_show_sf_cell_type_field, true);
    // Submission needs a floor location id, which onItemSelected resets to null whenever a prompt
    // entry is picked, and it needs a cell type only when the type row is shown. Example: the user
    // picks a zone, then sets the zone spinner back to its prompt; the id becomes null and this
    // toast appears.
    if(listener == null
            || getSfAssetDTO() == null || getSfAssetDTO().getCellLaneZoneDisplayDto() == null
            || getSfAssetDTO().getCellLaneZoneDisplayDto().getFloorLocationId() == null
            || (shouldShowCellTypeField && getSfAssetDTO().getCellType() == null)) {
      Toast.makeText(getContext(), getString(R.string.toast_select_location),
          Toast.LENGTH_SHORT).show();
      return;
    }
    // The listener receives the same asset object that the spinner handlers have been editing.
    listener.onSubmitPlacePalletClick(getSfAssetDTO());
    dismiss();
  }


  @OnClick(R.id.dialog_btn_cancel_pallet)
  public void onCancelPalletClick() {
    dismiss();
  }

  /**
   * Runs right after the fetch starts; only the lane and cell spinner adapters reveal the lane and
   * cell rows later.
   */
  public void hideLayoutWhileLoading() {
    laneSpinnerLayout.setVisibility(View.GONE);
    cellSpinnerLayout.setVisibility(View.GONE);
    zoneSpinnerLayout.setVisibility(View.GONE);
    submitPlacePallet.setVisibility(View.GONE);
    markAsLayout.setVisibility(View.GONE);
    suggestedLocation.setVisibility(View.GONE);
    suggestedLocationTag.setVisibility(View.GONE);
    mNewLocationTag.setVisibility(View.GONE);
  }

  /**
   * Leaves the lane and cell rows hidden; they appear only once a zone or lane selection supplies
   * names for them.
   */
  public void showLayoutAfterLoading() {
    zoneSpinnerLayout.setVisibility(View.VISIBLE);
    submitPlacePallet.setVisibility(View.VISIBLE);
    suggestedLocation.setVisibility(View.VISIBLE);
    suggestedLocationTag.setVisibility(View.VISIBLE);
    mNewLocationTag.setVisibility(View.VISIBLE);

    boolean shouldShowCellTypeField = getArguments()
        .getBoolean(should_show_sf_cell_type_field, true);
    if(shouldShowCellTypeField) {
      markAsLayout.setVisibility(View.VISIBLE);
    }
  }

  public void setUpTheDialogData() {
    // The asset must be loaded first, because the header, the suggested location and every
    // selection handler read it through getSfAssetDTO.
    setSfAssetDTO((SfAssetDTO) getArguments().getSerializable(sf_asset_dto));
    // getZoneTypeNames returns null for a null or empty zone list, and in that case no adapter is
    // set on the zone spinner.
    setZoneSpinnerAdapter(getZoneTypeNames(getZoneDTOList()));
    boolean shouldShowCellTypeField = getArguments()
        .getBoolean(should_show_sf_cell_type_field, true);
    if(shouldShowCellTypeField) {
      // Cell types are stored as a JSON array of strings; a null parse result is replaced with an
      // empty list so the prompt can still be inserted.
      String sfCNTypes = PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER).getString("sfCnTypes", "");
      Type type = new TypeToken<List<String>>() {}.getType();
      List<String> listSfCnTypes = new Gson().fromJson(sfCNTypes, type);
      if (listSfCnTypes == null) {
        listSfCnTypes = new ArrayList<>();
      }
      // The prompt sits at index 0 and onItemSelected treats it as "no type". CellType.valueOf is
      // applied to every other entry, so each stored entry must match a CellType constant name
      // exactly.
      listSfCnTypes.add(0, getString(R.string.cell_type_spinner));
      setSfCNTypeSpinnerAdapter(listSfCnTypes);
    }
    setDialogHeader();
    setSuggestedLocation();
  }

  /**
   * Index 0 is a prompt, so lane i of the zone appears at spinner position i+1, and onItemSelected
   * subtracts one to map back; a null zone yields null.
   */
  public List<String> getLaneNamesForZoneType(ZoneDTO zoneDTO) {
    if (zoneDTO != null) {
      List<String> laneNames = new ArrayList<>();
      laneNames.add(getString(R.string.lane_spinner));
      for (LaneDTO laneDTO : zoneDTO.getLanes()) {
        laneNames.add(laneDTO.getName());
      }
      return laneNames;
    }else {
      return null;
    }
  }

  /**
   * Returns null, rather than a list holding only the prompt, for a null or empty zone list.
   */
  public List<String> getZoneTypeNames(List<ZoneDTO> zoneDTOList) {
    if (zoneDTOList != null && !zoneDTOList.isEmpty()) {
      List<String> zoneNames = new ArrayList<>();
      zoneNames.add(getString(R.string.zone_spinner));
      for (ZoneDTO zoneDTO : zoneDTOList) {
        zoneNames.add(zoneDTO.getZoneTypeName());
      }
      return zoneNames;
    } else {
      return null;
    }
  }

  /**
   * Returns null when the lane has no cells, and setCellSpinnerAdapter turns null into a hidden
   * cell row.
   */
  public List<String> getCellNamesForLane(LaneDTO laneDTO) {
    if (laneDTO != null && laneDTO.getCells() != null && !laneDTO.getCells().isEmpty()) {
      List<String> cellNames = new ArrayList<>();
      cellNames.add(getString(R.string.cell_spinner));
      for (CellDTO cellDTO : laneDTO.getCells()) {
        cellNames.add(cellDTO.getName());
      }
      return cellNames;
    } else {
      return null;
    }
  }

  /**
   * Formats the asset's existing location through TaskHelper.getLocationString when the asset
   * carries a CellLaneZoneDisplayDTO.
   */
  public void setSuggestedLocation() {
    CellLaneZoneDisplayDTO cellLaneZoneDisplayDTO = getSfAssetDTO().getCellLaneZoneDisplayDto();
    if(cellLaneZoneDisplayDTO != null) {
      suggestedLocation.setText(TaskHelper
          .getLocationString(cellLaneZoneDisplayDTO.getFloorLocationType(),
              cellLaneZoneDisplayDTO.getZoneName(),
              cellLaneZoneDisplayDTO.getLaneName(),
              cellLaneZoneDisplayDTO.getCellName(),
              cellLaneZoneDisplayDTO.getIsOverflow(),
              cellLaneZoneDisplayDTO.getIsLimbo())
      );
    } else {
      suggestedLocation.setVisibility(View.GONE);
    }
  }

  /**
   * The first call creates the adapter and registers this dialog as its listener; later calls
   * replace the contents in place. A null list hides the row.
   */
  public void setLaneSpinnerAdapter(final List<String> laneTypes) {
    if (laneTypes == null) {
      laneSpinnerLayout.setVisibility(View.GONE);
    } else {
      if (laneArrayAdapter == null) {
        laneArrayAdapter = new ArrayAdapter<>(getContext(),
            android.R.layout.simple_spinner_dropdown_item, laneTypes);
        laneSpinner.setAdapter(laneArrayAdapter);
        laneSpinner.setOnItemSelectedListener(this);
      } else {
        laneArrayAdapter.clear();
        laneArrayAdapter.addAll(laneTypes);
        laneArrayAdapter.notifyDataSetChanged();
      }
      laneSpinnerLayout.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Follows the same create-once, refill-later pattern as the lane adapter.
   */
  public void setCellSpinnerAdapter(final List<String> cellTypes) {
    if (cellTypes == null) {
      cellSpinnerLayout.setVisibility(View.GONE);
    } else {
      if (cellArrayAdapter == null) {
        cellArrayAdapter = new ArrayAdapter<>(getContext(),
            android.R.layout.simple_spinner_dropdown_item, cellTypes);
        cellSpinner.setAdapter(cellArrayAdapter);
        cellSpinner.setOnItemSelectedListener(this);
      } else {
        cellArrayAdapter.clear();
        cellArrayAdapter.addAll(cellTypes);
        cellArrayAdapter.notifyDataSetChanged();
      }
      cellSpinnerLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Unlike the lane and cell adapters, this builds a new zone adapter on every call.
   */
  public void setZoneSpinnerAdapter(List<String> zoneTypes) {
    if (zoneTypes == null) {
      zoneSpinnerLayout.setVisibility(View.GONE);
    } else {
      zoneSpinnerLayout.setVisibility(View.VISIBLE);
      zoneArrayAdapter = new ArrayAdapter<>(getContext(),
          android.R.layout.simple_spinner_dropdown_item, zoneTypes);
      zoneSpinner.setAdapter(zoneArrayAdapter);
      zoneSpinner.setOnItemSelectedListener(this);
    }
  }

  /**
   * No null check is needed, because setUpTheDialogData always passes a list that holds at least
   * the prompt.
   */
  public void setSfCNTypeSpinnerAdapter(List<String> sfCNTypes) {
    sfCnTypeArrayAdapter = new ArrayAdapter<>(
        getContext(), android.R.layout.simple_spinner_dropdown_item, sfCNTypes);
    sfCnTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sfCNTypeSpinner.setAdapter(sfCnTypeArrayAdapter);
    sfCNTypeSpinner.setOnItemSelectedListener(this);
  }

  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Each branch compares the selected text with its prompt string. A prompt clears the location
    // id and type. Any other entry maps position-1 back into the backing DTO list and writes that
    // DTO's id, type and name into the asset's CellLaneZoneDisplayDTO. A later selection
    // overwrites an earlier one, so the deepest level chosen becomes the target.
    switch (parent.getId()) {
      case R.id.mark_as_spinner:
        // Choosing the prompt sets the type back to null, which blocks submit while the type row
        // is shown.
        if (!sfCNTypeSpinner.getSelectedItem().equals(getString(R.string.cell_type_spinner))) {
          getSfAssetDTO().setCellType(CellType.valueOf(sfCNTypeSpinner.getSelectedItem().toString()));
        } else {
          getSfAssetDTO().setCellType(null);
        }
        break;

      case R.id.zone_spinner:
        if (!zoneSpinner.getSelectedItem().equals(getString(R.string.zone_spinner))) {
          // Position 0 is the prompt, so position 2 selects the second zone in zoneDTOList.
          selectedZone = getZoneDTOList().get(position - 1);
          // The single-lane path is taken only when the zone has exactly one lane and that lane's
          // name equals the text of the chosen zone entry. The lane row is then skipped, that lane
          // becomes the target, and its cells are offered directly.
          if (selectedZone.getLanes().size() == 1 && zoneSpinner
              .getSelectedItem().equals(selectedZone.getLanes().get(0).getName())) {
            laneSpinnerLayout.setVisibility(View.GONE);
            selectedLane = selectedZone.getLanes().get(0);
            getSfAssetDTO().getCellLaneZoneDisplayDto()
                .setFloorLocationType(FloorLocationType.LANE);
            getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationId(selectedLane.getId());
            getSfAssetDTO().getCellLaneZoneDisplayDto().setLaneName(selectedLane.getName());
            getSfAssetDTO().getCellLaneZoneDisplayDto()
                .setZoneName(selectedZone.getZoneTypeName());
            setCellSpinnerAdapter(getCellNamesForLane(selectedLane));
          } else {
            // Otherwise the zone itself becomes the target. The cell row stays hidden until a lane
            // is picked, and a zone without lanes hides both rows.
            if (!selectedZone.getLanes().isEmpty()) {
              cellSpinnerLayout.setVisibility(View.GONE);
              setLaneSpinnerAdapter(getLaneNamesForZoneType(selectedZone));
            } else {
              laneSpinnerLayout.setVisibility(View.GONE);
              cellSpinnerLayout.setVisibility(View.GONE);
            }
            getSfAssetDTO().getCellLaneZoneDisplayDto()
                .setFloorLocationId(getZoneDTOList().get(position - 1).getId());
            getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationType(FloorLocationType.ZONE);
            getSfAssetDTO().getCellLaneZoneDisplayDto().setZoneName(selectedZone.getZoneTypeName());
          }
        } else {
          // This branch also runs when the adapter is first set, because a Spinner reports its
          // initial position 0; the null check covers an asset without a CellLaneZoneDisplayDTO.
          laneSpinnerLayout.setVisibility(View.GONE);
          cellSpinnerLayout.setVisibility(View.GONE);
          if (getSfAssetDTO().getCellLaneZoneDisplayDto() != null) {
            getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationId(null);
            getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationType(null);
          }
        }
        break;

      case R.id.lane_spinner:
        if (!laneSpinner.getSelectedItem().equals(getString(R.string.lane_spinner))) {
          // selectedZone is set by the zone branch; the lane spinner only receives an adapter
          // after a zone has been chosen.
          selectedLane = selectedZone.getLanes().get(position - 1);
          getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationType(FloorLocationType.LANE);
          getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationId(selectedLane.getId());
          getSfAssetDTO().getCellLaneZoneDisplayDto().setLaneName(selectedLane.getName());
          setCellSpinnerAdapter(getCellNamesForLane(selectedLane));
        } else {
          // The lane prompt clears the target entirely; the zone is not restored as the location.
          cellSpinnerLayout.setVisibility(View.GONE);
          getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationId(null);
          getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationType(null);
        }
        break;

      case R.id.cell_spinner:
        // The id comes from selectedLane's cells at position-1, while the cell name is taken from
        // the spinner text.
        if (!cellSpinner.getSelectedItem().equals(getString(R.string.cell_spinner))) {
          getSfAssetDTO().getCellLaneZoneDisplayDto()
              .setFloorLocationId(selectedLane.getCells().get(position - 1).getId());
          getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationType(FloorLocationType.CELL);
          getSfAssetDTO().getCellLaneZoneDisplayDto().setCellName(cellSpinner.getSelectedItem().toString());
        }else {
          getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationId(null);
          getSfAssetDTO().getCellLaneZoneDisplayDto().setFloorLocationType(null);
        }
        break;

      default:
        break;
    }
  }

  public SfAssetDTO getSfAssetDTO() {
    return sfAssetDTO;
  }

  public void setSfAssetDTO(SfAssetDTO sfAssetDTO) {
    this.sfAssetDTO = sfAssetDTO;
  }

  public List<ZoneDTO> getZoneDTOList() {
    return zoneDTOList;
  }

  public void setZoneDTOList(List<ZoneDTO> zoneDTOList) {
    this.zoneDTOList = zoneDTOList;
  }

  /**
   * Fetches the available zones through the shared API client. Every result path first checks
   * isVisible and returns early if the dialog is gone. Each failure path shows its message and
   * then dismisses with dismissAllowingStateLoss, so the dismissal does not fail after the state
   * has been saved.
   */
  public void getSfAvailableLocations() {
    zoomWmsApisInterface.getSfAvailableLocations(new LoadCallBack<List<ZoneDTO>>() {
      @Override
      public boolean isVisible() {
        return PlacePalletDialog.this.isAdded() && PlacePalletDialog.this.getView() != null;
      }

      @Override
      public <T> void sendCustomEvent(String name, Response<T> response) {
      }

      @Override
      public void onDataLoaded(List<ZoneDTO> data) {
        // isVisible requires an added dialog with a view, so a result arriving after dismissal or
        // recreation does not touch views of a dialog that is no longer shown.
        if(!isVisible()) return;
        // Order matters: the zones must be stored before setUpTheDialogData builds the zone
        // spinner from them, and the rows are revealed last.
        setZoneDTOList(data);
        setUpTheDialogData();
        showLayoutAfterLoading();

      }

      @Override
      public void onFailure(String errorMessage) {
        if(!isVisible()) return;
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        dismissAllowingStateLoss();
      }

      @Override
      public void onFailure(int errorMessageResourceId) {
        if(!isVisible()) return;
        // This overload receives a string resource id and resolves it with getText.
        Toast.makeText(getContext(), getText(errorMessageResourceId), Toast.LENGTH_LONG).show();
        dismissAllowingStateLoss();
      }

      @Override
      public void onNetworkError(String errorMessage) {
        if(!isVisible()) return;
        Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        dismissAllowingStateLoss();
      }
    });
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {
  }

  /**
   * callback for Submit button click action
   */
  public interface PlacePalletDialogListener {

    /**
     * Receives the asset, whose CellLaneZoneDisplayDTO now holds the chosen floor location id and
     * type.
     */
    void onSubmitPlacePalletClick(SfAssetDTO sfAssetDTO);
  }
}
