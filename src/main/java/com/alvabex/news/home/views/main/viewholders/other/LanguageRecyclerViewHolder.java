/*
 * Shows a language-change prompt row and reports a tap on it both to the feed's item listener and
 * to analytics. bind skips rows whose adjusted position is -1. Otherwise updateView applies the
 * font for the current language id to both texts, shows the row and sets a click listener that
 * captures the bound position.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;

public class LanguageRecyclerViewHolder extends RecyclerView.ViewHolder  {

    private OnNewsItemClickListener newsItemClickListener;
    private String pageName;
    private Activity activity;

    @BindView(R.id.language_change_title)
    TextView languageChangeTitleView;

    @BindView(R.id.language_change)
    TextView languageChangeView;

    @BindView(R.id.main_layout)
    LinearLayout mainLayout;

    public LanguageRecyclerViewHolder(@NonNull View itemView, Activity activity, String pageName,
                                      OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
    }

    public void bind(int position, int adjustedPosition) {
        // An adjusted position of -1 leaves the row exactly as it was, including any earlier click
        // listener.
        if (adjustedPosition == -1) {
            return;
        }
        updateView(position);
    }

    /**
     * The language id comes from CountrySharedPreference and is passed as a string through
     * String.valueOf, so an id of 3 becomes "3". Both texts then use the font for the language
     * currently saved.
     */
    private void updateView(int position) {
        AppContext.getInstance().setDescriptionFont(languageChangeView,
                String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
        AppContext.getInstance().setDescriptionFont(languageChangeTitleView,
                String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));

        // Restores the row's visibility if it had been hidden.
        if (mainLayout.getVisibility() == View.GONE) {
            mainLayout.setVisibility(View.VISIBLE);

        }

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener receives only the position, with both other arguments null. The
                // analytics event is logged whether or not a listener is set.
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, null);
                }
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                bundle.putString("action", "click");
                bundle.putString("type", "recommendation");

                AnalyticsHelper.getInstance()
                        .logEvent(AnalyticsUtil.getEventName("feed_language_selection"), bundle);
            }
        });
    }
}
