/*
 * Runs the whole app once under Robolectric and prints what the first screen shows. It copies each
 * plain file from the folder named by the statuses property into the emulated external storage. It
 * starts whichever activity the manifest's launch intent names. If that activity asked for
 * permissions, the test answers the request as fully granted. It then flushes the main looper and
 * prints the action bar title, the item counts of the picture and video rows with their labels,
 * and the two button texts.
 */
package com.fenvorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Starts the app as a phone would: the files of the folder named by -Dstatuses stand as the
 * phone's WhatsApp/Media/.Statuses, the manifest's launcher opens, the user grants storage
 * permission when asked, and what the screen shows is printed.
 * Run: mvn test -Dtest=StartApp -Dstatuses=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The status folder is made under Robolectric's external storage directory, where the
        // activity looks for it.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        File[] files = new File(System.getProperty("statuses", "")).listFiles();
        // When listFiles gives null, nothing is copied and the app starts with an empty status
        // folder.
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile()) {
                Files.copy(file.toPath(), new File(statuses, file.getName()).toPath());
            }
        }

        // The launcher class is read from the manifest rather than named here, so the test follows
        // whatever activity the manifest marks as the launcher.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.fenvorio");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume.
        AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        // The request is only recorded by Robolectric. The grant and the result callback below
        // stand in for the user tapping allow.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("Asked for: " + Arrays.toString(request.requestedPermissions) + "; the user grants them.");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
            int[] results = new int[request.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            // Every requested permission is reported as granted, under the same request code, so
            // the activity's own result handler runs its granted branch.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        }
        // Idling runs any work the activity posted, so the rows are filled before they are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        System.out.println(((TextView) activity.findViewById(R.id.txtvImage)).getText() + ": "
                + ((RecyclerView) activity.findViewById(R.id.horizontal_recycler_view_Images)).getAdapter().getItemCount() + " items in the row");
        System.out.println(((TextView) activity.findViewById(R.id.txtvVideo)).getText() + ": "
                + ((RecyclerView) activity.findViewById(R.id.horizontal_recycler_view_Videos)).getAdapter().getItemCount() + " items in the row");
        System.out.println("Buttons: " + ((TextView) activity.findViewById(R.id.btnRecentStatus)).getText()
                + " | " + ((TextView) activity.findViewById(R.id.btnSavedStatus)).getText());
    }
}
