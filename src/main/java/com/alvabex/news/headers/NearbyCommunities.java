package com.alvabex.news.headers;

/**
 * Marks the nearby communities card in a feed list. It carries no data.
 */
public class NearbyCommunities {
}
