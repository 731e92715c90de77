package com.alvabex.news.home.views;

import android.app.Activity;
import android.graphics.BlurMaskFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.customviews.shinelw.library.ColorArcProgressBar;
import com.alvabex.news.interfaces.OnPollParticipationListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The views of a yes/no poll (news type "92") and their binding, for the cards of the main and
 * interleaved feeds: two option buttons, each with its result below, and in the main feed an arc
 * per option. The answer sent is "1" for the first option and "2" for the second, options ordered
 * by id.
 */
public abstract class YesNoCard {

    private final Activity activity;
    private final String tag;
    private final LinearLayout yesNoContainer;
    private final Button optionOneButton;
    private final Button optionTwoButton;
    private final TextView optionOneResult;
    private final TextView optionTwoResult;
    // Only community_questions_item_type_yes_no has the arcs; they are null in the interleaved card.
    private final ColorArcProgressBar optionOneProgress;
    private final ColorArcProgressBar optionTwoProgress;

    /**
     * Told about each answer the server accepts. It may be null.
     */
    private final OnPollParticipationListener pollParticipationListener;

    public YesNoCard(View view, Activity activity, String tag, OnPollParticipationListener pollParticipationListener) {
        this.activity = activity;
        this.tag = tag;
        this.pollParticipationListener = pollParticipationListener;
        yesNoContainer = view.findViewById(R.id.yes_no_container);
        optionOneButton = view.findViewById(R.id.option_1);
        optionTwoButton = view.findViewById(R.id.option_2);
        optionOneResult = view.findViewById(R.id.option_1_result);
        optionTwoResult = view.findViewById(R.id.option_2_result);
        optionOneProgress = view.findViewById(R.id.option_1_progress);
        optionTwoProgress = view.findViewById(R.id.option_2_progress);
    }

    /**
     * The post the holder shows now; a late server answer redraws only that one.
     */
    protected abstract CommunityPost shownPost();

    /**
     * Results and arcs show once the user has answered or while the post is live. Before that the
     * percentages are blurred and the arcs stay at 0. The chosen button is activated and labelled
     * "You".
     */
    public void bind(final CommunityPost postObj, final String langName) {
        List<Option> options = postObj != null ? postObj.getOptions() : null;
        if (CollectionUtils.isEmpty(options) || options.size() < 2) {
            yesNoContainer.setVisibility(View.GONE);
            return;
        }
        yesNoContainer.setVisibility(View.VISIBLE);
        Collections.sort(options, new Comparator<Option>() {
            @Override
            public int compare(Option first, Option second) {
                return String.valueOf(first.getId()).compareTo(String.valueOf(second.getId()));
            }
        });
        String answer = postObj.getYou() != null ? postObj.getYou().getOptions() : null;
        String you = "\n" + activity.getString(R.string.you_label);
        optionOneButton.setText(options.get(0).getName() + ("1".equals(answer) ? you : ""));
        optionTwoButton.setText(options.get(1).getName() + ("2".equals(answer) ? you : ""));
        optionOneButton.setActivated("1".equals(answer));
        optionTwoButton.setActivated("2".equals(answer));
        TypefaceUtils.setSemiBoldTitle(optionOneButton, activity, langName);
        TypefaceUtils.setSemiBoldTitle(optionTwoButton, activity, langName);

        optionOneResult.setText(options.get(0).getResult() + "%");
        optionTwoResult.setText(options.get(1).getResult() + "%");
        boolean showResults = postObj.isLive() || !TextUtils.isEmpty(answer);
        if (showResults) {
            optionOneResult.getPaint().setMaskFilter(null);
            optionTwoResult.getPaint().setMaskFilter(null);
        } else {
            Util.applyBlurMaskFilter(optionOneResult, BlurMaskFilter.Blur.NORMAL);
            Util.applyBlurMaskFilter(optionTwoResult, BlurMaskFilter.Blur.NORMAL);
        }
        if (optionOneProgress != null) {
            optionOneProgress.setCurrentValues(showResults ? options.get(0).getResult() : 0);
            optionTwoProgress.setCurrentValues(showResults ? options.get(1).getResult() : 0);
        }

        optionOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(postObj, "1", langName);
            }
        });
        optionTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(postObj, "2", langName);
            }
        });
    }

    /**
     * Only a user with a "you" record and no answer yet may answer, and, with live option
     * selection on, only before the poll's end time. The answer is kept on the post before the
     * request, so a second tap is refused.
     */
    private void answer(final CommunityPost postObj, final String answer, final String langName) {
        if (Util.checkBlockedStatus(activity)) {
            return;
        }
        if (!Util.isConnectedToNetwork(activity)) {
            Toast.makeText(activity, R.string.pushnotif_nonetwork, Toast.LENGTH_LONG).show();
            return;
        }
        if (postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getOptions())) {
            Toast.makeText(activity, R.string.already_participated, Toast.LENGTH_SHORT).show();
            return;
        }
        if (Util.isLiveOptionSelectEnabled() && !PollAnswer.isPollActive(postObj.getEndTs())) {
            Toast.makeText(activity, "Poll is currently expired", Toast.LENGTH_SHORT).show();
            return;
        }
        postObj.getYou().setOptions(answer);
        bind(postObj, langName);

        PollAnswer.send(postObj, "options", answer, tag, "Answer not sent",
                new Response.Listener<PollResponse>() {
                    @Override
                    public void onResponse(PollResponse pollResponse) {
                        PollAnswer.copyResults(pollResponse.getOptions(), postObj.getOptions());
                        if (shownPost() == postObj) {
                            bind(postObj, langName);
                        }
                        if (pollParticipationListener != null) {
                            pollParticipationListener.onPollParticipation(answer, postObj);
                        }
                    }
                });
    }
}
