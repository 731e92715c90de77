package com.alvabex.news.core;

/**
 * A post of a legacy genre listing.
 */
public class Post {
}
