/*
 * Picker screen driven by the static MediaSelection.current spec. onCreate sizes a grid of square
 * cells from the screen width. A background thread then queries MediaStore for the chosen MIME
 * types, and the results are added to items on the UI thread. Taps on cells go through
 * onItemClicked, which keeps selected in pick order within the spec's limits. The apply button and
 * the camera result both end in deliver, which sets RESULT_OK with the Uri list and finishes. The
 * captured file's Uri is kept in the saved state so it survives recreation.
 */
package com.alvabex.news.customviews.picker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * The picker screen of MediaSelection: tap cells to pick (up to maxSelectable), then "Done"
 * returns the picked Uris in "extra_result_selection". The camera cell records (or shoots) into
 * the capture strategy's directory through its FileProvider and returns that file at once.
 */
public class MediaSelectionActivity extends Activity {

    /**
     * Request code for the camera activity that capture starts and onActivityResult checks.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_CAPTURE_URI = "capture.uri";

    private MediaSelection spec;
    private final List<MediaItem> items = new ArrayList<>();
    private final List<MediaItem> selected = new ArrayList<>();
    /**
     * A single background thread runs the media query, so the main thread never waits on the
     * cursor. It is shut down in onDestroy.
     */
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    private RecyclerView.Adapter<CellHolder> adapter;
    private Button applyButton;
    private int cellSize;
    private Uri captureUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // MediaSelection.current is a static field, so in a fresh process it is null. The screen
        // then finishes without setting a result, and the caller receives it as cancelled.
        spec = MediaSelection.current;
        if (spec == null) {
            finish();
            return;
        }
        setRequestedOrientation(spec.orientation);
        setContentView(R.layout.media_selection_activity);
        if (savedInstanceState != null) {
            // The camera Uri is restored because this activity can be recreated while the camera
            // app is in front.
            captureUri = savedInstanceState.getParcelable(STATE_CAPTURE_URI);
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Columns are the screen width divided by the wished cell width, at least one, or three
        // when no size was set; e.g. 1080 px with 300 px gives 3 columns of 360 px. Integer
        // division drops any remainder.
        int spanCount = spec.gridExpectedSize > 0 ? Math.max(1, screenWidth / spec.gridExpectedSize) : 3;
        cellSize = screenWidth / spanCount;
        RecyclerView grid = findViewById(R.id.media_selection_grid);
        grid.setLayoutManager(new GridLayoutManager(this, spanCount));
        adapter = new GridAdapter();
        grid.setAdapter(adapter);
        applyButton = findViewById(R.id.media_selection_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> uris = new ArrayList<>();
                for (MediaItem item : selected) {
                    uris.add(item.uri);
                }
                deliver(uris);
            }
        });
        updateApplyButton();
        loader.execute(new Runnable() {
            @Override
            public void run() {
                final List<MediaItem> found = queryMedia();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The query result is applied only on the UI thread and only while the
                        // screen is not finishing, so the loader thread never touches items.
                        if (!isFinishing()) {
                            items.addAll(found);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAPTURE_URI, captureUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK) {
            // The Uri set by capture takes precedence, since a camera given EXTRA_OUTPUT may
            // return no data. Without a capture strategy, the Uri returned by the camera is used.
            Uri uri = captureUri != null ? captureUri : (data != null ? data.getData() : null);
            if (uri != null) {
                ArrayList<Uri> uris = new ArrayList<>();
                uris.add(uri);
                deliver(uris);
            }
        }
    }

    @Override
    protected void onDestroy() {
        loader.shutdownNow();
        // The spec is cleared only when finishing, so the new instance after a configuration
        // change still finds it. The identity check keeps a spec that a later forResult has
        // already stored from being wiped.
        if (isFinishing() && MediaSelection.current == spec) {
            MediaSelection.current = null;
        }
        super.onDestroy();
    }

    /**
     * The chosen types, newest first. Without permission to read the media the grid stays empty.
     */
    private List<MediaItem> queryMedia() {
        List<MediaItem> found = new ArrayList<>();
        List<String> mimeTypes = new ArrayList<>();
        StringBuilder placeholders = new StringBuilder();
        for (MimeType mimeType : spec.mimeTypes) {
            mimeTypes.add(mimeType.toString());
            // One placeholder per type; e.g. two types give "?,?", so the selection becomes
            // MIME_TYPE IN (?,?) with the type strings as its arguments.
            placeholders.append(placeholders.length() == 0 ? "?" : ",?");
        }
        String[] columns = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"), columns,
                    MediaStore.MediaColumns.MIME_TYPE + " IN (" + placeholders + ")",
                    mimeTypes.toArray(new String[0]), MediaStore.MediaColumns.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                MediaItem item = new MediaItem();
                item.mimeType = cursor.getString(1);
                // The Files row id is appended to the video or the images table Uri, whichever the
                // MIME type points to.
                Uri table = isVideo(item.mimeType) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                item.uri = ContentUris.withAppendedId(table, cursor.getLong(0));
                item.size = cursor.getLong(2);
                item.width = cursor.getInt(3);
                item.height = cursor.getInt(4);
                found.add(item);
            }
        } catch (SecurityException e) {
            Timber.e(e, "No permission to read the media");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    private void onItemClicked(MediaItem item) {
        // Deselection is checked first, so a picked cell can always be removed, even at the
        // maximum. The other checks apply only when adding.
        if (selected.contains(item)) {
            selected.remove(item);
        } else if (selected.size() >= spec.maxSelectable) {
            Toast.makeText(this, getString(R.string.media_selection_max, spec.maxSelectable), Toast.LENGTH_SHORT).show();
            return;
        } else if (spec.mediaTypeExclusive && !selected.isEmpty() && isVideo(selected.get(0).mimeType) != isVideo(item.mimeType)) {
            Toast.makeText(this, R.string.media_selection_mixed, Toast.LENGTH_SHORT).show();
            return;
        } else if (isFiltered(item)) {
            Toast.makeText(this, R.string.media_selection_filtered, Toast.LENGTH_SHORT).show();
            return;
        } else {
            selected.add(item);
        }
        // The whole grid is rebound because removing an item changes the badge numbers of every
        // item picked after it.
        adapter.notifyDataSetChanged();
        updateApplyButton();
    }

    /**
     * GifSizeFilter: a GIF below the minimum width or height, or above the maximum size, cannot be
     * picked.
     */
    private boolean isFiltered(MediaItem item) {
        if (!"image/gif".equals(item.mimeType)) {
            return false;
        }
        for (GifSizeFilter filter : spec.filters) {
            // Each filter is a separate set of limits, and failing any one of them excludes the
            // GIF; e.g. with minWidth 320, a GIF 200 px wide cannot be picked.
            if (item.width < filter.minWidth || item.height < filter.minHeight || item.size > filter.maxSize) {
                return true;
            }
        }
        return false;
    }

    private void capture() {
        // Video capture is chosen only when every chosen type is a video type; any image type
        // makes it a photo.
        boolean video = true;
        for (MimeType mimeType : spec.mimeTypes) {
            video &= isVideo(mimeType.toString());
        }
        Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
        // When no installed app handles the capture action, only a toast is shown and nothing is
        // launched.
        if (intent.resolveActivity(getPackageManager()) == null) {
            Toast.makeText(this, R.string.media_selection_no_camera, Toast.LENGTH_SHORT).show();
            return;
        }
        captureUri = null;
        if (spec.captureStrategy != null) {
            String folder = video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES;
            // From Android Q on, scoped storage lets the app write files only in its own folders.
            boolean shared = spec.captureStrategy.isPublic && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
            File directory = new File(shared ? Environment.getExternalStoragePublicDirectory(folder) : getExternalFilesDir(folder),
                    spec.captureStrategy.directory);
            directory.mkdirs();
            // The file name comes from the current time to the second, with an IMG_ or VID_ prefix
            // and a .jpg or .mp4 ending.
            String name = (video ? "VID_" : "IMG_") + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date())
                    + (video ? ".mp4" : ".jpg");
            // The authority has to name a FileProvider configured for this directory. The grant
            // flags let the camera app write to the Uri.
            captureUri = FileProvider.getUriForFile(this, spec.captureStrategy.authority, new File(directory, name));
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        startActivityForResult(intent, REQUEST_CAPTURE);
    }

    private void deliver(ArrayList<Uri> uris) {
        Intent result = new Intent();
        result.putParcelableArrayListExtra(MediaSelection.EXTRA_RESULT_SELECTION, uris);
        setResult(RESULT_OK, result);
        finish();
    }

    private void updateApplyButton() {
        applyButton.setEnabled(!selected.isEmpty());
        // The label is formatted from the picked count and the maximum.
        applyButton.setText(getString(R.string.media_selection_apply, selected.size(), spec.maxSelectable));
    }

    private static boolean isVideo(String mimeType) {
        // A null or empty type counts as not video.
        return !TextUtils.isEmpty(mimeType) && mimeType.startsWith("video/");
    }

    private static class MediaItem {
        Uri uri;
        String mimeType;
        long size;
        int width;
        int height;
    }

    private static class CellHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;
        final TextView badge;

        CellHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.media_selection_thumbnail);
            badge = itemView.findViewById(R.id.media_selection_badge);
        }
    }

    private class GridAdapter extends RecyclerView.Adapter<CellHolder> {

        private final ColorDrawable placeholder = new ColorDrawable(Color.LTGRAY);

        @Override
        public int getItemCount() {
            // When the camera cell is enabled it comes before the media, so grid position p shows
            // items[p - 1].
            return items.size() + (spec.capture ? 1 : 0);
        }

        /**
         * The camera cell has a type of its own, so a recycled thumbnail cell never becomes it.
         */
        @Override
        public int getItemViewType(int position) {
            return spec.capture && position == 0 ? 1 : 0;
        }

        @NonNull
        @Override
        public CellHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_selection_item, parent, false);
            // Cell height is set to the cell width worked out in onCreate, which makes the cells
            // square.
            view.getLayoutParams().height = cellSize;
            return new CellHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull CellHolder holder, int position) {
            if (getItemViewType(position) == 1) {
                holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
                // The camera cell shows a centred icon and no badge, and a tap on it opens the
                // camera.
                holder.thumbnail.setImageResource(android.R.drawable.ic_menu_camera);
                holder.badge.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        capture();
                    }
                });
                return;
            }
            final MediaItem item = items.get(spec.capture ? position - 1 : position);
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Thumbnails load at the cell size times thumbnailScale; e.g. 360 px at 0.5 gives 180
            // px.
            spec.imageEngine.loadThumbnail(MediaSelectionActivity.this, (int) (cellSize * spec.thumbnailScale),
                    placeholder, holder.thumbnail, item.uri);
            int index = selected.indexOf(item);
            holder.badge.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            // When countable, the badge shows the pick order starting from 1, otherwise a check
            // mark. It is hidden for items that are not picked.
            holder.badge.setText(spec.countable ? String.valueOf(index + 1) : "\u2713");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked(item);
                }
            });
        }
    }
}
