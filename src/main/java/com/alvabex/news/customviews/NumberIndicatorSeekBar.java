/*
 * Draws the seek bar's progress as a number centred above the thumb and reports the final value
 * through OnValueChangedListener when a drag ends. The constructor sizes and colours the text,
 * adds one line of text to the top padding, and installs an internal change listener that redraws
 * on each progress change and forwards the stop-tracking event. setValue moves the thumb without
 * calling the value listener.
 */
package com.alvabex.news.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * Seek bar that shows its current value as a number above the thumb, and reports the chosen
 * value once the user lets go of the thumb.
 */
public class NumberIndicatorSeekBar extends AppCompatSeekBar {

    private static final float TEXT_SIZE_SP = 12f;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnValueChangedListener onValueChangedListener;

    public NumberIndicatorSeekBar(Context context) {
        this(context, null);
    }

    public NumberIndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is converted from sp to pixels; e.g. 12sp at a scaled density of 3 gives 36
        // px.
        textPaint.setTextSize(TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(resolveTextColor(context));
        // Room above the track for the number.
        int textHeight = (int) Math.ceil(textPaint.getFontSpacing());
        // The extra space is added on top of whatever top padding the layout already set, so the
        // number gets its own band above the track.
        setPadding(getPaddingLeft(), getPaddingTop() + textHeight, getPaddingRight(), getPaddingBottom());
        // The listener is set on super. An outside call to setOnSeekBarChangeListener would
        // replace it, stopping both the redraws and the value callback.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                invalidate();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onValueChangedListener != null) {
                    onValueChangedListener.onStopTrackingTouch(getProgress());
                }
            }
        });
    }

    private static int resolveTextColor(Context context) {
        android.content.res.TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.textColorPrimary});
        // Falls back to opaque black when the theme has no primary text colour; the TypedArray has
        // to be recycled once read.
        int color = a.getColor(0, 0xff000000);
        a.recycle();
        return color;
    }

    public void setValue(int value) {
        setProgress(value);
    }

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        this.onValueChangedListener = onValueChangedListener;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable thumb = getThumb();
        if (thumb == null) {
            return;
        }
        // Thumb bounds are relative to the padded area.
        Rect bounds = thumb.getBounds();
        float x = getPaddingLeft() - getThumbOffset() + bounds.exactCenterX();
        // The baseline sits one descent above the thumb's top edge, so the digits end just over
        // the thumb.
        float y = getPaddingTop() + bounds.top - textPaint.descent();
        canvas.drawText(String.valueOf(getProgress()), x, y, textPaint);
    }

    public interface OnValueChangedListener {
        /**
         * The value the thumb was released at.
         */
        void onStopTrackingTouch(int value);
    }
}
