/*
 * Binds one community post to a list card: the author header with its upload-status banner, the
 * title and description, a single image or a gallery, a distance chip, the reaction buttons and
 * stats, duplicate-source logos and tags. It also wires the clicks for opening the post,
 * commenting, sharing, the options sheet and retrying a failed video upload. bind is the entry
 * point: it stores the post in postObj and the position, then runs the display and hook steps in a
 * fixed order, several of which read postObj rather than a parameter. The empty bind*ViewHolder
 * hooks and deriveTitle let subclasses add per-type content. Reactions change the post model first
 * and are then posted through the shared Volley queue. Sharing goes through shareArticle, which
 * runs only after a share button has set shareDialogOpen.
 */
package com.alvabex.news.home.views.main.viewholders.post;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.DuplicatePost;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.feed.BucketNumActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.home.views.main.viewholders.other.GallerySliderAdapter;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.member.Member;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.videoupload.PendingPostProcessJobService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicCardViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "BasicCardViewHolder";
    /**
     * Passed as "origin" in every analytics bundle and to Navigator. It also switches two
     * behaviours: "popular" suppresses the label banner and "bucket" hides the duplicate-source
     * logos.
     */
    public final String pageName;
    public final String screenLocation;
    /**
     * May be null; every call site checks it before reporting a click, so a holder built without a
     * listener still navigates.
     */
    public final OnNewsItemClickListener newsItemClickListener;
    @BindView(R.id.image_attachment)
    public LinearLayout imageAttacthment;
    @BindView(R.id.verified_image)
    ImageView verifiyImage;
    @BindView(R.id.tags_scroll_view)
    HorizontalScrollView tagsScrollView;
    @BindView(R.id.tags_layout)
    LinearLayout tagsLayout;
    @BindView(R.id.ruppe_image_view)
    ImageView ruppe_icon_imageview;
    /**
     * Set to true by both share buttons and reset to false by shareArticle. While it is false,
     * shareArticle shows the network toast instead of sharing, so a call that does not come from a
     * button press does nothing else.
     */
    public boolean shareDialogOpen = false;
    @BindView(R.id.simple_description)
    public TextView simpleDescription;
    private int resourceId;

    /**
     * Request code handed to requestStoragePermission when a video share lacks write permission;
     * the host activity's permission callback receives this value.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 113;
    /**
     * The post currently bound. Click listeners read this field when they fire, not when they are
     * created, so after recycling they act on whichever post was bound last.
     */
    public CommunityPost postObj;
    @BindView(R.id.channel_logos)
    public LinearLayout channelLogosView;
    /**
     * Written by bind. setDuplicateChannelLogos takes a parameter with the same name, and inside
     * that method the parameter is what its listeners report.
     */
    public int postPosition;
    @BindView(R.id.community_question_header)
    public RelativeLayout itemHeader;
    @BindView(R.id.author_name)
    public TextView authorTextView;
    @BindView(R.id.header)
    public TextView headerTextview;
    @BindView(R.id.category_name)
    public TextView categoryName;
    @BindView(R.id.author_designation)
    public TextView authorDesignationTextView;
    @BindView(R.id.published_time_info)
    public TextView publishedInfoTextView;
    @BindView(R.id.answers_info)
    public TextView answersInfoTextView;
    @BindView(R.id.important)
    public TextView importantTextView;
    @BindView(R.id.title)
    public TextView questionTV;
    @BindView(R.id.like_post)
    public TextView likeStatus;
    @BindView(R.id.liked_status)
    public TextView likedStatus;
    @BindView(R.id.more_options)
    public ImageButton moreOptionsImageButton;
    @BindView(R.id.author_imageview)
    public ImageView authorImageView;
    @BindView(R.id.role_image)
    public ImageView roleImageView;
    @BindView(R.id.footer_layout)
    public RelativeLayout moreSourcesLayoutView;
    @BindView(R.id.post_status_layout)
    public LinearLayout postStatusLayout;
    @BindView(R.id.dummy_view)
    public View headerView;

    @BindView(R.id.try_again_post_text)
    public TextView postRetryText;

    @BindView(R.id.distance_text_view)
    public TextView textDistance;

    @BindView(R.id.post_shareing)
    public TextView post_share;
    @BindView(R.id.post_whatsapp_sharing)
    public TextView post_whatsapp_share;

    @BindView(R.id.likes_comments_txt)
    public TextView likes_comments_text_view;
    /**
     * List forwarded to Navigator on every navigation from this card. The setter replaces the
     * reference and does not copy the list.
     */
    private List<String> contentParams = new ArrayList<>();

    public void setContentParams(List<String> contentParams) {
        this.contentParams = contentParams;
    }

    public List<String> getContentParams() {
        return this.contentParams;
    }

    /**
     * The caller supplies the host activity and page context. ButterKnife binding happens before
     * any field is stored, so the views are ready for the first bind call.
     */
    public BasicCardViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener, String screenLocation, List<String> contentParams) {
        super(itemView);
        // A night-mode value of 0 selects the day theme, and any other value selects the night
        // theme.
        int nightMode = CountrySharedPreference.getInstance().getNightMode();
        if (nightMode == 0) {
            resourceId = R.style.AppMainTheme;
        } else {
            resourceId = R.style.AppMainThemeNight;
        }
        // Must run before any bound view is touched, because every display step dereferences the
        // @BindView fields without null checks.
        ButterKnife.bind(this, itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        this.screenLocation = screenLocation;
        this.contentParams = contentParams;
    }

    /**
     * Used as the Context for inflation, Glide, string lookup and intents. It is declared after
     * the constructor but assigned inside it.
     */
    public Activity activity;

    /**
     * True only when the type is not "98" and there are at least two images. For example, two URLs
     * with type "97" give true; the same two with type "98" give false; a single URL gives false.
     */
    public boolean isGridStyleImages(List<String> imagesUrl, String newsTypeId) {
        return !"98".equals(newsTypeId) &&
                !CollectionUtils.isEmpty(imagesUrl) && imagesUrl.size() > 1;
    }

    /**
     * Binds the post to the card. post may be null: the local title, description, type and
     * language then stay null and the steps that take them hide their views. Some later steps read
     * postObj directly, and displayTags dereferences it without a check, so in practice a non-null
     * post is expected.
     */
    public void bind(Activity activity, CommunityPost post, int positionInList, int originPos, int parentPosInList) {
        postObj = post;
        this.postPosition = positionInList;
        String newsTypeId = null;
        if ((post != null && !TextUtils.isEmpty(post.getNewsTypeId()))) {
            newsTypeId = post.getNewsTypeId();
        }

        String langName = null;
        // The resolved language name only selects fonts in the title and description steps; it is
        // not shown as text.
        if (post != null && !TextUtils.isEmpty(String.valueOf(post.getLanguageId()))) {
            langName = Util.resolveLanguageId(String.valueOf(post.getLanguageId()), String.valueOf(post.getActualLanguageId()));
        }

        String title = null, description = null;
        if ((post != null && !TextUtils.isEmpty(post.getTitle()))) {
            title = post.getTitle();
        }

        if ((post != null && !TextUtils.isEmpty(post.getSimpleDescription()))) {
            description = post.getSimpleDescription();
        }
        // Exactly one of the two share buttons is made visible here, chosen by whether the app
        // with that package id is installed. Read-and-earn posts get the share_and_earn text on
        // whichever button is shown.
        if (Util.appInstalledOrNot("com.whatsapp", activity)) {
            post_whatsapp_share.setVisibility(View.VISIBLE);
            if (post != null && post.isReadnearn()) {
                post_whatsapp_share.setText(R.string.share_and_earn);
            } else {
                post_whatsapp_share.setText(R.string.share);
            }
        } else {
            post_share.setVisibility(View.VISIBLE);
            if (post != null && post.isReadnearn()) {
                post_share.setText(R.string.share_and_earn);
            } else {
                post_share.setText(R.string.share);
            }
        }


        // postObj and postPosition are assigned at the top of bind, before these steps, because
        // setImageView, displayReaction, setDuplicateChannelLogos, displayTags and the click
        // listeners all read the fields.
        displayHeaderView(post);
        displayDirections(post);
        displayTitleView(title, newsTypeId, langName);
        displayDescriptionView(description, newsTypeId, langName);
        setImageView(positionInList);
        setOnClickListeners(positionInList, originPos);
        // Subclass hooks. They receive the raw post and the resolved language, and do nothing in
        // this class.
        bindDefaultPollViewHolder(post, langName);
        bindYesOrNoPollViewHolder(post, langName);
        bindRatingViewHolder(post, langName);
        bindQuestionViewHolder(post);
        bindJobViewHolder(post);
        bindEventViewHolder(post);
        bindClassifiedViewHolder(post);

        displayReaction();

        // Driven by Util.isImportant on the whole post, not by any single field read here.
        int visibility = Util.isImportant(postObj) ? View.VISIBLE : View.GONE;
        importantTextView.setVisibility(visibility);
        // Duplicate logos and tags come last. Both clear their containers first, so views from a
        // previous binding never pile up.
        setDuplicateChannelLogos(positionInList);
        displayTags();
    }

    /**
     * Empty hook for subclasses that render classified content; it is called on every bind.
     */
    public void bindClassifiedViewHolder(CommunityPost postObj) {

    }

    public void bindEventViewHolder(CommunityPost postObj) {

    }

    public void bindJobViewHolder(CommunityPost postObj) {

    }

    /**
     * Empty hook for question cards; it receives only the post.
     */
    public void bindQuestionViewHolder(CommunityPost post) {
    }

    /**
     * Empty poll hook. Together with the yes/no and rating hooks it receives langName so a
     * subclass can pick fonts the same way the title step does.
     */
    public void bindDefaultPollViewHolder(CommunityPost postObj, String langName) {

    }

    public void bindYesOrNoPollViewHolder(CommunityPost postObj, String langName) {

    }

    public void bindRatingViewHolder(CommunityPost postObj, String langName) {

    }


    /**
     * Sets the language font before the text, renders the description as HTML through
     * Utils.setHtmlText, and hides the view when the description is null or empty.
     */
    public void displayDescriptionView(String description, String newsTypeId, String langName) {
        if (!TextUtils.isEmpty(description)) {
            AppContext.getInstance().setDescriptionFont(simpleDescription, langName);
            simpleDescription.setText(Utils.setHtmlText(description));
            simpleDescription.setVisibility(View.VISIBLE);

        } else {
            simpleDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the distance chip first so a recycled card never keeps an old value, then starts a
     * background calculation only when all of these hold: the post asks for directions, the
     * current latitude is neither empty nor "0", and the post's coordinates are both non-zero. The
     * chip becomes visible again only in DistanceTask.onPostExecute.
     */
    public void displayDirections(CommunityPost post) {
        String currentLat = LocationResults.getInstance().getLatitude();
        String currentLong = LocationResults.getInstance().getLongitude();
        boolean showDirections = false;
        if (post != null) {
            showDirections = post.isShowDirection();
        }

        textDistance.setVisibility(View.GONE);
        if (showDirections) {
            if (!TextUtils.isEmpty(currentLat) && !"0".equals(currentLat)) {
                // When showDirection is set, the post's location is read without a null check, so
                // posts that ask for directions must carry a location.
                double postLat = post.getLocation().getLatitude();
                double postLong = post.getLocation().getLongitude();
                if (postLat != 0 && postLong != 0) {
                    Params params = new Params(Double.parseDouble(currentLat), Double.parseDouble(currentLong), postLat, postLong);
                    // AsyncTask runs doInBackground off the main thread and delivers the result to
                    // onPostExecute on the main thread, where the view is updated.
                    new DistanceTask().execute(params);
                }
            }
        }

    }

    /**
     * Fills the author header, the status banner and the info line. Each view is reset first
     * because the holder is reused for different posts.
     */
    public void displayHeaderView(CommunityPost post) {

        // Falls back to an empty Who, then to the name "Popular". When the post carries a Who with
        // an empty name, this writes "Popular" into the post's own object, not into a copy.
        Who who = new Who();
        if (post != null && post.getWho() != null) {
            who = post.getWho();
        }

        if (TextUtils.isEmpty(who.getName())) {
            who.setName("Popular");
        }

        // Clears the old author text and image before filling them in, so a post without a role or
        // image never shows the previous card's values.
        authorTextView.setText("");
        authorDesignationTextView.setText("");
        authorImageView.setImageResource(R.drawable.default_profile_image);
        if (who != null) {
            if (!TextUtils.isEmpty(who.getName())) {
                String title = who.getName();
                // Upper-cases only the first character; for example "ravi kumar" becomes "Ravi
                // kumar". The earlier check guarantees the name is not empty, so charAt(0) is in
                // range.
                char toCapital = title.charAt(0);
                String titleCapital = Character.toUpperCase(toCapital) + title.substring(1);
                authorTextView.setText(titleCapital);
                authorTextView.setOnClickListener((v) -> {
                    Utils.startUserActivity(activity, post);
                });
            }

            // A non-anonymous author gets the role text and a Glide load with the default profile
            // image as placeholder and error image. An anonymous author gets the anonymous
            // drawable after any pending Glide request on the view is cleared, so a late load
            // cannot overwrite it.
            if (!who.isAnonymous()) {
                if (!TextUtils.isEmpty(who.getRole())) {
                    authorDesignationTextView.setText(who.getRole());
                    authorDesignationTextView.setOnClickListener((v) -> {
                        Utils.startUserActivity(activity, post);
                    });
                }

                // Glide refuses to start loads for a destroyed activity, so every Glide call in
                // this class sits behind this context check.
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(who.getImageUrl())
                            .placeholder(R.drawable.default_profile_image)
                            .error(R.drawable.default_profile_image)
                            .into(authorImageView);
                }
            } else {
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity).clear(authorImageView);
                }
                authorImageView.setImageResource(R.drawable.img_anonymous_profile_small);
            }
            // The author image, name and role all open the user screen for the same post.
            authorImageView.setOnClickListener((v) -> {
                Utils.startUserActivity(activity, post);
            });

            // Role id "49" shows the role badge loaded from Util.getRoleImageUrl and hides the
            // verified tick. Any other role hides the badge and shows the tick only for verified
            // authors.
            String roleImageUrl = Util.getRoleImageUrl();
            if ("49".equalsIgnoreCase(who.getRoleId())) {
                roleImageView.setVisibility(View.VISIBLE);
                verifiyImage.setVisibility(View.GONE);
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(roleImageUrl)
                            .placeholder(R.drawable.default_profile_image)
                            .error(R.drawable.default_profile_image)
                            .into(roleImageView);
                }

            } else {
                roleImageView.setVisibility(View.GONE);
                if (who.isVerified()) {
                    verifiyImage.setVisibility(View.VISIBLE);
                } else {
                    verifiyImage.setVisibility(View.GONE);
                }
            }

        }
        // The read-and-earn icon is updated only when a post is present; with a null post it keeps
        // whatever visibility it had before.
        if (post != null) {
            if (post.isReadnearn()) {
                ruppe_icon_imageview.setVisibility(View.VISIBLE);
            } else {
                ruppe_icon_imageview.setVisibility(View.GONE);
            }
        }
        // The upload status header is only shown to the owner of the post
        int postStatus = -1;
        // postStatus stays -1 for everyone except the owner, so other viewers skip the status
        // cases and can only see the label banner.
        if (who != null && Util.isOwner(who.getId()) && post != null) {
            postStatus = post.getStatus();
        }

        // Status mapping: 1 shows post_uploaded, 2 post_under_review, 3 post_not_accepted, 5
        // post_duplicate, 0 post_saved_draft, and 7 post_failed_to_upload_video together with the
        // retry text. For example, the owner with status 4 and a non-empty label on a page other
        // than "popular" sees the label banner; with no label, the banner is hidden.
        postRetryText.setVisibility(View.GONE);
        if (postStatus == 1) {
            postStatusLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_uploaded));
        } else if (postStatus == 2) {
            postStatusLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_under_review));
        } else if (postStatus == 3) {
            postStatusLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_not_accepted));
        } else if (postStatus == 5) {
            postStatusLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_duplicate));
        } else if (postStatus == 0) {
            postStatusLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_saved_draft));
        } else if (postStatus == 7) {
            postStatusLayout.setVisibility(View.VISIBLE);
            postRetryText.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_failed_to_upload_video));
        } else if ((post != null && !TextUtils.isEmpty(post.getLabel()) && !"popular".equals(pageName))) {
            postStatusLayout.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(post.getLabel())) {
                headerTextview.setText(post.getLabel());
            }
        } else {
            postStatusLayout.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }

        // Builds the grey info line from the relative time (blank when the post hides its time),
        // the location name, the genre name and the second label, joined with the bullet resource.
        // With a null post all four parts are null. How empty parts are joined is left to
        // getDelimitedString; the view is hidden only when the final text is empty.
        String categoryName = null, location = null, timeInfo = null, label2 = null;
        if (post != null) {
            categoryName = LabelHelper.getGenreName(String.valueOf(post.getGenreId()));
            location = (post.getLocation() == null) ? "" : post.getLocation().getName();
            timeInfo = post.isHideTime() ? "" : Util.twoDatesBetweenTime(post.getPublishedDate(), activity);
            label2 = TextUtils.isEmpty(post.getLabel2()) ? "" : post.getLabel2();
        }
        String bullet = activity.getString(R.string.bullet);
        String infoText = Util.getDelimitedString(
                new String[]{timeInfo, location, categoryName, label2},
                " " + bullet + " ");


        publishedInfoTextView.setText(infoText);
        publishedInfoTextView.setVisibility(!TextUtils.isEmpty(publishedInfoTextView.getText()) ? View.VISIBLE : View.GONE);
    }

    /**
     * Both the "react" and "reacted" buttons get the same label from Util.getVoteButtonText, and
     * only one of them is visible at a time. Clicking the first adds a reaction and clicking the
     * second removes it; both log "trk_react" with the page as origin. With a null postObj the
     * buttons keep their previous state and listeners.
     */
    public void displayReaction() {

        if (postObj != null) {
            updateReactionButtonAndStats();

            String likeText = Util.getVoteButtonText(
                    activity, 1, postObj.getGenreId(), postObj.getNewsTypeId());

            likeStatus.setText(likeText);
            likedStatus.setText(likeText);
            likeStatus.setOnClickListener((view) -> {
                incrementReactions();
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
            });

            likedStatus.setOnClickListener((view) -> {
                decrementReactions();
                Bundle bundle = new Bundle();
                bundle.putString("origin", pageName);
                AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
            });
        }
    }

    /**
     * The user counts as having reacted only when You.reaction equals "1". The count comes from
     * the post's first reaction, or is 0 when there is none.
     */
    private void updateReactionButtonAndStats() {
        boolean reacted = postObj.getYou() != null &&
                "1".equals(postObj.getYou().getReaction());

        Reaction reaction = Util.getFirstReaction(postObj.getReactions());
        updateReactionButton(reacted, reaction != null ? reaction.getCount() : 0);
        updateStats();
    }


    /**
     * Used only when a post has no reaction yet; incrementReactions adds it to the post and
     * increments it right away.
     */
    private Reaction createNewReaction() {
        return new Reaction(1, 0);
    }

    /**
     * Updates the model first: it increments the first reaction (creating one if needed), marks
     * You.reaction as "1", swaps the buttons and refreshes the stats. Only then is the request
     * sent with type "1". The response is not inspected, so the card keeps the local count
     * whatever happens to the request.
     */
    private void incrementReactions() {
        Reaction like = Util.getFirstReaction(postObj.getReactions());
        if (like == null) {
            like = createNewReaction();
            postObj.addReaction(like);
        }

        like.increment();
        if (postObj.getYou() == null) {
            postObj.setYou(new You());
        }
        postObj.getYou().setReaction("1");
        updateReactionButton(true, like.getCount());
        updateStats();

        sendReactionRequest(
                getReactionPayload(
                        postObj.getPostId(), postObj.getWho(), "1"),
                postObj.getNewsTypeId());

    }

    /**
     * Acts only when a first reaction exists with a count above 0; otherwise the click changes
     * nothing and sends nothing. The payload is built with a null type, and JSONObject.put with a
     * null value removes the key, so the request body carries no "type" field.
     */
    private void decrementReactions() {
        Reaction like = Util.getFirstReaction(postObj.getReactions());
        if (like != null && like.getCount() > 0) {
            like.decrement();
            if (postObj.getYou() == null) {
                postObj.setYou(new You());
            }
            postObj.getYou().setReaction(null);
            updateReactionButton(false, like.getCount());
            updateStats();

            sendReactionRequest(
                    getReactionPayload(
                            postObj.getPostId(), postObj.getWho(), null),
                    postObj.getNewsTypeId());

        }

    }

    /**
     * Shows exactly one of the two reaction buttons. The count argument does not affect this
     * method; counts reach the screen through updateStats.
     */
    private void updateReactionButton(boolean voted, int rcount) {

        if (voted) {
            likeStatus.setVisibility(View.GONE);
            likedStatus.setVisibility(View.VISIBLE);
        } else {
            likedStatus.setVisibility(View.GONE);
            likeStatus.setVisibility(View.VISIBLE);
        }
    }

    /**
     * POSTs the payload with Volley through the app-wide request queue. The URL carries the
     * default parameters, the news type id and the API key appended by Util.appendApiKey. Both
     * listeners are empty, so success and failure look the same to the card.
     */
    public void sendReactionRequest(JSONObject reactionPayload, String newsTypeId) {
        String url = "https://api.news-service.example/pvrest-2/restapi/customerapp/react?" +
                Util.getDefaultParamsOld() +
                "&newstypeid=" + newsTypeId;
        url = Util.appendApiKey(url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, reactionPayload, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        AppContext.getInstance().addToRequestQueue(jsonObjectRequest);
    }

    /**
     * Always contains postId. The reacting user's id, anonymous flag and non-empty name are added
     * only when a member profile is stored, and the owner id is added only when it is known. A
     * null reactionType removes "type" from the object.
     */
    public JSONObject getReactionPayload(String postId, Who postOwner, String reactionType) {
        JSONObject requestBody = new JSONObject();
        try {
            Member you = UserSharedPref.getInstance().getMemberProfile();
            requestBody.put("postId", postId);
            requestBody.put("type", reactionType);
            if (you != null) {
                requestBody.put("reactedUserId", you.getId());
                requestBody.put("anonymous", you.isAnonymous());
                if (!TextUtils.isEmpty(you.getName())) {
                    requestBody.put("reactedUserName", you.getName());
                }
            }
            if (postOwner != null && !TextUtils.isEmpty(postOwner.getId())) {
                requestBody.put("postOwnerId", postOwner.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestBody;
    }

    /**
     * Joins the views text, reactions text and answers text with ", " and hides the line when the
     * joined result is empty. It runs after every local reaction change so the count shown matches
     * the model.
     */
    private void updateStats() {
        String text = Util.getDelimitedString(
                new String[]{Util.getTotalViewsCount(postObj.getViews(), activity),
                        Util.getReactions(activity, postObj.getReactions(), postObj.getGenreId(), postObj.getNewsTypeId()),
                        Util.getAnswerText(postObj.getAnswers(), activity)},
                ", ");

        if (TextUtils.isEmpty(text)) {
            likes_comments_text_view.setVisibility(View.GONE);
        } else {
            likes_comments_text_view.setText(text);
            likes_comments_text_view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Types "99" and "98" and poll types get the semi-bold title font; all others get the
     * description font. The text passes through deriveTitle so subclasses can rewrite it, and an
     * empty title hides the view.
     */
    public void displayTitleView(String title, String newsTypeId, String langName) {
        if (!TextUtils.isEmpty(title)) {
            if ("99".equals(newsTypeId)
                    || "98".equals(newsTypeId) || Util.isPoll(newsTypeId)) {
                AppContext.getInstance().setSemiBoldTitleFont(questionTV, langName);
            } else {
                AppContext.getInstance().setDescriptionFont(questionTV, langName);
            }
            questionTV.setText(deriveTitle(title));
            questionTV.setVisibility(View.VISIBLE);
        } else {
            questionTV.setVisibility(View.GONE);
        }
    }

    /**
     * Identity here; overriding this changes only the displayed text, not the share or navigation
     * title.
     */
    public String deriveTitle(String title) {
        return title;
    }

    /**
     * Hides the footer when there is no post, no duplicates, or the page is "bucket". Otherwise it
     * keeps the duplicates whose post id differs from this post; if this post has no id, none are
     * kept. At most five logos are drawn and the rest are shown as "+n". For example, eight
     * duplicates including this post leave seven: five logos and "+2". The footer is made visible
     * even when no entry survives the filter.
     */
    private void setDuplicateChannelLogos(int postPosition) {
        channelLogosView.removeAllViews();
        if (postObj == null || CollectionUtils.isEmpty(postObj.getDuplicates()) || hasPageWithDuplicatePosts(pageName)) {
            moreSourcesLayoutView.setVisibility(View.GONE);
        } else {
            NewCircularImageView channelImage;
            List<DuplicatePost> duplicatePosts = new ArrayList<>();
            for (DuplicatePost entry : postObj.getDuplicates()) {
                if (postObj.getPostId() != null && !postObj.getPostId().equals(entry.getPostId())) {
                    duplicatePosts.add(entry);
                }
            }
            // Show at most five channel logos, the rest are summarised as "+n"
            int count = 0;
            for (final DuplicatePost entry : duplicatePosts) {
                if (postObj.getPostId() != null && !postObj.getPostId().equals(entry.getPostId())) {
                    channelImage = new NewCircularImageView(activity);
                    getUnSelectedLayoutParms(channelImage);
                    // Navigator receives a stub post that carries only the duplicate's id, with
                    // the logo's index passed as its position.
                    CommunityPost duplicatePost = new CommunityPost();
                    duplicatePost.setPostId(entry.getPostId());
                    ImageLoader.getInstance().displayImage(entry.getChannelImageUrl() == null ? "" : entry.getChannelImageUrl(), channelImage, Utils.getDisplayImageOptionsLite());
                    channelLogosView.addView(channelImage);
                    // Copies the loop counter so each listener keeps the index of its own logo
                    // rather than the final count.
                    final int duplicateCount = count;
                    channelImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (newsItemClickListener != null) {
                                newsItemClickListener.onItemClicked(postPosition, "duplicates", null);
                            }
                            new Navigator(activity, duplicatePost, duplicateCount, pageName, screenLocation, CardType.BASIC, false, 0l, null, "list").setItemView(true).setContentParams(getContentParams()).navigate();
                        }
                    });
                    count++;

                    if (count >= 5) break;
                }
            }
            // The overflow bubble is wrapped in a LinearLayout that gets the theme's borderless
            // selectable background.
            if (duplicatePosts.size() > count) {
                LinearLayout linear = new LinearLayout(activity);
                linear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                TextView postCount = new TextView(activity);
                getSelectedLayoutTextParms(postCount, duplicatePosts.size() - count);
                // Resolves the resource id of the theme attribute; the TypedArray is recycled
                // right after reading, as the platform requires.
                int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
                TypedArray typedArray = activity.obtainStyledAttributes(attrs);
                int backgroundResource = typedArray.getResourceId(0, 0);
                linear.setBackgroundResource(backgroundResource);
                typedArray.recycle();

                linear.addView(postCount);
                channelLogosView.addView(linear);
            }
            moreSourcesLayoutView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Makes the "+n" bubble a square the size of one logo, centred, with a red count over the
     * circle background. The margins and padding are raw pixels, not dp.
     */
    private void getSelectedLayoutTextParms(TextView postCount, int hiddenCount) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height), (int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height));
        params.setMargins(2, 0, 2, 0);
        postCount.setLayoutParams(params);
        postCount.setBackgroundResource(R.drawable.issues_circle_background);
        postCount.setGravity(Gravity.CENTER);
        postCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.postcount));
        TypefaceUtils.setFontRegular(postCount, activity, "1");
        postCount.setText("+" + hiddenCount);
        postCount.setPadding(2, 2, 2, 2);
        postCount.setTextColor(postCount.getResources().getColor(R.color.red_color));
        postCount.requestLayout();
    }

    /**
     * The right margin is the dimension in pixels divided by the density, which gives its dp
     * number, and that number is then used as pixels. For example, 8dp at density 3 is 24px; 24
     * divided by 3 gives 8, so the margin is 8px.
     */
    private void getUnSelectedLayoutParms(NewCircularImageView childAt) {

        int mWidth = (int) (activity.getResources().getDimension(R.dimen.detailchanl_leftmargin) / activity.getResources().getDisplayMetrics().density);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height), (int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height));
        params.setMargins(2, 0, mWidth, 0);
        childAt.setLayoutParams(params);
        childAt.setTag("UNSELECTED");
        childAt.setBorderWidth(1);
        childAt.setBorderColor(Color.LTGRAY);
        childAt.setScaleType(ImageView.ScaleType.CENTER_CROP);
        childAt.requestLayout();
    }

    /**
     * Looks at no more than the first three tags. The counter advances for every tag, including
     * tags without an id or label, so an invalid tag still uses up a slot. For example, [A, no-id,
     * B, C] shows A and B only. Duplicates are dropped with contains, which relies on TagModel
     * equality.
     */
    private void displayTags() {

        tagsLayout.removeAllViews();
        tagsScrollView.setVisibility(View.GONE);

        if (!CollectionUtils.isEmpty(postObj.getTags())) {

            List<TagModel> tagModels = new ArrayList<>();

            // Only the first three tags are considered
            int count = 0;
            for (TagModel tag : postObj.getTags()) {
                if (!TextUtils.isEmpty(tag.getId()) && !TextUtils.isEmpty(tag.getLabelName())) {
                    if (!tagModels.contains(tag)) {
                        tagModels.add(tag);
                    }
                }
                count++;
                if (count >= 3) {
                    break;
                }
            }

            if (!CollectionUtils.isEmpty(tagModels)) {
                tagsScrollView.setVisibility(View.VISIBLE);
                tagsLayout.setVisibility(View.VISIBLE);
                for (TagModel model : tagModels) {

                    // Inflated without a parent, so the layout_ attributes on the item's root are
                    // ignored and the horizontal container applies its own defaults.
                    View locationItemView = LayoutInflater.from(activity).inflate(R.layout.tag_text_item, null);

                    LinearLayout tagLayout = (LinearLayout) locationItemView.findViewById(R.id.tag_text_layout);
                    TextView locationName = (TextView) locationItemView.findViewById(R.id.locationName);

                    locationName.setText(model.getLabelName());
                    tagLayout.setVisibility(View.VISIBLE);
                    // Logs a tag click, then opens TagActivity with the tag id, label and source
                    // page. The slide transition is skipped on notch devices.
                    locationItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (model != null) {
                                Bundle bundle = new Bundle();
                                bundle.putString("origin", pageName);
                                bundle.putString("action", "click");
                                AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);

                                Intent locationsResultActivity = new Intent(activity, TagActivity.class);
                                if (!TextUtils.isEmpty(model.getId())) {
                                    locationsResultActivity.putExtra("tag.id", model.getId());
                                    locationsResultActivity.putExtra("key.title", model.getLabelName());
                                    locationsResultActivity.putExtra("source.page", pageName);
                                    activity.startActivity(locationsResultActivity);
                                    if (!Util.isNotchDevice(activity))
                                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                                }
                            }
                        }
                    });
                    tagsLayout.addView(locationItemView);
                }
            }
        }
    }

    /**
     * Redraws the attachment area from scratch: either one image with a play button, a swipeable
     * gallery, or Util's grid of images.
     */
    public void setImageView(int positionInList) {

        List<String> communityImages = null;
        imageAttacthment.removeAllViews();
        communityImages = Util.getImagesForLargeCard(postObj);
        boolean isLocalVideo = false;
        if (postObj != null && !TextUtils.isEmpty(postObj.getLink())) {
            isLocalVideo = Util.isLocalVideo(postObj.getLink());
        }
        // A local video still being uploaded is shown as a video card with the author's image
        if (isLocalVideo) {
            // The type is rewritten to "98" on the post itself and the author's image is appended.
            // Because the type is then no longer "0", binding the same post again does not append
            // the image a second time. This path reads the author without a null check.
            if ("0".equals(postObj.getVideoTypeId())) {
                postObj.setVideoTypeId("98");
                if (communityImages == null) {
                    communityImages = new ArrayList<>();
                }
                communityImages.add(postObj.getWho().getImageUrl());
            }
        }


        // A null post or an empty news type goes down the single-image path; otherwise that path
        // is taken unless isGridStyleImages says grid. With no images at all, the area stays
        // empty.
        if ((postObj != null && !TextUtils.isEmpty(postObj.getNewsTypeId()))
                ? !isGridStyleImages(communityImages, postObj.getNewsTypeId()) : true) {

            if (!CollectionUtils.isEmpty(communityImages)) {

                String imageVal = communityImages.get(0);
                LayoutInflater minflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View photosOne = minflate.inflate(R.layout.community_image_items_one, null, false);
                ImageView photo_iamgeView = (ImageView) photosOne.findViewById(R.id.photos_firstimage);
                ImageView playButton = (ImageView) photosOne.findViewById(R.id.imgPlayBtn);
                if (photo_iamgeView != null) {
                    // Passes false, so the height is capped at the video card height.
                    photo_iamgeView.getLayoutParams().height = (int) getImageHeight(imageVal, false);
                    ImageLoadingTask.ImageParams params = new ImageLoadingTask.ImageParams(imageVal, photo_iamgeView, playButton, postObj.getNewsTypeId(), postObj.getVideoTypeId());
                    new ImageLoadingTask(activity).execute(params);

                    photo_iamgeView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (newsItemClickListener != null) {
                                newsItemClickListener.onItemClicked(positionInList, null, null);
                            }
                            // Photo posts open the fullscreen viewer at image 0 with the whole
                            // post as an extra; other posts navigate to the detail screen.
                            if (postObj != null && Utils.isPhotoView(postObj.getNewsTypeId(), postObj.getTitle())) {
                                Intent intent = new Intent(activity, PhotosFullscreenActivity.class);
                                intent.putExtra("page.name", pageName);
                                intent.putExtra("type", "list");
                                intent.putExtra("post.object", postObj);
                                intent.putExtra("position.in.list", positionInList);
                                intent.putExtra("image.position", 0);
                                activity.startActivity(intent);
                            } else {
                                new Navigator(activity, postObj, positionInList, pageName, screenLocation, CardType.BASIC, false, 0l, null, "list").setContentParams(getContentParams()).navigate();
                            }
                        }
                    });
                }
                // The play button always navigates to the detail screen, whatever the post type.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new Navigator(activity, postObj, positionInList, pageName, screenLocation, CardType.BASIC, false, 0l, null, "list").setContentParams(getContentParams()).navigate();
                    }
                });
                imageAttacthment.addView(photosOne);
            }

        } else {
            // Grid-style posts without a description get a ViewPager with a page indicator. Its
            // height comes from the first image with no cap (true). Posts with a description get
            // Util's static grid instead.
            if (postObj != null && TextUtils.isEmpty(postObj.getSimpleDescription())) {
                LayoutInflater minflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View viewPager = minflate.inflate(R.layout.gallery_viewpager, null, false);
                ViewPager pager = (ViewPager) viewPager.findViewById(R.id.pager);
                CircleIndicator indicator = (CircleIndicator) viewPager.findViewById(R.id.circle);
                if (!CollectionUtils.isEmpty(communityImages)) {
                    pager.getLayoutParams().height = (int) getImageHeight(communityImages.get(0), true);

                    pager.setAdapter(new GallerySliderAdapter(activity, communityImages, postObj, newsItemClickListener, pageName, screenLocation));
                    indicator.setViewPager(pager);
                    imageAttacthment.addView(viewPager);
                }
            } else {
                Util.getGridStyleImages(imageAttacthment, postObj, activity, positionInList, pageName);
            }
        }
    }

    /**
     * Only the "bucket" page counts as already listing duplicates, so only there is the footer
     * suppressed.
     */
    private boolean hasPageWithDuplicatePosts(String pageName) {
        boolean hasBucketPage = "bucket".equals(pageName);
        return hasBucketPage;
    }

    // The image size is encoded at the end of the URL, e.g. "..._640x480.jpg"
    public float getImageHeight(String imageURL, boolean usefullHeight) {
        // Reads the size after the last underscore. For example, "pic_640x480.jpg" gives
        // "640x480.jpg", which matches the pattern, splits into "640" and "480.jpg", and becomes
        // 640 and 480, a ratio of about 1.333. A name without an underscore, or with it at
        // position 0, a failed match, or a split into other than two parts (for example an
        // extension containing "x") returns the default card height.
        float requiredHeight = 0, defaultHeight = (int) activity.getResources().getDimension(R.dimen.card_height_video);
        if (TextUtils.isEmpty(imageURL)) {
            return defaultHeight;
        }
        String regex = "_";
        int firstIndex = imageURL.lastIndexOf(regex);
        if (firstIndex <= 0) {
            return defaultHeight;
        }
        String expression = imageURL.substring(firstIndex + 1);
        if (TextUtils.isEmpty(expression)) {
            return defaultHeight;
        }
        // Two to four digits, "x", two to four digits, then three to six characters of any kind,
        // so "640x480.jpg" and "1280x720.webp" both match.
        Pattern imageSizePattern = Pattern.compile("[\\d]{2,4}x[\\d]{2,4}(.){3,6}");
        if (imageSizePattern.matcher(expression).matches()) {
            String[] arr = expression.split("x");
            if (arr != null && arr.length == 2) {
                try {
                    float diviser1 = Float.parseFloat(arr[0]);
                    // Everything from the first non-digit on is stripped, so "480.png" and
                    // "480.jpeg" both give 480.
                    float diviser2 = Float.parseFloat(arr[1].replaceAll("\\D.*", ""));
                    requiredHeight = getRequiredHeight(diviser1 / diviser2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A ratio that yields 0, or a parse failure that was caught, falls back to the default
        // height.
        if (requiredHeight == 0) {
            return defaultHeight;
        }
        // The gallery passes true and gets the uncapped height; the single image passes false and
        // is capped at the card height.
        return usefullHeight ? requiredHeight : Math.min(requiredHeight, defaultHeight);
    }

    // Height for the given ratio, capped at the screen height minus 75dp
    private float getRequiredHeight(float ratio) {
        // If the cached screen size is 0 it is reloaded once from shared preferences; if it is
        // still 0, this returns 0 and the caller uses its default.
        DisplayUtils displayUtils = DisplayUtils.getInstance();
        if (displayUtils.getHeightPx() == 0) {
            displayUtils.RefillFromSharedPreferences();
        }
        if (displayUtils.getHeightPx() == 0) {
            return 0;
        } else {
            // For example, 2340px at density 3 is 780dp; 780 minus 75 leaves 705, so the maximum
            // is 705/780 of 2340, or 2115px. A 1080px-wide screen with ratio 1.333 needs 1440px,
            // which is under the cap, so 1440 is returned.
            float screenHeightDP = displayUtils.getHeightPx() / displayUtils.getScaleDensity();
            float availableHeight = screenHeightDP - 55 - 20;
            float maxHeight = (availableHeight / screenHeightDP) * displayUtils.getHeightPx();
            float requiredHeight = ratio * displayUtils.getWidthPx();
            if (requiredHeight > maxHeight) {
                return maxHeight;
            } else {
                return requiredHeight;
            }
        }
    }

    /**
     * Sets the card's listeners. They capture positionInList and the shared bundle, while the post
     * is read from postObj when a click happens.
     */
    public void setOnClickListeners(int positionInList, int originalPosInList) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        // A tap on the card reports the position with the page name, then opens the post through
        // Navigator as an item-view navigation.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(positionInList, null, pageName);
                }
                new Navigator(activity, postObj, positionInList, pageName, screenLocation, CardType.BASIC, false, 0l, null, "list").setItemView(true).setContentParams(getContentParams()).navigate();
            }
        });

        answersInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance().logEvent("trk_message", bundle);
                Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder()
                        .setNewsTypeId("95")
                        .setRedirectScreen("screen.news.detail")
                        .setQuestionInfo(postObj)
                        .setScreenLocation(screenLocation)
                        .setPositionInList(positionInList)
                        .setQuestionId(postObj.getPostId())
                        .setQuestionTitle(postObj.getTitle())
                        .hideImageOption(true)
                        .build(activity);
                // Request code 14 comes back to the host activity's onActivityResult when the
                // comments screen closes.
                activity.startActivityForResult(intent, 14);
                activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);

            }
        });

        post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialogOpen = true;
                shareArticle(positionInList);

            }
        });

        post_whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareDialogOpen = true;
                shareArticle(positionInList);
            }
        });
        // The host activity must be an AppCompatActivity; the cast fails with a ClassCastException
        // otherwise.
        moreOptionsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardBottomSheetDialogue dialogFragment = new CardBottomSheetDialogue(activity, postObj, newsItemClickListener, pageName, positionInList);
                dialogFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");

            }
        });

        // Opens the duplicates list. The bucket number and title are added only when non-empty,
        // along with type=true and the source page.
        moreSourcesLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, BucketNumActivity.class);
                if (!TextUtils.isEmpty(postObj.getBucketNum())) {
                    intent.putExtra("bucket.number", postObj.getBucketNum());
                }
                if (!TextUtils.isEmpty(postObj.getTitle())) {
                    intent.putExtra("key.title", postObj.getTitle().toString());
                }
                intent.putExtra("type", true);
                intent.putExtra("source.page", pageName);
                activity.startActivity(intent);
                if (!Util.isNotchDevice(activity))
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

            }
        });

        postRetryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retries a failed video upload. If the local database has upload data for the
                // post, the trim positions stored as strings are parsed and the job gets the
                // stored file path and range. If instead the link is a "/storage" path, the job
                // gets that path with no range. Otherwise the "unavailable" toast is shown. Any
                // exception, such as a non-numeric trim value, is caught and printed.
                try {
                    Gson gson = new Gson();
                    String postJson = gson.toJson(postObj);
                    HashMap<String, String> data = new NavDBProvider().videoUploadData(postObj.getPostId());
                    if (data != null && !CollectionUtils.isEmpty(Collections.singleton(data)) && postObj != null) {
                        int startPosition = Integer.parseInt(data.get(NavDBProvider.TRIM_START_POS));
                        int endPosition = Integer.parseInt(data.get(NavDBProvider.TRIM_END_POS));
                        postRetryText.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.video_uploading), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(activity, PendingPostProcessJobService.class);
                        intent.putExtra("post.object", postJson);
                        intent.putExtra("file.path", data.get(NavDBProvider.VIDEO_FILE_PATH));
                        intent.putExtra("start.position", startPosition);
                        intent.putExtra("end.position", endPosition);
                        intent.putExtra("retry.video.upload", true);
                        PendingPostProcessJobService.enqueueWork(activity, intent);
                    } else if (postObj != null && !TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().startsWith("/storage")) {
                        postRetryText.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.video_uploading), Toast.LENGTH_SHORT).show();

                        Intent intent = new Intent(activity, PendingPostProcessJobService.class);
                        intent.putExtra("post.object", postJson);
                        intent.putExtra("file.path", postObj.getLink());
                        intent.putExtra("retry.video.upload", true);
                        PendingPostProcessJobService.enqueueWork(activity, intent);
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.video_unavailable), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only when a post is bound, the device is online and a share button set the flag;
     * otherwise it shows the network toast. "98" posts with an .mp4 link take the video path.
     * Posts with a title and a type other than "96" share the standard link. The rest share
     * assembled fields, using the first large-card image as the picture. Non-"98" direct-link
     * posts go through Utils.shareIsDirectPostLink.
     */
    public void shareArticle(int positionInList) {
        try {
            if (postObj != null && Util.isConnectedToNetwork(activity) && shareDialogOpen) {
                // The flag is cleared before sharing, so one press leads to one share attempt even
                // if sharing throws.
                shareDialogOpen = false;
                if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
                        // A link starting with "/storage" is a local file that has not been
                        // uploaded yet, so only the post_uploaded toast is shown. Unapproved posts
                        // get cant_share_post.
                        if (postObj.getLink().startsWith("/storage")) {
                            Toast.makeText(activity, activity.getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
                        } else if (Utils.isPostApproved(postObj.getStatus())) {
                            if (!Util.isConnectedToNetwork(activity) || !Utils.checkPermissionWriteExternalStorage(activity)) {
                                // Without storage permission, the request is made with
                                // REQUEST_EXTERNAL_STORAGE; a network toast is shown only offline.
                                Utils.requestStoragePermission(activity, REQUEST_EXTERNAL_STORAGE);
                                if (!Util.isConnectedToNetwork(activity)) {
                                    Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                shareVideoPopup();
                            }
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                        }
                    } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                        new NewsShareOthers(activity, true, null).execute(postObj.getTitle(), postObj.getLink(), postObj.getImageUrl(), postObj.getPostId(), postObj.getPVLink(), String.valueOf(postObj.getStatus()));
                    } else {
                        String title = null;
                        if (!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }
                        String postId = null;
                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            postId = postObj.getPostId();
                        }
                        String url = null;
                        String imageUrl = null;
                        List<String> commnunityImages = Util.getImagesForLargeCard(postObj);
                        if (!CollectionUtils.isEmpty(commnunityImages)) {
                            imageUrl = commnunityImages.get(0);
                        }
                        // In this path the link is null; the post's PV link is the share link.
                        new NewsShareOthers(activity, true).execute(title, url, imageUrl, postId, postObj.getPVLink(), String.valueOf(postObj.getStatus()));
                    }
                } else {
                    if (postObj != null && postObj.isDirectLink()) {
                        Utils.shareIsDirectPostLink(activity, postObj);
                    } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                        new NewsShareOthers(activity, true, null).execute(postObj.getTitle(), postObj.getLink(), postObj.getImageUrl(), postObj.getPostId(), postObj.getPVLink(), String.valueOf(postObj.getStatus()));
                    } else {
                        String title = null;
                        if (!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }

                        String postId = null;
                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            postId = postObj.getPostId();
                        }

                        String imageUrl = null;
                        List<String> commnunityImages = Util.getImagesForLargeCard(postObj);
                        if (!CollectionUtils.isEmpty(commnunityImages)) {
                            imageUrl = commnunityImages.get(0);
                        }
                        String pvUrl = null;
                        if (!TextUtils.isEmpty(postObj.getPVLink())) {
                            pvUrl = postObj.getPVLink();
                        }
                        new NewsShareOthers(activity, true).execute(title, postObj.getLink(), imageUrl, postId, pvUrl, String.valueOf(postObj.getStatus()));
                    }
                }
            } else {
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
            }
        } catch (Exception e) {
            // Any failure during sharing is logged and swallowed, so a click never crashes the
            // list.
            Log.e(TAG, "Exception sharing " + e);
        }
    }

    /**
     * The local copy lives in the external storage directory under a fixed folder, in Videos,
     * named "PV_VIDEO_<postId>.mp4". If it is missing, the user chooses between downloading and
     * sharing the file or sharing the link; if it exists, it goes straight to
     * downloadVideoAndShare.
     */
    public void shareVideoPopup() {
        File destFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Prime9News" + File.separator + "Videos");
        String destFileName = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        File finalDestFile = new File(destFile, destFileName);

        if (!finalDestFile.exists()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            String[] values = {activity.getString(R.string.download_and_share), activity.getString(R.string.share_link)};
            builder.setItems(values, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    if (i == 0) {
                        downloadVideoAndShare(destFile, destFileName, finalDestFile);
                    } else if (i == 1) {
                        shareLink();
                    }
                }
            });
            AlertDialog alertDialog = builder.create();

            // The list rows exist only once the dialog is shown, so the font is applied in onShow;
            // failures, such as a missing row, are caught.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(0), activity);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(1), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            alertDialog.show();
        } else {
            downloadVideoAndShare(destFile, destFileName, finalDestFile);
        }
    }

    /**
     * Scans running services for the download service's class name. On Android 8.0 and later
     * getRunningServices returns only the caller's own services, which covers this check.
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * If the file is missing, it starts DownloadFileIntentService and shows a progress toast. If
     * it exists, a background thread compares the local and remote sizes in whole kilobytes and
     * shares when they match; otherwise it starts a new download unless one is already running.
     */
    void downloadVideoAndShare(final File destFile, final String destFileName, File finalDestFile) {
        String videoTitle = null;
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            videoTitle = postObj.getTitle();
        } else {
            videoTitle = activity.getString(R.string.pv_video_file_path);
        }

        // Copied into a variable the background thread can capture, because videoTitle is
        // reassigned and so cannot be captured.
        String cutName = videoTitle;

        if (!finalDestFile.exists()) {
            Intent intent = new Intent(activity, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", destFile.getAbsolutePath());
            intent.putExtra("video.end.path", destFileName);
            intent.putExtra("video.file.name", videoTitle);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, intent);
            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            final CommunityPost post = postObj;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The local copy is shared only if its size matches the remote file
                        File file = new File(destFile, destFileName);
                        int file_size = Integer.parseInt(String.valueOf(file.length() / 1024));
                        URL url = new URL(post.getLink());
                        HttpURLConnection conexion = (HttpURLConnection) url.openConnection();
                        int lenghtOfFile;
                        try {
                            // getContentLength returns -1 when the server gives no length, and
                            // -1/1024 is 0, so in that case the sizes match only for a local file
                            // under 1 KB. For example, a 5,242,880-byte local file is 5120 KB, and
                            // it is shared only if the server also reports 5120 KB.
                            lenghtOfFile = conexion.getContentLength();
                        } finally {
                            conexion.disconnect();
                        }
                        int serverFileSize = Integer.parseInt(String.valueOf(lenghtOfFile / 1024));

                        if (serverFileSize == file_size) {
                            Utils.shareVideo(activity, destFile.getAbsolutePath(), destFileName, post.getPVLink(), post.getPostId());
                        } else {
                            if (isDownloadServiceRunning()) {
                                Log.e("Service running", "Wait download in progress");
                            } else {
                                Intent intent = new Intent(activity, DownloadFileIntentService.class);
                                intent.putExtra("video.file.directory", destFile.getAbsolutePath());
                                intent.putExtra("video.end.path", destFileName);
                                intent.putExtra("video.file.name", cutName);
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
     * Shares the post link through NewsShareOthers. The picture is the first large-card image,
     * falling back to the post's own image URL when that is empty.
     */
    private void shareLink() {
        if (postObj != null && activity != null) {
            String imageUrl = null;
            List<String> commnunityImages = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(commnunityImages)) {
                imageUrl = commnunityImages.get(0);
            }

            if (TextUtils.isEmpty(imageUrl)) imageUrl = postObj.getImageUrl();
            new NewsShareOthers(activity, true).execute(postObj.getTitle(), postObj.getLink(), imageUrl, postObj.getPostId(), postObj.getPVLink(), String.valueOf(postObj.getStatus()));
        }
    }

    public void showToastMsg(String msg) {
        ToastMaster.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Computes the distance from the user to the post off the main thread, then updates the chip
     * on the main thread.
     */
    private class DistanceTask extends AsyncTask<Params, Void, Params> {
        @Override
        protected Params doInBackground(Params... params) {
            Params currentParams = params[0];
            double distance = Util.getDistance(currentParams.currentLat, currentParams.currentLong, currentParams.postLat, currentParams.postLong);
            currentParams.setDistance(distance);
            return currentParams;
        }

        @Override
        protected void onPostExecute(final Params currentParams) {
            try {

                Double distance = currentParams.getDistance();
                // Rounds to one decimal with US symbols so the formatted text always uses a dot
                // and parses back in any locale. For example, 12.34 gives "12.3" and the chip
                // reads "12.3 km"; 0.04 gives "0.0", which hides the chip.
                Double disVal = Double.parseDouble(new DecimalFormat("####0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(distance));
                if (disVal != 0 && disVal != 0 && textDistance != null) {
                    textDistance.setText(String.format("%.1f", disVal) + " km");
                    textDistance.setVisibility(View.VISIBLE);
                    textDistance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            PackageManager manager = activity.getPackageManager();
                            // A tap opens a maps URL with the post's coordinates as the
                            // destination, only if some installed app can handle it.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + currentParams.getPostLat() + "," + currentParams.getPostLong()));
                            if (intent.resolveActivity(manager) != null) {
                                activity.startActivity(intent);
                            }
                        }
                    });
                } else {
                    if (textDistance != null) {
                        textDistance.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }


    }

    /**
     * Carries the coordinates into DistanceTask and the computed distance back out; distance stays
     * 0 until doInBackground sets it.
     */
    class Params {

        double currentLat = 0;
        double currentLong = 0;
        double postLat = 0;
        double postLong = 0;
        double distance = 0;

        public Params(double currentLat, double currentLong, double postLat, double postLong) {
            this.currentLat = currentLat;
            this.currentLong = currentLong;
            this.postLat = postLat;
            this.postLong = postLong;
        }

        public double getDistance() {
            return distance;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public double getPostLat() {
            return postLat;
        }

        public void setPostLat(double postLat) {
            this.postLat = postLat;
        }

        public double getPostLong() {
            return postLong;
        }

        public void setPostLong(double postLong) {
            this.postLong = postLong;
        }
    }

    /**
     * Clears Glide's memory cache for the whole app, not just this card's images, whenever it is
     * called.
     */
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }
}
