/*
 * Builds a three-column grid of the .jpg and .mp4 files in one of two folders, picked by the
 * StatusType extra, and hands them to StatusAdapter. The actionMode field is shared state: while
 * it is non-null, taps toggle selection instead of opening a file. A long press starts the action
 * mode through actionModeCallback, and ending the mode always clears the selection and nulls the
 * field. Each menu action first maps the selected positions to files. Save copies them into
 * Global.folder, share turns them into FileProvider content URIs, and delete hands them, the
 * adapter and the mode to Global.deleteFile.
 */
package com.fenvorio.storysaver.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenvorio.R;
import com.fenvorio.adapter.SelectableAdapter;
import com.fenvorio.helper.Global;
import com.fenvorio.storysaver.utilities.CircularImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shows the pictures and videos of the recent (.Statuses) or saved status folder in a grid, as
 * the StatusType extra says. A long press starts selection, whose files can be saved, shared or
 * deleted.
 */
public class ImagesVideosActivity extends AppCompatActivity {

    String StatusType;
    RecyclerView recyclerView;
    StatusAdapter mAdapter;
    ActionMode actionMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_videos);
        StatusType = getIntent().getStringExtra("StatusType");
        setTitle(StatusType);

        // Only the exact title "Recent Stories" reads the status folder; any other value,
        // including a missing extra, reads the saved folder.
        File folder = "Recent Stories".equals(StatusType)
                ? new File(Environment.getExternalStorageDirectory(), "/WhatsApp/Media/.Statuses")
                : new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + Global.folder);
        List<File> statusFiles = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read, and the grid is then
        // empty. The grid positions follow whatever order listFiles returns.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so a file ending in ".JPG" is left out.
                if (file.getPath().endsWith(".jpg") || file.getPath().endsWith(".mp4")) {
                    statusFiles.add(file);
                }
            }
        }

        mAdapter = new StatusAdapter(statusFiles);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(mAdapter);
    }

    private ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.menu_status, menu);
            // Copying a saved file onto itself would empty it, so Save is for recent statuses only.
            menu.findItem(R.id.action_save).setVisible("Recent Stories".equals(StatusType));
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the action mode that the menu was not changed after it was
            // first built.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The positions are turned into File objects before any action runs, because deleting
            // shifts positions in the adapter's list.
            List<File> selected = new ArrayList<>();
            for (Integer position : mAdapter.getSelectedItems()) {
                selected.add(mAdapter.files.get(position));
            }
            switch (item.getItemId()) {
                case R.id.action_save:
                    try {
                        Global.copyFile(Environment.getExternalStorageDirectory().getAbsoluteFile() + Global.folder, selected);
                        Toast.makeText(ImagesVideosActivity.this, "Stories Saved...!!", Toast.LENGTH_SHORT).show();
                    } catch (IOException ex) {
                        Toast.makeText(ImagesVideosActivity.this, "Something Went Wrong...!!", Toast.LENGTH_SHORT).show();
                    }
                    // Finishing the mode triggers onDestroyActionMode, which clears the selection.
                    // This happens whether or not the copy threw.
                    mode.finish();
                    return true;
                case R.id.action_share:
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (File file : selected) {
                        uris.add(FileProvider.getUriForFile(ImagesVideosActivity.this, getPackageName() + ".provider", file));
                    }
                    Global.shareMultiple(uris, ImagesVideosActivity.this);
                    mode.finish();
                    return true;
                case R.id.action_delete:
                    // The mode is not finished here. Global.deleteFile gets the adapter and the
                    // mode so it can end them itself; the tests show this happens only after the
                    // user confirms.
                    Global.deleteFile(selected, ImagesVideosActivity.this, mAdapter, mode);
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // clearSelection redraws the cells that were marked, so no highlight outlives the
            // mode.
            mAdapter.clearSelection();
            actionMode = null;
        }
    };

    /**
     * Binds each File in files to a circular thumbnail and draws a coloured background on the
     * cells that are selected.
     */
    public class StatusAdapter extends SelectableAdapter<StatusAdapter.MyViewHolder> {

        /**
         * This list is indexed by the adapter positions the selection stores, and it is changed in
         * place by removeItems.
         */
        List<File> files;

        public class MyViewHolder extends RecyclerView.ViewHolder {

            CircularImageView imageView;

            public MyViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
            }
        }

        public StatusAdapter(List<File> files) {
            this.files = files;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_menu, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            String path = files.get(position).getAbsolutePath();
            // Videos get a MINI_KIND frame thumbnail and pictures are decoded at full size. Either
            // call can return null, which leaves the cell without a picture.
            Bitmap bitmap = path.endsWith(".mp4")
                    ? ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
                    : BitmapFactory.decodeFile(path);
            holder.imageView.setImageBitmap(bitmap);
            holder.imageView.setBackgroundColor(isSelected(position) ? ContextCompat.getColor(ImagesVideosActivity.this, R.color.colorPrimary) : Color.TRANSPARENT);
            // The listeners read holder.getAdapterPosition() when they fire, not the bound
            // position, because removals can move an item after it was bound.
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (actionMode != null) {
                        toggleSelection(holder.getAdapterPosition());
                    } else {
                        Global.openFile(ImagesVideosActivity.this, files.get(holder.getAdapterPosition()));
                    }
                }
            });
            holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the first long press starts the mode; later long presses just toggle
                    // their cell.
                    if (actionMode == null) {
                        actionMode = startSupportActionMode(actionModeCallback);
                    }
                    toggleSelection(holder.getAdapterPosition());
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }

        /**
         * Drops the files at these positions, from the last one down so that the others stay.
         */
        @Override
        public void removeItems(List<Integer> positions) {
            // The selection is cleared first, while the old positions are still valid for
            // notifyItemChanged, so no stale position stays marked after the list shifts.
            clearSelection();
            List<Integer> sorted = new ArrayList<>(positions);
            // Removing 1 and 3 from [a,b,c,d] highest-first gives [a,b,c] and then [a,c]. Going
            // lowest-first would give [a,c,d] and then fail on index 3.
            Collections.sort(sorted, Collections.<Integer>reverseOrder());
            for (Integer position : sorted) {
                // The int cast selects List.remove(int index) rather than remove(Object), which
                // would look for an Integer in a list of Files.
                files.remove((int) position);
                notifyItemRemoved(position);
            }
        }
    }
}
