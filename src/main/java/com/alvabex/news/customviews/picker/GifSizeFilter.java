package com.alvabex.news.customviews.picker;

/**
 * Limits for GIF items offered by the picker: a GIF narrower than minWidth or lower than
 * minHeight (pixels), or larger than maxSize (bytes), is not selectable. Other media pass.
 */
public class GifSizeFilter {

    public final int minWidth;
    public final int minHeight;
    public final int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }
}
