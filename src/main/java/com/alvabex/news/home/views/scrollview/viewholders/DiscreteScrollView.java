package com.alvabex.news.home.views.scrollview.viewholders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.home.views.scrollview.transform.ScaleTransformer;

/**
 * Horizontal carousel: a RecyclerView with its own LinearLayoutManager that, whenever a scroll or
 * fling comes to rest, glides the item nearest to its centre into the centre (taking the item
 * transition time), and lets a {@link ScaleTransformer} scale every item by its distance from the
 * centre. Snapping and scaling run in the view's own scroll callbacks, not in scroll listeners,
 * so clearOnScrollListeners on a recycled holder leaves them working.
 */
public class DiscreteScrollView extends RecyclerView {

    private static final int DEFAULT_TRANSITION_TIME_MS = 150;

    private final LinearLayoutManager layoutManager;
    private ScaleTransformer itemTransformer;
    private int itemTransitionTimeMillis = DEFAULT_TRANSITION_TIME_MS;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        setLayoutManager(layoutManager);
    }

    public void setOrientation(DSVOrientation orientation) {
        layoutManager.setOrientation(orientation.recyclerViewOrientation);
    }

    /**
     * Duration of the glide that centres an item.
     */
    public void setItemTransitionTimeMillis(int millis) {
        this.itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.itemTransformer = transformer;
        applyItemTransform();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        applyItemTransform();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyItemTransform();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            snapToCentre();
        }
    }

    private float centreX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private static float childCentreX(View child) {
        return (child.getLeft() + child.getRight()) / 2f;
    }

    private void snapToCentre() {
        float centre = centreX();
        float closestDistance = Float.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            float distance = childCentreX(getChildAt(i)) - centre;
            if (Math.abs(distance) < Math.abs(closestDistance)) {
                closestDistance = distance;
            }
        }
        int delta = Math.round(closestDistance);
        // The glide ends in IDLE again with a distance of 0, which stops here. Near the ends of
        // the list the first/last item cannot reach the centre: no glide then, or it would
        // repeat forever.
        if (getChildCount() == 0 || delta == 0 || !canScrollHorizontally(delta)) {
            return;
        }
        smoothScrollBy(delta, 0, new DecelerateInterpolator(), itemTransitionTimeMillis);
    }

    private void applyItemTransform() {
        if (itemTransformer == null) {
            return;
        }
        float centre = centreX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getWidth() > 0) {
                itemTransformer.transformItem(child, (childCentreX(child) - centre) / child.getWidth());
            }
        }
    }
}
