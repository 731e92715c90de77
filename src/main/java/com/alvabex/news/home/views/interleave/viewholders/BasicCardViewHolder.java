/*
 * Binds one community post into a recycler-view card: the author header with an optional role
 * badge, a time/location info line, the title, the first large image, the share icons and the
 * click handlers. bind is the entry point. It first clears what a recycled holder may still show,
 * then fills the header, info line, title and image, installs listeners, and finally calls three
 * empty hooks that subclasses override along with deriveTitle and getCardType. Every listener and
 * share path reads postObj and activity as bind last set them, so bind must run before any click
 * is handled. Sharing branches on network state, news type id, title and link. Video posts go
 * through a storage-permission check, an options dialog and a download service, and a background
 * thread compares the local file size with the remote content length.
 */
package com.alvabex.news.home.views.interleave.viewholders;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.community.group.CommunityGroupActivity;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.util.CardBottomSheetDialogue;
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
 * Base card holder whose view fields are public so that subclasses and the adapter can reach them;
 * subclasses extend it by overriding the hooks at the bottom.
 */
public class BasicCardViewHolder extends RecyclerView.ViewHolder {

    /**
     * Request code handed to Utils.requestStoragePermission in shareArticle; the activity's
     * permission-result callback sees this same value.
     */
    public static final int REQUEST_EXTERNAL_STORAGE = 122;

    /**
     * Used only to tag the exception log written in shareArticle.
     */
    private static final String TAG = BasicCardViewHolder.class.getSimpleName();

    @BindView(R.id.member_name)
    public TextView memberName;

    @BindView(R.id.author_designation)
    public TextView memberDesignationTextView;

