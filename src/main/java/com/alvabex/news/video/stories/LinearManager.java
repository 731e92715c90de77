package com.alvabex.news.video.stories;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.video.listener.OnViewPagerListener;

/**
 * LinearLayoutManager that turns a list of full-screen items into pages: a PagerSnapHelper
 * settles every swipe on exactly one item, and the {@link OnViewPagerListener} hears
 * <ul>
 * <li>onPageSelected(position, isNext) when the list first shows an item, and when a swipe
 * settles on another item than the last one selected;</li>
 * <li>onPageRelease(isNext, position) when an item leaves the screen (its view is detached).</li>
 * </ul>
 * isNext is true when the last scroll went forward (towards higher positions). The callers page
 * vertically, so the scroll direction is taken from vertical scrolls.
 */
public class LinearManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    private int selectedPosition = RecyclerView.NO_POSITION;
    private int lastScrollDelta;
    private RecyclerView recyclerView;

    private final RecyclerView.OnChildAttachStateChangeListener childAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (onViewPagerListener != null) {
                        onViewPagerListener.onPageRelease(lastScrollDelta >= 0, getPosition(view));
                    }
                }
            };

    public LinearManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public void setOnViewPagerListener(OnViewPagerListener onViewPagerListener) {
        this.onViewPagerListener = onViewPagerListener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childAttachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeOnChildAttachStateChangeListener(childAttachListener);
        snapHelper.attachToRecyclerView(null);
        super.onDetachedFromWindow(view, recycler);
        recyclerView = null;
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // An emptied list starts over: its next first item is selected again.
        if (state.getItemCount() == 0) {
            selectedPosition = RecyclerView.NO_POSITION;
        } else if (selectedPosition == RecyclerView.NO_POSITION && getChildCount() > 0 && recyclerView != null) {
            final int first = getPosition(getChildAt(0));
            selectedPosition = first;
            // Told after this layout pass, so the listener can work with the laid-out views.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if (onViewPagerListener != null) {
                        onViewPagerListener.onPageSelected(first, false);
                    }
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View page = snapHelper.findSnapView(this);
            if (page != null && getPosition(page) != selectedPosition) {
                select(getPosition(page), lastScrollDelta >= 0);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (dy != 0) {
            lastScrollDelta = dy;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    private void select(int position, boolean isNext) {
        selectedPosition = position;
        if (onViewPagerListener != null) {
            onViewPagerListener.onPageSelected(position, isNext);
        }
    }
}
