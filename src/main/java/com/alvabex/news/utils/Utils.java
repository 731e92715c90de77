package com.alvabex.news.utils;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alvabex.news.R;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.BaseNewsDataBaseConnection;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.community.model.Who;
import com.alvabex.news.community.util.LabelHelper;
import com.alvabex.news.constants.AppConstants;
import com.alvabex.news.detailed.BucketModel;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.filterbean.InitialLanguageModel;
import com.alvabex.news.pagination.DescriptionSplit;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.utils.typeface.TypefaceUtils;
import com.alvabex.news.videoupload.UploadNotificationConfig;
import com.alvabex.news.videoupload.events.NotificationActions;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen-side helpers: building article views, images and their loaders, permissions, sharing,
 * opening profiles and genres, web links and their parameters, and local bookkeeping of viewed
 * posts and notifications. Rules about posts, config and URLs live in Util.
 */
public class Utils {

    /**
     * Post types (CommunityPost.getNewsTypeId), besides the video and photo ones Util knows.
     */
    private static final String NEWS_TYPE_CLASSIFIED = "81";
    private static final String NEWS_TYPE_EVENT = "83";
    private static final String NEWS_TYPE_JOB = "84";
    private static final String NEWS_TYPE_QUESTION = "85";
    private static final String NEWS_TYPE_SHARE_CARD = "90";
    private static final String NEWS_TYPE_PHOTO = "96";

    /**
     * The status of a post that is published (0 draft, 2 under review, 3 not accepted, 4 private,
     * 5 duplicate, 7 upload failed).
     */
    private static final int POST_STATUS_PUBLISHED = 1;

    /**
     * The push types the app knows how to show.
     */
    private static final List<String> NOTIFICATION_TYPES = Arrays.asList("direct", "indirect_postid",
            "indirect_title", "indirect_keyword", "indirect_genreLevel1", "indirect_magazine", "indirect_photo", "indirect_update",
            "autoplay_video", "tag", "vibe_home", "vibe_info", "vibe_member", "vibe_post", "webview", "wow_tab");

    private static final DateTimeZone INDIA = DateTimeZone.forID("Asia/Kolkata");
    private static final long FIVE_DAYS_MILLIS = 5L * 24 * 60 * 60 * 1000;

    private static final Pattern IMAGE_SIZE = Pattern.compile("_(\\d{2,4})x(\\d{2,4})\\.[A-Za-z]{3,4}$");
    private static final Pattern HTML_IMAGE = Pattern.compile("<img[^>]*?src\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>",
            Pattern.CASE_INSENSITIVE);

    private Utils() {
    }

    // ---------------------------------------------------------------- post types

    public static boolean isVideo(CommunityPost post) {
        return Util.isVideo(post);
    }

    public static boolean isPhoto(String newsTypeId) {
        return NEWS_TYPE_PHOTO.equals(newsTypeId);
    }

    /**
     * A photo post, or any post without a title: shown as pictures, opened full screen.
     */
    public static boolean isPhotoView(String newsTypeId, String title) {
        return isPhoto(newsTypeId) || TextUtils.isEmpty(title);
    }

    public static boolean isEvent(CommunityPost post) {
        return post != null && NEWS_TYPE_EVENT.equals(post.getNewsTypeId());
    }

    public static boolean isJob(CommunityPost post) {
        return post != null && NEWS_TYPE_JOB.equals(post.getNewsTypeId());
    }

    public static boolean isQuestion(CommunityPost post) {
        return post != null && NEWS_TYPE_QUESTION.equals(post.getNewsTypeId());
    }

    public static boolean isPostApproved(int status) {
        return status == POST_STATUS_PUBLISHED;
    }

    /**
     * Polls, share cards and classifieds get no "more like this" list.
     */
    public static boolean skipRecommendations(CommunityPost post) {
        String newsTypeId = post.getNewsTypeId();
        return Util.isPoll(newsTypeId) || NEWS_TYPE_SHARE_CARD.equals(newsTypeId) || NEWS_TYPE_CLASSIFIED.equals(newsTypeId);
    }

    public static boolean isTypeExists(String notificationType) {
        return NOTIFICATION_TYPES.contains(notificationType);
    }

    /**
     * Whether a page name is one the app can open (AppConstants.EXPLORE_SUPPORTED_ACTIVITIES).
     */
    public static boolean isValidActivityRedirection(String pageName) {
        return !TextUtils.isEmpty(pageName)
                && Arrays.asList(AppConstants.EXPLORE_SUPPORTED_ACTIVITIES.split(",")).contains(pageName);
    }

