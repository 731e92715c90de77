package com.alvabex.news.other;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.util.CollectionUtils;
import com.alvabex.news.R;
import com.alvabex.news.ads.PVAd;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Detail screen for one community post: header, poll or quiz options, stats and ads. It also
 * listens for scroll, layout, item clicks and responses.
 */
public class NewsDetailFragment extends Fragment
        implements NestedScrollView.OnScrollChangeListener, View.OnLayoutChangeListener,
        OnNewsItemClickListener, ResponseHandler.ResponseHandlerListener {

    /**
     * Shared by every instance because it is static. buildProgressbarLayout resets it to 0
     * whenever it falls outside the progress drawable array.
     */
    private static int count = -1;
    private Context context;
    private View view;
    private String cardType;
    private boolean hideTime;
    private ImageView channelImg;
    private TextView memberNameTextView;
    private TextView publishedTimeTextView;

    private NewCircularImageView roleImageView;
    private ImageView verfiledImageView;
    private String resolvedLanguageId;
    private boolean shouldUpdateListItem = false;

    private CommunityPost postObj;

    private PostStats postStats;

    private LinearLayout adLayoutAfterDescription;

    /**
     * Copies count, result and total count from each incoming option onto the post option with the
     * same id. Post options with no match keep their values, and nothing changes when either list
     * is null or empty. Every incoming id must be non-null because equals is called on it.
     */
    private void changeCommunitysetOptions(List<Option> options) {
        if (postObj.getOptions() != null && postObj.getOptions().size() > 0) {

            if (options != null && options.size() > 0) {

                for (Option localOption : options) {
                    for (Option postOption : postObj.getOptions()) {
                        if (localOption.getId().equals(postOption.getId())) {
                            postOption.setCount(localOption.getCount());
                            postOption.setResult(localOption.getResult());
                            postOption.setTotalCount(localOption.getTotalCount());
                            // Only the first post option with a matching id is updated.
                            break;
                        }
                    }
                }

            }
        }

    }

    private List<String> postTags = new ArrayList<>();

    private void buildPostTags() {
        if (!CollectionUtils.isEmpty(postObj.getTags())) {
            for (TagModel tagModel : postObj.getTags()) {
                if (!TextUtils.isEmpty(tagModel.getLabelName())) {
                    postTags.add(tagModel.getLabelName().trim().toLowerCase());
                }
            }
        }

        if (!TextUtils.isEmpty(postObj.getGenreName())) {
            postTags.add(postObj.getGenreName().trim().toLowerCase());
        }

        // Title words of at least four characters are added as tags
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            // \W+ treats any character outside [A-Za-z0-9_] as a separator, so accented or
            // non-Latin letters split words. A title that starts with punctuation yields an empty
            // first element, which the length check skips.
            List<String> keywords = Arrays.asList(postObj.getTitle().split("\\W+"));
            // This local count hides the static field of the same name.
            int count = 0;
            for (String keyword : keywords) {
                // Checked before adding, so at most 11 title words are added: after the 11th,
                // count is 11 and the next word returns. Returning here also ends the method,
                // which is safe only while this loop stays last.
                if (count > 10) {
                    return;
                }
                if (keyword.length() >= 4) {
                    postTags.add(keyword.toLowerCase());
                    count++;
                }
            }

        }


    }

    /**
     * Views, answers, shares, overall rating and resolved are always overwritten. You and
     * reactions are replaced only when the stats carry them, so earlier values survive a null.
     * Option results merge by id, as in changeCommunitysetOptions.
     */
    private void copyStats(CommunityPost postObj, PostStats postStats) {
        if (postStats == null) {
            return;
        }

        postObj.setViews(postStats.getViews());
        postObj.setAnswers(postStats.getAnswers());
        postObj.setShares(postStats.getShares());


        if (postStats.getYou() != null) {
            postObj.setYou(postStats.getYou());
        }

        if (postStats.getReactions() != null) {
            postObj.setReactions(postStats.getReactions());
        }

        if (postObj.getOptions() != null && postObj.getOptions().size() > 0) {

            if (postStats.getOptions() != null && postStats.getOptions().size() > 0) {

                for (Option localOption : postStats.getOptions()) {
                    for (Option postOption : postObj.getOptions()) {
                        if (localOption.getId().equals(postOption.getId())) {
                            postOption.setCount(localOption.getCount());
                            postOption.setResult(localOption.getResult());
                            postOption.setTotalCount(localOption.getTotalCount());
                            break;
                        }
                    }
                }

            }
        }

        postObj.setOverallRating(postStats.getOverallRating());
        postObj.setResolved(postStats.isResolved());

    }

    /**
     * Builds the same payload as createJsonrequest. If a put fails, the partly filled object is
     * still returned.
     */
    private JSONObject createJsonPercentagerequest(String optionId, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppContext.getUserId_2());
            jsonObject.put("postId", postId);
            jsonObject.put("options", optionId);
            jsonObject.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private JSONObject createJsonrequest(String optionId, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppContext.getUserId_2());
            jsonObject.put("postId", postId);
            jsonObject.put("options", optionId);
            jsonObject.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private Reaction createNewReaction() {
        return new Reaction(1, 0);
    }

    private JSONObject createRatingrequest(String rating, String postId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", AppContext.getUserId_2());
            jsonObject.put("postId", postId);
            jsonObject.put("rating", rating);
            jsonObject.put("anonymous", AppContext.getAnonymousStatus());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Creates stats for the post on first use. Only a first reaction with a positive count is
     * decremented, so the count never goes below zero. Local stats and the button are updated
     * before the request clears the user's reaction, then the stats are copied to the post and
     * listeners are told.
     */
    private void decrementReactions() {
        if (postStats == null) {
            postStats = new PostStats(postObj.getPostId());
        }

        Reaction firstReaction = Util.getFirstReaction(postStats.getReactions());
        if (firstReaction != null && firstReaction.getCount() > 0) {
            firstReaction.decrement();

            if (postStats.getYou() == null) {
                postStats.setYou(new You());
            }

            shouldUpdateListItem = true;
            postStats.getYou().setReaction(null);
            updateReactionButton(false, firstReaction.getCount());
            updateStats();
            sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), null), postObj.getNewsTypeId());
            updateStatsToPost();
            notifyPostChanges();
        }
    }

    /**
     * Rebuilds one row per option. The layout is emptied first, so repeated calls replace rows
     * instead of appending. When context is null no rows are built and ta stays null.
     */
    private void buildProgressbarLayout(CommunityPost postObj, String postId, LinearLayout progress_layout) {

        progress_layout.removeAllViews();

        List<Option> option_list = postObj.getOptions();
        TypedArray ta = null;
        if (context != null) {
            ta = context.getResources().obtainTypedArray(R.array.progressDrawables);
        }

        try {

            if (option_list == null || option_list.size() == 0) {
                return;
            }

            String youOptions = null;

            if (postObj.getYou() != null) {
                youOptions = postObj.getYou().getOptions();
            }

            // Holds the ids of options marked as answers. When it is non-empty the post is treated
            // as a quiz and rows get Correct/Wrong labels, otherwise poll rows get the "you"
            // label.
            List<String> ansByYou = new ArrayList<>();
            for (Option option : option_list) {
                if (option.isAnswer()) {
                    ansByYou.add(option.getId());
                }
            }
            for (Option option : option_list) {
                if (context != null) {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.poll_progress_layout, null, false);

                    TextView ratingTextView = (TextView) view.findViewById(R.id.ratingtv);
                    ProgressBar ratingBar = (ProgressBar) view.findViewById(R.id.multipollPb);
                    ImageView optionImgView = view.findViewById(R.id.poll_imageView);
                    TextView optionNameTextView = (TextView) view.findViewById(R.id.contenttv);

                    TextView optionTypeTextView = (TextView) view.findViewById(R.id.contenttv_name);

                    TextView optionVotesTextView = view.findViewById(R.id.countTv);

                    optionNameTextView.setText(option.getName());
                    TypefaceUtils.adjustFontViews(new TextView[]{optionNameTextView}, resolvedLanguageId);

                    // Labels and vote counts appear only after the user has chosen an option.
                    // youOptions is compared to a single option id.
                    if (!TextUtils.isEmpty(option.getName()) && !TextUtils.isEmpty(youOptions)) {

                        if (!CollectionUtils.isEmpty(ansByYou)) {
                            if (ansByYou.contains(option.getId())) {
                                optionTypeTextView.setVisibility(View.VISIBLE);
                                optionTypeTextView.setText("Correct");
                                optionTypeTextView.setTextColor(getResources().getColor(R.color.green_color));
                            } else if (option.getId().equals(youOptions)) {
                                optionTypeTextView.setVisibility(View.VISIBLE);
                                optionTypeTextView.setText("Wrong");
                                optionTypeTextView.setTextColor(getActivity().getResources().getColor(R.color.colorAccent));
                            } else {
                                optionTypeTextView.setVisibility(View.GONE);
                            }

                        } else {
                            if (option.getId().equals(youOptions)) {
                                optionTypeTextView.setVisibility(View.VISIBLE);
                                optionTypeTextView.setText(getActivity().getString(R.string.you_label));
                            } else {
                                optionNameTextView.setText(option.getName());
                                optionTypeTextView.setVisibility(View.GONE);

                            }
                        }

                        if (postObj.isDisplayVotes()) {
                            optionVotesTextView.setVisibility(View.VISIBLE);

                            // Singular only for exactly one vote; zero reads "0 votes".
                            if (option.getCount() == 1) {
                                optionVotesTextView.setText(option.getCount() + " vote");
                            } else {
                                optionVotesTextView.setText(option.getCount() + " votes");
                            }

                        }
                    }

                    if (!TextUtils.isEmpty(option.getImageUrl())) {
                        optionImgView.setVisibility(View.VISIBLE);

                        if (Utils.isValidContextForGlide(context)) {
                            Glide.with(context).load(option.getImageUrl())
                                    .placeholder(R.drawable.placeholder_community_cards).error(R.drawable.placeholder_community_cards).into(optionImgView);
                        }

                    }

                    ratingTextView.setVisibility(View.VISIBLE);
                    ratingTextView.setText(option.getResult() + "%");

                    // Results stay blurred until the poll is live or the user has voted
                    if (postObj != null && postObj.isLive()) {
                        // ta is non-null here because rows are built only when context is
                        // non-null.
                        if (count < 0 || ta.length() <= count) {
                            count = 0;
                        }

                        displayPollOptionUnBlurred(ratingTextView, ratingBar, option, ta);
                    } else if (postObj != null && postObj.getYou() != null && TextUtils.isEmpty(postObj.getYou().getOptions()) == false) {
                        if (count < 0 || ta.length() <= count) {
                            count = 0;
                        }

                        displayPollOptionUnBlurred(ratingTextView, ratingBar, option, ta);
                    } else {
                        // With neither a live poll nor a recorded choice, the percentage is shown
                        // blurred.
                        Util.applyBlurMaskFilter(ratingTextView, BlurMaskFilter.Blur.NORMAL);
                    }

                    final String optionId = option.getId();
                    ratingBar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A blocked user's tap does nothing.
                            if (!Util.checkBlockedStatus(context)) {

                                // Voting needs a You object with no recorded option. Any other
                                // state, including a null You, shows the already-participated
                                // toast.
                                if (postObj != null && postObj.getYou() != null && TextUtils.isEmpty(postObj.getYou().getOptions()) == true) {
                                    // The end time is checked only when live option selection is
                                    // enabled. Otherwise the vote is sent regardless of expiry.
                                    if (Util.isLiveOptionSelectEnabled()) {
                                        if (postObj != null && isPollActive(postObj.getEndTs())) {
                                            JSONObject jsonObject = createJsonPercentagerequest(optionId, postId);
                                            requestForMultiplePollClick(jsonObject, postId, optionId, progress_layout);
                                        } else {
                                            Toast.makeText(context, "Poll is currently expired", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        JSONObject jsonObject = createJsonPercentagerequest(optionId, postId);
                                        requestForMultiplePollClick(jsonObject, postId, optionId, progress_layout);
                                    }

                                } else {
                                    Toast.makeText(context, R.string.already_participated, Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    });

                    progress_layout.addView(view);

                }
            }

        } finally {
            if (context != null) {
                context.getResources().obtainTypedArray(R.array.progressDrawables).recycle();
            }
        }
    }

    /**
     * An empty name hides the text view, and no click listener is set in that case.
     */
    private void displayChannelName(final String channelId, String channelName) {
        if (!TextUtils.isEmpty(channelName)) {
            memberNameTextView.setVisibility(View.VISIBLE);
            memberNameTextView.setText(channelName);
            memberNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.navigateToChannelPage(context, channelId);
                }
            });

        } else {
            memberNameTextView.setVisibility(View.GONE);
        }
    }

    private void displayAdAfterDescription(Ad ad) {

        // Old views are removed before adding, so at most one ad shows. An ad of an unrecognised
        // type leaves the container empty with its visibility unchanged.
        if (adLayoutAfterDescription != null && ad != null) {
            adLayoutAfterDescription.removeAllViews();

            if (ad.getNativeAd() instanceof UnifiedNativeAd) {
                if (getActivity() != null) {
                    // Inflated without a parent, so layout parameters declared on the ad layout's
                    // root are ignored.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.large_admob_ad_in_description_layout, null);
                    loadLargeAdmobAd(view, (UnifiedNativeAd) ad.getNativeAd());
                    adLayoutAfterDescription.addView(view);
                    adLayoutAfterDescription.setVisibility(View.VISIBLE);

                }
            } else if (ad.getNativeAd() instanceof NativeAd) {
                if (getActivity() != null) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.large_fb_ad_in_description_layout, null);
                    loadLargeFBAd(view, (NativeAd) ad.getNativeAd());
                    adLayoutAfterDescription.addView(view);
                    adLayoutAfterDescription.setVisibility(View.VISIBLE);

                }
            } else if (ad.getNativeAd() instanceof PVAd) {
                if (getActivity() != null) {
                    View view = getActivity().getLayoutInflater().inflate(R.layout.large_pv_ad_in_description_layout, null);
                    loadLargePVAd(view, (PVAd) ad.getNativeAd(), ad.getNetworkType());
                    adLayoutAfterDescription.addView(view);
                    adLayoutAfterDescription.setVisibility(View.VISIBLE);

                }
            }
        }

    }



    private void displayChannelImage(boolean anonymous, String channelUrl, final String channelId, Who who) {

        // Crop mode and the channel click listener are set only when a URL is present. The
        // anonymous and default images keep any listener set earlier.
        if (anonymous) {
            channelImg.setImageResource(R.drawable.img_anonymous_profile_small);
        } else if (TextUtils.isEmpty(channelUrl)) {
            channelImg.setImageResource(R.drawable.default_profile_image);
        } else {
            channelImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
            channelImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.navigateToChannelPage(context, channelId);
                }
            });

            if (Utils.isValidContextForGlide(context)) {
                Glide.with(context).load(channelUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(channelImg);
            }
        }

        String roleUrl = Util.getRoleImageUrl();

        // Only role id "49" shows the role badge. For that role the verified tick is left as it
        // was.
        if (who != null && "49".equalsIgnoreCase(who.getRoleId())) {
            roleImageView.setVisibility(View.VISIBLE);

            if (Utils.isValidContextForGlide(context)) {
                Glide.with(context).load(roleUrl).placeholder(R.drawable.placeholder).error(R.drawable.placeholder).into(roleImageView);
            }
        } else {
            if (who != null && who.isVerified()) {
                verfiledImageView.setVisibility(View.VISIBLE);
            } else {
                verfiledImageView.setVisibility(View.GONE);
            }
            roleImageView.setVisibility(View.GONE);

        }

    }

    private void displayHeaderText() {
        final int genreid = postObj.getGenreId();
        final String finalGenreName = LabelHelper.getGenreName(String.valueOf(genreid));

        String location = postObj.getLocation() == null ? "" : postObj.getLocation().getName();
        // hideTime blanks the time segment.
        String time = hideTime ? "" : Util.twoDatesBetweenTime(postObj.getPublishedDate(), getActivity());
        String timeLocation = "";


        String label2 = TextUtils.isEmpty(postObj.getLabel2()) == true ? "" : postObj.getLabel2();


        // Segments are time, label2 and genre name. BASIC cards show location instead of genre.
        String[] array = new String[]{time, label2, finalGenreName};

        if (CardType.BASIC.toString().equals(cardType)) {
            array = new String[]{time, label2, location};
        }

        timeLocation = Util.getDelimitedString(array, " " + getActivity().getString(R.string.bullet) + " ");
        publishedTimeTextView.setText(timeLocation);
        // Visibility follows the joined text, so an empty result hides the header line.
        if (!TextUtils.isEmpty(timeLocation)) {
            publishedTimeTextView.setVisibility(View.VISIBLE);
        } else {
            publishedTimeTextView.setVisibility(View.GONE);
        }

        // A click target exists only for a positive genre id. Non-news posts open the community
        // group and news posts open the genre page.
        if (genreid > 0) {
            if (postObj.isNews() == false) {
                publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, CommunityGroupActivity.class);
                        intent.putExtra("selected.group.id", String.valueOf(genreid));
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                });

            } else {
                publishedTimeTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.navigateToGenrePageOnClick(context, genreid, finalGenreName);
                    }
                });
            }


        }

    }


    private void displayLiteAd(Ad ad) {

        if (ad == null || ad.getNativeAd() == null) {
            return;
        }

        // PV ads are always shown in lite form. AdMob and Facebook native ads are shown only while
        // the lite banner is disabled; every other case, including native ads with the banner
        // enabled, falls back to the AdMob banner.
        if (ad.getNativeAd() instanceof PVAd) {
            loadPVLiteAd((PVAd) ad.getNativeAd(), view, ad.getNetworkType());
        } else if (ad.getNativeAd() instanceof UnifiedNativeAd && !Util.isLiteBannerAdEnabled()) {
            loadAdmobLiteAd((UnifiedNativeAd) ad.getNativeAd());
        } else if (ad.getNativeAd() instanceof NativeAd && !Util.isLiteBannerAdEnabled()) {
            loadFBLiteAd((NativeAd) ad.getNativeAd());
        } else {
            loadAdmobBannerAd();
        }

    }
}
