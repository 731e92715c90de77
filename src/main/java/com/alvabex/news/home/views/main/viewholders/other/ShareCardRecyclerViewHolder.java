/*
 * Shows a share card that handles taps on its share area. A tap reports itself to an optional
 * listener, logs an analytics event and opens the system share chooser with a download text and a
 * link from Util. bind() is the entry point and attaches the tap handler through updateView().
 * With widgetType -1, bind() does neither of these.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

public class ShareCardRecyclerViewHolder extends RecyclerView.ViewHolder {

    private Activity activity;
    private OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.ca_share_layout)
    RelativeLayout caShareLayout;

    public ShareCardRecyclerViewHolder(@NonNull View itemView, Activity activity, String pName, OnNewsItemClickListener newsItemClickListener, String nm) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pName;
        this.newsItemClickListener = newsItemClickListener;
    }

    /**
     * Shows mainLayout again if an earlier state left it GONE, then replaces the tap listener so
     * it carries this bind's position.
     */
    private void updateView(final int adapterPosition) {
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);
        }
        caShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    // Both the item and the page name passed to the listener are null here.
                    newsItemClickListener.onItemClicked(adapterPosition, null, null);
                }
                // The event name is derived from pageName by AnalyticsUtil; the bundle records the
                // origin page, a click action and a share type.
                Bundle mFirebaseAnalyticsBundle = new Bundle();
                mFirebaseAnalyticsBundle.putString("origin", pageName);
                mFirebaseAnalyticsBundle.putString("action", "click");
                mFirebaseAnalyticsBundle.putString("type", "share");
                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(pageName), mFirebaseAnalyticsBundle);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                // The shared text is the app download text and the current affairs link, joined by
                // one space.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Util.getAppDownloadText() + " " + Util.getCurrentAffairsLink());
                // The chooser only starts while the activity exists and is not finishing;
                // otherwise the tap still reports and logs but shares nothing.
                if (activity != null && !activity.isFinishing()) {
                    activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                }
            }
        });
    }

    public void bind(int adapterPosition, int widgetType) {
        // -1 leaves the holder as it was, with any listener from an earlier bind still attached.
        if (widgetType == -1) {
            return;
        }
        updateView(adapterPosition);
    }
}
