package com.alvabex.news.community.model;

/**
 * An interest label as listed by the server.
 */
public class InterestLabel {
}
