package com.alvabex.news.feedback;

import android.os.Bundle;

import com.alvabex.news.R;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.remoteconfig.RemoteConfigHelper;
import com.alvabex.news.remoteconfig.RemoteConfigParams;

/**
 * The contact and feedback page, a web page whose address comes from the remote config.
 */
public class ContactUsActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // WebViewActivity reads the page from these extras.
        getIntent().putExtra("link", RemoteConfigHelper.getInstance().getConfigValue("0", RemoteConfigParams.CONTACT_US_URL, ""));
        getIntent().putExtra("key.title", getString(R.string.contact_us));
        super.onCreate(savedInstanceState);
    }
}
