package com.alvabex.news.community.model;

/**
 * Marks the explore card in a feed list. It carries no data.
 */
public class ExploreFeed {
}
