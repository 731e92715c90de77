/*
 * Callback interface with one method that takes two int positions, from and to.
 */
package com.alvabex.news.detailed;

public interface HomeViewPager {
    void sendPoToViewPager(int from, int to);
}
