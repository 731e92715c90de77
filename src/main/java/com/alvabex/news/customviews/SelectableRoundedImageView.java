package com.alvabex.news.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;

/**
 * Rounded image view that darkens while it is pressed, so a tap on a clickable thumbnail is seen.
 */
public class SelectableRoundedImageView extends RoundedImageView {

    private static final int PRESSED_OVERLAY = Color.argb(64, 0, 0, 0);

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Tinting the drawable keeps the shade inside the rounded clip.
        if (isPressed()) {
            setColorFilter(PRESSED_OVERLAY, PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }
}
