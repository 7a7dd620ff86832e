/*
 * Robolectric tests for the helper classes. They cover the size text format, folder sizes, file
 * listing, counting, copying and deleting on a temporary folder, preference values that survive a
 * new manager instance, and the ad helpers, whose calls must leave no ad content and always
 * dismiss their wait dialog. The write helper makes any missing parent folders and fills the file
 * with the given number of zero bytes.
 */
package com.fenvorio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;
import android.widget.FrameLayout;

import com.fenvorio.R;
import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    File write(File file, int length) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[length]);
        }
        return file;
    }

    @Test
    public void fileSizeTextPicksLargestUnitAboveOne() {
        // A unit is used only when the value in it is above one. 1024 bytes is exactly 1 KB, so it
        // stays in bytes, while 1536 becomes 1.50 KB.
        assertEquals("500.00 Bytes", Global.GetFileSize(500));
        assertEquals("1024.00 Bytes", Global.GetFileSize(1024));
        assertEquals("1.50 KB", Global.GetFileSize(1536));
        assertEquals("2.00 MB", Global.GetFileSize(2L << 20));
        assertEquals("3.00 GB", Global.GetFileSize(3L << 30));
        assertEquals("4.00 TB", Global.GetFileSize(4L << 40));
    }

    @Test
    public void folderSizeAddsFilesAndSubfolders() throws Exception {
        File root = tmp.newFolder("root");
        File sub = new File(root, "sub");
        write(new File(root, "a.jpg"), 100);
        write(new File(sub, "b.mp4"), 50);
        // The expected total adds the subfolder's own length to its file's 50 bytes and the 100
        // bytes of a.jpg.
        assertEquals(150 + sub.length(), Global.getFileOrFolderSize(root));
        assertEquals(100, Global.getFileOrFolderSize(new File(root, "a.jpg")));
        // A missing path and a null file both give 0 rather than throwing.
        assertEquals(0, Global.getFileOrFolderSize(new File(root, "missing")));
        assertEquals(0, Global.getFileOrFolderSize(null));
    }

    @Test
    public void fileHelpersListCountCopyAndDelete() throws Exception {
        File root = tmp.newFolder("Media");
        File a = write(new File(root, "a.jpg"), 10);
        File b = write(new File(root, "Sub/b.mp4"), 20);
        write(new File(root, "Sub/.nomedia"), 0);

        // The listing walks into Sub and leaves out the .nomedia marker.
        List<File> listed = Global.listofFilesFromDirectoryAndSunDirectory(root.getPath());
        assertTrue(listed.containsAll(Arrays.asList(a, b)));
        assertFalse(listed.contains(new File(root, "Sub/.nomedia")));
        // The count agrees with the listing: two media files, with the marker not counted.
        assertEquals(2, Global.GetFileCountFromPath(root.getPath()));
        assertEquals(0, Global.GetFileCountFromPath(new File(root, "missing").getPath()));
        // The sizes of the listed files add up to 10 + 20.
        assertEquals(30, Global.getFileSize(Arrays.asList(a, b)));
        // The directory name matches "sub" although the folder on disk is "Sub", and a plain file
        // is never taken as a directory.
        assertTrue(Global.IsDesiredDirectory(root.getPath(), "sub"));
        assertFalse(Global.IsDesiredDirectory(root.getPath(), "a.jpg"));
        // A missing folder lists nothing and holds no desired directory, without throwing.
        String missing = new File(root, "missing").getPath();
        assertEquals(listed.size(), Global.listofFilesFromDirectoryAndSunDirectory(missing).size());
        assertFalse(Global.IsDesiredDirectory(missing, "sub"));
        assertEquals("android.resource://com.fenvorio/" + R.color.colorPrimary, Global.getURLForResource(R.color.colorPrimary));
        assertTrue(Global.isOnline(RuntimeEnvironment.getApplication()));

        File copy = new File(root, "copy.mp4");
        Global.copy(b, copy);
        assertEquals(20, copy.length());
        // The missing file in the list is skipped without stopping the deletion of the others.
        Global.deleteFile(Arrays.asList(a, copy, new File(root, "missing")));
        assertFalse(a.exists() || copy.exists());
    }

    @Test
    public void preferencesKeepValuesAndDefaultToDesktopAgent() {
        SharedPreferenceManager prefs = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        assertFalse(prefs.GetIsDownloaded());
        // With nothing stored yet, the user agent falls back to a desktop Linux browser string.
        assertTrue(prefs.getKey_UserAgent().startsWith("Mozilla/5.0 (X11; U; Linux i686; en-US)"));

        prefs.SetIsDownloaded(true);
        prefs.SetUserAgent("agent");
        // A fresh manager reads the values the first one stored.
        SharedPreferenceManager again = new SharedPreferenceManager(RuntimeEnvironment.getApplication());
        assertTrue(again.GetIsDownloaded());
        assertEquals("agent", again.getKey_UserAgent());
    }

    @Test
    public void adsServeNothingAndEveryOutcomeDismissesWaitDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // A call may add no view, so banner loading is retried up to 200 times until the container
        // gets a child.
        for (int i = 0; i < 200 && container.getChildCount() == 0; i++) {
            AdsServer.LoadBannerAdds(activity, container);
        }
        assertEquals(1, container.getChildCount());
        // The AdView is added but has no content of its own under the test environment.
        assertEquals(0, ((AdView) container.getChildAt(0)).getChildCount());

        // Likewise, the interstitial call is retried until it shows a dialog.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog() == null; i++) {
            AdsServer.LoadInterstitialAdds(activity);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
        // The wait dialog cannot be cancelled by the user, so only the load outcome can close it.
        assertFalse(shadowOf(dialog).isCancelable());
        // Idling lets the ad load finish, whatever its outcome, and that must dismiss the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
