/*
 * Each time the view is created, the fragment builds a fresh WebView in code, adds it to
 * webViewContainer and loads the URL that Utils.deriveWebviewUrl derives from the link. A
 * WebViewClient keeps the progress bar in step with each page load. onDestroyView detaches and
 * destroys that WebView, so none outlives its view.
 */
package com.alvabex.news.home.common.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.utils.Utils;

/**
 * A web page as a tab: loads the "link" argument in a WebView placed in webViewContainer, with the
 * progress bar up until the page has loaded. Without a link the "no posts" text shows instead.
 */
public class WebViewFragment extends MainFragment {
    public static final String PAGE_NAME = "webview_fragment";

    @BindView(R.id.webview_container)
    public LinearLayout webViewContainer;

    @BindView(R.id.child_progressbar)
    public ProgressBar progressBarView;

    @BindView(R.id.tv_no_postData)
    public TextView noPostsData;

    private WebView webView;

    @Override
    public String getPageName() {
        return PAGE_NAME;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.webview_fragment, container, false);
        ButterKnife.bind(this, view);
        // With no arguments bundle the link is null and takes the same empty-link branch as a
        // missing or empty "link" entry.
        String link = getArguments() != null ? getArguments().getString("link") : null;
        if (TextUtils.isEmpty(link)) {
            progressBarView.setVisibility(View.GONE);
            noPostsData.setVisibility(View.VISIBLE);
            // Returning here leaves webView null, which onDestroyView checks before touching it.
            return view;
        }
        noPostsData.setVisibility(View.GONE);
        webView = new WebView(getActivity());
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // These callbacks run for every page the view loads, including links followed inside it,
        // so the spinner reappears for each navigation.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (progressBarView != null) {
                    progressBarView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (progressBarView != null) {
                    progressBarView.setVisibility(View.GONE);
                }
            }
        });
        webViewContainer.addView(webView);
        // Made visible before loadUrl so the spinner covers the gap until onPageStarted fires.
        progressBarView.setVisibility(View.VISIBLE);
        // The raw link is not loaded directly; it is passed with a null second argument and this
        // fragment's page name to build the final URL.
        webView.loadUrl(Utils.deriveWebviewUrl(link, null, getPageName()));
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is removed from its container before destroy(), then nulled so a repeated
        // call skips this block.
        if (webView != null) {
            webViewContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