    @BindView(R.id.published_time_info)
    public TextView publishedInfoTextView;

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.share_icon)
    public ImageView post_share;

    @BindView(R.id.share_whatsapp_icon)
    public ImageView post_whatsapp_share;

    @BindView(R.id.more_options)
    public ImageButton moreOptionsImageButton;

    @BindView(R.id.member_logo)
    public ImageView authorImageView;

    @BindView(R.id.role_image)
    public ImageView roleImageView;

    @BindView(R.id.header_layout)
    LinearLayout headerLayout;

    /**
     * Container for the inflated image item; bind empties it and setImageView adds at most one
     * child, so a reused card never stacks images from earlier posts.
     */
    @BindView(R.id.image_attachment)
    LinearLayout imageAttacthment;

    /**
     * Passed on unchanged to the photos screen, every Navigator and the bottom-sheet dialog.
     */
    public final String pageName;

    /**
     * Replaced on each bind. Listeners built in setOnClickListeners and setImageView read this
     * field when they fire, so they act on whichever post was bound last.
     */
    public CommunityPost postObj;
    public Activity activity;

    public final OnNewsItemClickListener newsItemClickListener;

    /**
     * bind writes some views through this reference and others, such as roleImageView, the share
     * icons and imageAttacthment, through the current instance, so callers should pass the holder
     * itself for one card to be filled consistently.
     */
    public BasicCardViewHolder viewHolder;
    /**
     * Forwarded to every Navigator this holder creates.
     */
    public final String screenLocation;

    /**
     * Title size and line limit as inflated, captured before any bind changes them. getTextSize
     * returns pixels, which is why displayTitleView restores it with COMPLEX_UNIT_PX.
     */
    private final float defaultTitleTextSize;
    private final int defaultTitleMaxLines;

    public BasicCardViewHolder(View cell, Activity activity, String pageName,
                               OnNewsItemClickListener newsItemClickListener, String screenLocation) {
        super(cell);
        this.activity = activity;
        this.pageName = pageName;
        this.newsItemClickListener = newsItemClickListener;
        // Must come before the two reads of title below; until ButterKnife binds the fields, title
        // is null.
        ButterKnife.bind(this, cell);
        this.screenLocation = screenLocation;
        defaultTitleTextSize = title.getTextSize();
        defaultTitleMaxLines = title.getMaxLines();
    }

    /**
     * position goes to Navigator, the photos intent, sharing and the bottom sheet, while
     * positionInListView is only reported to newsItemClickListener.
     */
    public void bind(final Activity activity, final CommunityPost postObj, final BasicCardViewHolder viewHolder, final int position, final int positionInListView) {
        this.postObj = postObj;
        this.viewHolder = viewHolder;

        // The holder is recycled, so the image container and the author fields are reset first; a
        // post with no author or role would otherwise keep the previous post's name, avatar,
        // designation and designation click.
        if (imageAttacthment != null) {
            imageAttacthment.removeAllViews();
        }

        viewHolder.memberName.setText("");
        viewHolder.authorImageView.setImageResource(R.drawable.default_profile_image);
        viewHolder.memberDesignationTextView.setText("");
        viewHolder.memberDesignationTextView.setOnClickListener(null);

        if (postObj != null && postObj.getWho() != null) {
            if (!TextUtils.isEmpty(postObj.getWho().getName())) {
                String name = postObj.getWho().getName();
                // Only the first character is upper-cased, e.g. "alpha rao" becomes "Alpha rao".
                // charAt(0) cannot throw here because the isEmpty check above guarantees at least
                // one character.
                name = Character.toUpperCase(name.charAt(0)) + name.substring(1);
                viewHolder.memberName.setText(name);
                viewHolder.memberName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Utils.startUserActivity(activity, postObj);
                    }
                });
            }

            // For a named author, the role text and avatar load are both conditional; an empty
            // role leaves the cleared designation in place.
            if (!postObj.getWho().isAnonymous()) {
                if (!TextUtils.isEmpty(postObj.getWho().getRole())) {
                    viewHolder.memberDesignationTextView.setText(postObj.getWho().getRole());
                    viewHolder.memberDesignationTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Utils.startUserActivity(activity, postObj);
                        }
                    });
                }

                // Glide.with fails on a destroyed activity, so the load is skipped in that case
                // and the default avatar set during the reset stays.
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(postObj.getWho().getImageUrl())
                            .placeholder(R.drawable.default_profile_image)
                            .error(R.drawable.default_profile_image)
                            .into(viewHolder.authorImageView);
                }

            } else {
                // Anonymous authors get a fixed avatar and no Glide load, so their image URL is
                // never requested. A load still pending from an earlier bind is cleared first.
                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity).clear(viewHolder.authorImageView);
                }
                viewHolder.authorImageView.setImageResource(R.drawable.img_anonymous_profile_small);
            }
            // The avatar opens the user screen for anonymous authors as well, since this listener
            // is set outside the anonymous check.
            viewHolder.authorImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Utils.startUserActivity(activity, postObj);
                }
            });
            String roleImageUrl = Util.getRoleImageUrl();

            // Role id "49" shows the role badge next to the author
            if ("49".equalsIgnoreCase(postObj.getWho().getRoleId())) {
                roleImageView.setVisibility(View.VISIBLE);

                if (Utils.isValidContextForGlide(activity)) {
                    Glide.with(activity)
                            .load(roleImageUrl)
                            .placeholder(R.drawable.default_profile_image)
                            .error(R.drawable.default_profile_image)
                            .into(roleImageView);
                }
            } else {
                roleImageView.setVisibility(View.GONE);
            }
        }
        // Both ids go through String.valueOf before resolveLanguageId picks one. The result
        // chooses the title font here and is handed to the three hooks at the end of bind.
        String languageId = Util.resolveLanguageId(String.valueOf(postObj.getLanguageId()), String.valueOf(postObj.getActualLanguageId()));
        AppContext.getInstance().setSemiBoldTitleFont(title, languageId);

        String location = "";
        if (postObj.getLocation() != null) {
            location = postObj.getLocation().getName();
        }
        // Three parts joined by the bullet string padded with spaces: the relative publish time
        // (empty when isHideTime is set), the location name (empty when there is no location) and
        // label2.
        String info = Util.getDelimitedString(new String[]{
                postObj.isHideTime() ? "" : Util.twoDatesBetweenTime(postObj.getPublishedDate(), activity),
                location,
                !TextUtils.isEmpty(postObj.getLabel2()) ? postObj.getLabel2() : ""
        }, " " + activity.getString(R.string.bullet) + " ");

        viewHolder.publishedInfoTextView.setText(info);
        // Reads the text back from the view, so the row is hidden whenever the joined string came
        // out empty and no blank line is left under the header.
        viewHolder.publishedInfoTextView.setVisibility(TextUtils.isEmpty(viewHolder.publishedInfoTextView.getText()) ? View.GONE : View.VISIBLE);

        // Computed once and shared, so title sizing and the image slot always agree on whether the
        // card has a large image.
        List<String> imagesForLargeCard = Util.getLargeImages(postObj);
        displayTitleView(viewHolder, postObj.getTitle(), imagesForLargeCard);

        // Checked after displayTitleView, which sets an empty title when the post has none.
        viewHolder.title.setVisibility(TextUtils.isEmpty(title.getText()) ? View.GONE : View.VISIBLE);

        // Only one of the two share icons is made visible here, depending on whether the named
        // package is installed; both icons end up calling shareArticle.
        if (Util.appInstalledOrNot("com.whatsapp", activity)) {
            post_whatsapp_share.setVisibility(View.VISIBLE);
        } else {
            post_share.setVisibility(View.VISIBLE);
        }

        // The image goes into the container that was emptied at the start of bind.
        setImageView(imagesForLargeCard, position, positionInListView);

        setOnClickListeners(viewHolder, position, positionInListView);

        // These three hooks do nothing in this class; subclasses override them and get the
        // language id resolved above.
        bindDefaultPollViewHolder(postObj, languageId);

        bindYesOrNoPollViewHolder(postObj, languageId);

        bindRatingViewHolder(postObj, languageId);
    }

    /**
     * With no large image the title becomes the hero: setTextSize(25) uses the default sp unit and
     * up to 5 lines. With images, the constructor's pixel size and line limit are restored,
     * undoing what an earlier image-less bind of this holder set.
     */
    public void displayTitleView(BasicCardViewHolder viewHolder, String title, List<String> imagesForLargeCard) {
        if (!TextUtils.isEmpty(title)) {
            String deriveTitle = deriveTitle(title);

            if (CollectionUtils.isEmpty(imagesForLargeCard)) {
                viewHolder.title.setTextSize(25);
                viewHolder.title.setMaxLines(5);
                viewHolder.title.setText(deriveTitle);
            } else {
                viewHolder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, viewHolder.defaultTitleTextSize);
                viewHolder.title.setMaxLines(viewHolder.defaultTitleMaxLines);
                viewHolder.title.setText(deriveTitle);
            }

        } else {
            viewHolder.title.setText("");
        }
    }

    /**
     * Hook for subclasses to reshape the title before display; here it returns the title
     * unchanged.
     */
    public String deriveTitle(String title){
        return title;
    }

    /**
     * Used by the photos intent and Navigator in setImageView. The item click and shareArticle
     * pass CardType.BASIC directly, so an override does not reach those paths.
     */
    public CardType getCardType(){
        return CardType.BASIC;
    }

    /**
     * Clears Glide's whole memory cache, not just this card's images. Glide requires this call to
     * be made on the main thread.
     */
    public void onViewDetachedFromWindow() {
        if (Utils.isValidContextForGlide(activity)) {
            Glide.get(activity).clearMemory();
        }
    }

    /**
     * Only the first URL is shown. Inflating with a null parent means the root layout attributes
     * in the XML are not applied, and addView gives the item the container's default layout
     * params.
     */
    public void setImageView(List<String> imagesForLargeCard, int position, int positionInListView) {
        if (!CollectionUtils.isEmpty(imagesForLargeCard)) {

            View interleaveFeedsliderItem = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.interleavefeed_slider_image_item, null, false);


            ImageViewTopCrop imageView = (ImageViewTopCrop) interleaveFeedsliderItem.findViewById(R.id.imageView);
            ImageView videoIcon = (ImageView) interleaveFeedsliderItem.findViewById(R.id.video_icon);
            String imageUrl = null;
            if (!CollectionUtils.isEmpty(imagesForLargeCard)) {
                imageUrl = imagesForLargeCard.get(0);
            }
            // The image view, the video-icon view and the post's news and video type ids all go to
            // ImageLoadingTask, which fills the views.
            ImageLoadingTask.ImageParams imageParams = new ImageLoadingTask.ImageParams(imageUrl, imageView, videoIcon, postObj.getNewsTypeId(), postObj.getVideoTypeId());
            new ImageLoadingTask(activity).execute(imageParams);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The click is reported to the listener before navigating, on both branches
                    // below.
                    if (newsItemClickListener != null) {
                        newsItemClickListener.onItemClicked(positionInListView, null, null);
                    }

                    // The fullscreen photo viewer opens only for a post that is not a video and
                    // either has no title or is a newspaper; every other post goes through
                    // Navigator. image.position is 0 because only the first image is shown.
                    if (postObj != null && !Util.isVideo(postObj) && (TextUtils.isEmpty(postObj.getTitle()) || Util.isNewspaper(postObj))) {
                        Intent photosIntent = new Intent(activity, PhotosFullscreenActivity.class);
                        photosIntent.putExtra("page.name", pageName);
                        photosIntent.putExtra("type", "recommendation");
                        photosIntent.putExtra("post.object", postObj);
                        photosIntent.putExtra("position.in.list", position);
                        photosIntent.putExtra("image.position", 0);
                        photosIntent.putExtra("card.type", getCardType() != null ? getCardType().toString() : null);
                        activity.startActivity(photosIntent);
                    } else {
                        new Navigator(activity, postObj, position, pageName, screenLocation, getCardType(),
                                false, 0L, null, "recommendation").navigate();
                    }
                }
            });

            imageAttacthment.addView(interleaveFeedsliderItem);
        }
    }

    /**
     * All four listeners read the postObj field at click time, and the item click always navigates
     * with CardType.BASIC and setItemView(true).
     */
    public void setOnClickListeners(BasicCardViewHolder viewHolder, final int position, final int positionInListView) {
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (newsItemClickListener != null) {
                    newsItemClickListener.onItemClicked(positionInListView, null, null);
                }

                new Navigator(activity, postObj, position, pageName, screenLocation,
                        CardType.BASIC, false, 0L, null, "recommendation"
                ).setItemView(true).navigate();
            }
        });

        viewHolder.publishedInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The group is chosen by the post's genre id, turned into a string for the extra.
                Intent intent = new Intent(activity, CommunityGroupActivity.class);
                intent.putExtra("selected.group.id", String.valueOf(postObj.getGenreId()));
                activity.startActivity(intent);
                // The custom transition is skipped on notch devices, which keep the default
                // animation.
                if (!Util.isNotchDevice(activity)) {
                    activity.overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                }
            }
        });

        viewHolder.post_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle(position);
            }
        });

        viewHolder.post_whatsapp_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareArticle(position);
            }
        });

        viewHolder.moreOptionsImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CardBottomSheetDialogue cardBottomSheetDialogue = new CardBottomSheetDialogue(activity, postObj,
                        newsItemClickListener, pageName, position);
                // Casts activity to AppCompatActivity to get its fragment manager, so this click
                // needs the host activity to be an AppCompatActivity.
                cardBottomSheetDialogue.show(((AppCompatActivity) activity).getSupportFragmentManager(), "Bottom Sheet Dialog Fragment");
            }
        });
    }

    /**
     * Decides how a post is shared. With no post or no network a toast is shown. News type "98"
     * with an .mp4 link goes to the video flow; an empty title or type "96" shares via
     * NewsShareOthers; any other post opens Navigator with the share flag. Any exception is caught
     * and only logged, so a failure here shows nothing to the user.
     */
    public void shareArticle(int position) {
        String pvLink;
        try {
            if (postObj != null && Util.isConnectedToNetwork(activity)) {
                if ("98".equalsIgnoreCase(postObj.getNewsTypeId())) {
                    if (!TextUtils.isEmpty(postObj.getLink()) && postObj.getLink().endsWith(".mp4")) {
                        // A link that is a local storage path means the video has not been
                        // published yet, so only the uploaded message is shown.
                        if (postObj.getLink().startsWith("/storage")) {
                            Toast.makeText(activity, activity.getString(R.string.post_uploaded), Toast.LENGTH_SHORT).show();
                        } else {
                            // Both network and write permission are needed. Without either,
                            // permission is requested under REQUEST_EXTERNAL_STORAGE and the
                            // network toast is added only when offline.
                            if (Util.isConnectedToNetwork(activity) && Utils.checkPermissionWriteExternalStorage(activity)) {
                                // A post whose status is not approved cannot be shared, and the
                                // method returns before the dialog.
                                if (!Utils.isPostApproved(postObj.getStatus())) {
                                    Toast.makeText(activity, activity.getString(R.string.cant_share_post), Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                shareVideoPopup();
                            } else {
                                Utils.requestStoragePermission(activity, REQUEST_EXTERNAL_STORAGE);
                                if (!Util.isConnectedToNetwork(activity)) {
                                    Toast.makeText(activity, activity.getString(R.string.please_connect_to_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (TextUtils.isEmpty(postObj.getTitle()) || "96".equals(postObj.getNewsTypeId())) {
                        String title = null;
                        String postId = null;

                        if (!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }

                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            postId = postObj.getPostId();
                        }

                        List<String> imagesForLargeCard = Util.getImagesForLargeCard(postObj);
                        String imageUrl = null;
                        if (!CollectionUtils.isEmpty(imagesForLargeCard)) {
                            imageUrl = imagesForLargeCard.get(0);
                        }
                        // This branch passes null as the link, unlike the non-"98" branch below,
                        // which passes postObj.getLink().
                        new NewsShareOthers(activity, true).execute(title, null, imageUrl, postId, postObj.getPVLink(), String.valueOf(postObj.getStatus()));
                    } else {
                        new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null, "list", true)
                                .setItemView(true).navigate();
                    }
                } else {
                    // Direct-link posts are handed to Utils.shareIsDirectPostLink and skip the
                    // other share paths.
                    if (postObj != null && postObj.isDirectLink()) {
                        Utils.shareIsDirectPostLink(activity, postObj);
                        return;
                    } else if (!TextUtils.isEmpty(postObj.getTitle()) && !"96".equals(postObj.getNewsTypeId())) {
                        // Example: a post of type "12" with title "Budget" that is not a direct
                        // link lands here and opens Navigator with "recommendation" and the
                        // trailing true flag.
                        new Navigator(activity, postObj, position, pageName, screenLocation, CardType.BASIC, false, 0L, null, "recommendation", true)
                                .setItemView(true).navigate();
                    } else {

                        String title = null;
                        String postId = null;

                        if (!TextUtils.isEmpty(postObj.getTitle())) {
                            title = postObj.getTitle();
                        }

                        if (!TextUtils.isEmpty(postObj.getPostId())) {
                            postId = postObj.getPostId();
                        }

                        List<String> imagesForLargeCard = Util.getImagesForLargeCard(postObj);
                        String imageUrl = null;
                        if (!CollectionUtils.isEmpty(imagesForLargeCard)) {
                            imageUrl = imagesForLargeCard.get(0);
                        }

                        // An empty pv link is turned into null before it is passed to
                        // NewsShareOthers.
                        if (!TextUtils.isEmpty(postObj.getPVLink())) {
                            pvLink = postObj.getPVLink();
                        } else {
                            pvLink = null;
                        }
                        new NewsShareOthers(activity, true).execute(title, postObj.getLink(), imageUrl, postId, pvLink, String.valueOf(postObj.getStatus()));
                    }
                }
            } else {
                showToastMsg(activity.getResources().getString(R.string.please_connect_to_network));
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception sharing " + e);
        }
    }

    /**
     * Looks for a file named from the post id in a fixed Videos folder under external storage. If
     * that file exists, it goes straight to downloadVideoAndShare, which checks whether it is
     * complete. Otherwise a two-item dialog lets the user download and share, or share the link.
     */
    public void shareVideoPopup() {

        final File directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Prime9News" + File.separator + "Videos");
        // Example: post id "501" gives the file name PV_VIDEO_501.mp4.
        final String path = "PV_VIDEO_" + postObj.getPostId() + ".mp4";
        File file = new File(directory, path);

        if (file.exists()) {
            downloadVideoAndShare(directory, path, file);
        } else {
            AlertDialog.Builder builder;
            builder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
            String[] options = {
                    activity.getString(R.string.download_and_share),
                    activity.getString(R.string.share_link)
            };
            builder.setItems(options, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Index 0 is the first entry of options, so the order of that array must match
                    // this check.
                    if (which == 0) {
                        downloadVideoAndShare(directory, path, file);
                    } else {
                        shareLink();
                    }
                }
            });

            AlertDialog alertDialog = builder.create();
            // List rows exist only once the dialog is shown, so the font is applied in the show
            // callback; errors from missing rows are caught and printed.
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
     * The first large image is preferred and the post's own image URL is the fallback. Nothing
     * happens if either postObj or activity is null.
     */
    private void shareLink() {
        String imageUrl = null;
        if (postObj != null && activity != null) {
            List<String> imagesForLargeCard = Util.getImagesForLargeCard(postObj);
            if (!CollectionUtils.isEmpty(imagesForLargeCard)) {
                imageUrl = imagesForLargeCard.get(0);
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = postObj.getImageUrl();
            }
            new NewsShareOthers(activity, true).execute(postObj.getTitle(), postObj.getLink(), imageUrl, postObj.getPostId(), postObj.getPVLink(), String.valueOf(postObj.getStatus()));
        }
    }

    /**
     * The display name is the title, or a string resource when there is no title. A missing file
     * starts DownloadFileIntentService with the folder, file name, display name, link, pv link and
     * post id. A file that is already there is checked on a background thread, because opening a
     * URL connection on the main thread is not allowed.
     */
    private void downloadVideoAndShare(File directory, String path, File file) {
        String name;
        if (!TextUtils.isEmpty(postObj.getTitle())) {
            name = postObj.getTitle();
        } else {
            name = activity.getString(R.string.pv_video_file_path);
        }
        final String videoName = name;
        if (!file.exists()) {
            Intent downloadFileIntent = new Intent(activity, DownloadFileIntentService.class);
            downloadFileIntent.putExtra("video.file.directory", directory.getAbsolutePath());
            downloadFileIntent.putExtra("video.end.path", path);
            downloadFileIntent.putExtra("video.file.name", videoName);
            downloadFileIntent.putExtra("video.link", postObj.getLink());
            downloadFileIntent.putExtra("share.pvlink", postObj.getPVLink());
            downloadFileIntent.putExtra("post.id", postObj.getPostId());
            Util.startService(activity, downloadFileIntent);
            Toast.makeText(activity, activity.getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            // Copied into a final local so the thread keeps working on this post even if bind
            // later replaces postObj for another item.
            final CommunityPost post = postObj;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        File videoFile = new File(directory, path);
                        long fileLength = videoFile.length();
                        // Both sizes are in whole kilobytes by integer division. Example:
                        // 10,485,760 bytes on disk and the same content length both give 10240, so
                        // the file is shared; sizes in the same 1024-byte bucket count as equal.
                        fileLength = fileLength / 1024;
                        // The local file is complete when its size in KB matches the remote content length
                        HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(post.getLink()).openConnection());
                        long videoSize = (connection.getContentLength() / 1024);
                        connection.disconnect();
                        if ((videoSize) == fileLength)
                            Utils.shareVideo(activity, directory.getAbsolutePath(), path, post.getPVLink(), post.getPostId());
                        else {
                            // An unequal size is treated as a partial file. If the download
                            // service is still running, the user is asked to wait; otherwise the
                            // download is started again with the same extras.
                            if (isDownloadServiceRunning()) {
                                Log.e("Service running", "Wait download in progress");
                                // Toasts must be shown on the main thread, hence runOnUiThread
                                // from this worker thread.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(activity, "Wait download in progress", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                Intent downloadFileIntent = new Intent(activity, DownloadFileIntentService.class);
                                downloadFileIntent.putExtra("video.file.directory", directory.getAbsolutePath());
                                downloadFileIntent.putExtra("video.end.path", path);
                                downloadFileIntent.putExtra("video.file.name", videoName);
                                downloadFileIntent.putExtra("video.link", post.getLink());
                                downloadFileIntent.putExtra("share.pvlink", post.getPVLink());
                                downloadFileIntent.putExtra("post.id", post.getPostId());
                                Util.startService(activity, downloadFileIntent);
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
     * Matches running services by their fully qualified class name string, so renaming or moving
     * DownloadFileIntentService would make this always return false.
     */
    private boolean isDownloadServiceRunning() {
        if (activity == null)
            return false;
        ActivityManager manager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.alvabex.news.video.DownloadFileIntentService".equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Short toast through ToastMaster, used for the offline message in shareArticle.
     */
    public void showToastMsg(String msg) {
        ToastMaster.showToast(activity, msg, Toast.LENGTH_SHORT);
    }


    /**
     * Empty hooks called at the end of bind; subclasses fill in poll or rating content using the
     * same post and resolved language id.
     */
    public void bindDefaultPollViewHolder(CommunityPost postObj, String languageId) {
    }

    public void bindYesOrNoPollViewHolder(CommunityPost postObj, String languageId) {

    }

    public void bindRatingViewHolder(CommunityPost postObj, String languageId) {

    }
}
