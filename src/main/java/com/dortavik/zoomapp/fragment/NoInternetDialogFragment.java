/*
 * Shows a no-connection dialog that the user can only close. onCreateDialog builds a borderless
 * themed Dialog, and onCreateView supplies the no_internet_dialog layout as its content. The
 * action button and the cancel area both dismiss it, and so does a touch outside the dialog.
 */
package com.dortavik.zoomapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.constant.Constant;

public class NoInternetDialogFragment extends DialogFragment implements Constant,
    OnClickListener {

  public static final String TAG = NoInternetDialogFragment.class.getSimpleName();

  public View mDialogView;
  public Dialog mDialog;
  public Context context;
  public Button mActionButtonContainer;
  public LinearLayout mCancel;

  public NoInternetDialogFragment() {

  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    mDialogView = inflater.inflate(R.layout.no_internet_dialog, container, false);

    this.context = getActivity();
    // Both ids must exist in the layout, because the click listeners are set on them without null
    // checks.
    mActionButtonContainer = mDialogView.findViewById(R.id.action);
    mCancel = mDialogView.findViewById(R.id.cancel);
    mActionButtonContainer.setOnClickListener(this);
    mCancel.setOnClickListener(this);
    return mDialogView;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {

    mDialog = new Dialog(getActivity(),
        android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
    mDialog.setCanceledOnTouchOutside(true);
    // A transparent window background lets the layout draw its own background, and the hidden
    // soft-input state keeps the keyboard closed when the dialog opens.
    mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    return mDialog;
  }

  @Override
  public void onClick(View v) {
    // Both ids lead to dismiss(), so the host learns nothing about which one was tapped.
    switch (v.getId()) {
      case R.id.action:
        dismiss();
        break;
      case R.id.cancel:
        dismiss();
        break;
    }
  }
}