    /**
     * Sets the local channel names (the names the app keeps for followed channels) on the posts'
     * authors. Returns the same list.
     */
    public static List<CommunityPost> updateChannelName(List<CommunityPost> posts) {
        if (posts == null) {
            return new ArrayList<>();
        }
        for (CommunityPost post : posts) {
            Who who = post == null ? null : post.getWho();
            if (who != null && !who.isAnonymous() && !TextUtils.isEmpty(who.getId())) {
                String channelName = LabelHelper.getChannelName(who.getId());
                if (!TextUtils.isEmpty(channelName)) {
                    who.setName(channelName);
                }
            }
        }
        return posts;
    }

    public static List<BucketModel> updateChannelNameInBucket(List<BucketModel> buckets) {
        if (buckets == null) {
            return new ArrayList<>();
        }
        for (BucketModel bucket : buckets) {
            if (bucket != null) {
                updateChannelName(bucket.getPostBuckets());
            }
        }
        return buckets;
    }

    // ---------------------------------------------------------------- local bookkeeping

    /**
     * Keeps the post in the recently viewed list (the "recent" screen); viewing it again moves it
     * to the front.
     */
    public static void saveArticleForRecentView(CommunityPost post) {
        if (post == null || TextUtils.isEmpty(post.getPostId())) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("post_id", post.getPostId());
        values.put("data", new Gson().toJson(post));
        values.put("inserted_date", System.currentTimeMillis());
        BaseNewsDataBaseConnection.getInstance().getWritableDatabase()
                .insertWithOnConflict("recent_views", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Adds a notification to the comma-separated list of notifications the member has opened.
     */
    public static void updateViewedUidString(String notificationUid) {
        if (TextUtils.isEmpty(notificationUid)) {
            return;
        }
        CountrySharedPreference preference = CountrySharedPreference.getInstance();
        String viewed = preference.getViewedNotificationUidString();
        if (TextUtils.isEmpty(viewed)) {
            preference.putViewedNotificationUidString(notificationUid);
        } else if (!Arrays.asList(viewed.split(",")).contains(notificationUid)) {
            preference.putViewedNotificationUidString(viewed + "," + notificationUid);
        }
    }

    /**
     * Shows the number of unseen notifications on the launcher icon, for launchers that take the
     * badge broadcast (newer ones count the notifications themselves).
     */
    public static void updateNotificationCount(int count) {
        Context context = AppContext.getInstance();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launcher == null || launcher.getComponent() == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(count, 0));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcher.getComponent().getClassName());
        context.sendBroadcast(intent);
    }

    public static void saveToPocket(Activity activity) {
        if (activity != null) {
            ToastMaster.showToast(activity, activity.getString(R.string.saved_to_pocket), Toast.LENGTH_SHORT);
        }
    }

    public static void removeFromPOcket(Activity activity) {
        if (activity != null) {
            ToastMaster.showToast(activity, activity.getString(R.string.removed_from_pocket), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Registers a referral (app install from a shared link or a promotion) for the member: posts
     * the member, device, referrer and campaign to member/referrer. The caller clears the stored
     * referrer; a failed request is not retried.
     */
    public static void pushReferrerData(Referrer referrer, String memberId, String deviceId) {
        if (referrer == null) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            body.put("memberId", memberId);
            body.put("deviceId", deviceId);
            body.put("referrerId", referrer.getReferrerId());
            body.put("utmCampaign", referrer.getUtmCampaign());
            body.put("utmMedium", referrer.getUtmMedium());
            body.put("utmSource", referrer.getUtmSource());
            body.put("promoId", referrer.getPromoId());
        } catch (JSONException e) {
            return;
        }
        String url = Util.appendApiKey("https://api.newsportal.example/pvrest-2/restapi/member/referrer?" + Util.getDefaultParamsOld());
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

    // ---------------------------------------------------------------- links and parameters

    /**
     * Fills the member's values into a web link: {userid}, {deviceid}, {language}, {mobile} and
     * {pagename} are replaced; a link without them stays as it is.
     */
    public static String deriveWebviewUrl(String url, String mobileNumber) {
        return deriveWebviewUrl(url, mobileNumber, null);
    }

    public static String deriveWebviewUrl(String url, String mobileNumber, String pageName) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String deviceId = AppContext.getDeviceId_2();
        return url.replace("{userid}", Uri.encode(AppContext.getUserId_2()))
                .replace("{deviceid}", deviceId == null ? "" : Uri.encode(deviceId))
                .replace("{language}", String.valueOf(CountrySharedPreference.getInstance().getLanguageId()))
                .replace("{mobile}", mobileNumber == null ? "" : Uri.encode(mobileNumber))
                .replace("{pagename}", pageName == null ? "" : Uri.encode(pageName));
    }

    /**
     * "a=1&b=x%20y" as an ordered map {a=1, b=x y}; an empty map for an empty string.
     */
    public static Map<String, String> stringToParams(String params) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(params)) {
            return map;
        }
        for (NameValuePair pair : URLEncodedUtils.parse(params, StandardCharsets.UTF_8)) {
            map.put(pair.getName(), pair.getValue());
        }
        return map;
    }

