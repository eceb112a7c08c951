/*
 * Screen where the user types or scans a barcode and sees the pallets it resolves to: either where
 * a barcode currently is or what a location barcode holds, depending on isLocationFinder. Enter on
 * the input or the find button starts a search through the presenter and disables the input. The
 * presenter later calls showCurrentLocations on success or shouldEnableScanning(true) on failure,
 * which re-enables it. Results arrive as a map keyed by pallet id and are sorted into a list for
 * the adapter. Bound view fields are nulled in onDestroyView, and the callbacks check for that.
 */
package com.dortavik.zoomapp.fragment.LocationFinder;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.fragment.ZoomFragment;
import com.dortavik.zoomapp.model.InAppDTOs.PalletDetailsDTO;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class LocationFinderFragment extends ZoomFragment implements LocationFinderContract.View {

  public Unbinder unbinder;
  @BindView(R.id.search_barcode_editText)
  public EditText searchBarcodeEditText;
  @BindView(R.id.location_recyclerView)
  public RecyclerView locationRecyclerView;

  @BindView(R.id.parentLayout)
  public CoordinatorLayout parentLayout;

  public LocationFinderContract.UserActionListener presenter;
  public LocationDisplayAdapter locationDisplayAdapter;
  /**
   * Chooses location versus content search. It must be set before onCreateView for the hint to
   * match, and it also picks the toolbar title on each resume.
   */
  public boolean isLocationFinder = true;

  public void setLocationFinder(boolean locationFinder) {
    isLocationFinder = locationFinder;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // The presenter keeps this fragment as its view and uses the shared API instance for all
    // requests.
    presenter = new LocationFinderPresenter(this, ZoomWmsApisImpl.getInstance());
    super.onCreate(savedInstanceState);
  }

  public void clearEditText(){
    searchBarcodeEditText.getText().clear();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_location_finder, container, false);
    unbinder = ButterKnife.bind(this, view);
    sendScreenName("Location_Finder_Screen");
    searchBarcodeEditText.setHint(isLocationFinder ? getString(R.string.hint_location_finder) : getString(R.string.hint_content_finder));
    //handle result after user enters a barcode using keyboard
    searchBarcodeEditText.setOnKeyListener((view1, keyCode, event) -> {
      // Only the key-down of Enter starts a search and is consumed; key-up and other keys fall
      // through to normal editing.
      if ((keyCode == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
        searchBarcode(searchBarcodeEditText.getText()
            .toString());
        return true;
      }
      return false;
    });
    return view;
  }

  private void searchBarcode(String barcode) {
    // Empty input is ignored and leaves the field enabled.
    if (barcode.length() > 0) {
      hideSnackbar();
      String editTextValue = String.valueOf(barcode);
      sendAnalyticsEvent("Barcode_search", "Location_Finder_Screen", null);
      if (isLocationFinder)
        presenter.fetchCurrentLocation(editTextValue);
      else
        presenter.fetchContentDetails(editTextValue);
      // The input stays disabled and cleared until the presenter reports a result or a failure, so
      // no new barcode can be typed while a lookup is running.
      shouldEnableScanning(false);
      clearEditText();
    }
  }

  @Override
  public void updateLocationRecyclerView(HashMap<Long, PalletDetailsDTO> palletDetailsDTOS, boolean shouldShowBoxNumber) {
    locationRecyclerView.invalidate();
    locationRecyclerView.removeAllViews();
    // The map values are copied into a new list and sorted with a PalletDetailsDTO acting as the
    // comparator, so row order does not depend on hash order.
    ArrayList<PalletDetailsDTO> palletDetailsDTOList = new ArrayList<>(palletDetailsDTOS.values());
    Collections.sort(palletDetailsDTOList, new PalletDetailsDTO());
    // The adapter is built once per view, and later calls only swap its data. The box-number flag
    // from the first call therefore stays in effect until the view is destroyed.
    if (locationDisplayAdapter == null) {
      LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
      locationRecyclerView.setLayoutManager(linearLayoutManager);
      locationDisplayAdapter = new LocationDisplayAdapter(getContext(), palletDetailsDTOList, shouldShowBoxNumber);
      locationRecyclerView.setAdapter(locationDisplayAdapter);
    } else {
      locationDisplayAdapter.replaceData(palletDetailsDTOList);
    }
  }

  @Override
  public void shouldEnableScanning(Boolean shouldEnable) {
    // Callbacks can arrive after onDestroyView has nulled the bound fields; they are then ignored.
    if (searchBarcodeEditText == null) {
      return;
    }
    searchBarcodeEditText.setEnabled(shouldEnable);
  }

  @Override
  public void showCurrentLocations(HashMap<Long, PalletDetailsDTO> palletLocations, boolean shouldShowBoxNumber) {
    if (locationRecyclerView == null) {
      return;
    }
    updateLocationRecyclerView(palletLocations, shouldShowBoxNumber);
    shouldEnableScanning(true);
  }

  @OnClick(R.id.btn_find)
  public void onFindButtonClick() {
    searchBarcode(searchBarcodeEditText.getText().toString());
  }

  @Override
  public CoordinatorLayout getSnackBarView() {
    return parentLayout;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding nulls the view fields. The adapter is dropped so the next view gets a fresh one
    // attached to its new RecyclerView.
    unbinder.unbind();
    locationDisplayAdapter = null;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The activity is cast to MainActivity, so this fragment must be hosted by it.
    if (getActivity() != null && ((MainActivity) getActivity()).getSupportActionBar() != null) {
      if (isLocationFinder) {
        ((MainActivity) getActivity()).getSupportActionBar()
          .setTitle(R.string.location_finder);
      } else {
        ((MainActivity) getActivity()).getSupportActionBar()
          .setTitle(R.string.content_finder);
      }
    }
  }
}
