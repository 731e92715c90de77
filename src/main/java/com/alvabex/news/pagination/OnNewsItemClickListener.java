package com.alvabex.news.pagination;

/**
 * Clicks on a feed item, passed up from the view holders to the screen that owns the list.
 */
public interface OnNewsItemClickListener {

    /**
     * The two strings depend on the item, for example a post id and its content type, or an
     * action type and the page it came from.
     */
    void onItemClicked(int position, String first, String second);

    void hidePost(int position);
}