    /**
     * The query parameters of a URL, in order.
     */
    public static Map<String, String> getQueryParams(String url) {
        if (TextUtils.isEmpty(url) || !url.contains("?")) {
            return new LinkedHashMap<>();
        }
        String query = url.substring(url.indexOf('?') + 1);
        int fragment = query.indexOf('#');
        return stringToParams(fragment >= 0 ? query.substring(0, fragment) : query);
    }

    /**
     * A promotion link: the base with the promoter, organisation, promotion and campaign
     * parameters that have a value.
     */
    public static String getDeepLinkUrl(String baseUrl, String publicId, String orgId, String promoId,
                                        String utmCampaign, String utmMedium, String utmSource) {
        List<NameValuePair> params = new ArrayList<>();
        addIfPresent(params, "publicid", publicId);
        addIfPresent(params, "orgid", orgId);
        addIfPresent(params, "promoid", promoId);
        addIfPresent(params, "utm_campaign", utmCampaign);
        addIfPresent(params, "utm_medium", utmMedium);
        addIfPresent(params, "utm_source", utmSource);
        if (params.isEmpty()) {
            return baseUrl;
        }
        return baseUrl + (baseUrl.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
    }

    private static void addIfPresent(List<NameValuePair> params, String name, String value) {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            params.add(new BasicNameValuePair(name, value));
        }
    }

    /**
     * The URL trimmed, without a dangling "?" or "&" at the end.
     */
    public static String getCleanURL(String url) {
        if (url == null) {
            return null;
        }
        String clean = url.trim();
        while (clean.endsWith("?") || clean.endsWith("&")) {
            clean = clean.substring(0, clean.length() - 1);
        }
        return clean;
    }

    /**
     * The analytics screen name: the page name, marked when the screen was opened from a
     * notification (it then has the notification's title or text).
     */
    public static String getScreenName(String pageName, String contentTitle, String contentText, String postTitle, String postId) {
        boolean fromNotification = !TextUtils.isEmpty(contentTitle) || !TextUtils.isEmpty(contentText);
        return fromNotification ? "notification_" + pageName : pageName;
    }

    // ---------------------------------------------------------------- navigation

    /**
     * Opens the profile of the post's author; anonymous posts open nothing.
     */
    public static void startUserActivity(Activity activity, CommunityPost post) {
        if (activity == null || post == null || post.getWho() == null || post.getWho().isAnonymous()
                || TextUtils.isEmpty(post.getWho().getId())) {
            return;
        }
        Intent intent = UserProfileActivity.IntentBuilder.getBuilder()
                .setMemberId(post.getWho().getId())
                .build(activity);
        activity.startActivity(intent);
    }

    public static void startUserProfileActivity(Activity activity, CommunityPost post) {
        startUserActivity(activity, post);
    }

