/*
 * Robolectric tests for the story saver's launcher activity. Before each test, setUp seeds a fake
 * statuses folder on external storage with two solid-colour JPEGs, an empty .mp4 and a .txt. Each
 * test then calls start to launch the activity, with or without storage permission, and reads its
 * lists through the count and cell helpers. The tests check the title and buttons, the permission
 * flow, the slideshow, video playback and the menu actions.
 */
package com.fenvorio.storysaver.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.VideoView;

import com.fenvorio.R;
import com.fenvorio.activities.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MainStorySaverActivityTest {

    /**
     * Both storage permissions. The request check compares its length (2) against the last
     * requested permissions, and the final grant passes two results that match its entries.
     */
    static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Set in setUp before every test; tappingVideoPlaysIt builds the expected video path from it.
     */
    File statuses;

    @Before
    public void setUp() throws Exception {
        // mkdirs creates the missing parent folders too. The counts asserted later (2 images, 1
        // video) follow from the four files written here.
        statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        writeJpeg(new File(statuses, "a.jpg"), 0xFFFF0000);
        writeJpeg(new File(statuses, "b.jpg"), 0xFF0000FF);
        // Zero bytes long, yet the test still expects it listed as the one video.
        new FileOutputStream(new File(statuses, "c.mp4")).close();
        new FileOutputStream(new File(statuses, "note.txt")).close();
    }

    /**
     * Fills a 40 x 40 bitmap with one ARGB colour and compresses it as a JPEG at quality 90.
     * 0xFFFF0000 is opaque red and 0xFF0000FF is opaque blue.
     */
    static void writeJpeg(File file, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * Permissions are granted before the activity is built, so its permission check already sees
     * them. setup() runs the lifecycle through resume, and idling the main looper then runs any
     * work posted during it.
     */
    static MainStorySaverActivity start(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        }
        MainStorySaverActivity activity = Robolectric.buildActivity(MainStorySaverActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that has not been laid out,
     * which would throw here. It relies on the layout pass done during start.
     */
    static View cell(Activity activity, int recyclerId, int position) {
        RecyclerView recyclerView = activity.findViewById(recyclerId);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns -1 when no adapter has been set, so tests can tell a list that was never filled from
     * an empty one.
     */
    static int count(Activity activity, int recyclerId) {
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(recyclerId)).getAdapter();
        return adapter == null ? -1 : adapter.getItemCount();
    }

    @Test
    public void launcherShowsTitleRowsAndButtons() {
        // Confirms that the package's launch intent resolves to this activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenvorio");
        assertEquals(MainStorySaverActivity.class.getName(), launch.getComponent().getClassName());

        MainStorySaverActivity activity = start(true);
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("Story Saver", actionBar.getTitle());
        // The home-as-up bit must be set among the action bar's display options.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Recent Stories", ((Button) activity.findViewById(R.id.btnRecentStatus)).getText().toString());
        assertEquals("Saved Stories", ((Button) activity.findViewById(R.id.btnSavedStatus)).getText().toString());
        // Only the .jpg and .mp4 files are listed; the .txt beside them is not.
        assertEquals("Images (2)", ((TextView) activity.findViewById(R.id.txtvImage)).getText().toString());
        assertEquals("Videos (1)", ((TextView) activity.findViewById(R.id.txtvVideo)).getText().toString());
        assertEquals(2, count(activity, R.id.horizontal_recycler_view_Images));
        assertEquals(1, count(activity, R.id.horizontal_recycler_view_Videos));

        // The round cell shows colorPrimary in its 5 px border and the red or blue picture inside it.
        View picture = cell(activity, R.id.horizontal_recycler_view_Images, 0);
        Bitmap drawn = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(drawn));
        // y = 2 lies inside the 5 px border at the top middle of the cell.
        assertEquals(activity.getResources().getColor(R.color.colorPrimary), drawn.getPixel(picture.getWidth() / 2, 2));
        int inside = drawn.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        // JPEG is lossy, and either file may sit at position 0, so only the stronger of the red
        // and blue channels is checked. For red, (0xFFFF0000 >> 16) & 0xFF = 255, which is above
        // 200.
        assertTrue(Integer.toHexString(inside), Math.max((inside >> 16) & 0xFF, inside & 0xFF) > 200);
    }

    @Test
    public void withoutPermissionNothingIsListedUntilWriteIsGranted() {
        // No permission is granted, so the activity shows a toast, requests both permissions and
        // sets no adapter.
        MainStorySaverActivity activity = start(false);
        assertEquals("External Storage Permission Is Necessary To Show And Save Photos.", ShadowToast.getTextOfLatestToast());
        assertEquals(STORAGE.length, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
        assertEquals(-1, count(activity, R.id.horizontal_recycler_view_Images));

        // These clicks must not open any explicit activity. The loop drains every intent they
        // started and checks that none names a component.
        activity.findViewById(R.id.btnRecentStatus).performClick();
        activity.findViewById(R.id.btnSavedStatus).performClick();
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }

        int granted = PackageManager.PERMISSION_GRANTED;
        // A result granting only READ, with request code 1, still leaves the video list without an
        // adapter.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{granted});
        assertEquals(-1, count(activity, R.id.horizontal_recycler_view_Videos));

        // Both permissions are granted in the shadow application before the result is reported, so
        // the permission state matches the result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{granted, granted});
        assertEquals(2, count(activity, R.id.horizontal_recycler_view_Images));
        assertEquals("Videos (1)", ((TextView) activity.findViewById(R.id.txtvVideo)).getText().toString());
    }

    @Test
    public void tappingPictureShowsSlideshowAtIt() {
        MainStorySaverActivity activity = start(true);
        // Tapping the second image should open the pager over both images, positioned at index 1.
        cell(activity, R.id.horizontal_recycler_view_Images, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment slideshow = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("slideshow");
        assertTrue(slideshow.getDialog().isShowing());
        ViewPager pager = slideshow.getView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void tappingVideoPlaysIt() {
        MainStorySaverActivity activity = start(true);
        cell(activity, R.id.horizontal_recycler_view_Videos, 0).performClick();

        // The intent carries the video's absolute file path in the "path" extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        String path = new File(statuses, "c.mp4").getAbsolutePath();
        assertEquals(path, intent.getStringExtra("path"));

        // The player is built from the same intent, and its VideoView should have that path and be
        // in the START state.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        VideoView videoView = player.findViewById(R.id.videoView);
        assertEquals(path, shadowOf(videoView).getVideoPath());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
    }

    @Test
    public void menuRatesSharesOpensTermsAndGoesUp() {
        MainStorySaverActivity activity = start(true);

        shadowOf(activity).clickMenuItem(R.id.rateus);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.fenvorio", rate.getDataString());
        // With no store app to take the market link, rating shows a toast instead of crashing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.rateus);
        assertEquals("No application found which can open the store", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        shadowOf(activity).clickMenuItem(R.id.action_share);
        // The share action starts a chooser titled "Share To", wrapping a text intent with the
        // store link.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share To", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.fenvorio", share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(activity).clickMenuItem(R.id.action_tc);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), terms.getComponent().getClassName());
        // The terms intent carries an empty url and IsAdLoad set to "No". A url is put in before
        // the browser is built, so there is a page it can load.
        assertEquals("", terms.getStringExtra("url"));
        assertEquals("No", terms.getStringExtra("IsAdLoad"));
        terms.putExtra("url", "https://example.com/terms");
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, terms).setup().get();
        assertEquals("https://example.com/terms", shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());

        // Pressing home/up should finish the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
