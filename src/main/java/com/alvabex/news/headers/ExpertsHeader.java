package com.alvabex.news.headers;

/**
 * Marks the experts header card at the top of a feed. It carries no data.
 */
public class ExpertsHeader {
}
