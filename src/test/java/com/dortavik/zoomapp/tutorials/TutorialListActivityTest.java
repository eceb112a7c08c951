/*
 * Robolectric tests for TutorialListActivity, reached from the tutorials button of the vehicle
 * pre-inspection screens of tasks 1901 and 4901. openTutorials stores the started activity in the
 * tutorials field, and the other helpers read the list and the module tag bar from it. assertShown
 * polls the adapter's current list for an exact id order, and selectedTag finds the one
 * highlighted tag. tapRow and tapTag drive the screen. The tests cover the initial module filter,
 * playing a video, opening a PDF either in a viewer app or in a web viewer, toggling a tag, and
 * the tutorial set of a Hindi user.
 */
package com.dortavik.zoomapp.tutorials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import co.lujun.androidtagview.TagContainerLayout;
import com.dortavik.zoomapp.AppTest;
import com.dortavik.zoomapp.R;
import com.dortavik.zoomapp.activity.TaskScreens;
import com.dortavik.zoomapp.activity.VehiclePreInspectionActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tutorials, opened from a task screen's button (the pre-inspection of this area's tasks 1901 for
 * pa1, English, and 4901 for pa4, Hindi).
 */
@RunWith(RobolectricTestRunner.class)
public class TutorialListActivityTest {

    /**
     * Set by openTutorials. Every helper below reads it, so openTutorials must run first in each
     * test.
     */
    private TutorialListActivity tutorials;

    /**
     * Taps the task screen's tutorials button and waits for the list the app fetched.
     */
    private void openTutorials(Activity taskScreen) {
        taskScreen.findViewById(R.id.tutorials).performClick();
        tutorials = AppTest.next(taskScreen, TutorialListActivity.class);
        // The adapter is set only once the fetched list arrives, so its presence marks the list as
        // loaded.
        AppTest.waitUntil("the tutorials", () -> list().getAdapter() != null);
    }

    private RecyclerView list() {
        return tutorials.findViewById(R.id.tutorialRecyclerView);
    }

    private TagContainerLayout tags() {
        return tutorials.findViewById(R.id.moduleTags);
    }

    /**
     * The ids of the tutorials the list shows, once they are the expected ones.
     */
    private void assertShown(String... ids) {
        List<String> expected = Arrays.asList(ids);
        List<String> shown = new ArrayList<>();
        // The list updates asynchronously, so the check is polled. shown is cleared on each poll
        // so it holds only the latest snapshot.
        AppTest.waitUntil("tutorials " + expected, () -> {
            shown.clear();
            for (TutorialDTO tutorial : ((TutorialListAdapter) list().getAdapter()).getCurrentList()) {
                shown.add(tutorial.getId());
            }
            // List.equals compares position by position, so the order matters as well as the ids:
            // ["T2", "T1"] does not match "T1", "T2".
            return shown.equals(expected);
        });
    }

    /**
     * The text of the highlighted module tag.
     */
    private String selectedTag() {
        String selected = null;
        for (int i = 0; i < tags().getChildCount(); i++) {
            // A tag counts as selected when its text colour is white. assertNull fails if a second
            // white tag appears, and null is returned when none is highlighted.
            if (tags().getTagView(i).getCurrentTextColor() == ContextCompat.getColor(tutorials, R.color.white)) {
                assertNull(selected);
                selected = tags().getTagView(i).getText().toString();
            }
        }
        return selected;
    }

