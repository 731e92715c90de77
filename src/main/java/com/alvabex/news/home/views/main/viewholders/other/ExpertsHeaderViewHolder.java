/*
 * Header row that opens the follow-experts web page in a Custom Tab when its card is tapped. The
 * constructor binds the card view through ButterKnife and keeps the page name. bind(activity) must
 * then be called to attach the click listener, and each call replaces the card's listener.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.net.Uri;
import android.view.View;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;

public class ExpertsHeaderViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.experts_layout_card_view)
    CardView expertsCardView;
    private String pageName;

    public ExpertsHeaderViewHolder(Activity activity, View headerView, String pageName) {
        super(headerView);
        this.pageName = pageName;
        ButterKnife.bind(this, headerView);
    }

    public void bind(final Activity activity) {
        expertsCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                // The URL is built from the follow-experts address, a null second argument and
                // this holder's page name; WebviewFallback is handed to openCustomTab as the
                // fallback.
                CustomTabActivityHelper.openCustomTab(activity, customTabsIntent, Uri.parse(Utils.deriveWebviewUrl(Util.getFollowExpertsUrl(),null, pageName)),
                        new WebviewFallback());
            }
        });
    }
}
