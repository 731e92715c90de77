/*
 * Background worker that pulls new notifications for the signed-in member, stores the unseen ones
 * and posts them, and also uploads queued ad-tracking records. doWork calls pullNotifications,
 * whose news request (type 1) returns in onResponse; that handler stores the items, flags their
 * groups and sends the vibe request (type 2), whose handler stores and flags again and then runs
 * fireNotification on an AsyncTask. fireNotification reads each flagged group back from
 * PreferencesDB and hands rows to loadNotificationWithGrouping for a summary or to
 * loadSingleNotification for one item. loadSingleNotification then picks the popup service,
 * loadNotification or loadSingleNotificationwithGrouping. The group flags, firenotification and
 * latestTS are instance fields shared across these steps, so the vibe handler sees what the news
 * handler set, and ad tracking runs on its own thread and records its run time in
 * CountrySharedPreference.
 */
package com.alvabex.news.schedule;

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
import android.os.AsyncTask;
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
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.common.util.CollectionUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.alvabex.news.R;
import com.alvabex.news.analytics.AnalyticsHelper;
import com.alvabex.news.analytics.AnalyticsUtil;
import com.alvabex.news.analytics.AppMetrics;
import com.alvabex.news.appbase.AppContext;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.appdb.PreferencesDB;
import com.alvabex.news.community.model.CommunityLocation;
import com.alvabex.news.community.model.CommunityPost;
import com.alvabex.news.constants.NotificationConstatnts;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.detailed.TagActivity;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.home.views.main.viewholders.other.CardType;
import com.alvabex.news.myfeeds.PreferenceHanlder;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.other.WhiteListActivity;
import com.alvabex.news.pagination.AdTracking;
import com.alvabex.news.photos.PhotosFullscreenActivity;
import com.alvabex.news.preferences.CountrySharedPreference;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.pushnotifications.MagazinesActivity;
import com.alvabex.news.pushnotifications.NotificationID;
import com.alvabex.news.pushnotifications.NotificationObj;
import com.alvabex.news.pushnotifications.NotificationResponse;
import com.alvabex.news.pushnotifications.PushNotification;
import com.alvabex.news.pushnotifications.VibeInfoActivity;
import com.alvabex.news.search.KeywordActivity;
import com.alvabex.news.settings.UpdateActivity;
import com.alvabex.news.utils.NotificationUtils;
import com.alvabex.news.utils.PopupNotificationService;
import com.alvabex.news.utils.Util;
import com.alvabex.news.utils.Utils;
import com.alvabex.news.video.AutoPlayVideosActivity;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Acts both as the WorkManager worker and as the PreferenceHanlder listener. Because of this, the
 * fetch callbacks land on this same instance and can read the watermark and group flags set
 * earlier in the same run.
 */
public class PVWorkMangerService extends Worker implements PreferenceHanlder.PreferenceListner {

  private static final String TAG = PVWorkMangerService.class.getSimpleName();

  /**
   * Source of the queued ad-tracking rows: pushTrackingData reads them from here, and after a
   * successful upload it asks this provider to delete the uploaded rows by ad id.
   */
  private DetailedDBProvider detailedDBProvider;
  SharedPreferences prefs;
  /**
   * Set to true by isPresentInDb whenever a duplicate row is found; after the constructor nothing
   * in this class sets it back to false.
   */
  private boolean isNotifPresent;
  /**
   * Filled by createJsonArrayFromList with the ad id of each record written into the upload
   * packet. The upload's success callback passes this list to deleteAdTrackingRecords, so only
   * rows that were sent get removed.
   */
  private ArrayList<String> requestedRecords;
  /**
   * Passed to setNumber on every builder; nothing in this class changes it, so each posted
   * notification carries the number 1.
   */
  private static int count = 1;
  /**
   * Watermark read from PreferencesDB in pullNotifications with its spaces already encoded.
   * onResponse reuses it to build the vibe request URL, so it must be set before the type 1
   * response arrives.
   */
  private String latestTS;
  /**
   * Filled only on the pre-Jelly Bean path of loadSingleNotification, so that the image listener
   * created there can post through it later.
   */
  private NotificationManager mNotificationManager;
  /**
   * Tap target built in loadSingleNotification and kept in a field so that the pre-Jelly Bean
   * image listener can attach it when the image load finishes.
   */
  PendingIntent contentIntent1;
  /**
   * Becomes true when either response carries at least one item; the type 2 handler reads it to
   * decide whether fireNotification runs.
   */
  boolean firenotification;
  /**
   * The group flags are set in onResponse from the group ids of fetched items. fireNotification
   * reads stored rows only for the groups flagged here, so a group that got no new item in this
   * run is not posted again.
   */
  boolean isGroupOnePresent;
  boolean isGroupTwoPresent;
  boolean isGroupThreePresent;
  boolean isGroupFourPresent;
  boolean isGroupZeroPresent;
  /**
   * Channel id used whenever isAlarmSound is not "on". A separate id keeps the silent channel
   * apart from the per-group channels, which are created with sound.
   */
  private String showSilentChannelId;

  /**
   * WorkManager builds a new worker for each run, so every flag and the watermark start from false
   * or null at the start of a run.
   */
  public PVWorkMangerService(
          @NonNull Context context,
          @NonNull WorkerParameters workerParams) {
    super(context, workerParams);
    detailedDBProvider = new DetailedDBProvider();
    isNotifPresent = false;
    latestTS = null;
    firenotification = false;
    isGroupOnePresent = false;
    isGroupTwoPresent = false;
    isGroupThreePresent = false;
    isGroupZeroPresent = false;
    isGroupFourPresent = false;
    showSilentChannelId = "222";
  }

