/*
 * Tests the grid screen the way a user reaches it: the intent fired by a main-screen button starts
 * the activity, and then cells and the action-mode menu are driven. The checks cover files on
 * disk, the adapter's list, toasts and started intents. setUp reuses MainStorySaverActivityTest's
 * setup, after which the recent grid shows three cells, and writes one picture into the saved
 * folder. The cell, count and start helpers also come from that test.
 */
package com.fenvorio.storysaver.activities;

import static com.fenvorio.storysaver.activities.MainStorySaverActivityTest.cell;
import static com.fenvorio.storysaver.activities.MainStorySaverActivityTest.count;
import static com.fenvorio.storysaver.activities.MainStorySaverActivityTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;

import com.fenvorio.R;
import com.fenvorio.helper.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImagesVideosActivityTest {

    /**
     * This is the same path the activity builds for saved statuses, so files written here appear
     * on the saved screen.
     */
    File saved = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + Global.folder);

    @Before
    public void setUp() throws Exception {
        new MainStorySaverActivityTest().setUp();
        saved.mkdirs();
        MainStorySaverActivityTest.writeJpeg(new File(saved, "old.jpg"), 0xFF00FF00);
        // FileProvider keeps its roots in a static cache, while each test has its own storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Opens the screen as the main screen's button does. */
    ImagesVideosActivity open(int buttonId) {
        MainStorySaverActivity main = start(true);
        main.findViewById(buttonId).performClick();
        // The button's intent carries the StatusType extra that picks the folder and the title.
        Intent intent = shadowOf(main).getNextStartedActivity();
        // setup() creates, starts and resumes the activity from that intent.
        ImagesVideosActivity activity = Robolectric.buildActivity(ImagesVideosActivity.class, intent).setup().get();
        // Idling runs posted layout work so the grid's cells exist before they are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Long-presses the first cell and taps the second: both are chosen. */
    List<File> chooseTwo(ImagesVideosActivity activity) {
        // The long press starts the action mode and marks the first cell. The tap that follows
        // toggles the second cell instead of opening it, because the mode is now active.
        cell(activity, R.id.recycler_view, 0).performLongClick();
        cell(activity, R.id.recycler_view, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<File> chosen = new ArrayList<>();
        for (Integer position : activity.mAdapter.getSelectedItems()) {
            chosen.add(activity.mAdapter.files.get(position));
        }
        // Exactly two cells must be selected, or the tap opened a file instead of toggling.
        assertEquals(2, chosen.size());
        return chosen;
    }

    @Test
    public void recentStoriesListsStatusPicturesAndVideos() {
        ImagesVideosActivity activity = open(R.id.btnRecentStatus);
        assertEquals("Recent Stories", activity.getSupportActionBar().getTitle());
        // The three files left in the status folder by the shared setup must all show.
        assertEquals(3, count(activity, R.id.recycler_view));
    }

    @Test
    public void savedStoriesListsSavedFolder() {
        ImagesVideosActivity activity = open(R.id.btnSavedStatus);
        assertEquals("Saved Stories", activity.getSupportActionBar().getTitle());
        assertEquals(1, count(activity, R.id.recycler_view));
        assertEquals("old.jpg", activity.mAdapter.files.get(0).getName());
    }

    @Test
    public void saveCopiesChosenStatusesIntoSavedFolder() throws Exception {
        ImagesVideosActivity activity = open(R.id.btnRecentStatus);
        List<File> chosen = chooseTwo(activity);
        // performIdentifierAction reaches the callback's onActionItemClicked, as tapping the menu
        // item would.
        assertTrue(activity.actionMode.getMenu().findItem(R.id.action_save).isVisible());
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_save, 0);

        for (File file : chosen) {
            // Each copy keeps its source's name and must match it byte for byte.
            assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(saved, file.getName()).toPath()));
        }
        assertEquals("Stories Saved...!!", ShadowToast.getTextOfLatestToast());
        // Finishing the mode ran onDestroyActionMode, which nulls the field and clears the
        // selection.
        assertNull(activity.actionMode);
        assertTrue(activity.mAdapter.getSelectedItems().isEmpty());

        // Saved statuses cannot be saved again onto themselves.
        ImagesVideosActivity savedScreen = open(R.id.btnSavedStatus);
        cell(savedScreen, R.id.recycler_view, 0).performLongClick();
        // On the saved screen the Save item is hidden as soon as the mode starts.
        assertFalse(savedScreen.actionMode.getMenu().findItem(R.id.action_save).isVisible());
    }

    @Test
    public void shareSendsChosenContentUris() {
        ImagesVideosActivity activity = open(R.id.btnRecentStatus);
        List<File> chosen = chooseTwo(activity);
        activity.actionMode.getMenu().performIdentifierAction(R.id.action_share, 0);

        // The started intent wraps the share intent under EXTRA_INTENT, the way a chooser does.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> uris = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("content", uris.get(i).getScheme());
            assertEquals("com.fenvorio.provider", uris.get(i).getAuthority());
            // The URIs come in ascending selection order, matching the chosen list.
            assertTrue(uris.get(i).getPath().endsWith(chosen.get(i).getName()));
        }
    }

    @Test
    public void deleteAsksAndRemovesOnlyWhenConfirmed() {
        ImagesVideosActivity activity = open(R.id.btnRecentStatus);
        List<File> chosen = chooseTwo(activity);

        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancelling must leave both files, all three cells, and the action mode itself, which
        // lets the same selection be deleted next.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chosen.get(0).exists() && chosen.get(1).exists());
        assertEquals(3, count(activity, R.id.recycler_view));

        activity.actionMode.getMenu().performIdentifierAction(R.id.action_delete, 0);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(chosen.get(0).exists() || chosen.get(1).exists());
        // Confirming removes the two files from disk and from the adapter, leaving one cell, and
        // ends the mode.
        assertEquals(1, count(activity, R.id.recycler_view));
        assertFalse(activity.mAdapter.files.contains(chosen.get(0)) || activity.mAdapter.files.contains(chosen.get(1)));
        assertNull(activity.actionMode);
    }

    @Test
    public void tapOpensFileInAnotherAppOrSaysNoneCan() {
        ImagesVideosActivity activity = open(R.id.btnRecentStatus);
        cell(activity, R.id.recycler_view, 0).performClick();

        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The expected URI is the provider authority, followed by the external_files root and the
        // file's path under external storage.
        assertEquals("content://com.fenvorio.provider/external_files/WhatsApp/Media/.Statuses/"
                + activity.mAdapter.files.get(0).getName(), view.getDataString());
        // The read grant lets the receiving app open the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        // With activity checking on, Robolectric fails any startActivity that nothing resolves, so
        // the second tap reaches openFile's fallback toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cell(activity, R.id.recycler_view, 0).performClick();
        assertEquals("No application found which can open the file", ShadowToast.getTextOfLatestToast());
    }
}
