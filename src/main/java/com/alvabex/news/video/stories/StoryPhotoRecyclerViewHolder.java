/*
 * Binds one community post into a story card: thumbnail, title, author, tags, like, comment and
 * view counts, and the tap handlers for sharing, playing, comments and profiles. The adapter calls
 * bind for each position; bind stores the post and its position in fields, and the like callbacks,
 * share flow and video-share dialog all read that stored post later. Liking and unliking change
 * the post object and the counters on screen first, then send a fire-and-forget reaction request.
 * Sharing a post with news type id "98" can lead to a dialog, a background size check and a
 * download service before the file is shared.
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

public class StoryPhotoRecyclerViewHolder extends RecyclerView.ViewHolder implements OnLikeListener, OnAnimationEndListener {
    private static final String TAG = StoryPhotoRecyclerViewHolder.class.getSimpleName();
    /**
     * Request code passed to the storage-permission request when sharing a video without write
     * access; the activity's permission callback can match on it.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 113;
    public Activity activity;
    public String pageName;
    public String screenLocation;
    public OnNewsItemClickListener newsItemClickListener;
    @Nullable
    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @Nullable
    @BindView(R.id.profile_pic)
    public ImageView profileImageView;

    @Nullable
    @BindView(R.id.verified_image)
    public ImageView verifiyImage;

    @Nullable
    @BindView(R.id.profile_name)
    public TextView profileNameTextView;

    @Nullable
    @BindView(R.id.views)
    public TextView viewsText;
    @Nullable
    @BindView(R.id.tags_scroll_view)
    HorizontalScrollView tagsScrollView;
    @Nullable
    @BindView(R.id.tags_layout)
    LinearLayout tagsLayout;
    @Nullable
    @BindView(R.id.comment_text)
    public TextView commentText;

    @Nullable
    @BindView(R.id.like_text)
    public TextView likeText;

    @Nullable
    @BindView(R.id.label_two)
    public TextView labelTwoTextView;

    @Nullable
    @BindView(R.id.title)
    public TextView titleView;

    @Nullable
    @BindView(R.id.image_share)
    public ImageView shareImageView;

    @Nullable
    @BindView(R.id.comment_image)
    public ImageView commentImageView;

    @Nullable
    @BindView(R.id.image_like)
    public LikeButton likeImageView;

    @Nullable
    @BindView(R.id.ivItemImage)
    public ImageView ImageThumbnailView;

    @Nullable
    @BindView(R.id.imgPlayBtn)
    public ImageView videoPlayButtonImage;

    @Nullable
    @BindView(R.id.previewFrame)
    public RelativeLayout previewFrame;

    @Nullable
    @BindView(R.id.options_container)
    public ConstraintLayout options;

    @Nullable
    @BindView(R.id.recycler_view_options)
    public ConstraintLayout actions;

    /**
     * Assigned in the constructor but not read by any method here.
     */
    private CommunitySharedPref pref;
    /**
     * Set true by a share-icon tap and cleared by shareArticle once it gets past its guard, so
     * each tap allows at most one share attempt.
     */
    private boolean shareDialogOpen;
    /**
     * The post from the most recent bind; the like callbacks, shareArticle, shareLink and the
     * video-share dialog all act on this field, so bind must have run before any of them.
     */
    private CommunityPost postObj;
    /**
     * Position passed to bind; loadComments sends it to the comments screen as the item's position
     * in the list.
     */
    private int postPosition;
    public OnItemClickListener mOnItemClickListener;

    public OnItemClickListener getmOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public StoryPhotoRecyclerViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener,String screenLocation) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageName;
        this.screenLocation = screenLocation;
        this.newsItemClickListener = newsItemClickListener;
        pref = CommunitySharedPref.getInstance();
        ButterKnife.bind(this, itemView);
        likeImageView.setOnLikeListener(this);
        likeImageView.setOnAnimationEndListener(this);
    }

    /**
     * Each display step runs in its own try block, so an exception in one (for example a
     * non-numeric count string in displayReaction) is printed and the remaining steps still run.
     * The holder and type arguments are not used in this method; pvID is passed only to
     * setOnClickListeners.
     */
    public void bind(final Activity activity, final CommunityPost postObj, StoryPhotoRecyclerViewHolder holder, int position, final int pvID, final int type) {
        this.postObj = postObj;
        this.postPosition = position;
        // Chooses the share icon from whether the package checked by Util.appInstalledOrNot is
        // installed; the click handler is the same either way.
        boolean whatsupAppExist = Util.appInstalledOrNot("com.whatsapp", activity);
        if (shareImageView != null) {
          if(whatsupAppExist){
              shareImageView.setImageResource(R.drawable.ic_stories_share_whatsapp);
          }else{
              shareImageView.setImageResource(R.drawable.ic_stories_share);
          }
        }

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
            setOnClickListeners(postObj, position, pvID);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Clearing first matters because holders are recycled: without it a reused card would keep the
     * previous post's tags. An empty or null tag list returns right after the clear and leaves the
     * scroll view's visibility as it was.
     */
    private void displayTags(final CommunityPost postObj) {
        tagsLayout.removeAllViews();
        if (CollectionUtils.isEmpty(postObj.getTags())) return;

        // The counter advances for every tag looked at, valid or not, so only the first three tags
        // are examined. Example: [A valid, B missing id, C valid, D valid] gives A and C; D is
        // never reached.
        List<TagModel> maxThreeTags = new ArrayList<>();
        int count = 0;
        for (TagModel model : postObj.getTags()) {
            if (!TextUtils.isEmpty(model.getId()) && !TextUtils.isEmpty(model.getLabelName())) {
                // Duplicates are dropped through List.contains, which compares with TagModel's
                // equals.
                if (!maxThreeTags.contains(model)) maxThreeTags.add(model);
            }
            count++;
            if (count >= 3) break;
        }

        if (!CollectionUtils.isEmpty(maxThreeTags)) {
            tagsScrollView.setVisibility(View.VISIBLE);
            tagsLayout.setVisibility(View.VISIBLE);
            for (final TagModel model : maxThreeTags) {
                // Inflated with a null parent, so the item's root layout params are not applied
                // until addView attaches it to tagsLayout.
                View locationLayout = LayoutInflater.from(activity).inflate(R.layout.tag_text_item, null);
                LinearLayout locationTextLayout = (LinearLayout) locationLayout.findViewById(R.id.tag_text_layout);
                TextView locationText = (TextView) locationLayout.findViewById(R.id.locationName);
                locationText.setText(model.getLabelName());
                locationTextLayout.setVisibility(View.VISIBLE);
                // A tap logs an analytics event with the page name, then opens the tag screen; the
                // intent starts only when the tag id is non-empty, although the analytics event is
                // logged either way.
                locationLayout.setOnClickListener(new View.OnClickListener() {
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
                                intent.putExtra("image.url", model.getImageUrl());
                                intent.putExtra("source.page", pageName);
                                activity.startActivity(intent);
                                // The custom open/close transition is applied only on devices that
                                // Util.isNotchDevice reports as having no notch; notch devices get
                                // the default transition.
                                if (!Util.isNotchDevice(activity)) {
                                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                                }
                            }
                        }
                    }
                });
                tagsLayout.addView(locationLayout);
            }
        }
    }

    /**
     * Every listener captures the post and position from this bind; re-binding a recycled holder
     * replaces all of them, so a stale post is never acted on.
     */
    private void setOnClickListeners(final CommunityPost postObj, final int position, final int pvID) {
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
                // The flag must be set before shareArticle, which treats a false flag like a
                // failed precondition and returns after a toast.
                shareDialogOpen = true;
                shareArticle(position);
            }
        });
        profileImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startUserProfileActivity(activity, postObj);
            }
        });
        profileNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.startUserProfileActivity(activity, postObj);
            }
        });
        videoPlayButtonImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // News type id "98" opens the full-screen video player with the whole post as an
                // extra; every other type goes through Navigator, which receives CardType.BASIC
                // and the "slider" source.
                if ("98".equalsIgnoreCase(postObj.getNewsTypeId()) ) {
                    Intent fullScreenVideoIntent = new Intent(activity, FullscreenVideoActivity.class);
                    fullScreenVideoIntent.putExtra("post.object", postObj);
                    fullScreenVideoIntent.putExtra("source.page", pageName);
                    fullScreenVideoIntent.putExtra("type","slider");
                    activity.startActivity(fullScreenVideoIntent);
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }

                } else {
                    Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null,"slider");
                    navigator.setItemView(false).navigate();
                }
            }
        });
        // Tapping anywhere else on the card shows the options panel or fades it out.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleOptions();
            }
        });
    }

    /**
     * Called by LikeButton when the user likes; the count and button update locally before the
     * reaction request is sent, and the "trk_react" event is logged afterwards.
     */
    @Override
    public void liked(LikeButton likeButton) {
        incrementReactions(postObj);
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_react", bundle);
    }

    @Override
    public void unLiked(LikeButton likeButton) {
        decrementReactions(postObj);
    }

    private void loadComments(CommunityPost postNewsObj) {
        Bundle bundle = new Bundle();
        bundle.putString("origin", pageName);
        AnalyticsHelper.getInstance().logEvent("trk_message", bundle);

        // The comments screen is opened with a fixed news type id "95" and "screen.news.detail" as
        // redirect target, plus the post, its id and title, the stored list position, and the
        // image option hidden.
        Intent commentsIntent = CommentsDisplayActivity.IntentBuilder.getBuilder()
                .setNewsTypeId("95")
                .setRedirectScreen("screen.news.detail")
                .setQuestionInfo(postNewsObj).setScreenLocation(screenLocation)
                .setPositionInList(postPosition).setQuestionId(postNewsObj.getPostId())
                .setQuestionTitle(postNewsObj.getTitle())
                .hideImageOption(true).build(activity);
        // Started for a result with request code 14, so the host activity's onActivityResult
        // receives what the comments screen returns.
        activity.startActivityForResult(commentsIntent, 14);
        activity.overridePendingTransition(R.anim.new_pushup_in, R.anim.new_pushup_out);
    }

    private void shareArticle(final int position) {
        try {
            // Returns with the network toast when the post is null, the device is offline, or the
            // share flag was not set by a tap.
            if (postObj == null || !Util.isConnectedToNetwork(activity) || !shareDialogOpen) {
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
                return;
            }
            // Clearing the flag here means a second call without a new tap is turned back by the
            // guard above.
            shareDialogOpen = false;
            Util.sendShareEvent(postObj, pageName);
            // For type "98", a link that is empty or not ending in ".mp4" is shared through the
            // navigator or NewsShareOthers. A ".mp4" link is then tried in this order: a local
            // path under "/storage" cannot be shared, offline shows a toast, missing write
            // permission asks for it, and only then the video dialog opens.
            if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                if (TextUtils.isEmpty(postObj.getLink()) || !postObj.getLink().endsWith(".mp4")) {
                    if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                        // The trailing true passed to Navigator, together with setItemView(true),
                        // runs this navigation as part of a share.
                        Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null,"list",true);
                        navigator.setItemView(true).navigate();
                    } else {
                        String title = null;
                        if(!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }
                       String postId=null;
                        if(!TextUtils.isEmpty(postObj.getPostId())) {
                            postId =postObj.getPostId();
                        }
                        String imageUrls = null;
                        List<String> imageUrlList = Util.getImagesForLargeCard(postObj);
                        if (!CollectionUtils.isEmpty(imageUrlList)) {
                            imageUrls = imageUrlList.get(0);
                        }
                        // Arguments are positional: title, link (null here), image, post id, the
                        // same image URL again in the fifth slot, and the post status as text.
                        new NewsShareOthers(activity, true).execute(title, null, imageUrls, postId, imageUrls,String.valueOf(postObj.getStatus()));
                    }
                } else if (postObj.getLink().startsWith("/storage")) {
                    Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                } else if (!Util.isConnectedToNetwork(activity)) {
                    Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                } else if (!Utils.checkPermissionWriteExternalStorage(activity)) {
                    // This call only asks for the permission; nothing here retries the share once
                    // it is granted, so the user has to tap share again.
                    Utils.requestStoragePermission(activity, REQUEST_EXTERNAL_STORAGE);
                } else {
                    shareVideoPopup();
                }
            } else {
                // Posts that isDirectLink reports as direct links are shared through
                // Utils.shareIsDirectPostLink and skip the title and image handling below.
                if (postObj != null && postObj.isDirectLink()) {
                    Utils.shareIsDirectPostLink(activity, postObj);
                } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                    Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null,"list",true);
                    navigator.setItemView(true).navigate();
                } else {
                    String title = null;
                    if(!TextUtils.isEmpty(postObj.getTitle())) {
                        title = postObj.getTitle();
                    }
                    String postId = null;
                    if(!TextUtils.isEmpty(postObj.getPostId())) {
                        postId = postObj.getPostId();
                    }
                    String imageUrls = null;
                    List<String> imageUrlList = Util.getImagesForLargeCard(postObj);
                    if (!CollectionUtils.isEmpty(imageUrlList)) {
                        imageUrls = imageUrlList.get(0);
                    }
                    // Unlike the "98" branch, this call passes the real link and the PV link, or
                    // null when that link is empty.
                    String pvlink = null;
                    if(!TextUtils.isEmpty(postObj.getPVLink())) {
                        pvlink = postObj.getPVLink();
                    }
                    new NewsShareOthers(activity, true).execute(title, postObj.getLink(), imageUrls, postId, pvlink,String.valueOf(postObj.getStatus()));
                }
            }
        } catch (Exception exception) {
            Log.e(TAG, "Exception sharing " + exception);
        }
    }


    /**
     * Link-only share chosen from the video dialog. It prefers the first large-card image and
     * falls back to the post's own image URL when that list is empty or its first entry is empty.
     */
    private void shareLink() {
        if (postObj != null && activity != null) {
            String imageUrl = null;
            List<String> imageUrlList = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(imageUrlList)) {
                imageUrl = imageUrlList.get(0);
            }
            if (TextUtils.isEmpty(imageUrl)) imageUrl = postObj.getImageUrl();
            new NewsShareOthers(activity, true).execute(postObj.getTitle(), postObj.getLink(), imageUrl, postObj.getPostId(), postObj.getPVLink(),String.valueOf(postObj.getStatus()));
        }
    }

    /**
     * Used by incrementReactions when the post has no reaction entry yet; the entry is added to
     * the post and then incremented like an existing one.
     */
    private Reaction createNewReaction() {
        return new Reaction(1, 0);
    }

    /**
     * Scans running services by class name to see whether the download service is already active,
     * so that a second download of the same video is not started.
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(
                Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service :
                activityManager.getRunningServices(Integer.MAX_VALUE)) {

            if (DownloadFileIntentService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void showToastMsg(String message) {
        ToastMaster.showToast(activity, message, Toast.LENGTH_SHORT);
    }

    /**
     * Two paths. With no local file the download service starts straight away and a toast says the
     * download is in progress. With a local file, a background thread compares its size with the
     * remote one and either shares it, waits for a running download, or downloads it again.
     */
    void downloadVideoAndShare(final File mediaStorageDir, final String imageFileName, final File mediaFile) {
        String videoFileName;
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            videoFileName = postObj.getTitle();
        } else {
            videoFileName = "Video";
        }
        if (!mediaFile.exists()) {
            Intent intent = new Intent(activity, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", mediaStorageDir.getAbsolutePath());
            intent.putExtra("video.end.path", imageFileName);
            intent.putExtra("video.file.name", videoFileName);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, intent);
            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            // Copies into final locals so the thread uses the title and post as they are now, even
            // if the holder is rebound to another post while it runs.
            final String fileName = videoFileName;
            final CommunityPost post = postObj;
            // The size check opens a network connection, which Android does not allow on the main
            // thread, so it runs on a new thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection connection = null;
                    try {
                        // Share the local copy only if its size in KB matches the remote video
                        File file = new File(mediaStorageDir, imageFileName);
                        long fileLength = file.length();
                        // Both sizes are whole kilobytes after integer division, so small
                        // differences are ignored. Example: local 5,242,880 bytes gives 5120 KB
                        // and remote 5,243,000 bytes also gives 5120 KB, so the local copy is
                        // shared.
                        fileLength = fileLength / 1024;
                        URL url = new URL(post.getLink());
                        // The connection is wrapped by FirebasePerfUrlConnection.instrument, so
                        // the request is recorded by Firebase Performance Monitoring; it is
                        // disconnected in the finally block.
                        connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        int videoFileLength = connection.getContentLength() / 1024;
                        if (videoFileLength == fileLength) {
                            Utils.shareVideo(activity, mediaStorageDir.getAbsolutePath(), imageFileName, post.getPVLink(), post.getPostId());
                        } else if (isDownloadServiceRunning()) {
                            Log.e("Service running", "Wait download in progress");
                        } else {
                            Intent intent = new Intent(activity, DownloadFileIntentService.class);
                            intent.putExtra("video.file.directory", mediaStorageDir.getAbsolutePath());
                            intent.putExtra("video.end.path", imageFileName);
                            intent.putExtra("video.file.name", fileName);
                            intent.putExtra("video.link", post.getLink());
                            intent.putExtra("share.pvlink", post.getPVLink());
                            intent.putExtra("post.id", post.getPostId());
                            Util.startService(activity, intent);
                            Log.e("Service started", "Downloading file");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (connection != null) {
                            connection.disconnect();
                        }
                    }
                }
            });
            thread.start();
        }
    }

    /**
     * The file name is built from the post id. Example: id "123" gives PV_VIDEO_123.mp4 in the
     * Videos folder on external storage. An existing file skips the dialog and goes straight to
     * the size check in downloadVideoAndShare.
     */
    public void shareVideoPopup() {
        String path = Environment.getExternalStorageDirectory() + File.separator + "Prime9News"+ File.separator + "Videos";
        final File mediaStorageDir = new File(path);
        final String imageFileName = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        final File mediaFile = new File(mediaStorageDir, imageFileName);
        if (mediaFile.exists()) {
            downloadVideoAndShare(mediaStorageDir, imageFileName, mediaFile);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            String downloadAndShareMsg = activity.getString(R.string.download_and_share);
            String shareLinkMsgMsg = activity.getString(R.string.share_link);
            String reportArticleMsg =activity.getString(R.string.newscardbottomsheetReportArticle);
            // The three entries map to which indexes 0, 1 and 2: download and share, share link
            // only, and report post. The analytics bundle is built for every choice but logged
            // only for reporting.
            builder.setItems(new String[]{downloadAndShareMsg, shareLinkMsgMsg, reportArticleMsg},
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Bundle bundle = new Bundle();
                            bundle.putString("origin", pageName);
                            if (which == 0) {
                                downloadVideoAndShare(mediaStorageDir, imageFileName, mediaFile);
                            } else if (which == 1) {
                                shareLink();
                            } else if(which == 2){
                                AnalyticsHelper.getInstance().logEvent("trk_post_report", bundle);
                                String postIdForRport = null;
                                if(!TextUtils.isEmpty(postObj.getPostId())) {
                                    postIdForRport = postObj.getPostId();
                                }
                                String postUserName = null;
                                // The poster's name is sent only when the post has a who entry
                                // with a non-empty name; otherwise the report dialog gets null.
                                if(postObj.getWho() != null && !TextUtils.isEmpty(postObj.getWho().getName())) {
                                    postUserName = postObj.getWho().getName();
                                }
                                String postTypeId = null;
                                if(!TextUtils.isEmpty(postObj.getNewsTypeId())) {
                                    postTypeId = postObj.getNewsTypeId();
                                }
                                DialogFragment dialogFragment = new ReportArticalDialog(postIdForRport,postUserName,postTypeId);
                                FragmentManager fm = activity.getFragmentManager();
                                Bundle args = new Bundle();
                                dialogFragment.setArguments(args);
                                dialogFragment.show(fm, "Sample Fragment");
                            }
                        }
                    });
            final AlertDialog alertDialog = builder.create();
            // The font is applied on show because the list rows exist only once the dialog is
            // displayed; any exception is printed so the dialog still appears.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    try {
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(0),activity);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(1),activity);
                        TypefaceUtils.setFontRegular(alertDialog.getListView().getChildAt(2),activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * An empty views string counts as "0"; a non-numeric one makes Integer.parseInt throw, which
     * bind catches. A positive count is formatted by Util.getTotalViewsCount, and zero hides the
     * label with GONE.
     */
    private void updateViewsCount(CommunityPost postObj) {
        String viewsCount = postObj.getViews();
        if (TextUtils.isEmpty(viewsCount)) viewsCount = "0";
        if (Integer.parseInt(viewsCount) > 0) {
            String views = Util.getTotalViewsCount(viewsCount, activity);
            viewsText.setText(views);
            viewsText.setVisibility(View.VISIBLE);
        } else {
            viewsText.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the liked state ("1" in the post's you-reaction) and the like count, then refreshes
     * the button and the like, comment and view counts. A null post leaves all of them showing the
     * previous binding's values.
     */
    public void displayReaction(final CommunityPost postObj) {
        if (postObj != null) {
            boolean likedNews = postObj.getYou() != null && "1".equals(postObj.getYou().getReaction());
            Reaction likeReaction = getFirstReaction(postObj.getReactions());
            int likeCount = likeReaction != null ? likeReaction.getCount() : 0;
            updateReactionButton(likedNews);
            updateReactionCount(likeCount);
            updateCommentCount(postObj);
            updateViewsCount(postObj);
        }
    }

    /**
     * Despite the name, the loop keeps overwriting its result, so it returns the last reaction of
     * type 1. Example: [type 1 count 5, type 2, type 1 count 7] returns the count-7 entry, and
     * null when none has type 1. The like and unlike handlers use Util.getFirstReaction instead.
     */
    public static Reaction getFirstReaction(List<Reaction> reactions) {
        if (CollectionUtils.isEmpty(reactions)) return null;
        Reaction likeReaction = null;
        if (!CollectionUtils.isEmpty(reactions)) {
            for (Reaction reaction : reactions) {
                if (reaction.getType() == 1) {
                    likeReaction = reaction;
                }
            }
        }
        return likeReaction;
    }

    /**
     * Example payload:
     * {"postId":"123","type":"1","reactedUserId":...,"anonymous":false,"reactedUserName":...,"postOwnerId":...}.
     * The member fields come only from a stored profile, and the name and owner id only when
     * non-empty. With a null type, JSONObject.put removes the key, so an unlike payload has no
     * "type" field.
     */
    private JSONObject getReactionPayload(String postId, Who who, String reactionType) {
        JSONObject object = new JSONObject();
        try {
            Member member = UserSharedPref.getInstance().getMemberProfile();
            object.put("postId", postId);
            object.put("type", reactionType);
            if (member != null) {
                object.put("reactedUserId", member.getId());
                object.put("anonymous", member.isAnonymous());
                if (!TextUtils.isEmpty(member.getName())) {
                    object.put("reactedUserName", member.getName());
                }
            }
            if (who != null && !TextUtils.isEmpty(who.getId())) {
                object.put("postOwnerId", who.getId());
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        return object;
    }

    /**
     * The URL is built from the default query parameters plus the news type id, and
     * Util.appendApiKey adds the key. The POST goes onto the shared Volley queue; both the
     * response and any error are ignored, so the counts on screen stay as they were changed
     * locally.
     */
    private void sendReactionRequest(JSONObject requestObject, String newsType) {
        String url = "https://api.newsapp.example/pvrest-2/restapi/customerapp/react?" + Util.getDefaultParamsOld() + "&newstypeid=" + newsType;
        url = Util.appendApiKey(url);
        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.POST, url,
                requestObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppContext.getInstance().addToRequestQueue(jsonArrayRequest);
    }

    /**
     * The post is changed in place: its you-reaction is set to "1" and the reaction entry
     * incremented. A later rebind of this same object shows the liked state without a reload.
     */
    private void incrementReactions(CommunityPost postObj) {
        updateReactionButton(true);
        if (postObj.getYou() == null) postObj.setYou(new You());
        postObj.getYou().setReaction("1");
        Reaction reaction = Util.getFirstReaction(postObj.getReactions());
        if (reaction == null) {
            reaction = createNewReaction();
            postObj.addReaction(reaction);
        }
        reaction.increment();
        updateReactionCount(reaction.getCount());
        sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), "1"), postObj.getNewsTypeId());
    }


    /**
     * An empty answers string counts as "0". INVISIBLE rather than GONE keeps the label's space,
     * so the comment icon stays in place when there are no comments.
     */
    private void updateCommentCount(CommunityPost postObj) {
        String answers = postObj.getAnswers();
        if (TextUtils.isEmpty(answers)) answers = "0";
        if (!TextUtils.isEmpty(answers) && Integer.parseInt(answers) > 0) {
            commentText.setText(Util.shortCount(Integer.parseInt(answers)));
            commentText.setVisibility(View.VISIBLE);
        } else {
            commentText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Zero or negative counts hide the label with INVISIBLE, keeping the layout stable next to the
     * like button; positive counts are formatted by Util.shortCount.
     */
    private void updateReactionCount(int likeCount) {
        if (likeCount > 0) {
            likeText.setText(Util.shortCount(likeCount));
            likeText.setVisibility(View.VISIBLE);
        } else {
            likeText.setVisibility(View.INVISIBLE);
        }
    }

    private void updateReactionButton(boolean didLike) {
        if (didLike) {
            likeImageView.setLiked(Boolean.TRUE);
        } else {
            likeImageView.setLiked(Boolean.FALSE);
        }
    }

    /**
     * The count is decremented, redrawn and sent only when a reaction entry exists with a count of
     * 0 or more. The button and the you-reaction (set to null) are cleared whether or not an entry
     * exists.
     */
    private void decrementReactions(final CommunityPost postObj) {
        updateReactionButton(false);
        if (postObj.getYou() == null) postObj.setYou(new You());
        postObj.getYou().setReaction(null);
        Reaction reaction = Util.getFirstReaction(postObj.getReactions());
        if (reaction != null && reaction.getCount() >= 0) {
            reaction.decrement();
            updateReactionCount(reaction.getCount());
            sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), null), postObj.getNewsTypeId());
        }
    }


    private void displayTitle(CommunityPost postObj) {
        String title = null;
        String name = null;
        String imageUrl = null;
        boolean anonymous = false;
        boolean isVerified = false;
        String languageId = null;
        String newsTypeId = null;

        if (postObj != null) {
            if (postObj.getWho() != null) {
                name = postObj.getWho().getName();
                imageUrl = postObj.getWho().getImageUrl();
                anonymous = postObj.getWho().isAnonymous();
                isVerified = postObj.getWho().isVerified();
            }
            title = postObj.getTitle();
            newsTypeId = postObj.getNewsTypeId();
            // The language id handed to the font helpers comes from Util.resolveLanguageId, which
            // gets both of the post's language ids as text.
            languageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
            postObj.getSimpleDescription();
            // Label two is set or hidden only for a non-null post; with a null post it keeps
            // whatever the previous binding left.
            if (!TextUtils.isEmpty(postObj.getLabel2())) {
                labelTwoTextView.setText(postObj.getLabel2());
                labelTwoTextView.setVisibility(View.VISIBLE);
            } else {
                labelTwoTextView.setVisibility(View.GONE);
            }
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            // Types "99" and "98" and poll types get the regular title font; all other titles use
            // the description font, both for the resolved language.
            if ("99".equals(newsTypeId) || "98".equals(newsTypeId) || Util.isPoll(newsTypeId)) {
                AppContext.getInstance().setRegularTitleFont(titleView, languageId);
            } else {
                AppContext.getInstance().setDescriptionFont(titleView, languageId);
            }
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The handle is the trimmed name with "@" in front. Example: "  news_fan " shows as
        // "@news_fan". Anonymous posters get no handle, and below no avatar either.
        if (!TextUtils.isEmpty(name) && !anonymous) {
            profileNameTextView.setText("@" + name.trim());
            profileNameTextView.setVisibility(View.VISIBLE);
        } else {
            profileNameTextView.setVisibility(View.GONE);
        }
        if (isVerified) {
            verifiyImage.setVisibility(View.VISIBLE);
        } else {
            verifiyImage.setVisibility(View.GONE);
        }
        if (anonymous) {
            profileImageView.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(imageUrl)) {
                profileImageView.setImageResource(R.drawable.default_profile_image);
                profileImageView.setVisibility(View.VISIBLE);
            } else {
                // When Glide cannot use the activity (as Utils.isValidContextForGlide reports),
                // the avatar is neither loaded nor made visible and keeps its previous state.
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(imageUrl)
                            .placeholder(R.drawable.default_profile_image)
                            .error(R.drawable.default_profile_image)
                            .into(profileImageView);
                    profileImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Only the first large-card image is loaded, or null if there is none. The play button is
     * hidden first so a recycled card never shows it by mistake. The loading task gets the play
     * button view and the news and video type ids, and any showing of the button again is left to
     * it.
     */
    private void bindImageView(CommunityPost post) {
        List<String> newsImages = Util.getImagesForLargeCard(post);
        String imageUrl = null;
        if (!CollectionUtils.isEmpty(newsImages)) {
            imageUrl = newsImages.get(0);
        }
        videoPlayButtonImage.setVisibility(View.GONE);
        ImageLoadingTask.ImageParams params = new ImageLoadingTask.ImageParams(imageUrl, (ImageView) ImageThumbnailView,
                (ImageView) videoPlayButtonImage, post.getNewsTypeId(), post.getVideoTypeId(), true);
        new ImageLoadingTask(activity).execute(params);
        ImageThumbnailView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the panel at once, with no fade.
     */
    public void displayOptions() {
        options.setVisibility(View.VISIBLE);
    }

    /**
     * Showing is immediate; hiding goes through the 300 ms fade in hideOptionsLayout.
     */
    public void toggleOptions() {
        if (options.getVisibility() == View.VISIBLE) {
            hideOptionsLayout();
        } else {
            options.setVisibility(View.VISIBLE);
        }
    }

    public void hideOptionsLayout() {
        // AlphaAnimation does not keep its end state by default, so the view would jump back to
        // full opacity. Setting INVISIBLE when the animation ends is what actually hides the
        // panel.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(300);
        anim.setAnimationListener(new Animation.AnimationListener() {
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
        options.startAnimation(anim);
    }

    /**
     * Each time the card is attached the options panel is shown again, even if the user had hidden
     * it earlier.
     */
    public void onViewAttached() {
        displayOptions();
    }

    /**
     * Required by OnAnimationEndListener; nothing needs to happen when the like animation
     * finishes.
     */
    @Override
    public void onAnimationEnd(LikeButton likeButton) {

    }
}
