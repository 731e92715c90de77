package com.alvabex.news.detailed;

import android.os.Bundle;

import com.alvabex.news.R;
import com.alvabex.news.remoteconfig.RemoteConfigHelper;
import com.alvabex.news.remoteconfig.RemoteConfigParams;

/**
 * The privacy policy page, or with a "source.page" of "contactUs" or "aboutUs" the contact and
 * about pages, shown as web pages whose addresses come from the remote config.
 */
public class PrivacyPolicyActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String sourcePage = getIntent().getStringExtra("source.page");
        String urlKey = RemoteConfigParams.PRIVACY_POLICY_URL;
        int title = R.string.privacy_policy;
        if ("contactUs".equalsIgnoreCase(sourcePage)) {
            urlKey = RemoteConfigParams.CONTACT_US_URL;
            title = R.string.contact_us;
        } else if ("aboutUs".equalsIgnoreCase(sourcePage)) {
            urlKey = RemoteConfigParams.ABOUT_US_URL;
            title = R.string.about_us;
        }
        // WebViewActivity reads the page from these extras.
        getIntent().putExtra("link", RemoteConfigHelper.getInstance().getConfigValue("0", urlKey, ""));
        getIntent().putExtra("key.title", getString(title));
        super.onCreate(savedInstanceState);
    }
}
