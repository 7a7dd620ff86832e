/*
 * Gathers static helpers shared across the app: a network check, a random draw used for ad odds,
 * directory scans and size sums, readable size text, copying media into the folder under external
 * storage, deleting with or without a confirm dialog, and building share, rate and view intents.
 * The share and rate intents append MainStorySaverActivity.PACKAGE_NAME, so that static must be
 * set first. Loading the class runs the static block that loads a native library, and the four
 * private native methods are reached only through their public wrappers. The recursive file
 * listing accumulates into the shared static FinalresultList.
 */
package com.fenvorio.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.fenvorio.R;
import com.fenvorio.storysaver.activities.MainStorySaverActivity;
import com.fenvorio.adapter.SelectableAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Global {

    /**
     * Link prefixes; callers append a package name to form the full link.
     */
    public static String RateApp = "market://details?id=";
    public static String ShareApp = "https://play.google.com/store/apps/details?id=";
    /**
     * Relative to the external storage root; copyFile puts it between that root and each file
     * name.
     */
    public static String folder = "/WhatsWeb/Status";

    static {
        // Runs once, on first use of Global, before any native method can be called; if the
        // library cannot be loaded, the class fails to initialise and every later call into Global
        // fails with it.
        System.loadLibrary("native-lib");
    }

    //region NDK Methods Implimentation
    private static native String getwhatsurl();

    private static native String appInstallationurl();

    private static native String appUpdateurl();

    private static native String getuseragent();

    /**
     * Public wrapper over the private native method; the string is produced by native code, not by
     * Java.
     */
    public static String Ggetwhatsurl() {
        return getwhatsurl();
    }

    public static String AppInstallationurl() {
        return appInstallationurl();
    }

    public static String AppUpdateurl() {
        return appUpdateurl();
    }

    public static String GetUserAgent() {
        return getuseragent();
    }
    //endregion

    public static boolean isOnline(Context mActivity) {
        boolean status = false;
        ConnectivityManager cm = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which leaves status false;
        // a network that is still connecting already counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            status = true;
        }
        return status;
    }

    public static double getRandomIntegerBetweenRange(double min, double max) {
        // Math.random() is in [0, 1), so scaling by (max - min + 1) and truncating gives 0 to max
        // - min, and adding min gives whole values from min to max inclusive. Example: min 1 and
        // max 3 scale to [0, 3), truncate to 0, 1 or 2, and return 1.0, 2.0 or 3.0.
        return (int) (Math.random() * ((max - min) + 1)) + min;
    }

    /**
     * Walks subdirectories recursively and drops files whose path ends in .nomedia. Matches are
     * appended to the static FinalresultList, which this method never clears, and that list is
     * what is returned. A missing or unreadable directory adds nothing.
     */
    public static List<File> listofFilesFromDirectoryAndSunDirectory(String directoryName) {
        File directory = new File(directoryName);
        // get all the files from a directory
        File[] fList = directory.listFiles();
        // listFiles returns null for a missing, unreadable or non-directory path, so the shared
        // list comes back unchanged.
        if (fList == null) {
            return FinalresultList;
        }
        for (File file : fList) {
            if (file.isFile()) {
                if (!file.getPath().endsWith(".nomedia")) {
                    FinalresultList.add(file);
                }
            } else if (file.isDirectory()) {
                // The recursive call adds into the same static list, so its return value is not
                // needed here.
                listofFilesFromDirectoryAndSunDirectory(file.getAbsolutePath());
            }
        }
        return FinalresultList;
    }

    /**
     * Checks only the immediate children of filePath and matches directory names
     * case-insensitively. A missing or unreadable path gives false.
     */
    public static boolean IsDesiredDirectory(String filePath, String desiredDirectoryNameForSearch) {

        File file = new File(filePath);

        File[] items = file.listFiles();
        if (items == null) {
            return false;
        }
        for (File item : items) {

            if (item.isDirectory() && item.getName().equalsIgnoreCase(desiredDirectoryNameForSearch)) {
                return true;
            } else
                continue;
        }
        return false;
    }

    /**
     * Static and public, so a caller that wants a fresh scan must clear it first; scanning the
     * same directory twice adds each file twice.
     */
    public static List<File> FinalresultList = new ArrayList<File>();

    public static String GetFileSize(long fSize) {

        //Get file size in KB
        double sizekb = fSize / 1024.0;
        //Get file size in MB from KB
        double sizemb = sizekb / 1024;

        //Get file size in GB from MB
        double sizegb = sizemb / 1024;

        //Get file size in TB from GB
        double sizetb = sizegb / 1024;

        DecimalFormat df = new DecimalFormat("0.00");
        String FinalSize = "";

        // Picks the largest unit whose value is strictly above 1 and formats it to two decimals.
        // Example: 1,572,864 bytes is 1536 KB, 1.5 MB and about 0.0015 GB, so the result is "1.50
        // MB". Exactly 1024 bytes gives 1.0 KB, which is not above 1, so it falls through to
        // "1024.00 Bytes".
        if (sizetb > 1) {
            //Here you will get size in TB
            FinalSize = df.format(sizetb).concat(" TB");
        } else if (sizegb > 1) {
            //Here you will get size in GB
            FinalSize = df.format(sizegb).concat(" GB");
        } else if (sizemb > 1) {
            //Here you will get size in MB
            FinalSize = df.format(sizemb).concat(" MB");
        } else if (sizekb > 1) {
            //Here you will get size in KB
            FinalSize = df.format(sizekb).concat(" KB");
        } else {
            //Here you will get size in Bytes
            FinalSize = df.format(fSize).concat(" Bytes");
        }

        //After Getting Size Return The Value
        return FinalSize;
    }

    public static long GetFileCountFromPath(String FilePath) {

        long FinalSize = 0;
        try {
            File track = new File(FilePath);
            // listFiles gives null for a missing or non-directory path; the resulting
            // NullPointerException is caught and the count becomes 0. Files and subdirectories are
            // both counted, one level deep only.
            FinalSize = track.listFiles().length;
        } catch (Exception e) {
            FinalSize = 0;
        }
        return FinalSize;
    }

    /**
     * Returns 0 for null or missing input and the plain length for a file; a directory is walked
     * breadth-first, with the list used as a queue.
     */
    public static long getFileOrFolderSize(File file) {

        long size = 0;

        if (file == null || !file.exists()) {
            return size;
        }

        if (!file.isDirectory()) {
            return file.length();
        }

        List<File> dirs = new LinkedList();
        dirs.add(file);

        while (!dirs.isEmpty()) {
            File dir = dirs.remove(0);
            if (!dir.exists()) {
                continue;
            }
            File[] listFiles = dir.listFiles();
            if (listFiles == null || listFiles.length == 0) {
                continue;
            }
            for (File child : listFiles) {
                // Each child's length is added, directories included, so the total also holds
                // whatever length the platform reports for directory entries. Example: a folder
                // with a 10-byte file and a subfolder holding a 5-byte file sums 10, plus the
                // subfolder's own length, plus 5.
                size += child.length();
                if (child.isDirectory()) {
                    dirs.add(child);
                }
            }
        }

        return size;
    }


    /**
     * A plain sum of lengths: an empty list gives 0, and a missing file adds 0 because File.length
     * returns 0 for it.
     */
    public static long getFileSize(List<File> files) {
        long fullLength = 0;
        for (File file : files) {
            fullLength += file.length();
        }
        return fullLength;
    }


    public static String getURLForResource ( int resourceId)
    {
        // Builds an android.resource URI from the package that holds the R class and the numeric
        // resource id.
        return Uri.parse("android.resource://"+
                R.class.getPackage().getName()+"/" +resourceId).toString();
    }



    //region Rateus Metho and ShareUs Mrthod
    public static void doRateus(Context appCompatActivity) {
        // Relies on MainStorySaverActivity.PACKAGE_NAME holding the store id. If no app handles
        // the market scheme, a toast says so.
        try {
            appCompatActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(RateApp + MainStorySaverActivity.PACKAGE_NAME)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appCompatActivity, "No application found which can open the store", Toast.LENGTH_SHORT).show();
        }
    }

    public static void doShare(Context appCompatActivity) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, ShareApp + MainStorySaverActivity.PACKAGE_NAME);
        sendIntent.setType("text/plain");
        // The chooser title comes from the share_to string resource; nothing is caught here, so a
        // failure to start the activity reaches the caller.
        appCompatActivity.startActivity(Intent.createChooser(sendIntent, appCompatActivity.getResources().getText(R.string.share_to)));
    }
    //endregion

    //region Copy files

    // creates the target directory and copies the files into the status folder
    public static void copyFile(String targetLocation, List<File> files) throws IOException {

        // Only targetLocation is created here; each copy is written under the external storage
        // root plus folder, whatever targetLocation names.
        File file = new File(targetLocation);
        if (!file.exists()) {
            file.mkdirs();
        }


        for (File f : files) {
            // Copies keep the source file name, so a file of the same name already there is
            // overwritten; a failing copy throws and stops the loop, leaving earlier copies in
            // place.
            copy(f, new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + folder + "/" + f.getName()));
        }
    }

    public static void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            // Opening the output inside the outer try means the input is still closed if the
            // destination cannot be created.
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop; each pass writes only the
                // len bytes just read.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
    //endregion


    //region Delete FIles From Specifed Location
    public static void deleteFile(List<File> files, Context context, SelectableAdapter mAdapter, ActionMode mode) {

        // Nothing is deleted until the user taps Delete, and the dialog cannot be cancelled
        // without choosing one of its buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setMessage("Sure Want To Delete...?")
                .setCancelable(false)
                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        for (File f : files) {
                            if (f.exists()) {
                                // The result of delete is ignored, so a file that fails to delete
                                // still has its adapter row removed below.
                                f.delete();
                            }
                        }
                        if (mAdapter != null)
                            mAdapter.removeItems(mAdapter.getSelectedItems());
                        if (mode != null)
                            mode.finish();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {

                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Same deletion as the dialog variant, but immediate and with no UI update.
     */
    public static void deleteFile(List<File> files) {

        for (File f : files) {
            if (f.exists()) {
                f.delete();
            }
        }
    }
    //endregion


    //region ShareMultiple
    public static void shareMultiple(ArrayList<Uri> imageUris, Context context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);


        // A wildcard MIME type lets one intent carry images and videos together, and the read flag
        // lets the receiving app open the content URIs.
        shareIntent.setType("*/*");

        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "Download App And Save Your Favorite Stories... \ud83d\ude0d \ud83d\udc4d \n" + ShareApp + MainStorySaverActivity.PACKAGE_NAME);
        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
        context.startActivity(Intent.createChooser(shareIntent, "Share To...."));
    }
    //endregion


    //region Open a File with specified Application
    public static void openFile(Context context, File url) {

        try {

            // getMimeTypeFromExtension returns null for an unknown extension, which leaves the
            // intent with no type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(url).toString());
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            Intent i = new Intent(Intent.ACTION_VIEW);
            Uri fileUri;

            // From Android N on, passing a file URI to another app throws when the app targets N
            // or higher, so a content URI from the FileProvider under the package name plus
            // .provider is used; that authority must match the manifest entry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", url);
            } else {
                fileUri = Uri.fromFile(url);
            }
            i.setDataAndType(fileUri, mime);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No application found which can open the file", Toast.LENGTH_SHORT).show();
        }
    }
    //endregion

}
