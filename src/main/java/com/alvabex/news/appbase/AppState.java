/*
 * Foreground or background state of the app, set by AppContext's foreground callbacks.
 */
package com.alvabex.news.appbase;

public enum AppState {
	FOREGROUND, BACKGROUND;
}
