/*
 * Custom view that draws a heart and toggles a liked flag on each click. The click handler flips
 * the flag, redraws, tells OnLikeListener the new state and then runs a two-step scale animation,
 * after which OnAnimationEndListener is told. setLiked only changes the flag and redraws. onDraw
 * builds the heart path afresh inside the padded, stroke-inset area and takes its fill and colour
 * from the flag.
 */
package com.alvabex.news.customviews.animationbutton;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Heart-shaped like toggle. A tap flips the liked state, tells the {@link OnLikeListener}, and
 * plays a short pop (shrink and grow back) after which the {@link OnAnimationEndListener} is
 * told. Liked draws a filled red heart, not liked a grey outline.
 */
public class LikeButton extends View {

    private static final int LIKED_COLOR = Color.rgb(0xE5, 0x39, 0x35);
    private static final int UNLIKED_COLOR = Color.GRAY;
    private static final long POP_DURATION_MS = 150;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean liked;
    private OnLikeListener onLikeListener;
    private OnAnimationEndListener onAnimationEndListener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is 2dp in pixels, e.g. 4 px at density 2. onDraw also uses it as an
        // inset, so the outline stays inside the view.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setStrokeJoin(Paint.Join.ROUND);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /**
     * Shows the given state without telling the like listener (used when binding a post).
     */
    public void setLiked(Boolean liked) {
        // A null Boolean counts as not liked.
        this.liked = Boolean.TRUE.equals(liked);
        invalidate();
    }

    public void setOnLikeListener(OnLikeListener onLikeListener) {
        this.onLikeListener = onLikeListener;
    }

    public void setOnAnimationEndListener(OnAnimationEndListener onAnimationEndListener) {
        this.onAnimationEndListener = onAnimationEndListener;
    }

    private void toggle() {
        liked = !liked;
        invalidate();
        if (onLikeListener != null) {
            if (liked) {
                onLikeListener.liked(this);
            } else {
                onLikeListener.unLiked(this);
            }
        }
        // Cancelling and resetting the scale makes a tap during a running pop start again from
        // full size rather than from the current shrunken scale.
        animate().cancel();
        setScaleX(1f);
        setScaleY(1f);
        // Shrinks to 70% in 150 ms, then the end callback grows it back in another 150 ms, so one
        // pop lasts about 300 ms.
        animate().scaleX(0.7f).scaleY(0.7f).setDuration(POP_DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().scaleX(1f).scaleY(1f).setDuration(POP_DURATION_MS).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Clearing the listener stops it from firing again on later animations run
                        // by this view's animator.
                        animate().setListener(null);
                        if (onAnimationEndListener != null) {
                            onAnimationEndListener.onAnimationEnd(LikeButton.this);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = paint.getStrokeWidth();
        float left = getPaddingLeft() + inset;
        float top = getPaddingTop() + inset;
        // Width and height of the drawing area after padding and a stroke-width inset on every
        // side; e.g. a 48x48 view without padding at density 2 gives left 4 and w 40.
        float w = getWidth() - getPaddingRight() - inset - left;
        float h = getHeight() - getPaddingBottom() - inset - top;
        // The heart fills a square of the smaller side and is centred along the other axis. A view
        // with no room left after the insets draws nothing.
        float size = Math.min(w, h);
        if (size <= 0) {
            return;
        }
        float x = left + (w - size) / 2f;
        float y = top + (h - size) / 2f;
        // Two lobes meeting in a dip at the top centre, sides curving down to the point.
        heart.reset();
        heart.moveTo(x + size / 2f, y + size * 0.3f);
        heart.cubicTo(x + size * 0.5f, y, x, y, x, y + size * 0.35f);
        heart.cubicTo(x, y + size * 0.6f, x + size * 0.35f, y + size * 0.8f, x + size / 2f, y + size);
        heart.cubicTo(x + size * 0.65f, y + size * 0.8f, x + size, y + size * 0.6f, x + size, y + size * 0.35f);
        heart.cubicTo(x + size, y, x + size * 0.5f, y, x + size / 2f, y + size * 0.3f);
        heart.close();
        paint.setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        paint.setStyle(liked ? Paint.Style.FILL : Paint.Style.STROKE);
        canvas.drawPath(heart, paint);
    }
}