    /**
     * Opens a channel's page.
     */
    public static void navigateToChannelPage(Context context, String channelId) {
        if (context == null || TextUtils.isEmpty(channelId)) {
            return;
        }
        Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra("member.id", channelId);
        intent.putExtra("channel.follow", 1);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Makes the channel name open the channel of the post's author.
     */
    public static void navigateToChannelPage(final Activity activity, final CommunityPost post, TextView channelView) {
        if (post == null || post.getWho() == null || post.getWho().isAnonymous()) {
            channelView.setOnClickListener(null);
            return;
        }
        final String channelId = post.getWho().getId();
        channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateToChannelPage(activity, channelId);
            }
        });
    }

    public static void navigateToGenrePageOnClick(Context context, int genreId, String genreName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, GenreDetailActivity.class);
        intent.putExtra("id", String.valueOf(genreId));
        intent.putExtra("key.title", genreName);
        intent.putExtra("page.name", "genre");
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    // ---------------------------------------------------------------- sharing

    /**
     * Shares a post that only points to an outside page: its title and the page link, then the
     * app download invitation.
     */
    public static void shareIsDirectPostLink(Activity activity, CommunityPost post) {
        if (activity == null || post == null) {
            return;
        }
        String text = Util.getDelimitedString(new String[]{post.getTitle(), post.getLink(),
                Html.fromHtml(Util.getAppDownloadTextLink()).toString()}, "\n\n");
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share)));
        Util.sendShareEvent(post, "direct_link");
    }

    /**
     * Shares a downloaded video file with the post's link as text, and removes the "downloaded"
     * notification.
     */
    public static void shareVideo(Context context, String filePath, int notificationId, String pvLink, String postId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
        shareVideoFile(context, filePath, pvLink);
    }

    /**
     * Shares a video file just downloaded for sharing (no notification was shown for it).
     */
    public static void shareVideo(Context context, String filePath, String fileName, String pvLink, String postId) {
        shareVideoFile(context, filePath, pvLink);
    }

    private static void shareVideoFile(Context context, String filePath, String pvLink) {
        Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), new File(filePath));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        if (!TextUtils.isEmpty(pvLink)) {
            intent.putExtra(Intent.EXTRA_TEXT, pvLink);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    /**
     * The "video downloaded" notification with a Share button (handled by
     * NotificationActionsReceiver, which calls shareVideo).
     */
    public static void showNotificationShare(Activity activity, String fileName, String filePath, int notificationId,
                                             String pvLink, String postId) {
        NotificationManager notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }
        String channelId = NotificationUtils.createNotificationChannel(notificationManager);
        PendingIntent shareAction = NotificationActions.getShareAction(activity, notificationId, fileName, filePath,
                notificationId, pvLink, postId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(activity, channelId)
                .setSmallIcon(R.drawable.pnotification)
                .setContentTitle(activity.getString(R.string.video_download_success))
                .setContentText(fileName)
                .setAutoCancel(true)
                .setContentIntent(shareAction)
                .addAction(0, activity.getString(R.string.share), shareAction);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * The notification of a video upload: the title, then "uploading" with a Cancel button, "uploaded",
     * "failed" with a Retry button, or "cancelled". The buttons reach NotificationActionsReceiver.
     */
    public static UploadNotificationConfig getNotificationConfig(Context context, String uploadId, int titleResId, String filePath) {
        int requestCode = uploadId.hashCode();
        PendingIntent cancel = NotificationActions.getCancelUploadAction(context, requestCode, uploadId, filePath);
        PendingIntent retry = NotificationActions.getRetryUploadAction(context, requestCode, uploadId, filePath);
        return new UploadNotificationConfig(context.getString(titleResId), R.drawable.pnotification)
                .setProgress(context.getString(R.string.video_uploading), context.getString(R.string.cancel), cancel)
                .setCompleted(context.getString(R.string.video_upload_success))
                .setError(context.getString(R.string.video_upload_error), context.getString(R.string.upload_retry), retry)
                .setCancelled(context.getString(R.string.video_upload_cancelled));
    }

    // ---------------------------------------------------------------- permissions and location

    /**
     * From Android 10 on, downloads need no storage permission.
     */
    public static boolean checkPermissionWriteExternalStorage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(Activity activity, int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        }
    }

    public static boolean checkLocPermission(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static void reqLocPermission(Activity activity, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
    }

    /**
     * Opens the location settings; the result comes back under requestCode.
     */
    public static void enableGPS(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
    }

    public static boolean isLocationEnabled(Activity activity) {
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * "12 districts" for a group of 12 district locations, "District" for one location of that
     * type (count 0); "" for a type without a name.
     */
    public static String getLocationSubTitle(Activity activity, String communityTypeId, String parentId, int count) {
        int singular;
        int plural;
        if ("2".equals(communityTypeId)) {
            singular = R.string.location_state;
            plural = R.string.location_states;
        } else if ("10".equals(communityTypeId)) {
            singular = R.string.location_district;
            plural = R.string.location_districts;
        } else if ("11".equals(communityTypeId)) {
            singular = R.string.location_mandal;
            plural = R.string.location_mandals;
        } else if ("12".equals(communityTypeId)) {
            singular = R.string.location_city;
            plural = R.string.location_cities;
        } else {
            return "";
        }
        return count > 0 ? activity.getString(plural, count) : activity.getString(singular);
    }

    // ---------------------------------------------------------------- images

    /**
     * Whether Glide may still load into views of this context: not for a finished or destroyed
     * activity.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    /**
     * The height in px of an image shown across the screen (less padding dp on each side), from
     * the size in its name ("..._640x480.jpg"), kept between minHeight and maxHeight when
     * maxHeight is given. Without a size in the name: maxHeight, or a 16:9 height.
     */
    public static float getImageHeight(String imageUrl, Activity activity, int padding, int minHeight, int maxHeight) {
        float density = activity.getResources().getDisplayMetrics().density;
        float width = activity.getResources().getDisplayMetrics().widthPixels - 2 * padding * density;
        float height;
        Matcher matcher = imageUrl == null ? null : IMAGE_SIZE.matcher(imageUrl);
        if (matcher != null && matcher.find()) {
            height = width * Float.parseFloat(matcher.group(2)) / Float.parseFloat(matcher.group(1));
        } else if (maxHeight > 0) {
            return maxHeight;
        } else {
            height = width * 9 / 16;
        }
        if (maxHeight > 0) {
            height = Math.max(minHeight, Math.min(maxHeight, height));
        }
        return height;
    }

    /**
     * The image loader for notification pictures, set up first if the app has not done it yet.
     */
    public static ImageLoader getImageLoader(float width, float height) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (!imageLoader.isInited()) {
            imageLoader.init(new ImageLoaderConfiguration.Builder(AppContext.getInstance())
                    .memoryCacheExtraOptions((int) width, (int) height)
                    .defaultDisplayImageOptions(getDisplayImageOptions())
                    .build());
        }
        return imageLoader;
    }

    /**
     * Glide defaults for list images: the card placeholder while loading and on failure.
     */
    public static RequestOptions getDisplayListPlaceHolder() {
        return new RequestOptions()
                .placeholder(R.drawable.placeholder_community_cards)
                .error(R.drawable.placeholder_community_cards)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_community_cards)
                .showImageForEmptyUri(R.drawable.placeholder_community_cards)
                .showImageOnFail(R.drawable.placeholder_community_cards)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    public static DisplayImageOptions getDisplayImageOptionsArticle() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_community_cards)
                .showImageOnFail(R.drawable.placeholder_community_cards)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Round member pictures, the default face while loading and when there is none.
     */
    public static DisplayImageOptions getDisplayImageOptionsCommunityProfile() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_profile_image)
                .showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
    }

    /**
     * Small logos: memory-light, scaled down by powers of two.
     */
    public static DisplayImageOptions getDisplayImageOptionsLite() {
        return new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.default_profile_image)
                .showImageOnFail(R.drawable.default_profile_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * The splash logo: kept on disk so the next start shows it at once, no placeholder.
     */
    public static DisplayImageOptions getDisplayImageOptionsSplash() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Full photos: full colour, exact size.
     */
    public static DisplayImageOptions getDisplayImageOptions_Photos() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_community_cards)
                .showImageOnFail(R.drawable.placeholder_community_cards)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
    }

    /**
     * Lets go of a view tree's drawables and children so a closed screen can be collected.
     */
    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                unbindDrawables(group.getChildAt(i));
            }
            if (!(view instanceof AdapterView)) {
                group.removeAllViews();
            }
        }
    }

    // ---------------------------------------------------------------- article views

    public static Spanned setHtmlText(String html) {
        return Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * A paragraph of article text (HTML) in the font of the post's language, links clickable.
     */
    public static TextView getArticleTextView(Context context, String html, String languageId) {
        TextView textView = new TextView(context);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setText(setHtmlText(html));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.article_text_size));
        textView.setLineSpacing(0, 1.2f);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.article_text_padding);
        textView.setPadding(0, padding, 0, padding);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        TypefaceUtils.setDescription(textView, context, languageId);
        return textView;
    }

    /**
     * Article text for a screenshot of the post: the same paragraph, not clickable, in the text
     * colour of the screenshot card.
     */
    public static TextView getArticleScreenShotTextView(Context context, String html, String languageId) {
        TextView textView = getArticleTextView(context, html, languageId);
        textView.setMovementMethod(null);
        textView.setTextColor(ContextCompat.getColor(context, R.color.text_primary));
        return textView;
    }

    /**
     * An article picture across the width, at most maxHeight px tall.
     */
    public static ImageView getArticleImageView(Context context, String imageUrl, int maxHeight) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (maxHeight > 0) {
            imageView.setMaxHeight(maxHeight);
        }
        if (isValidContextForGlide(context)) {
            Glide.with(context).setDefaultRequestOptions(getDisplayListPlaceHolder()).load(imageUrl).into(imageView);
        }
        return imageView;
    }

    /**
     * A video in an article: its picture with a play button on top. The caller sets what a tap
     * plays.
     */
    public static View getArticleVideoView(Context context, String thumbnailUrl) {
        FrameLayout frame = new FrameLayout(context);
        frame.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                context.getResources().getDimensionPixelSize(R.dimen.article_video_height)));
        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        frame.addView(thumbnail, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (isValidContextForGlide(context)) {
            Glide.with(context).setDefaultRequestOptions(getDisplayListPlaceHolder()).load(thumbnailUrl).into(thumbnail);
        }
        ImageView play = new ImageView(context);
        play.setImageResource(android.R.drawable.ic_media_play);
        frame.addView(play, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return frame;
    }

    /**
     * An embedded piece of the article (a tweet, a map, a form) given as HTML.
     */
    public static WebView getArticleWebView(Context context, String html) {
        WebView webView = new WebView(context);
        webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        return webView;
    }

    /**
     * Lays out an HTML description: its text parts become paragraphs of container, and its
     * pictures are returned for the caller to place, each with the child index it belongs at
     * (inserted in order, each at its index).
     */
    public static List<DescriptionSplit> addChilds(LinearLayout container, String html, String languageId) {
        List<DescriptionSplit> images = new ArrayList<>();
        if (container == null || TextUtils.isEmpty(html)) {
            return images;
        }
        Context context = container.getContext();
        int index = container.getChildCount();
        Matcher matcher = HTML_IMAGE.matcher(html);
        int start = 0;
        while (matcher.find()) {
            String text = html.substring(start, matcher.start());
            if (!TextUtils.isEmpty(setHtmlText(text).toString().trim())) {
                container.addView(getArticleTextView(context, text, languageId));
                index++;
            }
            images.add(new DescriptionSplit(index, matcher.group(1)));
            index++;
            start = matcher.end();
        }
        String rest = html.substring(start);
        if (!TextUtils.isEmpty(setHtmlText(rest).toString().trim())) {
            container.addView(getArticleTextView(context, rest, languageId));
        }
        return images;
    }

    /**
     * A draft's text on one line: runs of spaces and line breaks become single spaces.
     */
    public static String getCombinedText(String text) {
        return text == null ? null : text.replaceAll("\\s+", " ").trim();
    }

    /**
     * The first letter of a language in its own script ("E", "తె" ...), for the language tiles.
     */
    public static String getLanguageFirstLetter(int languageId) {
        InitialLanguageModel language = Util.getLanguagesPrime9NewsMap().get(languageId);
        if (language == null || TextUtils.isEmpty(language.getName())) {
            return "";
        }
        String name = language.getName();
        int end = name.offsetByCodePoints(0, 1);
        // a vowel sign or other combining mark belongs with the letter before it
        while (end < name.length()) {
            int type = Character.getType(name.codePointAt(end));
            if (type != Character.NON_SPACING_MARK && type != Character.COMBINING_SPACING_MARK) {
                break;
            }
            end = name.offsetByCodePoints(end, 1);
        }
        return name.substring(0, end);
    }

    // ---------------------------------------------------------------- dates

    /**
     * Now as a server date ("yyyyMMddHHmmss", UTC).
     */
    public static String getCurrentTime() {
        return Util.longToDateString(System.currentTimeMillis());
    }

    public static long getPastFivedaysTime() {
        return System.currentTimeMillis() - FIVE_DAYS_MILLIS;
    }

    /**
     * A server date (UTC) in India time, same pattern; "" if unreadable.
     */
    public static String getUTC2IST(String utcDate) {
        try {
            DateTime date = Util.toDate(utcDate, Util.SERVER_DATE_PATTERN);
            return date == null ? "" : DateTimeFormat.forPattern(Util.SERVER_DATE_PATTERN).withZone(INDIA).print(date);
        } catch (RuntimeException e) {
            return "";
        }
    }

    /**
     * "05:30" from a "yyyyMMddHHmmss" date.
     */
    public static String getHoursAndMin(String date) {
        return Util.reformatServerDate(date, "hh:mm");
    }

    /**
     * "AM" or "PM" from a "yyyyMMddHHmmss" date.
     */
    public static String getTimeAM_PM(String date) {
        return Util.reformatServerDate(date, "a");
    }
}
