/*
 * Hands the yes/no card's binding to a YesNoCard built over the same cell. Its shownPost answers
 * with the holder's postObj field at the time YesNoCard asks, so it follows whichever post the
 * holder shows then.
 */
package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.view.View;

import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.home.views.YesNoCard;
import com.alvabex.news.pagination.OnNewsItemClickListener;

/**
 * Interleaved-feed card for a yes/no poll (news type "92"). The adapter puts
 * interleave_feed_type_yes_no into the card; YesNoCard binds it.
 */
public class YesNoPollViewHolder extends BasicCardViewHolder {

    private static final String TAG = YesNoPollViewHolder.class.getSimpleName();

    private final YesNoCard yesNoCard;

    public YesNoPollViewHolder(View cell, Activity activity, String pageName,
                               OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(cell, activity, pageName, newsItemClickListener, screenLocation);
        // Built once per holder and reused for each bound post; the fourth argument is null here.
        yesNoCard = new YesNoCard(cell, activity, TAG, null) {
            @Override
            protected CommunityPost shownPost() {
                return postObj;
            }
        };
    }

    @Override
    public void bindYesOrNoPollViewHolder(final CommunityPost postObj, final String languageId) {
        // Both the post and the language id go to YesNoCard.
        yesNoCard.bind(postObj, languageId);
    }
}
