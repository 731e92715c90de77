package com.alvabex.news.customviews.picker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;

import com.alvabex.news.customviews.picker.engine.impl.GlideEngine;
import com.alvabex.news.customviews.picker.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Opens the in-app media picker (MediaSelectionActivity): a grid of the device's media of the
 * chosen types, newest first, optionally led by a camera cell. Built as
 * MediaSelection.from(activity).choose(..)...forResult(requestCode); the picked Uris come back to
 * the activity's onActivityResult and are read with obtainResult.
 */
public class MediaSelection {

    static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    /**
     * The picker being shown. It holds the image engine, which cannot travel in an Intent.
     */
    static MediaSelection current;

    private final Activity activity;
    Set<MimeType> mimeTypes;
    boolean mediaTypeExclusive;
    boolean countable;
    boolean capture;
    CaptureStrategy captureStrategy;
    int maxSelectable = 1;
    final List<GifSizeFilter> filters = new ArrayList<>();
    int gridExpectedSize;
    int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    float thumbnailScale = 0.5f;
    GlideEngine imageEngine = new GlideEngine();

    private MediaSelection(Activity activity) {
        this.activity = activity;
    }

    public static MediaSelection from(Activity activity) {
        return new MediaSelection(activity);
    }

    /**
     * The Uris picked, in the order they were picked; null if the Intent carries none.
     */
    public static List<Uri> obtainResult(Intent data) {
        return data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
    }

    /**
     * mediaTypeExclusive: once an image (or video) is picked, only images (or videos) can be
     * added to it.
     */
    public MediaSelection choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.mimeTypes = mimeTypes;
        this.mediaTypeExclusive = mediaTypeExclusive;
        return this;
    }

    /**
     * true: a picked cell shows its place in the selection (1, 2, ...); false: a check mark.
     */
    public MediaSelection countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    /**
     * true: the first cell opens the camera; a recording (or photo) made there is returned at once.
     */
    public MediaSelection capture(boolean capture) {
        this.capture = capture;
        return this;
    }

    public MediaSelection captureStrategy(CaptureStrategy captureStrategy) {
        this.captureStrategy = captureStrategy;
        return this;
    }

    public MediaSelection maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public MediaSelection addFilter(GifSizeFilter filter) {
        filters.add(filter);
        return this;
    }

    /**
     * Wished cell width in pixels; the grid fits as many such columns as the screen allows.
     */
    public MediaSelection gridExpectedSize(int gridExpectedSize) {
        this.gridExpectedSize = gridExpectedSize;
        return this;
    }

    /**
     * An ActivityInfo.SCREEN_ORIENTATION_* value the picker screen keeps.
     */
    public MediaSelection restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /**
     * Thumbnails are decoded at this share of the cell size.
     */
    public MediaSelection thumbnailScale(float thumbnailScale) {
        this.thumbnailScale = thumbnailScale;
        return this;
    }

    public MediaSelection imageEngine(GlideEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /**
     * The grid lists only the chosen types in any case.
     */
    public MediaSelection showSingleMediaType(boolean showSingleMediaType) {
        return this;
    }

    /**
     * The picker always returns the original files, at any size; there is no smaller copy to
     * choose instead.
     */
    public MediaSelection originalEnable(boolean originalEnable) {
        return this;
    }

    /**
     * See originalEnable: no size limit applies to originals.
     */
    public MediaSelection maxOriginalSize(int maxOriginalSize) {
        return this;
    }

    /**
     * The picker has no full-screen preview whose toolbar could hide.
     */
    public MediaSelection autoHideToolbarOnSingleTap(boolean autoHideToolbarOnSingleTap) {
        return this;
    }

    public void forResult(int requestCode) {
        current = this;
        activity.startActivityForResult(new Intent(activity, MediaSelectionActivity.class), requestCode);
    }
}
