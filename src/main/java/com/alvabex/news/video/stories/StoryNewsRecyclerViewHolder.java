/*
 * Shows one community story post in a RecyclerView row and handles taps on its parts. The row
 * shows the post's image, title, description, author, tags, like, comment and view counts, plus an
 * options area, and routes taps to comments, profiles, tags, video playback, links and sharing.
 * The adapter must call bind with a post before any tap or like is handled, because liked, unLiked
 * and the share path read the postObj and postPosition fields that bind stores. A like updates the
 * post's You and Reaction objects and the visible count at once, then posts the reaction through
 * the app's Volley queue and ignores the reply. Sharing branches on the post's type id and link;
 * downloadable videos go through a choice dialog and DownloadFileIntentService, and a cached
 * copy's size is checked against the server on a background thread.
 */
package com.alvabex.news.video.stories;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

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
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.customviews.animationbutton.LikeButton;
import com.alvabex.news.customviews.animationbutton.OnAnimationEndListener;
import com.alvabex.news.customviews.animationbutton.OnLikeListener;
import com.alvabex.news.customviews.chromecustomtabs.CustomTabActivityHelper;
import com.alvabex.news.customviews.chromecustomtabs.WebviewFallback;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.member.Member;
import com.alvabex.news.other.ReportArticalDialog;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.video.FullscreenVideoActivity;
import com.alvabex.news.video.listener.OnItemClickListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holder reused by the RecyclerView for many posts, so every display method both sets and clears
 * visibility to undo state left by the previous post. It also listens to its LikeButton, so like
 * and unlike taps come back to this same instance.
 */
