/*
 * Dialog that lists a manifest's assets and their scanned barcodes so the user can pick barcodes
 * to unscan, then sends all of them to the WMS service in one request. The manifest arrives as a
 * serialized argument and feeds an AssetBarcodeAdapter. Each delete in the adapter calls
 * unscanBarcode, which only queues an SfAssetDTO. Pressing the update view sends the queue. On
 * success, the host activity, attached as the UnscanAssetBarcodeListener, gets the adapter's asset
 * list and the manifest, and the dialog closes.
 */
package com.dortavik.zoomapp.activity.LoadingTask;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.base.LoadCallBackImpl;
import com.dortavik.zoomapp.enums.AssetAction;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.AssetScanDTO;
import com.dortavik.zoomapp.model.AssetRelatedDTOs.SfAssetDTO;
import com.dortavik.zoomapp.model.TaskSpecificDTOs.ManifestScanDTO;
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApis;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisInterface;

import java.util.ArrayList;
import java.util.List;

public class AssetBarcodeDialogFragment extends DialogFragment
    implements AssetBarcodeAdapter.BarcodeListener {

  @BindView(R.id.cancel)
  public LinearLayout cancel;
  @BindView(R.id.dialog_recycler_view_asset_barcodes)
  public RecyclerView recyclerViewAssetBarcodes;
  @BindView(R.id.dialog_tv_update)
  public TextView dialogAction;

  public ZoomBackendApis apiService;
  public ZoomWmsApisInterface zoomWmsApisInterface;

  public AssetBarcodeAdapter assetBarcodeAdapter;
  public View mDialogView;
  public ManifestScanDTO manifestScanDTO;
  /**
   * Barcodes deleted in the adapter but not yet sent. The list is created on the first delete and
   * sent whole by unscanAssets.
   */
  public List<SfAssetDTO> sfAssetDTOS;

  public Dialog mDialog;
  /**
   * Set in onAttach from the host activity and cleared in onDetach; a result that arrives while
   * this is null is not delivered.
   */
  public UnscanAssetBarcodeListener listener;

  @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

    mDialogView = inflater.inflate(R.layout.dialog_edit_asset_barcodes, container, false);
    ButterKnife.bind(this, mDialogView);

    zoomWmsApisInterface = ZoomWmsApisImpl.getInstance();

    Bundle bundle = getArguments();
    if (bundle != null) {
      // The manifest is read from the key manifest_dto, and the adapter below works directly on
      // the list returned by its getAssetDetails().
      manifestScanDTO = (ManifestScanDTO) bundle.getSerializable("manifest_dto");
    } else {
      dismiss();
    }

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    recyclerViewAssetBarcodes.setLayoutManager(linearLayoutManager);
    assetBarcodeAdapter = new AssetBarcodeAdapter(getActivity(), manifestScanDTO.getAssetDetails(),
        this);
    recyclerViewAssetBarcodes.setAdapter(assetBarcodeAdapter);

    dialogAction.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        unscanAssets(sfAssetDTOS);
      }
    });

    return mDialogView;
  }

  @NonNull @Override public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    // A plain Dialog with the device default no-action-bar, minimum-width theme. Tapping outside
    // closes it, and the soft keyboard starts hidden.
    mDialog = new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
    mDialog.setCanceledOnTouchOutside(true);
    mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    return mDialog;
  }

  @Override
  public void unscanBarcode(String barcode, String assetType, Long taskId, Long manifestId) {
    // Each delete adds one request entry; a repeated barcode is not merged with an earlier entry.
    SfAssetDTO sfAssetDTO = SfAssetDTO.builder().assetType(assetType).barcode(barcode).taskId(taskId).manifestId(manifestId).build();
    if (sfAssetDTOS == null){
      sfAssetDTOS = new ArrayList<>();
    }
    sfAssetDTOS.add(sfAssetDTO);
  }

  @OnClick(R.id.cancel)
  public void onclickCancel() {
    dismiss();
  }

  public interface UnscanAssetBarcodeListener {
    void handleUnscanAssetBarcodesResult(List<AssetScanDTO> assetDetailDTOList, ManifestScanDTO manifestScanDTO);
  }

  private void unscanAssets(List<SfAssetDTO> sfAssetDTOS){
    // With an empty queue nothing is sent, no progress is shown and the dialog stays open.
    if (sfAssetDTOS == null || sfAssetDTOS.isEmpty()){
      return;
    }
    Utility.showProgressBar(getActivity(),
        getString(R.string.scanning_asset));
    zoomWmsApisInterface.listAssetAction(AssetAction.UNSCAN, sfAssetDTOS,
        new LoadCallBackImpl<List<SfAssetDTO>>((ZoomActivity) getActivity(), v -> unscanAssets(sfAssetDTOS)) {
          // The parameter shadows the field and holds the response list, which is not read here.
          @Override public void onDataLoaded(List<SfAssetDTO> sfAssetDTOS) {
            super.onDataLoaded(sfAssetDTOS);

            // Without a host listener the dialog stays open after a successful request.
            if (listener == null){
              return;
            }

            // The host receives the assets as edited in this dialog, together with the manifest
            // they came from.
            listener.handleUnscanAssetBarcodesResult(assetBarcodeAdapter.getData(), manifestScanDTO);
            dismiss();
          }
        });
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      // The host activity must implement UnscanAssetBarcodeListener; otherwise attaching fails
      // with a ClassCastException that names the activity.
      listener = (UnscanAssetBarcodeListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement UnscanAssetBarcodeListener");
    }
  }

  @Override
  public void onDetach() {
    super.onDetach();
    listener = null;
  }

}
