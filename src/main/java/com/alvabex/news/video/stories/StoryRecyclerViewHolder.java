/*
 * Binds one community post to a full-screen story item in a RecyclerView: the video url and
 * thumbnail, title and author row, like, comment and view counters, up to three tag chips and a
 * volume toggle. bind stores the post and its position in fields that the like callbacks, the
 * share flow and the click listeners read later, so bind must run before any of them fires. Liking
 * or unliking changes the post's You and Reaction objects and the shown counter at once, then
 * posts the reaction to the server and ignores the answer. Sharing depends on the news type and
 * link: a video goes through a dialog that downloads it to external storage with
 * DownloadFileIntentService and shares the local copy once its size matches the remote one, while
 * other posts go to Navigator or NewsShareOthers. The mute state is kept in
 * CountrySharedPreference, so one toggle applies to every story.
 */
package com.alvabex.news.video.stories;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.alvabex.news.customviews.animationbutton.LikeButton;
import com.alvabex.news.customviews.animationbutton.OnAnimationEndListener;
import com.alvabex.news.customviews.animationbutton.OnLikeListener;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.member.Member;
import com.alvabex.news.other.ReportArticalDialog;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.video.exoplayer.RdExoPlayerView;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the like button's callback target as well as the holder, so liked and unLiked act on
 * whatever post the latest bind stored in postObj.
 */
public class StoryRecyclerViewHolder extends RecyclerView.ViewHolder implements OnLikeListener, OnAnimationEndListener {
    private static final String TAG = "StoryRecyclerViewHolder";
    /**
     * Passed to Utils.requestStoragePermission when sharing a video without write permission; the
     * host activity gets the same code back with the permission result.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 113;
    /**
     * Every view below is injected by ButterKnife.bind in the constructors from ids in the item
     * layout; several bind steps dereference them directly, and each step's exceptions are caught
     * in bind so one missing view does not stop the rest.
     */
    @androidx.annotation.Nullable
    @BindView(R.id.recycler_view_options)
    public ConstraintLayout actions;

    @androidx.annotation.Nullable
    @BindView(R.id.music_title)
    public TextView musicTitleView;

    @androidx.annotation.Nullable
    @BindView(R.id.views)
    public TextView viewsText;

    @androidx.annotation.Nullable
    @BindView(R.id.like_text)
    public TextView likeText;

