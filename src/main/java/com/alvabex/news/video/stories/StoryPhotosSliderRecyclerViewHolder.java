/*
 * Binds a community post with a swipeable photo album into a list row: it fills the pager, title,
 * author, tag chips and the reaction, comment and view counts, and wires the row's click targets.
 * The pager records the current page in positionOfAlbum, and the share paths read it to pick the
 * image to share. Tapping a photo toggles the options overlay. The like button changes the post
 * object and counters locally, then posts a reaction request. Sharing branches on the post's type
 * and link; video posts share a downloaded file, start a background download service, or offer a
 * choice dialog. bind must run before any click or like callback, because those read the postObj
 * it sets.
 */
package com.alvabex.news.video.stories;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.customviews.animationbutton.LikeButton;
import com.alvabex.news.customviews.animationbutton.OnAnimationEndListener;
import com.alvabex.news.customviews.animationbutton.OnLikeListener;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.home.views.wowheaderview.adapters.PhotosSliderAdapter;
import com.alvabex.news.member.Member;
import com.alvabex.news.other.ReportArticalDialog;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.video.listener.OnItemClickListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the like callbacks from LikeButton and the pager click callback from
 * PhotosSliderAdapter, so one holder instance receives both kinds of event.
 */
public class StoryPhotosSliderRecyclerViewHolder extends RecyclerView.ViewHolder implements OnLikeListener, OnAnimationEndListener, PhotosSliderAdapter.ViewPagerClick {
    /**
     * Request code handed to requestStoragePermission when a video share lacks write permission;
     * the activity's permission result arrives tagged with this value.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 113;
    private static final String TAG = StoryPhotosSliderRecyclerViewHolder.class.getSimpleName();
    /**
     * Index of the album page now on screen. It is reset to 0 on each bind and updated by the
     * pager listener, and shareArticle and shareLink use it to choose which image to share.
     */
    private int positionOfAlbum = 0;
    public String pageName, screenLocation;
    @BindView(R.id.title) @Nullable public TextView titleView;
    @BindView(R.id.profile_name) @Nullable public TextView profileNameTextView;
    @BindView(R.id.views) @Nullable public TextView viewsText;
    @BindView(R.id.comment_text) @Nullable public TextView commentText;
    @BindView(R.id.like_text) @Nullable public TextView likeText;
    @BindView(R.id.verified_image) @Nullable public ImageView verifiyImage;
    @BindView(R.id.profile_pic) @Nullable public ImageView profileImageView;
    @BindView(R.id.comment_image) @Nullable public ImageView commentImageView;
    @BindView(R.id.image_share) @Nullable public ImageView shareImageView;
    @BindView(R.id.options_container) @Nullable public ConstraintLayout options;
    @BindView(R.id.recycler_view_options) @Nullable public ConstraintLayout actions;
    @BindView(R.id.progressBar) @Nullable public ProgressBar progressBar;
    @BindView(R.id.image_like) @Nullable public LikeButton likeImageView;
    @BindView(R.id.previewFrame) @Nullable public RelativeLayout previewFrame;
    @BindView(R.id.pager) ViewPager viewPager;
    @BindView(R.id.circle) CircleIndicator circleIndicator;
    @BindView(R.id.tags_scroll_view) @Nullable HorizontalScrollView tagsScrollView;
    @BindView(R.id.tags_layout) @Nullable LinearLayout tagsLayout;
    @BindView(R.id.label_two) @Nullable public TextView labelTwoTextView;

