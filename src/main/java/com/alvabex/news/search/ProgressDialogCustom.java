/*
 * Wraps a blocking "Loading..." ProgressDialog that neither a touch outside nor back can dismiss.
 * The dialog exists only when the constructor got a non-null activity; without one, showDialog's
 * failure is swallowed and cancel does nothing.
 */
package com.alvabex.news.search;

import android.app.Activity;
import android.app.ProgressDialog;

public class ProgressDialogCustom {

    private android.app.ProgressDialog progressDialog;
    private Activity activity;

    public ProgressDialogCustom(Activity activity) {
        this.activity = activity;
        if (activity != null)
            progressDialog = new android.app.ProgressDialog(activity);
    }

    public void cancel() {
        try {
            if (progressDialog != null)
                progressDialog.cancel();
        } catch (Exception e) {

        }
    }

    public void showDialog() {
        try {
            progressDialog.setMessage("Loading...");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {

        }
    }

}
