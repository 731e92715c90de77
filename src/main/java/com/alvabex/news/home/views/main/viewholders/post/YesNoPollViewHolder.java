package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.views.YesNoCard;
import com.alvabex.news.interfaces.OnPollParticipationListener;
import com.alvabex.news.pagination.OnNewsItemClickListener;

import java.util.List;

/**
 * Feed card for a yes/no poll (news type "92"). The adapter puts
 * community_questions_item_type_yes_no into the card's question container; YesNoCard binds it,
 * arcs included, and tells pollParticipationListener (which may be null) of each accepted answer.
 */
public class YesNoPollViewHolder extends BasicCardViewHolder {

    private static final String TAG = YesNoPollViewHolder.class.getSimpleName();

    private final YesNoCard yesNoCard;

    public YesNoPollViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                               String screenLocation, OnPollParticipationListener pollParticipationListener, List<String> contentParams) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, contentParams);
        yesNoCard = new YesNoCard(view, activity, TAG, pollParticipationListener) {
            @Override
            protected CommunityPost shownPost() {
                return postObj;
            }
        };
    }

    @Override
    public void bindYesOrNoPollViewHolder(final CommunityPost postObj, final String langName) {
        yesNoCard.bind(postObj, langName);
    }
}
