package com.alvabex.news.community.model;

/**
 * Marks the trending topics card in a feed list. It carries no data.
 */
public class TopTrendingTopics {
}