public class StoryNewsRecyclerViewHolder extends RecyclerView.ViewHolder
        implements OnLikeListener, OnAnimationEndListener {

    private static final String TAG = StoryNewsRecyclerViewHolder.class.getSimpleName();
    @BindView(R.id.imageView) @Nullable public ImageViewTopCrop ImageThumbnailView;
    @BindView(R.id.label_two) @Nullable public TextView labelTwoTextView;
    @BindView(R.id.title_view) @Nullable public TextView titleView;
    @BindView(R.id.simple_description_view) @Nullable public TextView discriptionView;
    @BindView(R.id.progressBar) @Nullable public ProgressBar progressBar;
    @BindView(R.id.imgPlayBtn) @Nullable public ImageView videoPlayButtonImage;
    @BindView(R.id.options_container) @Nullable public ConstraintLayout options;
    @BindView(R.id.recycler_view_options) @Nullable public ConstraintLayout actions;
    @BindView(R.id.profile_pic) @Nullable public ImageView profileImageView;
    @BindView(R.id.image_like) public
    @Nullable
    LikeButton likeImageView;
    @BindView(R.id.like_text) @Nullable public TextView likeText;
    @BindView(R.id.comment_image) @Nullable public ImageView commentImageView;
    @BindView(R.id.image_share) @Nullable public ImageView shareImageView;
    @BindView(R.id.verified_image) @Nullable public ImageView verifiyImage;
    @BindView(R.id.profile_name) @Nullable public TextView profileNameTextView;
    @BindView(R.id.comment_text) @Nullable public TextView commentText;
    @BindView(R.id.tags_layout) @Nullable public LinearLayout tagsLayout;
    @BindView(R.id.tags_scroll_view) @Nullable public HorizontalScrollView tagsScrollView;
    @BindView(R.id.views) @Nullable public TextView viewsText;
    /**
     * Request code handed to Utils.requestStoragePermission when sharing a video finds write
     * access missing. It is public, so other classes can read it.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 113;
    public OnNewsItemClickListener newsItemClickListener;
    public OnItemClickListener mOnItemClickListener;
    public Activity activity;
    public String pageName;
    public String screenLocation;
    /**
     * Set by bind and used in two places: as the list position passed to the comments screen, and
     * as the position given to Navigator and shareArticle by the click listeners.
     */
    private int postPosition;
    /**
     * The post currently shown. bind replaces it on each rebind, and liked, unLiked, shareArticle,
     * shareLink and the video share methods all read it, so they act on whatever post was bound
     * last.
     */
    private CommunityPost postObj;
    private CommunitySharedPref pref;
    /**
     * Set to true by the share icon's click and cleared by shareArticle once it proceeds. A
     * shareArticle call without a prior click therefore falls through to the network-error toast.
     */
    private boolean shareDialogOpen;

    /**
     * The order matters. The fields are stored first, then the views are bound, and only after
     * binding can the like button's listeners be attached, since likeImageView is null until
     * ButterKnife.bind runs.
     */
    public StoryNewsRecyclerViewHolder(View v,
                                       Activity activity,
                                       String pageName,
                                       OnNewsItemClickListener newsItemClickListener,
                                       String screenLocation) {
        super(v);
        this.activity = activity;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
        this.newsItemClickListener = newsItemClickListener;

        pref = CommunitySharedPref.getInstance();
        // Injects every @BindView field from the row view v.
        ButterKnife.bind(this, v);

        // This holder receives liked, unLiked and onAnimationEnd from the button. Those callbacks
        // then use the postObj stored by the most recent bind.
        likeImageView.setOnLikeListener(this);
        likeImageView.setOnAnimationEndListener(this);
    }


    /**
     * Loads the thumbnail asynchronously with ImageLoadingTask, using the first URL from
     * Util.getImagesForLargeCard. If the list is null or empty, imageUrl stays null and is still
     * passed to the task.
     */
    private void bindImageView(CommunityPost postObj) {
        String imageUrl = null;
        List<String> activityList = Util.getImagesForLargeCard(postObj);
        if (!CollectionUtils.isEmpty(activityList)) {
            imageUrl = activityList.get(0);
        }
        // The play button is hidden before the task starts, so a recycled row does not keep the
        // previous post's button. The task is then given that button along with both type ids.
        videoPlayButtonImage.setVisibility(View.GONE);

        ImageLoadingTask.ImageParams params = new ImageLoadingTask.ImageParams(imageUrl,
                ImageThumbnailView,
                videoPlayButtonImage,
                postObj.getNewsTypeId(),
                postObj.getVideoTypeId(),
               true);
        // A fresh task is created for each bind. The thumbnail view is made visible right away
        // rather than when loading finishes.
        ImageLoadingTask imageLoadingTask = new ImageLoadingTask(activity);
        imageLoadingTask.execute(params);

        ImageThumbnailView.setVisibility(View.VISIBLE);
    }

    /**
     * Supplies the reaction added to a post that has none yet. incrementReactions calls increment
     * on it right after adding it.
     */
    private Reaction createNewReaction() {
        return new Reaction(1, 0);
    }

    /**
     * Unlike path. It updates the button and the post's own reaction first, then lowers the stored
     * count and sends a payload with no reaction type. The on-screen and model state change before
     * any server reply, and nothing is rolled back if the request fails.
     */
    private void decrementReactions(CommunityPost post) {
        updateReactionButton(false);

        // A post may arrive without a You object. One is created so the cleared reaction is stored
        // on the post and displayReaction shows it as not reacted after a rebind.
        if (post.getYou() == null) {
            post.setYou(new You());
        }
        post.getYou().setReaction(null);

        Reaction reaction = Util.getFirstReaction(post.getReactions());
        // The count is changed and the request sent only when a matching reaction exists. If
        // Util.getFirstReaction returns null, the button and You change but no request goes out.
        // Example: a count of 3 becomes 2 and the label is redrawn from 2.
        if (reaction != null && reaction.getCount() >= 0) {
            reaction.decrement();
            updateReactionCount(reaction.getCount());
            // Passes null as the reaction type. With org.json, putting a null value removes the
            // key, so this payload has no "type" field at all.
            sendReactionRequest(getReactionPayload(post.getPostId(), post.getWho(), null),
                    post.getNewsTypeId());
        }
    }

    /**
     * Rebuilds the tag strip from scratch. It clears the old child views and hides the scroll view
     * first, so a post without usable tags shows no strip at all.
     */
    private void displayTags(CommunityPost postObj) {
        tagsLayout.removeAllViews();
        tagsScrollView.setVisibility(View.GONE);
        if (CollectionUtils.isEmpty(postObj.getTags())) {
            return;
        }
        // Only the first three entries of the tag list are examined. count also rises for entries
        // that are skipped, so invalid tags use up those three places. Example: tags [A, bad, A,
        // B] look at A, bad and A only; postTags ends as [A] and B is never reached.
        int count = 0;
        List<TagModel> postTags = new ArrayList<>();
        for (final TagModel model : postObj.getTags()) {
            if (!TextUtils.isEmpty(model.getId()) && !TextUtils.isEmpty(model.getLabelName())) {
                // Duplicates are dropped through List.contains, which compares using TagModel's
                // equals.
                if (!postTags.contains(model)) {
                    postTags.add(model);
                }
            }
            count++;
            if (count >= 3) {
                break;
            }
        }
        // The strip stays hidden when none of the examined tags had both an id and a label.
        if (CollectionUtils.isEmpty(postTags)) {
            return;
        }

        tagsScrollView.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.VISIBLE);

        for (final TagModel model : postTags) {
            // One tag_text_item view is inflated per kept tag, and its label is set to the tag's
            // label name.
            View tagView = LayoutInflater.from(activity)
                    .inflate(R.layout.tag_text_item, null);
            final LinearLayout tagTextLayout = tagView.findViewById(R.id.tag_text_layout);
            TextView tagText = tagView.findViewById(R.id.locationName);
            tagText.setText(model.getLabelName());

            tagTextLayout.setVisibility(View.VISIBLE);

            // A tap logs a tag_activity event with the page name as origin, then opens TagActivity
            // with the tag's id, title, image URL and source page.
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (model != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("origin", pageName);
                        bundle.putString("action", "click");
                        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);
                        Intent intent = new Intent(activity, TagActivity.class);
                        // The id was already required to be non-empty by the filter above, so
                        // every tag reaching this point passes this check.
                        if (!TextUtils.isEmpty(model.getId())) {
                            intent.putExtra("tag.id", model.getId());
                            intent.putExtra("key.title", model.getLabelName());
                            intent.putExtra("image.url", model.getImageUrl());
                            intent.putExtra("source.page", pageName);
                            activity.startActivity(intent);
                            // The custom slide transition is applied only on devices that
                            // Util.isNotchDevice reports as not notched; notched devices keep the
                            // default transition.
                            if (!Util.isNotchDevice(activity)) {
                                activity.overridePendingTransition(R.anim.activity_open_translate,
                                        R.anim.activity_close_scale);
                            }
                        }
                    }
                }
            });
            // Views are added in postTags order, which follows the original tag order.
            tagsLayout.addView(tagView);
        }
    }

    /**
     * Fills the title, description, secondary label, author name, verified badge and profile
     * picture. Every view is explicitly shown or hidden because the holder is recycled. When
     * postObj is null, the description and label views are left untouched, while the title, name
     * and badge are hidden and the default profile picture is shown.
     */
    private void displayTitle(CommunityPost postObj) {
        String name = null;
        String imageUrl = null;
        boolean anonymous = false;
        boolean verified = false;
        String newsTypeId = null;
        String title = null;
        String langaugeId = null;
        String description = null;

        // All values default to null or false, so a missing post or a missing Who is treated as a
        // visible, unverified author with no name and no picture.
        if (postObj != null) {
            if (postObj.getWho() != null) {
                name = postObj.getWho().getName();
                imageUrl = postObj.getWho().getImageUrl();
                anonymous = postObj.getWho().isAnonymous();
                verified = postObj.getWho().isVerified();
            }
            title = postObj.getTitle();
            newsTypeId = postObj.getNewsTypeId();
            // Both language ids are turned into strings before resolving. The resolved id then
            // selects fonts for the description and the title below.
            langaugeId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()),
                    String.valueOf(postObj.getActualLanguageId()));

            description = postObj.getSimpleDescription();
            // The description is rendered as HTML through Utils.setHtmlText, using the description
            // font for the resolved language.
            if (!TextUtils.isEmpty(description)) {
                AppContext.getInstance().setDescriptionFont(discriptionView, langaugeId);
                discriptionView.setText(Utils.setHtmlText(description));
                discriptionView.setVisibility(View.VISIBLE);
            } else {
                discriptionView.setVisibility(View.GONE);
            }

            // label_two appears only when getLabel2 is non-empty, and is hidden otherwise.
            if (!TextUtils.isEmpty(postObj.getLabel2())) {
                labelTwoTextView.setText(postObj.getLabel2());
                labelTwoTextView.setVisibility(View.VISIBLE);
            } else {
                labelTwoTextView.setVisibility(View.GONE);
            }
        }

        // An empty or null title hides the title view entirely.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
            // Posts with type id "99" or "98", or that Util.isPoll accepts, get their title font
            // from TypefaceUtils.adjustFontViews. Every other type uses the same description font
            // as the body text.
            if ("99".equals(newsTypeId)
                    || "98".equals(newsTypeId)
                    || Util.isPoll(newsTypeId)) {
                TypefaceUtils.adjustFontViews(new TextView[]{titleView}, langaugeId);
            } else {
                AppContext.getInstance().setDescriptionFont(titleView, langaugeId);
            }
            titleView.setVisibility(View.VISIBLE);
        }

        // An anonymous author's name is never shown, even when one is present. Otherwise the name
        // is trimmed and prefixed, so " news_desk " becomes "@news_desk".
        if (!TextUtils.isEmpty(name) && !anonymous) {
            profileNameTextView.setText("@" + name.trim());
            profileNameTextView.setVisibility(View.VISIBLE);
        } else {
            profileNameTextView.setVisibility(View.GONE);
        }

        if (verified) {
            verifiyImage.setVisibility(View.VISIBLE);
        } else {
            verifiyImage.setVisibility(View.GONE);
        }

        // Anonymous posts hide the picture. A non-anonymous post with no URL gets the bundled
        // default image. Otherwise Glide loads the URL, using the default image as placeholder and
        // on error.
        if (anonymous) {
            profileImageView.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(imageUrl)) {
            profileImageView.setImageResource(R.drawable.default_profile_image);
            profileImageView.setVisibility(View.VISIBLE);
        } else {
            // Glide runs only when Utils.isValidContextForGlide accepts the activity. If it does
            // not, the view keeps whatever image and visibility the previous binding left on it.
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity).load(imageUrl)
                        .placeholder(R.drawable.default_profile_image)
                        .error(R.drawable.default_profile_image)
                        .into(profileImageView);
                profileImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Scans the whole list and returns the last reaction whose type is 1, not the first one found.
     * It returns null for a null or empty list, or when no entry has type 1. displayReaction uses
     * this method to pick the count to show.
     */
    public static Reaction getFirstReaction(List<Reaction> reactions) {
        if (CollectionUtils.isEmpty(reactions)) {
            return null;
        }
        Reaction reaction = null;

        if (!CollectionUtils.isEmpty(reactions)) {
            for (Reaction reactionModel : reactions) {
                // There is no break, so a later type-1 entry replaces an earlier one. Example:
                // types [1, 2, 1] return the third entry.
                if (reactionModel.getType() == 1) {
                    reaction = reactionModel;
                }
            }
        }
        return reaction;
    }

    /**
     * Builds the body of a reaction request. The post id and type are always set, the reacting
     * member's id, anonymity and name are added when a profile is stored, and the post owner's id
     * is added when known.
     */
    private JSONObject getReactionPayload(String postId, Who who, String reactionType) {
        JSONObject payload = new JSONObject();
        try {
            // Add user and who details
            Member member = UserSharedPref.getInstance().getMemberProfile();
            payload.put("postId", postId);
            // A null reactionType leaves no "type" key, because org.json removes the mapping
            // instead of storing a null; this is how unlikes are sent.
            payload.put("type", reactionType);
            // Without a stored member profile, the payload carries no reacting-user fields at all.
            if (member != null) {
                payload.put("reactedUserId", member.getId());
                payload.put("anonymous", member.isAnonymous());
                if (!TextUtils.isEmpty(member.getName())) {
                    payload.put("reactedUserName", member.getName());
                }
            }
            if (who != null && !TextUtils.isEmpty(who.getId())) {
                payload.put("postOwnerId", who.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Like path, the mirror of decrementReactions. The button turns on, the post's own reaction
     * becomes "1", the matching reaction count rises by one and is shown, and then the request is
     * queued. The UI does not wait for or check the server reply.
     */
    private void incrementReactions(CommunityPost post) {
        updateReactionButton(true);

        if (post.getYou() == null) {
            post.setYou(new You());
        }
        // Storing "1" matches the test in displayReaction, so a later rebind of the same post
        // object shows it as liked.
        post.getYou().setReaction("1");

        Reaction reaction = Util.getFirstReaction(post.getReactions());
        // A post with no matching reaction gets a new one added to its list. Afterwards,
        // Util.getFirstReaction on this post can find it, and decrementReactions has a count to
        // lower.
        if (reaction == null) {
            reaction = createNewReaction();
            post.addReaction(reaction);
        }
        // The increment happens in both branches, so a newly created reaction is incremented just
        // like an existing one before the label is updated.
        reaction.increment();
        updateReactionCount(reaction.getCount());

        // The payload carries "1" as its type, the same value stored in You above.
        sendReactionRequest(getReactionPayload(post.getPostId(), post.getWho(), "1"),
                post.getNewsTypeId());
    }

    /**
     * Reports whether a service whose class name equals the full DownloadFileIntentService name
     * appears among the running services. downloadVideoAndShare uses it to avoid starting a second
     * download.
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager manager = (ActivityManager) activity.
                getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for the full list, so no running service is cut off by a limit.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the comments screen for the post. It first logs a trk_message event with the page name
     * as origin.
     */
    private void loadComments(CommunityPost postObj) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_message", bundle);
        // The builder is given a fixed type id of "95", the post as question info, its id and
        // title, the screen location and postPosition. postPosition comes from the last bind, so
        // bind must run before a comment tap.
        Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder()
                .setNewsTypeId("95")
                .setRedirectScreen("screen.news.detail")
                .setQuestionInfo(postObj)
                .setScreenLocation(screenLocation)
                .setPositionInList(postPosition)
                .setQuestionId(postObj.getPostId())
                .setQuestionTitle(postObj.getTitle())
                .hideImageOption(true)
                .build(activity);
        // Request code 14 is used here, so the hosting activity's onActivityResult receives the
        // result under that code.
        activity.startActivityForResult(intent, 14);
        activity.overridePendingTransition(R.anim.new_pushup_in,
                R.anim.new_pushup_out);
    }

    @Override
    public void onAnimationEnd(LikeButton likeButton) {
    }

    /**
     * Called by the LikeButton after the user likes. It updates the stored post and sends the
     * reaction, then logs trk_react with the page name as origin.
     */
    @Override
    public void liked(LikeButton likeButton) {
        incrementReactions(postObj);
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
    }

    /**
     * Called by the LikeButton after the user unlikes. Unlike liked, it logs no analytics event.
     */
    @Override
    public void unLiked(LikeButton likeButton) {
        decrementReactions(postObj);
    }

    /**
     * Each time the row is attached, the options container is forced visible, even if it was faded
     * out before.
     */
    public void onViewAttached() {
        displayOptions();
    }

    /**
     * Sends one reaction as a POST with a JSON body to the react endpoint. The default query
     * parameters and the post's type id go into the URL before the API key is appended.
     */
    private void sendReactionRequest(JSONObject payloadJson, String newsTypeId) {
        String currentUrl = "https://api.newsapp.example/pvrest-2/restapi/customerapp/react?"
                + Util.getDefaultParamsOld()
                + "&newstypeid=" + newsTypeId;
        currentUrl = Util.appendApiKey(currentUrl);

        // Both listeners are empty, so success and failure look the same to the user. The like
        // state and count already shown stay as they are.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, currentUrl,
                payloadJson,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // The request goes into the app-wide Volley queue held by AppContext, which sends it
        // asynchronously.
        AppContext.getInstance().addToRequestQueue(jsonRequest);
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }


    /**
     * Sets the row's click handlers for the current post. Each handler captures postObj and
     * position as final values from this bind, so it acts on the post bound at that time.
     * commentPosition is accepted but not read here.
     */
    private void setOnClickListeners(final CommunityPost postObj, final int position, int commentPosition) {

        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(postObj);
            }
        });

        commentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(postObj);
            }
        });

        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is raised just before the call, so shareArticle treats this as a real
                // share request.
                shareDialogOpen = true;
                shareArticle(position);
            }
        });

        // Tapping either the profile picture or the name opens the author's profile through
        // Utils.startUserProfileActivity.
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startUserProfileActivity(activity, postObj);
            }
        });

        profileNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startUserProfileActivity(activity, postObj);
            }
        });

        // The play button has two routes. Type "98" posts open FullscreenVideoActivity directly
        // with the post and the "slider" type; every other post is routed through Navigator.
        videoPlayButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    Intent intent = new Intent(activity, FullscreenVideoActivity.class);
                    intent.putExtra("post.object", postObj);
                    intent.putExtra("source.page", pageName);
                    intent.putExtra("type", "slider");
                    activity.startActivity(intent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate,
                                R.anim.activity_close_scale);
                    }
                } else {
                    // Navigator receives the post, its position, page and location, CardType.BASIC
                    // and the "slider" source. setItemView(false) is applied before navigate.
                    new Navigator(activity, postObj, position, pageName, screenLocation,
                            CardType.BASIC, false, 0,
                            null, "slider")
                            .setItemView(false)
                            .navigate();
                }
            }
        });

        // Tapping the title opens the post's link in a Custom Tab, using the URL produced by
        // Utils.deriveWebviewUrl. WebviewFallback is used when no Custom Tabs browser is
        // available.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A post with no link ignores title taps.
                if (!TextUtils.isEmpty(postObj.getLink())) {
                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    CustomTabsIntent customTabsIntent = builder.build();
                    CustomTabActivityHelper.openCustomTab(
                            activity, customTabsIntent, Uri.parse(
                                    Utils.deriveWebviewUrl(postObj.getLink(), null)),
                            new WebviewFallback());
                }
            }
        });

        // Tapping anywhere else on the row toggles the options container.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleOptions();
            }
        });

    }


    /**
     * Chooses how to share the bound post. Type "98" posts whose link ends in ".mp4" go through
     * the video flow. Posts with a title whose type id is not "96" are handed to Navigator. All
     * remaining posts are shared with NewsShareOthers, and type-"98" direct links use
     * Utils.shareIsDirectPostLink. Any exception is logged and the share is abandoned.
     */
    private void shareArticle(final int position) {
        try {
            // This branch needs a bound post, a connection and the flag set by the share click. If
            // any of the three is missing, the else branch at the end shows the connect-to-network
            // toast.
            if ((postObj != null) && Util.isConnectedToNetwork(activity) && shareDialogOpen) {
                // The flag is cleared before any work is done, so one click leads to at most one
                // share attempt.
                shareDialogOpen = false;
                // The share event is sent as soon as the checks pass, before the branches below
                // choose how to share.
                Util.sendShareEvent(postObj, pageName);

                if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    if (!TextUtils.isEmpty(postObj.getLink())
                            && postObj.getLink().endsWith(".mp4")) {
                        // A link starting with "/storage" is treated as a local file path, which
                        // cannot be shared, so only a toast is shown.
                        if (postObj.getLink().startsWith("/storage")) {
                            Toast.makeText(activity, activity.getString(R.string.cant_share_post),
                                    Toast.LENGTH_SHORT).show();
                        } else if (Util.isConnectedToNetwork(activity)
                                && Utils.checkPermissionWriteExternalStorage(activity)) {
                            // Reached only with both a connection and write permission. The video
                            // may be saved to external storage from here.
                            shareVideoPopup();
                        } else {
                            // Permission is requested with REQUEST_EXTERNAL_STORAGE, and the share
                            // stops at this point. The user has to tap share again after granting
                            // it.
                            Utils.requestStoragePermission(activity, REQUEST_EXTERNAL_STORAGE);
                            if (!Util.isConnectedToNetwork(activity)) {
                                Toast.makeText(activity, activity.getString(R.string.please_connect_to_network),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (!TextUtils.isEmpty(postObj.getTitle()) &&
                            !"96".equals(postObj.getNewsTypeId())) {
                        // Navigator is given true as its extra final argument and
                        // setItemView(true), unlike the play-button route, along with the "list"
                        // source.
                        new Navigator(activity, postObj, position, pageName, screenLocation,
                                CardType.BASIC, false, 0,
                                null, "list", true)
                                .setItemView(true)
                                .navigate();
                    } else {
                        String title = null;
                        // url stays null in this branch, so NewsShareOthers receives only the
                        // title, the first large-card image, the post id, the PV link and the
                        // status.
                        String url = null;
                        String quoteId = null;
                        String imgUrl = null;

                        if (!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }

                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            quoteId = postObj.getPostId();
                        }

                        List<String> activityList = Util.getImagesForLargeCard(postObj);

                        if (!CollectionUtils.isEmpty(activityList)) {
                            imgUrl = activityList.get(0);
                        }

                        new NewsShareOthers(activity, true).
                                execute(title, url, imgUrl, quoteId, postObj.getPVLink(), String.valueOf(postObj.getStatus()));
                    }

                } else {
                    // Direct-link posts are shared by Utils.shareIsDirectPostLink and never reach
                    // Navigator.
                    if (postObj != null && postObj.isDirectLink()) {
                        Utils.shareIsDirectPostLink(activity, postObj);
                    } else if (!TextUtils.isEmpty(postObj.getTitle()) &&
                            !"96".equals(postObj.getNewsTypeId())) {
                        new Navigator(activity, postObj, position, pageName, screenLocation,
                                CardType.BASIC, false, 0,
                                null, "list", true)
                                .setItemView(true)
                                .navigate();
                    } else {
                        // Unlike the type-"98" branch above, this share passes postObj.getLink()
                        // as the URL. The PV link is passed only when non-empty, and null
                        // otherwise.
                        String title = null;
                        String quoteId = null;
                        String imgUrl = null;
                        String pvLink = null;
                        if (!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }
                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            quoteId = postObj.getPostId();
                        }
                        List<String> activityList = Util.getImagesForLargeCard(postObj);
                        if (!CollectionUtils.isEmpty(activityList)) {
                            imgUrl = activityList.get(0);
                        }
                        if (!TextUtils.isEmpty(postObj.getPVLink())) {
                            pvLink = postObj.getPVLink();
                        }
                        new NewsShareOthers(activity, true).
                                execute(title, postObj.getLink(), imgUrl, quoteId, pvLink,
                                        String.valueOf(postObj.getStatus()));
                    }
                }
            } else {
                // Shown for every failed check in the opening condition, not only for a missing
                // connection.
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
            }
        } catch (Exception e) {
            // A runtime failure anywhere above is logged here, with no message shown to the user.
            Log.e(TAG, "Exception sharing " + e);
        }
    }

    /**
     * Shares the post's link, title, id, PV link and status through NewsShareOthers. It is used by
     * the "share link" choice in shareVideoPopup and does nothing if the post or activity is null.
     */
    private void shareLink() {
        if (postObj != null && activity != null) {
            String title = postObj.getTitle();
            String url = postObj.getLink();
            String quoteId = postObj.getPostId();
            String imgUrl = null;
            String pvLink = postObj.getPVLink();

            List<String> activityList = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(activityList)) {
                imgUrl = activityList.get(0);
            }

            // If no large-card image was found, the post's own image URL is used instead.
            if (TextUtils.isEmpty(imgUrl)) {
                imgUrl = postObj.getImageUrl();
            }

            new NewsShareOthers(activity, true).
                    execute(title, url, imgUrl, quoteId, pvLink, String.valueOf(postObj.getStatus()));
        }
    }

    /**
     * Shows the answer count from the post's string field. A null or empty value counts as "0". A
     * non-numeric value makes parseInt throw, and bind's catch around displayReaction then also
     * skips updateViewsCount.
     */
    private void updateCommentCount(CommunityPost post) {
        String answers = post.getAnswers();
        if (TextUtils.isEmpty(answers)) {
            answers = "0";
        }
        // Zero or negative counts make the label INVISIBLE rather than GONE, so the row keeps its
        // layout spacing. Positive counts are formatted by Util.shortCount.
        if (!TextUtils.isEmpty(answers) && (Integer.parseInt(answers)) > 0) {
            commentText.setText(Util.shortCount(Integer.parseInt(answers)));
            commentText.setVisibility(View.VISIBLE);
        } else {
            commentText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the LikeButton's liked state. Calling setLiked directly is how the button follows the
     * model, both on bind and after a tap.
     */
    private void updateReactionButton(boolean reacted) {
        if (reacted) {
            likeImageView.setLiked(Boolean.TRUE);
        } else {
            likeImageView.setLiked(Boolean.FALSE);
        }
    }

    /**
     * Uses the same rule as the comment count: a value of 1 or more is formatted by
     * Util.shortCount and shown, anything else hides the label with INVISIBLE.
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
     * Shows the view count the same way, but an absent or zero count uses GONE, so the label takes
     * no space. Non-numeric strings make parseInt throw, just as in updateCommentCount.
     */
    private void updateViewsCount(CommunityPost post) {
        String count = post.getViews();
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        // Positive counts are formatted by Util.getTotalViewsCount, which receives the raw string
        // and the activity.
        if(Integer.parseInt(count) > 0) {
            String viewsCount = Util.getTotalViewsCount(count, activity);
            viewsText.setText(viewsCount);
            viewsText.setVisibility(View.VISIBLE);
        } else {
            viewsText.setVisibility(View.GONE);
        }
    }

    /**
     * Entry point for the adapter. It stores the post and its position first, because every click
     * handler and callback reads them. The share icon is chosen next, and then each display step
     * runs inside its own try. A failure in one step is printed and the later steps still run.
     */
    public void bind(Activity context, CommunityPost postObj, StoryNewsRecyclerViewHolder holder, int postPosition, int commentPosition, int position) {
        this.postObj = postObj;
        this.postPosition = postPosition;
        // The share icon depends on whether the package named here is installed: a dedicated icon
        // if it is, the generic share icon if not.
        boolean whatsAppInstalled = Util.appInstalledOrNot("com.whatsapp",context);
        if (shareImageView != null) {
            if (whatsAppInstalled) {
                shareImageView.setImageResource(R.drawable.ic_stories_share_whatsapp);
            } else {
                shareImageView.setImageResource(R.drawable.ic_stories_share);
            }
        }
        // Each separate try keeps a bad image URL or malformed count from leaving the title, tags
        // or click handlers unset.
        try {
            bindImageView(postObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            displayTitle(postObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            displayReaction(postObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            displayTags(postObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            setOnClickListeners(postObj, postPosition, commentPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the options container at once, with no animation.
     */
    public void displayOptions() {
        options.setVisibility(View.VISIBLE);
    }

    /**
     * Redraws the like button, like count, comment count and view count from the post. A null post
     * leaves all four unchanged.
     */
    public void displayReaction(CommunityPost post) {
        if (post == null) {
            return;
        }
        // The user counts as having reacted only when the post's You reaction is exactly "1"; a
        // null You or any other value shows the button as not liked.
        boolean reacted = (post.getYou() != null && "1".equals(post.getYou().getReaction()));
        // The count comes from this class's own getFirstReaction, which picks the last type-1
        // entry. A missing reaction shows as 0 and hides the label.
        Reaction reaction = getFirstReaction(post.getReactions());
        int count = 0;
        if (reaction != null) {
            count = reaction.getCount();
        }
        updateReactionButton(reacted);
        updateReactionCount(count);
        updateCommentCount(post);
        updateViewsCount(post);
    }

    /**
     * Either starts a download of the post's video into mediaStorageDir or shares an existing
     * copy. When the file is absent, DownloadFileIntentService receives the directory, file name,
     * title, link, PV link and post id, and a progress toast is shown. When it is present, its
     * size is checked against the server before sharing.
     */
    void downloadVideoAndShare(final File mediaStorageDir, final String videoFileName, File videoFile) {
        String title = "Video";
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            title = postObj.getTitle();
        }
        final String finalTitle = title;
        // The title falls back to "Video" when the post has none. It is passed to the service as
        // the file name extra.
        if (!videoFile.exists()) {
            Intent intent = new Intent(StoryNewsRecyclerViewHolder.this.activity, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", mediaStorageDir.getAbsolutePath());
            intent.putExtra("video.end.path", videoFileName);
            intent.putExtra("video.file.name", finalTitle);
            intent.putExtra("video.link", StoryNewsRecyclerViewHolder.this.postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, intent);
            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            // The post is copied into a final local so that the background thread keeps using this
            // post, even if the holder is rebound to another one while the request runs.
            final CommunityPost post = postObj;
            // The size check opens a network connection, which Android does not allow on the main
            // thread, so it runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Share the local copy only if its size (in KB) matches the remote file
                        long fileSize = new File(mediaStorageDir, videoFileName).length() / 1024;
                        URL url = new URL(post.getLink());
                        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        // The content length is an int in bytes and is divided by 1024 just like
                        // the local length, so both sides compare in whole kilobytes. Example:
                        // 5,242,880 bytes on both sides gives 5120 and 5120, so the local copy is
                        // shared. An unknown length of -1 becomes 0 after the division.
                        int originalFileSize = connection.getContentLength() / 1024;
                        connection.disconnect();
                        if (originalFileSize == fileSize) {
                            Utils.shareVideo(StoryNewsRecyclerViewHolder.this.activity,
                                    mediaStorageDir.getAbsolutePath(),
                                    videoFileName,
                                    post.getPVLink(),
                                    post.getPostId());
                        } else if (isDownloadServiceRunning()) {
                            // When a download is already running, a differing size is treated as
                            // an unfinished file and no second service is started.
                            Log.e("Service running", "Wait download in progress");
                        } else {
                            // When the sizes differ and no download is running, the download is
                            // started again with the same extras as the first-time path.
                            Intent intent = new Intent(activity, DownloadFileIntentService.class);
                            intent.putExtra("video.file.directory", mediaStorageDir.getAbsolutePath());
                            intent.putExtra("video.end.path", videoFileName);
                            intent.putExtra("video.file.name", finalTitle);
                            intent.putExtra("video.link", post.getLink());
                            intent.putExtra("share.pvlink", post.getPVLink());
                            intent.putExtra("post.id", post.getPostId());
                            Util.startService(activity, intent);
                            Log.e("Service started", "Downloading file");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Fades the options container from opaque to transparent over 300 ms.
     */
    public void hideOptionsLayout() {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(300);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationRepeat(Animation animation) {

            }

            // An AlphaAnimation does not keep its final alpha on the view. Setting INVISIBLE at
            // the end stops the container from reappearing, while its layout space is kept.
            @Override
            public void onAnimationEnd(Animation animation) {
                options.setVisibility(View.INVISIBLE);
            }
        });
        options.startAnimation(fadeOut);
    }

    /**
     * Called only after shareArticle has checked network and storage permission. It uses a fixed
     * Videos folder on external storage and names the file from the post id.
     */
    public void shareVideoPopup() {//this is for video share

        final File mediaStorageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator + "Prime9News" +
                File.separator + "Videos");
        final String videoFileName = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        File videoFile = new File(mediaStorageDir, videoFileName);
        // A file already in the folder skips the dialog and goes straight to
        // downloadVideoAndShare, which checks its size before sharing.
        if (videoFile.exists()) {
            downloadVideoAndShare(mediaStorageDir, videoFileName, videoFile);
        } else {
            final String[] shareOptions;
            // The dialog offers three choices, and their order sets the index checked below: 0
            // downloads and shares, 1 shares the link, 2 reports the post.
            shareOptions = new String[]{activity.getString(R.string.download_and_share),
                    activity.getString(R.string.share_link),
                    activity.getString(R.string.newscardbottomsheetReportArticle)};
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);

            builder.setItems(shareOptions, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("origin", pageName);
                            // Each choice receives a Bundle with the page name as origin, but only
                            // the report choice logs it.
                            if (which == 0) {
                                downloadVideoAndShare(mediaStorageDir, videoFileName, videoFile);
                            } else if (which == 1) {
                                shareLink();
                            } else if (which == 2) {
                                AnalyticsHelper.getInstance().logEvent("trk_post_report", bundle);
                                String quoteId = null;
                                String quoteName = null;
                                String postType = null;

                                if (!TextUtils.isEmpty(postObj.getPostId())) {
                                    quoteId = postObj.getPostId();
                                }

                                if (postObj.getWho() != null && !TextUtils.isEmpty(postObj.getWho().getName())) {
                                    quoteName = postObj.getWho().getName();
                                }

                                if (!TextUtils.isEmpty(postObj.getNewsTypeId())) {
                                    postType = postObj.getNewsTypeId();
                                }


                                // The report dialog receives the post id, the author name and the
                                // type id. Any of these may be null when the post lacks it.
                                ReportArticalDialog dialogFragment = new ReportArticalDialog(quoteId, quoteName, postType);
                                FragmentManager fm = activity.getFragmentManager();
                                Bundle args = new Bundle();
                                dialogFragment.setArguments(args);
                                dialogFragment.show(fm, "Sample Fragment");
                            }
                        }
                    }
            );


            AlertDialog alertDialog = builder.create();
            // Applies the regular font once the list has been built. The try guards against
            // getChildAt returning null when fewer than three rows are laid out yet.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    try {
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
     * Shows a short toast through ToastMaster, using the activity as context.
     */
    public void showToastMsg(String msg) {
        ToastMaster.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Tapping the row switches the options container: if it is visible it fades out, otherwise it
     * appears at once with no fade-in.
     */
    public void toggleOptions() {
        if (options.getVisibility() == View.VISIBLE) {
            hideOptionsLayout();
        } else {
            options.setVisibility(View.VISIBLE);
        }
    }
}