    @androidx.annotation.Nullable
    @BindView(R.id.comment_image)
    public ImageView commentImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.volume_mute_unmute)
    public ImageView volumeMuteUnmute;

    @androidx.annotation.Nullable
    @BindView(R.id.comment_text)
    public TextView commentText;

    @androidx.annotation.Nullable
    @BindView(R.id.image_like)
    public LikeButton likeImageView;

    @BindView(R.id.progressBar)
    @Nullable
    public ProgressBar progressBar;

    @androidx.annotation.Nullable
    @BindView(R.id.profile_name)
    public TextView profileNameTextView;

    @androidx.annotation.Nullable
    @BindView(R.id.image_music)
    public ImageView musicImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.image_share)
    public ImageView shareImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.previewFrame)
    public RelativeLayout previewFrame;

    @androidx.annotation.Nullable
    @BindView(R.id.ivItemImage)
    public ImageView videoThumbnailView;

    @androidx.annotation.Nullable
    @BindView(R.id.title)
    public TextView titleView;

    @androidx.annotation.Nullable
    @BindView(R.id.label_two)
    public TextView labelTwoTextView;

    @androidx.annotation.Nullable
    @BindView(R.id.options_container)
    public ConstraintLayout options;

    @androidx.annotation.Nullable
    @BindView(R.id.exoPlayer)
    public RdExoPlayerView mExoPlayerView;

    @androidx.annotation.Nullable
    @BindView(R.id.verified_image)
    public ImageView verifiyImage;

    @androidx.annotation.Nullable
    @BindView(R.id.profile_pic)
    public ImageView profileImageView;

    @androidx.annotation.Nullable
    @BindView(R.id.tags_layout)
    LinearLayout tagsLayout;

    @androidx.annotation.Nullable
    @BindView(R.id.tags_scroll_view)
    HorizontalScrollView tagsScrollView;

    /**
     * Post shown by the latest bind; read by the like callbacks, the share flow and
     * downloadVideoAndShare, so a recycled holder acts on its new post after rebinding.
     */
    private CommunityPost postObj;

    /**
     * One-shot flag: the share button sets it and shareArticle clears it after passing its checks,
     * so the share flow runs only after a share click.
     */
    private boolean shareDialogOpen;
    public OnNewsItemClickListener newsItemClickListener;
    public String pageName;
    public Activity activity;
    public String screenLocation;
    /**
     * Position from the latest bind, passed to CommentsDisplayActivity so a result can be matched
     * to the list row.
     */
    private int postPosition;
    private boolean createDute = false;

    /**
     * Leaves pageName, the click listener and screenLocation null and registers no like callbacks,
     * so liking through this holder does not reach incrementReactions.
     */
    public StoryRecyclerViewHolder(View view, Activity activity) {
        super(view);
        this.activity = activity;
        ButterKnife.bind(this, view);

    }

    /**
     * The player that is used is mExoPlayerView bound from the layout; the exoPlayerView argument
     * is not stored.
     */
    public StoryRecyclerViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener onNewsItemClickListener , String screenLoccation , RdExoPlayerView exoPlayerView) {
        super(view);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = onNewsItemClickListener;
        ButterKnife.bind(this, view);
        this.screenLocation = screenLoccation;

        // Must come after ButterKnife.bind, which is what fills likeImageView.
        likeImageView.setOnLikeListener(this);
        likeImageView.setOnAnimationEndListener(this);
    }

    /**
     * Gives the player its url and loads a thumbnail that stays visible while the video loads.
     */
    private void bindPlayer(CommunityPost obj) {
        obj.getLink();

        if (mExoPlayerView != null) {
            mExoPlayerView.setUrl(obj.getLink());

        }

        String url;

        // Prefers the first large-card image and falls back to the post's own image url; for
        // example, with no large-card images and an imageUrl, the thumbnail comes from imageUrl.
        List<String> videoImages = Util.getImagesForLargeCard(obj);
        if (!CollectionUtils.isEmpty(videoImages)) {
            url = videoImages.get(0);
        } else {
            url = obj.getImageUrl();
        }

        // With no url the thumbnail's visibility is left as the previous bind set it; the black
        // placeholder and error drawables keep a failed load from showing a broken image.
        if (!TextUtils.isEmpty(url)) {
            videoThumbnailView.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(url)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(activity, R.color.black)))
                    .error(new ColorDrawable(ContextCompat.getColor(activity, R.color.black))).into(videoThumbnailView);
        }
    }

    /**
     * New reaction for a post that had none, so the first like has a counter to increment.
     */
    private Reaction createNewReaction() {
        return new Reaction(1, 0);
    }

    /**
     * Unlike path: clears the user's reaction and lowers the counter, in the reverse order of
     * incrementReactions.
     */
    private void decrementReactions(CommunityPost infoPubRatePostDto) {
        updateReactionButton(false);

        // Posts without a You object get one so the cleared reaction can be stored;
        // displayReaction then reads a null reaction as not liked.
        if (infoPubRatePostDto.getYou() == null) {
            infoPubRatePostDto.setYou(new You());
        }
        infoPubRatePostDto.getYou().setReaction(null);
        // Uses Util.getFirstReaction, while displayReaction uses the static getFirstReaction in
        // this class; both must pick the same reaction for the count to stay consistent.
        Reaction reaction = Util.getFirstReaction(infoPubRatePostDto.getReactions());
        // The server request is sent only when a reaction exists; with no reaction the button
        // turns off but nothing is sent.
        if (reaction != null && reaction.getCount() >= 0) {
            reaction.decrement();
            updateReactionCount(reaction.getCount());
            sendReactionRequest(getReactionPayload(infoPubRatePostDto.getPostId(), infoPubRatePostDto.getWho(), null), infoPubRatePostDto.getNewsTypeId());
        }
    }

    /**
     * Rebuilds the tag chips on each bind; the removeAllViews call is needed because recycled
     * holders still hold the previous post's chips.
     */
    private void displayTags(CommunityPost communityPost) {
        tagsLayout.removeAllViews();
        if (CollectionUtils.isEmpty(communityPost.getTags())) {
            return;
        }

        List<TagModel> tagModelList = new ArrayList<>();
        // Counts every tag examined, valid or not, so at most the first three tags are looked at;
        // for tags [A, one with no id, B, C] the chips shown are A and B.
        int i = 0;
        for (TagModel tagModel : communityPost.getTags()) {
            // Skips tags without an id or label, and tags already added as judged by
            // List.contains.
            if (!TextUtils.isEmpty(tagModel.getId())
                    && !TextUtils.isEmpty(tagModel.getLabelName())
                    && !tagModelList.contains(tagModel)) {
                tagModelList.add(tagModel);
            }
            i++;
            if (i >= 3) {
                break;
            }
        }

        // With no valid tag the scroll view and layout keep the visibility they had before, but
        // with no children.
        if (!CollectionUtils.isEmpty(tagModelList)) {
            tagsScrollView.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.VISIBLE);
            for (final TagModel tagModel : tagModelList) {
                // One chip is inflated per tag from tag_text_item with no parent, then added to
                // tagsLayout below.
                View view = LayoutInflater.from(activity).inflate(R.layout.tag_text_item, null);
                LinearLayout linearLayout = view.findViewById(R.id.tag_text_layout);
                TextView textView = view.findViewById(R.id.locationName);
                textView.setText(tagModel.getLabelName());
                linearLayout.setVisibility(View.VISIBLE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the tag screen and logs the click with this holder's pageName as
                        // origin; the intent is started only when the tag has an id.
                        if (tagModel != null) {

                            Bundle bundle = new Bundle();
                            bundle.putString("origin", pageName);
                            bundle.putString("action", "click");
                            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);
                            Intent intent = new Intent(activity, TagActivity.class);
                            if (!TextUtils.isEmpty(tagModel.getId())) {
                                intent.putExtra("tag.id", tagModel.getId());
                                intent.putExtra("key.title", tagModel.getLabelName());
                                intent.putExtra("image.url", tagModel.getImageUrl());
                                intent.putExtra("source.page", pageName);
                                activity.startActivity(intent);
                                // The custom open and close transition is skipped on notch
                                // devices, which keep the default animation.
                                if (!Util.isNotchDevice(activity)) {
                                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                                }
                            }
                        }
                    }
                });
                tagsLayout.addView(view);
            }
        }

    }

    /**
     * Fills the title, author name, verified badge and profile picture; each branch sets
     * visibility both ways because the same views are reused for other posts.
     */
    private void displayTitle(CommunityPost newsFeedDTO) {
        String infoText = null;
        String profileName = null;
        String profileImageUrl = null;
        String newsTypeId = null;
        String languageId = null;
        boolean isVerified = false;
        boolean isAnonymous = false;
        if (newsFeedDTO != null) {
            if (newsFeedDTO.getWho() != null) {

                profileName = newsFeedDTO.getWho().getName();
                profileImageUrl = newsFeedDTO.getWho().getImageUrl();
                isAnonymous = newsFeedDTO.getWho().isAnonymous();
                isVerified = newsFeedDTO.getWho().isVerified();
            }
            infoText = newsFeedDTO.getTitle();
            newsTypeId = newsFeedDTO.getNewsTypeId();
            // Both language ids go through String.valueOf, so null values arrive as the text
            // "null"; Util.resolveLanguageId picks which one sets the font.
            languageId = Util.resolveLanguageId(String.valueOf(newsFeedDTO.getLanguageId()), String.valueOf(newsFeedDTO.getActualLanguageId()));
            newsFeedDTO.getSimpleDescription();
            // The second label is shown only when present; with a null post it keeps the previous
            // visibility.
            if (!TextUtils.isEmpty(newsFeedDTO.getLabel2())) {
                labelTwoTextView.setText(newsFeedDTO.getLabel2());
                labelTwoTextView.setVisibility(View.VISIBLE);
            } else {
                labelTwoTextView.setVisibility(View.GONE);
            }
        }

        if (TextUtils.isEmpty(infoText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(infoText);
            // News types "99" and "98" and polls use the regular title font; all other types use
            // the description font.
            if ("99".equals(newsTypeId) || "98".equals(newsTypeId) || Util.isPoll(newsTypeId)) {
                AppContext.getInstance().setRegularTitleFont(titleView, languageId);
            } else {
                AppContext.getInstance().setDescriptionFont(titleView, languageId);
            }
            titleView.setVisibility(View.VISIBLE);
        }

        // Anonymous authors never show a name even if one is set; others show "@" plus the trimmed
        // name, so " Ann " becomes "@Ann".
        if (TextUtils.isEmpty(profileName) || isAnonymous) {
            profileNameTextView.setVisibility(View.GONE);
        } else {
            profileNameTextView.setText("@" + profileName.trim());
            profileNameTextView.setVisibility(View.VISIBLE);

        }

        // The badge depends only on isVerified, so it can show next to an anonymous author whose
        // name and picture are hidden.
        if (isVerified) {
            verifiyImage.setVisibility(View.VISIBLE);
        } else {
            verifiyImage.setVisibility(View.GONE);
        }

        // Non-anonymous authors always get a picture: the default image when there is no url, or a
        // Glide load with the default as placeholder and error image.
        if (isAnonymous) {
            profileImageView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(profileImageUrl)) {
                profileImageView.setImageResource(R.drawable.default_profile_image);
                profileImageView.setVisibility(View.VISIBLE);
            } else {
                // When the activity is not valid for Glide, the image view keeps whatever the
                // previous bind left in it.
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(profileImageUrl).placeholder(R.drawable.default_profile_image).error(R.drawable.default_profile_image).into(profileImageView);
                    profileImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Runs on every bind: the player is set to volume 0 whatever the stored preference, while the
     * icon shows the stored mute state.
     */
    private void displayVolumeBtn() {
        if (mExoPlayerView.getPlayer() != null)
            mExoPlayerView.getPlayer().setVolume(0);
        volumeMuteUnmute.setVisibility(View.VISIBLE);
        if (CountrySharedPreference.getInstance().isVolumeMuteForPlayingVideos()) {
            volumeMuteUnmute.setImageResource(R.drawable.ic_volume_off);
        } else {
            volumeMuteUnmute.setImageResource(R.drawable.ic_volume_on);
        }
    }

    /**
     * Scans the whole list without stopping, so with several reactions of type 1 the last one is
     * returned; an empty or null list gives null.
     */
    public static Reaction getFirstReaction(List<Reaction> reactions) {
        Reaction firstReaction = null;
        if (!CollectionUtils.isEmpty(reactions)) {
            for (Reaction reaction : reactions) {
                if (reaction.getType() == 1) {
                    firstReaction = reaction;
                }
            }
        }

        return firstReaction;
    }

    /**
     * Reads the "_WIDTHxHEIGHT" size suffix of an image url and returns width + 60
     * for wide images (height / width below 0.58), otherwise 0.
     */
    private float getImageHeight(String url) {
        if (TextUtils.isEmpty(url)) {
            return 0f;
        }
        // The size part is taken after the last underscore; an underscore at index 0 or none at
        // all gives 0.
        int markerIndex = url.lastIndexOf("_");
        if (markerIndex <= 0) {
            return 0f;
        }
        String imgSizeSection = url.substring(markerIndex + 1);
        if (TextUtils.isEmpty(imgSizeSection)) {
            return 0f;
        }
        // For "photo_640x300.jpg" the part "640x300.jpg" matches: two to four digits, "x", two to
        // four digits, then three to six more characters; split gives "640" and "300.jpg".
        if (imgSizeSection.matches("[\\d]{2,4}x[\\d]{2,4}(.){3,6}")) {
            String widthAndHeight[] = imgSizeSection.split("x");
            if (widthAndHeight != null && widthAndHeight.length == 2) {
                float width = Float.parseFloat(widthAndHeight[0]);
                // For that example the height becomes 300 once ".jpg" is stripped; 300 / 640 is
                // about 0.47, below 0.58, so 640 + 60 = 700 is returned.
                float height = Float.parseFloat(widthAndHeight[1].replaceAll(".jpg", ""));
                if (width > 0 && height > 0 && (height / width < 0.58f)) {
                    return width + 60;
                }
            }
        }
        return 0f;
    }

    /**
     * Builds the JSON body for the react endpoint; a null type is passed for an unlike, and
     * Android's JSONObject.put with a null value leaves the key out.
     */
    private JSONObject getReactionPayload(String postId, Who postOwner, String type) {
        JSONObject reqData = new JSONObject();
        try {
            Member memberProfileDto = (UserSharedPref.getInstance().getMemberProfile());
            reqData.put("postId", postId);
            reqData.put("type", type);
            // User fields are added only for a stored member profile; the name is left out when
            // empty.
            if (memberProfileDto != null) {
                reqData.put("reactedUserId", memberProfileDto.getId());
                reqData.put("anonymous", memberProfileDto.isAnonymous());
                if (!TextUtils.isEmpty(memberProfileDto.getName())) {
                    reqData.put("reactedUserName", memberProfileDto.getName());
                }
            }

            // The post owner's id is added only when the post has an owner with a non-empty id.
            if (postOwner != null && !TextUtils.isEmpty(postOwner.getId())) {
                reqData.put("postOwnerId", postOwner.getId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return reqData;
    }

    /**
     * Like path: shows the button as liked, records reaction "1" on the post, raises the counter,
     * then tells the server; the UI changes first, whatever the request returns.
     */
    private void incrementReactions(CommunityPost communityPost) {

        updateReactionButton(true);
        if (communityPost.getYou() == null) {
            communityPost.setYou(new You());
        }
        // The same "1" is what displayReaction checks to decide whether the user reacted, so a
        // rebound holder keeps the liked state.
        communityPost.getYou().setReaction("1");

        // A post with no reaction yet gets a new one added to its reactions before incrementing,
        // so the first like shows a count instead of being dropped.
        Reaction reaction = Util.getFirstReaction(communityPost.getReactions());
        if (reaction == null) {
            reaction = createNewReaction();
            communityPost.addReaction(reaction);
        }

        reaction.increment();
        updateReactionCount(reaction.getCount());
        sendReactionRequest(getReactionPayload(communityPost.getPostId(), communityPost.getWho(), "1"), communityPost.getNewsTypeId());
    }

    /**
     * Checks whether the download service is running; the class name is matched as a literal
     * string, so it must change if DownloadFileIntentService is moved or renamed.
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        // On recent Android versions getRunningServices only reports the caller's own services,
        // which includes this app's download service.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the comments screen for this post as a "95" news type, hiding the image option and
     * passing the list position and screen location.
     */
    private void loadComments(CommunityPost infoPubRatePostDto) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_message", bundle);
        Intent mIntent = CommentsDisplayActivity.IntentBuilder.getBuilder()
                .setNewsTypeId("95")
                .setRedirectScreen("screen.news.detail")
                .setQuestionInfo(infoPubRatePostDto)
                .setScreenLocation(screenLocation)
                .setPositionInList(postPosition)
                .setQuestionId(infoPubRatePostDto.getPostId())
                .setQuestionTitle(infoPubRatePostDto.getTitle())
                .hideImageOption(true).build(activity);
        // Request code 14 is what the host activity receives in onActivityResult when the comments
        // screen closes.
        activity.startActivityForResult(mIntent, 14);
        activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);


    }

    /**
     * Each step has its own try so a failure in one, such as a missing view or a bad count string,
     * does not stop the others; the fields are set first because later callbacks read them.
     */
    public void bind(Activity activity, CommunityPost data, StoryRecyclerViewHolder viewHolder, int position, int item, int listSize) {

        this.postObj = data;
        this.postPosition = position;

        // With WhatsApp installed, the share button shows the WhatsApp icon instead of the plain
        // share icon.
        boolean isWhatsAppInstalled = Util.appInstalledOrNot("com.whatsapp", activity);
        if (shareImageView != null) {
            if (isWhatsAppInstalled) {
                shareImageView.setImageResource(R.drawable.ic_stories_share_whatsapp);
            } else {
                shareImageView.setImageResource(R.drawable.ic_stories_share);
            }
        }
        try {
            bindPlayer(data);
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

        // The volume button and the click listeners share one try, so if displayVolumeBtn throws,
        // no click listeners are set for this bind.
        try {
            displayVolumeBtn();
            this.setOnClickListeners(data, position, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the liked state and like count, then the comment and view counts; a null post leaves
     * all of them as they were.
     */
    public void displayReaction(CommunityPost communityPost) {

        if (communityPost != null) {

            // The user counts as having reacted only when their stored reaction is exactly "1"; a
            // missing You object or a null reaction shows the button as not liked.
            boolean userReacted = (communityPost.getYou() != null && "1".equals(communityPost.getYou().getReaction())) ? true : false;
            int count = 0;
            Reaction reaction = getFirstReaction(communityPost.getReactions());
            if (reaction != null) {
                count = reaction.getCount();
            }
            updateReactionButton(userReacted);
            updateReactionCount(count);

            updateCommentCount(communityPost);
            updateViewsCount(communityPost);

        }
    }

    /**
     * Either starts a background download of the post's video into directory/title or, when a
     * complete local copy is found, shares that copy.
     */
    void downloadVideoAndShare(final File directory, final String title, final File file) {
        // Posts without a title are saved under the name "Video".
        final String fileName = TextUtils.isEmpty(postObj.getTitle()) ? "Video" : postObj.getTitle();

        // No local file yet: the intent service downloads it, and the toast tells the user the
        // download is in progress.
        if (!file.exists()) {
            Intent intent = new Intent(activity, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", directory.getAbsolutePath());
            intent.putExtra("video.end.path", title);
            intent.putExtra("video.file.name", fileName);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, intent);
            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            // The post is copied to a local variable so the thread keeps using it even if the
            // holder is rebound to another post meanwhile.
            final CommunityPost post = postObj;
            // The size check needs a network request, which Android does not allow on the main
            // thread, so it runs on a new thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Share the local copy only if it is complete (same size in KB as the remote file)
                        long currentFileSize = new File(directory, title).length() / 1024L;
                        long totalFileSize;
                        // Only the response header is needed; the connection is closed right after
                        // reading the content length.
                        URL url = new URL(post.getLink());
                        HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        // Sizes are compared in whole kilobytes: a 5,242,880-byte remote file
                        // gives 5120, matching a local file of the same size; an unknown length of
                        // -1 gives 0.
                        totalFileSize = urlConnection.getContentLength() / 1024;
                        urlConnection.disconnect();
                        // A full local copy is shared right away; a partial one leads to a new
                        // download unless the service is already running.
                        if (totalFileSize == currentFileSize) {
                            Utils.shareVideo(activity, directory.getAbsolutePath(), title, post.getPVLink(), post.getPostId());
                        } else {
                            if (isDownloadServiceRunning()) {
                                Log.e("Service running", "Wait download in progress");
                            } else {
                                Intent intent = new Intent(activity, DownloadFileIntentService.class);
                                intent.putExtra("video.file.directory", directory.getAbsolutePath());
                                intent.putExtra("video.end.path", title);
                                intent.putExtra("video.file.name", fileName);
                                intent.putExtra("video.link", post.getLink());
                                intent.putExtra("share.pvlink", post.getPVLink());
                                intent.putExtra("post.id", post.getPostId());
                                Util.startService(activity, intent);
                                Log.e("Service started", "Downloading file");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Required by OnAnimationEndListener; nothing happens when the like animation ends.
     */
    @Override
    public void onAnimationEnd(LikeButton likeButton) {

    }

    /**
     * Called by the like button when the user likes; applies the like to the post from the latest
     * bind and logs a "trk_react" event with the page as origin.
     */
    @Override
    public void liked(LikeButton likeButton) {
        this.incrementReactions(postObj);
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
    }

    /**
     * Shares the video at NewsApp/Videos/PV_VIDEO_<postId>.mp4 in external storage; an existing
     * file skips the dialog and goes straight to downloadVideoAndShare.
     */
    public void shareVideoPopup() {
        final File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "NewsApp" + File.separator + "Videos");
        final String title = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        final File file = new File(directory, title);
        if (file.exists()) {
            downloadVideoAndShare(directory, title, file);
        } else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            // The dialog rows map by index: 0 downloads and shares the video, 1 shares the link, 2
            // opens the report dialog; the order here must match the checks below.
            builder.setItems(new String[]{activity.getString(R.string.download_and_share), activity.getString(R.string.share_link), activity.getString(R.string.newscardbottomsheetReportArticle)}, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    if (position == 0) {
                        downloadVideoAndShare(directory, title, file);
                    } else if (position == 1) {
                        shareLink();
                    } else if (position == 2) {
                        AnalyticsHelper.getInstance().logEvent("trk_post_report", bundle);
                        // Empty post id, author name or news type are passed to the report dialog
                        // as null.
                        String postId = (TextUtils.isEmpty(postObj.getPostId()) ? null : postObj.getPostId());
                        String name = (postObj.getWho() == null || TextUtils.isEmpty(postObj.getWho().getName()) ? null : postObj.getWho().getName());
                        String newsTypeId = postObj.getNewsTypeId() == null || TextUtils.isEmpty(postObj.getNewsTypeId()) ? null : postObj.getNewsTypeId();
                        DialogFragment dialogFragment = new ReportArticalDialog(postId, name, newsTypeId);
                        FragmentManager fragManager = activity.getFragmentManager();
                        // The report dialog gets an empty arguments bundle and takes its data from
                        // the constructor.
                        dialogFragment.setArguments(new Bundle());
                        dialogFragment.show(fragManager, "Sample Fragment");
                    }
                }
            });
            final AlertDialog alertDialog = builder.create();
            // Sets the regular font on the three rows once the dialog is shown; any exception just
            // leaves the default font.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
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

    public void showToastMsg(String msg) {
        ToastMaster.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Sends the reaction without waiting for it; both listeners are empty, so the locally changed
     * count and button stay as they are whatever the server answers.
     */
    private void sendReactionRequest(final JSONObject data, String newsTypeId) {
        // The query carries the default params, the news type id and, from Util.appendApiKey, the
        // api key.
        String endpoint = "https://api.newsapp.example/pvrest-2/restapi/customerapp/react?" + Util.getDefaultParamsOld();
        endpoint += ("&newstypeid=" + newsTypeId);
        endpoint = Util.appendApiKey(endpoint);

        JsonObjectRequest infoPubRequest = new JsonObjectRequest(Request.Method.POST, endpoint, data, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // The request goes onto the app's shared Volley queue, which runs it off the main thread.
        AppContext.getInstance().addToRequestQueue(infoPubRequest);
    }

    /**
     * Sets listeners that capture the post and position of this bind; the next bind replaces them,
     * so a recycled holder never acts on an old post.
     */
    private void setOnClickListeners(CommunityPost obj, int postPosition, int listSize) {
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(obj);
            }
        });

        commentImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadComments(obj);
            }
        });

        // Sets the one-shot flag before calling shareArticle, which returns early with a toast if
        // the flag is not set.
        shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialogOpen = true;
                shareArticle(postPosition);
            }
        });

        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startUserProfileActivity(activity, obj);
            }
        });

        profileNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Utils.startUserProfileActivity(activity, obj);
            }
        });

        musicTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        musicImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Toggles the mute preference shared by all stories together with the current player
        // volume and the icon, so the next bound story shows the same state.
        volumeMuteUnmute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CountrySharedPreference.getInstance().isVolumeMuteForPlayingVideos()) {
                    volumeMuteUnmute.setImageResource(R.drawable.ic_volume_on);

                    if (mExoPlayerView.getPlayer() != null)
                        mExoPlayerView.getPlayer().setVolume(1);
                    CountrySharedPreference.getInstance().setVolumeMuteForPlayingVideos(false);
                } else {

                    if (mExoPlayerView.getPlayer() != null)
                        mExoPlayerView.getPlayer().setVolume(0);
                    volumeMuteUnmute.setImageResource(R.drawable.ic_volume_off);
                    CountrySharedPreference.getInstance().setVolumeMuteForPlayingVideos(true);
                }
            }
        });

    }

    /**
     * Decides how to share postObj; any of a null post, no network or an unset share flag gives
     * the connect-to-network toast, and exceptions are only logged.
     */
    private void shareArticle(int position) {
        try {
            if (postObj != null && Util.isConnectedToNetwork(activity) && shareDialogOpen) {
                Util.sendShareEvent(postObj, pageName);
                shareDialogOpen = false;
                // News type "98" is handled first: an ".mp4" link is shared as a video file, other
                // links as a page or image.
                if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
                        // A link starting with "/storage" is a local file path, which gives the
                        // cannot-share toast instead.
                        if (postObj.getLink().startsWith("/storage")) {
                            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                        } else {
                            // Needs both network and write permission; without permission it asks
                            // for it and the user has to tap share again once it is granted.
                            if (Util.isConnectedToNetwork(activity) && Utils.checkPermissionWriteExternalStorage(activity)) {
                                shareVideoPopup();
                            } else {
                                Utils.requestStoragePermission(activity, REQUEST_EXTERNAL_STORAGE);
                                if (!Util.isConnectedToNetwork(activity)) {
                                    Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                        // Posts with a title that are not type "96" open through Navigator as a
                        // basic card in item-view mode.
                        Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "list", true).setItemView(true);
                        navigator.navigate();
                    } else {
                        // Type "98" without a usable title: shares the first large-card image with
                        // no link, using the same image url in both image slots.
                        String title = !TextUtils.isEmpty(postObj.getTitle()) ? postObj.getTitle() : null;
                        String postId = !TextUtils.isEmpty(postObj.getPostId()) ? postObj.getPostId() : null;
                        String imageUrl = null;
                        List<String> videoImages = Util.getImagesForLargeCard(postObj);
                        if (!CollectionUtils.isEmpty(videoImages)) {
                            imageUrl = videoImages.get(0);
                        } else {
                            imageUrl = null;
                        }
                        String imgShareLink = imageUrl;
                        // The array's slots follow the same order as in shareLink: title, link,
                        // image url, post id, share link, status.
                        new NewsShareOthers(activity, true).execute(new String[]{title, null, imageUrl, postId, imgShareLink, String.valueOf(postObj.getStatus())});
                    }
                } else if (postObj != null && postObj.isDirectLink()) {
                    // Direct-link posts of other types go to Utils.shareIsDirectPostLink before
                    // the title check.
                    Utils.shareIsDirectPostLink(activity, postObj);
                } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                    Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "list", true).setItemView(true);
                    navigator.navigate();
                } else {
                    // Last case for other types: shares the post link and its PV link, falling
                    // back to null when the PV link is empty.
                    String title = !TextUtils.isEmpty(postObj.getTitle()) ? postObj.getTitle() : null;
                    String postId = !TextUtils.isEmpty(postObj.getPostId()) ? postObj.getPostId() : null;
                    String imageUrl = null;
                    List<String> videoImages = Util.getImagesForLargeCard(postObj);
                    if (!CollectionUtils.isEmpty(videoImages)) {
                        imageUrl = videoImages.get(0);
                    } else {
                        imageUrl = null;
                    }
                    String imgShareLink = !TextUtils.isEmpty(postObj.getPVLink()) ? postObj.getPVLink() : null;
                    new NewsShareOthers(activity, true).execute(new String[]{title, postObj.getLink(), imageUrl, postId, imgShareLink, String.valueOf(postObj.getStatus())});
                }
            } else {
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
            }
        } catch (Exception e) {
            // Catches failures anywhere in the share flow, including a missing activity resource,
            // and only logs them.
            Log.e(TAG, "Exception sharing " + e);
        }
    }

    /**
     * Shares the post link from the video dialog; the image falls back to the post's own image url
     * when there is no large-card image.
     */
    private void shareLink() {
        if (postObj != null && activity != null) {
            String imageUrl = null;
            List<String> videoImages = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(videoImages)) {
                imageUrl = videoImages.get(0);
            }
            String imgShareLink = TextUtils.isEmpty(imageUrl) ? postObj.getImageUrl() : imageUrl;
            new NewsShareOthers(activity, true).execute(new String[]{postObj.getTitle(), postObj.getLink(), imgShareLink, postObj.getPostId(), postObj.getPVLink(), String.valueOf(postObj.getStatus())});
        }
    }

    /**
     * An empty answer count shows as "0"; a string that is not a number throws here, and bind's
     * try around displayReaction catches it, skipping the views count too.
     */
    private void updateCommentCount(CommunityPost feedData) {
        String count = feedData.getAnswers();
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        if (!TextUtils.isEmpty(count) && (Integer.parseInt(count) > 0)) {
            commentText.setText(Util.shortCount(Integer.parseInt(count)));
            commentText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the comment icon's layout in place when there are
            // no comments.
            commentText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the button state directly; a change made this way is distinct from a user tap, which is
     * what calls liked and unLiked.
     */
    private void updateReactionButton(boolean reacted) {
        if (reacted) {
            likeImageView.setLiked(true);
        } else {
            likeImageView.setLiked(false);
        }
    }

    /**
     * Counts are shown through Util.shortCount; zero or negative counts hide the text but keep its
     * space.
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
     * Views show only when the count is above zero, formatted through Util.getTotalViewsCount;
     * unlike the comment and like counts, zero hides the text with GONE.
     */
    private void updateViewsCount(CommunityPost feedData) {
        String count = feedData.getViews();
        if (TextUtils.isEmpty(count)) {
            count = "0";
        }
        if (Integer.parseInt(count) > 0) {
            count = Util.getTotalViewsCount(count, activity);
            viewsText.setText(count);
            viewsText.setVisibility(View.VISIBLE);
        } else {
            viewsText.setVisibility(View.GONE);
        }
    }

    /**
     * Called by the like button when the user removes a like; undoes it on the post from the
     * latest bind.
     */
    @Override
    public void unLiked(LikeButton likeButton) {
        this.decrementReactions(postObj);
    }
}
