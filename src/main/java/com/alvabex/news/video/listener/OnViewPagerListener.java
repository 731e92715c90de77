package com.alvabex.news.video.listener;

/**
 * Told by a paging layout manager when a full-screen item leaves the screen and when a swipe
 * settles on an item. isNext is true when the list moved forward.
 */
public interface OnViewPagerListener {

    void onPageRelease(boolean isNext, int position);

    void onPageSelected(int position, boolean isNext);
}