    /**
     * Taps the row of the tutorial at that position of the list.
     */
    private void tapRow(int position) {
        // Scrolling first lets the RecyclerView bind the row, since off-screen positions have no
        // view holder to click.
        list().scrollToPosition(position);
        AppTest.waitUntil("row " + position, () -> list().findViewHolderForAdapterPosition(position) != null);
        list().findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void tapTag(String module) {
        for (int i = 0; i < tags().getChildCount(); i++) {
            if (module.equals(tags().getTagView(i).getText().toString())) {
                tags().getTagView(i).performClick();
                return;
            }
        }
        // The test fails when no tag has that text, rather than skipping the tap.
        throw new AssertionError("no tag " + module);
    }

    @Test
    public void theTaskScreensTutorialsListItsModuleAndAVideoPlaysInThePlayer() {
        openTutorials(AppTest.next(TaskScreens.openTask("pa1@logistics-co.example", "pa1pass", 1901),
                VehiclePreInspectionActivity.class));
        // From the pre-inspection screen the list opens filtered to its module, which holds only
        // T6.
        assertShown("T6");
        assertEquals("Vehicle Inspection", selectedTag());
        // The tag bar lists All followed by the modules of the fetched tutorials.
        assertEquals(Arrays.asList("All", "Deps", "Loading", "Location Tagging", "QC", "Stock Audit", "Unloading",
                "Vehicle Inspection"), tagTexts());
        assertTrue(AppTest.visibleTexts(list()).startsWith("Vehicle pre-inspection\nSeal, lock, tarpaulin"));

        tapRow(0);
        YouTubeVideoActivity video = AppTest.next(tutorials, YouTubeVideoActivity.class);
        YouTubeVideoFragment player = (YouTubeVideoFragment) video.getSupportFragmentManager().findFragmentById(R.id.content);
        // The player fragment's loadedVideoId and playing fields show which video the row started
        // and that it is playing.
        assertEquals("aVehiVid001", player.loadedVideoId);
        assertTrue(player.playing);
    }

    private List<String> tagTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tags().getChildCount(); i++) {
            texts.add(tags().getTagView(i).getText().toString());
        }
        return texts;
    }

    @Test
    public void tagsFilterTheListAndAPdfOpensInAViewerAppOrElseInTheDocsViewer() {
        openTutorials(AppTest.next(TaskScreens.openTask("pa1@logistics-co.example", "pa1pass", 1901),
                VehiclePreInspectionActivity.class));
        tapTag("Loading");
        assertShown("T1", "T2");
        assertEquals("Loading", selectedTag());

        String pdf = "https://docs.logistics-co.example/tutorials/loading-checklist.pdf";
        tapRow(1);
        // With no app registered for PDFs, the tap opens a view intent to the web document viewer,
        // with the PDF URL encoded into its url parameter.
        Intent viewer = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(Uri.parse("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf)), viewer.getData());

        Intent pdfIntent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(pdf), "application/pdf");
        ResolveInfo pdfApp = new ResolveInfo();
        pdfApp.activityInfo = new ActivityInfo();
        pdfApp.activityInfo.packageName = "com.example.pdfviewer";
        pdfApp.activityInfo.name = "com.example.pdfviewer.Viewer";
        // Registering an activity for the PDF intent lets the app find a viewer. The same tap then
        // starts a chooser that wraps the PDF intent.
        shadowOf(tutorials.getPackageManager()).addResolveInfoForIntent(pdfIntent, pdfApp);
        tapRow(1);
        Intent chooser = shadowOf(tutorials).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("application/pdf", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // Tapping the selected tag again drops the filter: all eight tutorials return and All
        // becomes selected.
        tapTag("Loading");
        assertShown("T1", "T2", "T3", "T4", "T5", "T6", "T7", "T8");
        assertEquals("All", selectedTag());
    }

    @Test
    public void aHindiUserGetsTheHindiTutorialsAndAllWhenTheScreensModuleHasNone() {
        openTutorials(AppTest.next(TaskScreens.openTask("pa4@logistics-co.example", "pa4pass", 4901),
                VehiclePreInspectionActivity.class));
        // pa4 gets a different set of three, none of them in the Vehicle Inspection module, so the
        // list opens on All. The tag bar holds only the modules of that set.
        assertShown("T1", "T3", "T4");
        assertEquals(Arrays.asList("All", "Loading", "Stock Audit", "Unloading"), tagTexts());
        assertEquals("All", selectedTag());
        assertTrue(AppTest.visibleTexts(list()).startsWith("\u0935\u093e\u0939\u0928 \u0932\u094b\u0921 \u0915\u0930\u0928\u093e\n"));

        tapRow(0);
        YouTubeVideoActivity video = AppTest.next(tutorials, YouTubeVideoActivity.class);
        // The first row of pa4's list plays a different video from pa1's.
        assertEquals("aLoadVid002", ((YouTubeVideoFragment) video.getSupportFragmentManager()
                .findFragmentById(R.id.content)).loadedVideoId);
    }
}
