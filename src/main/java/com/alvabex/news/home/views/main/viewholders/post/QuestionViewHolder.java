package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;

import java.util.List;

/**
 * Feed card for a question post. The adapter puts default_question_item_view into the card's
 * question container: the number of answers so far and an answer button that opens the answers
 * screen for the question. The title gets a "Question : " caption.
 */
public class QuestionViewHolder extends BasicCardViewHolder {

    private final TextView answersCountView;
    private final TextView answerButtonView;

    public QuestionViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                              String screenLocation, List<String> contentParams) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, contentParams);
        answersCountView = view.findViewById(R.id.question_answers_count);
        answerButtonView = view.findViewById(R.id.answer_button);
    }

    @Override
    public String deriveTitle(String title) {
        return "Question : " + title;
    }

    /**
     * The answers screen gets news type "95" and request code 14, as from the card's answers line,
     * so its result comes back to this card's position.
     */
    @Override
    public void bindQuestionViewHolder(final CommunityPost post) {
        if (post == null) {
            return;
        }
        String answers = Util.getAnswerText(post.getAnswers(), activity);
        answersCountView.setText(answers);
        answersCountView.setVisibility(TextUtils.isEmpty(answers) ? View.GONE : View.VISIBLE);

        answerButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.checkBlockedStatus(activity)) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                AnalyticsHelper.getInstance().logEvent("trk_message", bundle);
                Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder()
                        .setNewsTypeId("95")
                        .setRedirectScreen("screen.news.detail")
                        .setQuestionInfo(post)
                        .setScreenLocation(screenLocation)
                        .setPositionInList(postPosition)
                        .setQuestionId(post.getPostId())
                        .setQuestionTitle(post.getTitle())
                        .hideImageOption(true)
                        .build(activity);
                activity.startActivityForResult(intent, 14);
                activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
            }
        });
    }
}
