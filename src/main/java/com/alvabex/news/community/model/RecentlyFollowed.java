package com.alvabex.news.community.model;

/**
 * Marks the recently followed card in a feed list. It carries no data.
 */
public class RecentlyFollowed {
}
