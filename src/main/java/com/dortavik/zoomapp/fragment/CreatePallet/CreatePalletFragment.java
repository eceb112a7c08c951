/*
 * Drives a pallet-building screen. The user creates a pallet or scans a pallet barcode, scans box
 * barcodes onto it, can change its placement, and closes it. The presenter holds the current
 * SfAssetDTO. PalletDetailsAdapter works on its own deep copy, which collects box scans in
 * progress: reset reloads the adapter from the presenter's DTO, and close sends a copy of that DTO
 * that carries the adapter's barcode list. An Enter-key listener on the edit text routes each scan
 * by regex match, and the presenter calls back through the View methods to switch between the
 * empty layout and the pallet-details layout.
 */
package com.dortavik.zoomapp.fragment.CreatePallet;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.TaskHelper;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.fragment.ZoomFragment;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetStatus;
import com.dortavik.zoomapp.model.CellLaneZoneDisplayDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.BarcodeScanDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.utils.PlacePalletDialog;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.UnknownFormatConversionException;

import retrofit2.Response;

public class CreatePalletFragment extends ZoomFragment
                            implements CreatePalletContract.View,
                            PlacePalletDialog.PlacePalletDialogListener,
                            PalletDetailsAdapter.PalletDetailsAdapterListener {

  @BindView(R.id.btn_reset_changes) public Button resetPalletButton;
  @BindView(R.id.btn_create_palette) public Button createPalletButton;
  @BindView(R.id.btn_edit_location) public TextView tvEditLocation;
  @BindView(R.id.create_pallet_editText) public EditText createPalletEditText;
  @BindView(R.id.pallet_location_textView) public TextView palletLocation;
  @BindView(R.id.row_pallet_name) public TextView palletId;
  @BindView(R.id.pallet_box_barCodes_recyclerView) public RecyclerView palletRecyclerView;
  @BindView(R.id.btn_close_pallet) public Button closePalletButton;
  @BindView(R.id.row_pallete_scanned_total_count) public TextView tvTotalScannedBoxes;
  @BindView(R.id.coordinate_layout) public CoordinatorLayout coordinatorLayout;

  public Unbinder unbinder;

  /**
   * The adapter is created lazily in updatePalletDetails. addBarcode and updateScannedBoxesCount
   * use it without a null check, so a pallet must be loaded before they run.
   */
  public PalletDetailsAdapter palletDetailsAdapter;
  public CreatePalletContract.UserActionListener presenter;
  /**
   * Holds at most one player at a time: makeSound releases the previous player before creating the
   * next, and onDestroyView releases the last one.
   */
  public MediaPlayer mediaPlayer;

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter starts with an empty DTO, so getSfAssetDTO is non-null from the start but has
    // a null id until a pallet is created or scanned.
    presenter = new CreatePalletPresenter(this,
        ZoomWmsApisImpl.getInstance(),
        TaskHelper.extractAssetRegexMappingFromSharedPrefs(),
        SfAssetDTO.builder().build());
  }

  /**
   * This is the state with no pallet: only the create button shows, and the hint asks for a pallet
   * barcode.
   */
  @Override public void hidePalletDetailsUI() {
    closePalletButton.setVisibility(View.GONE);
    resetPalletButton.setVisibility(View.GONE);
    palletRecyclerView.setVisibility(View.GONE);
    palletId.setVisibility(View.GONE);
    tvTotalScannedBoxes.setVisibility(View.GONE);
    createPalletButton.setVisibility(View.VISIBLE);
    createPalletEditText.setHint(R.string.edit_text_scan_pallet_barcode);
  }

  /**
   * The location text and its edit link are always shown or hidden together.
   */
  @Override public void shouldShowPalletLocation(boolean show) {
    palletLocation.setVisibility(show ? View.VISIBLE : View.GONE);
    tvEditLocation.setVisibility(show ? View.VISIBLE : View.GONE);
  }

  /**
   * This mirrors hidePalletDetailsUI: the pallet controls appear, the create button hides, and the
   * hint switches to box barcodes.
   */
  @Override public void showPalletDetailsUI() {
    closePalletButton.setVisibility(View.VISIBLE);
    resetPalletButton.setVisibility(View.VISIBLE);
    palletRecyclerView.setVisibility(View.VISIBLE);
    palletId.setVisibility(View.VISIBLE);
    tvTotalScannedBoxes.setVisibility(View.VISIBLE);
    createPalletButton.setVisibility(View.GONE);
    createPalletEditText.setHint(R.string.edit_text_scan_box_barcode);
  }

  /**
   * The key listener disables input after it hands a pallet scan to the presenter.
   */
  @Override public void shouldEnableScanning(Boolean shouldEnableScanning) {
    createPalletEditText.setEnabled(shouldEnableScanning);
  }

  /**
   *  Add barcode to the Scanned List.
   *  If it is already in the list, show a duplicate error.
   * @param barcode the scanned barcode
   */
  public void addBarcode(String barcode) {
    //Make sure the SfAssetDTO has a scanned barcode list
    if (presenter.getSfAssetDTO() != null && presenter.getSfAssetDTO().getScannedBarCodes() == null) {
      // This runs at most once per presenter DTO, because the list is non-null afterwards; the
      // adapter is reloaded from a copy so it also starts with an empty list.
      SfAssetDTO sfAssetDTO = presenter.getSfAssetDTO();
      sfAssetDTO.setScannedBarCodes(new ArrayList<>());
      presenter.setSfAssetDTO(sfAssetDTO);
      palletDetailsAdapter.updateData(deepCopy(sfAssetDTO));
    }

    //Duplicate check
    if (palletDetailsAdapter.getPalletDTO().getScannedBarCodes() != null &&
      !palletDetailsAdapter.getPalletDTO().getScannedBarCodes().isEmpty()) {
      // Duplicates are checked against the adapter's list, which holds the scans in progress, and
      // barcodes are compared as exact strings. For example, scanning "BX1" twice gives a toast on
      // the second scan and adds nothing.
      for (BarcodeScanDTO barcodeScanDTO : palletDetailsAdapter.getPalletDTO().getScannedBarCodes()) {
        if (barcode.equals(barcodeScanDTO.getBarcode())) {
          makeToast(getString(R.string.duplicate_barcode));
          return;
        }
      }
    }

    // The entry is tagged with the presenter's pallet id and type and goes only into the adapter's
    // copy; the presenter's DTO stays unchanged until close.
    BarcodeScanDTO barcodeScanDTO = new BarcodeScanDTO();
    barcodeScanDTO.setBarcode(barcode);
    barcodeScanDTO.setIsScanned(true);
    barcodeScanDTO.setPalletId(presenter.getSfAssetDTO().getId());
    barcodeScanDTO.setPalletType(presenter.getSfAssetDTO().getAssetType());
    palletDetailsAdapter.addBarcodeDTO(barcodeScanDTO);
  }

  @Override
  public void updatePalletLocation() {
    // Each level is null-checked. Location types not listed in the switch also leave the text
    // unchanged.
    if (presenter.getSfAssetDTO() != null
        && presenter.getSfAssetDTO().getCellLaneZoneDisplayDto() != null
        && presenter.getSfAssetDTO().getCellLaneZoneDisplayDto().getFloorLocationType() != null) {
      switch (presenter.getSfAssetDTO().getCellLaneZoneDisplayDto().getFloorLocationType()) {
        // Cell, zone and lane share one format: the asset type followed by TaskHelper's location
        // string built from all the location fields.
        case CELL :
        case ZONE :
        case LANE :
          SfAssetDTO sfAssetDTO = presenter.getSfAssetDTO();
          CellLaneZoneDisplayDTO cellLaneZoneDisplayDto = sfAssetDTO.getCellLaneZoneDisplayDto();
          try {
            palletLocation.setText(getString(R.string.place_pallet, sfAssetDTO.getAssetType(),
                TaskHelper.getLocationString(
                    cellLaneZoneDisplayDto.getFloorLocationType(),
                    cellLaneZoneDisplayDto.getZoneName(),
                    cellLaneZoneDisplayDto.getLaneName(),
                    cellLaneZoneDisplayDto.getCellName(),
                    cellLaneZoneDisplayDto.getIsOverflow(),
                    cellLaneZoneDisplayDto.getIsLimbo())));
          } catch (UnknownFormatConversionException unknownFormatConversionException) {
            // If the place_pallet format fails, the location fields are logged and the exception
            // is recorded in Crashlytics. The label keeps its previous text, and the screen does
            // not crash.
            FirebaseCrashlytics.getInstance().log(
                "Asset Type = " + presenter.getSfAssetDTO() + ", Floor Location Type = "
                    + cellLaneZoneDisplayDto.getFloorLocationType().name() + ", Zone Name = "
                    + cellLaneZoneDisplayDto.getZoneName() + ", Lane Name = "
                    + cellLaneZoneDisplayDto.getLaneName() + ", Cell Name = "
                    + cellLaneZoneDisplayDto.getCellName());
            FirebaseCrashlytics.getInstance().recordException(unknownFormatConversionException);
          }
          break;
        // A cross-dock location shows only its cross-dock number next to the asset type.
        case CROSS_DOCK_TASK :
          palletLocation.setText(getString(R.string.cross_dock_cn_close_pallet,
              presenter.getSfAssetDTO().getAssetType(),
              presenter.getSfAssetDTO().getCellLaneZoneDisplayDto().getCrossDockNumber()));
          break;
      }
    }
  }

  @OnClick(R.id.btn_reset_changes)
  public void restartCreatePalletTask(){
    hideSnackbar();
    sendAnalyticsEvent("Reset_Pallet", "Create_Pallet_Screen", presenter.getSfAssetDTO() != null ?
        presenter.getSfAssetDTO().getId() : null);
    // Reloading from the presenter's DTO replaces the adapter's copy, which discards any box scans
    // not yet sent by a close.
    updatePalletDetails(presenter.getSfAssetDTO());
  }

  @OnClick(R.id.btn_close_pallet)
  public void OnClosePalletButtonClick() {
    hideSnackbar();
    sendAnalyticsEvent("Close_Pallet", "Create_Pallet_Screen", presenter.getSfAssetDTO() != null ?
        presenter.getSfAssetDTO().getId() : null);
    // Copying keeps the adapter's barcode list out of the presenter's own DTO; the copy is what
    // goes out with EDIT_CLOSE_PALLET.
    SfAssetDTO sfAssetDTOCopy = deepCopy(presenter.getSfAssetDTO());
    sfAssetDTOCopy.setScannedBarCodes(palletDetailsAdapter.getPalletDTO().getScannedBarCodes());
    presenter.sfPalletAction(sfAssetDTOCopy, AssetAction.EDIT_CLOSE_PALLET);
  }

  @OnClick(R.id.btn_create_palette)
  public void onCreatePalletButtonClick() {
    hideSnackbar();
    sendAnalyticsEvent("Create_Pallet", "Create_Pallet_Screen", presenter.getSfAssetDTO() != null ?
        presenter.getSfAssetDTO().getId() : null);
    // A new DTO with no id and type "PALLET" asks the presenter to create a fresh pallet.
    presenter.sfPalletAction(SfAssetDTO.builder().assetType("PALLET").build(), AssetAction.CREATE_PALLET);
  }

  @Override
  public void updatePalletDetails(SfAssetDTO sfAssetDTO) {
    // The header shows the barcode if present and otherwise the id. For example, a null barcode
    // and id 42 show "42".
    this.palletId.setText(getString(R.string.pallet_id_header,
        sfAssetDTO.getAssetType(), sfAssetDTO.getBarcode() != null ?
            sfAssetDTO.getBarcode() : sfAssetDTO.getId().toString()));
    // The adapter always receives a deep copy, so its edits never reach the presenter's DTO.
    if (palletDetailsAdapter == null) {
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
      palletRecyclerView.setLayoutManager(linearLayoutManager);
      palletDetailsAdapter = new PalletDetailsAdapter(deepCopy(sfAssetDTO), getActivity(), this);
      palletRecyclerView.setAdapter(palletDetailsAdapter);
    } else {
      palletDetailsAdapter.updateData(deepCopy(sfAssetDTO));
    }
    palletRecyclerView.setVisibility(View.VISIBLE);
    // The count shown is the adapter's item count.
    updateScannedBoxesCount();
  }

  @Override
  public void updateScannedBoxesCount() {
    this.tvTotalScannedBoxes.setText(
        getString(R.string.total_packages_scanned, palletDetailsAdapter.getItemCount()));
  }

  @Override
  public void clearEditText() {
    this.createPalletEditText.getText().clear();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_create_pallet, container, false);
    unbinder = ButterKnife.bind(this, view);
    sendScreenName("Create_Pallet_Screen");
    hidePalletDetailsUI();
    shouldShowPalletLocation(false);

    // Only Enter is handled, and both its down and up events return true so the field never acts
    // on Enter itself. Text is processed only on ACTION_DOWN with non-empty text, so the matching
    // up event is consumed without effect. Other keys return false and pass through.
    createPalletEditText.setOnKeyListener((v, keyCode, event) -> {
      if (keyCode == KeyEvent.KEYCODE_ENTER) {
        if ((createPalletEditText.getText().toString().length() > 0) && event.getAction() == KeyEvent.ACTION_DOWN) {
          // Whitespace-only input such as "  " passes the length check but trims to empty, which
          // leads to the no-barcode error below.
          String barCode = String.valueOf(createPalletEditText.getText().toString().trim());
          if (!barCode.isEmpty()) {
            hideSnackbar();
            // A non-null container type means the scan is a pallet barcode and not a box.
            if (TaskHelper.getContainerTypeIfScanMatchesRegex(presenter.getAssetRegexMapping(), barCode) != null) {
              // A pallet scan goes to the presenter only when the current DTO has no id or is
              // CLOSED. Otherwise the user is told to close the open pallet first.
              if (presenter.getSfAssetDTO().getId() != null &&
                      (presenter.getSfAssetDTO().getId() == null || !SfAssetStatus.CLOSED.equals(presenter.getSfAssetDTO().getAssetStatus()))) {
                makeToast(getString(R.string.close_current_pallet_message, presenter.getSfAssetDTO().getAssetType()));
                makeSound(R.raw.duplicate_error);
              } else {
                presenter.handleScan(barCode);
                this.shouldEnableScanning(false);
              }
            } else {
              // A box barcode is accepted only onto a pallet that has an id and is not CLOSED.
              if (presenter.getSfAssetDTO() != null && (presenter.getSfAssetDTO().getId() != null &&
                      !SfAssetStatus.CLOSED.equals(presenter.getSfAssetDTO().getAssetStatus()))) {
                addBarcode(barCode);
              } else {
                makeToast(getString(R.string.barcode_not_of_pallet_carret));
                makeSound(R.raw.duplicate_error);
              }
              clearEditText();
            }
          } else {
            makeToast(getString(R.string.error_no_barcode));
            makeSound(R.raw.duplicate_error);
          }
          //clear editText
          createPalletEditText.getText().clear();
        }
        return true;
      }
      return false;
    });
    return view;
  }

  /**
   * MediaPlayer.create returns null when it cannot create a player, so start is guarded; stopping
   * and releasing first keeps sounds from overlapping.
   */
  public void makeSound(int resId) {
    if(mediaPlayer != null) {
      if (mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      mediaPlayer.release();
      mediaPlayer = null;
    }
    mediaPlayer = MediaPlayer.create(getActivity(), resId);
    if(mediaPlayer != null) {
      mediaPlayer.start();
    }
  }

  /**
   * Both makeToast overloads use the long duration so scan errors stay visible.
   */
  @Override public void makeToast(int message) {
    Toast.makeText(getContext(), getString(message), Toast.LENGTH_LONG).show();
  }

  @Override
  public void makeToast(CharSequence message) {
    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
  }

  @Override
  public void onDestroyView() {
    // Releasing the player here frees its resources once the view is gone, even while a sound is
    // still playing.
    super.onDestroyView();
    unbinder.unbind();
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  public CoordinatorLayout getSnackBarView() {
    return coordinatorLayout;
  }

  /**
   * Round-trips the object through Gson JSON to get an independent copy, including its lists. Only
   * fields that Gson serializes survive the copy.
   */
  public static SfAssetDTO deepCopy(SfAssetDTO source) {
    Gson gson = new Gson();
    Type type = new TypeToken<SfAssetDTO>() {}.getType();
    String json = gson.toJson(source, type);
    return gson.fromJson(json, type);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The host is cast to MainActivity, so this screen must run inside that activity.
    if (getActivity() != null && ((MainActivity) getActivity()).getSupportActionBar() != null) {
      ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.create_pallet);
    }
  }

  @Override public void showPlacePalletDialog(SfAssetDTO sfAssetDTO) {
    // Any dialog already shown under the same tag is removed in the same transaction, so only one
    // place-pallet dialog exists at a time.
    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
    Fragment previousDialog = getActivity().getSupportFragmentManager().findFragmentByTag("PLACE_PALLET_DIALOG");
    PlacePalletDialog placePalletDialog = PlacePalletDialog.newInstance(sfAssetDTO, this, true);
    if (previousDialog != null) {
      ft.remove(previousDialog);
    }
    ft.add(placePalletDialog, "PLACE_PALLET_DIALOG");
    ft.commit();
  }

  @OnClick(R.id.btn_edit_location)
  public void onEditLocationClick() {
    sendAnalyticsEvent("Edit_Pallet_Location", "Create_Pallet_Screen", null);
    hideSnackbar();
    showPlacePalletDialog(presenter.getSfAssetDTO());
  }

  @Override
  public void onSubmitPlacePalletClick(SfAssetDTO sfAssetDTO) {
    presenter.sfPalletAction(sfAssetDTO, AssetAction.PLACE_PALLET);
  }

  @Override
  public <T> void sendCustomEvent(String eventType, Response<T> response) {
  }
}
