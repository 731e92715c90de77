package com.alvabex.news.videoupload;

import android.util.Log;

/**
 * Log output of the upload layer. Messages below the chosen level are dropped; nothing is logged
 * until setLogLevel is called (the default is OFF).
 */
public class Logger {

    public enum LogLevel {
        DEBUG,
        INFO,
        ERROR,
        OFF
    }

    private static volatile LogLevel logLevel = LogLevel.OFF;

    private Logger() {
    }

    public static void setLogLevel(LogLevel level) {
        logLevel = level;
    }

    static void debug(String tag, String message) {
        if (logLevel.compareTo(LogLevel.DEBUG) <= 0) {
            Log.d(tag, message);
        }
    }

    static void info(String tag, String message) {
        if (logLevel.compareTo(LogLevel.INFO) <= 0) {
            Log.i(tag, message);
        }
    }

    static void error(String tag, String message, Throwable exception) {
        if (logLevel.compareTo(LogLevel.ERROR) <= 0) {
            Log.e(tag, message, exception);
        }
    }
}
