/*
 * Snaps a scrolled item's start edge to the RecyclerView's padded start, where LinearSnapHelper
 * would center it. findSnapView picks the first visible item if at least half of it still shows,
 * otherwise the next item, and picks nothing once the last item is fully visible so the list can
 * rest at its end. calculateDistanceToFinalSnap then returns the offset that brings the picked
 * view to the start. Orientation helpers are created on first use and cached per axis.
 */
package com.alvabex.news.other;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * This class allows the created layout manager to snap a view to start upon scroll.
 */
public class StartSnapHelper extends LinearSnapHelper {

  /**
   * Created on first use by getHorizontalHelper and reused afterwards.
   */
  @Nullable
  private OrientationHelper mHorizontalHelper;
  @Nullable
  private OrientationHelper mVerticalHelper;


  private int distanceToStart(View targetView, OrientationHelper helper) {
    // Example: a decorated start of 40 with a padding start of 16 gives 24 px to scroll forward.
    // The value is negative when the view begins before the padding.
    return helper.getDecoratedStart(targetView) -
            helper.getStartAfterPadding();
  }

  @Override public void attachToRecyclerView(@Nullable RecyclerView recyclerView)
          throws IllegalStateException {
    super.attachToRecyclerView(recyclerView);
  }

  @NonNull
  @Override
  public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
                                            @NonNull View targetView) {

    // out[0] is the x distance and out[1] the y distance. An axis that cannot scroll gets 0.
    int[] out = new int[2];
    if (layoutManager.canScrollHorizontally()) {
      out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager));
    } else {
      out[0] = 0;
    }

    if (layoutManager.canScrollVertically()) {
      out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager));
    } else {
      out[1] = 0;
    }
    return out;
  }

  @NonNull
  private OrientationHelper getHorizontalHelper(
          @NonNull RecyclerView.LayoutManager layoutManager) {
    if (mHorizontalHelper == null) {
      mHorizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
    }
    return mHorizontalHelper;
  }

  @Override
  public View findSnapView(RecyclerView.LayoutManager layoutManager) {
    // Other layout managers fall back to LinearSnapHelper's centering.
    if (layoutManager instanceof LinearLayoutManager) {
      if (layoutManager.canScrollHorizontally()) {
        return getStartView(layoutManager, getHorizontalHelper(layoutManager));
      } else {
        return getStartView(layoutManager, getVerticalHelper(layoutManager));
      }
    }
    return super.findSnapView(layoutManager);
  }

  @Nullable
  private View getStartView(RecyclerView.LayoutManager layoutManager,
                            @NonNull OrientationHelper helper) {

    if (layoutManager instanceof LinearLayoutManager) {

      int firstChild = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();

      // When the last item is fully visible, no snap view is chosen, so the list is not pulled
      // back from its end.
      boolean isLastItem =
              ((LinearLayoutManager) layoutManager)
                      .findLastCompletelyVisibleItemPosition()
                      == layoutManager.getItemCount() - 1;

      if (firstChild == RecyclerView.NO_POSITION || isLastItem) {
        return null;
      }


      View child = layoutManager.findViewByPosition(firstChild);

      // Example: a child 300 px tall whose end is at 160 passes, since 160 >= 150, and becomes the
      // snap view. With its end at 100 the next item is chosen instead.
      if ((helper.getDecoratedEnd(child) >= helper.getDecoratedMeasurement(child) / 2)
              && helper.getDecoratedEnd(child) > 0) {
        return child;

      } else {

        if (((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition()
                == layoutManager.getItemCount() - 1) {
          return null;
        } else {
          return layoutManager.findViewByPosition(firstChild + 1);
        }

      }
    }
    // Reached only for non-linear layout managers.
    return super.findSnapView(layoutManager);
  }

  @NonNull
  private OrientationHelper getVerticalHelper(
          @NonNull RecyclerView.LayoutManager layoutManager) {
    if (mVerticalHelper == null) {
      mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
    }
    return mVerticalHelper;
  }

}
