/*
 * Shows the page named by the "link" extra in a WebView that is built in code and added to a
 * container. The toolbar title, progress bar and back button are bound by ButterKnife. onCreate
 * picks the day or night theme and handles a rich-push notification id: it cancels the
 * notification, logs a click and marks it seen. It then reads the other extras and builds the
 * WebView. Pause and resume calls pause and resume the WebView's timers, each resume logs a screen
 * view, and onDestroy tears the WebView down. When the screen was opened from a notification or
 * the splash ad, going back starts the home screen.
 */
package com.alvabex.news.detailed;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.Locale;

public class WebViewActivity extends Activity {
    /**
     * Prefix for the analytics screen name; also returned by getPageName.
     */
    public final static String PAGE_NAME = "web_detail";
    private String mTitle;
    private String url;
    @BindView(R.id.progressbar) ProgressBar progressBarView;
    @BindView(R.id.webview_container) LinearLayout webViewContainer;
    @BindView(R.id.title) TextView toolbarTitleView;
    WebView webView;
    /**
     * Taken from the boolean "type" extra; when true the toolbar title is drawn smaller with
     * another typeface.
     */
    private boolean headerTitle = false;
    private String mobileNumber;
    /**
     * type reads the same "type" key as a String. A Bundle keeps one value per key, so at most one
     * of type and headerTitle gets a non-default value.
     */
    private String contentTitle, contentText, sourcePage, type;
    /**
     * Zero means the screen was not opened from a notification.
     */
    private long notificationId;
    private PreferencesDB preferencesDB;

