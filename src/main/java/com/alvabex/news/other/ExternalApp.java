package com.alvabex.news.other;

/**
 * One external app of an AppsList. No field of it is read anywhere, so it carries none.
 */
public class ExternalApp {
}
