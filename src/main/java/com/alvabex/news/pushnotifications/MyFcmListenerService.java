/*
 * Receives Firebase Cloud Messaging data messages and token refreshes. A message's "message" JSON
 * string goes from onMessageReceived to pushNotification, which checks its type and passes it to
 * sendNotification. sendNotification records the message in PreferencesDB through storeNotifDB,
 * builds a tap Intent based on the message type, and then shows it in one of three ways: a single
 * custom-layout notification, a single notification keyed by group, or an inbox-style group
 * summary. For group "4" with popups enabled it starts PopupNotificationService instead. The
 * preferencesDB field is set in onMessageReceived before any of this runs, and the isNotifPresent
 * field carries storeNotifDB's duplicate check back to sendNotification. A new token is saved to
 * shared preferences, posted to the server with Volley, and each step is logged as an analytics
 * event.
 */
package com.alvabex.news.pushnotifications;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.constants.NotificationConstatnts;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.member.DeviceProfile;
import com.alvabex.news.member.Member;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.other.WhiteListActivity;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.search.KeywordActivity;
import com.alvabex.news.settings.UpdateActivity;
import com.alvabex.news.utils.NotificationUtils;
import com.alvabex.news.utils.PopupNotificationService;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.AutoPlayVideosActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Work here is started by the two Firebase callbacks, onMessageReceived and onNewToken; the
 * instance fields below are filled from those paths.
 */
public class MyFcmListenerService extends FirebaseMessagingService {

    public static final String TAG = "MyFcmListenerService";

    /**
     * Passed to setNumber on every notification this class builds. Being static, its value is
     * shared by all instances of the service.
     */
    private static int count = 1;
    /**
     * Used only by the pre-Jelly Bean path in sendNotification. It is assigned there before the
     * image listener that reads it is created.
     */
    private NotificationManager mNotificationManager;
    SharedPreferences prefs;
    /**
     * Holds the result of the last storeNotifDB call: true when a notification with the same uid
     * was already stored, which makes sendNotification skip showing it. Every routing branch that
     * builds an intent calls storeNotifDB first, so the value belongs to the current message when
     * it is read.
     */
    private boolean isNotifPresent = false;
    /**
     * Fetched in onMessageReceived before pushNotification runs. isPresentInDb, storeNotifDB and
     * the single-notification lookups in sendNotification all read it, so it must be set before
     * any of them.
     */
    private PreferencesDB preferencesDB;
    /**
     * PendingIntent for the current message. It is kept as a field so the anonymous image listener
     * in the pre-Jelly Bean path can read it after the image load finishes.
     */
    PendingIntent contentIntent1;
    /**
     * Channel id shared by every notification whose sound flag is not "on", so silent
     * notifications are not posted on a group channel that plays a sound.
     */
    private String showSilentChannelId = "222";
    /**
     * Holds the most recent token passed to onNewToken.
     */
    private String regCodeTohandleErrorResponseCase;
    private Bitmap bitmap1;

    /**
     * Together with windowView, removed in onDestroy when both are non-null.
     */
    private WindowManager windowManager;
    private View windowView;
    WindowManager.LayoutParams params;

