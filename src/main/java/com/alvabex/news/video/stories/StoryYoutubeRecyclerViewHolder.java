/*
 * Shows a story card for a YouTube post and swaps its picture for an embedded player when tapped.
 * The adapter calls bind for each post, which fills the views and wires the click listeners. It
 * also keeps the post, so the like callbacks can update its reaction and send it to the server.
 * Playing needs a fragment manager, passed to the full constructor or later to onViewAttached.
 * onViewDetachedFromWindow undoes playback when the card leaves the screen. The static player
 * field is shared by every card, so starting a video on one card pauses the video of another.
 */
package com.alvabex.news.video.stories;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeIntents;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.model.You;
import com.alvabex.news.customviews.animationbutton.LikeButton;
import com.alvabex.news.customviews.animationbutton.OnAnimationEndListener;
import com.alvabex.news.customviews.animationbutton.OnLikeListener;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.AutoPlayVideoBinder;
import com.alvabex.news.video.IFragmentManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen story for a YouTube video (video type "99"): the video's picture with a play
 * button, which plays the video in the card with the YouTube player, plus the author, title, tags
 * and the like, comment and share actions of the other stories. Views are bound by
 * StoryYoutubeRecyclerViewHolder_ViewBinding.
 */
public class StoryYoutubeRecyclerViewHolder extends RecyclerView.ViewHolder implements OnLikeListener, OnAnimationEndListener {

    /**
     * The YouTube player currently playing a story. There is one at a time; the stories screen
     * pauses, resumes and releases it with its own lifecycle.
     */
    public static YouTubePlayer youTubePlayerView;

    /**
     * This and the other bound fields are set by the ViewBinding's optional lookups, so a layout
     * without the id leaves the field null.
     */
    @androidx.annotation.Nullable
    @BindView(R.id.previewFrame)
    public RelativeLayout previewFrame;

    @androidx.annotation.Nullable
    @BindView(R.id.playControlsLayout)
    public RelativeLayout playControlsLayout;

    /**
     * Container the player fragment goes into.
     */
    @androidx.annotation.Nullable
    @BindView(R.id.youtubePlayerView)
    public FrameLayout youtubePlayerView;

    @androidx.annotation.Nullable
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @androidx.annotation.Nullable
    @BindView(R.id.options_container)
    public ConstraintLayout options;

    @androidx.annotation.Nullable
    @BindView(R.id.recycler_view_options)
    public ConstraintLayout actions;

    @androidx.annotation.Nullable
    @BindView(R.id.profile_name)
    public TextView profileNameTextView;

