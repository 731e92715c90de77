package com.alvabex.news.headers;

/**
 * Marks the language suggestion card at the top of a first page. It carries no data.
 */
public class LanguageSuggestion {
}
