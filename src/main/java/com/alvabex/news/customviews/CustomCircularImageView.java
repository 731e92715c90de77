package com.alvabex.news.customviews;

import android.content.Context;
import android.util.AttributeSet;

import com.alvabex.news.utils.NewCircularImageView;

/**
 * Circular profile/logo image used by the profile, tag and genre screens. Same circle clipping as
 * {@link NewCircularImageView}.
 */
public class CustomCircularImageView extends NewCircularImageView {

    public CustomCircularImageView(Context context) {
        super(context);
    }

    public CustomCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
