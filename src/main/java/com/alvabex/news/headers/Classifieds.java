package com.alvabex.news.headers;

/**
 * Marks the classifieds card in a feed list. It carries no data.
 */
public class Classifieds {
}
