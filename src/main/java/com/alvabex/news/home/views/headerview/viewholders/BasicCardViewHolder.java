/*
 * Shows one community post as a card in a RecyclerView and handles its item, image and share taps.
 * bind() stores the post, clears the image container, fills the counter, title and label, adds one
 * image view that loads its picture in the background, and sets the click listeners. Item and
 * image taps report the list position to the optional listener. They then open the fullscreen
 * photo screen or hand the post to Navigator. The share button branches on the post's type id and
 * link: it downloads or shares an .mp4 through DownloadFileIntentService, or shares through
 * NewsShareOthers or a direct-link share. Click handlers read postObj and activity when they fire,
 * so bind() must have run first; getCardType(), deriveTitle() and the empty bind* hooks can be
 * overridden.
 */
package com.alvabex.news.home.views.headerview.viewholders;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.customviews.ImageViewTopCrop;
import com.alvabex.news.detailed.NewsShareOthers;
import com.alvabex.news.home.navigation.Navigator;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.tasks.ImageLoadingTask;
import com.alvabex.news.utils.ToastMaster;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.video.DownloadFileIntentService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Holds the views ButterKnife binds plus the post from the latest bind(); the handlers set in
 * bind() always act on that stored post, not on a post captured when they were created.
 */
public class BasicCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Log tag used when a share attempt throws.
     */
    private static final String TAG = "BasicCardViewHolder";
    /**
     * Passed unchanged to every Navigator this card creates.
     */
    public final String screenLocation;
    /**
     * Gates the label ("vibe" only), and goes into share events, Navigator and the fullscreen
     * intent extras.
     */
    public final String pageName;
    /**
     * May be null; each click handler checks it before reporting the list position.
     */
    public final OnNewsItemClickListener newsItemClickListener;
    public Activity activity;
    @BindView(R.id.main_title)
    TextView questionTV;
    @BindView(R.id.image_attachment)
    LinearLayout imageAttacthment;
    @BindView(R.id.main_card_layout)
    CardView rootLayoutView;
    @BindView(R.id.share_button)
    ImageView shareButtonView;
    @BindView(R.id.count_text_view)
    TextView countTextView;
    @BindView(R.id.genre_name)
    TextView genreName;
    /**
     * The holder passed to bind(); its itemView receives the item click listener.
     */
    public BasicCardViewHolder viewHolder;
    /**
     * Replaced on each bind(); a recycled holder's listeners therefore act on the newest post.
     */
    public CommunityPost postObj;
    public ImageLoader imageLoader;

    public BasicCardViewHolder(final View itemView, final Activity activity,
                               final String pageNAme, OnNewsItemClickListener mNewsItemClickListener,
                               String screenLocation) {
        super(itemView);
        this.activity = activity;
        this.pageName = pageNAme;
        this.newsItemClickListener = mNewsItemClickListener;

        // Must run before any @BindView field is read; the binding class fills them from itemView.
        ButterKnife.bind(this, itemView);
        imageLoader = AppContext.getInstance().getmGlobalImageLoader();
        this.screenLocation = screenLocation;
    }

    /**
     * postObj is stored before anything else because bindViews() and the click handlers read the
     * field, not the parameter.
     */
    public void bind(Activity activity, CommunityPost postObj, BasicCardViewHolder viewHolder,
                     int position, int listPosition, int listCount) {
        this.postObj = postObj;
        this.viewHolder = viewHolder;
        // Each bind() appends one inflated image view in setImageView(); clearing first keeps a
        // recycled holder at exactly one.
        if (imageAttacthment != null) {
            imageAttacthment.removeAllViews();
        }

        // The resolved id picks the title font and is handed to the poll hooks.
        String languageID = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
        String.valueOf(postObj.getLanguageId());

        // position is zero-based, so position 0 of 5 shows "1/5".
        countTextView.setText((position + 1) + "/" + listCount);
        List<String> listImageUrl = null;
        boolean imageUrlAvailable = false;
        listImageUrl = Util.getImagesForLargeCard(postObj);
        // True only when the list is non-null and has at least one entry.
        imageUrlAvailable = listImageUrl != null && !CollectionUtils.isEmpty(listImageUrl);
        displayTitleView(postObj.getTitle(), imageUrlAvailable, languageID);

        displayLabelName(postObj);

        setImageView(activity, postObj, position, listPosition);
        setOnClickListeners(viewHolder, position, listPosition);

        // Hooks run after the base views are filled, so an override can change what was just set;
        // here each does nothing.
        bindDefaultPollViewHolder(postObj, languageID);
        bindYesOrNoPollViewHolder(postObj, languageID);
        bindRatingViewHolder(postObj);
        bindAudioViewHolder(postObj);
        bindQuestionViewHolder(postObj);
        bindJobViewHolder(postObj);
        bindEventViewHolder(postObj);
    }

    /**
     * The label appears only when label2 is non-empty and pageName equals "vibe" ignoring case;
     * otherwise it is set to GONE so a recycled card does not keep an older label.
     */
    public void displayLabelName(CommunityPost post) {
        if (post != null && !TextUtils.isEmpty(post.getLabel2()) && "vibe".equalsIgnoreCase(pageName)) {
            genreName.setText(post.getLabel2());
            genreName.setVisibility(View.VISIBLE);
        } else {
            genreName.setVisibility(View.GONE);
        }
    }

    /**
     * Fonts are chosen for languageID before the text is set; a null or empty title hides the view
     * instead.
     */
    public void displayTitleView(String title, boolean imageUrlEmpty, String languageID) {
        if (!TextUtils.isEmpty(title)) {
            TextView[] textViews = new TextView[]{questionTV};
            TypefaceUtils.adjustFontViews(textViews, languageID);
            title = deriveTitle(title);
            questionTV.setText(title);
            questionTV.setVisibility(View.VISIBLE);
        } else
            questionTV.setVisibility(View.GONE);
    }

    /**
     * Subclasses return their own type; bindViews() passes it to the fullscreen intent and to
     * Navigator.
     */
    public CardType getCardType() {
        return CardType.BASIC;
    }

    /**
     * Clears Glide's whole memory cache, not only this card's images, and only when Utils reports
     * the activity is usable by Glide.
     */
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * Identity hook; displayTitleView() shows whatever this returns.
     */
    public String deriveTitle(String title) {
        return title;
    }

    /**
     * customPosition travels to Navigator, while listPosition is what the click listener receives.
     */
    public void setOnClickListeners(BasicCardViewHolder viewHolder, final int customPosition, int listPosition) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(listPosition, null, null);
                }

                new Navigator(activity, postObj, customPosition, pageName, screenLocation,
                        CardType.BASIC, false, 0, null, "slider")
                        .setItemView(true)
                        .navigate();
            }
        });

        //To share Link:
        shareButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Offline taps show a toast and nothing else; any exception inside the handler
                    // is logged with TAG and swallowed, so a failed share does not crash the
                    // screen.
                    if (Util.isConnectedToNetwork(activity)) {
                        // The share event is sent before the type branches, so it is recorded even
                        // when a branch ends in a toast.
                        Util.sendShareEvent(postObj, pageName);
                        // Video posts share the downloaded file, open the post or share the link.

                        if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                            // the given news is Video Post.
                            if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
                                // A link starting with "/storage" is a path on the device, so only
                                // the post_uploaded toast appears and nothing is shared.
                                if ((postObj.getLink()).startsWith("/storage")) {
                                    Toast.makeText(activity, activity.getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Sharing the video file needs both network and external
                                    // storage write permission. If either is missing, permission
                                    // is requested with code 110; the network toast shows only
                                    // when offline.
                                    if (Util.isConnectedToNetwork(activity) && Utils.checkPermissionWriteExternalStorage(activity)) {
                                        // Posts whose status Utils does not count as approved stop
                                        // here with a toast.
                                        if (!Utils.isPostApproved(postObj.getStatus())) {
                                            Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                                            return;
                                        }

                                        shareVideoPopup();
                                    } else {
                                        Utils.requestStoragePermission(activity, 110);
                                        if (!Util.isConnectedToNetwork(activity)) {
                                            Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }
                            } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                                new Navigator(activity, postObj, customPosition, pageName, screenLocation,
                                        CardType.BASIC, false, 0, null, "list", true)
                                .setItemView(true)
                                .navigate();
                            } else {
                                // Remaining case: no title, or type id "96". NewsShareOthers reads
                                // its array by position: title, link (null here), first image,
                                // post id, first image again, status.
                                String videoSubtitle = null;
                                String link1 = null;
                                String imageUR = null;
                                if (!TextUtils.isEmpty(postObj.getTitle())) {
                                    videoSubtitle = postObj.getTitle();
                                }
                                if (!TextUtils.isEmpty(postObj.getPostId())) {
                                    link1 = postObj.getPostId();
                                }
                                List<String> listImageUrl;
                                listImageUrl = Util.getImagesForLargeCard(postObj);
                                if (!CollectionUtils.isEmpty(listImageUrl)) {
                                    imageUR = listImageUrl.get(0);
                                }

                                NewsShareOthers nso = new NewsShareOthers(activity, true);
                                String status = String.valueOf(postObj.getStatus());
                                nso.execute(new String[]{videoSubtitle, null, imageUR, link1, imageUR, status});
                            }
                        } else {
                            // Direct-link posts have their own share path; otherwise only posts
                            // with an empty title or type id "96" are shared, and any other post
                            // gets no share action after the event.
                            if (postObj != null && postObj.isDirectLink()) {
                                Utils.shareIsDirectPostLink(activity, postObj);
                            } else {
                                if (TextUtils.isEmpty(postObj.getTitle()) || "96".equals(postObj.getNewsTypeId())) {
                                    String imageURL = null;
                                    String subqtn = null;
                                    String link2 = null;
                                    String imageUR2 = null;
                                    if (!TextUtils.isEmpty(postObj.getTitle())) {
                                        subqtn = postObj.getTitle();
                                    }

                                    if (!TextUtils.isEmpty(postObj.getPostId())) {
                                        link2 = postObj.getPostId();
                                    }

                                    List<String> listURL = Util.getImagesForLargeCard(postObj);
                                    if (!CollectionUtils.isEmpty(listURL))
                                        imageURL = listURL.get(0);

                                    if (!TextUtils.isEmpty(postObj.getPVLink())) {
                                        imageUR2 = postObj.getPVLink();
                                    }

                                    NewsShareOthers nso = new NewsShareOthers(activity, true);
                                    String status = String.valueOf(postObj.getStatus());
                                    // Same positional order as the video case, but with the post
                                    // link and the PV link in the second and fifth slots.
                                    nso.execute(new String[]{subqtn, postObj.getLink(), imageURL, link2, imageUR2, status});
                                }
                            }
                        }
                    } else {
                        String msg = activity.getResources().getString(R.string.please_connect_to_network);
                        showToastMsg(msg);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "Exception sharing " + e);
                }
            }
        });
    }

    /**
     * Routed through ToastMaster rather than Toast directly.
     */
    public void showToastMsg(String msg) {
        ToastMaster.showToast(activity, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Inflated with no parent, then appended to imageAttacthment, which bind() emptied just
     * before.
     */
    public void setImageView(Activity activity, CommunityPost newsItem, int customPosition, int listPosition) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.popular_header_slider_image_item, null, false);

        ImageViewTopCrop imageView = view.findViewById(R.id.imageView);
        ImageViewTopCrop gradientImageView = view.findViewById(R.id.imageview_gradient);
        ImageView imgPlayButton = view.findViewById(R.id.imgPlayBtn);

        bindViews(imageView, gradientImageView, imgPlayButton, customPosition, listPosition);

        imageAttacthment.addView(view);
    }

    /**
     * Reads this.postObj, so it depends on bind() having stored the post first.
     */
    private void bindViews(final ImageViewTopCrop imageView, ImageViewTopCrop gradientImageView, final ImageView imgPlayButton,
                           final int customPosition, int listPosition) {
        // Hidden on every bind, so the share listener set later is reachable only once something
        // makes the button visible again.
        shareButtonView.setVisibility(View.GONE);
        // A card with no title clears both images (resource 0), so a recycled card does not show
        // an older picture before the new one loads.
        if (TextUtils.isEmpty(postObj.getTitle())) {
            imageView.setImageResource(0);
            gradientImageView.setImageResource(0);
        }
        // Only the first large-card image is loaded; with none, a null URL goes to the task.
        List<String> imageUrls = Util.getImagesForLargeCard(postObj);
        String imageUrl = null;
        if (!CollectionUtils.isEmpty(imageUrls)) {
            imageUrl = imageUrls.get(0);
        }
        // The task receives the play button view with the news and video type ids alongside the
        // URL.
        ImageLoadingTask.ImageParams params = new ImageLoadingTask.ImageParams(imageUrl, imageView, imgPlayButton, postObj.getNewsTypeId(),
                postObj.getVideoTypeId());
        new ImageLoadingTask(activity).execute(params);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(listPosition, null, null);
                }
                // Posts with no title, and newspapers, open fullscreen at image 0; every other
                // post goes to Navigator with getCardType(), so subclasses pass their own type.
                if (postObj != null && (TextUtils.isEmpty(postObj.getTitle()) || Util.isNewspaper(postObj))) {
                    Intent intent = new Intent(activity, PhotosFullscreenActivity.class);
                    intent.putExtra("page.name", pageName);
                    intent.putExtra("post.object", postObj);
                    intent.putExtra("position.in.list", customPosition);
                    intent.putExtra("type", "slider");
                    int imagePosition = 0;
                    intent.putExtra("image.position", imagePosition);
                    String cardType = null;
                    // A null card type becomes a null extra rather than the string "null".
                    cardType = getCardType() != null ? getCardType().toString() : null;
                    intent.putExtra("card.type", cardType);
                    activity.startActivity(intent);
                } else {
                    new Navigator(activity, postObj, customPosition, pageName, screenLocation,
                            getCardType(), false, 0, null, "slider").navigate();
                }
            }
        });
    }

    /**
     * The video file name comes from the post id, e.g. id "123" gives PV_VIDEO_123.mp4 in a fixed
     * folder on external storage. An existing file skips the dialog and goes straight to the size
     * check in downloadVideoAndShare(). Otherwise item 0 downloads and shares, and item 1 shares
     * the link.
     */
    public void shareVideoPopup() {
        final File directory = new File(
                Environment.getExternalStorageDirectory() + File.separator + "Prime9News" + File.separator + "Videos");
        final String title = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        final File newFile = new File(directory, title);
        if (newFile.exists()) {
            downloadVideoAndShare(directory, title, newFile);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            String[] sNamesData = {activity.getString(R.string.download_and_share), activity.getString(R.string.share_link)};
            builder.setItems(sNamesData, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The 'which' argument contains the index position
                    // of the selected item
                    if (which == 0) {
                        downloadVideoAndShare(directory, title, newFile);
                    } else {
                        shareLink();
                    }
                }
            });

            final AlertDialog alertDialog = builder.create();
            // Fonts are set in onShow because the list rows exist only once the dialog is shown;
            // failures are printed and the dialog still appears.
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
        }
    }

    /**
     * Falls back to getImageUrl() when there is no large-card image; the array uses the same
     * positional order as the other NewsShareOthers calls.
     */
    private void shareLink() {
        if (postObj != null && activity != null) {
            String imageUrl = null;
            List<String> listImageUrl = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(listImageUrl)) {
                imageUrl = listImageUrl.get(0);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = postObj.getImageUrl();
            }

            NewsShareOthers newsShareOthers = new NewsShareOthers(activity, true);
            String status = String.valueOf(postObj.getStatus());
            newsShareOthers.execute(new String[]{postObj.getTitle(), postObj.getLink(), imageUrl, postObj.getPostId(), postObj.getPVLink(), status});

        }
    }

    /**
     * A post with an empty title uses the pv_video_file_path string as the download's display
     * name.
     */
    private void downloadVideoAndShare(File directory, String title, File newFile) {
        String videoTitle = "";
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            videoTitle = postObj.getTitle();
        } else {
            videoTitle = activity.getString(R.string.pv_video_file_path);
        }

        // A missing file starts the download service with the target folder, file name, links and
        // post id; sharing is not done here.
        if (!newFile.exists()) {
            Intent intent = new Intent(activity, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", directory.getAbsolutePath());
            intent.putExtra("video.end.path", title);
            intent.putExtra("video.file.name", videoTitle);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, intent);
            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            final String videoTitle1 = videoTitle;
            final CommunityPost post = postObj;
            // The size check opens a network connection, which Android does not allow on the main
            // thread, so it runs on a new thread and posts toasts back with runOnUiThread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File file = new File(directory, title);
                        // Both sizes are floor-divided to KB, so files within the same KB count as
                        // equal. Example: 5,242,880 bytes on disk and 5,243,000 from the server
                        // both give 5120. An unknown content length (-1) gives 0, which matches
                        // only a file under 1 KB.
                        long fileLengthKb = file.length() / 1024;

                        URL url = new URL(post.getLink());
                        HttpURLConnection conection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                        int contentSize = conection.getContentLength() / 1024;
                        conection.disconnect();

                        // Matching sizes mean the stored file is taken as complete and shared from
                        // disk.
                        if (contentSize == fileLengthKb) {
                            //share
                            Utils.shareVideo(activity, directory.getAbsolutePath(), title, post.getPVLink(), post.getPostId());
                        } else {
                            // A running download is left alone and the user gets a wait toast;
                            // otherwise the download is started again with the same extras as the
                            // first path.
                            if (isDownloadServiceRunning()) {
                                Log.e("Service running", "Wait download in progress");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "Wait download in progress", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Intent intent = new Intent(activity, DownloadFileIntentService.class);
                                intent.putExtra("video.file.directory", directory.getAbsolutePath());
                                intent.putExtra("video.end.path", title);
                                intent.putExtra("video.file.name", videoTitle1);
                                intent.putExtra("video.link", post.getLink());
                                intent.putExtra("share.pvlink", post.getPVLink());
                                intent.putExtra("post.id", post.getPostId());
                                Util.startService(activity, intent);
                                Log.e("Service started", "Downloading file");
                                activity.runOnUiThread(new Runnable() {
                                    @Override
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

    /**
     * Matches running services by the download service's full class name; a null activity counts
     * as not running.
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
     * Receives the post and the resolved language id from bind(); does nothing in the base card.
     */
    public void bindDefaultPollViewHolder(CommunityPost post, String
            language_id) {
        // left blank
    }

    public void bindYesOrNoPollViewHolder(CommunityPost post, String
            language_id) {
        // left blank
    }

    /**
     * Each of the remaining hooks takes only the post and does nothing in the base card.
     */
    public void bindRatingViewHolder(CommunityPost post) {
        // left blank
    }

    public void bindAudioViewHolder(CommunityPost post) {
        // left blank
    }

    public void bindQuestionViewHolder(CommunityPost post) {
        // left blank
    }

    public void bindEventViewHolder(CommunityPost post) {
        // left blank
    }

    public void bindJobViewHolder(CommunityPost post) {
        // left blank
    }
}
