/*
 * Shows status media in two horizontal strips, one of images and one of videos, read from a fixed
 * status folder on external storage once storage permission is granted, and routes to the full
 * lists, the slideshow and the video player. onCreate stores the app name and package name in
 * statics that Global's rate and share helpers read, checks permission, fills both strips and asks
 * AdsServer for ads. If permission is granted later, onRequestPermissionsResult refills the
 * strips. Two inner adapters render circular thumbnails: tapping an image opens
 * SlideshowDialogFragment over the image list, and tapping a video opens VideoPlayerActivity with
 * its path.
 */
package com.fenvorio.storysaver.activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvorio.R;
import com.fenvorio.activities.BrowserActivity;
import com.fenvorio.helper.AdsServer;
import com.fenvorio.helper.Global;
import com.fenvorio.helper.PermissionCheck;
import com.fenvorio.storysaver.fragments.SlideshowDialogFragment;
import com.fenvorio.storysaver.model.StatusData;
import com.fenvorio.storysaver.utilities.CircularImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainStorySaverActivity extends AppCompatActivity implements View.OnClickListener {


    RecyclerView horizontal_recycler_view_Images;

    HorizontalImageAdapter horizontalImageAdapter;

    RecyclerView horizontal_recycler_view_Videos;

    HorizontalVideoAdapter horizontalVideoAdapter;

    /**
     * Static so that Global can build store and share links without a Context; both stay null
     * until this activity's onCreate has run.
     */
    public static String APP_NAME;
    public static String PACKAGE_NAME;
    TextView txtvImage, txtvVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_story_saver);
        // Any exception during setup, such as a null action bar, is caught and reported by a
        // toast, which can leave the screen partly built.
        try {
            APP_NAME = this.getString(R.string.app_name);
            PACKAGE_NAME = getApplicationContext().getPackageName();

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            this.txtvImage = findViewById(R.id.txtvImage);
            this.txtvVideo = findViewById(R.id.txtvVideo);
            findViewById(R.id.btnRecentStatus).setOnClickListener(this);
            findViewById(R.id.btnSavedStatus).setOnClickListener(this);



            // Ads load only when permission is already held at this point; a grant that arrives
            // later refills the strips but loads no ads.
            if (PermissionCheck.readAndWriteExternalStorageCustomMessage(this, "External Storage Permission Is Necessary To Show And Save Photos.")) {
                fill_Data_With_Images();
                fill_Data_With_Videos();
                AdsServer.LoadInterstitialAdds(MainStorySaverActivity.this);
                AdsServer.LoadBannerAdds(MainStorySaverActivity.this, findViewById(R.id.adView));
            }
        } catch (Exception ex) {
            Toast.makeText(this, "Something Went Wrong...!!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is matched to permissions by index, and only a granted write-storage entry
        // triggers the refill; a grant for read storage alone does nothing here.
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResult == PackageManager.PERMISSION_GRANTED) {
                fill_Data_With_Images();
                fill_Data_With_Videos();
            }
        }
    }

    public void fill_Data_With_Images() {

        horizontal_recycler_view_Images = findViewById(R.id.horizontal_recycler_view_Images);
        // listFiles returns null if the folder is missing or unreadable; then no adapter is set
        // and the header keeps its layout text.
        final String path = new File(Environment.getExternalStorageDirectory(), "/WhatsApp/Media/.Statuses").getAbsolutePath();
        final File[] files = new File(path).listFiles();

        if (files != null) {
            List<StatusData> statusDataList = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                // The suffix test is case-sensitive, so a name ending in .JPG is left out.
                // Example: a.jpg, b.mp4 and c.JPG give one entry, and the header reads "Images
                // (1)". Order follows listFiles, which guarantees none.
                if (files[i].getPath().endsWith(".jpg")) {
                    statusDataList.add(new StatusData(files[i].getAbsolutePath()));
                }
            }

            // Each call builds a new adapter and layout manager, so a refill replaces the strip
            // rather than appending to it.
            horizontalImageAdapter = new HorizontalImageAdapter(statusDataList, getApplication());
            txtvImage.setText("Images (" + statusDataList.size() + ")");
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainStorySaverActivity.this, LinearLayoutManager.HORIZONTAL, false);
            horizontal_recycler_view_Images.setLayoutManager(horizontalLayoutManager);
            horizontal_recycler_view_Images.setAdapter(horizontalImageAdapter);
        }
    }

    public void fill_Data_With_Videos() {

        horizontal_recycler_view_Videos = findViewById(R.id.horizontal_recycler_view_Videos);
        // Lists the same folder as the image strip again, and keeps only names ending in .mp4.
        final String path = new File(Environment.getExternalStorageDirectory(), "/WhatsApp/Media/.Statuses").getAbsolutePath();
        final File[] files = new File(path).listFiles();

        if (files != null) {
            List<StatusData> statusDataList = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                if (files[i].getPath().endsWith(".mp4")) {
                    statusDataList.add(new StatusData(files[i].getAbsolutePath()));
                }
            }

            horizontalVideoAdapter = new HorizontalVideoAdapter(statusDataList, getApplication());
            txtvVideo.setText("Videos (" + statusDataList.size() + ")");
            LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(MainStorySaverActivity.this, LinearLayoutManager.HORIZONTAL, false);
            horizontal_recycler_view_Videos.setLayoutManager(horizontalLayoutManager);
            horizontal_recycler_view_Videos.setAdapter(horizontalVideoAdapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both buttons open ImagesVideosActivity and differ only in the StatusType extra; the
            // permission check runs again, so a tap without permission opens nothing.
            case R.id.btnRecentStatus:
                if (PermissionCheck.readAndWriteExternalStorageCustomMessage(this, "External Storage Permission Is Necessary To Show And Save Photos.")) {
                    Intent intent = new Intent(MainStorySaverActivity.this, ImagesVideosActivity.class);
                    intent.putExtra("StatusType", "Recent Stories");
                    startActivity(intent);
                }
                break;
            case R.id.btnSavedStatus:
                if (PermissionCheck.readAndWriteExternalStorageCustomMessage(this, "External Storage Permission Is Necessary To Show And Save Photos.")) {
                    Intent intent = new Intent(MainStorySaverActivity.this, ImagesVideosActivity.class);
                    intent.putExtra("StatusType", "Saved Stories");
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu, menu);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rateus:
                Global.doRateus(this);
                return true;
            case R.id.action_share:
                Global.doShare(this);
                return true;
            case R.id.action_tc:
                try {
                    Intent browserIntent = new Intent(MainStorySaverActivity.this, BrowserActivity.class);
                    // The browser screen receives an empty url and IsAdLoad set to the string No.
                    browserIntent.putExtra("url", "");
                    browserIntent.putExtra("IsAdLoad", "No");
                    startActivity(browserIntent);
                } catch (Exception ex) {
                    Toast.makeText(this, "Something Went Wrong...!!", Toast.LENGTH_SHORT).show();
                }
                return true;

            case android.R.id.home:
                // The up arrow enabled in onCreate just closes this screen.
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Binds each video entry to a circular thumbnail generated from the video file itself.
     */
    public class HorizontalVideoAdapter extends RecyclerView.Adapter<HorizontalVideoAdapter.MyViewHolder> {

        Context context;
        /**
         * The empty default is replaced by the list passed to the constructor.
         */
        List<StatusData> horizontalList = Collections.emptyList();

        public class MyViewHolder extends RecyclerView.ViewHolder {

            CircularImageView imageView;

            public MyViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.imageview);
                // Border colour and width are set once per holder, not on every bind.
                imageView.setBorderColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
                imageView.setBorderWidth(5);

            }
        }

        public HorizontalVideoAdapter(List<StatusData> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public HorizontalVideoAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vertical_menu, parent, false);


            return new HorizontalVideoAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HorizontalVideoAdapter.MyViewHolder holder, final int position) {
            // A thumbnail is extracted at every bind; createVideoThumbnail can return null for an
            // unreadable file, which leaves the image empty.
            Bitmap thumb = ThumbnailUtils.createVideoThumbnail(horizontalList.get(position).StatusPath, MediaStore.Images.Thumbnails.MINI_KIND);
            holder.imageView.setImageBitmap(thumb);
            // position is captured at bind time, so a click opens the entry that held that index
            // when the row was bound.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MainStorySaverActivity.this, VideoPlayerActivity.class);
                    intent.putExtra("path", horizontalList.get(position).StatusPath);
                    intent.putExtra("ActType", "Recent Status");
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }

    public class HorizontalImageAdapter extends RecyclerView.Adapter<HorizontalImageAdapter.MyViewHolder> {

        Context context;
        List<StatusData> horizontalList = Collections.emptyList();

        public class MyViewHolder extends RecyclerView.ViewHolder {

            CircularImageView imageView;

            public MyViewHolder(View view) {
                super(view);

                imageView = view.findViewById(R.id.imageview);
                imageView.setBorderColor(ContextCompat.getColor(view.getContext(), R.color.colorPrimary));
                imageView.setBorderWidth(5);
            }
        }

        public HorizontalImageAdapter(List<StatusData> horizontalList, Context context) {
            this.horizontalList = horizontalList;
            this.context = context;
        }

        @Override
        public HorizontalImageAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.vertical_menu, parent, false);

            return new HorizontalImageAdapter.MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final HorizontalImageAdapter.MyViewHolder holder, final int position) {
            // The full-size image is decoded on each bind; a file that cannot be decoded yields
            // null and an empty image.
            Bitmap bitmap = BitmapFactory.decodeFile(horizontalList.get(position).StatusPath);
            holder.imageView.setImageBitmap(bitmap);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The cast relies on the adapter having been built with an ArrayList, as
                    // fill_Data_With_Images does; the whole list and the tapped index go to the
                    // slideshow so it can page from there.
                    bundle.putSerializable("images", (ArrayList<StatusData>) horizontalList);
                    bundle.putInt("position", position);
                    bundle.putString("fType", "Images");
                    bundle.putString("ActType", "Recent Status");

                    // The slideshow is shown as a dialog fragment under the tag "slideshow"
                    // through this activity's fragment manager.
                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                    SlideshowDialogFragment newFragment = SlideshowDialogFragment.newInstance();
                    newFragment.setArguments(bundle);
                    newFragment.show(transaction, "slideshow");
                }
            });
        }

        @Override
        public int getItemCount() {
            return horizontalList.size();
        }
    }
}
