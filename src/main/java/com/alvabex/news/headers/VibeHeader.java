package com.alvabex.news.headers;

/**
 * Marks the question post header card at the top of a feed. It carries no data.
 */
public class VibeHeader {
}
