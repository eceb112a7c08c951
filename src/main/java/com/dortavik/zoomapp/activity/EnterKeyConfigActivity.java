package com.dortavik.zoomapp.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.dortavik.zoomapp.R;

/**
 * Opened by the scanning screens when a long barcode arrives without an Enter key: it tells the
 * user to set the scanner to send Enter after each barcode, and closes once a test scan ends with
 * Enter.
 */
public class EnterKeyConfigActivity extends ZoomActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_enter_key_config);
    EditText testScan = findViewById(R.id.test_scan_edit_text);
    TextView status = findViewById(R.id.enter_key_status);
    testScan.setOnKeyListener((view, keyCode, keyEvent) -> {
      if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        status.setText(R.string.enter_key_configured);
        makeToast(R.string.enter_key_configured);
        finish();
        overridePendingTransition(R.anim.stay, R.anim.slide_in_up);
        return true;
      }
      return false;
    });
    findViewById(R.id.close).setOnClickListener(view -> finish());
  }
}
