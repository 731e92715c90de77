package com.alvabex.news.pagination;

/**
 * Paging state of a list, kept in ViewPagerDataSet next to the list's URL and batch ids.
 */
public class URLHelper {
}
