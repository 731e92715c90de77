/*
 * Holds the feed row that invites the user to start a post. Tapping its start_discussion text logs
 * a write_post_selection event tagged with the page name and opens PostTypeSelectionActivity. bind
 * may show a spotlight tutorial over that same text, depending on app open counts kept in
 * AppMetrics. The context given to the constructor is stored and cast back to Activity when a
 * click is handled.
 */
package com.alvabex.news.home.views.main.viewholders.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.community.question.PostTypeSelectionActivity;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.Util;

import me.toptas.fancyshowcase.FancyShowCaseView;
import me.toptas.fancyshowcase.FocusShape;

public class QuestionPostViewHolder extends RecyclerView.ViewHolder {
    private  Context mContext;

    private LocationResults locationResults;
    private String selectedLanguages;
    private String pageName;

    @BindView(R.id.start_discussion)
    public TextView startDiscussion;
    private RelativeLayout relativeLocationCard;

    public static int POST_QUESTION = 2;

    /**
     * The context must be an Activity because the click handler casts it to start the next screen.
     * pageName becomes the analytics origin.
     */
    public QuestionPostViewHolder(Activity context, View view, String pageName) {
        super(view);
        ButterKnife.bind(this, view);
        mContext = context;
        this.pageName = pageName;
        locationResults = LocationResults.getInstance();
        selectedLanguages = CountrySharedPreference.getInstance().getMultiAppLanguageId();
    }
    @OnClick(R.id.start_discussion)
    public void postQuestionBtnClicked()
    {

        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        // The event name goes through AnalyticsUtil.getEventName rather than being logged raw.
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("write_post_selection"), bundle);
        Intent i = new Intent(mContext, PostTypeSelectionActivity.class);
        ((Activity)mContext).startActivity(i);
        // The slide transition is skipped on notch devices, which keep the default animation.
        if (!Util.isNotchDevice((Activity)mContext))
            ((Activity)mContext).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

    }
    /**
     * Highlights startDiscussion with a rounded rectangle of radius 100 and a 2-pixel border in
     * the language title colour, with no focus animation. Touches pass through to the focused
     * view, so the user can tap it directly.
     */
    private void displayPostQuestionTutorial(Activity context) {
        FancyShowCaseView mFancyShowCaseView = null;
        mFancyShowCaseView = new FancyShowCaseView.Builder(context)
                .focusOn(startDiscussion)
                .focusShape(FocusShape.ROUNDED_RECTANGLE)
                .roundRectRadius(100)
                .disableFocusAnimation()
                .enableTouchOnFocusedView(true)
                .focusBorderSize(2)
                .focusBorderColor(context.getResources().getColor(R.color.language_titlebg))
                .build();
        mFancyShowCaseView.show();

    }
    public void bind(Activity context){
        AppMetrics appMetrics = AppMetrics.getInstance();
        // show the tutorial once, after the fifth app open
        if (appMetrics.getAppOpenCount() >= 5 && appMetrics.getPostQuestionTutorialScreenCount() == 0) {
            displayPostQuestionTutorial(context);
            // The count is incremented right after showing, which stops the == 0 check from
            // passing on later binds.
            appMetrics.incrementPostQuestionTutorialScreenCount();
        }
    }

}
