package com.alvabex.news.headers;

/**
 * Marks the "see all" card appended to a slider. It carries no data.
 */
public class SeeAllCard {
}
