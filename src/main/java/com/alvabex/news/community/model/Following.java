package com.alvabex.news.community.model;

/**
 * Marks the following card in a feed list. It carries no data.
 */
public class Following {
}
