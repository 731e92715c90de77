/*
 * Draws a gauge on a 270-degree arc. The constructor sets up two round-capped stroke paints of the
 * same width, one grey and one accent-coloured. setCurrentValues stores the value and asks for a
 * redraw. onDraw fits a square box into the padded area, draws the whole grey track in it, then
 * draws the coloured arc over the track for a length in proportion to the value.
 */
package com.alvabex.news.customviews.shinelw.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.alvabex.news.R;

/**
 * Round gauge for a poll option's share of the votes: a grey track arc with a coloured arc over
 * it covering the current value out of 100 (a percentage).
 */
public class ColorArcProgressBar extends View {

    private static final float MAX_VALUE = 100f;
    /**
     * Canvas angles run clockwise from three o'clock, so the arc starts at 135 (lower left) and
     * ends at 135 + 270 = 405, which is 45 (lower right). This leaves the gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int currentValue;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turns 4 dp into pixels, so a density of 2.0 gives an 8 px stroke. Both paints share this
        // width, so the arc lies exactly over the track.
        float strokeWidth = 4 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
    }

    /**
     * Value from 0 to 100.
     */
    public void setCurrentValues(int currentValue) {
        this.currentValue = currentValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so the box is inset by half the stroke width to keep
        // the outer edge of the stroke inside the view.
        float half = trackPaint.getStrokeWidth() / 2f;
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Taking the smaller side keeps the arc circular and centres it along the longer axis. For
        // example, a 200 x 100 content area gives size 100 and moves left over by (200 - 100) / 2
        // = 50.
        float size = Math.min(w, h);
        float left = getPaddingLeft() + (w - size) / 2f;
        float top = getPaddingTop() + (h - size) / 2f;
        arcBounds.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // A value of 0 or below draws only the track.
        if (currentValue > 0) {
            // The sweep is 270 * value / 100, so 40 gives 108 degrees. The float constants keep
            // the division from truncating.
            canvas.drawArc(arcBounds, START_ANGLE, SWEEP_ANGLE * currentValue / MAX_VALUE, false, progressPaint);
        }
    }
}
