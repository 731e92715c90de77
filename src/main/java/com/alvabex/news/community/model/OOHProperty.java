package com.alvabex.news.community.model;

/**
 * Marks an out-of-home property card in a feed list. It carries no data.
 */
public class OOHProperty {
}