    private void cancelNotification(long notificationId) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        try {
            // The long is narrowed to int, keeping only its low 32 bits: 4294967297 becomes 1.
            notificationManager.cancel((int) notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when url is null or empty, which leaves webView null; the pause, resume and
     * destroy handlers check for that.
     */
    private void loadUrl() {
        if (null != url && !url.isEmpty()) {
            webView = new WebView(this);
            webView.requestFocus();
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setSupportMultipleWindows(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportZoom(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //for higher api versions.
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            webView.setWebChromeClient(new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    // The bar stays visible while loading and is hidden once progress reaches 100.
                    if (progress < 100) {
                        progressBarView.setVisibility(View.VISIBLE);
                    }
                    if (progress == 100) {
                        progressBarView.setVisibility(View.GONE);
                    }
                }
            });
            webView.setWebViewClient(new WebViewClient() {
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                public void onPageFinished(WebView view, String url) {
                    if (progressBarView != null)
                        progressBarView.setVisibility(View.GONE);
                }

                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    if (progressBarView != null)
                        progressBarView.setVisibility(View.GONE);
                }

                //Open non-http urls (e.g. fb, twitter, instagram app links) in third party apps
                @SuppressWarnings("deprecation")
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    try {
                        // Any URL starting with "http" (https included) stays in the WebView.
                        // Other schemes are offered to whatever app handles ACTION_VIEW, and
                        // returning true keeps the WebView from loading them. If no app takes the
                        // URL, the exception is printed and false lets the WebView try it.
                        if (url != null && !url.startsWith("http")) {
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

                @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                    // Same rule as above, for the overload that receives a WebResourceRequest.
                    try {
                        String url = request.getUrl().toString();
                        if (url != null && !url.startsWith("http")) {
                            view.getContext().startActivity(
                                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return false;
                }

            });
            // The view must be in the container before loading so its progress and content are
            // visible.
            webViewContainer.addView(webView);
            webView.loadUrl(Utils.deriveWebviewUrl(url, mobileNumber));
            // Shown at once, before the first progress callback arrives.
            progressBarView.setVisibility(View.VISIBLE);

        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        //for localization.
        String local = Util.getLocalizationString();
        Locale locale = new Locale(local);
        Locale.setDefault(locale);
        Configuration config = AppContext.getInstance().getResources().getConfiguration();
        config.setLocale(locale);

        // Must come before super.attachBaseContext and before any resource access, or the override
        // configuration is not applied.
        applyOverrideConfiguration(config);
        super.attachBaseContext(newBase);
    }

    @OnClick(R.id.back_btn)
    public void backButtonView() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already starts finishing the activity; the result and the home
        // launch below are set on the way out.
        super.onBackPressed();
        if ("menu".equalsIgnoreCase(getPageName())) {
            setResult(RESULT_OK, getIntent());
        }

        //For Notifications from rich push [webview]
        if (notificationId != 0 || "splash_ad_launch".equalsIgnoreCase(sourcePage)) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("tab.selection", "vibe.tab");
            setResult(RESULT_OK, intent);
            startActivity(intent);
        }

        finish();
        // The transition animation is skipped on notch devices.
        if (!Util.isNotchDevice(this))
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //for theme
        if (CountrySharedPreference.getInstance().getNightMode() == 0) {
            setTheme(R.style.AppMainTheme);
        } else {
            setTheme(R.style.AppMainThemeNight);
        }
        setContentView(R.layout.activity_webview);
        // Binding must happen before loadUrl, which uses the bound progress bar and container.
        ButterKnife.bind(this);
        preferencesDB = PreferencesDB.getInstance();

        if (getIntent() != null) {
            /**Analytics in case of rich push notifications*/
            notificationId = getIntent().getLongExtra("notification.id", 0);
            // Only a non-zero id counts as a notification launch, which matches the check in
            // onBackPressed.
            if (notificationId != 0) {
                cancelNotification(notificationId);
                Bundle bundle = new Bundle();
                bundle.putString("notif_uid", String.valueOf(notificationId));
                AnalyticsHelper.getInstance().logEvent("trk_notification_click", bundle);
                preferencesDB.updateNotifIsseen(notificationId);

            }
        }


        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            mTitle = bundle.getString("key.title");
            url = bundle.getString("link");
            headerTitle = getIntent().getBooleanExtra("type", false);
            mobileNumber = getIntent().getStringExtra("mobile.number");
            contentTitle = getIntent().getStringExtra("content.title");
            contentText = getIntent().getStringExtra("content.text");
            sourcePage = getIntent().getStringExtra("source.page");
            type = getIntent().getStringExtra("type");
        }
        if (headerTitle) {
            toolbarTitleView.setTextSize(13);

            toolbarTitleView.setTypeface(TypefaceUtils.getFontRegular(this, "2"));
        }
        if (!TextUtils.isEmpty(mTitle)) {
            toolbarTitleView.setText(mTitle);
        } else {
            // Fallback title when the "key.title" extra is missing or empty.
            toolbarTitleView.setText("WebView");
        }
        loadUrl();

    }

    @Override
    protected void onDestroy() {

        // Blanks the page and pauses it before destroy so no script or media keeps running.
        // Nulling the field makes any later callback skip the WebView.
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.onPause();
            webView.removeAllViews();
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        if (webViewContainer != null)
            webViewContainer.removeAllViews();
        super.onDestroy();
    }

    @Override
    protected void onPause() {

        if (null != webView) {
            webView.onPause();
            webView.pauseTimers();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // origin is "web_detail", or "web_detail_" followed by the link part when Util finds one.
        String linkPart = Util.getLinkPart(url);
        String origin = TextUtils.isEmpty(linkPart) ? PAGE_NAME : PAGE_NAME + "_" + linkPart;

        if (null != webView) {
            webView.resumeTimers();
            webView.onResume();
        }
        Bundle bundle = new Bundle();
        bundle.putString("dim1", mTitle);
        bundle.putString("dim2", url);
        bundle.putString("origin", sourcePage);
        bundle.putString("type", type);
        // Runs on every resume, so each return to this screen logs another screen view.
        AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(origin, contentTitle, contentText, null, null), bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public String getPageName() {
        return PAGE_NAME;
    }
}