    @androidx.annotation.Nullable
    @BindView(R.id.profile_pic)
    public ImageView profileImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.title)
    public TextView titleView;

    @androidx.annotation.Nullable
    @BindView(R.id.image_like)
    public LikeButton likeImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.comment_image)
    public ImageView commentImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.image_share)
    public ImageView shareImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.like_text)
    public TextView likeText;

    @androidx.annotation.Nullable
    @BindView(R.id.comment_text)
    public TextView commentText;

    @androidx.annotation.Nullable
    @BindView(R.id.image_music)
    public ImageView musicImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.music_title)
    public TextView musicTitleView;

    @androidx.annotation.Nullable
    @BindView(R.id.label_two)
    public TextView labelTwoTextView;

    @androidx.annotation.Nullable
    @BindView(R.id.tags_layout)
    public LinearLayout tagsLayout;

    @androidx.annotation.Nullable
    @BindView(R.id.tags_scroll_view)
    public HorizontalScrollView tagsScrollView;

    @androidx.annotation.Nullable
    @BindView(R.id.views)
    public TextView viewsText;

    @androidx.annotation.Nullable
    @BindView(R.id.ivItemImage)
    public ImageView videoThumbnailView;

    @androidx.annotation.Nullable
    @BindView(R.id.verified_image)
    public ImageView verifiyImage;

    @androidx.annotation.Nullable
    @BindView(R.id.imgPlayBtn)
    public ImageView imgPlayBtn;

    /**
     * Used for image loading, inflating tags, starting screens and the player fallbacks.
     */
    public Activity activity;
    /**
     * Sent as the origin in analytics events and passed on to the tag screen.
     */
    public String pageName;
    public OnNewsItemClickListener newsItemClickListener;
    public String screenLocation;
    /**
     * Needed to add the player fragment. It stays null with the short constructor until
     * onViewAttached runs, and play does nothing while it is null.
     */
    private IFragmentManager fragmentManager;
    /**
     * The post last given to bind, possibly null. The like callbacks change its reaction state in
     * place.
     */
    private CommunityPost postObj;
    private int postPosition;
    /**
     * The fragment this card added for playback. It is null until the first play and again after
     * detach.
     */
    private YouTubePlayerSupportFragment playerFragment;
    /**
     * The player this card's fragment produced. It is compared with the shared static player so
     * that detach clears the static only when this card owns it.
     */
    private YouTubePlayer ownPlayer;

    /**
     * Binds the views only; used to reach an on-screen card's player container.
     */
    public StoryYoutubeRecyclerViewHolder(View view, Activity activity) {
        // This constructor sets no like listeners and no fragment manager, so likes on this holder
        // are not handled, and play is a no-op until onViewAttached supplies a manager.
        super(view);
        this.activity = activity;
        ButterKnife.bind(this, view);
    }

    public StoryYoutubeRecyclerViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,
                                          String screenLocation, IFragmentManager fragmentManager) {
        super(view);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.screenLocation = screenLocation;
        this.fragmentManager = fragmentManager;
        // Binding must come before the two listener calls, because likeImageView is only filled in
        // by the binding.
        ButterKnife.bind(this, view);
        likeImageView.setOnLikeListener(this);
        likeImageView.setOnAnimationEndListener(this);
    }

    /**
     * The post and position are stored before the null check, so a null post also clears the
     * earlier post and leaves the like callbacks inert. The viewHolder, item and listSize
     * arguments are not read here.
     */
    public void bind(Activity activity, CommunityPost data, StoryYoutubeRecyclerViewHolder viewHolder, int position, int item, int listSize) {
        this.postObj = data;
        this.postPosition = position;
        if (data == null) {
            return;
        }
        // The share icon depends on whether the app with that package is installed on the device.
        shareImageView.setImageResource(Util.appInstalledOrNot("com.whatsapp", activity)
                ? R.drawable.ic_stories_share_whatsapp : R.drawable.ic_stories_share);
        showPreview(data);
        displayTitle(data);
        displayReaction(data);
        displayTags(data);
        setOnClickListeners(data);
    }

    /**
     * The picture is the first large-card image, or the post's image url.
     */
    private void showPreview(CommunityPost post) {
        // A recycled card may still hold the player container of an earlier post. Clearing it and
        // showing the picture and play button again resets the card to its idle state.
        youtubePlayerView.removeAllViews();
        progressBar.setVisibility(View.GONE);
        videoThumbnailView.setVisibility(View.VISIBLE);
        imgPlayBtn.setVisibility(View.VISIBLE);
        List<String> images = Util.getImagesForLargeCard(post);
        // Example: with large-card images [a, b] the picture is a; with none it falls back to the
        // post's image url. When both are empty, nothing is loaded and the view keeps whatever it
        // showed before.
        String url = !CollectionUtils.isEmpty(images) ? images.get(0) : post.getImageUrl();
        if (!TextUtils.isEmpty(url) && Utils.isValidContextForGlide(activity)) {
            Glide.with(activity)
                    .load(url)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.black)))
                    .error(new ColorDrawable(ContextCompat.getColor(activity, R.color.black)))
                    .into(videoThumbnailView);
        }
    }

    /**
     * Anonymous authors show neither name nor picture.
     */
    private void displayTitle(CommunityPost post) {
        // The font chosen for the title depends on a language id resolved from the post's language
        // and actual language.
        String languageId = Util.resolveLanguageId(String.valueOf(post.getLanguageId()), String.valueOf(post.getActualLanguageId()));
        if (TextUtils.isEmpty(post.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(post.getTitle());
            AppContext.getInstance().setRegularTitleFont(titleView, languageId);
            titleView.setVisibility(View.VISIBLE);
        }
        labelTwoTextView.setText(post.getLabel2());
        labelTwoTextView.setVisibility(TextUtils.isEmpty(post.getLabel2()) ? View.GONE : View.VISIBLE);

        // A post with no author counts as anonymous. Because of that, the author is non-null in
        // the picture branch below.
        boolean anonymous = post.getWho() == null || post.getWho().isAnonymous();
        String name = post.getWho() != null ? post.getWho().getName() : null;
        if (anonymous || TextUtils.isEmpty(name)) {
            profileNameTextView.setVisibility(View.GONE);
        } else {
            // Example: an author name of " reporter " is shown as "@reporter".
            profileNameTextView.setText("@" + name.trim());
            profileNameTextView.setVisibility(View.VISIBLE);
        }
        // The verified badge depends only on the author's flag, so it can show even when the name
        // is hidden.
        verifiyImage.setVisibility(post.getWho() != null && post.getWho().isVerified() ? View.VISIBLE : View.GONE);
        if (anonymous) {
            profileImageView.setVisibility(View.GONE);
        } else {
            profileImageView.setVisibility(View.VISIBLE);
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(post.getWho().getImageUrl())
                        .placeholder(R.drawable.default_profile_image)
                        .error(R.drawable.default_profile_image)
                        .circleCrop()
                        .into(profileImageView);
            }
        }
    }

    /**
     * The like button shows liked when the user's reaction is "1"; counts of zero are hidden.
     */
    private void displayReaction(CommunityPost post) {
        // When the post has no You record, the button starts unliked.
        likeImageView.setLiked(post.getYou() != null && "1".equals(post.getYou().getReaction()));
        Reaction reaction = Util.getFirstReaction(post.getReactions());
        updateReactionCount(reaction != null ? reaction.getCount() : 0);
        int comments = parseCount(post.getAnswers());
        commentText.setText(Util.shortCount(comments));
        // A zero comment count is made invisible rather than gone, so the icon keeps its place. A
        // zero view count, by contrast, is removed from the layout.
        commentText.setVisibility(comments > 0 ? View.VISIBLE : View.INVISIBLE);
        if (parseCount(post.getViews()) > 0) {
            viewsText.setText(Util.getTotalViewsCount(post.getViews(), activity));
            viewsText.setVisibility(View.VISIBLE);
        } else {
            viewsText.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a count string into an int. An empty, null or non-numeric value gives 0; for example
     * "12" gives 12 and "1.2k" gives 0.
     */
    private int parseCount(String count) {
        try {
            return TextUtils.isEmpty(count) ? 0 : Integer.parseInt(count);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Shared by bind and the like callbacks, so a like or unlike changes the shown count without
     * rebinding.
     */
    private void updateReactionCount(int count) {
        likeText.setText(Util.shortCount(count));
        likeText.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The first three tags with an id and a name, each opening its tag page.
     */
    private void displayTags(CommunityPost post) {
        // Tag views from a previous post are removed first, because holders are reused.
        tagsLayout.removeAllViews();
        List<TagModel> tags = new ArrayList<>();
        if (!CollectionUtils.isEmpty(post.getTags())) {
            for (TagModel tag : post.getTags()) {
                // Duplicates are skipped using the tag's equals. Example: [A, A, B with no name,
                // C, D, E] gives A, C, D.
                if (!TextUtils.isEmpty(tag.getId()) && !TextUtils.isEmpty(tag.getLabelName()) && !tags.contains(tag)) {
                    tags.add(tag);
                }
                // The check follows the add, so the loop stops as soon as the third tag is
                // collected.
                if (tags.size() >= 3) {
                    break;
                }
            }
        }
        tagsScrollView.setVisibility(tags.isEmpty() ? View.GONE : View.VISIBLE);
        for (final TagModel tag : tags) {
            // The view is inflated without attaching, then added explicitly below, so it gets the
            // layout's parameters from tagsLayout.
            View tagView = LayoutInflater.from(activity).inflate(R.layout.tag_text_item, tagsLayout, false);
            TextView nameView = tagView.findViewById(R.id.locationName);
            nameView.setText(tag.getLabelName());
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    bundle.putString("action", "click");
                    AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);
                    Intent intent = new Intent(activity, TagActivity.class);
                    intent.putExtra("tag.id", tag.getId());
                    intent.putExtra("key.title", tag.getLabelName());
                    intent.putExtra("image.url", tag.getImageUrl());
                    intent.putExtra("source.page", pageName);
                    activity.startActivity(intent);
                }
            });
            tagsLayout.addView(tagView);
        }
    }

    /**
     * Listeners are set again on every bind, so each one holds the current post rather than one
     * from an earlier bind.
     */
    private void setOnClickListeners(final CommunityPost post) {
        View.OnClickListener comments = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(post);
            }
        };
        commentImageView.setOnClickListener(comments);
        commentText.setOnClickListener(comments);
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share(post);
            }
        });
        View.OnClickListener play = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list listener is told about the tap, with the stored position and no view,
                // before playback starts.
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(postPosition, null, pageName);
                }
                play(post);
            }
        };
        imgPlayBtn.setOnClickListener(play);
        videoThumbnailView.setOnClickListener(play);
    }

    /**
     * Puts a YouTube player fragment into this card's container, whose id is set to the one
     * AutoPlayVideoBinder derives from the adapter position, and loads the video once the player
     * is ready. When the embedded player cannot start, the video opens in the YouTube app, or with
     * any app that views its url.
     */
    private void play(final CommunityPost post) {
        // Without a fragment manager or a link there is nothing to play, and the tap is ignored,
        // including its analytics event.
        if (fragmentManager == null || TextUtils.isEmpty(post.getLink())) {
            return;
        }
        // Pausing the shared player stops a video that another card may still be playing.
        if (youTubePlayerView != null) {
            youTubePlayerView.pause();
        }
        youtubePlayerView.removeAllViews();
        // Gives the container an id unique to this adapter position, so the fragment transaction
        // targets this card's container. Example: position 3 gives 3 plus HACK_ID_PREFIX.
        youtubePlayerView.setId(getAdapterPosition() + AutoPlayVideoBinder.HACK_ID_PREFIX);
        progressBar.setVisibility(View.VISIBLE);
        playerFragment = YouTubePlayerSupportFragment.newInstance();
        // The commit is asynchronous; the player is set up through the initialize callback below.
        fragmentManager.getSupportFragmentManager().beginTransaction()
                .replace(youtubePlayerView.getId(), playerFragment)
                .commit();
        playerFragment.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
                // The new player becomes the shared one, and this card records it as its own for
                // the detach check.
                youTubePlayerView = player;
                ownPlayer = player;
                // The player is given the video code taken from the link, not the full link.
                player.loadVideo(Util.extractVideoCodeFromYoutubeUrl(post.getLink()));
                progressBar.setVisibility(View.GONE);
                videoThumbnailView.setVisibility(View.GONE);
                imgPlayBtn.setVisibility(View.GONE);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
                progressBar.setVisibility(View.GONE);
                // The YouTube app is used when it can handle the play intent; otherwise the raw
                // link goes to any app that views it.
                if (YouTubeIntents.canResolvePlayVideoIntent(activity)) {
                    activity.startActivity(YouTubeIntents.createPlayVideoIntent(activity, Util.extractVideoCodeFromYoutubeUrl(post.getLink())));
                } else {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(post.getLink())));
                }
            }
        });
        // Logged right after initialization is requested, so each accepted tap is counted whether
        // or not the player starts.
        Bundle bundle = AnalyticsUtil.getPostBundle(post, pageName, "click");
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(pageName), bundle);
    }

    /**
     * Opens the answers screen with news type "95" and request code 14, as the other stories do.
     */
    private void loadComments(CommunityPost post) {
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
        // Started for a result with request code 14, so the result comes back to this activity's
        // result handler.
        activity.startActivityForResult(intent, 14);
        // The transition must be set right after starting the activity for it to apply.
        activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
    }

    /**
     * A direct-link post uses its own share; any other post is shared with its title, link and
     * picture.
     */
    private void share(CommunityPost post) {
        // Without a network nothing is shared and no share event is logged.
        if (!Util.isConnectedToNetwork(activity)) {
            Util.displayNoNetworkToast(activity);
            return;
        }
        // The share event is sent before the branch, so direct-link shares are counted as well.
        Util.sendShareEvent(post, pageName);
        if (post.isDirectLink()) {
            Utils.shareIsDirectPostLink(activity, post);
            return;
        }
        List<String> images = Util.getImagesForLargeCard(post);
        // The picture is chosen the same way as in showPreview, so the shared image matches the
        // card.
        String imageUrl = CollectionUtils.isEmpty(images) ? post.getImageUrl() : images.get(0);
        new NewsShareOthers(activity, true).execute(post.getTitle(), post.getLink(), imageUrl, post.getPostId(),
                post.getPVLink(), String.valueOf(post.getStatus()));
    }

    @Override
    public void liked(LikeButton likeButton) {
        if (postObj == null) {
            return;
        }
        // A post without a You record gets one, so the reaction can be recorded locally.
        if (postObj.getYou() == null) {
            postObj.setYou(new You());
        }
        postObj.getYou().setReaction("1");
        Reaction reaction = Util.getFirstReaction(postObj.getReactions());
        if (reaction == null) {
            // A post with no reactions gets one, which is then incremented like an existing
            // reaction.
            reaction = new Reaction(1, 0);
            postObj.addReaction(reaction);
        }
        reaction.increment();
        updateReactionCount(reaction.getCount());
        // The count on screen is changed before the server request is sent. Because the request
        // ignores its outcome, a failed send leaves the local state as it is.
        sendReaction(postObj, "1");
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        if (postObj == null) {
            return;
        }
        if (postObj.getYou() == null) {
            postObj.setYou(new You());
        }
        // The user's reaction is cleared locally in every case. The count is lowered and the
        // request sent only when a reaction exists with a count above zero.
        postObj.getYou().setReaction(null);
        Reaction reaction = Util.getFirstReaction(postObj.getReactions());
        if (reaction != null && reaction.getCount() > 0) {
            reaction.decrement();
            updateReactionCount(reaction.getCount());
            sendReaction(postObj, null);
        }
    }

    /**
     * Nothing happens when the like animation ends; the method exists for the listener interface.
     */
    @Override
    public void onAnimationEnd(LikeButton likeButton) {
    }

    /**
     * Fire-and-forget; a null type removes the user's reaction.
     */
    private void sendReaction(CommunityPost post, String type) {
        // A JSONException is only printed, and the request is still sent with whatever fields were
        // put before it. On Android, putting a null type removes the key, so a removed reaction is
        // sent without a type.
        JSONObject body = new JSONObject();
        try {
            body.put("postId", post.getPostId());
            body.put("type", type);
            Member member = UserSharedPref.getInstance().getMemberProfile();
            // Without a stored member profile the body carries only the post id, the type and,
            // when known, the owner.
            if (member != null) {
                body.put("reactedUserId", member.getId());
                body.put("anonymous", member.isAnonymous());
                if (!TextUtils.isEmpty(member.getName())) {
                    body.put("reactedUserName", member.getName());
                }
            }
            if (post.getWho() != null && !TextUtils.isEmpty(post.getWho().getId())) {
                body.put("postOwnerId", post.getWho().getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The default parameters and the post's news type go into the query, and then the API key
        // is appended to the whole url.
        String url = Util.appendApiKey("https://api.newsapp.example/pvrest-2/restapi/customerapp/react?"
                + Util.getDefaultParamsOld() + "&newstypeid=" + post.getNewsTypeId());
        // Both listeners are empty, so the response and any error are dropped.
        AppContext.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.POST, url, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }));
    }

    /**
     * Keeps the fragment manager current for the play tap.
     */
    public void onViewAttached(IFragmentManager fragmentManager) {
        // Replaces any manager given at construction, so the next play tap uses the current one.
        this.fragmentManager = fragmentManager;
    }

    /**
     * Stops the video of a card leaving the screen: the player is paused, its fragment removed,
     * and the card shows its picture again.
     */
    public void onViewDetachedFromWindow(IFragmentManager fragmentManager) {
        // The new manager is stored before it is used, and the removal below runs only when both
        // the manager and an added fragment exist.
        this.fragmentManager = fragmentManager;
        if (playerFragment != null) {
            if (youTubePlayerView != null) {
                youTubePlayerView.pause();
            }
            if (fragmentManager != null && playerFragment.isAdded()) {
                fragmentManager.getSupportFragmentManager().beginTransaction().remove(playerFragment).commit();
            }
            // The shared player is cleared only when this card created it, so a video started on
            // another card stays reachable.
            if (youTubePlayerView == ownPlayer) {
                youTubePlayerView = null;
            }
            ownPlayer = null;
            playerFragment = null;
        }
        // These resets run even when this card never played, so a detached card always returns
        // showing its picture and play button.
        youtubePlayerView.removeAllViews();
        videoThumbnailView.setVisibility(View.VISIBLE);
        imgPlayBtn.setVisibility(View.VISIBLE);
    }
}
