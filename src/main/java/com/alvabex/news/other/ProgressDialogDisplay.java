/*
 * Shows and hides a progress indicator, each call given an int argument.
 */
package com.alvabex.news.other;

public interface ProgressDialogDisplay {
	void show(int string);
	void hide(int string);
}
