package com.alvabex.news.ads.dto;

/**
 * One entry of the nearby theatres response. The movie ad shows only the list's title, so no
 * field of an entry is read.
 */
public class Theater {
}
