/*
 * Shows and hides a full-screen progress overlay. The overlay is a separate inner Dialog rather
 * than this Dialog itself. showLoader builds that inner dialog once, turns its progress bar on and
 * shows it if it is hidden. dismissLoader turns the bar off and dismisses it. Any exception in
 * either call is printed and swallowed.
 */
package com.alvabex.news.spotdalog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;

public class LoaderDialog extends Dialog {


    private ProgressBar progressBar;
    private TextView progressTextView;

    /**
     * Built on the first showLoader call using that call's context, then reused, so contexts
     * passed in later calls are ignored.
     */
    private Dialog dialog;

    public LoaderDialog(Context context) {
        super(context);
    }


    /**
     * Each call makes a new instance on the application context, so separate callers do not share
     * a loader dialog.
     */
    public static LoaderDialog getInstance() {
        return new LoaderDialog(AppContext.getInstance());
    }

    public void dismissLoader() {
        try {
            // Before the first showLoader call there is nothing to dismiss, so the call does
            // nothing.
            if (dialog != null) {
                progressBar.setVisibility(View.GONE);
                dialog.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void showLoader(Context context) {

        try {

            if (dialog == null) {
                dialog = new Dialog(context, R.style.Change_Transparent);
                dialog.setTitle("");
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.loaderlayout);
            }
            // Looked up on every call because the same inner dialog is reused and its bar may have
            // been hidden by dismissLoader.
            progressBar = dialog.findViewById(R.id.child_progressbar);
            progressBar.setVisibility(View.VISIBLE);

            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The isShowing check makes repeated showLoader calls safe: they only refresh the bar
            // and layout.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    public void showLoading(Context context) {
        showLoader(context);
    }
}
