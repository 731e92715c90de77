package com.alvabex.news.other;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.alvabex.news.R;
import com.alvabex.news.ads.dto.Ad;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.community.model.CommunityIssuesLabelInfo;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Option;
import com.alvabex.news.community.model.PostStats;
import com.alvabex.news.community.model.Reaction;
import com.alvabex.news.community.model.TagModel;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.model.You;
import com.alvabex.news.customviews.shinelw.library.ColorArcProgressBar;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.member.Member;
import com.alvabex.news.pagination.OnNewsItemClickListener;
import com.alvabex.news.utils.DisplayUtils;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.DownloadFileIntentService;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends Fragment implements NestedScrollView.OnScrollChangeListener, View.OnLayoutChangeListener  ,OnNewsItemClickListener,
    ResponseHandler.ResponseHandlerListener {

    private static final String TAG = NewsDetailFragment.class.getSimpleName();
    private static int count = -1;
    private Map<String, String> contentParamsMap = new HashMap<>();
    private Context context;
    private View view;
    private CommunityPost postObj;
    private PostStats postStats;
    private String sourcePage;
    private TextView postShare, post_whatsapp_share;
    private boolean shouldUpdateListItem = false;
    private List<CommunityIssuesLabelInfo> labelIssues2List;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout tagsLayout;

    /**
     * The user's pick is read from getYou().getOptions(), where "1" marks the first option and "2"
     * the second. Any other value leaves the buttons untouched. Results are filled only when there
     * are at least two options, and only the first two are shown.
     */
    private void displayOptionsUnBlurred(Button option1, Button option2, TextView option1Result, TextView option2Result, ColorArcProgressBar result1ProgressBar, ColorArcProgressBar result2ProgressBar) {
        if (postObj.getYou() != null && postObj.getYou().getOptions() != null) {
            if (postObj.getYou().getOptions().equals("1")) {
                option1.setActivated(true);
                option2.setActivated(false);
                if (postObj.getOptions().size() >= 2) {
                    result1ProgressBar.setCurrentValues(postObj.getOptions().get(0).getResult());
                    option1Result.setText(postObj.getOptions().get(0).getResult() + "%");
                    result2ProgressBar.setCurrentValues(postObj.getOptions().get(1).getResult());
                    option2Result.setText(postObj.getOptions().get(1).getResult() + "%");
                    option1.setText(postObj.getOptions().get(0).getName() + "\n" + getString(R.string.you_label));
                    option2.setText(postObj.getOptions().get(1).getName());
                }
            } else if (postObj.getYou().getOptions().equals("2")) {
                option1.setActivated(false);
                option2.setActivated(true);
                if (postObj.getOptions().size() >= 2) {
                    result1ProgressBar.setCurrentValues(postObj.getOptions().get(0).getResult());
                    option1Result.setText(postObj.getOptions().get(0).getResult() + "%");
                    result2ProgressBar.setCurrentValues(postObj.getOptions().get(1).getResult());
                    option2Result.setText(postObj.getOptions().get(1).getResult() + "%");
                    option1.setText(postObj.getOptions().get(0).getName());
                    option2.setText(postObj.getOptions().get(1).getName() + "\n" + getString(R.string.you_label));
                }
            }
        }

    }

    /**
     * The mask filter is removed so the percent text is drawn plainly. The progress is set at once
     * and then animated from 0 to the result over 500 ms. The drawable index comes from the static
     * counter, which moves forward by one on every call across all instances.
     */
    private void displayPollOptionUnBlurred(TextView percentText, ProgressBar progressBar, Option option, TypedArray drawables) {
        percentText.getPaint().setMaskFilter(null);
        progressBar.setProgressDrawable(drawables.getDrawable(count));
        count++;
        progressBar.setProgress(option.getResult());
        ObjectAnimator animation = ObjectAnimator.ofInt(progressBar, "progress", 0, option.getResult());
        animation.setDuration(500);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.start();

    }

    /**
     * When WhatsApp is installed only the WhatsApp button is made visible, and otherwise only the
     * generic share button. Read-and-earn posts get the earn label.
     */
    private void displayShareIconView() {
        if (Util.appInstalledOrNot("com.whatsapp", (Activity) context)) {
            post_whatsapp_share.setVisibility(View.VISIBLE);
            if (postObj != null && postObj.isReadnearn()) {
                post_whatsapp_share.setText(R.string.share_and_earn);
            } else {
                post_whatsapp_share.setText(R.string.share);
            }
        } else {
            postShare.setVisibility(View.VISIBLE);
            if (postObj != null && postObj.isReadnearn()) {
                postShare.setText(R.string.share_and_earn);
            } else {
                postShare.setText(R.string.share);
            }
        }
    }

    /**
     * The layout is cleared first so that repeated calls do not stack tags. Only the first three
     * entries of the tag list are examined, invalid ones included. If tags 1 and 2 lack an id,
     * only tag 3 can appear, even when tag 4 is valid.
     */
    private void displayTags() {
        tagsLayout.removeAllViews();
        if (context == null || CollectionUtils.isEmpty(postObj.getTags())) {
            return;
        }
        List<TagModel> tagModels = new ArrayList<>();
        int count = 0;
        for (TagModel tagModel : postObj.getTags()) {
            if (!TextUtils.isEmpty(tagModel.getId()) && !TextUtils.isEmpty(tagModel.getLabelName())) {
                // Duplicates are dropped by equals, so the same tag listed twice is shown once.
                if (!tagModels.contains(tagModel)) {
                    tagModels.add(tagModel);
                }
            }
            ++count;
            if (count >= 3) {//Only the first 3 tags are looked at
                break;
            }
        }
        // With no usable tag, the scroll view and tag layout keep whatever visibility they already
        // had.
        if (CollectionUtils.isEmpty(tagModels)) {
            return;
        }
        horizontalScrollView.setVisibility(View.VISIBLE);
        tagsLayout.setVisibility(View.VISIBLE);
        for (TagModel tagModel : tagModels) {
            View tagItem = LayoutInflater.from(context).inflate(R.layout.tag_text_item, null);
            LinearLayout linearLayout = tagItem.findViewById(R.id.tag_text_layout);
            TextView name = tagItem.findViewById(R.id.locationName);
            name.setText(tagModel.getLabelName());
            linearLayout.setVisibility(View.VISIBLE);
            tagItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (tagModel != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("origin", sourcePage);
                        bundle.putString("action", "click");
                        AnalyticsHelper.getInstance().logEvent(AnalyticsUtil.getEventName("tag_activity"), bundle);
                        Intent intent = new Intent(context, TagActivity.class);
                        if (!TextUtils.isEmpty(tagModel.getId())) {
                            intent.putExtra("tag.id", tagModel.getId());
                            intent.putExtra("key.title", tagModel.getLabelName());
                            intent.putExtra("source.page", sourcePage);
                            context.startActivity(intent);
                            // The open and close transition is skipped on notch devices.
                            if (!Util.isNotchDevice((Activity) context)) {
                                ((Activity) context).overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
                            }
                        }
                    }
                }
            });
            tagsLayout.addView(tagItem);
        }

    }

    /**
     * If the file is absent, a download is started with the post title, or a fixed string when the
     * title is empty. If it exists, a background thread compares its size with the remote
     * Content-Length. A match shares the file. Otherwise the download restarts, unless the
     * download service is already running.
     */
    private void downloadVideoAndShare(File file, String name, File videoFile) {
        String videoTitle = TextUtils.isEmpty(postObj.getTitle()) ? context.getString(R.string.pv_video_file_path) : postObj.getTitle();
        //Check if already downloaded
        if (!videoFile.exists()) {
            Intent intent = new Intent(context, DownloadFileIntentService.class);
            intent.putExtra("video.file.directory", file.getAbsolutePath());
            intent.putExtra("video.end.path", name);
            intent.putExtra("video.file.name", videoTitle);
            intent.putExtra("video.link", postObj.getLink());
            intent.putExtra("share.pvlink", postObj.getPVLink());
            intent.putExtra("post.id", postObj.getPostId());

            Util.startService(context, intent);
            Toast.makeText(context, getString(R.string.video_download_progress), Toast.LENGTH_LONG).show();
        } else {
            final String mVideoTitle = videoTitle;
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The size is read from file plus name, while videoFile was only used for
                        // the existence check above.
                        File mainFile = new File(file, name);
                        // Both sizes are whole kilobytes by integer division, so 1,048,700 bytes
                        // and 1,048,900 bytes both give 1024 and count as equal. If the server
                        // sends no length, getContentLength returns -1, which also divides to 0.
                        long size = mainFile.length() / 1024;

                        final HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(postObj.getLink()).openConnection());
                        int filesize = urlConnection.getContentLength() / 1024;

                        if (size == filesize) {
                            Utils.shareVideo(context, file.getAbsolutePath(), name, postObj.getPVLink(), postObj.getPostId());
                        } else {
                            if (isDownloadServiceRunning()) {
                                Log.e("Service running", "Wait, download in progress");
                            } else {
                                Intent intent = new Intent(context, DownloadFileIntentService.class);
                                intent.putExtra("video.file.directory", file.getAbsolutePath());
                                intent.putExtra("video.end.path", name);

                                intent.putExtra("video.file.name", mVideoTitle);
                                intent.putExtra("video.link", postObj.getLink());
                                intent.putExtra("share.pvlink", postObj.getPVLink());
                                intent.putExtra("post.id", postObj.getPostId());
                                Util.startService(context, intent);
                                Log.e("Service started", "Downloading file");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            thread.start();

        }

    }

    /**
     * Facebook is always tried first, and fetchFBAd falls back to AdMob itself.
     */
    private void fetchAd(final int remoteKey) {
        fetchFBAd(remoteKey);
    }

    /**
     * AdMob is used instead when there is no Facebook unit id, no context, Facebook ads are
     * disabled, or this placement key is blacklisted. Remote key 1 is shown as a lite ad, and any
     * other key is shown after the description.
     */
    private void fetchFBAd(final int remoteKey) {
        String FBID = Util.getFBAdUnitId(remoteKey);
        if (TextUtils.isEmpty(FBID) || context == null || !Util.isFacebookAdsEnabled() || Util.isBlackListedFBPlacement(remoteKey)) {
            fetchAdmobAd(remoteKey);
            return;
        }
        final NativeAd nativeAd = new NativeAd(context, FBID);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(com.facebook.ads.Ad ad) {
                // Native ad finished downloading all assets
                Log.e(TAG, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(com.facebook.ads.Ad ad, AdError adError) {
                // Native ad failed to load
                Log.e(TAG, "Native ad failed to load: " + adError.getErrorMessage());
                fetchAdmobAd(remoteKey);

            }

            @Override
            public void onAdLoaded(com.facebook.ads.Ad ad) {
                // Native ad is loaded and ready to be displayed
                if (nativeAd == null || nativeAd != ad || nativeAd.isAdInvalidated()) {
                    fetchAdmobAd(remoteKey);
                    return;
                }
                Ad mAd = new Ad(nativeAd, 4, 2, 1);
                if (remoteKey == 1) {
                    displayLiteAd(mAd);
                } else {
                    displayAdAfterDescription(mAd);
                }
            }

            @Override
            public void onAdClicked(com.facebook.ads.Ad ad) {
                // Native ad was clicked
            }

            @Override
            public void onLoggingImpression(com.facebook.ads.Ad ad) {
                // Native ad impression
            }
        };
        nativeAd.setAdListener(nativeAdListener);
        nativeAd.loadAd();

    }

    /**
     * Returns the first reaction whose type, as a string, equals reactionType. Returns null for a
     * null or empty list or when nothing matches. reactionType must not be null.
     */
    private Reaction fetchReactionModel(List<Reaction> reactions, String reactionType) {

        if (reactions != null && reactions.size() > 0) {
            for (int i = 0; i < reactions.size(); i++) {
                if (reactionType.equals(String.valueOf(reactions.get(i).getType()))) {
                    return reactions.get(i);
                }
            }
        }
        return null;
    }

    private String getCategoryFromContentParams(String category) {
        if ((contentParamsMap != null && !CollectionUtils.isEmpty(Collections.singleton(contentParamsMap))))
            return contentParamsMap.get(category);
        return null;
    }

    /**
     * The size is read from the text after the last "_" in the URL. For ".../img_1200x800.jpg" the
     * ratio is 1200 / 800 = 1.5, which is passed to getRequiredHeight. The card_height dimension
     * is returned when there is no "_" past index 0, the text does not match, or the computed
     * height is 0. This needs an attached activity.
     */
    private float getImageHeight(String imageurl) {
        String dim = "_";
        float height = 0;
        float heightDpi = (int) getActivity().getResources().getDimension(R.dimen.card_height);
        int dimLoc = imageurl.lastIndexOf(dim);
        if (dimLoc <= 0) {
            return heightDpi;
        }
        String dimens = imageurl.substring(dimLoc + 1);
        // The pattern needs 2 to 4 digits, an "x", 2 to 4 digits, then 3 to 6 more characters,
        // such as an extension.
        if (dimens.matches("[\\d]{2,4}x[\\d]{2,4}(.){3,6}")) {
            String[] widthHeight = dimens.split("x");
            if (widthHeight != null && widthHeight.length == 2) {
                float ratio = Float.parseFloat(widthHeight[0]) / Float.parseFloat(widthHeight[1].replaceAll(".jpg", ""));
                height = getRequiredHeight(ratio);
            }
        }
        if (height == 0) {
            height = heightDpi;
        }
        return height;
    }

    /**
     * Case-insensitive match on the id that returns the first alt label found, or "" when there is
     * none. Null entries are skipped, but the list itself must not be null.
     */
    private String getNameFromLabels(String labelId) {
        String returnString = "";
        for (CommunityIssuesLabelInfo labels : labelIssues2List) {
            if (labels != null) {
                if (labelId.equalsIgnoreCase(labels.getId())) {
                    returnString = labels.getAltLabel();
                    break;
                }
            }
        }
        return returnString;
    }

    /**
     * The user fields are added only when a member profile exists, the name only when it is
     * non-empty, and the owner id only when who has a non-empty id. On a JSONException the partly
     * filled payload is still returned.
     */
    private JSONObject getReactionPayload(String postId, Who who, String reactionType) {
        JSONObject payload = new JSONObject();
        try {
            Member member = UserSharedPref.getInstance().getMemberProfile();
            payload.put("postId", postId);
            payload.put("type", reactionType);
            if (member != null) {
                payload.put("reactedUserId", member.getId());
                payload.put("anonymous", member.isAnonymous());
                if (!TextUtils.isEmpty(member.getName())) {
                    payload.put("reactedUserName", member.getName());
                }
            }
            if (who != null) {
                if (!TextUtils.isEmpty(who.getId()))
                    payload.put("postOwnerId", who.getId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload;
    }

    /**
     * Falls back to the title when there are no keywords. Returns null when both are empty, so no
     * URL is built. The video news type is added only when the news type id is "98".
     */
    private String getRecommendationsUrl() {
        String keyword = postObj.getKeywords();
        if (TextUtils.isEmpty(keyword)) {
            keyword = postObj.getTitle();
        }
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(Util.getNameValuePair("keyword", keyword));
        params.add(Util.getNameValuePair("postid", postObj.getPostId()));
        params.add(Util.getNameValuePair("bucketnum", postObj.getBucketNum()));
        params.add(Util.getNameValuePair("genre", Integer.toString(postObj.getGenreId())));
        if ("98".equals(postObj.getNewsTypeId())) {
            params.add(Util.getNameValuePair("newstype", "video"));
        }
        params.add(Util.getNameValuePair("pagename", sourcePage));
        return Util.buildUrl("https://api.news-service.example/pvrest-2/restapi/customerapp/posts/related", params);
    }

    /**
     * Returns 0 when the screen height is still unknown after refilling from shared preferences,
     * and the caller then uses its default height.
     */
    private float getRequiredHeight(float ratio) {
        DisplayUtils displayUtils = DisplayUtils.getInstance();
        if (displayUtils.getHeightPx() == 0) {
            displayUtils.RefillFromSharedPreferences();
        }
        if (displayUtils.getHeightPx() == 0) {
            return 0;
        }
        float x = ratio * displayUtils.getWidthPx();
        // This caps the result. With a visible height of 700 and a scale density of 3, the cap is
        // (700 - 35) * 3 = 1995.
        float y = (int) ((displayUtils.getVisibleScreenHeightMinusBottomNav() - 35f) * displayUtils.getScaleDensity());
        x = (x > y) ? y : x;
        return x;
    }

    /**
     * Gives "-1x" plus the view height in dp, so 300 px at density 2 gives "-1x150". Returns null
     * for a null view or on any exception.
     */
    private String getSponseredAdSize(View view) {
        try {
            if (view != null) {
                int height = view.getHeight();
                height = (int) DisplayUtils.convertPxToDp(height);
                return String.format("-1x%d", height);
            }
        } catch (Exception e) {
            //Just catch all exceptions related to UI
            return null;
        }
        return null;
    }

    /**
     * The stats and the like reaction are created if missing. The count is incremented and the
     * user's reaction is set to "1" before the request is sent, so the button and stats show the
     * like at once.
     */
    private void incrementReactions() {
        if (postStats == null) {
            postStats = new PostStats(postObj.getPostId());
        }
        Reaction likeReaction = Util.getFirstReaction(postStats.getReactions());
        if (likeReaction == null) {
            likeReaction = createNewReaction();
            postStats.addReaction(likeReaction);
        }
        likeReaction.increment();
        if (postStats.getYou() == null) {
            postStats.setYou(new You());
        }
        shouldUpdateListItem = true;
        postStats.getYou().setReaction("1");
        updateReactionButton(true, likeReaction.getCount());
        updateStats();
        sendReactionRequest(getReactionPayload(postObj.getPostId(), postObj.getWho(), "1"), postObj.getNewsTypeId());
        updateStatsToPost();
        notifyPostChanges();
    }


}
