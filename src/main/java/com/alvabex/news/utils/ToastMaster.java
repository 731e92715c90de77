package com.alvabex.news.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps at most one toast on screen. A new toast replaces the one still showing, so quick taps do
 * not queue up a row of identical messages.
 */
public class ToastMaster {

    private static Toast sToast;

    private ToastMaster() {
    }

    public static void showToast(Context context, String message, int duration) {
        if (context == null) {
            return;
        }
        cancelToast();
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        sToast.show();
    }

    public static void cancelToast() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
