/*
 * Runs the pallet movement screen. A scanned barcode goes to the presenter, which answers by
 * filling in the current and suggested locations; the user can then change the cell type, ask for
 * another suggestion, pick a location by hand, or confirm the move. The presenter is created once
 * in onCreate and survives view recreation, while the bound views exist only between onCreateView
 * and onDestroyView. A manual pick from the place-pallet dialog comes back through
 * onSubmitPlacePalletClick and becomes the presenter's suggestion. It then goes through the same
 * confirmation as a suggested location, where confirming writes the location onto the asset and
 * asks the presenter to place the pallet.
 */
package com.dortavik.zoomapp.fragment.MovementTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.activity.EnterKeyConfigActivity;
import com.dortavik.zoomapp.activity.UnloadingTask.UnloadingHelper;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.enums.CellType;
import com.dortavik.zoomapp.fragment.ZoomFragment;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.utils.DialogUtils;
import com.dortavik.zoomapp.utils.PlacePalletDialog;

import java.util.ArrayList;
import java.util.List;

public class MovementTaskFragment extends ZoomFragment implements MovementTaskContract
      .View, PlacePalletDialog.PlacePalletDialogListener {

  public static final String TAG = MovementTaskFragment.class.getSimpleName();
  @BindView(R.id.footer_action_buttons_container)
  public LinearLayout actionButtonsContainer;
  @BindView(R.id.btn_cancel_task)
  public Button btnCancelTask;
  @BindView(R.id.btn_initiate_movement)
  public Button btnInitiateMovement;
  @BindView(R.id.scan_barcode_edit_text)
  public EditText barcodeScanEditText;
  @BindView(R.id.tv_scan_text)
  public TextView tvScanText;
  @BindView(R.id.linlay_movement_layout)
  public LinearLayout linlayMovementLayout;
  @BindView(R.id.tv_current_location)
  public TextView tvCurrentLocation;
  @BindView(R.id.tv_suggested_location)
  public TextView tvSuggestedLocation;
  @BindView(R.id.mark_as_spinner)
  public Spinner sfCellTypeSpinner;
  @BindView(R.id.btn_manually_select_location)
  public TextView btnManuallySelectLocation;
  @BindView(R.id.btn_suggest_another_location)
  public TextView btnSuggestAnotherLocation;
  @BindView(R.id.linlay_suggested_location)
  public LinearLayout linlaySuggestedLocation;
  public ArrayAdapter<String> sfCellTypeArrayAdapter;
  public MovementTaskContract.UserActionListener presenter;
  /**
   * Becomes true the first time an Enter key reaches the scan field and is only ever set to true,
   * so the delayed check for a scanner that sends no Enter stops once Enter has been seen.
   */
  public boolean isEnterKeyConfigured;
  public Unbinder unbinder;


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Starts the presenter with an empty asset and an empty location holder, so getSfAssetDTO() is
    // non-null before any scan and endTaskClicked can test its id.
    this.presenter = new MovementTaskPresenter(this, ZoomWmsApisImpl.getInstance(),
        SfAssetDTO.builder().build(), new ArrayList<>(), new CellLaneZoneDisplayDTO());
  }

  @Override
  public android.view.View onCreateView(LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    mView = inflater.inflate(R.layout.fragment_movement_task, container, false);
    unbinder = ButterKnife.bind(this, mView);
    // Must run after binding, since it sets the adapter on the bound spinner, and
    // showCurrentLocation later looks cell types up in that adapter.
    fetchCellTypeCategories();
    sendScreenName("Movement_Task_Screen");
    barcodeScanEditText.requestFocus();
    btnInitiateMovement.setVisibility(View.GONE);
    // Returning true for Enter consumes both its down and up events, so no newline reaches the
    // field; every other key returns false and still types into the field.
    barcodeScanEditText.setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        isEnterKeyConfigured = true;
        if (barcodeScanEditText.getText().toString().length() > 0) {
          // Only the down event submits, so each Enter press sends one scan; the field is cleared
          // once the presenter has the text.
          if (event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSnackbar();
            presenter.handleScan(String.valueOf(barcodeScanEditText.getText()));
            barcodeScanEditText.setText("");
          }
        }
        return true;
      } else {
        // Text past the length threshold with no Enter seen points to a scanner that does not send
        // Enter. After 1500 ms, if Enter is still unseen and the text is still that long, the
        // config screen opens and the field is cleared.
        if (!isEnterKeyConfigured && barcodeScanEditText.getText().toString().length() > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG) {
          new Handler().postDelayed(() -> {
            // These checks cover the view being unbound or the fragment detached while the delay
            // was pending.
            if (barcodeScanEditText != null && getActivity() != null && !isEnterKeyConfigured
                && barcodeScanEditText.getText().length() > BARCODE_MAX_LENGTH_TO_CHECK_ENTER_KEY_CONFIG) {
              openEnterKeyActivity();
              barcodeScanEditText.setText("");
            }
          }, 1500);
        }
      }
      return false;
    });

    return mView;
  }

  /**
   * Removes any earlier place-pallet dialog in the same transaction before adding the new one, so
   * repeated taps replace the dialog instead of stacking it. This fragment is passed as listener,
   * so a submit arrives in onSubmitPlacePalletClick.
   */
  @OnClick(R.id.btn_manually_select_location)
  public void onManuallySelectLocationClick() {
    FragmentTransaction ft = this.getActivity().getSupportFragmentManager().beginTransaction();
    Fragment prev = getActivity().getSupportFragmentManager().findFragmentByTag(
        "PLACE_PALLET_DIALOG");
    PlacePalletDialog dialogFragment = PlacePalletDialog.newInstance(presenter.getSfAssetDTO(), this,
        false);
    if (prev != null) {
      ft.remove(prev);
    }
    ft.add(dialogFragment, "PLACE_PALLET_DIALOG");
    ft.commit();
  }

  private void openEnterKeyActivity() {
    Intent intent = new Intent(getContext(), EnterKeyConfigActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.stay);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the bound view fields, so code that runs afterwards, such as the delayed Enter check,
    // has to null-check them.
    unbinder.unbind();
  }

  public void suggestAnotherLocation(){
    presenter.getSuggestedLocation();
  }

  /**
   * A non-null asset id means a pallet is loaded, so cancel returns to the scan state; with no
   * pallet loaded it leaves the screen through the activity's back handling.
   */
  @OnClick(R.id.btn_cancel_task)
  public void endTaskClicked() {
    if (presenter.getSfAssetDTO().getId() != null) {
      presenter.resetValues();
      this.onMoveAnotherPallet();
    } else {
      getActivity().onBackPressed();
    }
  }

  @OnClick(R.id.btn_mark_container_category)
  public void onMarkContainerCategoryClick() {
    hideSnackbar();
    // Index 0 is the placeholder prompt and is never sent. Any other label goes to
    // CellType.valueOf, so spinner labels must match enum constant names exactly or it throws
    // IllegalArgumentException; the updated asset is then used to ask for a suggestion for that
    // cell type.
    if (!sfCellTypeSpinner.getSelectedItem().equals(getString(R.string.cell_type_spinner))) {
      this.presenter.getSfAssetDTO()
          .setCellType(CellType.valueOf(sfCellTypeSpinner.getSelectedItem().toString()));
      this.presenter.getSuggestedLocationBasedOnCellType(this.presenter.getSfAssetDTO());
    } else {
      buildAndShowSnackbarWithMessage(R.string.warn_select_cell_category);
    }
  }

  /**
   * Besides serving the view contract, cancel calls this to put both the presenter state and the
   * screen back to waiting for a new scan.
   */
  @Override
  public void onMoveAnotherPallet() {
    presenter.resetValues();
    btnInitiateMovement.setVisibility(View.GONE);
    tvScanText.setVisibility(View.VISIBLE);
    linlayMovementLayout.setVisibility(View.GONE);
    barcodeScanEditText.setText("");
    enableScanning(true);
  }

  @OnClick(R.id.btn_suggest_another_location)
  public void onSuggestAnotherLocationClick() {
    presenter.getSuggestedLocation();
  }

  @Override
  public void showChangeInSuggestedLocation(boolean isMandatory) {
    if (isMandatory)
      linlaySuggestedLocation.setBackgroundResource(R.drawable.elevated_view_with_red_boundary);
    else {
      linlaySuggestedLocation.setBackgroundColor(getResources().getColor(R.color.white));
    }
  }

  @OnClick(R.id.btn_initiate_movement)
  public void onInitiateMovementClick() {
    // Without a suggestion the button does nothing, until the presenter or a manual pick has set
    // one.
    if (presenter.getSfCellLaneZoneDisplaySuggestionDTO() == null) {
      return;
    }
    String shipmentLocation = TaskHelper.getLocationString(presenter.getSfCellLaneZoneDisplaySuggestionDTO().getFloorLocationType(),
        presenter.getSfCellLaneZoneDisplaySuggestionDTO().getZoneName(),
        presenter.getSfCellLaneZoneDisplaySuggestionDTO().getLaneName(),
        presenter.getSfCellLaneZoneDisplaySuggestionDTO().getCellName(),
        presenter.getSfCellLaneZoneDisplaySuggestionDTO().getIsOverflow(),
        presenter.getSfCellLaneZoneDisplaySuggestionDTO().getIsLimbo());
    String shipmentMessage = getString(
        R.string.dialog_confirm_pallet_movement_message,
        presenter.getSfAssetDTO().getAssetType(),
        shipmentLocation);
    // The asset's location is overwritten only inside the confirm callback, so dismissing the
    // dialog leaves the asset unchanged.
    DialogUtils.showConfirmationDialogWithMessage(getContext(), () -> {
          presenter.getSfAssetDTO().setCellLaneZoneDisplayDto(presenter.getSfCellLaneZoneDisplaySuggestionDTO());
          presenter.performPalletAction(AssetAction.PLACE_PALLET);},
        null, getString(R.string.confirm), shipmentMessage, true);
  }

  @Override
  public void showCurrentLocation(CellLaneZoneDisplayDTO cellLaneZoneDisplayDTO) {
    // Selects the asset's cell type in the spinner by looking its name up in the adapter, so
    // getCellType() must be non-null here.
    sfCellTypeSpinner.setSelection(sfCellTypeArrayAdapter.getPosition(
        presenter.getSfAssetDTO().getCellType().toString()));
    tvScanText.setVisibility(View.GONE);
    linlayMovementLayout.setVisibility(View.VISIBLE);
    btnInitiateMovement.setVisibility(View.VISIBLE);
    // A missing location, or one without a floor location type, is shown as the pallet not being
    // placed, with the asset type in the message.
    if (cellLaneZoneDisplayDTO != null && cellLaneZoneDisplayDTO.getFloorLocationType() != null)
      tvCurrentLocation.setText(TaskHelper.getLocationString(cellLaneZoneDisplayDTO.getFloorLocationType(),
          cellLaneZoneDisplayDTO.getZoneName(),
          cellLaneZoneDisplayDTO.getLaneName(),
          cellLaneZoneDisplayDTO.getCellName(),
          cellLaneZoneDisplayDTO.getIsOverflow(),
          cellLaneZoneDisplayDTO.getIsLimbo()));
    else
      tvCurrentLocation.setText(getString(
          R.string.pallet_currently_not_placed, presenter.getSfAssetDTO().getAssetType()));
  }

  @Override
  public void showSuggestedLocation(CellLaneZoneDisplayDTO cellLaneZoneDisplaySuggestionDTO) {
    linlayMovementLayout.setVisibility(View.VISIBLE);
    // The argument itself must be non-null; a suggestion without a floor location type is shown as
    // no suggestion found.
    if (cellLaneZoneDisplaySuggestionDTO.getFloorLocationType() != null)
      tvSuggestedLocation.setText(TaskHelper.getLocationString((cellLaneZoneDisplaySuggestionDTO.getFloorLocationType()),
          cellLaneZoneDisplaySuggestionDTO.getZoneName(), cellLaneZoneDisplaySuggestionDTO
              .getLaneName(), cellLaneZoneDisplaySuggestionDTO.getCellName(),
              cellLaneZoneDisplaySuggestionDTO.getIsOverflow(),
              cellLaneZoneDisplaySuggestionDTO.getIsLimbo()));
    else
      tvSuggestedLocation.setText(R.string.could_not_find_suggestion);
  }

  @Override
  public void enableScanning(boolean enable) {
    barcodeScanEditText.setEnabled(enable);
  }

  public void fetchCellTypeCategories() {
    List<String> cellTypeCategories = UnloadingHelper.fetchCellTypeCategories();
    // Puts the prompt at index 0, which onMarkContainerCategoryClick treats as no choice; the list
    // returned by the helper must allow insertion.
    cellTypeCategories.add(0, getString(R.string.cell_type_spinner));
    setSfCNTypeSpinnerAdapter(cellTypeCategories);
  }

  public void setSfCNTypeSpinnerAdapter(List<String> cellTypeCategories) {
    this.sfCellTypeArrayAdapter = new ArrayAdapter<>(getContext(),
        android.R.layout.simple_spinner_dropdown_item, cellTypeCategories);
    sfCellTypeArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    sfCellTypeSpinner.setAdapter(this.sfCellTypeArrayAdapter);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Casts the host to MainActivity, so this fragment must be hosted there.
    if (getActivity() != null && ((MainActivity) getActivity()).getSupportActionBar() != null)
      ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.movement_task);
  }

  /**
   * Reuses the initiate flow: once the suggestion is replaced with the picked location, the same
   * null check and confirmation dialog apply.
   */
  @Override
  public void onSubmitPlacePalletClick(SfAssetDTO sfAssetDTO) {
    presenter.setSfCellLaneZoneDisplaySuggestionDTO(sfAssetDTO.getCellLaneZoneDisplayDto());
    onInitiateMovementClick();
  }
}
