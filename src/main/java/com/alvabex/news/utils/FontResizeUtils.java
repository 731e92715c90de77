package com.alvabex.news.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The article text size is stored as a whole number of steps (the font size slider position) and
 * applied as a scale factor: scale = MIN_SCALE + steps * STEP, kept between MIN_SCALE and
 * MAX_SCALE. With these values step 0 is 0.85, step 6 is 1.15 and step 15 is 1.60.
 */
public class FontResizeUtils {

    private static final float MIN_SCALE = 0.85f;
    private static final float MAX_SCALE = 1.60f;
    private static final float STEP = 0.05f;

    private FontResizeUtils() {
    }

    public static float getAdjustedValueWithinLimits(int increment) {
        float value = MIN_SCALE + increment * STEP;
        if (value < MIN_SCALE) {
            return MIN_SCALE;
        }
        if (value > MAX_SCALE) {
            return MAX_SCALE;
        }
        return value;
    }

    /**
     * The number of steps that gives this scale, rounded to the nearest step.
     */
    public static int getIncrementForAdjustedValue(float adjustedValue) {
        return Math.round((adjustedValue - MIN_SCALE) / STEP);
    }

    /**
     * Sets every TextView inside the group, at any depth, to baseSizePx * fontScale pixels.
     */
    public static void updateFontSizeInViewGroup(ViewGroup viewGroup, Context context, float fontScale, float baseSizePx) {
        if (viewGroup == null) {
            return;
        }
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                ((TextView) child).setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSizePx * fontScale);
            } else if (child instanceof ViewGroup) {
                updateFontSizeInViewGroup((ViewGroup) child, context, fontScale, baseSizePx);
            }
        }
    }
}
