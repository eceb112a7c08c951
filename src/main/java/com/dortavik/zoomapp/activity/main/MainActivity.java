/*
 * Hosts the app's task screens as fragments, swapped into one container. Each drawer selection
 * replaces the current fragment. onCreate binds views with ButterKnife, sets up the drawer toggle,
 * builds a MainPresenter from the two API clients, and hides drawer items the user's roles don't
 * allow. The QC fragments call back into this activity, which passes their barcodes and
 * measurements to the presenter. The MainContract.View methods here turn the results into screens,
 * toasts or dialogs. No transaction is added to the back stack, so onBackPressed steps back to the
 * assigned tasks itself.
 */
package com.dortavik.zoomapp.activity.main;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.navigation.NavigationView;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.Utility;
import com.dortavik.zoomapp.activity.ZoomActivity;
import com.dortavik.zoomapp.fragment.AssignedTask.AssignedTaskFragment;
import com.dortavik.zoomapp.fragment.BoxAuditTask.CreateStockAuditTaskSF.CreateBoxAuditTaskSfFragment;
import com.dortavik.zoomapp.fragment.BoxAuditTask.ViewBoxAuditTask.ViewStockAuditTasksFragment;
import com.dortavik.zoomapp.fragment.CreateLocationTaggingTask.CreateLocationTaggingFragment;
import com.dortavik.zoomapp.fragment.CreatePallet.CreatePalletFragment;
import com.dortavik.zoomapp.fragment.LocationFinder.LocationFinderFragment;
import com.dortavik.zoomapp.fragment.MovementTask.MovementTaskFragment;
import com.dortavik.zoomapp.rest.ZoomBackend.ZoomBackendApisImpl;
import com.dortavik.zoomapp.rest.ZoomWms.ZoomWmsApisImpl;
import com.dortavik.zoomapp.utils.DialogUtils;
import com.dortavik.zoomapp.utils.WhatsNewDialog;
import com.dortavik.zoomqc.createqc.CreateQcFragment;
import com.dortavik.zoomqc.measureqc.MeasureQcFragment;
import com.dortavik.zoomqc.model.MeasureQcTaskDTO;
import com.dortavik.zoomqc.model.QcCNDetailsDto;

/**
 * The main screen: a drawer of task screens, each a fragment shown in one container under the
 * toolbar, offered by the user's roles. The assigned tasks come first. It also hosts the QC
 * screens, doing their server calls through MainPresenter.
 */