  /**
   * Single-argument variant: passes the id to NotificationUtils.getNotificationChannel whatever
   * the sound setting, so it must not be given the silent id.
   */
  private NotificationManager createNotificationManager(String groupId) {

    NotificationManager manager =
            (NotificationManager) getApplicationContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
    // Before Android O there are no channels, so on older devices the manager is returned with no
    // channel set up.
    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      manager.createNotificationChannel(
              NotificationUtils.getNotificationChannel(groupId, getApplicationContext()));
    }
    return manager;
  }

  /**
   * Both branches return the same drawable, so every API level gets the same small icon.
   */
  private int getNotificationIcon() {
    int notisticon = 0;
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
      notisticon = R.drawable.pnotification;
    } else {
      notisticon = R.drawable.pnotification;
    }
    return notisticon;
  }

  /**
   * Looks the row up through PreferencesDB. It counts as present only when both uids are non-null
   * and equal ignoring case, so a hit in which either uid is null counts as absent and storeinDb
   * stores the row again.
   */
  private boolean isPresentInDb(NotificationObj notiObj) {
    NotificationObj resultObj = PreferencesDB.getInstance().getNotificationById(notiObj);
    if (resultObj != null
            && resultObj.getUid() != null
            && notiObj.getUid() != null
            && resultObj.getUid().equalsIgnoreCase(notiObj.getUid())) {
      isNotifPresent = true;
      return true;
    }
    return false;
  }

  /**
   * Posts one custom-layout notification for a group 0 row. The collapsed and expanded RemoteViews
   * show the body text, the expanded view also shows the time, and posting waits for the row's
   * image.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void loadNotification(
          String isAlarmSound,
          String context,
          String type,
          int id,
          Intent intent,
          NotificationObj pushNotification, String category) {
    try {

      // The time is formatted as a 12-hour clock with an English AM/PM marker; for example 14:05
      // becomes "02:05 PM". It is shown in the expanded layout's texttime view.
      Calendar c = Calendar.getInstance();
      SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
      String hours = dateFormat.format(c.getTime());

      final RemoteViews remoteView =
              new RemoteViews(getApplicationContext().getPackageName(), R.layout.customnotification);
      final RemoteViews bigRemoteView =
              new RemoteViews(
                      getApplicationContext().getPackageName(), R.layout.customnotification_expand);
      final NotificationManager finalnotificationManager;

      // The request code id comes from AppMetrics in loadSingleNotification. FLAG_CANCEL_CURRENT
      // cancels any earlier PendingIntent that has the same code and intent before this one is
      // made, whereas the grouped path updates the existing one in place.
      PendingIntent contentIntent =
              PendingIntent.getActivity(
                      getApplicationContext(),
                      id,
                      intent,
                      PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT);

      // The channel is chosen by an exact, case-sensitive match: with isAlarmSound "on" and group
      // "0" the channel id is "0"; null, empty, "off" or "On" all select showSilentChannelId.
      String channelId = ("on".equals(isAlarmSound))
              ? pushNotification.getGroupId()
              : showSilentChannelId;
      // The two-argument overload creates this channel with a default sound or with no sound,
      // matching the same isAlarmSound value.
      NotificationManager myManager = createNotificationManager(channelId, isAlarmSound);

      finalnotificationManager = myManager;
      // The group key is the current time in milliseconds, so each call gets its own key, and
      // these notifications are not bundled with each other or with the named groups used by the
      // grouped path.
      NotificationCompat.Builder notificationCompatBuilder =
              new NotificationCompat.Builder(getApplicationContext(), channelId)
                      .setSmallIcon(getNotificationIcon())
                      .setTicker(getApplicationContext().getString(R.string.public_vibe))
                      .setNumber(count)
                      .setAutoCancel(true)
                      .setOngoing(false)
                      .setGroup(String.valueOf(new Date().getTime()))
                      .setContentIntent(contentIntent)
                      .setColor(
                              ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                      .setCustomContentView(remoteView)
                      .setCustomBigContentView(bigRemoteView);

      Notification notification = notificationCompatBuilder.build();

      notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

      // Priority and sound are set on the builder after the first build, then the builder is built
      // again so that the notification handed to the callback carries them.
      notificationCompatBuilder.setPriority(Notification.PRIORITY_MAX);
      if ("on".equalsIgnoreCase(isAlarmSound)) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationCompatBuilder.setSound(sound);
      } else {
        notificationCompatBuilder.setSound(null);
      }

      notification = notificationCompatBuilder.build();

      // Taps on the left image, the text and the expanded time all fire the same content intent.
      remoteView.setOnClickPendingIntent(R.id.imagenotileft, contentIntent);
      remoteView.setOnClickPendingIntent(R.id.text, contentIntent);
      bigRemoteView.setOnClickPendingIntent(R.id.texttime, contentIntent);

      remoteView.setTextViewText(R.id.text, context);
      bigRemoteView.setTextViewText(R.id.text, context);
      bigRemoteView.setTextViewText(R.id.texttime, hours);

      // The video_icon view is shown in both layouts only when the row's news type id equals "98",
      // ignoring case; any other value hides it.
      if ("98".equalsIgnoreCase(pushNotification.getNewsTypeId())) {
        remoteView.setViewVisibility(R.id.video_icon, View.VISIBLE);
        bigRemoteView.setViewVisibility(R.id.video_icon, View.VISIBLE);
      } else {
        remoteView.setViewVisibility(R.id.video_icon, View.GONE);
        bigRemoteView.setViewVisibility(R.id.video_icon, View.GONE);
      }
      // A final copy lets the Glide callback below post the notification built here.
      final Notification finalNotification = notification;
      try {

        // Posting happens only inside onResourceReady, so the notification appears only after
        // Glide delivers the bitmap. A failed load posts nothing. The id is the uid parsed as an
        // int: a later item with the same uid replaces this one. A uid outside int range is
        // narrowed to its low 32 bits.
        Glide.with(getApplicationContext())
                .asBitmap()
                .load(
                        pushNotification.getImage())
                .into(
                        new CustomTarget<Bitmap>() {
                          @Override
                          public void onResourceReady(
                                  @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            remoteView.setImageViewBitmap(R.id.imagenotileft, resource);

                            bigRemoteView.setImageViewBitmap(R.id.imagenotileft, resource);
                            remoteView.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                            bigRemoteView.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                            // On API 24 and above, and for the magazine and the two vibe types on
                            // any level, the expanded view shows the big picture and hides the
                            // time. The other branch does the same, then also hides the collapsed
                            // view's texttime after posting.
                            if (android.os.Build.VERSION.SDK_INT >= 24
                                    || "indirect_magazine".equalsIgnoreCase(type)
                                    || "vibe_post".equalsIgnoreCase(type)
                                    || "vibe_member".equalsIgnoreCase(type)) {
                              bigRemoteView.setViewVisibility(R.id.big_picture, View.VISIBLE);

                              bigRemoteView.setImageViewBitmap(R.id.big_picture, resource);
                              bigRemoteView.setViewVisibility(R.id.texttime, View.GONE);
                              finalnotificationManager.notify(
                                      (int) Long.parseLong(pushNotification.getUid()), finalNotification);
                            } else {
                              bigRemoteView.setViewVisibility(R.id.big_picture, View.VISIBLE);

                              bigRemoteView.setImageViewBitmap(R.id.big_picture, resource);
                              bigRemoteView.setViewVisibility(R.id.texttime, View.GONE);

                              finalnotificationManager.notify(
                                      (int) Long.parseLong(pushNotification.getUid()), finalNotification);
                              remoteView.setViewVisibility(R.id.texttime, View.GONE);
                            }
                          }

                          @Override
                          public void onLoadCleared(@Nullable Drawable placeholder) {
                          }
                        });

        // These run right after the load is started and before onResourceReady, so they set the
        // collapsed layout's first state.
        remoteView.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
        remoteView.setViewVisibility(R.id.text, View.VISIBLE);
      } catch (Exception e) {

        // Reached only if starting the Glide load throws. The views are reset to a text-with-time
        // layout, but nothing is posted on this path.
        remoteView.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
        remoteView.setViewVisibility(R.id.text, View.VISIBLE);

        bigRemoteView.setViewVisibility(R.id.texttime, View.VISIBLE);
        bigRemoteView.setViewVisibility(R.id.big_picture, View.GONE);
        if ("98".equalsIgnoreCase(pushNotification.getNewsTypeId())) {
          remoteView.setViewVisibility(R.id.video_icon, View.VISIBLE);
        } else {
          remoteView.setViewVisibility(R.id.video_icon, View.GONE);
        }
      }

    } catch (Exception e) {
      // Any failure while building the views or the intent is printed, and this row is not posted.
      e.printStackTrace();
    }
  }

  /**
   * Builds one summary notification for a group that has several unseen rows; a tap opens
   * HomeActivity with the group flag and group id. The title, page title, sound and image all come
   * from the first row.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void loadNotificationWithGrouping(
          int id, final List<NotificationObj> unseenNotificationList) {
    Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
    intent.putExtra("notification.group.onclick", true);
    String title = "";

    String pageTitle = "";
    if (unseenNotificationList != null && unseenNotificationList.size() > 0) {
      String groupId = unseenNotificationList.get(0).getGroupId();
      // vibe_info rows use their title as the summary text; every other type uses the row's text.
      if ("vibe_info".equals(
              unseenNotificationList.get(0).getType())) {
        title = unseenNotificationList.get(0).getTitle();
      } else {
        title = unseenNotificationList.get(0).getText();
      }

      intent.putExtra("notification.group.type", groupId);
      // Group ids 1, 2 and 3 map to page titles. Any other id leaves an empty page title, which
      // also becomes the notification's group key and content title.
      if (groupId.equalsIgnoreCase("1")) {
        pageTitle = getApplicationContext().getResources().getString(R.string.must_read);
      } else if (groupId.equalsIgnoreCase("2")) {
        pageTitle = getApplicationContext().getResources().getString(R.string.vibe);
      } else if (groupId.equalsIgnoreCase("3")) {
        pageTitle = getApplicationContext().getResources().getString(R.string.nearby_news);
      }
    }

    // The request code comes from NotificationID.getID() in fireNotification. FLAG_UPDATE_CURRENT
    // refreshes the extras of a matching PendingIntent instead of replacing it.
    final PendingIntent contentIntent =
            PendingIntent.getActivity(
                    getApplicationContext(),
                    id,
                    intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

    // For example, a first row whose text is empty falls back to the latest_update string.
    if (TextUtils.isEmpty(title)) {
      title = getApplicationContext().getResources().getString(R.string.latest_update);
    }

    // The sound setting is parsed from the first row's stored JSON. When it is missing,
    // isAlarmSound stays "", so the silent channel is used.
    Gson gson = new Gson();
    String isAlarmSound = "";
    PushNotification obj =
            gson.fromJson(unseenNotificationList.get(0).getObj(), PushNotification.class);
    if (obj != null && !TextUtils.isEmpty(obj.getIsAlarmSound())) {
      isAlarmSound = obj.getIsAlarmSound();
    }
    // A row without an image skips loading and posts at once with no large icon.
    if (unseenNotificationList.get(0) == null || unseenNotificationList.get(0).getImage() == null) {
      loadNotificationToStatusBar(
              isAlarmSound, null, unseenNotificationList, pageTitle, title, contentIntent);
    } else {

      String finalAlarm = isAlarmSound;
      String finalPageTitle = pageTitle;
      String finalTitle = title;
      // Success posts with the loaded bitmap and failure posts without one.
      // SimpleImageLoadingListener's cancel callback does nothing, so a cancelled load posts
      // nothing.
      ImageLoader.getInstance()
              .loadImage(
                      unseenNotificationList.get(0).getImage(),
                      new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                          loadNotificationToStatusBar(
                                  finalAlarm,
                                  loadedImage,
                                  unseenNotificationList,
                                  finalPageTitle,
                                  finalTitle,
                                  contentIntent);
                        }

                        @Override
                        public void onLoadingFailed(
                                String imageUri, View view, FailReason failReason) {
                          loadNotificationToStatusBar(
                                  finalAlarm,
                                  null,
                                  unseenNotificationList,
                                  finalPageTitle,
                                  finalTitle,
                                  contentIntent);
                        }
                      });
    }
  }

  /**
   * Turns one stored row into a tap target and posts it. The row's JSON is parsed back into a
   * PushNotification; group 4 goes to the popup service, otherwise the type picks the activity and
   * its extras, and the group id picks the layout path.
   */
  private void loadSingleNotification(NotificationObj notifs) {
    Gson gson = new Gson();
    PushNotification pushNotification =
            gson.fromJson(notifs.getObj(), PushNotification.class);

    if (null != pushNotification) {

      String groupId = pushNotification.getGroupId();
      String title;

      // The literal string "null" is treated like a missing title. For example, a content title of
      // "null" or "" falls back to the PRIME9NEWS constant.
      if (pushNotification.getContentTitle() != null
              && !pushNotification.getContentTitle().equals("null")
              && !pushNotification.getContentTitle().isEmpty()) {
        title = pushNotification.getContentTitle();
      } else {

        title = (String) NotificationConstatnts.PRIME9NEWS;
      }

      String trendingImageURL = pushNotification.getImageUri();

      String type = pushNotification.getType();
      String body;
      // For vibe_info rows the body repeats the title, so the status bar text is the title itself.
      if ("vibe_info".equals(type)) {
        body = title;
      } else {
        body = pushNotification.getContentText();
      }

      String isAlarmSound = pushNotification.getIsAlarmSound();
      // Group "4" is shown as an on-screen popup instead of a status bar notification
      if (!TextUtils.isEmpty(pushNotification.getGroupId())
              && pushNotification.getGroupId().equals("4")
              && Util.isPopupNotificationEnabled()) {
        try {
          // A popup window that is still attached is removed first, so that the service can show
          // the new one in its place.
          WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
          if (PopupNotificationService.windowView != null && PopupNotificationService.windowView.isAttachedToWindow() && windowManager != null) {
            windowManager.removeView(PopupNotificationService.windowView);
          }
          // The receipt is logged with a bundle built from the push payload before the service is
          // started.
          Bundle params = AnalyticsUtil.getNotificationListenerBundle(pushNotification, getApplicationContext());
          AnalyticsHelper.getInstance().logEvent("trk_popup_notification_received", params);
          Intent intent = new Intent(getApplicationContext(), PopupNotificationService.class);
          intent.putExtra("source.page", "notification");
          intent.putExtra("card.type", CardType.NOTIFICATION.toString());
          intent.putExtra("post.position.in.list", 0);
          CommunityPost notificationPostObj = new CommunityPost();
          // The post id is read from the indirect message. A group 4 row without one throws here,
          // and the catch below drops the popup.
          notificationPostObj.setPostId(pushNotification.getIndirectMessage().getPostId());
          notificationPostObj.setImageUrl(pushNotification.getImageUri());
          Bundle bundle = new Bundle();
          bundle.putParcelable("post.object", notificationPostObj);
          intent.putExtra("post.bundle", bundle);
          intent.putExtra("hide.header.footer", true);
          // The uid is parsed as a long. A non-numeric uid throws, and the popup is dropped by the
          // same catch.
          intent.putExtra("notification.id", Long.parseLong(pushNotification.getUid()));
          intent.putExtra("content.title", pushNotification.getContentTitle());
          intent.putExtra("content.text", pushNotification.getContentText());
          if (pushNotification.getActivity() != null && !TextUtils.isEmpty(pushNotification.getActivity().getActivityName())) {
            intent.putExtra("activity.name", pushNotification.getActivity().getActivityName());
          }
          getApplicationContext().startService(intent);
        } catch (Exception e) {
          e.printStackTrace();
        }
        // The popup path returns here, so no status bar notification is posted for group 4 rows.
        return;
      }

      Intent intent = null;
      String category = "news";
      // This number is the request code for the PendingIntent and is also passed as NotifyId to
      // the magazine and update screens.
      int id = AppMetrics.getInstance().getNotificationNumber();
      // A direct row that has a direct message passes the whole post built from it. The
      // indirect_postid and indirect_title types, and a direct row without a direct message, pass
      // only the post id taken from the indirect message.
      if (type.equals("direct")
              || type.equals("indirect_postid")
              || type.equals("indirect_title")) {

        if (type.equals("direct")
                && pushNotification.getDirectMessage() != null) {
          CommunityPost notificationPostObj = Util.getPostFromDirectNotification(pushNotification);
          intent = new Intent(getApplicationContext(), NewsDetailActivity.class);
          intent.putExtra("source.page", "notification");
          intent.putExtra("card.type", CardType.NOTIFICATION.toString());
          intent.putExtra("post.position.in.list", 0);
          Bundle bundle = new Bundle();
          bundle.putParcelable("post.object", notificationPostObj);
          intent.putExtra("post.bundle", bundle);
          intent.putExtra("hide.header.footer", true);
          intent.putExtra("content.title", pushNotification.getContentTitle());
          intent.putExtra("content.text", pushNotification.getContentText());
          String activityName = null;
          if (pushNotification.getActivity() != null && !TextUtils.isEmpty(pushNotification.getActivity().getActivityName())) {
            activityName = pushNotification.getActivity().getActivityName();
          }
          intent.putExtra("activity.name", activityName);
        } else {
          CommunityPost notificationPostObj = new CommunityPost();
          notificationPostObj.setPostId(pushNotification.getIndirectMessage().getPostId());
          intent = new Intent(getApplicationContext(), NewsDetailActivity.class);

          // Here CardType.NOTIFICATION is put as the enum value itself, while the direct branch
          // above puts its toString() form under the same key.
          intent.putExtra("card.type", CardType.NOTIFICATION);

          intent.putExtra("post.position.in.list", 0);
          Bundle bundle = new Bundle();
          bundle.putParcelable("post.object", notificationPostObj);
          intent.putExtra("post.bundle", bundle);
          intent.putExtra("hide.header.footer", true);
          String activityName = null;
          if (pushNotification.getActivity() != null && !TextUtils.isEmpty(pushNotification.getActivity().getActivityName())) {
            activityName = pushNotification.getActivity().getActivityName();
          }
          intent.putExtra("activity.name", activityName);
          intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
          intent.putExtra("source.page", "notification");
          intent.putExtra("content.title", pushNotification.getContentTitle());
          intent.putExtra("content.text", pushNotification.getContentText());
        }
      } else if (type.equals("indirect_keyword")) {
        String keyWord = pushNotification.getIndirectMessage().getKeyWord();
        String[] whiteListPost = pushNotification.getIndirectMessage().getWhiteListPost();
        String[] blackListPost = pushNotification.getIndirectMessage().getBlackListPost();
        // Only a whitelist with two or more posts opens WhiteListActivity. For example, a one-item
        // or missing whitelist goes to KeywordActivity, which also gets the keyword when one is
        // set.
        if (whiteListPost != null && whiteListPost.length > 1) {
          intent = new Intent(getApplicationContext(), WhiteListActivity.class);
          intent.putExtra("type", 1);

          intent.putExtra("key.title", pushNotification.getContentTitle());
          intent.putExtra("black.list", blackListPost);
          intent.putExtra("white.list", whiteListPost);
          // notification.id is put twice: first as the uid string, then two lines down as the
          // parsed long, which replaces the string under the same key. The keyword branch below
          // does the same.
          intent.putExtra("notification.id", pushNotification.getUid());
          intent.putExtra("header.title", true);
          intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
          intent.putExtra("source.page", "notification");
          intent.putExtra("content.title", pushNotification.getContentTitle());
          intent.putExtra("content.text", pushNotification.getContentText());
        } else {
          intent = new Intent(getApplicationContext(), KeywordActivity.class);
          if (!TextUtils.isEmpty(keyWord)) {
            intent.putExtra("keyword", keyWord);
          }
          intent.putExtra("type", 1);

          intent.putExtra("key.title", pushNotification.getContentTitle());
          intent.putExtra("black.list", blackListPost);
          intent.putExtra("notification.id", pushNotification.getUid());
          intent.putExtra("white.list", whiteListPost);
          intent.putExtra("header.title", true);
          intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
          intent.putExtra("source.page", "notification");
          intent.putExtra("content.title", pushNotification.getContentTitle());
          intent.putExtra("content.text", pushNotification.getContentText());
        }
      } else if (type.equals("indirect_magazine")) {
        // The magazine and update screens receive the whole stored JSON under "extras" and read
        // the details from it.
        intent = new Intent(getApplicationContext(), MagazinesActivity.class);
        intent.putExtra("NotifyId", id);
        intent.putExtra("extras", notifs.getObj());
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("source.page", "notification");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
      } else if (type.equals("indirect_update")) {
        intent = new Intent(getApplicationContext(), UpdateActivity.class);
        intent.putExtra("extras", notifs.getObj());
        intent.putExtra("NotifyId", id);
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("source.page", "notification");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
      } else if (type.equals("indirect_genreLevel1")) {

        // When the indirect message has no genre id, intent stays null and the row is dropped at
        // the null check below.
        if (!TextUtils.isEmpty(pushNotification.getIndirectMessage().getId())) {

          intent = new Intent(getApplicationContext(), GenreDetailActivity.class);
          intent.putExtra("genreid", pushNotification.getIndirectMessage().getId());
          intent.putExtra("page.name", "genre");
          intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
          intent.putExtra("post.id", pushNotification.getIndirectMessage().getPostId());
          intent.putExtra("language.id", pushNotification.getLanguage());
          // The push language is put first and is overwritten with the selected language id only
          // when the push gives none.
          if (TextUtils.isEmpty(pushNotification.getLanguage())) {
            intent.putExtra("language.id", String.valueOf(CountrySharedPreference.getInstance().getLanguageId())); // send selected language id only
          }
          intent.putExtra("type", pushNotification.getType());
          intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
          intent.putExtra("source.page", "notification");
          intent.putExtra("content.title", pushNotification.getContentTitle());
          intent.putExtra("content.text", pushNotification.getContentText());
        }
      } else if (type.equals("indirect_photo")) {
        // Opens the first image of the post at list position 0. post.id and language.id follow the
        // same overwrite pattern as the genre branch.
        intent = new Intent(getApplicationContext(), PhotosFullscreenActivity.class);
        intent.putExtra("page.name", "notification");
        intent.putExtra("position.in.list", 0);
        intent.putExtra("image.position", 0);
        intent.putExtra("post.id", pushNotification.getIndirectMessage().getPostId());
        intent.putExtra("language.id", pushNotification.getLanguage());
        intent.putExtra("text", pushNotification.getContentText());
        intent.putExtra("type", type);
        intent.putExtra("post.id", pushNotification.getIndirectMessage().getPostId());
        if (TextUtils.isEmpty(pushNotification.getLanguage())) {
          intent.putExtra("language.id", String.valueOf(CountrySharedPreference.getInstance().getLanguageId())); // send selected language id only
        }
        intent.putExtra("push.notify.type", pushNotification.getType());
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("source.page", "notification");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
      } else if (type.equals("vibe_post")) {
        // For community posts the question id is used as the post id, and the category switches to
        // "community".
        CommunityPost notificationPostObj = new CommunityPost();
        notificationPostObj.setPostId(pushNotification.getQuestionId());
        category = "community";
        intent = new Intent(getApplicationContext(), NewsDetailActivity.class);

        intent.putExtra("source.page", "notification");
        intent.putExtra("card.type", CardType.NOTIFICATION);
        intent.putExtra("post.position.in.list", 0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("post.object", notificationPostObj);
        intent.putExtra("post.bundle", bundle);
        intent.putExtra("hide.header.footer", true);
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("source.page", "notification");
      } else if (type.equals("vibe_member")) {
        category = "community";
        // The profile intent comes from the activity's own builder, keyed by user id and uid; the
        // common extras are added on top.
        intent = UserProfileActivity.IntentBuilder.getBuilder().setNotificationId(pushNotification.getUserId(), pushNotification.getUid()).build(getApplicationContext());
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("source.page", "notification");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
      } else if (type.equals("vibe_info")) {
        category = "community";

        intent = new Intent(getApplicationContext(), VibeInfoActivity.class);
        intent.putExtra("question.info.id", pushNotification.getQuestionId());
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("source.page", "notification");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
      } else if (type.equals("vibe_home")) {

        // HomeActivity opens on any vibe_home row, but the location object and the tracking extras
        // are added only when the push carries a location.
        intent = new Intent(getApplicationContext(), HomeActivity.class);
        if (pushNotification.getLoc() != null) {
          CommunityLocation communityLocation = new CommunityLocation();

          communityLocation.setLatitude(String.valueOf(pushNotification.getLoc().getLatitude()));
          communityLocation.setLongitude(String.valueOf(pushNotification.getLoc().getLongitude()));
          communityLocation.setName(pushNotification.getLoc().getName());
          intent.putExtra("community.location.object", communityLocation);
          intent.putExtra("notification.home.onclick", true);
          intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
          intent.putExtra("source.page", "notification");
          intent.putExtra("content.title", pushNotification.getContentTitle());
          intent.putExtra("content.text", pushNotification.getContentText());
        }
      } else if (type.equals("wow_tab")) {
        // Opens the home screen with the trends tab selected.
        intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("tab.selection", "trends.tab");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
        intent.putExtra("source.page", "notification");
      } else if (type.equals("webview")) {
        // The link comes from the push url, and the content text doubles as the page title.
        intent = new Intent(getApplicationContext(), WebViewActivity.class);

        intent.putExtra("link", pushNotification.getUrl());
        intent.putExtra("key.title", pushNotification.getContentText());
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("source.page", "notification");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
      } else if (type.equals("tag")) {
        // The question id is passed as the tag id.
        intent = new Intent(getApplicationContext(), TagActivity.class);
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("tag.id", pushNotification.getQuestionId());
        intent.putExtra("key.title", pushNotification.getContentText());
        intent.putExtra("source.page", "notification");
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
      } else if (type.equals("autoplay_video")) {
        // The question id is passed as the post id to start from.
        intent = new Intent(getApplicationContext(), AutoPlayVideosActivity.class);
        intent.putExtra("notification.id", Long.parseLong(notifs.getUid()));
        intent.putExtra("content.title", pushNotification.getContentTitle());
        intent.putExtra("content.text", pushNotification.getContentText());
        intent.putExtra("source.page",
                "notification");
        intent.putExtra("post.id", pushNotification.getQuestionId());
      }

      // A type that matches no branch, or a genre row without an id, leaves intent null, and the
      // row is not posted.
      if (intent == null) {
        return;
      } else if (intent != null) {
        // Any existing task is cleared so that the tap opens the target screen on its own.
        intent.setFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      }
      // Kept in a field because the pre-Jelly Bean listener reads it after the image load. On the
      // other paths the helpers build their own PendingIntent from the same id and intent.
      contentIntent1 =
              PendingIntent.getActivity(
                      getApplicationContext(),
                      id,
                      intent,
                      PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
      prefs = getApplicationContext().getSharedPreferences(Activity.class.getSimpleName(), Context.MODE_PRIVATE);

      // Group "0" rows get their own ungrouped notification; every other group goes to the grouped
      // layout. A row with a null group id throws here.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        if (notifs != null && !notifs.getGroupId().equalsIgnoreCase("0")) {
          loadSingleNotificationwithGrouping(
                  isAlarmSound,
                  body,
                  type,
                  id,
                  intent,
                  notifs, category);
        } else if (notifs != null && notifs.getGroupId().equalsIgnoreCase("0")) {
          loadNotification(
                  isAlarmSound, body, type, id, intent, notifs, category);
        }
      } else {
        // Older devices get a plain notification with a large icon instead of the custom layouts.
        mNotificationManager =
                createNotificationManager(
                        pushNotification.getGroupId());
        ImageView drawerImage = new ImageView(getApplicationContext());
        // Each of the three outcomes ends in a post: a loaded bitmap becomes the large icon, and a
        // failure or cancel posts with the app logo.
        ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {
          @Override
          public void onLoadingStarted(String imageUri, View view) {
          }

          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            loadNotificationPreLollipop(null);
          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            loadNotificationPreLollipop(loadedImage);
          }

          @Override
          public void onLoadingCancelled(String imageUri, View view) {
            loadNotificationPreLollipop(null);
          }

          private void loadNotificationPreLollipop(Bitmap loadedImage) {
            try {
              // The group id is passed as the channel id. Title and body fall back to the
              // public_vibe string when Util.isImageExists returns false for them.
              NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),
                      groupId)
                      .setLargeIcon(
                              (loadedImage == null)
                                      ? BitmapFactory.decodeResource(
                                      getApplicationContext().getResources(),
                                      R.drawable.app_logo)
                                      : loadedImage)
                      .setSmallIcon(getNotificationIcon())
                      .setContentTitle(
                              (Util.isImageExists(title))
                                      ? title
                                      : getApplicationContext()
                                      .getString(R.string.public_vibe))
                      .setNumber(count)
                      .setAutoCancel(true)
                      .setOngoing(false)
                      .setContentText(
                              (Util.isImageExists(body))
                                      ? body
                                      : getApplicationContext()
                                      .getString(R.string.public_vibe))
                      .setContentIntent(contentIntent1);
              if ("on".equalsIgnoreCase(isAlarmSound)) {
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                builder.setPriority(Notification.PRIORITY_MAX);
              } else {
                builder.setSound(null);
                builder.setPriority(Notification.PRIORITY_MAX);
              }
              Notification notification = builder.build();
              // The notification id is the uid parsed as an int. A uid that does not parse throws,
              // the empty catch swallows it, and the row is not posted.
              mNotificationManager.notify(Integer.parseInt(notifs.getUid()), notification);
            } catch (Exception e) {
            }
          }
        };
        // The image is shown in a throwaway ImageView sized 100 by 100 only to get the listener
        // callbacks; the view itself is never displayed.
        Utils.getImageLoader(100F, 100F)
                .displayImage(
                        trendingImageURL,
                        drawerImage,
                        Utils.getDisplayImageOptions(),
                        imageLoadingListener);
      }
    }
  }

  /**
   * Posts a custom-layout notification for a row of groups 1 to 4 when the row is posted on its
   * own. Unlike loadNotification, the notification id is the group id, so a newer row of the same
   * group replaces the older one.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  private void loadSingleNotificationwithGrouping(
          String isAlarmSound,
          String context,
          String type,
          int id,
          Intent intent,
          NotificationObj pushNotification, String category) {
    try {

      Calendar c = Calendar.getInstance();
      SimpleDateFormat dateFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
      String hours = dateFormat.format(c.getTime());

      final RemoteViews remoteView =
              new RemoteViews(getApplicationContext().getPackageName(), R.layout.customnotification);
      final RemoteViews bigRemoteView =
              new RemoteViews(
                      getApplicationContext().getPackageName(), R.layout.customnotification_expand);
      final NotificationManager finalnotificationManager;

      PendingIntent contentIntent =
              PendingIntent.getActivity(
                      getApplicationContext(),
                      id,
                      intent,
                      PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

      // Group ids 1, 2 and 3 map to the news, vibe and nearby names; other ids give an empty name,
      // which becomes the group key.
      String groupName = "";

      String groupId = pushNotification.getGroupId();
      if (groupId.equalsIgnoreCase("1")) {
        groupName = getApplicationContext().getResources().getString(R.string.news);
      } else if (groupId.equalsIgnoreCase("2")) {
        groupName = getApplicationContext().getResources().getString(R.string.vibe);
      } else if (groupId.equalsIgnoreCase("3")) {
        groupName = getApplicationContext().getResources().getString(R.string.nearby);
      }

      String channelId = ("on".equals(isAlarmSound))
              ? pushNotification.getGroupId()
              : showSilentChannelId;
      NotificationManager myManager = createNotificationManager(channelId, isAlarmSound);

      finalnotificationManager = myManager;
      // Rows of the same group share this group key, so the system can bundle them in the shade.
      NotificationCompat.Builder notificationCompatBuilder =
              new NotificationCompat.Builder(getApplicationContext(), channelId)
                      .setSmallIcon(getNotificationIcon())
                      .setTicker(getApplicationContext().getString(R.string.public_vibe))
                      .setNumber(count)
                      .setAutoCancel(true)
                      .setOngoing(false)
                      .setGroup(groupName)
                      .setContentIntent(contentIntent)
                      .setColor(
                              ContextCompat.getColor(getApplicationContext(), R.color.colorAccent))
                      .setCustomContentView(remoteView)
                      .setCustomBigContentView(bigRemoteView);

      Notification notification = notificationCompatBuilder.build();

      notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

      notificationCompatBuilder.setPriority(Notification.PRIORITY_MAX);

      if ("on".equalsIgnoreCase(isAlarmSound)) {
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationCompatBuilder.setSound(sound);
      } else {
        notificationCompatBuilder.setSound(null);
      }

      notification = notificationCompatBuilder.build();

      remoteView.setOnClickPendingIntent(R.id.imagenotileft, contentIntent);
      remoteView.setOnClickPendingIntent(R.id.text, contentIntent);
      bigRemoteView.setOnClickPendingIntent(R.id.texttime, contentIntent);

      remoteView.setTextViewText(R.id.text, context);
      bigRemoteView.setTextViewText(R.id.text, context);
      bigRemoteView.setTextViewText(R.id.texttime, hours);

      if ("98".equalsIgnoreCase(pushNotification.getNewsTypeId())) {
        remoteView.setViewVisibility(R.id.video_icon, View.VISIBLE);
        bigRemoteView.setViewVisibility(R.id.video_icon, View.VISIBLE);
      } else {
        remoteView.setViewVisibility(R.id.video_icon, View.GONE);
        bigRemoteView.setViewVisibility(R.id.video_icon, View.GONE);
      }
      final Notification finalNotification = notification;
      try {
        ImageLoader imageLoader = ImageLoader.getInstance();

        final SimpleImageLoadingListener simpleImageLoadingListener =
                new SimpleImageLoadingListener() {
                  @Override
                  public void onLoadingComplete(
                          String imageUri, View view, final Bitmap loadedImage) {

                    remoteView.setImageViewBitmap(R.id.imagenotileft, loadedImage);

                    bigRemoteView.setImageViewBitmap(R.id.imagenotileft, loadedImage);
                    remoteView.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                    bigRemoteView.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
                    if (android.os.Build.VERSION.SDK_INT >= 24
                            || "indirect_magazine".equalsIgnoreCase(type)
                            || "vibe_post".equalsIgnoreCase(type)
                            || "vibe_member".equalsIgnoreCase(type)) {
                      bigRemoteView.setViewVisibility(R.id.big_picture, View.VISIBLE);

                      bigRemoteView.setImageViewBitmap(R.id.big_picture, loadedImage);
                      bigRemoteView.setViewVisibility(R.id.texttime, View.GONE);
                      // The id is the group id converted by Util.getInt. For example, every group
                      // 2 row posts under the same id and replaces the previous one.
                      finalnotificationManager.notify(
                              Util.getInt(groupId), finalNotification);
                    } else {
                      // Below API 24, for types other than the three above, the same image URI is
                      // loaded a second time to fill the big picture. The post happens on success
                      // or on failure of that second load.
                      ImageLoader imageLoader = ImageLoader.getInstance();
                      String uri = pushNotification.getImage();
                      imageLoader.loadImage(
                              uri,
                              new SimpleImageLoadingListener() {
                                @Override
                                public void onLoadingComplete(
                                        String imageUri, View view, Bitmap loadedImage) {

                                  bigRemoteView.setImageViewBitmap(
                                          R.id.big_picture, loadedImage);
                                  bigRemoteView.setViewVisibility(R.id.big_picture, View.VISIBLE);
                                  finalnotificationManager.notify(
                                          Util.getInt(groupId), finalNotification);
                                }

                                @Override
                                public void onLoadingFailed(
                                        String imageUri, View view, FailReason failReason) {
                                  super.onLoadingFailed(imageUri, view, failReason);
                                  finalnotificationManager.notify(
                                          Util.getInt(groupId), finalNotification);
                                }
                              });
                      // This runs as soon as the second load starts and before its callback, so
                      // the expanded view keeps the time visible.
                      bigRemoteView.setViewVisibility(R.id.texttime, View.VISIBLE);

                    }
                  }

                  // If the first load fails, the notification is posted with no image set in
                  // either layout.
                  @Override
                  public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    finalnotificationManager.notify(Util.getInt(groupId), finalNotification);
                  }
                };

        // Loading starts here; the post happens only from the listener callbacks above.
        imageLoader.loadImage(
                pushNotification.getImage(), simpleImageLoadingListener);
        remoteView.setViewVisibility(R.id.text, View.VISIBLE);

      } catch (Exception e) {
        // Reached only if starting the load throws. The views are reset to a text-and-time layout,
        // but nothing is posted on this path.
        remoteView.setViewVisibility(R.id.imagenotileft, View.VISIBLE);
        remoteView.setViewVisibility(R.id.text, View.VISIBLE);

        bigRemoteView.setViewVisibility(R.id.texttime, View.VISIBLE);
        bigRemoteView.setViewVisibility(R.id.big_picture, View.GONE);
        if ("98".equalsIgnoreCase(pushNotification.getNewsTypeId())) {
          remoteView.setViewVisibility(R.id.video_icon, View.VISIBLE);
          bigRemoteView.setViewVisibility(R.id.video_icon, View.VISIBLE);
        } else {
          remoteView.setViewVisibility(R.id.video_icon, View.GONE);
          bigRemoteView.setViewVisibility(R.id.video_icon, View.GONE);
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Sends the news fetch for the member. The response goes to onResponse with type 1.
   */
  private void pullNotifications() {
    try {

      boolean isNotificationOn = CountrySharedPreference.getInstance().getIsNotificationON();
      // Nothing is fetched when notifications are switched off or no member is signed in; the run
      // then ends with no requests and no posts.
      if (!isNotificationOn || TextUtils.isEmpty(AppContext.getMemberId())) {

        return;
      }
      // The watermark is the latest stored timestamp. With no stored timestamp there is no
      // starting point, so the fetch is skipped.
      latestTS = PreferencesDB.getInstance().getLatestTS();
      if (TextUtils.isEmpty(latestTS)) {
        return;
      }
      // Spaces are encoded by hand for the query string; for example "a b" becomes "a%20b". The
      // encoded value stays in latestTS for the vibe request.
      latestTS = latestTS.replace(" ", "%20");
      String url = "https://api.backend.example/pvrest-2/restapi/notifications/news/member/";

      url +=
              AppContext.getMemberId()
                      + "?watermark="
                      + latestTS
                      + "&pagename="
                      + "bg_service"
                      + "&"
                      + Util.getDefaultParamsOld();

      // Type 1 tags this request so that onResponse knows to treat the reply as the news list and
      // send the vibe fetch next.
      PreferenceHanlder mHttpHandler = new PreferenceHanlder();
      mHttpHandler.setType(1);
      mHttpHandler.setPreferenceListner(this);
      mHttpHandler.setClassType(NotificationResponse.class);
      mHttpHandler.makePreferenceRequest(url);
    } catch (Exception e) {
    }
  }

  /**
   * Runs the tracking upload off the worker's thread; doWork does not wait for it.
   */
  private void startWorkOnNewThread() {
    Thread th = new Thread(new Runnable() {
      @Override
      public void run() {

        pushTrackingData();
        // The time is saved once pushTrackingData returns, which happens after the upload is
        // queued and before its result arrives. The ten-minute window therefore restarts whether
        // or not the upload succeeds.
        CountrySharedPreference.getInstance().putScheduledJobTime(System.currentTimeMillis());
      }
    });
    th.start();
  }

  /**
   * Builds the upload body {"list":[...]} with one object per record and records each sent ad id
   * in requestedRecords. The list is replaced on each call, so only the latest batch's ids are
   * deleted on success.
   */
  public JSONObject createJsonArrayFromList(List<AdTracking> adTrackingModelList)
          throws JSONException {
    JSONArray list = new JSONArray();
    this.requestedRecords = new ArrayList<>();

    for (int i = 0; i < adTrackingModelList.size(); i++) {
      JSONObject obj = new JSONObject();
      try {
        // Each missing field is sent as an explicit JSON null rather than being left out of the
        // object.
        obj.put("deviceType", (adTrackingModelList.get(i).getDeviceType() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getDeviceType());
        obj.put("eventType", (adTrackingModelList.get(i).getEventType() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getEventType());
        obj.put("channelId", (adTrackingModelList.get(i).getChannelId() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getChannelId());
        obj.put("genreId", (adTrackingModelList.get(i).getGenreId() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getGenreId());
        obj.put("userId", (adTrackingModelList.get(i).getUserId() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getUserId());
        obj.put("userLocation", (adTrackingModelList.get(i).getUserLocation() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getUserLocation());
        obj.put("adLocation", (adTrackingModelList.get(i).getAdLocation() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getAdLocation());
        obj.put("adTitle", (adTrackingModelList.get(i).getAdTitle() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getAdTitle());
        obj.put("adId", (adTrackingModelList.get(i).getAdId() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getAdId());
        // adPrice is sent as null for every record.
        obj.put("adPrice", JSONObject.NULL);
        obj.put("adSize", (adTrackingModelList.get(i).getAdSize() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getAdSize());
        obj.put("adType", (adTrackingModelList.get(i).getAdType() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getAdType());
        obj.put("adNetwork", (adTrackingModelList.get(i).getNetworkType() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getNetworkType());
        obj.put("adRedirectLocation", (adTrackingModelList.get(i).getAdRedirectLocation() == null) ? JSONObject.NULL : adTrackingModelList.get(i).getAdRedirectLocation());
        obj.put("adPlacementId", (adTrackingModelList.get(i).getAdPlacementId() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getAdPlacementId());
        obj.put("languageId", (adTrackingModelList.get(i).getLanguageId() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getLanguageId());
        obj.put("postId", (adTrackingModelList.get(i).getPostId() == null) ? JSONObject.NULL
                : adTrackingModelList.get(i).getPostId());
        // The id is added only after every put succeeds, so a record that throws a JSONException
        // is neither sent nor deleted.
        requestedRecords.add(adTrackingModelList.get(i).getAdId());
        list.put(obj);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    JSONObject packet = new JSONObject();
    packet.put("list", list);
    return packet;
  }

  @NonNull
  @Override
  public Result doWork() {

    pullNotifications();

    long t1 = System.currentTimeMillis();
    // The last time the upload thread finished queuing, as stored by startWorkOnNewThread.
    long t2 = CountrySharedPreference.getInstance().getScheduledJobTime();

    // For example, a last run 5 minutes ago gives 300000 ms and no upload; a last run 12 minutes
    // ago gives 720000 ms, and the upload thread starts.
    long interval = t1 - t2;

    // Ad tracking upload runs at most once every 10 minutes
    if (interval >= 600000L) {
      startWorkOnNewThread();
    }
    return Result.success();
  }

  /**
   * Runs fireNotification in the background so that the database reads and notification building
   * happen off the thread that delivered the vibe response. The returned "Executed" string is
   * ignored by onPostExecute.
   */
  private class fireNotificationAsync extends AsyncTask<String, Void, String> {

    @Override
    protected String doInBackground(String... params) {
      fireNotification();
      return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
  }

  /**
   * For each flagged group, reads that group's stored rows. Several rows post one inbox summary
   * and one row posts a single notification. Group 0 is never summarised: every row becomes its
   * own notification. Group 4 posts only its newest row. A group with no rows posts nothing.
   */
  public void fireNotification() {
    List<NotificationObj> notifsListGr1 = new ArrayList<NotificationObj>();
    List<NotificationObj> notifsListGr2 = new ArrayList<NotificationObj>();
    List<NotificationObj> notifsListGr3 = new ArrayList<NotificationObj>();
    List<NotificationObj> notifsListGr0 = new ArrayList<NotificationObj>();
    // Each summary gets a fresh id from NotificationID.getID(), which becomes the request code of
    // its PendingIntent.
    if (isGroupOnePresent) {
      notifsListGr1.addAll(PreferencesDB.getInstance().getNotificationsByGroup(1));
      if (notifsListGr1.size() > 1) {
        loadNotificationWithGrouping(NotificationID.getID(), notifsListGr1);
      } else if (notifsListGr1.size() == 1) {
        loadSingleNotification(notifsListGr1.get(0));
      }
    }
    if (isGroupTwoPresent) {
      notifsListGr2.addAll(PreferencesDB.getInstance().getNotificationsByGroup(2));
      if (notifsListGr2.size() > 1) {
        loadNotificationWithGrouping(NotificationID.getID(), notifsListGr2);
      } else if (notifsListGr2.size() == 1) {
        loadSingleNotification(notifsListGr2.get(0));
      }
    }
    if (isGroupThreePresent) {
      notifsListGr3.addAll(PreferencesDB.getInstance().getNotificationsByGroup(3));
      if (notifsListGr3.size() > 1) {
        loadNotificationWithGrouping(NotificationID.getID(), notifsListGr3);
      } else if (notifsListGr3.size() == 1) {
        loadSingleNotification(notifsListGr3.get(0));
      }
    }
    if (isGroupZeroPresent) {
      notifsListGr0.addAll(PreferencesDB.getInstance().getNotificationsByGroup(0));
      if (notifsListGr0.size() == 1) {
        loadSingleNotification(notifsListGr0.get(0));
      } else if (notifsListGr0.size() > 1) {
        for (NotificationObj obj : notifsListGr0) {
          loadSingleNotification(obj);
        }
      }
    }
    if (isGroupFourPresent) {
      // Rows come newest first and each popup replaces the one before it, so only the newest
      // row is posted.
      List<NotificationObj> notifsListGr4 = PreferencesDB.getInstance().getNotificationsByGroup(4);
      if (!notifsListGr4.isEmpty()) {
        loadSingleNotification(notifsListGr4.get(0));
      }
    }
  }

  /**
   * Posts the inbox-style summary built by loadNotificationWithGrouping. The large icon is the
   * loaded bitmap, or none when loadedImage is null.
   */
  public void loadNotificationToStatusBar(
          String isAlarmSound,
          Bitmap loadedImage,
          List<NotificationObj> unseenNotificationList,
          String pageTitle,
          String title,
          PendingIntent intent) {

    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
    int i = 0;
    String groupId = "";

    if (unseenNotificationList != null && unseenNotificationList.size() > 0) {
      groupId = unseenNotificationList.get(0).getGroupId();
      // For three rows A, B and C the lines are "1. A", "2. B" and "3. C", and the summary reads
      // "3" followed by the latest_update string. The summary and title are set again on each pass
      // with the same values.
      for (NotificationObj obj : unseenNotificationList) {
        i++;
        inboxStyle.setSummaryText(
                unseenNotificationList.size()
                        + " "
                        + getApplicationContext().getString(R.string.latest_update));
        inboxStyle.setBigContentTitle(pageTitle);
        inboxStyle.addLine(i + ". " + obj.getText());
      }
    }

    // The channel is the first row's group id when the sound setting is exactly "on"; otherwise it
    // is the silent channel.
    String channelId = ("on".equals(isAlarmSound))
            ? groupId
            : showSilentChannelId;
    NotificationManager notiManager = createNotificationManager(channelId, isAlarmSound);
    // The content info shows the row count; the page title serves as the group key, the content
    // title and the big title.
    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
            .setSmallIcon(getNotificationIcon())
            .setLargeIcon(loadedImage)
            .setTicker(getApplicationContext().getString(R.string.public_vibe))
            .setNumber(count)
            .setContentInfo(String.valueOf(unseenNotificationList.size()))
            .setAutoCancel(true)
            .setOngoing(false)
            .setGroup(pageTitle)
            .setContentText(title)
            .setContentTitle(pageTitle)
            .setContentIntent(intent)
            .setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorAccent));

    builder.setStyle(inboxStyle);

    Notification notification = builder.build();

    notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

    builder.setPriority(Notification.PRIORITY_MAX);

    if ("on".equalsIgnoreCase(isAlarmSound)) {
      Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      builder.setSound(sound);
    } else {
      builder.setSound(null);
    }

    notification = builder.build();

    // The summary's id is the group id converted by Util.getInt, so it replaces an earlier summary
    // or grouped single of that group. With no rows the group id stays empty and nothing is
    // posted.
    if (!TextUtils.isEmpty(groupId)) {
      notiManager.notify(Util.getInt(groupId), notification);
    }
  }

  /**
   * Handles the two chained fetches. A type 1 (news) response stores its items, flags groups 1, 3,
   * 4 and 0, then always sends the type 2 (vibe) request. Only the type 2 response decides whether
   * notifications are fired. A null object returns at once, so a null news response also skips the
   * vibe fetch and any firing.
   */
  @Override
  public void onResponse(Object object, int type) {
    if (object == null) {
      return;
    }
    if (type == 1) {

      try {
        NotificationResponse response = (NotificationResponse) object;
        // Items are stored before the flags are set, so fireNotification finds them in
        // PreferencesDB.
        storeinDb(response);
        // A single item in either response is enough to set firenotification, and nothing resets
        // it before the type 2 handler reads it.
        if (response.getNotifications().size() > 0) {
          firenotification = true;
        }
        // Iterates over a copy of the list and skips items with no group id. Groups 1, 3, 4 and 0
        // are flagged from the news response; group 2 is flagged from the vibe response.
        for (PushNotification pushNotification :
                new ArrayList<PushNotification>(response.getNotifications())) {
          if (pushNotification == null || TextUtils.isEmpty(pushNotification.getGroupId())) {
            continue;
          } else if (pushNotification.getGroupId().equalsIgnoreCase("1")) {
            isGroupOnePresent = true;
          } else if (pushNotification.getGroupId().equalsIgnoreCase("3")) {
            isGroupThreePresent = true;
          } else if (pushNotification.getGroupId().equalsIgnoreCase("4")) {
            isGroupFourPresent = true;
          } else if (pushNotification.getGroupId().equalsIgnoreCase("0")) {
            isGroupZeroPresent = true;
          }
        }

      } catch (Exception e) {
        Timber.e(e, "Exception fetching labels specific to language");
      }

      // latestTS already had its spaces encoded in pullNotifications, so this replace finds none;
      // the whole URL is encoded once more below for spaces in the member id or the default
      // params.
      String watermark = latestTS.replace(" ", "%20");

      String url = "https://api.backend.example/pvrest-2/restapi/notifications/vibe/member/";
      url +=
              AppContext.getMemberId()
                      + "?watermark="
                      + watermark
                      + "&pagename="
                      + "bg_service"
                      + "&"
                      + Util.getDefaultParamsOld();
      // A failure while storing or flagging the news items is logged above, and the vibe request
      // is still sent.
      url = url.replace(" ", "%20");
      PreferenceHanlder mHttpHandler = new PreferenceHanlder();
      mHttpHandler.setType(2);
      mHttpHandler.setPreferenceListner(this);
      mHttpHandler.setClassType(NotificationResponse.class);
      mHttpHandler.makePreferenceRequest(url);
    } else if (type == 2) {

      try {
        NotificationResponse response = (NotificationResponse) object;
        storeinDb(response);
        if (response.getNotifications().size() > 0) {
          firenotification = true;
        }

        for (PushNotification pushNotification :
                new ArrayList<PushNotification>(response.getNotifications())) {
          if (pushNotification == null || TextUtils.isEmpty(pushNotification.getGroupId())) {
            continue;
          } else if (pushNotification.getGroupId().equalsIgnoreCase("2")) {
            isGroupTwoPresent = true;
          } else if (pushNotification.getGroupId().equalsIgnoreCase("0")) {
            isGroupZeroPresent = true;
          }
        }

      } catch (Exception e) {
        Timber.e(e, "Exception fetching labels specific to language");
      }
      // Firing runs only after the vibe response, so groups flagged from the news response are
      // posted together with the vibe ones.
      if (firenotification) {
        fireNotificationAsync task = new fireNotificationAsync();
        task.execute();
      }
    }
  }

  /**
   * Errors are dropped. An error on the news fetch means no vibe request is sent, and nothing is
   * posted in this run.
   */
  @Override
  public void onErrorResponse(VolleyError error) {
  }

  public void pushTrackingData() {

    ArrayList<AdTracking> list = detailedDBProvider.getList();
    // With no queued records, no request is made.
    if (!CollectionUtils.isEmpty(list)) {

      try {
        JSONObject packet = createJsonArrayFromList(list);

        String ad_tracking_url = "https://api.backend.example/ndadrest/restapi/tracking/batch/ad";
        // The version and devicetype query parameters are formatted with Locale.US so the digits
        // stay ASCII on every device locale; an API key is appended next.
        ad_tracking_url +=
                String.format(
                        Locale.US,
                        "?version=%d&devicetype=2",
                        4);
        ad_tracking_url = Util.appendApiKey(ad_tracking_url);
        JsonObjectRequest jsObjRequest =
                new JsonObjectRequest(
                        Request.Method.POST,
                        ad_tracking_url,
                        packet,
                        new Response.Listener<JSONObject>() {
                          @Override
                          public void onResponse(JSONObject jsonObject) {
                            // Deletes only the ids collected when the packet was built. Records
                            // added after that stay queued for the next upload.
                            detailedDBProvider.deleteAdTrackingRecords(requestedRecords);
                          }
                        },
                        new Response.ErrorListener() {
                          @Override
                          public void onErrorResponse(VolleyError volleyError) {
                            // On failure nothing is deleted, so the same records are sent again on
                            // a later run.
                            Log.e(TAG, "Could not post ad events " + volleyError);
                          }
                        });

        // The request times out after 50000 ms and is retried once with a backoff multiplier of
        // 1.0.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(50000, 1, 1.0f));
        // Each upload gets its own queue, and the listener below stops it after the single request
        // finishes, whether it succeeded or failed.
        final RequestQueue trackingRequestQueue = Volley.newRequestQueue(getApplicationContext());
        trackingRequestQueue.addRequestFinishedListener(
                new RequestQueue.RequestFinishedListener<Object>() {
                  @Override
                  public void onRequestFinished(Request<Object> request) {
                    trackingRequestQueue.stop();
                  }
                });
        trackingRequestQueue.add(jsObjRequest);

      } catch (JSONException e) {

        e.printStackTrace();
      }
    }
  }

  public void storeinDb(NotificationResponse notificationResponse) {
    List<PushNotification> pstList = notificationResponse.getNotifications();
    for (int i = 0; i < pstList.size(); i++) {
      // Each item is turned back into JSON and kept as the row's payload, which
      // loadSingleNotification and loadNotificationWithGrouping parse again later.
      Gson gson = new Gson();
      Type type =
              new TypeToken<PushNotification>() {
              }.getType();
      String questionListString = gson.toJson(pstList.get(i), type);
      NotificationObj notiobj = new NotificationObj();
      notiobj.setObj(questionListString);
      // The uid becomes the row id as a long. A non-numeric uid throws, which stops storing the
      // rest of this response and lands in onResponse's catch.
      notiobj.setId(Long.parseLong(pstList.get(i).getUid()));
      notiobj.setTitle(pstList.get(i).getContentTitle());
      notiobj.setType(pstList.get(i).getType());
      notiobj.setText(pstList.get(i).getContentText());
      notiobj.setImage(pstList.get(i).getImageUri());
      notiobj.setGroupId(pstList.get(i).getGroupId());
      notiobj.setUid(pstList.get(i).getUid());
      notiobj.setCreatedTs(pstList.get(i).getCreatedTs());
      // Only rows not already stored are saved; a repeated uid is skipped, so re-fetching the same
      // window adds nothing.
      boolean isPresent = isPresentInDb(notiobj);
      if (!isPresent) {
        PreferencesDB.getInstance().storeNotifiInfo(notiobj);
        // Each new row sends a broadcast and refreshes the unseen count from PreferencesDB, so
        // listeners update once per stored row.
        Intent notifIntent = new Intent("com.alvabex.news.A_CUSTOM_INTENT");
        getApplicationContext().sendBroadcast(notifIntent);
        Utils.updateNotificationCount(PreferencesDB.getInstance().getIsSeenCount());
      }
    }
  }

  /**
   * Android does not change the sound of an existing channel, so a sound-on post and a sound-off
   * post need different channel ids. Callers pass the group id for "on" and showSilentChannelId
   * otherwise.
   */
  private NotificationManager createNotificationManager(String groupID, String isAlarmSound) {
    NotificationManager manager = (NotificationManager) getApplicationContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

      NotificationChannel channel;
      //create channel based on push notification come with sound or not if came from off
      //sound conditions then create a new channel id for sound disable
      if ("on".equals(isAlarmSound)) {
        channel = NotificationUtils.getNotificationChannel(groupID, getApplicationContext());
        channel.setSound(RingtoneManager.getDefaultUri(
                RingtoneManager.TYPE_NOTIFICATION), null);

      } else {
        channel = NotificationUtils.createNotiChannelDisableSound(groupID, getApplicationContext());
        channel.setSound(null, null);
      }
      // A failure while creating the channel is printed, and the manager is still returned, so the
      // caller goes on to post.
      try {
        manager.createNotificationChannel(channel);
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return manager;
  }
}
