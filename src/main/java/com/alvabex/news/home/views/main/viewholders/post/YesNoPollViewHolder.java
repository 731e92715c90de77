package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.graphics.BlurMaskFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PollResponse;
import com.alvabex.news.customviews.shinelw.library.ColorArcProgressBar;
import com.alvabex.news.interfaces.OnPollParticipationListener;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Feed card for a yes/no poll (news type "92"). The adapter puts
 * community_questions_item_type_yes_no into the card's question container: two option buttons,
 * each with an arc and a percentage. The answer sent is "1" for the first option and "2" for the
 * second, options ordered by id.
 */
public class YesNoPollViewHolder extends BasicCardViewHolder {

    private static final String TAG = YesNoPollViewHolder.class.getSimpleName();

    private final LinearLayout yesNoContainer;
    private final Button optionOneButton;
    private final Button optionTwoButton;
    private final TextView optionOneResult;
    private final TextView optionTwoResult;
    private final ColorArcProgressBar optionOneProgress;
    private final ColorArcProgressBar optionTwoProgress;

    /**
     * Told about each answer the server accepts. It may be null.
     */
    private final OnPollParticipationListener pollParticipationListener;

    public YesNoPollViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                               String screenLocation, OnPollParticipationListener pollParticipationListener, List<String> contentParams) {
        super(view, activity, pageName, newsItemClickListener, screenLocation, contentParams);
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
     * Results and arcs show once the user has answered or while the post is live. Before that the
     * percentages are blurred and the arcs stay at 0. The chosen button is activated and labelled
     * "You".
     */
    @Override
    public void bindYesOrNoPollViewHolder(final CommunityPost postObj, final String langName) {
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
        if (postObj.isLive() || !TextUtils.isEmpty(answer)) {
            optionOneResult.getPaint().setMaskFilter(null);
            optionTwoResult.getPaint().setMaskFilter(null);
            optionOneProgress.setCurrentValues(options.get(0).getResult());
            optionTwoProgress.setCurrentValues(options.get(1).getResult());
        } else {
            Util.applyBlurMaskFilter(optionOneResult, BlurMaskFilter.Blur.NORMAL);
            Util.applyBlurMaskFilter(optionTwoResult, BlurMaskFilter.Blur.NORMAL);
            optionOneProgress.setCurrentValues(0);
            optionTwoProgress.setCurrentValues(0);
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
        if (Util.isLiveOptionSelectEnabled() && !isPollActive(postObj.getEndTs())) {
            Toast.makeText(activity, "Poll is currently expired", Toast.LENGTH_SHORT).show();
            return;
        }
        postObj.getYou().setOptions(answer);
        bindYesOrNoPollViewHolder(postObj, langName);

        JSONObject body = new JSONObject();
        try {
            body.put("userId", AppContext.getUserId_2());
            body.put("postId", postObj.getPostId());
            body.put("options", answer);
            body.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Util.appendApiKey("https://api.newsfeed.example/pvrest-2/restapi/answers/answerpoll");
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        PollResponse pollResponse = new Gson().fromJson(response.toString(), PollResponse.class);
                        if (pollResponse == null || !"success".equals(pollResponse.getSuccess())) {
                            return;
                        }
                        copyResults(pollResponse.getOptions(), postObj.getOptions());
                        if (YesNoPollViewHolder.this.postObj == postObj) {
                            bindYesOrNoPollViewHolder(postObj, langName);
                        }
                        if (pollParticipationListener != null) {
                            pollParticipationListener.onPollParticipation(answer, postObj);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Answer not sent " + error);
            }
        });
        AppContext.getInstance().addToRequestQueueWithNoRetry(request);
    }

    private void copyResults(List<Option> from, List<Option> to) {
        if (CollectionUtils.isEmpty(from) || CollectionUtils.isEmpty(to)) {
            return;
        }
        for (Option source : from) {
            for (Option target : to) {
                if (source.getId() != null && source.getId().equals(target.getId())) {
                    target.setCount(source.getCount());
                    target.setResult(source.getResult());
                    target.setTotalCount(source.getTotalCount());
                    break;
                }
            }
        }
    }

    /**
     * The end time is epoch milliseconds; an empty or unreadable one counts as active.
     */
    private boolean isPollActive(String endTs) {
        try {
            return TextUtils.isEmpty(endTs) || System.currentTimeMillis() <= Long.parseLong(endTs);
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