    /**
     * Returns the system NotificationManager and, on Android O and later, first registers the
     * channel named groupId. With isSound "on" the channel from NotificationUtils gets the default
     * notification sound; any other value, including null, takes the sound-disabled channel and
     * clears its sound. Android fixes a channel's sound once the channel exists, so callers pass
     * showSilentChannelId for silent messages rather than the group id. Below O no channel is
     * created and the manager is returned unchanged.
     */
    private NotificationManager createNotificationManager(String groupId, String isSound) {
        NotificationManager notMgr = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            if ("on".equals(isSound)) {
                notificationChannel = NotificationUtils.getNotificationChannel(groupId, getApplicationContext());
                Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                notificationChannel.setSound(soundUri, null);
            } else {
                notificationChannel = NotificationUtils.createNotiChannelDisableSound(groupId, getApplicationContext());
                notificationChannel.setSound(null, null);
            }

            // Registration failures are printed and not rethrown, so the caller still gets a
            // manager back.
            try {
                notMgr.createNotificationChannel(notificationChannel);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return notMgr;
    }


    /**
     * Returns the same drawable on every API level; the version check does not change the result.
     */
    private int getNotificationIcon() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            return R.drawable.pnotification;
        }
        return R.drawable.pnotification;
    }

    /**
     * A message counts as a duplicate when PreferencesDB returns a stored entry whose uid equals
     * the incoming uid ignoring case, e.g. stored "A12" and incoming "a12". A missing entry, or a
     * null uid on either side, yields false, and the message is then stored again.
     */
    private boolean isPresentInDb(NotificationObj notductionObj) {
        NotificationObj notObj = preferencesDB.getNotificationById(notductionObj);
        if (notObj != null && notObj.getUid() != null && notductionObj.getUid() != null &&
                notObj.getUid().equalsIgnoreCase(notductionObj.getUid())) {
            return true;
        }
        return false;
    }

    /**
     * Shows one notification with the custom small and expanded layouts; sendNotification uses it
     * for messages whose group id is "0". The notification is posted only from Glide's
     * onResourceReady, after the image has been placed in both layouts. If
     * Utils.isValidContextForGlide rejects the service, no image request is made and nothing is
     * posted. The type argument decides how the picture is laid out below API 24, and any
     * exception is printed and swallowed.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadNotification(String isSound, final String contentText, final String type, final int uniqueId, Intent notificationIntent,
                                  final NotificationObj obj, final String activityName) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Arrival time for the expanded layout, in English 12-hour form: 14:05 becomes "02:05
            // PM".
            SimpleDateFormat date1 = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            final String formattedDate = date1.format(calendar.getTime());
            final RemoteViews expanded_view = new RemoteViews(getPackageName(), R.layout.customnotification_expand);

            final RemoteViews content_view = new RemoteViews(getPackageName(), R.layout.customnotification);

            // uniqueId is the request code, which keeps this PendingIntent apart from those of
            // other notifications. FLAG_CANCEL_CURRENT replaces an earlier one with the same code
            // and intent, and FLAG_ONE_SHOT lets it fire only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), uniqueId,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

            // Sounding notifications use the group's own channel; all others use the shared silent
            // channel.
            String channelId;
            if ("on".equals(isSound)) {
                channelId = obj.getGroupId();
            } else {
                channelId = showSilentChannelId;
            }

            final NotificationManager notificationManager = createNotificationManager(channelId, isSound);
            // The group key is the current time in milliseconds, so each notification gets a group
            // of its own and Android does not bundle it with earlier ones.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(getString(R.string.public_vibe))
                    .setNumber(count)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setGroup(String.valueOf(new Date().getTime()))
                    .setContentIntent(pendingIntent)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                    .setCustomContentView(content_view)
                    .setCustomBigContentView(expanded_view);
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Sound is also set on the builder because devices below O have no channels to carry
            // it. n1 is built after this, so it includes the sound choice.
            if ("on".equalsIgnoreCase(isSound))
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            else
                builder.setSound(null);

            final Notification n1 = builder.build();
            // The small layout's image and text, and the expanded layout's time field, open the
            // same PendingIntent as the notification body.
            content_view.setOnClickPendingIntent(R.id.imagenotileft, pendingIntent);
            content_view.setOnClickPendingIntent(R.id.text, pendingIntent);
            expanded_view.setOnClickPendingIntent(R.id.texttime, pendingIntent);

            // Both layouts show the same text; only the expanded one also shows the arrival time.
            content_view.setTextViewText(R.id.text, contentText);
            expanded_view.setTextViewText(R.id.text, contentText);
            expanded_view.setTextViewText(R.id.texttime, formattedDate);
            // News type "98" shows the video icon on both layouts; any other value, including
            // null, hides it.
            if ("98".equalsIgnoreCase(obj.getNewsTypeId())) {
                content_view.setViewVisibility(R.id.video_icon, View.VISIBLE);
                expanded_view.setViewVisibility(R.id.video_icon, View.VISIBLE);
            } else {
                content_view.setViewVisibility(R.id.video_icon, View.GONE);
                expanded_view.setViewVisibility(R.id.video_icon, View.GONE);
            }
            try {
                if (Utils.isValidContextForGlide(this)) {
                    // The image is loaded as a Bitmap into a CustomTarget because RemoteViews
                    // accept bitmaps, not views Glide can bind to.
                    Glide.with(this).asBitmap().load(obj.getImage()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            try {
                                content_view.setImageViewBitmap(R.id.imagenotileft, resource);
                                expanded_view.setImageViewBitmap(R.id.imagenotileft, resource);
                                content_view.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                                expanded_view.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                                // Below API 24, except for magazine, community post and community
                                // member messages, the picture is shown and the time is hidden on
                                // the small layout. In every other case the time is hidden on the
                                // expanded layout and its field is reused for the text.
                                if (Build.VERSION.SDK_INT < 24 && !"indirect_magazine".equalsIgnoreCase(type) &&
                                        !"vibe_post".equalsIgnoreCase(type) && !"vibe_member".equalsIgnoreCase(type)) {
                                    expanded_view.setImageViewBitmap(R.id.big_picture, resource);
                                    expanded_view.setViewVisibility(R.id.big_picture, View.VISIBLE);
                                    // The notification id is the uid, so a later message with the
                                    // same uid replaces this one. A uid that fits a long but not
                                    // an int, such as "2147483648", is narrowed to an int.
                                    notificationManager.notify((int) Long.parseLong(obj.getUid()), n1);
                                    content_view.setViewVisibility(R.id.texttime, View.GONE);
                                } else {
                                    expanded_view.setViewVisibility(R.id.big_picture, View.VISIBLE);
                                    expanded_view.setImageViewBitmap(R.id.big_picture, resource);
                                    expanded_view.setViewVisibility(R.id.texttime, View.GONE);
                                    expanded_view.setTextViewText(R.id.texttime, contentText);
                                    notificationManager.notify((int) Long.parseLong(obj.getUid()), n1);
                                }
                            } catch (Exception exp) {
                                // A uid that does not parse as a long throws during notify. The
                                // exception is only printed, so the notification is not shown.
                                exp.printStackTrace();
                            }

                        }

                        // Nothing is kept beyond onResourceReady, so there is nothing to release
                        // when Glide clears the target.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {

                        }
                    });
                }
                // Runs right after the asynchronous request is queued, normally before
                // onResourceReady fires.
                content_view.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                content_view.setViewVisibility(R.id.text, View.VISIBLE);
            } catch (Exception e) {
                content_view.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                content_view.setViewVisibility(R.id.text, View.VISIBLE);
                expanded_view.setViewVisibility(R.id.texttime, View.VISIBLE);
                expanded_view.setViewVisibility(R.id.big_picture, View.GONE);
                if ("98".equalsIgnoreCase(obj.getNewsTypeId())) {
                    content_view.setViewVisibility(R.id.video_icon, View.VISIBLE);
                } else {
                    content_view.setViewVisibility(R.id.video_icon, View.GONE);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Builds the summary for a group with two or more unseen notifications and hands it to
     * loadNotificationToStatusBar. The title comes from the group id: "1", "2" and "3" map to
     * string resources, and any other id leaves it empty. The text comes from the first unseen
     * entry. The large icon is taken from data's image URI.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadNotificationWithGrouping(String isSound, String contentText, String type, int uniqueId,
                                              Intent notificationIntent,
                                              final PushNotification data, final String activityName, final List<NotificationObj> unseenNotificationList) {
        // Tapping the summary opens HomeActivity with a group flag and the group id, not the
        // per-message intent built by the caller.
        Intent myIntent = new Intent(this, HomeActivity.class);
        myIntent.putExtra("notification.group.onclick", true);
        final String alarmSound = isSound;
        String grpTitle = "";
        String notidescription = "";
        // The caller always passes more than one entry; this check also keeps an empty or null
        // list from failing. The first entry supplies both the group id and the description.
        if (unseenNotificationList != null && unseenNotificationList.size() > 0) {
            String groupId = unseenNotificationList.get(0).getGroupId();
            // For "vibe_info" the entry's title is the line shown, the same choice
            // sendNotification makes for cTitle; other types use the text.
            if ("vibe_info".equals(type)) {
                notidescription = unseenNotificationList.get(0).getTitle();
            } else {
                notidescription = unseenNotificationList.get(0).getText();
            }
            myIntent.putExtra("notification.group.type", groupId);
            if (groupId.equalsIgnoreCase("1")) {
                grpTitle = getResources().getString(R.string.must_read);
            } else if (groupId.equalsIgnoreCase("2")) {
                grpTitle = getResources().getString(R.string.vibe);
            } else if (groupId.equalsIgnoreCase("3")) {
                grpTitle = getResources().getString(R.string.nearby_news);
            }
        }
        // One-shot tap intent that replaces any pending one with the same request code.
        final PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), uniqueId,
                myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
        // An empty or null description falls back to the latest-update string, so the collapsed
        // notification always has text.
        if (TextUtils.isEmpty(notidescription)) {
            notidescription = getResources().getString(R.string.latest_update);
        }

        // Copied into final locals so the anonymous listener can capture them.
        final String finalNotidescription = notidescription;
        final String finalGrpTitle = grpTitle;
        // With an image URI, the summary waits for the image and uses it as the large icon, or is
        // posted without one if loading fails. Without a URI it is posted at once with no large
        // icon.
        if (data != null && data.getImageUri() != null) {
            ImageLoader.getInstance().loadImage(data.getImageUri(), new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view,
                                              Bitmap loadedImage) {
                    loadNotificationToStatusBar(alarmSound, loadedImage, unseenNotificationList, finalGrpTitle, finalNotidescription, contentIntent);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view,
                                            FailReason failReason) {
                    loadNotificationToStatusBar(alarmSound, null, unseenNotificationList, finalGrpTitle, finalNotidescription, contentIntent);
                }
            });
        } else {
            loadNotificationToStatusBar(isSound, null, unseenNotificationList, grpTitle, notidescription, contentIntent);
        }

    }

    /**
     * Shows a single custom-layout notification for a grouped message. sendNotification uses it
     * when the message's group has fewer than two unseen entries. Its id is Util.getInt of the
     * group id, the same id loadNotificationToStatusBar uses, so a later summary for the group
     * replaces it, and a later single notification for the group replaces an earlier one. Unlike
     * loadNotification, it loads the image with Universal Image Loader, posts even when the image
     * fails, and sets maximum priority.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void loadSingleNotificationwithGrouping(String isSound, final String contentText, final String type,
                                                    final int uniqueId, Intent notificationIntent,
                                                    final NotificationObj obj, final String activityName) {
        try {
            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat date1 = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            final String formattedDate = date1.format(calendar.getTime());

            final RemoteViews content_view = new RemoteViews(getPackageName(), R.layout.customnotification);
            final RemoteViews expanded_view = new RemoteViews(getPackageName(), R.layout.customnotification_expand);
            // FLAG_UPDATE_CURRENT keeps an existing PendingIntent with this request code and
            // refreshes its extras, whereas loadNotification cancels and recreates it.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), uniqueId,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            String grpTitle = "";
            // obj comes from PreferencesDB. A null group id throws in equalsIgnoreCase and the
            // outer catch drops the message. Ids "1", "2" and "3" name the group; any other id
            // leaves the group key empty.
            String groupId = obj.getGroupId();
            if (groupId.equalsIgnoreCase("1")) {
                grpTitle = getResources().getString(R.string.news);
            } else if (groupId.equalsIgnoreCase("2")) {
                grpTitle = getResources().getString(R.string.vibe);
            } else if (groupId.equalsIgnoreCase("3")) {
                grpTitle = getResources().getString(R.string.nearby);
            }

            String channelId;
            if ("on".equals(isSound)) {
                channelId = obj.getGroupId();
            } else {
                channelId = showSilentChannelId;
            }

            final NotificationManager notificationManager = createNotificationManager(channelId, isSound);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                    .setSmallIcon(getNotificationIcon())
                    .setTicker(getString(R.string.public_vibe))
                    .setNumber(count)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setGroup(grpTitle)
                    .setContentIntent(pendingIntent)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                    .setCustomContentView(content_view)
                    .setCustomBigContentView(expanded_view);

            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Priority is set after the first build, so only n1 below carries it.
            builder.setPriority(NotificationCompat.PRIORITY_MAX);
            if ("on".equalsIgnoreCase(isSound))
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            else
                builder.setSound(null);

            final Notification n1 = builder.build();
            content_view.setOnClickPendingIntent(R.id.imagenotileft, pendingIntent);
            content_view.setOnClickPendingIntent(R.id.text, pendingIntent);
            expanded_view.setOnClickPendingIntent(R.id.texttime, pendingIntent);

            content_view.setTextViewText(R.id.text, contentText);
            expanded_view.setTextViewText(R.id.text, contentText);
            expanded_view.setTextViewText(R.id.texttime, formattedDate);
            if ("98".equalsIgnoreCase(obj.getNewsTypeId())) {
                content_view.setViewVisibility(R.id.video_icon, View.VISIBLE);
                expanded_view.setViewVisibility(R.id.video_icon, View.VISIBLE);
            } else {
                content_view.setViewVisibility(R.id.video_icon, View.GONE);
                expanded_view.setViewVisibility(R.id.video_icon, View.GONE);
            }

            try {
                // Runs asynchronously: the notification is posted from the listener once the image
                // arrives or fails to load.
                ImageLoader.getInstance().loadImage(obj.getImage(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        content_view.setImageViewBitmap(R.id.imagenotileft, loadedImage);
                        expanded_view.setImageViewBitmap(R.id.imagenotileft, loadedImage);
                        content_view.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                        expanded_view.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                        // Same API 24 split as in loadNotification, except both paths here hide
                        // the time on the expanded layout and neither rewrites its text.
                        if (Build.VERSION.SDK_INT < 24 && !"indirect_magazine".equalsIgnoreCase(type) &&
                                !"vibe_post".equalsIgnoreCase(type) && !"vibe_member".equalsIgnoreCase(type)) {
                            expanded_view.setImageViewBitmap(R.id.big_picture, loadedImage);
                            expanded_view.setViewVisibility(R.id.big_picture, View.VISIBLE);
                            notificationManager.notify(Util.getInt(groupId), n1);
                            expanded_view.setViewVisibility(R.id.texttime, View.GONE);
                        } else {
                            expanded_view.setViewVisibility(R.id.big_picture, View.VISIBLE);
                            expanded_view.setImageViewBitmap(R.id.big_picture, loadedImage);
                            expanded_view.setViewVisibility(R.id.texttime, View.GONE);
                            notificationManager.notify(Util.getInt(groupId), n1);
                        }
                    }

                    // A failed image still posts the notification, just without a loaded bitmap in
                    // either layout.
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        notificationManager.notify(Util.getInt(groupId), n1);
                    }
                });

                // Runs before the listener fires.
                content_view.setViewVisibility(R.id.text, View.VISIBLE);
            } catch (Exception e) {
                content_view.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                content_view.setViewVisibility(R.id.text, View.VISIBLE);
                expanded_view.setViewVisibility(R.id.texttime, View.VISIBLE);
                expanded_view.setViewVisibility(R.id.big_picture, View.GONE);
                if ("98".equalsIgnoreCase(obj.getNewsTypeId())) {
                    content_view.setViewVisibility(R.id.video_icon, View.VISIBLE);
                    expanded_view.setViewVisibility(R.id.video_icon, View.VISIBLE);
                } else {
                    content_view.setViewVisibility(R.id.video_icon, View.GONE);
                    expanded_view.setViewVisibility(R.id.video_icon, View.GONE);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

    }

    /**
     * Each of the three loggers here puts its arguments in a Bundle under the keys id, uid and
     * token and sends one named analytics event. This one is called from executeRequest's error
     * path.
     */
    private void logTokenFailedEvent(final String userId, final String uid, final String registationCode) {
        Bundle analyticdata = new Bundle();
        analyticdata.putString("id", userId);
        analyticdata.putString("uid", uid);
        analyticdata.putString("token", registationCode);
        AnalyticsHelper.getInstance().logEvent("trk_new_token_failed", analyticdata);
    }

    /**
     * Called from onNewToken for every token, including an empty one.
     */
    private void logTokenReceivedEvent(final String registrationCode) {
        Bundle analyticData = new Bundle();
        analyticData.putString("token", registrationCode);
        AnalyticsHelper.getInstance().logEvent("trk_new_token_received", analyticData);
    }

    /**
     * Called right after the update request is queued, before its outcome is known; a failed
     * request is reported separately from executeRequest.
     */
    private void logTokenUpdatedEvent(final String id, final String registrationCode, final String uid) {
        Bundle analyticData = new Bundle();
        analyticData.putString("id", id);
        analyticData.putString("uid", uid);
        analyticData.putString("token", registrationCode);
        AnalyticsHelper.getInstance().logEvent("trk_new_token_updated", analyticData);
    }

    /**
     * Turns one message JSON into a stored NotificationObj, a tap Intent and a visible
     * notification; notificationId is the message uid parsed as a long. The type picks the target
     * activity and the pageName. An unknown type leaves the intent null, and then nothing is
     * stored or shown. A message whose uid is already stored is neither stored again nor shown.
     * Group "0" goes to loadNotification, a group with two or more unseen entries goes to the
     * inbox summary, and any other group goes to the single grouped form.
     */
    private void sendNotification(String message, long notificationId) {
        Gson gson = new Gson();
        final PushNotification data = gson.fromJson(message, PushNotification.class);

        // Record kept in PreferencesDB: the raw JSON string is stored alongside the extracted
        // fields.
        final NotificationObj notificationObj = new NotificationObj();
        notificationObj.setObj(message);
        notificationObj.setId(notificationId);
        notificationObj.setTitle(data.getContentTitle());
        notificationObj.setType(data.getType());
        notificationObj.setText(data.getContentText());
        notificationObj.setImage(data.getImageUri());
        notificationObj.setGroupId(data.getGroupId());
        notificationObj.setUid(data.getUid());
        notificationObj.setCreatedTs(data.getCreatedTs());
        notificationObj.setNewsTypeId(data.getNewsTypeId());
        // A fresh number from AppMetrics. It serves as the PendingIntent request code and, for
        // magazine and update messages, as the NotifyId extra.
        int uniqueId = AppMetrics.getInstance().getNotificationNumber();
        String contentImage;
        String notiType = null;
        String cTitle;
        String activityName = null;
        if (message != null && !message.isEmpty()) {
            // A title that is null, empty or the literal string "null" is replaced by
            // NotificationConstatnts.PRIME9NEWS; e.g. {"contentTitle":"null"} shows that constant.
            String contentTitle = (data.getContentTitle() != null) && !data.getContentTitle().equals("null") &&
                    !data.getContentTitle().isEmpty() ? data.getContentTitle() : NotificationConstatnts.PRIME9NEWS.toString();
            contentImage = data.getImageUri();
            notiType = data.getType();
            // For "vibe_info" the shown line is the title; every other type shows the content
            // text.
            if ("vibe_info".equals(notiType)) {
                cTitle = contentTitle;
            } else {
                cTitle = data.getContentText();
            }
            String isAlarm = data.getIsAlarmSound();
            // activityName stays null unless the payload names a non-empty activity. It is
            // forwarded as the activity.name extra.
            if (data.getActivity() != null && !TextUtils.isEmpty(data.getActivity().getActivityName())) {
                activityName = data.getActivity().getActivityName();
            }
            // Notifications of group 4 are shown as a popup when popups are enabled
            if ("4".equals(data.getGroupId()) && Util.isPopupNotificationEnabled()) {
                // A popup view already attached to the window is removed first, so only one popup
                // is on screen. The message then goes to PopupNotificationService with the same
                // post extras a news notification carries, and the method returns without storing
                // it or posting a status-bar notification.
                WindowManager popupWindowManager = (WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE);
                View popupView = PopupNotificationService.windowView;
                if (popupView != null && popupView.isAttachedToWindow() && popupWindowManager != null) {
                    popupWindowManager.removeView(PopupNotificationService.windowView);
                }
                Bundle postTrackingData = AnalyticsUtil.getNotificationListenerBundle(data, getApplicationContext());
                AnalyticsHelper.getInstance().logEvent("trk_popup_notification_received", postTrackingData);
                Intent intent = new Intent(this, PopupNotificationService.class);
                intent.putExtra("source.page", "notification");
                intent.putExtra("card.type", CardType.NOTIFICATION.toString());
                intent.putExtra("post.position.in.list", 0);
                CommunityPost communityPost = new CommunityPost();
                // getIndirectMessage must be non-null here; otherwise the exception reaches
                // onMessageReceived's catch and the message is dropped.
                communityPost.setPostId(data.getIndirectMessage().getPostId());
                communityPost.setImageUrl(data.getImageUri());
                Bundle postDataBundle = new Bundle();
                postDataBundle.putParcelable("post.object", communityPost);
                intent.putExtra("post.bundle", postDataBundle);
                intent.putExtra("hide.header.footer", true);
                intent.putExtra("notification.id", notificationId);
                intent.putExtra("content.title", data.getContentTitle());
                intent.putExtra("content.text", data.getContentText());
                intent.putExtra("activity.name", activityName);
                Util.startService(getApplicationContext(), intent);
                return;
            }

            Intent notificationIntent = null;
            String pageName = "news";
            // notiType is non-null here because pushNotification calls this method only after a
            // non-null type passed Utils.isTypeExists.
            if (notiType.equals("direct")
                    || notiType.equals("indirect_postid")
                    || notiType.equals("indirect_title")) {
                // Each branch calls storeNotifDB, so isNotifPresent reflects this message when it
                // is checked below.
                storeNotifDB(notificationObj);
                CommunityPost communityPost = new CommunityPost();
                // A direct message with a direct payload is turned into a full post by Util.
                // Otherwise the detail screen gets a post carrying only the id and image URL.
                if (notiType.equals("direct") && data.getDirectMessage() != null) {
                    communityPost = Util.getPostFromDirectNotification(data);
                } else {
                    communityPost.setPostId(data.getIndirectMessage().getPostId());
                    communityPost.setImageUrl(data.getImageUri());
                }
                notificationIntent = new Intent(this, NewsDetailActivity.class);
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("card.type", CardType.NOTIFICATION.toString());
                notificationIntent.putExtra("post.position.in.list", 0);
                Bundle postDataBundle = new Bundle();
                postDataBundle.putParcelable("post.object", communityPost);
                notificationIntent.putExtra("post.bundle", postDataBundle);
                notificationIntent.putExtra("hide.header.footer", true);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("activity.name", activityName);
                pageName = "news";
            } else if (notiType.equals("indirect_magazine")) {
                notificationIntent = new Intent(this, MagazinesActivity.class);
                notificationIntent.putExtra("NotifyId", uniqueId);
                notificationIntent.putExtra("extras", message);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("activity.name", activityName);
                pageName = "news";
                storeNotifDB(notificationObj);
            } else if (notiType.equals("indirect_update")) {
                notificationIntent = new Intent(this, UpdateActivity.class);
                notificationIntent.putExtra("extras", message);
                notificationIntent.putExtra("NotifyId", uniqueId);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("activity.name", activityName);
                pageName = "news";
                storeNotifDB(notificationObj);
            } else if (notiType.equals("indirect_genreLevel1")) {
                // Without a genre id no intent is built, and the message is neither stored nor
                // shown.
                if (!TextUtils.isEmpty(data.getIndirectMessage().getId())) {
                    notificationIntent = new Intent(this, GenreDetailActivity.class);
                    notificationIntent.putExtra("genreid", data.getIndirectMessage().getId());
                    notificationIntent.putExtra("page.name", "genre");
                    notificationIntent.putExtra("notification.id", notificationId);
                    notificationIntent.putExtra("post.id", data.getIndirectMessage().getPostId());
                    notificationIntent.putExtra("language.id", data.getLanguage());
                    // If the payload has no language, the language extra is overwritten with the
                    // saved country language id as a string.
                    if (TextUtils.isEmpty(data.getLanguage())) {
                        notificationIntent.putExtra("language.id", String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
                    }
                    notificationIntent.putExtra("type", data.getType());
                    // The next line writes the same key, so content.title ends up holding the
                    // content title, not the text.
                    notificationIntent.putExtra("content.title", data.getContentText());
                    notificationIntent.putExtra("content.title", data.getContentTitle());
                    notificationIntent.putExtra("content.text", data.getContentText());
                    notificationIntent.putExtra("source.page", "notification");
                    notificationIntent.putExtra("activity.name", activityName);
                    pageName = "news";
                    storeNotifDB(notificationObj);
                }
            } else if (notiType.equals("indirect_photo")) {
                notificationIntent = new Intent(this, PhotosFullscreenActivity.class);
                notificationIntent.putExtra("page.name", "notification");
                notificationIntent.putExtra("position.in.list", 0);
                notificationIntent.putExtra("image.position", 0);
                notificationIntent.putExtra("post.id", data.getIndirectMessage().getPostId());
                notificationIntent.putExtra("language.id", data.getLanguage());
                notificationIntent.putExtra("text", data.getContentText());
                notificationIntent.putExtra("type", notiType);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("post.id", data.getIndirectMessage().getPostId());
                notificationIntent.putExtra("language.id", data.getLanguage());
                if (TextUtils.isEmpty(data.getLanguage())) {
                    notificationIntent.putExtra("language.id", String.valueOf(CountrySharedPreference.getInstance().getLanguageId()));
                }
                notificationIntent.putExtra("push.notify.type", data.getType());
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("activity.name", activityName);
                pageName = "news";
                storeNotifDB(notificationObj);
            } else if (notiType.equals("vibe_post") || notiType.equals("vibe_member") ||
                    notiType.equals("vibe_info")) {
                // Community types set pageName to "community". The post id for vibe_post and the
                // info id for vibe_info both come from the question id field.
                if (notiType.equals("vibe_post")) {
                    CommunityPost post = new CommunityPost();
                    post.setPostId(data.getQuestionId());
                    notificationIntent = new Intent(this, NewsDetailActivity.class);
                    // The enum itself goes in as a Serializable extra here, while the other
                    // branches put its string name.
                    notificationIntent.putExtra("card.type", CardType.NOTIFICATION);
                    notificationIntent.putExtra("post.position.in.list", 0);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("post.object", post);
                    notificationIntent.putExtra("post.bundle", bundle);
                    notificationIntent.putExtra("hide.header.footer", true);
                    notificationIntent.putExtra("notification.id", notificationId);
                    notificationIntent.putExtra("source.page", "notification");
                    notificationIntent.putExtra("activity.name", activityName);
                    storeNotifDB(notificationObj);
                    pageName = "community";
                } else if (notiType.equals("vibe_member")) {
                    // The profile intent comes from UserProfileActivity's builder, using the user
                    // id and uid.
                    notificationIntent = UserProfileActivity.IntentBuilder.getBuilder().setNotificationId(data.getUserId(),
                            data.getUid()).build(this);
                    notificationIntent.putExtra("notification.id", notificationId);
                    notificationIntent.putExtra("notification.group.type", data.getGroupId());
                    notificationIntent.putExtra("content.title", data.getContentTitle());
                    notificationIntent.putExtra("content.text", data.getContentText());
                    notificationIntent.putExtra("source.page", "notification");
                    notificationIntent.putExtra("activity.name", activityName);
                    storeNotifDB(notificationObj);
                    pageName = "community";
                } else if (notiType.equals("vibe_info")) {
                    notificationIntent = new Intent(this, VibeInfoActivity.class);
                    notificationIntent.putExtra("question.info.id", data.getQuestionId());
                    notificationIntent.putExtra("content.title", data.getContentTitle());
                    notificationIntent.putExtra("content.text", data.getContentText());
                    notificationIntent.putExtra("notification.id", notificationId);
                    notificationIntent.putExtra("source.page", "notification");
                    notificationIntent.putExtra("activity.name", activityName);
                    storeNotifDB(notificationObj);
                    pageName = "community";
                }
            } else if (notiType.equals("vibe_home")) {
                notificationIntent = new Intent(this, HomeActivity.class);
                // The location extra is added only when the payload carries a location; its
                // coordinates are passed as strings.
                if (data.getLoc() != null) {
                    CommunityLocation communityLocation = new CommunityLocation();
                    communityLocation.setLatitude(String.valueOf(data.getLoc().getLatitude()));
                    communityLocation.setLongitude(String.valueOf(data.getLoc().getLongitude()));
                    communityLocation.setName(data.getLoc().getName());
                    notificationIntent.putExtra("community.location.object", communityLocation);
                }
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("notification.home.onclick", true);
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("activity.name", activityName);
                storeNotifDB(notificationObj);
                pageName = "news";
            } else if (notiType.equals("wow_tab")) {
                // Opens HomeActivity on the trends tab. This branch adds no activity.name extra.
                notificationIntent = new Intent(this, HomeActivity.class);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("tab.selection", "trends.tab");
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                storeNotifDB(notificationObj);
                pageName = "news";
            } else if (notiType.equals("tag")) {
                notificationIntent = new Intent(this, TagActivity.class);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("tag.id", data.getQuestionId());
                notificationIntent.putExtra("key.title", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("activity.name", activityName);
                storeNotifDB(notificationObj);
                pageName = "news";
            } else if (notiType.equals("webview")) {
                notificationIntent = new Intent(this, WebViewActivity.class);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("link", data.getUrl());
                notificationIntent.putExtra("key.title", data.getContentText());
                notificationIntent.putExtra("activity.name", activityName);
                pageName = "news";
                storeNotifDB(notificationObj);
            } else if (notiType.equals("autoplay_video")) {
                notificationIntent = new Intent(this, AutoPlayVideosActivity.class);
                notificationIntent.putExtra("notification.id", notificationId);
                notificationIntent.putExtra("content.title", data.getContentTitle());
                notificationIntent.putExtra("content.text", data.getContentText());
                notificationIntent.putExtra("source.page", "notification");
                notificationIntent.putExtra("post.id", data.getQuestionId());
                notificationIntent.putExtra("activity.name", activityName);
                pageName = "news";
                storeNotifDB(notificationObj);
            } else if (notiType.equals("indirect_keyword")) {
                Intent keywordIntent = null;
                String keyword = data.getIndirectMessage().getKeyWord();
                String[] whilteLisList = data.getIndirectMessage().getWhiteListPost();
                String[] blackListList = data.getIndirectMessage().getBlackListPost();
                // More than one whitelist entry opens WhiteListActivity with both lists. One
                // entry, none, or a null array opens KeywordActivity, which gets the keyword only
                // when it is non-empty.
                if (whilteLisList != null && whilteLisList.length > 1) {
                    keywordIntent = new Intent(this, WhiteListActivity.class);
                    keywordIntent.putExtra("type", 1);
                    keywordIntent.putExtra("key.title", data.getContentTitle());
                    keywordIntent.putExtra("source.page", "notification");
                    keywordIntent.putExtra("notification.id", notificationId);
                    keywordIntent.putExtra("black.list", blackListList);
                    keywordIntent.putExtra("white.list", whilteLisList);
                    keywordIntent.putExtra("header.title", true);
                    keywordIntent.putExtra("content.title", data.getContentTitle());
                    keywordIntent.putExtra("content.text", data.getContentText());
                    keywordIntent.putExtra("activity.name", activityName);
                } else {
                    keywordIntent = new Intent(this, KeywordActivity.class);
                    if (!TextUtils.isEmpty(keyword)) {
                        keywordIntent.putExtra("keyword", keyword);
                    }
                    keywordIntent.putExtra("notification.id", notificationId);
                    keywordIntent.putExtra("type", 1);
                    keywordIntent.putExtra("key.title", data.getContentTitle());
                    keywordIntent.putExtra("source.page", "notification");
                    keywordIntent.putExtra("page.name", "whitelist");
                    keywordIntent.putExtra("header.title", true);
                    keywordIntent.putExtra("content.title", data.getContentTitle());
                    keywordIntent.putExtra("content.text", data.getContentText());
                    keywordIntent.putExtra("activity.name", activityName);
                }
                storeNotifDB(notificationObj);
                notificationIntent = keywordIntent;
                pageName = "news";
            }

            // Unknown types, and genre messages without an id, end here with nothing stored or
            // shown.
            if (notificationIntent == null) {
                return;
            }
            if (notificationIntent != null) {
                // setFlags replaces any flags the branches set with exactly these two.
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            contentIntent1 = PendingIntent.getActivity(getApplicationContext(), uniqueId,
                    notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);
            prefs = getSharedPreferences(
                    Activity.class.getSimpleName(), Context.MODE_PRIVATE);
            // A uid already in PreferencesDB was not stored again by storeNotifDB and is not shown
            // again.
            if (!isNotifPresent) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    List<NotificationObj> unseenNotificationList = new ArrayList<NotificationObj>();
                    // Group "0" means ungrouped. For other groups, unseen entries are copied only
                    // when there are at least two. An entry is added while the list holds four or
                    // fewer, so at most five are kept; e.g. seven unseen entries give a five-line
                    // summary.
                    if (!notificationObj.getGroupId().equalsIgnoreCase("0")) {
                        PreferencesDB preferencesDB = PreferencesDB.getInstance();
                        List<NotificationObj> unseenList = preferencesDB.getNotificationByGroupAndUnSeen(notificationObj.getGroupId());
                        if (unseenList != null && unseenList.size() > 1) {
                            for (NotificationObj obj : unseenList) {
                                if (unseenNotificationList.size() <= 4) {
                                    unseenNotificationList.add(obj);
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                    // Two or more unseen entries give the inbox summary. Otherwise this message's
                    // stored entry is read back from PreferencesDB and shown alone, and nothing is
                    // shown if that lookup returns null.
                    if (unseenNotificationList.size() > 1) {
                        loadNotificationWithGrouping(isAlarm, cTitle, notiType, uniqueId, notificationIntent, data, pageName, unseenNotificationList);
                    } else {
                        if (!notificationObj.getGroupId().equalsIgnoreCase("0")) {
                            // This reads the preferencesDB field; the local declared in the block
                            // above is out of scope here.
                            NotificationObj notObj = preferencesDB.getNotificationById(notificationObj);
                            if (notObj != null) {
                                loadSingleNotificationwithGrouping(isAlarm, cTitle, notiType, uniqueId, notificationIntent, notObj, pageName);
                            }
                        } else {
                            NotificationObj notObjById = preferencesDB.getNotificationById(notificationObj);
                            if (notObjById != null) {
                                loadNotification(isAlarm, cTitle, notiType, uniqueId, notificationIntent, notObjById, pageName);
                            }
                        }
                    }
                } else {
                    // Below Jelly Bean there are no custom layouts. A plain notification is built
                    // once Universal Image Loader finishes, is cancelled or fails, with the loaded
                    // image or the app logo as the large icon.
                    mNotificationManager = createNotificationManager(notificationObj.getGroupId());
                    // A throwaway ImageView gives displayImage a target; only the bitmap passed to
                    // the listener is used.
                    final ImageView imageView = new ImageView(getApplicationContext());
                    ImageLoadingListener listener = new ImageLoadingListener() {

                        private void loadNotificationPreLollipop(Bitmap bitmap) {
                            try {
                                Notification notification;
                                // Title and text go through Util.isImageExists, and the
                                // public_vibe string replaces any value it rejects.
                                NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), data.getGroupId())
                                        .setLargeIcon((bitmap == null) ? BitmapFactory.decodeResource(getResources(), R.drawable.app_logo) : bitmap)
                                        .setSmallIcon(getNotificationIcon())
                                        .setContentTitle(Util.isImageExists(contentTitle) ? contentTitle : getString(R.string.public_vibe))
                                        .setNumber(count)
                                        .setAutoCancel(true)
                                        .setOngoing(false)
                                        .setContentText(Util.isImageExists(cTitle) ? cTitle : getString(R.string.public_vibe))
                                        .setContentIntent(contentIntent1);
                                if ("on".equalsIgnoreCase(isAlarm))
                                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                                else {
                                    builder.setSound(null);
                                    // On this path, maximum priority is set only for silent
                                    // notifications.
                                    builder.setPriority(NotificationCompat.PRIORITY_MAX);
                                }
                                notification = builder.build();
                                notification.flags |= Notification.FLAG_AUTO_CANCEL;
                                // The uid is parsed as an int here, so a uid outside the int range
                                // throws and the empty catch drops the notification.
                                mNotificationManager.notify(Integer.parseInt(data.getUid()), notification);
                            } catch (Exception e) {
                            }
                        }

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            loadNotificationPreLollipop(null);
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            loadNotificationPreLollipop(loadedImage);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            loadNotificationPreLollipop(null);
                        }

                    };
                    ImageLoader imageLoader = Utils.getImageLoader(100.0F, 100.0F);
                    imageLoader.displayImage(contentImage, imageView, Utils.getDisplayImageOptions(), listener);
                }
            }
        }
    }

    /**
     * Saves a new notification, announces it with the custom broadcast, and refreshes the badge
     * from PreferencesDB's seen count. For a duplicate it only sets isNotifPresent to true, which
     * tells sendNotification to skip display.
     */
    private void storeNotifDB(NotificationObj notificationObj) {
        isNotifPresent = isPresentInDb(notificationObj);
        if (!isNotifPresent) {
            preferencesDB.storeNotifiInfo(notificationObj);
            sendBroadcast(new Intent("com.alvabex.news.A_CUSTOM_INTENT"));
            Utils.updateNotificationCount(preferencesDB.getIsSeenCount());
        }
    }

    // Stores the registration id in shared preferences
    private void storeRegistrationId(String registrationId) {
        // Empty or null tokens are not saved. commit writes synchronously, so the values are
        // stored before onNewToken goes on to the server update. app_version is always written as
        // 4.
        if (!TextUtils.isEmpty(registrationId)) {
            SharedPreferences prefs = getSharedPreferences("gcm", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("reg_id", registrationId);
            editor.putInt("app_version", 4);
            editor.commit();
        }
    }

    // Sends the new registration id of this device to the server
    private void updateDeviceRegistrationId(String registrationCode) {
        // The device id comes from the first source that has one: the device profile, then the
        // member profile's device id, then AppContext.getDeviceId_2. uid comes only from the
        // device profile and stays null otherwise.
        JSONObject jsonObject = new JSONObject();
        try {
            String id = null;
            String uid = null;
            DeviceProfile deviceProfile = UserSharedPref.getInstance().getDeviceProfile();
            if (deviceProfile != null) {
                id = deviceProfile.getId();
                uid = deviceProfile.getUid();
            }

            if (TextUtils.isEmpty(id)) {
                Member member = UserSharedPref.getInstance().getMemberProfile();
                if (member != null) {
                    id = member.getDeviceId();
                }
            }
            if (TextUtils.isEmpty(id)) {
                id = AppContext.getDeviceId_2();
            }
            // org.json drops a key whose value is null, so a null id or uid leaves that field out
            // of the body; executeRequest's error path reads uid with optString, which allows it
            // to be missing.
            jsonObject.put("id", id);
            jsonObject.put("uid", uid);
            jsonObject.put("registrationCode", registrationCode);
            executeRequest(jsonObject);
            // Logged as soon as the request is queued, whatever the server later returns.
            logTokenUpdatedEvent(id, registrationCode, uid);
        } catch (Exception e) {
            Log.e(TAG, "Could not add few fields for registration " + e);
        }
    }

    // Posts the registration update request
    public void executeRequest(final JSONObject jsonObject) {
        // The API key and the default query parameters are appended to the fixed update endpoint.
        String url = Util.appendApiKey("https://api.news-app.example/rest-2/restapi/device/updateregistration?" + Util.getDefaultParamsOld());
        // Volley sends a JsonObjectRequest with a non-null body as POST. The response body is
        // ignored.
        JsonObjectRequest request = new JsonObjectRequest(url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // getString throws when id is absent, i.e. a null id was dropped from the
                    // body; the failure event is then not logged and the exception is printed. A
                    // missing uid becomes null.
                    logTokenFailedEvent(jsonObject.getString("id"), jsonObject.optString("uid", null), jsonObject.getString("registrationCode"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Queued on the app-wide Volley queue; Volley calls the listeners later on the main
        // thread.
        AppContext.getInstance().addToRequestQueue(request);
    }

    // Shows the grouped notifications in the status bar
    public void loadNotificationToStatusBar(String alarmSound, Bitmap b, List<NotificationObj> unseenNotificationList, String grpTitle,
                                            String notidescription, PendingIntent contentIntent) {
        // Each entry adds a numbered line. For example, three entries give "1. a", "2. b", "3. c"
        // and the summary "3 " followed by the latest-update string. The summary and big title are
        // set on every pass, with the same values each time.
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        // unseenNotificationList must be non-null, since its size is read below outside this
        // check. An empty list leaves groupId empty, and then nothing is posted.
        String groupId = "";
        if (unseenNotificationList != null && unseenNotificationList.size() > 0) {
            groupId = unseenNotificationList.get(0).getGroupId();
            int count = 0;
            for (NotificationObj obj : unseenNotificationList) {
                count = count + 1;
                inboxStyle.setSummaryText(unseenNotificationList.size() + " " + getString(R.string.latest_update));
                inboxStyle.setBigContentTitle(grpTitle);
                inboxStyle.addLine(count + ". " + obj.getText());
            }
        }

        String channelId;
        if ("on".equals(alarmSound)) {
            channelId = groupId;
        } else {
            channelId = showSilentChannelId;
        }

        // Here the channel is created with its sound set from alarmSound. When
        // alarmSound is not "on", the silent channel id is used.
        NotificationManager notMgr = createNotificationManager(channelId, alarmSound);
        // count here is the static field, because the loop's local count went out of scope with
        // the if block. The content info shows the number of grouped entries.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(getNotificationIcon())
                .setLargeIcon(b)
                .setTicker(getString(R.string.public_vibe))
                .setNumber(count)
                .setContentInfo(String.valueOf(unseenNotificationList.size()))
                .setAutoCancel(true)
                .setOngoing(false)
                .setGroup(grpTitle)
                .setContentText(notidescription)
                .setContentTitle(grpTitle)
                .setContentIntent(contentIntent)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));
        builder.setStyle(inboxStyle);
        Notification notification = builder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // Priority and sound are set after the first build; only n, built afterwards, carries
        // them.
        builder.setPriority(NotificationCompat.PRIORITY_MAX);
        if ("on".equalsIgnoreCase(alarmSound))
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        else
            builder.setSound(null);
        Notification n = builder.build();
        // Posted under Util.getInt(groupId), the id loadSingleNotificationwithGrouping also uses,
        // so the summary takes that notification's place.
        if (!TextUtils.isEmpty(groupId))
            notMgr.notify(Util.getInt(groupId), n);
    }

    /**
     * Removes an overlay view only when both the window manager and the view are set; otherwise
     * destroy does nothing extra.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (windowManager != null && windowView != null) {
            windowManager.removeView(windowView);
        }
    }

    /**
     * Handles data payloads only: the "message" entry must be a non-empty JSON string, and other
     * keys are ignored. preferencesDB is fetched before anything else because the later steps read
     * it. Any exception, such as a non-numeric uid, is printed and the message is dropped.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        try {
            preferencesDB = PreferencesDB.getInstance();
            if (message != null) {
                Map<String, String> messages = message.getData();
                // An empty data map, such as a notification-only message produces, does nothing.
                if (messages != null && !messages.isEmpty()) {
                    String newMessage = messages.get("message");
                    if (newMessage != null && !newMessage.isEmpty() && messages.get("message") != null) {
                        pushNotification(newMessage);
                    }
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Keeps the token in a field and, when it is non-empty, saves it to the "gcm" preferences and
     * sends it to the server. The received event is logged even for an empty token. Exceptions are
     * printed and the token is not sent again here.
     */
    @Override
    public void onNewToken(String registrationCode) {
        super.onNewToken(registrationCode);

        try {
            regCodeTohandleErrorResponseCase = registrationCode;
            Log.e("on new Token", "New registration token received");
            if (!TextUtils.isEmpty(registrationCode)) {
                storeRegistrationId(registrationCode);
                updateDeviceRegistrationId(registrationCode);
            }
            logTokenReceivedEvent(registrationCode);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Parses the message to check its type: a null type, or one Utils.isTypeExists rejects, is
     * dropped without logging. Accepted messages log trk_notification_received and go to
     * sendNotification with the uid parsed as a long. A missing or non-numeric uid such as "abc"
     * throws NumberFormatException before anything is stored or shown.
     */
    void pushNotification(String message) {
        Gson gson = new Gson();
        PushNotification data = gson.fromJson(message, PushNotification.class);
        String notType = data.getType();
        if (notType != null && Utils.isTypeExists(notType)) {
            Bundle analyticData = AnalyticsUtil.getNotificationListenerBundle(data, getApplicationContext());
            AnalyticsHelper.getInstance().logEvent("trk_notification_received", analyticData);
            sendNotification(message, Long.parseLong(data.getUid()));
        }

    }

    /**
     * Variant used by the pre-Jelly Bean path. On Android O and later it registers the group's
     * channel only when NotificationUtils returns one, and leaves that channel's sound as
     * NotificationUtils set it.
     */
    private NotificationManager createNotificationManager(String groupId) {
        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel;
            notificationChannel = NotificationUtils.getNotificationChannel(groupId, getApplicationContext());
            if (notificationChannel != null) {
                try {
                    notificationManager.createNotificationChannel(notificationChannel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return notificationManager;
    }
}
