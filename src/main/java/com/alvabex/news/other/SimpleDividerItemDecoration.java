/*
 * Paints a divider drawable under every visible RecyclerView child, spanning the list's width
 * inside its left and right padding.
 */
package com.alvabex.news.other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvabex.news.R;

/**
   * Draws a divider drawable below each child of a {@link RecyclerView}.
   *
   */
  public class SimpleDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Loaded once in the constructor. Its intrinsic height sets how thick each drawn line is.
     */
    private Drawable mDivider;

    public SimpleDividerItemDecoration(Context context) {
      mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    /**
     * The int argument is passed straight to getDrawable, so it must be a drawable resource id.
     */
    public SimpleDividerItemDecoration(Context context, int layout) {
      this.mDivider = ContextCompat.getDrawable(context, layout);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
      // onDrawOver runs after the children draw, so the divider sits on top of them. For example,
      // a width of 1080 with 16 px padding on each side gives a line from x 16 to x 1064.
      int left = parent.getPaddingLeft();
      int right = parent.getWidth() - parent.getPaddingRight();

      int childCount = parent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = parent.getChildAt(i);

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        // The line starts below the child's bottom margin. For example, bottom 300, margin 8 and
        // an intrinsic height of 2 give bounds from y 308 to y 310.
        int top = child.getBottom() + params.bottomMargin;
        int bottom = top + mDivider.getIntrinsicHeight();

        mDivider.setBounds(left, top, right, bottom);
        mDivider.draw(c);
      }
    }
}