public class MainActivity extends ZoomActivity implements MainContract.View,
    NavigationView.OnNavigationItemSelectedListener,
    CreateQcFragment.CreateQcFragmentInteractionListener,
    MeasureQcFragment.MeasureQcFragmentInteractionListener {

  /**
   * The drawer, navigation view and toolbar are set by ButterKnife.bind in onCreate and are null
   * before it.
   */
  public DrawerLayout drawer;
  public NavigationView navigationView;
  public Toolbar toolbar;
  public MainContract.UserActionListener presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);
    // Must run after setContentView so the views exist, and before the toolbar and drawer are used
    // below.
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close);
    drawer.addDrawerListener(toggle);
    // Makes the toolbar's drawer icon match whether the drawer is open, including after a
    // recreation.
    toggle.syncState();
    navigationView.setNavigationItemSelectedListener(this);
    presenter = new MainPresenter(this, ZoomBackendApisImpl.getInstance(), ZoomWmsApisImpl.getInstance());
    setMenuItemsByRoles(navigationView.getMenu());
    // On recreation the fragment manager restores the shown fragment, so adding the first fragment
    // again would replace it. The what's-new dialog likewise appears only on a fresh start.
    if (savedInstanceState == null) {
      showFragment(new AssignedTaskFragment(), TAG_ASSIGNED_TASK_FRAGMENT);
      new WhatsNewDialog(this).show();
    }
  }

  /**
   * Offers each screen only to the users whose roles allow it; the shop-floor screens also need
   * the shop floor enabled for the user.
   */
  private void setMenuItemsByRoles(Menu menu) {
    // Shop-floor items need both the shop-floor setting and the shop-floor role. For example, a
    // user with only the stock-audit role sees the stock audit list but not the screen for
    // creating shop-floor audit tasks.
    boolean shopFloor = Utility.isShopFloorEnabled(this) && Utility.isRolePresent(ROLE_SCAN_APP_SHOP_FLOOR);
    boolean stockAudit = Utility.isRolePresent(ROLE_SCAN_APP_STOCK_AUDIT);
    boolean qc = Utility.isRolePresent(ROLE_SCAN_APP_QC);
    // The content finder needs only its own role, unlike the location finder, which is a
    // shop-floor item.
    menu.findItem(R.id.nav_content_finder).setVisible(Utility.isRolePresent(ROLE_VIEW_CONTENT_FINDER));
    menu.findItem(R.id.nav_location_finder).setVisible(shopFloor);
    menu.findItem(R.id.nav_create_pallet).setVisible(shopFloor);
    menu.findItem(R.id.nav_movement_task).setVisible(shopFloor);
    menu.findItem(R.id.nav_location_tagging).setVisible(shopFloor);
    menu.findItem(R.id.nav_create_stock_audit_task_shop_floor).setVisible(shopFloor && stockAudit);
    menu.findItem(R.id.nav_view_stock_audit_task).setVisible(stockAudit);
    menu.findItem(R.id.nav_do_qc).setVisible(qc);
    menu.findItem(R.id.nav_create_qc_ticket).setVisible(qc);
  }

  /**
   * Every selection closes the drawer and returns true, so the item shows as selected. An id
   * without a case changes no fragment.
   */
  @Override
  public boolean onNavigationItemSelected(@NonNull MenuItem item) {
    switch (item.getItemId()) {
      case R.id.nav_assigned_task:
        showFragment(new AssignedTaskFragment(), TAG_ASSIGNED_TASK_FRAGMENT);
        break;
      case R.id.nav_content_finder:
        LocationFinderFragment contentFinder = new LocationFinderFragment();
        // The same fragment class, switched to content-finder mode, under its own tag.
        contentFinder.setLocationFinder(false);
        showFragment(contentFinder, TAG_CONTENT_FINDER_FRAGMENT);
        break;
      case R.id.nav_location_finder:
        showFragment(new LocationFinderFragment(), TAG_LOCATION_FINDER_FRAGMENT);
        break;
      case R.id.nav_create_pallet:
        showFragment(new CreatePalletFragment(), TAG_CREATE_PALLET_FRAGMENT);
        break;
      case R.id.nav_movement_task:
        showFragment(new MovementTaskFragment(), TAG_MOVEMENT_TASK_FRAGMENT);
        break;
      case R.id.nav_location_tagging:
        showFragment(new CreateLocationTaggingFragment(), TAG_LOCATION_TAGGING_FRAGMENT);
        break;
      case R.id.nav_create_stock_audit_task_shop_floor:
        showFragment(new CreateBoxAuditTaskSfFragment(), TAG_CREATE_STOCK_AUDIT_TASK_SHOP_FLOOR);
        break;
      case R.id.nav_view_stock_audit_task:
        showFragment(new ViewStockAuditTasksFragment(), TAG_VIEW_STOCK_AUDIT_TASK);
        break;
      case R.id.nav_do_qc:
        // Both QC items open CreateQcFragment and differ only in the EXTRA_DO_QC flag.
        showFragment(newCreateQcFragment(true), TAG_DO_QC_FRAGMENT);
        break;
      case R.id.nav_create_qc_ticket:
        showFragment(newCreateQcFragment(false), TAG_CREATE_QC_TICKET_FRAGMENT);
        break;
    }
    drawer.closeDrawer(GravityCompat.START);
    return true;
  }

  /**
   * doQc true starts the measurement flow from a barcode, false creates a QC ticket for it.
   * onMeasureTaskSubmitSuccess reopens the flow with true.
   */
  private CreateQcFragment newCreateQcFragment(boolean doQc) {
    CreateQcFragment fragment = new CreateQcFragment();
    Bundle arguments = new Bundle();
    arguments.putBoolean(CreateQcFragment.EXTRA_DO_QC, doQc);
    fragment.setArguments(arguments);
    return fragment;
  }

  public void showFragment(Fragment fragment, String tag) {
    // replace without addToBackStack, so the system back does not pop fragments. onBackPressed
    // handles that navigation instead.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_container, fragment, tag)
        .commit();
  }

  @Override
  public void onBackPressed() {
    if (drawer.isDrawerOpen(GravityCompat.START)) {
      drawer.closeDrawer(GravityCompat.START);
    } else if (!(getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof AssignedTaskFragment)) {
      // The drawer's screens go back to the assigned tasks, as their fragments expect after a success.
      showFragment(new AssignedTaskFragment(), TAG_ASSIGNED_TASK_FRAGMENT);
    } else {
      // The default back action, which usually leaves the activity, runs only when the drawer is
      // closed and the assigned tasks are already shown.
      super.onBackPressed();
    }
  }

  @Override
  public void setActivityTitle(String title) {
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(title);
    }
  }

  @Override
  public void onCancelPressed() {
    // Cancel in the QC screens returns to the assigned tasks rather than to the previous fragment.
    showFragment(new AssignedTaskFragment(), TAG_ASSIGNED_TASK_FRAGMENT);
  }

  @Override
  public void createQcTicket(@NonNull String barcode) {
    presenter.createQcTicket(barcode);
  }

  @Override
  public void fetchQcCnDetailsAndGoToDoQC(@NonNull String barcode) {
    presenter.getQcCnDetails(barcode);
  }

  @Override
  public void confirmMeasureQcTask(MeasureQcTaskDTO measureQcTaskDTO) {
    presenter.submitMeasureQcTask(measureQcTaskDTO);
  }

  @Override
  public void onTicketCreateSuccess(Long ticketId) {
    // The ticket id is formatted into the string resource. The barcode field is then emptied so
    // the next barcode can be scanned.
    makeToast(getString(R.string.qc_ticket_created, ticketId));
    clearBarcode();
  }

  @Override
  public void clearBarcode() {
    // Nothing happens when the current fragment is not a CreateQcFragment, for example after the
    // user has moved to another screen.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (fragment instanceof CreateQcFragment) {
      ((CreateQcFragment) fragment).clearBarcode();
    }
  }

  @Override
  public void startQcMeasurement(QcCNDetailsDto qcCNDetailsDto) {
    // Without session properties, granular weight input is off.
    boolean granularWeight = PreferenceManager.getSessionProperties() != null
        && PreferenceManager.getSessionProperties().isQcWeightGranularInput();
    // The measurement screen replaces the QC barcode screen in the same container.
    showFragment(MeasureQcFragment.Companion.newInstance(qcCNDetailsDto, granularWeight), TAG_MEASURE_QC_TICKET_FRAGMENT);
  }

  @Override
  public void hideKeyboard() {
    Utility.hideKeyboard(this, findViewById(R.id.fragment_container));
  }

  @Override
  public void showRepeatQcDialog(QcCNDetailsDto qcCNDetailsDto) {
    // Confirming starts the measurement with the same details; declining clears the scanned
    // barcode.
    DialogUtils.showRepeatQcDialog(this, () -> startQcMeasurement(qcCNDetailsDto), this::clearBarcode);
  }

  @Override
  public void onMeasureTaskSubmitSuccess() {
    makeToast(R.string.qc_measurement_submitted);
    // After a submit, a fresh do-QC screen opens, ready for the next barcode.
    showFragment(newCreateQcFragment(true), TAG_DO_QC_FRAGMENT);
  }
}
