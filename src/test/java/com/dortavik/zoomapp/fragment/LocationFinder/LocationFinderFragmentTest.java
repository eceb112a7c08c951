/*
 * Robolectric tests of the finder screen, reached through two drawer items titled location finder
 * and content finder, each scanning into the same search field and reading the result list's
 * texts. A pallet barcode gives one row with its box count and place; a location barcode gives one
 * row with the pallet standing there; unknown input shows a message, empties the list and keeps
 * the field enabled.
 */
package com.dortavik.zoomapp.fragment.LocationFinder;

import static com.dortavik.zoomapp.fragment.ShopFloorScreens.open;
import static com.dortavik.zoomapp.fragment.ShopFloorScreens.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.main.MainActivity;
import com.dortavik.zoomapp.fragment.ShopFloorScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationFinderFragmentTest {

    @Test
    public void palletBarcodeShowsWhereItStands() throws Exception {
        MainActivity main = ShopFloorScreens.signIn();
        LocationFinderFragment screen = open(main, R.id.nav_location_finder, LocationFinderFragment.class);
        assertEquals("Location finder", main.getSupportActionBar().getTitle().toString());

        scan(screen.searchBarcodeEditText, "PLT0004");
        // One bound child means one result row.
        AppTest.waitUntil("the location", () -> screen.locationRecyclerView.getChildCount() == 1);
        assertEquals("PALLET: PLT0004\n3 boxes\nZ1 >> Z1-L2 >> Z1-L2-C1\nCN: CN7001",
                AppTest.visibleTexts(screen.locationRecyclerView));
    }

    @Test
    public void locationBarcodeShowsItsContent() throws Exception {
        MainActivity main = ShopFloorScreens.signIn();
        LocationFinderFragment screen = open(main, R.id.nav_content_finder, LocationFinderFragment.class);
        assertEquals("Content finder", main.getSupportActionBar().getTitle().toString());

        scan(screen.searchBarcodeEditText, "Z1-L2-C1");
        AppTest.waitUntil("the content", () -> screen.locationRecyclerView.getChildCount() == 1);
        // Unlike the location row, the content row carries no box-count line.
        assertEquals("PALLET: PLT0004\nZ1 >> Z1-L2 >> Z1-L2-C1\nCN: CN7001",
                AppTest.visibleTexts(screen.locationRecyclerView));
    }

    @Test
    public void unknownBarcodeOrLocationFindsNothing() throws Exception {
        MainActivity main = ShopFloorScreens.signIn();
        LocationFinderFragment finder = open(main, R.id.nav_location_finder, LocationFinderFragment.class);
        // A found box first fills the list, so the later empty result is checked against a list
        // that had a row.
        scan(finder.searchBarcodeEditText, "F-CN7004-1");
        AppTest.waitUntil("the location", () -> finder.locationRecyclerView.getChildCount() == 1);
        scan(finder.searchBarcodeEditText, "NO-SUCH-BOX-3");
        AppTest.waitUntil("nothing found", () -> AppTest.visibleTexts(finder.getView()).contains("Nothing found for this barcode."));
        // The adapter itself is empty, not just the visible views.
        assertEquals(0, finder.locationRecyclerView.getAdapter().getItemCount());
        assertTrue(finder.searchBarcodeEditText.isEnabled());

        LocationFinderFragment content = open(main, R.id.nav_content_finder, LocationFinderFragment.class);
        scan(content.searchBarcodeEditText, "Z9-L9-C9");
        // An unknown location gives its own message naming the location.
        AppTest.waitUntil("the refusal", () -> AppTest.visibleTexts(content.getView()).contains("Location Z9-L9-C9 not found"));
        assertTrue(content.searchBarcodeEditText.isEnabled());
    }
}
