package com.alvabex.news.headers;

/**
 * Marks the share card in a feed list. It carries no data.
 */
public class ShareCard {
}
