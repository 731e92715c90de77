package com.alvabex.news.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.alvabex.news.detailed.TopAlignedImageView;

/**
 * Card image that fills its bounds and crops from the top: the drawable is scaled to cover the
 * view and pinned to the top edge, so any overflow is cut from the bottom (and the sides). The
 * scaling is {@link TopAlignedImageView}'s image matrix, which takes effect only with the MATRIX
 * scale type set here.
 */
public class ImageViewTopCrop extends TopAlignedImageView {

    public ImageViewTopCrop(Context context) {
        this(context, null);
    }

    public ImageViewTopCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }
}
