/*
 * Binds one community post into a header card that shows a top-cropped image, an optional video
 * play button, a title and an HTML description, and wires taps to navigation, expansion and
 * sharing. ButterKnife injects the views in the constructor. After that, the superclass drives the
 * display methods and holds the postObj, activity, pageName and screenLocation used throughout.
 * Sharing branches on the post's news type id and link. Some cases open a Navigator, others hand
 * title, link and image to NewsShareOthers, and .mp4 links go through shareVideoPopup and
 * downloadVideoAndShare, which either reuse a local file or start DownloadFileIntentService.
 */
package com.alvabex.news.home.views.wowheaderview.viewholders;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;
import com.alvabex.news.video.FullscreenVideoActivity;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ArticleViewHolder extends WowBasicCardViewHolder {
    @BindView(R.id.imageView)
    public ImageViewTopCrop imageView;
    @BindView(R.id.imgPlayBtn)
    public ImageView videoPlayButtonView;
    @BindView(R.id.title_view)
    public TextView titleView;
    @BindView(R.id.simple_description_view)
    public TextView simpleDescription;
    private static final String TAG = "ArticleViewHolder";

    public ArticleViewHolder(View itemView, Activity activity, String pageName, OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(itemView, activity, pageName, newsItemClickListener, screenLocation);
        // Binding follows the super call and fills the four fields above through
        // ArticleViewHolder_ViewBinding, so no method here can use them before this line has run.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setImageView(Activity activity, CommunityPost postObj, final int position) {
        // Ignores the activity and postObj parameters and binds from the holder's own postObj, so
        // that field must already hold the post for this position; the same view is passed as both
        // image and icon.
        bindViews(imageView, imageView, position);
    }

    @Override
    public void displayTitleView(String title, boolean is_read) {
        // The question view comes from the base card layout and is hidden every time a title is
        // shown on this card type.
        questionTV.setVisibility(View.GONE);
        String actualLanguageId = null;
        // A language id is resolved only when a post is bound; otherwise null is passed on to the
        // font adjustment.
        if (null != postObj && !TextUtils.isEmpty(String.valueOf(postObj.getLanguageId()))) {
            actualLanguageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
        }
        TypefaceUtils.adjustFontViews(new TextView[]{titleView},
                actualLanguageId);
        // A null or empty title sets the view to GONE, so it takes no space in the card instead of
        // leaving a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void displayDescriptionView(String description, String langId, String fontId) {
        if (!TextUtils.isEmpty(description)) {
            // The font is applied before the text is set, and the description goes through
            // Utils.setHtmlText; a null or empty description hides the view and leaves its font
            // untouched.
            AppContext.getInstance().setDescriptionFont(simpleDescription, fontId);
            simpleDescription.setText(Utils.setHtmlText(description));
            simpleDescription.setVisibility(View.VISIBLE);
        } else {
            simpleDescription.setVisibility(View.GONE);
        }
    }


    @Override
    public void setOnClickListeners(WowBasicCardViewHolder holder, final int position) {
        // An item tap first notifies the optional listener with only the position, then toggles
        // the card footer.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != newsItemClickListener) {
                    newsItemClickListener.onItemClicked(position, null, null);
                }
                toggleFooter();
            }
        });
        holder.exploreButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExploreDetailPage();
            }
        });
        holder.expandIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandView(position);
            }
        });
        holder.shareButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCard(position);
            }
        });
        // The WhatsApp button runs the same shareCard path as the plain share button.
        holder.whatsAppShareButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareCard(position);
            }
        });

        // Tapping the title expands the card in the same way as the expand icon.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandView(position);
            }
        });
    }

    /**
     * Resets the card background and hides the play button before starting the image load, so
     * nothing from an earlier bind stays visible; the ImageLoadingTask receives the play button
     * together with the news and video type ids.
     */
    private void bindViews(ImageViewTopCrop imageView, ImageViewTopCrop iconView, final int position) {
        rootLayoutView.setBackgroundColor(activity.getResources().getColor(R.color.wow_card_bg));
        videoPlayButtonView.setVisibility(View.GONE);
        String imageUrl = null;
        // Only the first large-card image is used; with no images the URL stays null and is still
        // handed to the loading task.
        List<String> list = Util.getImagesForLargeCard(postObj);
        if (!CollectionUtils.isEmpty(list)) {
            imageUrl = list.get(0);
        }
        ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(imageUrl, imageView, videoPlayButtonView,
                postObj.getNewsTypeId(), postObj.getVideoTypeId(), true);
        new ImageLoadingTask(activity).execute(imageParams);

        videoPlayButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // News type id "98" opens the fullscreen video player with the post, the source
                // page and a "slider" type; every other type goes through Navigator with the same
                // "slider" tag.
                if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    Intent fullScreenVideoIntent = new Intent(activity, FullscreenVideoActivity.class);
                    fullScreenVideoIntent.putExtra("post.object", postObj);
                    fullScreenVideoIntent.putExtra("source.page", pageName);
                    fullScreenVideoIntent.putExtra("type", "slider");
                    activity.startActivity(fullScreenVideoIntent);
                    // The custom open/close animation is skipped on notch devices, which keep the
                    // default transition.
                    if (!Util.isNotchDevice(activity)) {
                        activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                    }
                } else {
                    // setItemView(false) is used here, while the share paths below pass true.
                    Navigator nav = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "slider");
                    nav.setItemView(false)
                            .navigate();
                }
            }
        });
    }

    /**
     * Picks a share path from the post; with no post or no network it only shows a toast. Any
     * exception raised along the way is caught here and not passed on, so callers see no error.
     */
    @Override
    public void shareCard(int position) {
        try {
            if (null != postObj && Util.isConnectedToNetwork(activity)) {
                // Title, post id and first image are collected up front, and each stays null when
                // the post has none.
                String postId = null;
                String title = null;
                if (!TextUtils.isEmpty(postObj.getTitle())) {
                    title = postObj.getTitle();
                }
                if (!TextUtils.isEmpty(postObj.getPostId())) {
                    postId = postObj.getPostId();
                }
                String imageUrl = null;
                List<String> list = Util.getImagesForLargeCard(postObj);
                if (!CollectionUtils.isEmpty(list)) {
                    imageUrl = list.get(0);
                }
                String pvUrl = null;
                // Posts whose news type id is not "98" are handled here; a direct link is shared
                // through Utils.shareIsDirectPostLink and ends the method.
                if (!"98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    if (null != postObj && postObj.isDirectLink()) {
                        Utils.shareIsDirectPostLink(activity, postObj);
                        return;
                    }

                    // A titled post of any type but "96" is not shared directly; it is opened
                    // through Navigator with the "recommendation" tag and setItemView(true).
                    if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                        Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "recommendation", true);
                        navigator.setItemView(true).navigate();
                        return;
                    }


                    // Past that check the post either has no title or has type "96"; the values
                    // are read again and the PV link, when present, becomes the extra share URL.
                    if (!TextUtils.isEmpty(postObj.getPostId())) {
                        postId = postObj.getPostId();
                    }
                    if (!TextUtils.isEmpty(postObj.getTitle())) {
                        title = postObj.getTitle();
                    }
                    list = Util.getImagesForLargeCard(postObj);
                    if (!CollectionUtils.isEmpty(list)) {
                        imageUrl = list.get(0);
                    }
                    if (!TextUtils.isEmpty(postObj.getPVLink())) {
                        pvUrl = postObj.getPVLink();
                    }
                    // NewsShareOthers receives title, link, image, post id, PV URL and status in
                    // that order; the "community" constructor is used for titled posts and the
                    // boolean one otherwise.
                    if (!TextUtils.isEmpty(title) && !"96".equals(postObj.getNewsTypeId())) {
                        new NewsShareOthers(activity, "community").execute(title, postObj.getLink(), imageUrl, postId,
                                pvUrl, String.valueOf(postObj.getStatus()));
                    } else {
                        new NewsShareOthers(activity, true).execute(title, postObj.getLink(), imageUrl, postId,
                                pvUrl, String.valueOf(postObj.getStatus()));
                    }
                } else {
                    // For type "98", an .mp4 link is a video. A path starting with "/storage" only
                    // shows the uploaded toast, an unapproved status blocks sharing, and otherwise
                    // the popup needs both network and write permission.
                    if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
                        if (postObj.getLink().startsWith("/storage")) {
                            Toast.makeText(activity, activity.getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
                        } else if (!Utils.isPostApproved(postObj.getStatus())) {
                            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                        } else {
                            if (Util.isConnectedToNetwork(activity) && Utils.checkPermissionWriteExternalStorage(activity)) {
                                shareVideoPopup();
                            } else {
                                // Permission is requested with request code 110 whenever either
                                // check fails, even when only the network is missing; the offline
                                // toast is added only when there is no network.
                                Utils.requestStoragePermission(activity, 110);
                                if (!Util.isConnectedToNetwork(activity)) {
                                    Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                        // A non-video titled post of any type but "96" opens Navigator with the
                        // "list" tag instead of sharing.
                        Navigator navigator = new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0, null, "list", true);
                        navigator.setItemView(true).navigate();
                        return;
                    } else {
                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            postId = postObj.getPostId();
                        }
                        if (!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }
                        list = Util.getImagesForLargeCard(postObj);
                        if (!CollectionUtils.isEmpty(list)) {
                            imageUrl = list.get(0);
                        }
                        if (!TextUtils.isEmpty(title) && !"96".equals(postObj.getNewsTypeId())) {
                            // Unlike the non-"98" branch, the post link itself fills the PV URL
                            // slot here.
                            new NewsShareOthers(activity, "community").execute(title, postObj.getLink(), imageUrl, postId,
                                    postObj.getLink(), String.valueOf(postObj.getStatus()));
                        } else {
                            new NewsShareOthers(activity, true).execute(title, postObj.getLink(), imageUrl, postId,
                                    postObj.getLink(), String.valueOf(postObj.getStatus()));
                        }
                    }
                }
            } else {
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void shareVideoPopup() {
        // The video is kept under the external storage root in a fixed folder and named after the
        // post id; for example, post id 42 gives PV_VIDEO_42.mp4. An existing file skips the
        // dialog and goes straight to downloadVideoAndShare, which checks its size.
        final File filePath = new File(Environment.getExternalStorageDirectory() + File.separator + "Prime9News" + File.separator + "Videos");
        final String endPath;
        final File outputFile;
        endPath = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        outputFile = new File(filePath, endPath);
        if (outputFile.exists()) {
            downloadVideoAndShare(filePath, endPath, outputFile);
        } else {
            // Item order matters: index 0 downloads and shares, and index 1 shares only the link,
            // which matches the which check below.
            final String[] actions = new String[]{activity.getString(R.string.download_and_share),
                    activity.getString(R.string.share_link)};
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            builderSingle.setItems(actions,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 0) {
                                downloadVideoAndShare(filePath, endPath, outputFile);
                            } else {
                                sharLink();
                            }
                        }
                    });
            final AlertDialog alertDialog = builderSingle.create();
            // Fonts are applied to the first two list rows once the dialog is shown; any exception
            // there is printed and the dialog still works.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    try {
                        ListView list = alertDialog.getListView();
                        //set fonts for the dialog items
                        TypefaceUtils.setFontRegular(list.getChildAt(0), activity);
                        TypefaceUtils.setFontRegular(list.getChildAt(1), activity);


                    } catch (Exception ex) {

                        ex.printStackTrace();
                    }
                }
            });
            alertDialog.show();
        }
    }

    /**
     * Shares only the link. It uses the first large-card image, falls back to the post's own image
     * URL when that is missing or empty, and passes the PV link; it does nothing without a post or
     * an activity.
     */
    private void sharLink() {
        if (null != postObj && null != activity) {
            String imageUrl = null;
            List<String> list = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(list)) {
                imageUrl = list.get(0);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = postObj.getImageUrl();
            }
            new NewsShareOthers(activity, true).execute(postObj.getTitle(), postObj.getLink(), imageUrl, postObj.getPostId(), postObj.getPVLink(),
                    String.valueOf(postObj.getStatus()));
        }
    }

    /**
     * Reports whether DownloadFileIntentService is among the running services by matching its
     * fully qualified class name, and Integer.MAX_VALUE asks for every running service; without an
     * activity it returns false.
     */
    private boolean isDownloadServiceRunning() {
        if (activity != null) {
            ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The post title, or a string resource when the title is empty, becomes the file name handed
     * to the download service.
     */
    private void downloadVideoAndShare(final File filePath, final String endPath, final File outputFile) {
        String fileName;
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            fileName = postObj.getTitle();
        } else {
            fileName = activity.getString(R.string.pv_video_file_path);
        }
        // With no local file, the download service is started with directory, file name, link, PV
        // link and post id as extras, and only a progress toast is shown; no share happens from
        // this branch.
        if (!outputFile.exists()) {
            Intent penIntent = new Intent(activity, DownloadFileIntentService.class);
            penIntent.putExtra("video.file.directory", filePath.getAbsolutePath());
            penIntent.putExtra("video.end.path", endPath);
            penIntent.putExtra("video.file.name", fileName);
            penIntent.putExtra("video.link", postObj.getLink());
            penIntent.putExtra("share.pvlink", postObj.getPVLink());
            penIntent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, penIntent);

            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            final String finalFileName = fileName;
            // The post is captured now, so the thread keeps using this post even if the holder's
            // postObj is reassigned while it runs.
            final CommunityPost post = postObj;
            // The size check opens a network connection, so it runs on a new thread, and every
            // toast from it is posted back with runOnUiThread.
            new Thread(new Runnable() {
                public void run() {
                    try {
                        File targetFile = new File(filePath, endPath);
                        // Sizes are compared in whole kilobytes using integer division. A
                        // 5,120,000-byte local file gives 5000, and a remote length of 5,120,500
                        // also gives 5000, so they count as equal. An unknown remote length of -1
                        // gives 0, which only matches a local file under 1024 bytes.
                        long targetFileSize = targetFile.length() / 1024;
                        URL url = new URL(post.getLink());
                        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        int fileSize = connection.getContentLength() / 1024;
                        connection.disconnect();
                        // Matching sizes lead to sharing the local file; otherwise the file is
                        // treated as incomplete.
                        if (fileSize == targetFileSize) {
                            Utils.shareVideo(activity, filePath.getAbsolutePath(), endPath, post.getPVLink(), post.getPostId());
                        } else {
                            // A running download is left alone; if none is running, the download
                            // is started again with the same extras as above.
                            boolean isRunning = isDownloadServiceRunning();
                            if (isRunning) {
                                Log.e("Service running", "Wait download in progress");
                                // toasts must be shown from the UI thread
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(activity, "Wait download in progress", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Intent penIntent = new Intent(activity, DownloadFileIntentService.class);
                                penIntent.putExtra("video.file.directory", filePath.getAbsolutePath());
                                penIntent.putExtra("video.end.path", endPath);
                                penIntent.putExtra("video.file.name", finalFileName);
                                penIntent.putExtra("video.link", post.getLink());
                                penIntent.putExtra("share.pvlink", post.getPVLink());
                                penIntent.putExtra("post.id", post.getPostId());
                                Util.startService(activity, penIntent);
                                Log.e("Service started", "Downloading file");
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(activity, "Service stopped", Toast.LENGTH_LONG).show();
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

        }
    }


}
