/*
 * Lets a developer pick the API environment (develop, prod or kubernetes) and, for kubernetes, a
 * namespace, all kept in PreferenceManager. On start, the stored environment selects a radio
 * button and runs that button's click handler, so the namespace row shows only for kubernetes.
 * Tapping go compares the choice with what is stored. If anything differs, it saves the new
 * values, wipes the login and unsynced-task preferences, and restarts the app. Otherwise it just
 * closes.
 */
package com.dortavik.zoomapp.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;

/**
 * Activity providing option for selecting API Environment during development
 */
public class DevSettingsActivity extends ZoomActivity {

    @BindView(R.id.radioKubernetes)
    public RadioButton radioKubernetes;

    @BindView(R.id.radioDevelop)
    public RadioButton radioDevelop;

    @BindView(R.id.radioProd)
    public RadioButton radioProd;

    @BindView(R.id.namespaceText)
    public EditText namespaceText;

    @BindView(R.id.namespace)
    public TextView namespace;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_settings);
        ButterKnife.bind(this);

        setSelectedEnvironment();
    }

    /**
     * The stored value is compared ignoring case. Any value other than develop or prod, including
     * an unknown one, is treated as kubernetes. The stored value must be non-null, since
     * equalsIgnoreCase is called on it.
     */
    private void setSelectedEnvironment() {
        String environment = PreferenceManager.getApiEnvironment();
        if (environment.equalsIgnoreCase("develop")) {
            onDevelopEnvironmentSelected();
            radioDevelop.setChecked(true);
        } else if (environment.equalsIgnoreCase("prod")) {
            onProdEnvironmentSelected();
            radioProd.setChecked(true);
        } else {
            onKubernetesEnvironmentSelected();
            radioKubernetes.setChecked(true);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @OnClick(R.id.radioKubernetes)
    public void onKubernetesEnvironmentSelected() {

        // The field is prefilled only while it is empty, so text typed earlier survives when the
        // kubernetes button is tapped again.
        if (TextUtils.isEmpty(namespaceText.getText())) {
            // Prefill with the saved namespace
            String defaultNamespace = PreferenceManager.getApiNamespace();
            namespaceText.setText(defaultNamespace);
        }

        namespace.setVisibility(View.VISIBLE);
        namespaceText.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.radioDevelop)
    public void onDevelopEnvironmentSelected() {
        namespace.setVisibility(View.GONE);
        namespaceText.setVisibility(View.GONE);
    }

    @OnClick(R.id.radioProd)
    public void onProdEnvironmentSelected() {
        namespace.setVisibility(View.GONE);
        namespaceText.setVisibility(View.GONE);
    }

    @OnClick(R.id.close)
    public void onCloseClick() {
        finish();
    }

    @OnClick(R.id.dev_settings_go)
    public void onGoClick() {
        // The field is disabled before deciding, so the namespace cannot change while the settings
        // are saved and the app restarts.
        namespaceText.setEnabled(false);
        String lastEnvironment = PreferenceManager.getApiEnvironment();

        String selectedEnvironment;
        if (radioDevelop.isChecked()) {
            selectedEnvironment = "develop";
        } else if (radioProd.isChecked()) {
            selectedEnvironment = "prod";
        } else {
            selectedEnvironment = "kubernetes";
        }

        // A restart happens when the environment name differs, or when kubernetes is chosen and
        // the namespace text differs ignoring case. For example, stored kubernetes with namespace
        // "qa" and typed "QA" counts as unchanged and only finishes.
        if (!lastEnvironment.equalsIgnoreCase(selectedEnvironment) || !isNamespaceUnchanged(selectedEnvironment)) {
            // update environment
            PreferenceManager.setApiEnvironment(selectedEnvironment);
            // Whatever text is in the field is saved, even when develop or prod is chosen and the
            // field is hidden.
            PreferenceManager.setApiNamespace(String.valueOf(namespaceText.getText()));

            // clear user session
            clearUserSession();

            // re-start app
            restartApp();
        } else {
            finish();
        }
    }

    /**
     * commit writes synchronously, so the cleared session is on disk before restartApp runs.
     */
    @SuppressLint("ApplySharedPref")
    private void clearUserSession() {
        getPreferenceManager().type(PreferenceManager.TYPE.LOGIN).edit()
            .putBoolean("logged_in", false)
            .putString("organization_type", null)
            .putString("access_token", null)
            .putLong("user_id", 0L)
            .commit();

        getPreferenceManager().type(PreferenceManager.TYPE.OTHER).edit()
            .putString("unsync_tasks", null)
            .commit();
    }

    /**
     * Only kubernetes has a namespace to compare. Every other environment reports it as unchanged,
     * so for them only the environment name decides.
     */
    private boolean isNamespaceUnchanged(String environment) {
        if ("kubernetes".equalsIgnoreCase(environment)) {
            return PreferenceManager.getApiNamespace()
                .equalsIgnoreCase(String.valueOf(namespaceText.getText()));
        }
        return true;
    }
}