    public Activity activity;
    /**
     * Post and adapter position from the latest bind; the like, share and comment handlers read
     * these rather than values captured at construction.
     */
    private CommunityPost postObj;
    private int postPosition;
    public OnNewsItemClickListener newsItemClickListener;
    private CommunitySharedPref pref;
    /**
     * Set by the share click and cleared at the start of shareArticle, so a share runs once per
     * click; when it is false, shareArticle falls through to the please-connect toast.
     */
    private boolean shareDialogOpen;
    private PhotosSliderAdapter photosSliderAdapter;
    /**
     * Kept so bindImageView can detach it before attaching a new one when the holder is reused for
     * another post.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public StoryPhotosSliderRecyclerViewHolder(View itemView, Activity activity,  String pageName, OnNewsItemClickListener itemClickListener, String screenLocation) {

        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
        this.newsItemClickListener = itemClickListener;
        pref = CommunitySharedPref.getInstance();
        // ButterKnife fills the annotated fields here, so the listener calls below must come after
        // it or likeImageView would still be null.
        ButterKnife.bind(this, itemView);
        likeImageView.setOnLikeListener(this);
        likeImageView.setOnAnimationEndListener(this);
    }

    public OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * Builds a fresh slider adapter from the post's large images; a null post gives an empty list
     * and thus an empty pager.
     */
    private void bindImageView(CommunityPost data) {
        List list = new ArrayList<>();
        if (data != null) {
            list = Util.getLargeImages(data);
        }

        // Reset so that a share right after rebinding uses the first photo instead of a page index
        // left over from the previous post.
        positionOfAlbum = 0;
        photosSliderAdapter = new PhotosSliderAdapter(activity, list);
        photosSliderAdapter.setViewPagerClick(this);
        viewPager.setAdapter(photosSliderAdapter);
        // A recycled holder still carries the previous post's listener; without this removal, one
        // more listener would pile up on the pager with each rebind.
        if (pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                positionOfAlbum = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The indicator is attached after the new adapter is set, so it reads the new page count.
        circleIndicator.setViewPager(viewPager);
    }

    /**
     * Each rendering step runs in its own try block, so an exception in one step is printed and
     * the later steps still run. For example, a non-numeric views string thrown from
     * displayReaction does not stop the tags or click listeners from being set. pagerPosition is
     * passed on to setOnClickListeners.
     */
    public void bind(Activity activity, CommunityPost data, StoryPhotosSliderRecyclerViewHolder viewHolder, int position, int pagerPosition, int positionInList) {
        this.postObj = data;
        this.postPosition = position;
        // The share icon depends on whether a specific messaging app package is installed. It is
        // checked on every bind, so the icon follows the installed state whenever rows rebind.
        boolean isInstalled = Util.appInstalledOrNot("com.whatsapp", activity);
        if (shareImageView != null) {
            if (isInstalled)  {
                shareImageView.setImageResource(R.drawable.ic_stories_share_whatsapp);
            } else {
                shareImageView.setImageResource(R.drawable.ic_stories_share);
            }
        }
        try {
            bindImageView(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            displayTitle(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            displayReaction(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            displayTags(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            setOnClickListeners(data, position, pagerPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers author and title fields from the post, keeping the null or false defaults when the
     * post or its author is null, then sets the visibility of each view from those values.
     */
    private void displayTitle(CommunityPost data) {
        String title = null;
        String authorName = null;
        String imageUrl = null;
        String newsTypeId = null;
        String languageId = null;
        boolean anonymous = false;
        boolean verified = false;
        if (data != null) {
            if (data.getWho() != null) {
                authorName = data.getWho().getName();
                imageUrl = data.getWho().getImageUrl();
                anonymous = data.getWho().isAnonymous();
                verified = data.getWho().isVerified();
            }
            title = data.getTitle();
            newsTypeId = data.getNewsTypeId();
            // The resolved language id is what the font setters below receive, so the title font
            // follows the post's language.
            languageId = Util.resolveLanguageId(String.valueOf(data.getLanguageId()), String.valueOf(data.getActualLanguageId()));
            data.getSimpleDescription();
            // The second label is shown only when non-empty; with a null post this block is
            // skipped and the label keeps whatever state a previous bind left.
            if (!TextUtils.isEmpty(data.getLabel2())) {
                labelTwoTextView.setText(data.getLabel2());
                labelTwoTextView.setVisibility(View.VISIBLE);
            } else {
                labelTwoTextView.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            // Types "99" and "98" and poll types get the regular title font; every other type gets
            // the description font.
            if (!"99".equals(newsTypeId) && !"98".equals(newsTypeId) && !Util.isPoll(newsTypeId)) {
                AppContext.getInstance().setDescriptionFont(titleView, languageId);
            } else {
                AppContext.getInstance().setRegularTitleFont(titleView, languageId);
            }
            titleView.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(authorName) && !anonymous) {
            // Shown as a handle: a name of "  reporter " becomes "@reporter". Anonymous authors
            // never show a name, even when one is present.
            profileNameTextView.setText("@" + authorName.trim());
            profileNameTextView.setVisibility(View.VISIBLE);
        } else {
            profileNameTextView.setVisibility(View.GONE);
        }

        if (verified) {
            verifiyImage.setVisibility(View.VISIBLE);
        } else {
            verifiyImage.setVisibility(View.GONE);
        }

        // Anonymous hides the picture. An empty URL shows the default drawable. Otherwise Glide
        // loads the URL, with the default drawable as placeholder and error image. If the activity
        // is not valid for Glide, the view is left as it was.
        if (anonymous) {
            profileImageView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(imageUrl)) {
            profileImageView.setImageResource(R.drawable.default_profile_image);
            profileImageView.setVisibility(View.VISIBLE);
        } else if (Utils.isValidContextForGlide(activity)) {
            Glide.with(activity).load(imageUrl)
                    .placeholder(R.drawable.default_profile_image)
                    .error(R.drawable.default_profile_image)
                    .into(profileImageView);
            profileImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears chips from any earlier post first, so a recycled row shows no stale tags even when
     * this post has none.
     */
    private void displayTags(final CommunityPost data) {
        tagsLayout.removeAllViews();
        if (CollectionUtils.isEmpty(data.getTags())) {
            return;
        }
        List<TagModel> tempTagModelMap = new ArrayList();
        int count = 0;
        // Only the first three tags in the list are examined, because count rises for every tag,
        // including skipped ones. For tags [A, one without a label, B, C], only A and B become
        // chips. Duplicates are dropped through contains, which relies on TagModel's equals.
        for (TagModel tag : data.getTags()) {
            if (!TextUtils.isEmpty(tag.getId()) && !TextUtils.isEmpty(tag.getLabelName())) {
                if (!tempTagModelMap.contains(tag))
                    tempTagModelMap.add(tag);
            }
            count++;
            if (count >= 3)
                break;
        }
        if (CollectionUtils.isEmpty(tempTagModelMap)) {
            return;
        }
        tagsScrollView.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.VISIBLE);

        // Each chip is inflated without a parent and added to tagsLayout. Its click logs a
        // tag_activity event and opens TagActivity only when the tag has an id, which the filter
        // above already requires.
        for (final TagModel tag : tempTagModelMap) {
            View textView = LayoutInflater.from(activity).
                    inflate(R.layout.tag_text_item, null);
            LinearLayout textLayout = (LinearLayout) textView.findViewById(R.id.tag_text_layout);
            TextView locationName = (TextView) textView.findViewById(R.id.locationName);
            locationName.setText(tag.getLabelName());
            textLayout.setVisibility(View.VISIBLE);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (tag != null) {
                        Bundle data = new Bundle();
                        data.putString("origin", pageName);
                        data.putString("action", "click");
                        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(
                                "tag_activity"), data);
                        Intent intent = new Intent(activity, TagActivity.class);
                        if (!TextUtils.isEmpty(tag.getId())) {
                            intent.putExtra("tag.id", tag.getId());
                            intent.putExtra("key.title", tag.getLabelName());
                            intent.putExtra("image.url", tag.getImageUrl());
                            intent.putExtra("source.page", pageName);
                            activity.startActivity(intent);
                            // The custom transition is skipped on notched devices, which leaves
                            // the platform default.
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                }
            });
            tagsLayout.addView(textView);
        }

    }

    /**
     * Scans all reactions and returns one with type 1, or null for a null or empty list. If
     * several have type 1, the last one wins because the loop does not stop at a match.
     */
    public static Reaction getFirstReaction(List<Reaction> reactions) {
        Reaction reaction = null;
        if (CollectionUtils.isEmpty(reactions)) {
            return reaction;
        }
        for (Reaction tmp : reactions) {
            if (tmp.getType() == 1) {
                reaction = tmp;
            }
        }

        return reaction;
    }

    /**
     * Sets the like state from the user's own reaction ("1" means liked) and the like count from
     * the type-1 reaction, defaulting to 0 when there is none. It then refreshes the comment and
     * view counts.
     */
    public void displayReaction(CommunityPost data) {
        if (data == null) {
            return;
        }
        boolean youReacted = false;
        if (data.getYou() != null && "1".equals(data.getYou().getReaction())) {
            youReacted = true;
        }

        Reaction reaction = getFirstReaction(data.getReactions());
        updateReactionButton(youReacted);

        int count = 0;
        if (reaction != null) {
            count = reaction.getCount();
        }

        updateReactionCount(count);
        updateCommentCount(data);
        updateViewsCount(data);
    }

    /**
     * Runs when the user taps to like. The post object is changed in place before the request is
     * sent, and a trk_react event is logged with the page name.
     */
    @Override
    public void liked(LikeButton likeButton) {
        incrementReactions(postObj);
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
    }

    /**
     * Unlike only adjusts state and sends a request; no analytics event is logged here.
     */
    @Override
    public void unLiked(LikeButton likeButton) {
        decrementReactions(postObj);
    }

    /**
     * An empty views string counts as 0 and hides the label; a non-numeric one throws
     * NumberFormatException out of this method. Positive counts are formatted by
     * getTotalViewsCount.
     */
    private void updateViewsCount(CommunityPost data) {
        String viewsStr = data.getViews();
        if (TextUtils.isEmpty(viewsStr)) {
            viewsStr = "0";
        }
        int viewsCount = Integer.parseInt(viewsStr);
        if (viewsCount > 0) {
            String totalViewsCount = Util.getTotalViewsCount(viewsStr, activity);
            viewsText.setText(totalViewsCount);

            viewsText.setVisibility(View.VISIBLE);
        } else {
            viewsText.setVisibility(View.GONE);
        }
    }

    /**
     * Comment counts above 0 are shortened with shortCount. Zero or empty makes the label
     * INVISIBLE, so it keeps its space in the layout, unlike the views label, which uses GONE.
     */
    private void updateCommentCount(CommunityPost data) {
        String answers = data.getAnswers();
        if (TextUtils.isEmpty(answers)) {
            answers = "0";
        }
        if (!TextUtils.isEmpty(answers) && Integer.parseInt(answers) > 0) {
            commentText.setText(Util.shortCount(Integer.parseInt(answers)));
            commentText.setVisibility(View.VISIBLE);
        } else {
            commentText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A count of 0 or less makes the label INVISIBLE. incrementReactions and decrementReactions
     * call this right after changing the count, so the text matches the post object.
     */
    private void updateReactionCount(int count) {
        if (count > 0) {
            likeText.setText(Util.shortCount(count));
            likeText.setVisibility(View.VISIBLE);
        } else {
            likeText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called on bind and on each like or unlike, so the button reflects the reaction stored on the
     * post.
     */
    private void updateReactionButton(boolean youReacted) {

        if (youReacted) {
            likeImageView.setLiked(true);
        } else {
            likeImageView.setLiked(false);
        }
    }

    /**
     * Reached on each photo tap through viewPagerClick: a visible options overlay fades out, and a
     * hidden one reappears at once.
     */
    public void toggleOptions() {
        if (options.getVisibility() == View.VISIBLE) {
            hideOptionsLayout();
        } else {
            displayOptions();
        }
    }

    public void hideOptionsLayout() {
        // The overlay stays VISIBLE while the 300 ms fade runs and becomes INVISIBLE only at its
        // end, so a tap during the fade starts another fade rather than showing the overlay.
        AlphaAnimation fade = new AlphaAnimation(1.0f, 0.0f);
        fade.setDuration(300);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                options.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        options.startAnimation(fade);
    }

    public void displayOptions() {
        options.setVisibility(View.VISIBLE);
    }

    /**
     * Showing the overlay on attach means a row scrolled back into view starts with its options
     * visible.
     */
    public void onViewAttached() {
        displayOptions();
    }

    /**
     * Updates the button, the user's own reaction and the count locally before the request, so the
     * UI does not wait on the network. When no type-1 reaction exists yet, a new one is created
     * and added to the post before incrementing. Util.getFirstReaction is used here, not this
     * class's static helper.
     */
    private void incrementReactions(CommunityPost data) {
        updateReactionButton(true);
        if (data.getYou() == null) {
            data.setYou(new You());
        }
        data.getYou().setReaction("1");
        Reaction reaction = Util.getFirstReaction(data.getReactions());
        if (null == reaction) {
            reaction = createNewReaction();
            data.addReaction(reaction);
        }

        reaction.increment();
        updateReactionCount(reaction.getCount());
        // Payload type "1" marks a like; decrementReactions sends null instead.
        JSONObject job = getReactionPayload(data.getPostId(), data.getWho(), "1");
        sendReactionRequest(job, data.getNewsTypeId());
    }


    /**
     * Builds the reaction JSON from the post id, the logged-in member from UserSharedPref and the
     * post owner. With a null reaction, JSONObject.put removes the key, so an unlike payload has
     * no type field. Member fields are added only when a profile exists, and the name only when it
     * is non-empty.
     */
    private JSONObject getReactionPayload(String newsId, Who who, String reaction) {
        JSONObject job = new JSONObject();
        try {
            Member member = UserSharedPref.getInstance().getMemberProfile();
            job.put("postId", newsId);
            job.put("type", reaction);
            if (null != member) {
                job.put("reactedUserId", member.getId());
                job.put("anonymous", member.isAnonymous());
                if (!TextUtils.isEmpty(member.getName())) {
                    job.put("reactedUserName", member.getName());
                }
            }
            if (who != null && !TextUtils.isEmpty(who.getId())) {
                job.put("postOwnerId", who.getId());
            }

        } catch (JSONException e) {
            // After a JSONException the object stays partly filled and is still returned and sent.
            e.printStackTrace();
        }

        return job;
    }

    /**
     * Posts the payload through the shared Volley queue. The URL carries the default parameters,
     * the news type id and the key added by appendApiKey. Both listeners are empty, so a failed
     * request leaves the local count changed and shows nothing to the user.
     */
    private void sendReactionRequest(JSONObject payload, final String newsTypeId) {
        String url = Util.appendApiKey("https://api.newsportal.example/pvrest-2/restapi/customerapp/react?" + Util.getDefaultParamsOld() + "&newstypeid=" + newsTypeId);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, payload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppContext.getInstance().addToRequestQueue(request);
    }


    /**
     * Mirrors incrementReactions: it clears the user's reaction to null, then decrements and sends
     * a request only when a type-1 reaction exists. Without one, the button and user state still
     * change but no request goes out.
     */
    private void decrementReactions(CommunityPost data) {
        updateReactionButton(false);
        if (null == data.getYou()) {
            data.setYou(new You());
        }
        data.getYou().setReaction(null);

        Reaction reaction = Util.getFirstReaction(data.getReactions());
        if (reaction != null && reaction.getCount() >= 0) {
            reaction.decrement();
            updateReactionCount(reaction.getCount());
            JSONObject job = getReactionPayload(data.getPostId(), data.getWho(), null);
            sendReactionRequest(job, data.getNewsTypeId());
        }
    }


    /**
     * Logs trk_message, then opens the comments screen with request code 14, so the host
     * activity's onActivityResult receives the result. The builder gets the fixed news type "95",
     * this row's position and the screen location.
     */
    private void loadComments(CommunityPost data) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_message", bundle);
        Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder()
                .setNewsTypeId("95")
                .setRedirectScreen("screen.news.detail")
                .setQuestionInfo(data)
                .setScreenLocation(screenLocation)
                .setPositionInList(postPosition)
                .setQuestionId(data.getPostId())
                .setQuestionTitle(data.getTitle())
                .hideImageOption(true)
                .build(activity);
        activity.startActivityForResult(intent, 14);
        activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
    }

    private Reaction createNewReaction() {
        Reaction reaction = new Reaction(1, 0);
        return reaction;
    }

    /**
     * The clicks capture data from this bind, except the share click, which goes through
     * shareArticle and reads postObj.
     */
    private void setOnClickListeners(final CommunityPost data, final int position, final int positionInList) {
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(data);
            }
        });
        commentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(data);
            }
        });
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before shareArticle, which refuses to share and shows the
                // offline toast when it is false.
                shareDialogOpen = true;
                shareArticle(position);
            }
        });

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startUserProfileActivity(activity, data);
            }
        });

        profileNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startUserProfileActivity(activity, data);
            }
        });

    }

    /**
     * Looks for DownloadFileIntentService among running services by class name, so
     * downloadVideoAndShare does not start another download while one is running.
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (DownloadFileIntentService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires a bound post, a network connection and the click flag; if any is missing, a
     * please-connect toast is shown. Type "98" posts with a link ending in ".mp4" take the video
     * path. Other posts share the direct link when isDirectLink is set, or else open the Navigator
     * when they have a title and are not type "96", or else fall back to NewsShareOthers. Any
     * exception is logged and dropped.
     */
    private void shareArticle(int position) {
        try {
            if (postObj != null && Util.isConnectedToNetwork(activity) && shareDialogOpen) {
                // Cleared before any work, so a second call without a new click only shows the
                // toast.
                shareDialogOpen = false;
                Util.sendShareEvent(postObj, pageName);
                if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    // A type "98" post with no link or a link not ending in ".mp4" is shared like
                    // an article rather than as a video.
                    if (TextUtils.isEmpty(postObj.getLink()) || !postObj.getLink().endsWith(".mp4")) {
                        if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                            new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "list", true).setItemView(true).navigate();
                        } else {
                            String title = null;
                            String gateID = null;
                            if (!TextUtils.isEmpty(postObj.getTitle())) {
                                title = postObj.getTitle();
                            }
                            if (!TextUtils.isEmpty(postObj.getPostId())) {
                                gateID = postObj.getPostId();
                            }
                            List<String> imageList = Util.getImagesForLargeCard(postObj);
                            String imageUrl = null;
                            if (!CollectionUtils.isEmpty(imageList)) {

                                imageUrl = imageList.get(0);

                            }
                            // This fallback shares the first large-card image and passes no link,
                            // unlike the fallback further down, which uses the current album page
                            // and the post's link.
                            new NewsShareOthers(activity, true).execute(title, null, imageUrl, gateID, postObj.getPVLink(), String.valueOf(postObj.getStatus()));
                        }
                    } else {
                        // A link starting with "/storage" is a local path and is not shared. A
                        // remote video needs both network and write permission before the popup
                        // opens.
                        if (postObj.getLink().startsWith("/storage")) {
                            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                        } else if (Util.isConnectedToNetwork(activity) && Utils.checkPermissionWriteExternalStorage(activity)) {
                            shareVideoPopup();
                        } else {
                            // This branch is reached when the device is offline or lacks write
                            // permission. Only the missing one is asked for.
                            if (!Utils.checkPermissionWriteExternalStorage(activity)) {
                                // Only the missing condition is reported: the permission request
                                // and the offline toast can each appear alone or together.
                                Utils.requestStoragePermission(activity, REQUEST_EXTERNAL_STORAGE);
                            }
                            if (!Util.isConnectedToNetwork(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else if (postObj != null && postObj.isDirectLink()) {
                    Utils.shareIsDirectPostLink(activity, postObj);
                } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                    new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "list", true).setItemView(true).navigate();
                } else {
                    String title = null;
                    String gateID = null;
                    if (!TextUtils.isEmpty(postObj.getTitle())) {
                        title = postObj.getTitle();
                    }
                    if (!TextUtils.isEmpty(postObj.getPostId())) {
                        gateID = postObj.getPostId();
                    }
                    List<String> imageList = Util.getImagesForLargeCard(postObj);
                    String imageUrl = null;
                    if (!CollectionUtils.isEmpty(imageList)) {

                        // Picks the image on the page being viewed and falls back to the first
                        // when the index is past the end. With three images and page 2 selected,
                        // index 2 is shared; with only two images, index 0.
                        imageUrl = imageList.get(positionOfAlbum < imageList.size() ? positionOfAlbum : 0);

                    }
                    String shareUrl = null;
                    if (!TextUtils.isEmpty(postObj.getPVLink())) {
                        shareUrl = postObj.getPVLink();
                    }
                    new NewsShareOthers(activity, true).execute(title, postObj.getLink(), imageUrl, gateID,shareUrl, String.valueOf(postObj.getStatus()));
                }
            } else {
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
            }
        } catch (Exception e) {

            Log.e(TAG, "Exception sharing " + e);
        }

    }

    /**
     * Shares the post as a link. It chooses the image on the current album page and falls back to
     * the post's own image URL when the large-card list is empty or yields an empty string.
     */
    private void shareLink() {
        if (postObj!=null && activity != null){
            String imageUrl="";
            List<String> imageList = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(imageList)) {
                imageUrl= imageList.get(positionOfAlbum < imageList.size() ? positionOfAlbum : 0);
            }
            if (TextUtils.isEmpty(imageUrl)){
                imageUrl=postObj.getImageUrl();
            }
            new NewsShareOthers(activity, true).execute(postObj.getTitle(), postObj.getLink(), imageUrl, postObj.getPostId(),postObj.getPVLink(), String.valueOf(postObj.getStatus()));

        }
    }

    /**
     * The cached video path is built from external storage, a fixed folder and the post id; for
     * example, post id "123" maps to PV_VIDEO_123.mp4 under NewsMedia/Videos. An existing file
     * goes straight to downloadVideoAndShare, which checks its size. Otherwise a three-item dialog
     * offers download and share, link share, or report.
     */
    public void shareVideoPopup() {
        final File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "NewsMedia" + File.separator + "Videos");
        final String endPath = "PV_VIDEO"+ "_" + postObj.getPostId() + ".mp4";
        final File shareFile = new File(folder, endPath);
        if (shareFile.exists()) {
            downloadVideoAndShare(folder,endPath, shareFile);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            String[] options = new String[]{activity.getString(R.string.download_and_share),activity.getString(R.string.share_link), activity.getString(R.string.newscardbottomsheetReportArticle)};
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {

                    Bundle data = new Bundle();
                    data.putString("origin", pageName);
                    // Item indices follow the order of the options array: 0 is download and share,
                    // 1 is share link, 2 is report.
                    if (i==1) {
                        shareLink();
                    } else if (i==0) {
                        downloadVideoAndShare(folder,endPath, shareFile);
                    } else if (i==2) {

                        AnalyticsHelper.getInstance().logEvent("trk_post_report", data);
                        String newsId = null;
                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            newsId = postObj.getPostId();
                        }
                        String authorName = null;
                        if (postObj.getWho()!=null) {
                            if (!TextUtils.isEmpty(postObj.getWho().getName())) {
                                authorName = postObj.getWho().getName();
                            }
                        }
                        String newsCategoryId = null;
                        if (!TextUtils.isEmpty(postObj.getNewsTypeId())) {
                            newsCategoryId = postObj.getNewsTypeId();
                        }
                        // The report dialog receives the post id, author name and type id, each
                        // null when empty; the fragment also gets an empty arguments bundle.
                        DialogFragment newFragment = new ReportArticalDialog(newsId, authorName, newsCategoryId);
                        FragmentManager mFragmentManager = activity.getFragmentManager();
                        Bundle bundle = new Bundle();
                        newFragment.setArguments(bundle);
                        newFragment.show(mFragmentManager, "Sample Fragment");
                    }


                }
            });
            final AlertDialog alertDialog = builder.create();
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        // Applies the regular font to the three list rows once the dialog is
                        // shown; any exception here is printed and the dialog stays open.
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(0), activity);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(1), activity);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(2), activity);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
            alertDialog.show();
        }

    }

    /**
     * Without a local file, starts DownloadFileIntentService with the folder, file name, title,
     * link, share link and post id, and toasts that the download is in progress. With a local
     * file, a background thread compares sizes before sharing, because Android does not allow the
     * network request on the main thread.
     */
    void downloadVideoAndShare(final File folder, final  String endPath, final File shareFile) {
        // "Video" is the title passed to the service when the post has none.
        String videoName = "Video";
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            videoName = postObj.getTitle();
        }
        if (!shareFile.exists()) {
            Intent intent = new Intent(activity, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", folder.getAbsolutePath());
            intent.putExtra("video.end.path", endPath);
            intent.putExtra("video.file.name", videoName);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, intent);
            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            final String finalVideoName = videoName;
            // postObj is copied to a local, so the thread keeps this post even if the holder is
            // rebound while it runs.
            final CommunityPost post = postObj;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // Compare the local file size with the remote content length (both in KB)
                        final File outputFile = new File(folder, endPath);
                        // Sizes are compared in whole KB by integer division: a 5,243,000-byte
                        // file and a 5,242,880-byte remote length both give 5120, so they count as
                        // equal. Equal sizes share the file. Otherwise a running download is left
                        // alone, and if none is running the download is started again.
                        long file_size = outputFile.length() / 1024L;
                        URL url = new URL(post.getLink());
                        HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        long contentlength = urlConnection.getContentLength() / 1024;
                        urlConnection.disconnect();

                        if (contentlength == file_size) {
                            Utils.shareVideo(activity, folder.getAbsolutePath(), endPath, post.getPVLink(), post.getPostId());
                        } else if (isDownloadServiceRunning()) {
                            Log.e("Service running", "Wait download in progress");
                        } else {
                            Intent intent = new Intent(activity, DownloadFileIntentService.class);
                            intent.putExtra("video.file.directory", folder.getAbsolutePath());
                            intent.putExtra("video.end.path", endPath);
                            intent.putExtra("video.file.name", finalVideoName);
                            intent.putExtra("video.link", post.getLink());
                            intent.putExtra("share.pvlink", post.getPVLink());
                            intent.putExtra("post.id", post.getPostId());
                            Util.startService(activity, intent);
                            Log.e("Service started", "Downloading file");
                        }
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;

                    }
                }
            }).start();
        }
    }

    /**
     * Goes through ToastMaster rather than Toast directly; the please-connect path of shareArticle
     * uses it.
     */
    public void showToastMsg(String msg) {
        ToastMaster.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Required by OnAnimationEndListener; nothing happens when the like animation ends.
     */
    @Override
    public void onAnimationEnd(LikeButton likeButton) {

    }

    /**
     * PhotosSliderAdapter calls this on a photo tap, after bindImageView registers the holder
     * through setViewPagerClick.
     */
    @Override
    public void viewPagerClick() {
        toggleOptions();
    }
}
