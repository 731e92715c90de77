/*
 * Binds one community post to a recycler row that can play video in place. bind() stores the post
 * and then fills the header, title, description, distance, thumbnail or image grid, reactions,
 * duplicate-source logos and tags. It then either starts playback at once (the first row on the
 * first bind) or shows the thumbnail. Click listeners read the postObj field when tapped, so they
 * act on whatever post the holder shows at that moment. Playback starts and stops through
 * AutoPlayVideoBinder, guarded by the static AppConstants.isPlayerStart flag that every holder
 * shares. Sharing branches on the post's link type and may download the video through
 * DownloadFileIntentService first.
 */
package com.alvabex.news.video;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.answer.CommentsDisplayActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.DuplicatePost;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
import com.alvabex.news.constants.AppConstants;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.feed.BucketNumActivity;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.location.LocationResults;
import com.alvabex.news.member.Member;
import com.alvabex.news.other.ShareDialogFragment;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.NewCircularImageView;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoPlayVideoRecyclerViewHolder extends RecyclerView.ViewHolder {

    private static final String TAG = AutoPlayVideoRecyclerViewHolder.class.getSimpleName();

    /**
     * Request code passed to Utils.requestStoragePermission when a remote video is shared without
     * storage permission. The permission result that reaches the host activity carries this same
     * value.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 110;

    @BindView(R.id.title)
    public TextView questionTV;

    @BindView(R.id.simple_description)
    public TextView simpleDescription;

    @BindView(R.id.author_name)
    public TextView authorTextView;

    @BindView(R.id.author_designation)
    public TextView authorDesignationTextView;

    @BindView(R.id.published_time_info)
    public TextView publishedInfoTextView;

    @BindView(R.id.author_imageview)
    public ImageView authorImageView;

    @BindView(R.id.answers_info)
    public TextView answersInfoTextView;

    @BindView(R.id.post_shareing)
    public TextView post_share;

    @BindView(R.id.channel_logos)
    public LinearLayout channelLogosView;

    @BindView(R.id.footer_layout)
    public RelativeLayout moreSourcesLayoutView;

    @BindView(R.id.tags_layout)
    LinearLayout tagsLayout;

    @BindView(R.id.tags_scroll_view)
    HorizontalScrollView tagsScrollView;

    @BindView(R.id.distance_text_view)
    TextView textDistance;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.share_whatsapp_icon)
    public TextView post_whatsapp_share;

    @BindView(R.id.header)
    TextView headerTextview;

    @BindView(R.id.dummy_view)
    View headerView;

    @BindView(R.id.important)
    TextView importantTextView;

    @BindView(R.id.like_post)
    TextView likeStatus;

    @BindView(R.id.liked_status)
    TextView likedStatus;

    @BindView(R.id.likes_comments_txt)
    TextView likes_comments_text_view;

    @BindView(R.id.image_attachment)
    LinearLayout imageAttacthment;

    @BindView(R.id.community_question_header)
    public RelativeLayout itemHeader;

    @BindView(R.id.more_options)
    public ImageButton moreOptionsImageButton;

    @BindView(R.id.ruppe_image_view)
    ImageView ruppe_icon_imageview;

    @BindView(R.id.video_thumbnail)
    public ImageView videoThumbnail;

    @BindView(R.id.imgPlayBtn)
    public ImageView imagePlayBtn;

    @BindView(R.id.video_container)
    public FrameLayout videoContainer2;

    @BindView(R.id.mediaContainer)
    public FrameLayout videoContainer;

    @BindView(R.id.ivVolumeControl)
    public ImageView volumeControl;

    /**
     * Root view of the row. bind() sets this holder as its tag, so code that has only the view can
     * get back to the holder.
     */
    private View view;

    /**
     * List handed to each Navigator built from this row through getContentParams(). It is created
     * empty here and never replaced, so every navigation from this holder gets the same list
     * instance.
     */
    private List<String> contentParams = new ArrayList<>();

    /**
     * Theme style picked once, when the holder is built, from the stored night mode. Later binds
     * do not recompute it, so a mode change reaches only holders created afterwards.
     */
    private int resourceId;

    /**
     * Host activity, used as the context for toasts, dialogs, intents, Glide and resources. The
     * more-options button also casts it to AppCompatActivity.
     */
    public Activity activity;

    public final String pageName;

    public final OnNewsItemClickListener newsItemClickListener;

    public final String screenLocation;

    /**
     * Passed to AutoPlayVideoBinder when playback starts or stops. onViewAttached and
     * onViewDetachedFromWindow replace it, and a thumbnail tap on a video does nothing while it is
     * null.
     */
    public IFragmentManager fragmentManager;

    /**
     * The post this holder currently shows; every bind() replaces it. Listeners read this field at
     * tap time rather than a copy taken at bind time.
     */
    public CommunityPost postObj;

    public AutoPlayVideoRecyclerViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener itemClickListener, String screenLocation, IFragmentManager fragmentManager) {
        super(itemView);
        view = itemView;
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = itemClickListener;
        ButterKnife.bind(this, itemView);
        this.screenLocation = screenLocation;
        this.fragmentManager = fragmentManager;
        // A stored night mode of 0 selects the day theme. Every other value, not just one, selects
        // the night theme.
        int THEME_MODE = CountrySharedPreference.getInstance().getNightMode();
        if (THEME_MODE == 0) {
            resourceId = R.style.AppMainTheme;
        } else {
            resourceId = R.style.AppMainThemeNight;
        }
    }

    /**
     * Sharing the Article
     */
    private void shareArticle(int position) {
        // Everything below runs inside one try block, so any exception thrown while sharing is
        // logged under TAG and the tap simply has no further effect.
        try {
            if (Util.isConnectedToNetwork(activity)) {
                // The share event is sent before any branch runs, so it is logged even when a
                // later check refuses to share, for example for an unapproved post.
                Util.sendShareEvent(postObj, pageName);
                // Branch one covers a post whose link is absent or does not end in .mp4, and which
                // either has no title or has news type id "96". NewsShareOthers gets a null
                // description and the post id in the link slot. The first large-card image fills
                // both image slots; for example, images [a, b] pass "a" twice.
                if (postObj != null && (postObj.getLink() == null || !postObj.getLink().endsWith(".mp4")) && (TextUtils.isEmpty(postObj.getTitle()) || "96".equals(postObj.getNewsTypeId()))) {
                    String title = null;
                    String description = null;
                    String link = null;
                    String desc = null;
                    String subDesc = null;
                    if (!TextUtils.isEmpty(postObj.getTitle())) {
                        title = postObj.getTitle();
                    }
                    if (!TextUtils.isEmpty(postObj.getPostId())) {
                        link = postObj.getPostId();
                    }
                    List<String> images = Util.getImagesForLargeCard(postObj);
                    if (!CollectionUtils.isEmpty(images)) {
                        desc = images.get(0);
                        subDesc = desc;
                    }
                    new NewsShareOthers(activity, true).execute(title, description, desc, link, subDesc, String.valueOf(postObj.getStatus()));
                } else if (postObj != null && postObj.getLink() != null && postObj.getLink().endsWith(".mp4")) {
                    if (postObj.getLink().startsWith("/storage")) {
                        Toast.makeText(activity, activity.getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
                    } else {
                        // Unapproved posts stop here with the cant_share_post toast, and the
                        // permission and network checks below are never reached.
                        if (!Utils.isPostApproved(postObj.getStatus())) {
                            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A missing storage permission is requested; otherwise a missing
                        // network shows the network message.
                        if (Util.isConnectedToNetwork(activity) && Utils.checkPermissionWriteExternalStorage(activity)) {
                            // shareVideoPopup either reuses an already saved copy of the video or
                            // asks the user how to share it.
                            shareVideoPopup();
                        } else if (!Utils.checkPermissionWriteExternalStorage(activity)) {
                            Utils.requestStoragePermission(activity, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Branch three covers every remaining post: an unapproved one is refused with
                    // a toast, and the rest open the share dialog.
                    if (postObj != null && !Utils.isPostApproved(postObj.getStatus())) {
                        Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The dialog receives the post id, the first medium-size image when one
                    // exists, the author name and the title as Bundle arguments under these keys.
                    DialogFragment newFragment = new ShareDialogFragment("community", pageName);
                    newFragment.setStyle(android.R.style.Theme_Black_NoTitleBar, android.R.style.Theme_Black_NoTitleBar);
                    Bundle args = new Bundle();
                    args.putString("post.id", postObj.getPostId());
                    if (postObj.getImageUrlMedium() != null && postObj.getImageUrlMedium().size() > 0) {
                        args.putString("image.url", postObj.getImageUrlMedium().get(0));
                    }
                    args.putString("channel", postObj.getWho().getName());
                    args.putString("title", postObj.getTitle());
                    newFragment.setArguments(args);
                    // The platform getFragmentManager() is used because this DialogFragment is the
                    // android.app type imported here, not the support library one.
                    newFragment.show(activity.getFragmentManager(), "share");
                }
            } else {
                showToastMsg(activity.getResources()
                        .getString(R.string.please_connect_to_network));
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception sharing " + e);
        }
    }

    /**
     * Goes through ToastMaster rather than calling Toast directly. In this class it shows only the
     * offline message.
     */
    public void showToastMsg(String message) {
        ToastMaster.showToast(activity, message, Toast.LENGTH_SHORT);
    }

    /**
     * Looks for a saved copy at external storage /NewsApp/Videos/PV_VIDEO_<postId>.mp4; for
     * example, post id 123 maps to PV_VIDEO_123.mp4. When that file exists the choice dialog is
     * skipped.
     */
    public void shareVideoPopup() {
        File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "NewsApp" + File.separator + "Videos");
        String path = "PV_VIDEO_" + postObj.getPostId() +  ".mp4";
        File file = new File(directory, path);
        if (file.exists()) {
            downloadVideoAndShare(directory, path, file);
        } else {
            AlertDialog alertDialog;
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            // Item 0 is download-and-share and item 1 is share-link. The order of this array must
            // stay in step with the which check in the listener.
            builder.setItems(new String[] {activity.getString(R.string.download_and_share), activity.getString(R.string.share_link)}, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    if (which == 0) {
                        downloadVideoAndShare(directory, path, file);
                    } else {
                        shareLink();
                    }
                }
            });
            alertDialog = builder.create();
            // Fonts are applied when the dialog is shown, when its two list rows exist. Any
            // failure there is printed and the dialog still appears with default fonts.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    try {
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(0), activity);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(1), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Shares the post link instead of the file. The image is the first large-card image, or
     * getImageUrl() when there is none or it is empty, and the title, link, post id, PV link and
     * status go to NewsShareOthers.
     */
    private void shareLink() {
        if (postObj == null || activity == null) {
            return;
        }
        List<String> images = Util.getImagesForLargeCard(postObj);
        String url = null;
        if (!CollectionUtils.isEmpty(images)) {
            url = images.get(0);
        }
        if (TextUtils.isEmpty(url)) {
            url = postObj.getImageUrl();
        }
        new NewsShareOthers(activity, true).execute(postObj.getTitle(), postObj.getLink(), url, postObj.getPostId(), postObj.getPVLink(), String.valueOf(postObj.getStatus()));
    }

    private void downloadVideoAndShare(final File directory, final String path, final File file) {
        // The title sent to the download service is the post title, or the pv_video_file_path
        // string when the title is empty.
        String title = "";
        if(!TextUtils.isEmpty(postObj.getTitle())) {
            title = postObj.getTitle();
        }
        else {
            title = activity.getString(R.string.pv_video_file_path);
        }
        // With no saved copy, the download service is started with the directory, file name,
        // title, video link, PV link and post id, and a long toast reports progress. This method
        // does not share in this case.
        if (!file.exists()) {
            final String fileTitle = title;
            Intent intent = new Intent(activity, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", directory.getAbsolutePath());
            intent.putExtra("video.end.path", path);
            intent.putExtra("video.file.name", fileTitle);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, intent);
            Toast toast = Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG);
            toast.show();
        } else {
            final String fileTitle = title;
            // The post is kept in a final local so the background thread keeps working on this
            // post even if bind() replaces postObj while it runs.
            final CommunityPost post = postObj;
            new Thread(new Runnable() {
                public void run() {
                    try {
                        File file = new File(directory, path);
                        // Both sizes are compared in whole kilobytes using integer division. A
                        // 5,242,880-byte file and a Content-Length of 5,242,880 both give 5120, so
                        // the saved file is shared. An unknown length of -1 divides to 0, which
                        // matches only a file under 1 KB.
                        long size = file.length() / 1024;
                        long videoUrlFileSize = -1;
                        URL url = new URL(post.getLink());
                        // The length is fetched on this worker thread because Android does not
                        // allow network access on the main thread. The connection is wrapped for
                        // Firebase Performance monitoring and closed right after reading the
                        // header.
                        HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        videoUrlFileSize = urlConnection.getContentLength() / 1024;
                        urlConnection.disconnect();
                        if (videoUrlFileSize == size) {
                            Utils.shareVideo(activity, directory.getAbsolutePath(), path, post.getPVLink(), post.getPostId());
                        } else {
                            // When the sizes differ the download is started again, unless the
                            // service is already running, so repeated taps do not launch parallel
                            // downloads of the same file.
                            if (!isDownloadServiceRunning()) {
                                Intent intent = new Intent(activity, DownloadFileIntentService.class);
                                intent.putExtra("video.file.directory", directory.getAbsolutePath());
                                intent.putExtra("video.end.path", path);
                                intent.putExtra("video.file.name", fileTitle);
                                intent.putExtra("video.link", post.getLink());
                                intent.putExtra("share.pvlink", post.getPVLink());
                                intent.putExtra("post.id", post.getPostId());
                                Util.startService(activity, intent);
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as a malformed link or a lost connection, is printed
                        // and nothing is shared or downloaded.
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Searches the running services for the download service by its fully qualified class name. If
     * DownloadFileIntentService is renamed or moved without updating this string, the check never
     * matches.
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

    public void bind(CommunityPost communityPost, final int position, int viewType, int layoutNo) {
        // postObj must be set first because every display helper below reads it. The holder is
        // then stored as the view tag.
        postObj = communityPost;
        view.setTag(this);
        // If the package named here is installed, its dedicated share button is shown; otherwise
        // the generic share button is shown. Either one reads share_and_earn for posts where
        // isReadnearn() is true, and share for the rest.
        if (Util.appInstalledOrNot("com.whatsapp", activity)) {
            post_whatsapp_share.setVisibility(View.VISIBLE);
            if (postObj != null && postObj.isReadnearn()) {
                post_whatsapp_share.setText(R.string.share_and_earn);
            } else {
                post_whatsapp_share.setText(R.string.share);
            }
        } else {
            post_share.setVisibility(View.VISIBLE);
            if (postObj != null && postObj.isReadnearn()) {
                post_share.setText(R.string.share_and_earn);
            } else {
                post_share.setText(R.string.share);
            }
        }

        String newsTypeId = null;
        if (postObj != null && !TextUtils.isEmpty(postObj.getNewsTypeId())) {
            newsTypeId = postObj.getNewsTypeId();
        }
        if (postObj != null) {
            // The language id picked by Util.resolveLanguageId from the post's language and
            // actual-language ids selects the fonts for the title and description.
            String languageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
            displayHeaderView(postObj);
            displayDirections(postObj);
            displayTitleView(postObj.getTitle(), newsTypeId, languageId);
            displayDescriptionView(postObj.getSimpleDescription(), newsTypeId, languageId);
        }
        setImageView(position);
        setOnClickListeners(position, viewType);
        displayReaction();
        // Set on every bind, so a recycled row never keeps the previous post's important label.
        importantTextView.setVisibility(Util.isImportant(postObj)?View.VISIBLE:View.GONE);
        setDuplicateChannelLogos(position);
        displayTags();
        // Autoplay happens only when position 0 is bound while the static
        // AutoPlayVideosActivity.isBoundAtFirst flag is set. The thumbnail is hidden so the player
        // shows through; every other bind makes the thumbnail visible.
        if (position == 0 && AutoPlayVideosActivity.isBoundAtFirst) {
            if (videoThumbnail != null) {
                videoThumbnail.setVisibility(View.GONE);
            }
            autoPlay();
        } else {
            if (videoThumbnail != null) {
                videoThumbnail.setVisibility(View.VISIBLE);
            }
        }
        // The flag is cleared after every bind. Only the first bind after it is set can autoplay,
        // even if position 0 is bound again later.
        AutoPlayVideosActivity.isBoundAtFirst = false;
    }

    public void displayDescriptionView(String simpleDescription, String newsTypeId, String languageId) {
        // A description is shown only for news type id "99" with non-empty text. Every other case
        // hides the view, including non-empty text on a post of another type.
        if (!TextUtils.isEmpty(simpleDescription) && "99".equals(newsTypeId)) {
            AppContext.getInstance().setDescriptionFont(this.simpleDescription, languageId);
            this.simpleDescription.setText(simpleDescription);
            this.simpleDescription.setVisibility(View.VISIBLE);
        } else {
            this.simpleDescription.setVisibility(View.GONE);
        }
    }

    public void displayDirections(CommunityPost communityPost) {
        String currentLongitude = null;
        String currentLatitude = null;
        currentLatitude = LocationResults.getInstance().getLatitude();
        currentLongitude = LocationResults.getInstance().getLongitude();
        boolean showDirection = communityPost != null ? communityPost.isShowDirection() : false;
        // The label is hidden first so a recycled row never shows the previous post's distance
        // while the new one is computed. The early return needs the post to ask for directions, a
        // current latitude that is neither empty nor "0", and a post location.
        textDistance.setVisibility(View.GONE);
        if (!showDirection || TextUtils.isEmpty(currentLatitude) || "0".equals(currentLatitude) || communityPost.getLocation() == null) {
            return;
        }
        double postLat = communityPost.getLocation().getLatitude();
        double postLong = communityPost.getLocation().getLongitude();
        // A post coordinate of exactly 0 on either axis is treated as missing, and no distance is
        // computed.
        if (postLat == 0 || postLong == 0) {
            return;
        }
        // The current coordinates are parsed from the stored strings. DistanceTask then computes
        // the distance off the main thread and updates textDistance when it finishes.
        Params params = new Params(Double.parseDouble(currentLatitude), Double.parseDouble(currentLongitude), postLat, postLong);
        new DistanceTask().execute(params);
    }

    public void displayHeaderView(final CommunityPost communityPost) {
        Who who = communityPost.getWho();
        // Name, designation and picture are reset before filling, so a recycled row shows blanks
        // and the default picture when the new post lacks them.
        authorTextView.setText("");
        authorDesignationTextView.setText("");
        authorImageView.setImageResource(R.drawable.default_profile_image);
        if (who != null) {
            // An empty author name is replaced with "Popular" on the Who object itself, so the
            // post model keeps that name after this call.
            if (TextUtils.isEmpty(who.getName())) {
                who.setName("Popular");
            }
            if (!TextUtils.isEmpty(who.getName())) {
                String name = who.getName();
                // Only the first character is upper-cased; for example, "city news" becomes "City
                // news".
                String channel = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                authorTextView.setText(channel);
                authorTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.startUserActivity(activity, communityPost);
                    }
                });
            }
            if (!who.isAnonymous()) {
                if (!TextUtils.isEmpty(who.getRole())) {
                    authorDesignationTextView.setText(who.getRole());
                    authorDesignationTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.startUserActivity(activity, communityPost);
                        }
                    });
                }
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity).load(who.getImageUrl()).placeholder(R.drawable.default_profile_image).error(R.drawable.default_profile_image).into(authorImageView);
                }
            } else {
                // For an anonymous author, any pending Glide load on the view is cleared first.
                // This stops a request started for an earlier post from overwriting the anonymous
                // picture.
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity).clear(authorImageView);
                }
                authorImageView.setImageResource(R.drawable.img_anonymous_profile_small);
            }
            // Name, designation and picture each open the author's user screen. These listeners
            // are attached only when the post has a Who.
            authorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.startUserActivity(activity, communityPost);
                }
            });
        }

        if (who == null || !who.isVerified()) {
            ruppe_icon_imageview.setVisibility(View.GONE);
        } else {
            ruppe_icon_imageview.setVisibility(View.VISIBLE);
        }

        // status stays -1 unless the signed-in user owns the post, so other users never see these
        // owner messages. Values 0 to 5 select saved_draft, uploaded, under_review, not_accepted,
        // private_mode and duplicate; for example, an owner's post with status 2 shows
        // post_under_review.
        int status = -1;
        if (who != null && Util.isOwner(who.getId())) {
            status = communityPost.getStatus();
        }
        if (status == 1) {
            headerTextview.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_uploaded));
        } else if (status == 2) {
            headerTextview.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_under_review));
        } else if (status == 3) {
            headerTextview.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_not_accepted));
        } else if (status == 4) {
            headerTextview.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_private_mode));
        } else if (status == 5) {
            headerTextview.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_duplicate));
        } else if (status == 0) {
            headerTextview.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            headerTextview.setText(activity.getString(R.string.post_saved_draft));
        } else if (!TextUtils.isEmpty(communityPost.getLabel())
                && !"popular".equals(pageName)) {
            headerTextview.setVisibility(View.VISIBLE);
            headerView.setVisibility(View.VISIBLE);
            // With no owner status, a non-empty label shows the language translation text, except
            // on the page named "popular". Otherwise the header text and its divider view are both
            // hidden.
            headerTextview.setText(Util.getLanguageTranslation(activity));
        } else {
            headerTextview.setVisibility(View.GONE);
            headerView.setVisibility(View.GONE);
        }

        // Publish time (blank when isHideTime() is set), place name and the label2 city are joined
        // by Util.getDelimitedString with a bullet separator. The line is hidden when the joined
        // text is empty.
        String place = communityPost.getLocation() == null ? "" : communityPost.getLocation().getName();
        String nearByLocation = communityPost.isHideTime()?"":Util.twoDatesBetweenTime(communityPost.getPublishedDate(), activity);
        String userCity = TextUtils.isEmpty(communityPost.getLabel2()) ? "" : communityPost.getLabel2();
        String timeAgo = Util.getDelimitedString(new String[] {nearByLocation, place, userCity}, " " + activity.getString(R.string.bullet) + " ");
        this.publishedInfoTextView.setText(timeAgo);
        this.publishedInfoTextView.setVisibility(TextUtils.isEmpty(publishedInfoTextView.getText()) ? View.GONE : View.VISIBLE);
    }

    public void displayTitleView(String titleText, String newsTypeId, String languageId) {
        // News types "99" and "98" get the semi-bold title font and all others the description
        // font. An empty title hides the view whatever the type.
        if (!TextUtils.isEmpty(titleText)) {
            if ("99".equals(newsTypeId) || "98".equals(newsTypeId)) {
                AppContext.getInstance().setSemiBoldTitleFont(this.questionTV, languageId);
            } else {
                AppContext.getInstance().setDescriptionFont(this.questionTV, languageId);
            }
            this.questionTV.setText(titleText);
            this.questionTV.setVisibility(View.VISIBLE);
        } else {
            this.questionTV.setVisibility(View.GONE);
        }
    }

    public void setOnClickListeners(final int position, int viewType) {
        // This analytics bundle is built on each bind and used by the answers listener. position
        // is captured per bind, so every listener reports the position this row was bound at.
        final Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);

        // A row tap first tells the list listener which position was clicked, then navigates to
        // the post as a BASIC card with this holder's content params.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(position, null, null);
                }
                new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null, "list")
                        .setItemView(true)
                        .setContentParams(getContentParams())
                        .navigate();
            }
        });

        this.answersInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsHelper.getInstance().logEvent("trk_message", bundle);
                // Opens CommentsDisplayActivity with news type id "95" and the detail redirect
                // screen. Request code 14 sends its result to the host activity's
                // onActivityResult, and the push-up transition starts right after the launch.
                Intent intent = CommentsDisplayActivity.IntentBuilder.getBuilder()
                        .setNewsTypeId("95")
                        .setRedirectScreen("screen.news.detail")
                        .setQuestionInfo(postObj)
                        .setScreenLocation(screenLocation)
                        .setPositionInList(position)
                        .setQuestionId(postObj.getPostId())
                        .setQuestionTitle(postObj.getTitle())
                        .hideImageOption(true)
                        .build(activity);
                activity.startActivityForResult(intent, 14);
                activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
            }
        });

        this.post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(position);
            }
        });

        this.post_whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareArticle(position);
            }
        });

        // The bottom sheet is shown with the support fragment manager. This cast requires the host
        // to be an AppCompatActivity; any other activity type throws ClassCastException on tap.
        this.moreOptionsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CardBottomSheetDialogue bottomSheetDialog = new CardBottomSheetDialogue(activity, postObj, newsItemClickListener, pageName, position);
                bottomSheetDialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }
        });

        // Opens the bucket screen. The bucket number extra is added only when non-empty and the
        // title only when present, while type and source page are always sent; the slide
        // transition is skipped on notch devices.
        this.moreSourcesLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, BucketNumActivity.class);
                String bucketNum = "";
                if (!TextUtils.isEmpty(postObj.getBucketNum())) {
                    bucketNum = postObj.getBucketNum();
                    i.putExtra("bucket.number", bucketNum);
                }
                if (!TextUtils.isEmpty(postObj.getTitle())) {
                    i.putExtra("key.title", postObj.getTitle().toString());
                }
                i.putExtra("type", true);
                i.putExtra("source.page", pageName);
                activity.startActivity(i);
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });
    }

    private void displayTags() {
        // Old tag views are removed first so a recycled row never keeps another post's tags.
        tagsLayout.removeAllViews();
        if (CollectionUtils.isEmpty(postObj.getTags())) {
            return;
        }
        final List<TagModel> tagModelList = new ArrayList<>();
        int count = 0;
        if (!CollectionUtils.isEmpty(postObj.getTags())) {
            // Only the first three tags are considered
            for (TagModel tagModel : postObj.getTags()) {
                // The counter advances for every tag examined, including ones dropped for a
                // missing id or label or for being equal to one already kept. For example, tags
                // [A, A, B, C] show only A and B.
                if (!TextUtils.isEmpty(tagModel.getId()) && !TextUtils.isEmpty(tagModel.getLabelName()) && !tagModelList.contains(tagModel)) {
                    tagModelList.add(tagModel);
                }
                count++;
                if (count >= 3) {
                    break;
                }
            }
        }
        if (!CollectionUtils.isEmpty(tagModelList)) {
            tagsScrollView.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.VISIBLE);
            for (final TagModel model : tagModelList) {
                // Each kept tag inflates tag_text_item. A tap logs the tag_activity event and
                // opens TagActivity with the tag id, label and source page, and the transition is
                // skipped on notch devices.
                View view = LayoutInflater.from(activity).inflate(R.layout.tag_text_item, null);
                LinearLayout linearLayout = view.findViewById(R.id.tag_text_layout);
                TextView locationTextView = view.findViewById(R.id.locationName);
                locationTextView.setText(model.getLabelName());
                linearLayout.setVisibility(View.VISIBLE);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (model != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("origin", pageName);
                            bundle.putString("action", "click");
                            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);
                            Intent intent = new Intent(activity, TagActivity.class);
                            if (!TextUtils.isEmpty(model.getId())) {
                                intent.putExtra("tag.id", model.getId());
                                intent.putExtra("key.title", model.getLabelName());
                                intent.putExtra("source.page", pageName);
                                activity.startActivity(intent);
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

    private void setDuplicateChannelLogos(final int position) {
        // Logos from the previous bind are removed first. The footer is hidden when the post has
        // no duplicates or the page is "bucket"; otherwise entries that share this post's own id
        // are filtered out.
        channelLogosView.removeAllViews();
        if (postObj == null || CollectionUtils.isEmpty(postObj.getDuplicates()) || hasPageWithDuplicatePosts(pageName)) {
            moreSourcesLayoutView.setVisibility(View.GONE);
        } else {
            List<DuplicatePost> duplicatePostList = new ArrayList<>();
            for (DuplicatePost duplicatePost : postObj.getDuplicates()) {
                if (postObj.getPostId() != null && !postObj.getPostId().equals(duplicatePost.getPostId())) {
                    duplicatePostList.add(duplicatePost);
                }
            }
            // At most five logos are added, each opening its duplicate as a BASIC card.
            // duplicatePosition is the logo's index among those shown, so the third logo navigates
            // with position 2, while the list listener still receives the row position.
            int channelsDisplayed = 0;
            for (final DuplicatePost duplicatePost : duplicatePostList) {
                if (postObj.getPostId() == null || postObj.getPostId().equals(duplicatePost.getPostId())) {
                    continue;
                }
                NewCircularImageView newCircularImageView = new NewCircularImageView(activity);
                getUnSelectedLayoutParms(newCircularImageView);
                // Navigator receives a bare CommunityPost that carries only the duplicate's post
                // id.
                final CommunityPost duplicatePostObj = new CommunityPost();
                duplicatePostObj.setPostId(duplicatePost.getPostId());
                ImageLoader.getInstance().displayImage(duplicatePost.getChannelImageUrl() == null?"":duplicatePost.getChannelImageUrl(), newCircularImageView, Utils.getDisplayImageOptionsLite());
                channelLogosView.addView(newCircularImageView);
                final int duplicatePosition = channelsDisplayed;
                newCircularImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (newsItemClickListener != null) {
                            newsItemClickListener.onItemClicked(position, "duplicates", null);
                        }
                        new Navigator(activity, duplicatePostObj, duplicatePosition, pageName, screenLocation, CardType.BASIC, false, 0L, null, "list")
                                .setItemView(true)
                                .setContentParams(getContentParams())
                                .navigate();
                    }
                });
                channelsDisplayed++;
                if (channelsDisplayed >= 5) {
                    break;
                }
            }
            // Leftover duplicates become a "+N" circle; for example, 8 filtered duplicates show 5
            // logos and "+3". The wrapper takes the theme's borderless selectable background, and
            // the TypedArray is recycled after reading.
            if (duplicatePostList.size() > channelsDisplayed) {
                TextView textView;
                LinearLayout linearLayout = new LinearLayout(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearLayout.setLayoutParams(layoutParams);
                textView = new TextView(activity);
                getSelectedLayoutTextParms(textView, duplicatePostList.size() - channelsDisplayed);
                int[] attrs = {R.attr.selectableItemBackgroundBorderless};
                TypedArray txt = activity.obtainStyledAttributes(attrs);
                linearLayout.setBackgroundResource(txt.getResourceId(0, 0));
                txt.recycle();
                linearLayout.addView(textView);
                channelLogosView.addView(linearLayout);
            }
            moreSourcesLayoutView.setVisibility(View.VISIBLE);
        }
    }

    private boolean hasPageWithDuplicatePosts(String pageName) {
        // Returns true only for the page named "bucket", which suppresses the duplicate-source
        // footer there.
        if ("bucket".equals(pageName)) {
            return true;
        }
        return false;
    }

    private void getUnSelectedLayoutParms(NewCircularImageView newCircularImageView) {
        // Both sides of the logo use duplicate_channel_logo_height in pixels. The right margin is
        // detailchanl_leftmargin divided by screen density, so 24 px at density 3 gives 8 px; each
        // logo is tagged "UNSELECTED" and gets a 1-unit light gray border.
        int margin_right = (int) (activity.getResources().getDimension(R.dimen.detailchanl_leftmargin) / activity.getResources().getDisplayMetrics().density);
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height), (int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height));
        Params.setMargins(2, 0, margin_right, 0);
        newCircularImageView.setLayoutParams(Params);
        newCircularImageView.setTag("UNSELECTED");
        newCircularImageView.setBorderWidth(1);
        newCircularImageView.setBorderColor(Color.LTGRAY);
        newCircularImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        newCircularImageView.requestLayout();
    }

    private void getSelectedLayoutTextParms(TextView textView, int count) {
        // Styles the overflow counter as a centred circle the same size as a logo, with the count
        // prefixed by "+" and drawn in red_color.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams((int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height), (int) activity.getResources().getDimension(R.dimen.duplicate_channel_logo_height));
        Params.setMargins(2, 0, 2, 0);
        textView.setLayoutParams(Params);
        textView.setBackgroundResource(R.drawable.issues_circle_background);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.postcount));
        TypefaceUtils.setFontRegular(textView, activity, "1");
        textView.setText("+" + count);
        textView.setPadding(2, 2, 2, 2);
        textView.setTextColor(textView.getResources().getColor(R.color.red_color));
        textView.requestLayout();
    }

    public void setImageView(final int position) {
        if (postObj == null) {
            return;
        }
        List<String> imageUrl = Util.getImagesForLargeCard(postObj);
        // A local video whose video type id is "0" has its type changed to "98" on the post itself
        // and gets the author's picture appended as its image. Because the type changes, a later
        // bind of the same post object does not append the picture again.
        boolean localVideo = !TextUtils.isEmpty(postObj.getLink()) ? Util.isLocalVideo(postObj.getLink()) : false;
        if (localVideo && "0".equals(postObj.getVideoTypeId())) {
            postObj.setVideoTypeId("98");
            if (imageUrl == null) {
                imageUrl = new ArrayList<>();
            }
            imageUrl.add(postObj.getWho().getImageUrl());
        }
        // More than one image, on any type except "98", is drawn as a grid by
        // Util.getGridStyleImages; otherwise the first image fills the video thumbnail.
        if (isGridStyleImages(imageUrl, postObj.getNewsTypeId())) {
            Util.getGridStyleImages(imageAttacthment, postObj, activity, position, pageName);
        } else if (!CollectionUtils.isEmpty(imageUrl)) {
            String url = imageUrl.get(0);
            if (videoThumbnail != null) {
                View tagView = itemView.findViewWithTag("tag");
                float defaultHeight = activity.getResources().getDimension(R.dimen.card_height_video);

                // Height is the value from getImageHeight, capped at 65% of screen height for .mp4
                // links and 40% otherwise, and never below card_height_video. On a 2340 px screen
                // the caps are 1521 px and 936 px, so an image height of 1440 gives 1440 for an
                // .mp4 and 936 otherwise.
                int adjustedHeight = Math.max((int) defaultHeight, Math.min((int) getImageHeight(url),
                        (int)(!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4") ?
                                DisplayUtils.getInstance().getHeightPx() * 0.65 : DisplayUtils.getInstance().getHeightPx() * 0.40)));

                videoThumbnail.getLayoutParams().height = adjustedHeight;
                // ImageLoadingTask loads the image into the thumbnail in the background. It also
                // receives the play button and both type ids.
                ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(url, videoThumbnail, imagePlayBtn, postObj.getNewsTypeId(), postObj.getVideoTypeId(), true);
                new ImageLoadingTask(activity).execute(imageParams);

                if (tagView != null) {
                    // The tagged container gets an id derived from the adapter position, so
                    // containers in different rows carry different ids. It is also sized to the
                    // same height as the thumbnail.
                    tagView.setId(getAdapterPosition() + 12331293);

                    if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
                        tagView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adjustedHeight));
                    } else {
                        tagView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adjustedHeight));
                    }
                }

                imagePlayBtn.setImageResource(R.drawable.play_video_big);
                // For a post that is not a video, a tap navigates like a row tap but without
                // content params. A video needs a fragment manager, a non-empty link and no player
                // already started; the shared static flag is set once playback is handed to
                // AutoPlayVideoBinder.
                videoThumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (newsItemClickListener != null) {
                            newsItemClickListener.onItemClicked(position, null, null);
                        }
                        if (!Util.isVideo(postObj)) {
                            new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null, "list")
                                    .setItemView(true)
                                    .navigate();
                            return;
                        }
                        if (fragmentManager == null) {
                            return;
                        }
                        if (postObj == null || AppConstants.isPlayerStart || TextUtils.isEmpty(postObj.getLink())) {
                            return;
                        }

                        // The player type is "99" only when Util.isPlayWithYoutube() returns true
                        // and the video type id is "99". Every other combination uses "EXOPLAYER".
                        String videoType = Util.isPlayWithYoutube() ? (postObj.getVideoTypeId().equals("99") ? "99" : "EXOPLAYER") : "EXOPLAYER";
                        Bundle bundle = AnalyticsUtil.getPostBundle(postObj, null, "click");
                        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(pageName), bundle);
                        new AutoPlayVideoBinder(activity, postObj.getLink(), adjustedHeight).clickAction(view, fragmentManager, AutoPlayVideoRecyclerViewHolder.this, videoType);
                        AppConstants.isPlayerStart = true;
                    }
                });

            }
        }
    }

    private boolean isGridStyleImages(List<String> imageUrl, String newsTypeId) {
        // For example, three images with type "97" use the grid, while type "98" or a single image
        // uses the thumbnail.
        return !"98".equals(newsTypeId) && !CollectionUtils.isEmpty(imageUrl) && imageUrl.size() > 1;
    }

    private void autoPlay() {
        // Applies the same height rule as the thumbnail, but measures postObj.getImageUrl() rather
        // than the first large-card image, then starts the binder on the tagged container without
        // a tap. It does nothing without the tagged view or a post, and starts no player when the
        // link is empty or one is already running.
        final View tagView = itemView.findViewWithTag("tag");
        if (tagView == null || postObj == null) return;
        final int defaultHeight = (int) activity.getResources().getDimension(R.dimen.card_height_video);

        tagView.setId(getAdapterPosition() + 12331293);

        final int adjustedHeight = Math.max(defaultHeight, Math.min((int) getImageHeight(postObj.getImageUrl()),
                (int)(!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")?
                        DisplayUtils.getInstance().getHeightPx() * 0.65 : DisplayUtils.getInstance().getHeightPx() * 0.40)));

        tagView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, adjustedHeight));

        if (!TextUtils.isEmpty(postObj.getLink()) && !AppConstants.isPlayerStart) {
            String videoType = Util.isPlayWithYoutube() ? (postObj.getVideoTypeId().equals("99") ? "99" : "EXOPLAYER") : "EXOPLAYER";
            Bundle bundle = AnalyticsUtil.getPostBundle(postObj, null, "click");
            AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName(pageName), bundle);
            new AutoPlayVideoBinder(activity, postObj.getLink(), adjustedHeight).clickAction(tagView, fragmentManager, this, videoType);
            AppConstants.isPlayerStart = true;
        }
    }

    /**
     * Reads the image's size from the file name: the text after the last underscore must be 2–4
     * digits, "x", 2–4 digits, then 3–6 more characters. For example, "photo_640x480.jpg" gives
     * the parts "640" and "480.jpg". Once the extension is stripped, that is a ratio of 640 / 480 =
     * 1.333. This ratio is passed to getRequiredHeight. Any URL that does not match this pattern,
     * or that gives a zero result, falls back to the card_height_video dimension.
     */
    private float getImageHeight(String url) {
        float defaultHeight = (int) activity.getResources().getDimension(R.dimen.card_height_video);
        if (TextUtils.isEmpty(url)) {
            return defaultHeight;
        }
        int lastUnderscoreIndex = url.lastIndexOf("_");
        if (lastUnderscoreIndex <= 0) {
            return defaultHeight;
        }

        String imageSizeStr = url.substring(lastUnderscoreIndex+1);
        if (TextUtils.isEmpty(imageSizeStr)) {
            return defaultHeight;
        }
        String[] dimensions;
        float heightOfImage = 0;
        if (imageSizeStr.matches("[\\d]{2,4}x[\\d]{2,4}(.){3,6}")) {
            dimensions = imageSizeStr.split("x");
            if (dimensions != null && dimensions.length == 2) {
                float widthOfImage = Float.parseFloat(dimensions[0]) / Float.parseFloat(dimensions[1].replaceAll("\\D.*", ""));
                heightOfImage = getRequiredHeight(widthOfImage);
            }
        }
        if (heightOfImage == 0) {
            return defaultHeight;
        }
        return heightOfImage;
    }

    private float getRequiredHeight(float substitutionValue) {
        // If the stored screen height is still 0, metrics are reloaded from shared preferences. If
        // they remain 0, this returns 0, which makes getImageHeight fall back to its default.
        if (DisplayUtils.getInstance().getHeightPx() == 0) {
            DisplayUtils.getInstance().RefillFromSharedPreferences();
        }
        if (DisplayUtils.getInstance().getHeightPx() == 0) {
            return 0;
        }
        // Available height removes 75 scaled units (55 + 20) from the screen; 2340 px at scale
        // density 3 is 780 units, giving 2340 × 705 / 780 = 2115 px. The result is screen width
        // times the ratio, e.g. 1080 × 1.333 = 1440 px, capped at the available height.
        float reverseScaledHeight = DisplayUtils.getInstance().getHeightPx()/ (DisplayUtils.getInstance().getScaleDensity());
        float availableHeight = DisplayUtils.getInstance().getHeightPx()*((reverseScaledHeight-55-20) / reverseScaledHeight);
        float requiredHeight = DisplayUtils.getInstance().getWidthPx() * substitutionValue;

        if (requiredHeight > availableHeight) {
            return availableHeight;
        }
        return requiredHeight;
    }

    public List<String> getContentParams() {
        return contentParams;
    }

    /**
     * Stores the fragment manager that later thumbnail taps and autoplay pass to
     * AutoPlayVideoBinder.
     */
    public void onViewAttached(IFragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void onViewDetachedFromWindow(final IFragmentManager fragmentManager) {
        // Hides the progress bar, stores the given fragment manager and unbinds any player tied to
        // this holder through AutoPlayVideoBinder.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        this.fragmentManager = fragmentManager;
        new AutoPlayVideoBinder(activity).unBind(this, fragmentManager);
    }

    private void sendReactionRequest(final JSONObject payload, String newsTypeId) {
        // The default query parameters, the news type id and the API key are appended before the
        // POST. Both listeners are empty, so neither the reply nor an error changes local state;
        // the caller has already updated the post and the UI.
        String url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/react?" +
                Util.getDefaultParamsOld() + "&" + "newstypeid" + "=" + newsTypeId;
        url = Util.appendApiKey(url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, payload,
                new Response.Listener<JSONObject>() {
                    public void onResponse(JSONObject response) {
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
            }
        }
        );
        AppContext.getInstance().addToRequestQueue(request);
    }

    public void displayReaction() {
        // Both buttons share one label from Util.getVoteButtonText. The like button adds a
        // reaction and the liked button removes it, and each tap logs trk_react with the page
        // name.
        if (postObj != null) {
            updateReactionButtonAndStats();
            String buttonText = Util.getVoteButtonText(activity, 1, postObj.getGenreId(), postObj.getNewsTypeId());
            likeStatus.setText(buttonText);
            likedStatus.setText(buttonText);
            likeStatus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    incrementReactions();
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
                }
            });
            likedStatus.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    decrementReactions();
                    Bundle bundle = new Bundle();
                    bundle.putString("origin", pageName);
                    AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
                }
            });
        }
    }

    private JSONObject getReactionPayload(String postId, Who postedBy, String reactionId) {
        // Member id, anonymity flag and a non-empty name are added only when a profile is stored,
        // and postOwnerId only for a non-empty author id. On an unlike, reactionId is null, and
        // org.json's put with a null value removes the key, so that payload has no type field.
        JSONObject jsonObject = new JSONObject();
        try {
            Member member = UserSharedPref.getInstance().getMemberProfile();
            jsonObject.put("postId", postId);
            jsonObject.put("type", reactionId);
            if (member != null) {
                jsonObject.put("reactedUserId", member.getId());
                jsonObject.put("anonymous", member.isAnonymous());
                if (!TextUtils.isEmpty(member.getName())) {
                    jsonObject.put("reactedUserName", member.getName());
                }
            }
            if (postedBy != null && !TextUtils.isEmpty(postedBy.getId())) {
                jsonObject.put("postOwnerId", postedBy.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    private void updateReactionButton(boolean like, int reactionCount) {
        // Exactly one of the two buttons ends up visible: the liked button when like is true, the
        // like button otherwise.
        if (like) {
            likeStatus.setVisibility(View.GONE);
            likedStatus.setVisibility(View.VISIBLE);
        } else {
            likedStatus.setVisibility(View.GONE);
            likeStatus.setVisibility(View.VISIBLE);
        }
    }

    private void incrementReactions() {
        // A post with no reactions gets a new Reaction added before it is incremented. The model
        // and UI are updated before the request is sent, so the change shows at once whatever the
        // server replies.
        Reaction reactionModel = Util.getFirstReaction(postObj.getReactions());
        if (reactionModel == null) {
            reactionModel = createNewReaction();
            postObj.addReaction(reactionModel);
        }
        reactionModel.increment();
        if (postObj.getYou() == null) {
            postObj.setYou(new You());
        }
        postObj.getYou().setReaction("1");
        updateReactionButton(true, reactionModel.getCount());
        updateStats();
        sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), "1"), postObj.getNewsTypeId());
    }

    private void decrementReactions() {
        Reaction reactionModel = Util.getFirstReaction(postObj.getReactions());
        // Nothing happens when there is no reaction or its count is already 0 or less, so this
        // path never drives the count negative.
        if (reactionModel == null || reactionModel.getCount() <= 0) {
            return;
        }
        reactionModel.decrement();
        if (postObj.getYou() == null) {
            postObj.setYou(new You());
        }
        // Clearing the You reaction makes a later rebind show the like button again instead of the
        // liked one.
        postObj.getYou().setReaction(null);
        updateReactionButton(false, reactionModel.getCount());
        updateStats();
        sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), null), postObj.getNewsTypeId());
    }

    private void updateReactionButtonAndStats() {
        // The button state comes from the You reaction being "1", and the count from the first
        // reaction, or 0 when there is none; the stats line is refreshed afterwards.
        boolean likeButtonStatus = false;
        if (postObj.getYou() != null && "1".equals(postObj.getYou().getReaction())) {
            likeButtonStatus = true;
        }
        int likeCount = 0;
        Reaction likeReaction = Util.getFirstReaction(postObj.getReactions());
        if (likeReaction != null) {
            likeCount = likeReaction.getCount();
        }
        updateReactionButton(likeButtonStatus, likeCount);
        updateStats();
    }

    private void updateStats() {
        // View count, reaction text and answer count are joined with ", ", and the line is hidden
        // when the joined text is empty.
        String likes = Util.getTotalViewsCount(postObj.getViews(), activity);
        String reactionString = Util.getReactions(activity, postObj.getReactions(), postObj.getGenreId(), postObj.getNewsTypeId());
        String numberOfAnswers = Util.getAnswerText(postObj.getAnswers(), activity);
        String statsText = Util.getDelimitedString(new String[] {likes, reactionString, numberOfAnswers}, ", ");
        if (TextUtils.isEmpty(statsText)) {
            likes_comments_text_view.setVisibility(View.GONE);
        } else {
            likes_comments_text_view.setText(statsText);
            likes_comments_text_view.setVisibility(View.VISIBLE);
        }
    }

    private Reaction createNewReaction() {
        return new Reaction(1, 0);
    }

    /**
     * The distance is computed on a background thread with Util.getDistance and stored in the same
     * Params object, which onPostExecute then reads on the main thread.
     */
    private class DistanceTask extends AsyncTask<Params, Void, Params> {
        @Override
        protected Params doInBackground(Params... param) {
            Params params = param[0];
            params.setDistance(Util.getDistance(params.currentLat, params.currentLong, params.postLat, params.postLong));
            return params;
        }

        @Override
        protected void onPostExecute(final Params params) {
            try {
                Double distance = params.getDistance();
                // The value is rounded to one decimal with US symbols, so parsing it back works in
                // any locale; 3.456 becomes 3.5 and shows "3.5 km". Values that round to 0 hide
                // the label instead.
                DecimalFormat df = new DecimalFormat("####0.0", DecimalFormatSymbols.getInstance(Locale.US));
                distance = Double.parseDouble(df.format(distance));
                if (distance != 0 && distance != 0.0 && textDistance != null) {
                    textDistance.setText(String.format("%.1f", distance) + " km");
                    textDistance.setVisibility(View.VISIBLE);
                    textDistance.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap opens a maps URL with the post's coordinates as the
                            // destination, but only when some installed app can handle that
                            // intent.
                            PackageManager packageManager = activity.getPackageManager();
                            Intent mapIntent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?daddr=" + params.getPostLat() + "," + params.getPostLong()));
                            if (mapIntent.resolveActivity(packageManager)!=null) {
                                activity.startActivity(mapIntent);
                            }
                        }
                    });
                } else if (textDistance != null) {
                    textDistance.setVisibility(View.GONE);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Carries the current and post coordinates into DistanceTask and brings the computed distance
     * back out. The post coordinates are also reused for the map link.
     */
    class Params {
        double currentLat = 0.0D;
        double currentLong = 0.0D;
        double postLat = 0.0D;
        double postLong = 0.0D;
        double distance = 0.0D;

        public Params(double currentLat, double currentLong, double postLat, double postLong) {
            this.currentLat = currentLat;
            this.currentLong = currentLong;
            this.postLat = postLat;
            this.postLong = postLong;
        }

        public double getDistance() {
            return distance;
        }

        public double getPostLat() {
            return postLat;
        }

        public double getPostLong() {
            return postLong;
        }

        public void setDistance(double distance) {
            this.distance = distance;
        }

        public void setPostLat(double postLat) {
            this.postLat = postLat;
        }

        public void setPostLong(double postLong) {
            this.postLong = postLong;
        }
    }
}
