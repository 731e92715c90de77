package com.alvabex.news.headers;

/**
 * Marks the nearby news card in a feed list. It carries no data.
 */
public class NearbyNews {
}
