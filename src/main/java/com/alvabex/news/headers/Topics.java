package com.alvabex.news.headers;

/**
 * Marks the topics card in a feed list. It carries no data.
 */
public class Topics {
}
