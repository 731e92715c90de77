package com.alvabex.news.other;
import android.content.Context;
import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.customviews.shinelw.library.ColorArcProgressBar;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.NumberUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail screen for a community post. It builds the question view that matches the post's news
 * type id and wires up its voting, rating, audio and navigation actions.
 */
public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, View.OnLayoutChangeListener, OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {
    private ImageView channelImg;
    private Context context;
    private String magazineType;
    private int position;
    private CommunityPost postObj;
    private PostStats postStats;
    private TextView publishedTimeTextView;
    private String resolvedLanguageId;
    private String screenLocation;

    private Uri uri;

    /**
     * Number of timer ticks in the current playback. It is reset to 0 on stop and on finish.
     */
    int progressvalue = 0;

    ProgressBar prog;
    private CountDownTimer cT;
    MediaPlayer mediaPlayer;

    TextView tv;

    /**
     * True while audio is playing. It decides whether a tap on the button starts or stops
     * playback.
     */
    boolean check = false;

    /**
     * Add the view for this post's type to questionContainer. Before that, it counts the view once
     * per post id and fills out the reaction list.
     */
    private void updateStatsInfo(LinearLayout questionContainer) {
        String newsTypeId = postObj.getNewsTypeId();

        // Count a view only the first time this post id is seen through AppContext. The id is
        // recorded after the increment, so later calls leave the count alone.
        if (!AppContext.getInstance().isViewed(postObj.getPostId())) {
            postObj.setViews(NumberUtils.increment(postObj.getViews()));

            AppContext.getInstance().addViewed(postObj.getPostId());
        }

        List<Reaction> reactions = postObj.getReactions();
        if (reactions == null) {
            reactions = new ArrayList<>();
        }

        // Fill in any of reaction ids 1 to 4 that are missing, each with a count of 0. The lookup
        // relies on Reaction.equals matching new Reaction(i) against stored entries. A list that
        // already holds exactly four entries is left as it is, even if some ids repeat.
        if (reactions.size() != 4) {
            for (int i = 1; i < 5; i++) {
                if (!reactions.contains(new Reaction(i))) {
                    reactions.add(new Reaction(i, 0));
                }

            }

        }
        postObj.setReactions(reactions);
        // Sort the options before any branch reads get(0) and get(1). The first entry after
        // sorting is shown as option 1 and the second as option 2.
        if (postObj.getOptions()!=null && postObj.getOptions().size()>0){
            orderPostOptions(postObj.getOptions());
        }

        View yesNoView = null;
        // Yes/no layout with two option buttons, result texts and arc progress bars.
        if (newsTypeId.equals("92")) {

            yesNoView = LayoutInflater.from(context).inflate(R.layout.community_questions_item_type_yes_no, null, false);
            LinearLayout yes_no_container = (LinearLayout) yesNoView.findViewById(R.id.yes_no_container);

            questionContainer.addView(yesNoView);
            yes_no_container.setVisibility(View.VISIBLE);

            ColorArcProgressBar option1_progress = (ColorArcProgressBar) yesNoView.findViewById(R.id.option_1_progress);
            ColorArcProgressBar option2_progress = (ColorArcProgressBar) yesNoView.findViewById(R.id.option_2_progress);

            Button option1 = (Button) yesNoView.findViewById(R.id.option_1);
            TextView option1_result = (TextView) yesNoView.findViewById(R.id.option_1_result);
            Button option2 = (Button) yesNoView.findViewById(R.id.option_2);
            TextView option2_result = (TextView) yesNoView.findViewById(R.id.option_2_result);
            TypefaceUtils.setSemiBoldTitle(option1, context,resolvedLanguageId);
            TypefaceUtils.setSemiBoldTitle(option2, context,resolvedLanguageId);

            if (postObj.getOptions()!=null && postObj.getOptions().size()>0){
            // Live posts always show results unblurred, even before the user votes. Non-live posts
            // blur the results and zero the arcs until the user has chosen an option.
            if (postObj != null && postObj.isLive()) {
                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                    option1_result.getPaint().setMaskFilter(null);
                    option2_result.getPaint().setMaskFilter(null);

                    displayOptionsUnBlurred(option1, option2, option1_result, option2_result, option1_progress, option2_progress);

                } else {
                    option1.setActivated(false);
                    option2.setActivated(false);
                    option1_result.getPaint().setMaskFilter(null);
                    option2_result.getPaint().setMaskFilter(null);
                    // Results and names are written only when at least two options exist.
                    // Otherwise the buttons keep their layout defaults.
                    if (postObj.getOptions() != null && postObj.getOptions().size() >= 2) {
                        option1_progress.setCurrentValues(postObj.getOptions().get(0).getResult());
                        option1_result.setText(postObj.getOptions().get(0).getResult() + "%");
                        option2_progress.setCurrentValues(postObj.getOptions().get(1).getResult());
                        option2_result.setText(postObj.getOptions().get(1).getResult() + "%");
                        option1.setText(postObj.getOptions().get(0).getName());
                        option2.setText(postObj.getOptions().get(1).getName());

                    }
                }

            } else {
                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                    option1_result.getPaint().setMaskFilter(null);
                    option2_result.getPaint().setMaskFilter(null);

                    displayOptionsUnBlurred(option1, option2, option1_result, option2_result, option1_progress, option2_progress);

                } else {

                    option1.setActivated(false);
                    option2.setActivated(false);

                    // Non-live and not yet voted: keep the percentages but blur them, and set both
                    // arcs to 0 so the result is hidden until a vote.
                    Util.applyBlurMaskFilter(option1_result, BlurMaskFilter.Blur.NORMAL);
                    Util.applyBlurMaskFilter(option2_result, BlurMaskFilter.Blur.NORMAL);
                    // Fall back to "0%" when there are fewer than two options. In that case the
                    // button labels are left unchanged.
                    String option1_resultText = "0%";
                    String option2_resultText = "0%";
                    if (postObj.getOptions().size() >= 2) {
                        option1_resultText = postObj.getOptions().get(0).getResult() + "%";
                        option2_resultText = postObj.getOptions().get(1).getResult() + "%";
                        option1.setText(postObj.getOptions().get(0).getName());
                        option2.setText(postObj.getOptions().get(1).getName());
                    }
                    option1_result.setText(option1_resultText);
                    option2_result.setText(option2_resultText);

                    option1_progress.setCurrentValues(0);
                    option2_progress.setCurrentValues(0);
                }
            }
            }
            else {
                // Hide the container when getOptions() is null or empty
                yes_no_container.setVisibility(View.GONE);
            }

            option1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.checkBlockedStatus(context)) {

                        return;
                    }
                    if (Util.isConnectedToNetwork(context)) {
                        // Proceed only when a user record exists and holds no option yet. Anything
                        // else counts as already participated and sends nothing.
                        if (postObj == null || postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                            Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();

                            return;
                        }

                        if (postObj.getYou() == null || (!TextUtils.isEmpty(postObj.getYou().getOptions()) && postObj.getYou().getOptions().equals("1"))) {
                            postObj.getYou().setOptions("1");
                            if (postStats != null && postStats.getYou() != null) {
                                postStats.getYou().setOptions("1");
                            }

                            sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "1");
                        } else if (Util.isLiveOptionSelectEnabled()) {
                            // Rule 1:when poll time up then do not update
                            if (postObj != null && isPollActive(postObj.getEndTs())) {
                                // Record the choice on both postObj and postStats before the
                                // request, so a second tap hits the already-participated check
                                // above.
                                postObj.getYou().setOptions("1");
                                if (postStats != null && postStats.getYou() != null) {
                                    postStats.getYou().setOptions("1");
                                }

                                sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "1");
                                return;
                            }

                            Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        Toast.makeText(context, getResources().getString(R.string.pushnotif_nonetwork), Toast.LENGTH_LONG).show();
                    }
                }
            });
            option2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Util.checkBlockedStatus(context)) {

                        return;
                    }
                    if (Util.isConnectedToNetwork(context)) {

                        if (postObj == null || postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getOptions())) {
                            Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();

                            return;
                        }

                        if (postObj.getYou() == null || (!TextUtils.isEmpty(postObj.getYou().getOptions()) && postObj.getYou().getOptions().equals("2"))) {
                            postObj.getYou().setOptions("2");
                            if (postStats != null && postStats.getYou() != null) {
                                postStats.getYou().setOptions("2");
                            }

                            sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "2");
                        }//allow change if it is live option selection
                        else if (Util.isLiveOptionSelectEnabled()) {
                            // A change is sent only while the poll's end time has not passed.
                            // After that, the expired toast is shown instead.
                            if (postObj != null && isPollActive(postObj.getEndTs())) {
                                sendAnswerRequest(option1_progress, option2_progress, option1, option2, option1_result, option2_result, "2");
                                postObj.getYou().setOptions("2");
                                if (postStats != null && postStats.getYou() != null) {
                                    postStats.getYou().setOptions("2");
                                }
                                return;
                            }
                            Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(context, getResources().getString(R.string.pushnotif_nonetwork), Toast.LENGTH_LONG).show();
                    }

                }
            });
            // Open the group screen, passing the genre id as a string extra under
            // "selected.group.id".
            publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommunityGroupActivity.class);
                    intent.putExtra("selected.group.id", String.valueOf(postObj.getGenreId()));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

                }
            });
            channelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    startProfileActivity(postObj, context);

                }
            });

        } else if (newsTypeId.equals("91")) {
            // Rating layout: the user's own star rating plus the overall rating.
            View rateable_question = LayoutInflater.from(context).inflate(R.layout.community_questions_item_type_rating, null, false);
            questionContainer.addView(rateable_question);

            RatingBar rating_bar = (RatingBar) rateable_question.findViewById(R.id.rating_bar);
            TextView overall_rating = (TextView) rateable_question.findViewById(R.id.overall_rating);
            TextView my_rating = (TextView) rateable_question.findViewById(R.id.my_rating);

            if (postObj.getOverallRating() != null) {
                overall_rating.setText( "Overall - " + postObj.getOverallRating().getOverallRating());
            } else {
                overall_rating.setText(R.string.overall_zero);
            }

            if (postObj != null && postObj.isLive()) {
                // A stored rating of "0.0" counts as not rated, the same as an empty one.
                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getRating()) && !postObj.getYou().getRating().equals("0.0")) {
                    rating_bar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                    my_rating.setText(postObj.getYou().getRating());
                    my_rating.setVisibility(View.VISIBLE);
                    overall_rating.getPaint().setMaskFilter(null);

                } else {
                    rating_bar.setRating(0);
                    overall_rating.getPaint().setMaskFilter(null);

                }
            } else {

                if (postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getRating()) && !postObj.getYou().getRating().equalsIgnoreCase("0.0")) {
                    rating_bar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                    my_rating.setText(postObj.getYou().getRating());
                    my_rating.setVisibility(View.VISIBLE);
                    overall_rating.getPaint().setMaskFilter(null);

                } else {
                    rating_bar.setRating(0);
                    // Non-live and unrated: the overall rating stays blurred until the user rates.
                    Util.applyBlurMaskFilter(overall_rating, BlurMaskFilter.Blur.NORMAL);
                }
            }

            rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    if (Util.checkBlockedStatus(context)) {

                        return;
                    }
                    // If a rating already exists, put the bar back to the stored value and tell
                    // the user. No request is sent.
                    if (postObj == null || postObj.getYou() == null || !TextUtils.isEmpty(postObj.getYou().getRating())) {
                        if (postObj != null && postObj.getYou() != null) {
                            ratingBar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                            Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();
                        }
                        return;
                    }
                    if (Util.isLiveOptionSelectEnabled()) {
                        //Rule 1:when poll time up then do not update
                        if (postObj != null && isPollActive(postObj.getEndTs())) {
                            updateRequestForRatingStatus(ratingBar, rating, fromUser, my_rating, overall_rating);
                            return;
                        }
                        // Poll expired: lock the bar and restore the stored rating, or 0 with an
                        // empty label when there is none.
                        ratingBar.setClickable(false);
                        if (postObj != null && postObj.getYou() != null && !TextUtils.isEmpty(postObj.getYou().getRating())) {
                            ratingBar.setRating(Float.parseFloat(postObj.getYou().getRating()));
                            my_rating.setText(postObj.getYou().getRating());
                        } else {
                            ratingBar.setRating(0);
                            my_rating.setText("");
                        }
                        Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                    } else {
                        // Without live option selection, the rating is sent without checking the
                        // poll end time.
                        updateRequestForRatingStatus(ratingBar, rating, fromUser, my_rating, overall_rating);
                    }
                }

            });
            publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, CommunityGroupActivity.class);
                    intent.putExtra("selected.group.id", String.valueOf(postObj.getGenreId()));
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

                }
            });
            channelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startProfileActivity(postObj, context);

                }
            });

        }

        //audio question
        else if (newsTypeId.equals("89")) {
            // Inflate only when a context is present.
            if (context != null) {
                yesNoView = LayoutInflater.from(context).inflate(R.layout.audiodisplay, null, false);
            }
            questionContainer.addView(yesNoView);

            ImageButton playpause = (ImageButton) yesNoView.findViewById(R.id.play_pause);
            yesNoView.findViewById(R.id.cancel_audio).setVisibility(View.GONE);
            prog = yesNoView.findViewById(R.id.ProgressBar1);

            // Prepare a player here only to read the duration for the time label. Playback below
            // builds its own player.
            try {
                mediaPlayer = new MediaPlayer();
                uri = Uri.parse(postObj.getLink());
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setDataSource(context, uri);
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Build the mm:ss label from the duration in milliseconds. For example, 125000 gives
            // 125000/60000 = 2 minutes and 125000%60000/1000 = 5 seconds, shown as "02:05".
            String min = String.format("%02d", mediaPlayer.getDuration() / 60000);
            int sec = (mediaPlayer.getDuration() % 60000 / 1000);
            tv = yesNoView.findViewById(R.id.time);
            tv.setText(min + ":" + String.format("%02d", sec));
            final ImageButton finalPlaypause = playpause;
            yesNoView.findViewById(R.id.play_pause).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!check) {

                        try {
                            // Create and prepare a fresh player on every start, because a stopped
                            // MediaPlayer has to be prepared again before it can start.
                            mediaPlayer = new MediaPlayer();
                            uri=Uri.parse(postObj.getLink());
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            mediaPlayer.setDataSource(context,uri);
                            mediaPlayer.prepare();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        mediaPlayer.start();
                        long timelimit = mediaPlayer.getDuration();

                        // Tick once a second for the whole track. Each tick updates the countdown
                        // label and the progress bar.
                        cT = new CountDownTimer(timelimit, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                String min = String.format("%02d", (millisUntilFinished / 60000));
                                int sec = (int) ((millisUntilFinished % 60000) / 1000);
                                tv.setText(min + ":" + String.format("%02d", sec));
                                // Convert ticks to a percentage of the length in whole seconds.
                                // For example, timelimit 20000 gives a divisor of 20, so after 5
                                // ticks progress is 5*100/20 = 25.
                                int progress = (int) (++progressvalue * 100 / (timelimit / 1000));
                                prog.setProgress(progress);

                                finalPlaypause.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_audio_pause));

                            }

                            @Override
                            public void onFinish() {

                                tv.setText(R.string.double_zero);
                                prog.setProgress(0);
                                // Reset the tick counter so the next playback starts its progress
                                // from 0.
                                progressvalue = 0;

                                // getResources() throws once the fragment is detached. A timer
                                // that outlives the fragment must not touch resources.
                                if (isAdded()) {
                                    finalPlaypause.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_audio_play));
                                }
                            }
                        };
                        cT.start();
                        check=true;

                    } else {

                        // Stop the player and cancel the timer together, so the countdown does not
                        // keep moving after playback ends.
                        mediaPlayer.stop();
                        cT.cancel();

                        finalPlaypause.setImageDrawable(getResources().getDrawable(R.drawable.ic_question_audio_play));
                        progressvalue = 0;
                        prog.setProgress(0);

                        check = false;
                    }
                }
            });

        }

        else if (newsTypeId.equals("93") || newsTypeId.equals("94")) {
            // Percentage layout. Its progress bars are built from the post's data.
            View percentage = LayoutInflater.from(context).inflate(R.layout.community_percentage_item_type, null, false);
            LinearLayout progress_layout = (LinearLayout) percentage.findViewById(R.id.progress_layout);

            questionContainer.addView(percentage);
            buildProgressbarLayout(postObj, postObj.getPostId(), progress_layout);
        }

        else if (newsTypeId.equals("90")) {
            // The shared-news card is added only when the post has a title.
            if (!TextUtils.isEmpty(postObj.getTitle())) {
                View news_share = LayoutInflater.from(context).inflate(R.layout.community_questions_item_type_news_share, null, false);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // Read the 8dp dimension in pixels and use it as the card's margin on all four
                // sides.
                int dimen_8dp = (int) getResources().getDimension(R.dimen.eightdp);
                params.setMargins(dimen_8dp, dimen_8dp, dimen_8dp, dimen_8dp);

                news_share.setLayoutParams(params);

                TextView news_text_view = (TextView) news_share.findViewById(R.id.news_txt);
                news_text_view.setText(postObj.getTitle());

                if (!TextUtils.isEmpty(postObj.getTitle())) {
                    news_text_view.setVisibility(View.VISIBLE);
                    String replace = postObj.getTitle();
                    // Show only the part after the first "~~". For example, "a~~b~~c" shows "b".
                    if (replace.contains("~~")) {
                        String[] splitString = replace.split("~~");
                        news_text_view.setText(splitString[1]);

                    } else {
                        news_text_view.setText(replace);

                    }
                } else {
                    news_text_view.setVisibility(View.GONE);
                }

                ImageView imageView = news_share.findViewById(R.id.question_image);
                // Show the image only when the first medium URL is present and non-empty.
                if (postObj.getImageUrlMedium() != null && postObj.getImageUrlMedium().size() > 0 && !TextUtils.isEmpty(postObj.getImageUrlMedium().get(0))) {
                    imageView.setVisibility(View.VISIBLE);
                    // Load with Glide only when the context is valid for it. Otherwise the image
                    // view stays visible but empty.
                    if (Utils.isValidContextForGlide(context)) {
                        Glide.with(context)
                                .load(postObj.getImageUrlMedium().get(0))
                                .placeholder(R.drawable.placeholder_community_cards)
                                .error(R.drawable.placeholder_community_cards)
                                .into(imageView);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
                news_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        CommunityPost communityPost = new CommunityPost();
                        communityPost.setPostId(communityPost.getMasterPostId());

                        // Open the post as a NEWS card from this screen location with the current
                        // position.
                        new Navigator(getActivity(), communityPost, position, "post", screenLocation, CardType.NEWS, false,0, magazineType,null).navigate();

                    }
                });

                questionContainer.addView(news_share);

            }
        }
    }

}
