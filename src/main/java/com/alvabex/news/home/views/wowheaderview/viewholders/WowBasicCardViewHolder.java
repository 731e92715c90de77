/*
 * Binds a CommunityPost into a card view and handles the card's taps, sharing and analytics. The
 * constructor binds the layout's views. bind then fills the author header, title, description,
 * item number and a freshly inflated image view, wires the click listeners, and last calls a row
 * of empty per-type hooks. onViewAttached and onViewDetachedFromWindow send a paired view and
 * view-completed analytics event for the current postObj. Footer visibility is shared state:
 * toggleFooter saves it in CommunitySharedPref and displayOptions reads it back when a card
 * attaches, so one tap changes later cards too. shareCard picks between navigation, a link share,
 * a local-upload notice, or a download-or-share dialog for video files.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.app.Activity;
import android.app.ActivityManager;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.util.CommunitySharedPref;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.navigation.popular.tabs.ExploreDetailedActivity;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.video.FullscreenVideoActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

public class WowBasicCardViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = WowBasicCardViewHolder.class.getSimpleName();

    /**
     * Both strings are only passed on: to Navigator, to the intents' "source.page"/"page.name"
     * extras and to the analytics bundles and screen names.
     */
    public final String pageName, screenLocation;
    /**
     * May be null; the item click checks it before calling it, and the footer toggle still runs
     * either way.
     */
    public final OnNewsItemClickListener newsItemClickListener;

    /**
     * Not replaced by bind, whose own activity parameter is used only for the WhatsApp check and
     * image inflation; every other intent, toast and service start uses this field.
     */
    public Activity activity;
    /**
     * Set by bind and replaced on every later bind, so every listener reads the post currently
     * shown. Until the first bind it is null, and the methods that check it return early.
     */
    public CommunityPost postObj;
    /**
     * Stored by bind. The listeners are attached through the holder argument's views, so they
     * point at this one when bind is passed this holder.
     */
    public WowBasicCardViewHolder viewHolder;

    @BindView(R.id.author_layout)
    LinearLayout authorLayout;
    @BindView(R.id.author_imageview)
    NewCircularImageView authorImageView;
    @BindView(R.id.author_text_view)
    TextView authorTextView;

    @BindView(R.id.main_title)
    TextView questionTV;
    @BindView(R.id.simple_description)
    TextView simpleDescription;

    @BindView(R.id.image_attachment)
    LinearLayout imageAttacthment;
    @BindView(R.id.genre_name)
    TextView genreName;
    @BindView(R.id.main_card_layout)
    FrameLayout rootLayoutView;
    @BindView(R.id.footer_layout)
    RelativeLayout footerLayoutView;
    @BindView(R.id.share_button)
    LinearLayout shareButtonView;
    @BindView(R.id.whatsapp_share_button)
    LinearLayout whatsAppShareButtonView;
    @BindView(R.id.count_text_view)
    TextView postCountTextView;
    @BindView(R.id.explore_layout)
    LinearLayout exploreButtonView;
    @BindView(R.id.expand_icon_layout)
    LinearLayout expandIconView;
    /**
     * Singleton preference store holding the footer on/off flag that toggleFooter writes and
     * displayOptions reads.
     */
    private CommunitySharedPref pref;
    /**
     * Built with Arrays.asList, so the list is fixed-size: set works, but add or remove throw
     * UnsupportedOperationException.
     */
    public List<String> supportedActivities;

    public WowBasicCardViewHolder(View view, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(view);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        // Must run before any @BindView field is touched; until it runs every bound view field is
        // null.
        ButterKnife.bind(this, view);
        this.screenLocation = screenLocation;
        // The whole string is lowercased first and then split on commas, so an entry such as
        // "news_foryou" becomes its own element and any later lookup must use lowercase keys.
        this.supportedActivities = Arrays.asList(("wow,news,vibe,menu,channel,channels,cricket,currentaffairs,donors,epapers,feedback,genre,group,groups,l2genre," +
                "list-large,list-small,livechannels,lol,map1,memes,photos,polls,popular,timeline,topics,trailers,webview,youtube,people,feedback,member,tag," +
                "alltopics,testseries,topicsearch,jobs,issues,customtabview,dynamictabs,classifieds,nearby,news_foryou,news_foryou_2,industry,company,product").toLowerCase().split(","));
        this.pref = CommunitySharedPref.getInstance();
    }

    /**
     * Fills one inflated image item. It loads the first large-card image and routes a tap on the
     * play button to the full-screen player or to Navigator.
     */
    private void bindViews(ImageViewTopCrop imageView, ImageViewTopCrop gradientImageView, ImageView playBtnImgView, int position) {
        // A post with no title gets both images cleared with resource 0, so a reused item does not
        // show an old picture while the new load runs.
        if (TextUtils.isEmpty(this.postObj.getTitle())) {
            imageView.setImageResource(0);
            gradientImageView.setImageResource(0);
        }
        List<String> images = Util.getImagesForLargeCard(this.postObj);
        String imageUrl = null;
        // With no large-card images the URL stays null and ImageLoadingTask still runs with it;
        // loading the image and the play button is left to that task.
        if (!CollectionUtils.isEmpty(images)) {
            imageUrl = images.get(0);
        }

        // The button is hidden before each load and left to the task; the click listener below is
        // set without this null check.
        if (playBtnImgView != null) playBtnImgView.setVisibility(View.GONE);
        ImageLoadingTask.ImageParams params = new ImageLoadingTask.ImageParams(imageUrl, imageView, playBtnImgView, this.postObj.getNewsTypeId(), this.postObj.getVideoTypeId());
        new ImageLoadingTask(activity).execute(params);
        playBtnImgView.setOnClickListener((new View.OnClickListener() {
            public void onClick(View view) {
                // News type id "98" opens FullscreenVideoActivity with the whole post and the
                // "slider" type. Any other type goes through Navigator as a BASIC card at this
                // adapter position.
                if ("98".equalsIgnoreCase(WowBasicCardViewHolder.this.postObj.getNewsTypeId())) {
                    Intent intent = new Intent(WowBasicCardViewHolder.this.activity, FullscreenVideoActivity.class);
                    intent.putExtra("post.object", WowBasicCardViewHolder.this.postObj);
                    intent.putExtra("source.page", pageName);
                    intent.putExtra("type", "slider");
                    WowBasicCardViewHolder.this.activity.startActivity(intent);
                    // The custom open/close animation is skipped on notch devices and the system
                    // default transition is used there.
                    if (!Util.isNotchDevice(activity))
                        WowBasicCardViewHolder.this.activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                } else {
                    (new Navigator(WowBasicCardViewHolder.this.activity, WowBasicCardViewHolder.this.postObj, position,
                            pageName, screenLocation, CardType.BASIC, false, 0L, null, "slider")).navigate();
                }
            }

        }));
    }

    /**
     * Shares a cached video file or starts a download of it. If the file is missing,
     * DownloadFileIntentService is started at once. If it exists, a background thread compares its
     * size with the server's and shares it only when the two match.
     */
    private void downloadVideoAndShare(final File rootFile, final String endPath, File file) {
        String videoFileName;
        // The title, or the pv_video_file_path string when the title is empty, becomes the
        // "video.file.name" extra for the download service.
        if (!TextUtils.isEmpty(this.postObj.getTitle())) {
            videoFileName = this.postObj.getTitle();
        } else {
            videoFileName = this.activity.getString(R.string.pv_video_file_path);
        }
        final String videoName = videoFileName;
        // The same six extras are built again in the thread below; a change to one of them must be
        // made in both places.
        if (!file.exists()) {
            Intent msgIntent = new Intent(this.activity, DownloadFileIntentService.class);
            msgIntent.putExtra("video.file.directory", rootFile.getAbsolutePath());
            msgIntent.putExtra("video.end.path", endPath);
            msgIntent.putExtra("video.file.name", videoName);
            msgIntent.putExtra("video.link", this.postObj.getLink());
            msgIntent.putExtra("share.pvlink", this.postObj.getPVLink());
            msgIntent.putExtra("post.id", this.postObj.getPostId());
            Util.startService(this.activity, msgIntent);
            Toast.makeText(this.activity, this.activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            // Copied to a final local so the thread keeps working with this post even if bind
            // replaces postObj while the request runs.
            final CommunityPost post = this.postObj;
            (new Thread(new Runnable() {
                public void run() {
                    try {
                        File file = new File(rootFile, endPath);
                        // Both sizes are truncated to whole kilobytes before the compare. A
                        // 5,242,880-byte file gives 5120 on both sides and is shared. When the
                        // server gives no length, getContentLength returns -1, which also
                        // truncates to 0.
                        long lengthKB = file.length() / 1024L;
                        URL url = new URL(post.getLink());
                        // Only the response headers are needed for the length, so the connection
                        // is closed right after reading it.
                        HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        int global_id = urlConnection.getContentLength();
                        urlConnection.disconnect();
                        int lengthserverKB = global_id / 1024;
                        // Sizes that differ count as a partial file: it is downloaded again unless
                        // a download service is already running, in which case only a log line is
                        // written.
                        if (lengthserverKB == lengthKB) {
                            Utils.shareVideo(WowBasicCardViewHolder.this.activity, rootFile.getAbsolutePath(), endPath, post.getPVLink(), post.getPostId());
                        } else if (WowBasicCardViewHolder.this.isDownloadServiceRunning()) {
                            Log.e("Service running", "Wait download in progress");
                        } else {
                            Intent msgIntent = new Intent(WowBasicCardViewHolder.this.activity, DownloadFileIntentService.class);
                            msgIntent.putExtra("video.file.directory", rootFile.getAbsolutePath());
                            msgIntent.putExtra("video.end.path", endPath);
                            msgIntent.putExtra("video.file.name", videoName);
                            msgIntent.putExtra("video.link", post.getLink());
                            msgIntent.putExtra("share.pvlink", post.getPVLink());
                            msgIntent.putExtra("post.id", post.getPostId());
                            Util.startService(WowBasicCardViewHolder.this.activity, msgIntent);
                            Log.e("Service started", "Downloading file");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Toast must be shown from a looper thread, so the message is posted back
                        // to the activity's UI thread.
                        WowBasicCardViewHolder.this.activity.runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(WowBasicCardViewHolder.this.activity, WowBasicCardViewHolder.this.activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            })).start();
        }
    }

    /**
     * Scans the running services for DownloadFileIntentService by its full class name. It returns
     * false when the activity is null or no entry matches.
     */
    private boolean isDownloadServiceRunning() {
        if (this.activity != null) {
            ActivityManager manager = (ActivityManager) this.activity.getSystemService(Context.ACTIVITY_SERVICE);
            // Integer.MAX_VALUE asks for every running service, so a match is not missed because
            // of a size cap.
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logs the post view three times: a "trk_post" event, a screen view named by
     * Utils.getScreenName, and a publisher screen view for the post's analytics ids. Exceptions
     * are caught and logged so a failed event never breaks attaching the card.
     */
    private void sendEvent(CommunityPost mPost) {
        if (mPost == null) return;
        try {
            Bundle bundle = AnalyticsUtil.getPostBundle(mPost, pageName, "view");
            // Only this event adds the post link to the shared bundle; the view-completed event
            // below does not.
            bundle.putString("post_link", mPost.getLink());
            AnalyticsHelper.getInstance().logEvent("trk_post", bundle);
            AnalyticsHelper.getInstance().logScreenView(Utils.getScreenName(pageName, null, null, mPost.getTitle(), mPost.getPostId()), bundle);
            AnalyticsHelper.getInstance().logPublisherScreenView(pageName, bundle, activity, mPost.getAnalyticsIdList());
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Counterpart to sendEvent, called on detach; it sends "trk_post_completed" with the same post
     * bundle and no link.
     */
    private void sendViewCompletedEvent(CommunityPost mPost) {
        if (mPost == null) return;
        try {
            Bundle bundle = AnalyticsUtil.getPostBundle(mPost, pageName, "view");
            AnalyticsHelper.getInstance().logEvent("trk_post_completed", bundle);
        } catch (Exception e) {
            Log.e(TAG, "Unable to send event " + e);
        }
    }

    /**
     * Shares the post as a link through NewsShareOthers, passing its title, link, image, id, PV
     * link and status.
     */
    private void shareLink() {
        if (postObj != null && activity != null) {
            String image_url = null;
            final List<String> images = Util.getImagesForLargeCard(this.postObj);
            if (!CollectionUtils.isEmpty(images)) {
                image_url = images.get(0);
            }
            // Just share post image url if Large Card image not available
            if (TextUtils.isEmpty(image_url))
                image_url = this.postObj.getImageUrl();
            // The status is passed as a string, so a numeric status such as 1 arrives as "1".
            NewsShareOthers share = new NewsShareOthers(activity, true);
            share.execute(postObj.getTitle(), postObj.getLink(), image_url, postObj.getPostId(), postObj.getPVLink(), String.valueOf(postObj.getStatus()));
        }
    }

    /**
     * Fills the card for one post; a null post leaves the holder as it was. The adapter position
     * is both the shown item number and the position sent on every navigation and click callback.
     */
    public void bind(Activity activity, CommunityPost post, WowBasicCardViewHolder holder, int position) {
        if (post == null) return;
        this.postObj = post;
        this.viewHolder = holder;
        // Clears the attachment container first, because setImageView below adds a new image item
        // on every bind; without this a reused holder would stack images.
        if (this.imageAttacthment != null) this.imageAttacthment.removeAllViews();
        String newsId = this.postObj.getNewsTypeId();
        // Two ids are kept: languageId is resolved from both the language and actual-language
        // fields and is used for the title and description fonts, while the raw languageCode is
        // used for the genre font.
        String languageId = Util.resolveLanguageId(String.valueOf(post.getLanguageId()), String.valueOf(post.getActualLanguageId()));
        String languageCode = String.valueOf(post.getLanguageId());
        boolean hasImage = true;
        TypefaceUtils.adjustFontViews(new TextView[]{this.questionTV}, languageId);
        TypefaceUtils.adjustFontViews(new TextView[]{this.genreName}, languageCode);
        List<String> images = Util.getImagesForLargeCard(this.postObj);
        // hasImage is passed to displayTitleView, which does not read it.
        if (images == null || CollectionUtils.isEmpty(images)) hasImage = false;
        // Shows the WhatsApp button when that app is installed and the generic share button
        // otherwise. Neither branch hides the other button.
        if (Util.appInstalledOrNot("com.whatsapp", activity)) {
            whatsAppShareButtonView.setVisibility(View.VISIBLE);
        } else {
            this.shareButtonView.setVisibility(View.VISIBLE);

        }

        // The expand icon shows for photo posts and for every post that is not a video; a video
        // post shows it only if it also counts as a photo view.
        if (this.postObj != null && (Utils.isPhotoView(this.postObj.getNewsTypeId(), this.postObj.getTitle()) || !Utils.isVideo(this.postObj)))
            this.expandIconView.setVisibility(View.VISIBLE);
        else
            this.expandIconView.setVisibility(View.GONE);
        // The order below is needed: setImageView uses the cleared container, and
        // setOnClickListeners must run after postObj is set, since its listeners read it.
        displayItemCount(this.postObj, position);
        displayHeaderView(this.postObj);
        displayTitleView(this.postObj.getTitle(), hasImage);
        displayDescriptionView(this.postObj.getSimpleDescription(), newsId, languageId);
        setImageView(activity, this.postObj, position);
        setOnClickListeners(holder, position);
        // These hooks run last, after postObj and the common views are set, so an override works
        // on a fully bound card.
        bindDefaultPollViewHolder(this.postObj, languageId);
        bindYesOrNoPollViewHolder(this.postObj, languageId);
        bindRatingViewHolder(this.postObj, languageId);
        bindAudioViewHolder(this.postObj);
        bindQuestionViewHolder(postObj);
        bindJobViewHolder(postObj);
        bindEventViewHolder(postObj);
    }

    /**
     * Empty here.
     */
    public void bindAudioViewHolder(CommunityPost mPost) {
    }

    public void bindDefaultPollViewHolder(CommunityPost mPost, String languageId) {
    }

    public void bindEventViewHolder(CommunityPost mPost) {

    }

    public void bindJobViewHolder(CommunityPost mPost) {

    }

    public void bindQuestionViewHolder(CommunityPost mPost) {
    }

    public void bindRatingViewHolder(CommunityPost mPost, String languageId) {
    }

    public void bindYesOrNoPollViewHolder(CommunityPost mPost, String languageId) {
    }

    /**
     * The description shows only when it is non-empty and the news type id is exactly "99"
     * (case-sensitive here, unlike the "98" checks); any other type hides it.
     */
    public void displayDescriptionView(String description, String newsTypeId, String languageId) {
        if (!TextUtils.isEmpty(description) && "99".equals(newsTypeId)) {
            AppContext.getInstance().setDescriptionFont(this.simpleDescription, languageId);
            this.simpleDescription.setText(description);
            this.simpleDescription.setVisibility(View.VISIBLE);
        } else {
            this.simpleDescription.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the author name with its first letter uppercased, and makes the author row open that
     * user's page. A missing or empty name hides the name text.
     */
    public void displayHeaderView(CommunityPost mPost) {
        Who who = mPost.getWho();
        CommunityPost post = mPost;
        if (who != null && !TextUtils.isEmpty(who.getName())) {
            this.authorTextView.setVisibility(View.VISIBLE);
            String name = who.getName();
            // Only the first character changes: "news desk" becomes "News desk". The empty-name
            // case never gets here, so charAt(0) always has a character.
            String firstLetterCapitalizedString = Character.toUpperCase(name.charAt(0)) + name.substring(1);
            this.authorTextView.setText(firstLetterCapitalizedString);
            this.authorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Utils.startUserActivity(activity, post);
                }
            });
        } else {
            this.authorTextView.setVisibility(View.GONE);
        }
        // The avatar loads even when the name is empty, as long as a Who object exists. The
        // default profile image is both the placeholder and the error image, and the load is
        // skipped when Glide rejects the activity as a context.
        if (who != null) {
            if (Utils.isValidContextForGlide(activity)) {
                Glide.with(activity)
                        .load(who.getImageUrl())
                        .placeholder(R.drawable.default_profile_image)
                        .error(R.drawable.default_profile_image)
                        .into(this.authorImageView);
            }
        }
    }

    /**
     * Shows a 1-based number: adapter position 0 shows "1", position 4 shows "5".
     */
    public void displayItemCount(CommunityPost mPost, int count) {
        if (mPost != null)
            this.postCountTextView.setText(String.valueOf(count + 1));
    }

    /**
     * Restores the saved footer state; attaching a card shows or hides both the footer and the
     * count together to match the last toggle.
     */
    public void displayOptions() {
        if (this.pref.getWoWOptions()) {
            this.footerLayoutView.setVisibility(View.VISIBLE);
            this.postCountTextView.setVisibility(View.VISIBLE);
        } else {
            this.footerLayoutView.setVisibility(View.GONE);
            this.postCountTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the title when present and hides the view when it is empty.
     */
    public void displayTitleView(String title, boolean hasImage) {
        if (!TextUtils.isEmpty(title)) {
            this.questionTV.setText(title);
            this.questionTV.setVisibility(View.VISIBLE);
        } else {
            this.questionTV.setVisibility(View.GONE);
        }
    }

    /**
     * Opens a photo post in PhotosFullscreenActivity at image 0 with paging disabled; every other
     * post goes through Navigator as a BASIC card.
     */
    public void expandView(int position) {
        if (postObj == null) return;
        if (Utils.isPhotoView(this.postObj.getNewsTypeId(), this.postObj.getTitle())) {
            Intent intent = new Intent(activity, PhotosFullscreenActivity.class);
            intent.putExtra("page.name", pageName);
            intent.putExtra("post.object", this.postObj);
            intent.putExtra("position.in.list", position);
            intent.putExtra("type", "slider");
            intent.putExtra("image.position", 0);
            intent.putExtra("is.viewpager.disabled", true);
            activity.startActivity(intent);
        } else {
            (new Navigator(activity, this.postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null, "slider")).navigate();
        }
    }

    /**
     * Fades the footer from fully shown to transparent over 300 ms. A view animation does not
     * change the view's real state, so visibility is set to GONE in onAnimationEnd; without that
     * the footer would pop back once the fade ends.
     */
    public void hideFooterLayout() {
        Animation anim = (Animation) new AlphaAnimation(1.0F, 0.0F);
        anim.setDuration(300L);
        anim.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {

            }

            public void onAnimationEnd(Animation animation) {
                WowBasicCardViewHolder.this.footerLayoutView.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.footerLayoutView.startAnimation(anim);
    }

    /**
     * Each attach sends a view event and reapplies the shared footer state, so a card coming back
     * on screen shows any toggle made on another card.
     */
    public void onViewAttached() {
        sendEvent(this.postObj);
        displayOptions();
    }

    /**
     * Clears Glide's whole memory cache, not just this card's images, and then logs view-completed
     * for the post.
     */
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity))
            Glide.get(activity).clearMemory();
        sendViewCompletedEvent(this.postObj);
    }

    /**
     * Inflates a fresh image item with no parent and attachToRoot false, fills it through
     * bindViews, then adds it to the attachment container. bind clears that container first.
     */
    public void setImageView(Activity activity, CommunityPost mPost, int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.popular_header_slider_image_item, null, false);
        ImageViewTopCrop imageView = (ImageViewTopCrop) vi.findViewById(R.id.imageView);
        ImageViewTopCrop imageViewGradient = (ImageViewTopCrop) vi.findViewById(R.id.imageview_gradient);
        ImageView playBtnImgView = (ImageView) vi.findViewById(R.id.imgPlayBtn);
        bindViews(imageView, imageViewGradient, playBtnImgView, position);
        this.imageAttacthment.addView(vi);
    }

    /**
     * All listeners read the position captured at bind time, so a moved item keeps its old
     * position until it is bound again. Both share buttons lead to the same shareCard call.
     */
    public void setOnClickListeners(final WowBasicCardViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The listener is told first and the footer toggle runs after it, whether a
                // listener is set or not.
                if (newsItemClickListener != null)
                    newsItemClickListener.onItemClicked(position, null, null);
                WowBasicCardViewHolder.this.toggleFooter();
            }
        });
        holder.expandIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandView(position);
            }
        });
        holder.exploreButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExploreDetailPage();
            }
        });
        holder.shareButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCard(position);
            }
        });
        holder.whatsAppShareButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareCard(position);
            }
        });
    }

    /**
     * Chooses a share path for the current post. Exceptions are caught and logged, so a failed
     * share only leaves a log line.
     */
    public void shareCard(int position) {
        try {
            // A missing post and no network both end here with the network toast.
            if (this.postObj == null || !Util.isConnectedToNetwork(activity)) {
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
                return;
            }
            // A type-"98" post whose link is not an ".mp4" file is shared like an ordinary post: a
            // titled post goes through Navigator, an untitled one as a link-less share.
            if ("98".equalsIgnoreCase(this.postObj.getNewsTypeId())) {
                if (TextUtils.isEmpty(this.postObj.getLink()) || !this.postObj.getLink().endsWith(".mp4")) {
                    // This "96" check can never fail inside the "98" branch, so only the title
                    // decides here.
                    if (!TextUtils.isEmpty(this.postObj.getTitle()) && !"96".equals(this.postObj.getNewsTypeId())) {
                        (new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null, "list", true))
                                .setItemView(true).navigate();
                    } else {
                        String newsTitle = null;
                        String postId = null;
                        String videoLink = null;
                        String thumbnailUrl = null;
                        if (!TextUtils.isEmpty(this.postObj.getTitle())) {
                            newsTitle = this.postObj.getTitle();
                        }
                        if (!TextUtils.isEmpty(this.postObj.getPostId())) {
                            postId = this.postObj.getPostId();
                        }
                        if (!TextUtils.isEmpty(this.postObj.getLink())) {
                            videoLink = this.postObj.getLink();
                        }
                        List<String> images = Util.getImagesForLargeCard(this.postObj);
                        if (!CollectionUtils.isEmpty(images)) {
                            thumbnailUrl = images.get(0);
                        }
                        NewsShareOthers share = new NewsShareOthers(activity, true);
                        share.execute(newsTitle, null, thumbnailUrl, postId, null, String.valueOf(this.postObj.getStatus()));
                    }
                } else if (this.postObj.getLink().startsWith("/storage")) {
                    Toast.makeText(activity, activity.getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
                } else if (Util.isConnectedToNetwork(this.activity) && Utils.checkPermissionWriteExternalStorage(this.activity)) {
                    if (!Utils.isPostApproved(this.postObj.getStatus())) {
                        Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        shareVideoPopup();
                    }
                } else {
                    // Storage permission is requested with code 110, and the result is left to the
                    // activity's callback. The network toast shows only when the network is the
                    // missing part.
                    Utils.requestStoragePermission(this.activity, 110);
                    if (!Util.isConnectedToNetwork(this.activity)) {
                        Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (this.postObj != null && this.postObj.isDirectLink()) {
                // Direct-link posts skip both the Navigator and the NewsShareOthers paths.
                Utils.shareIsDirectPostLink(activity, this.postObj);
            } else if (!TextUtils.isEmpty(this.postObj.getTitle()) && !"96".equals(this.postObj.getNewsTypeId())) {
                (new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null, "list", true))
                        .setItemView(true).navigate();
            } else {
                // Untitled posts, and type "96" posts, are shared straight away with the link,
                // first large-card image, id, PV link and status; empty strings are passed as
                // null.
                String newsTitle = null;
                String postId = null;
                String thumbnailUrl = null;
                String pvLink = null;
                if (!TextUtils.isEmpty(this.postObj.getTitle())) {
                    newsTitle = this.postObj.getTitle();
                }
                if (!TextUtils.isEmpty(this.postObj.getPostId())) {
                    postId = this.postObj.getPostId();
                }
                List<String> images = Util.getImagesForLargeCard(this.postObj);
                if (!CollectionUtils.isEmpty(images)) {
                    thumbnailUrl = images.get(0);
                }
                if (!TextUtils.isEmpty(this.postObj.getPVLink())) {
                    pvLink = this.postObj.getPVLink();
                }
                NewsShareOthers share = new NewsShareOthers(activity, true);
                share.execute(newsTitle, postObj.getLink(), thumbnailUrl, postId, pvLink, String.valueOf(postObj.getStatus()));
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception sharing " + e);
        }
    }

    /**
     * Builds the cache path from the post id, so post id "123" maps to PV_VIDEO_123.mp4 in a
     * Videos folder on external storage. A file that already exists skips the dialog and goes to
     * the size check in downloadVideoAndShare.
     */
    public void shareVideoPopup() {
        String fileName = "PV_VIDEO_" + this.postObj.getPostId() + ".mp4";
        File rootFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Prime9News" + File.separator + "Videos");

        final File sdRoot = rootFile;
        final String endPath = fileName;
        final File f = new File(sdRoot, endPath);
        if (f.exists()) {
            downloadVideoAndShare(sdRoot, endPath, f);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AppCompatAlertDialogStyle);
            // Item 0 downloads the video and then shares it; item 1 shares only the link.
            builder.setItems(new CharSequence[]{this.activity.getString(R.string.download_and_share), this.activity.getString(R.string.share_link)}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        downloadVideoAndShare(sdRoot, endPath, f);
                    } else {
                        shareLink();
                    }
                }
            });
            final AlertDialog alert = builder.create();
            // The fonts are applied in onShow because the list rows exist only once the dialog is
            // shown. The try/catch covers rows that are not laid out yet, when getChildAt can
            // return null.
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    try {
                        TypefaceUtils.setFontRegular(alert.getListView().getChildAt(0), activity);
                        TypefaceUtils.setFontRegular(alert.getListView().getChildAt(1), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alert.show();
        }
    }

    /**
     * Logs an "all_explore_detail" click with this page as origin, then opens
     * ExploreDetailedActivity with the shared image URL and the wow title.
     */
    public void showExploreDetailPage() {
        Bundle bundle = new Bundle();
        bundle.putString("origin", this.pageName);
        bundle.putString("type", "click");
        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("all_explore_detail"), bundle);

        Intent intent = new Intent(activity, ExploreDetailedActivity.class);
        intent.putExtra("image.url", Util.getWowImageUrl());
        intent.putExtra("key.title", activity.getResources().getString(R.string.wow));
        activity.startActivity(intent);
        // Same rule as the player: the custom transition is skipped on notch devices.
        if (!Util.isNotchDevice(activity))
            activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    /**
     * Goes through ToastMaster rather than Toast.makeText, so shareCard's network message uses a
     * different toast helper than the other messages here.
     */
    public void showToastMsg(String str) {
        ToastMaster.showToast(activity, str, Toast.LENGTH_SHORT);
    }

    /**
     * Flips the footer and the count together and saves the new state. Hiding fades the footer out
     * while the count hides at once; showing needs no animation.
     */
    public void toggleFooter() {
        if (this.footerLayoutView.getVisibility() == View.VISIBLE) {
            hideFooterLayout();
            this.postCountTextView.setVisibility(View.GONE);
            this.pref.putWoWOptions(false);
        } else {
            this.footerLayoutView.setVisibility(View.VISIBLE);
            this.postCountTextView.setVisibility(View.VISIBLE);
            this.pref.putWoWOptions(true);
        }
    }
}
