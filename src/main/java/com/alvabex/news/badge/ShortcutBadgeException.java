/*
 * Checked exception that carries only a message string to its callers.
 */
package com.alvabex.news.badge;

public class ShortcutBadgeException extends Exception {
    public ShortcutBadgeException(String s) {
        super(s);
    }
}
