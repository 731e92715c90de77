/*
 * Opens the given page in WebViewActivity when no Custom Tabs browser is available.
 */
package com.alvabex.news.customviews.chromecustomtabs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alvabex.news.detailed.WebViewActivity;

/**
 * Shows the page in the app's own WebViewActivity.
 */
public class WebviewFallback implements CustomTabActivityHelper.CustomTabFallback {

    @Override
    public void openUri(Activity activity, Uri uri) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        // The page address goes to the activity as a string under the "link" extra key.
        intent.putExtra("link", uri.toString());
        activity.startActivity(intent);
    }
}
