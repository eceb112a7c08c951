package com.dortavik.zoomapp.fragment;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.PreferenceManager;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;

import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * What the shop-floor screen tests share: signing in with the shop floor, opening a drawer item
 * and typing a scan.
 */
public final class ShopFloorScreens {

    private ShopFloorScreens() {
    }

    /**
     * Signs in as pa3 (shop floor on) and waits for the home tab to cache the asset patterns and
     * cell types the shop-floor screens read.
     */
    public static MainActivity signIn() {
        MainActivity main = AppTest.signIn("pa3@logistics-co.example", "pa3pass");
        AppTest.waitUntil("asset patterns and cell types", () -> {
            android.content.SharedPreferences other = PreferenceManager.getInstance().type(PreferenceManager.TYPE.OTHER);
            return other.getString("assetRegexV2", null) != null && other.getString("sfCnTypes", null) != null;
        });
        return main;
    }

    /** Taps the drawer item and returns the screen it shows. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T open(MainActivity main, int navItem, Class<T> screen) {
        assertTrue(main.navigationView.getMenu().findItem(navItem).isVisible());
        Fragment before = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        main.navigationView.getMenu().performIdentifierAction(navItem, 0);
        Fragment[] shown = new Fragment[1];
        AppTest.waitUntil(screen.getSimpleName(), () -> screen.isInstance(
                shown[0] = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container))
                && shown[0] != before && shown[0].isResumed());
        return (T) shown[0];
    }

    /** Types the barcode and sends Enter, as the scanner does. */
    public static void scan(EditText editText, String barcode) {
        editText.setText(barcode);
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    }

    /** The dialog on screen that holds the view, the latest first. */
    public static Dialog shownDialogWith(int viewId) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(viewId) != null) {
                return dialogs.get(i);
            }
        }
        throw new AssertionError("no dialog shows " + viewId);
    }
}
