/*
 * Drives the app's push handling end to end under Robolectric, against a local backend replacement
 * started once per class. A data message goes into the FCM service, the posted notification is
 * read back from the shadow NotificationManager, and the component of its content intent is
 * compared with the expected screen. message builds the JSON payload used by push, AppDriver.push
 * and the worker tests, and the group id inside it is also the notification id the assertions look
 * up. Each test starts from a fresh process with the remote-config singleton cleared, and because
 * the looper is paused, each step is followed by run(...) so queued work and backend answers can
 * complete.
 */
package com.alvabex.news.pushnotifications;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkManagerImpl;

import com.alvabex.news.R;
import com.alvabex.news.alarms.AppOpenService;
import com.alvabex.news.detailed.GenreDetailActivity;
import com.alvabex.news.detailed.WebViewActivity;
import com.alvabex.news.facebook.UserSharedPref;
import com.alvabex.news.home.HomeActivity;
import com.alvabex.news.other.NewsDetailActivity;
import com.alvabex.news.profile.user.UserProfileActivity;
import com.alvabex.news.remoteconfig.RemoteConfigHelper;
import com.alvabex.news.start.AppDriver;
import com.alvabex.news.utils.PopupNotificationService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import newsapi.NewsApiServer;

/**
 * Push notifications as FCM delivers them to the app's service, the periodic worker as WorkManager
 * runs it, and the inbox from Home's bell; answers come from the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NotificationJobsTest {

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        // Clearing the cached singleton by reflection makes each test build a new remote-config
        // helper, so configs loaded in one test (as in the popup test) cannot carry over into the
        // next.
        ReflectionHelpers.setStaticField(RemoteConfigHelper.class, "instance", null);
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    /** The app's JSON of a push, as the server sends it under "message" (PushNotification). */
    private static String message(String uid, String type, String group, boolean image, String createdTs) {
        // Every field except uid, type, group, createdTs and the picture is fixed, so the content
        // text ending in the uid is what tells two pushes apart in assertions. imageUri is added
        // only when image is true, and indirectMessage is a nested object with the post id and
        // keyword; the result is serialized as one string because the FCM message carries it as a
        // single "message" data value.
        JsonObject m = new JsonObject(), ind = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("type", type);
        m.addProperty("groupId", group);
        m.addProperty("contentTitle", "Telugu Vartha Today");
        m.addProperty("contentText", "అసెంబ్లీ సమావేశాలు " + uid);
        m.addProperty("questionId", "2001");
        m.addProperty("newsTypeId", "99");
        m.addProperty("language", "2");
        m.addProperty("userId", "105");
        m.addProperty("url", "https://news-site.example/a/2001");
        m.addProperty("isAlarmSound", "on");
        m.addProperty("createdTs", createdTs);
        if (image) m.addProperty("imageUri", "https://cdn.newsfeed.example/img/p2001_1.png");
        ind.addProperty("postId", "2001");
        ind.addProperty("id", "2");
        ind.addProperty("keyWord", "మెట్రో");
        m.add("indirectMessage", ind);
        return m.toString();
    }

    /** A data message delivered to the app's FCM service. */
    private static void push(String message) throws Exception {
        // A new service instance is built for every push and onMessageReceived is called directly,
        // as FCM would call it; the 1500 ms run afterwards lets the service's queued work and any
        // backend call finish before the caller inspects notifications.
        Robolectric.buildService(MyFcmListenerService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app@fcm.example").addData("message", message).build());
        run(1500);
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String target(Notification n) {
        // Reads the intent saved in the notification's PendingIntent and returns the class name of
        // its target; this throws if the notification has no content intent or if the intent names
        // no component.
        return shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void aPushOfEachTypePostsANotificationThatOpensItsScreen() throws Exception {
        home();
        // LinkedHashMap keeps insertion order, so n below numbers the 16 types from 1 to 16 in the
        // order listed, and each type's ids are predictable.
        Map<String, Class<?>> targets = new LinkedHashMap<>();
        targets.put("direct", NewsDetailActivity.class);
        targets.put("indirect_postid", NewsDetailActivity.class);
        targets.put("indirect_title", NewsDetailActivity.class);
        targets.put("indirect_keyword", com.alvabex.news.search.KeywordActivity.class);
        targets.put("indirect_genreLevel1", GenreDetailActivity.class);
        targets.put("indirect_magazine", MagazinesActivity.class);
        targets.put("indirect_photo", com.alvabex.news.photos.PhotosFullscreenActivity.class);
        targets.put("indirect_update", com.alvabex.news.settings.UpdateActivity.class);
        targets.put("autoplay_video", com.alvabex.news.video.AutoPlayVideosActivity.class);
        targets.put("tag", com.alvabex.news.detailed.TagActivity.class);
        targets.put("vibe_home", HomeActivity.class);
        targets.put("vibe_info", VibeInfoActivity.class);
        targets.put("vibe_member", UserProfileActivity.class);
        targets.put("vibe_post", NewsDetailActivity.class);
        targets.put("webview", WebViewActivity.class);
        targets.put("wow_tab", HomeActivity.class);
        int n = 0;
        for (Map.Entry<String, Class<?>> t : targets.entrySet()) {
            n++;
            // each in a group of its own (the group's notification id), every other one with a picture
            push(message(String.valueOf(8000 + n), t.getKey(), String.valueOf(100 + n), n % 2 == 0, "2026-01-01 10:00:00"));
            // a notification with a picture shows once the picture has come
            for (int w = 0; w < 20 && shadowOf(notifications()).getNotification(100 + n) == null; w++) run(500);
            // For n = 1 the push has uid "8001" in group "101" and no picture; for n = 2 it has
            // uid "8002" in group "102" with a picture. Before this lookup by group id, the wait
            // above polls up to 20 times at 500 ms each.
            Notification posted = shadowOf(notifications()).getNotification(100 + n);
            assertNotNull(t.getKey(), posted);
            assertEquals(t.getKey(), t.getValue().getName(), target(posted));
        }
        // Each of the 16 pushes is expected to add exactly one to the seen count kept in
        // PreferencesDB, so the count equals the map's size.
        assertEquals(targets.size(), com.alvabex.news.appdb.PreferencesDB.getInstance().getIsSeenCount());
        // a type the app doesn't know is dropped
        push(message("8100", "indirect_unknown", "150", false, "2026-01-01 10:00:00"));
        // Group 150 lies outside the 101–116 range used above, so a null here can only mean the
        // unknown type posted nothing.
        assertNull(shadowOf(notifications()).getNotification(150));
    }

    @Test
    public void aGenrePushWithoutATitleOpensAPageTitledWithItsGenre() throws Exception {
        // The title asserted below is LabelHelper's name for genre "2", so the page is started
        // only after that lookup stops returning null, waiting at most 20 rounds of 500 ms.
        homeWithServices();
        // the labels the launcher's label sync asked for
        for (int t = 0; t < 20 && com.alvabex.news.community.util.LabelHelper.getGenreName("2") == null; t++) run(500);
        // the genre push carries the genre's id (2) and no "key.title"
        GenreDetailActivity page = (GenreDetailActivity) start(AppDriver.push(message("8501", "indirect_genreLevel1", "160", false, "2026-01-01 10:00:00")));
        // The push carries no title, so the page is expected to fall back to the label name for
        // genre id 2.
        assertEquals("రాజకీయాలు", page.titleView.getText().toString());
    }

    @Test
    public void anUngroupedPushWhoseUidIsPastTheIntRangeIsStillShown() throws Exception {
        home();
        // "2147483648" is one more than Integer.MAX_VALUE, so the uid does not fit in an int; with
        // group "0", the test checks only that the intent AppDriver.push returns still targets
        // NewsDetailActivity.
        Intent opens = AppDriver.push(message("2147483648", "indirect_postid", "0", true, "2026-01-01 10:00:00"));
        assertEquals(NewsDetailActivity.class.getName(), opens.getComponent().getClassName());
    }

    /** The app-open sync that loads the served configs, as the launcher starts it. */
    private static void loadConfigs(Context context) throws Exception {
        // handleIntent runs the service's work synchronously on the test thread; the 1500 ms run
        // then lets the config responses it requested be processed.
        Robolectric.buildIntentService(AppOpenService.class, new Intent(context, AppOpenService.class)).create().handleIntent();
        run(1500);
    }

    @Test
    public void aPopupPushShowsOverOtherAppsOnceTheConfigEnablesItAndItsPostAsksForThatPermission() throws Exception {
        HomeActivity home = home();
        // before the configs are in, a popup push is an ordinary notification
        push(message("8301", "indirect_postid", "4", true, "2026-01-01 10:00:00"));
        // The first popup-type push is checked as a plain notification under group id 4, before
        // any config is loaded.
        for (int w = 0; w < 20 && shadowOf(notifications()).getNotification(4) == null; w++) run(500);
        assertNotNull(shadowOf(notifications()).getNotification(4));

        loadConfigs(home);
        // Draining the started-service queue first means the getNextStartedService call after the
        // second push returns only what that push started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() != null) {
            // the services the app started so far
        }
        push(message("8302", "indirect_postid", "4", true, "2026-01-01 10:00:00"));
        Intent popup = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PopupNotificationService.class.getName(), popup.getComponent().getClassName());
        // Starting the popup service from the captured intent runs its start command with flags 0
        // and start id 1, after which its static windowView is expected to hold the push's text.
        Robolectric.buildService(PopupNotificationService.class, popup).create().startCommand(0, 1);
        run(500);
        assertTrue(texts(PopupNotificationService.windowView).contains("అసెంబ్లీ సమావేశాలు 8302"));

        // a tap opens the post, which asks for the permission to draw over other apps
        PopupNotificationService.windowView.performClick();
        // The tap only records an activity start on the application, so start(...) is needed to
        // turn the recorded intent into a running activity.
        Activity detail = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(detail instanceof NewsDetailActivity);
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(texts(prompt.getWindow().getDecorView()).contains(detail.getString(R.string.draw_over_lay_title)));
        ((androidx.appcompat.app.AlertDialog) prompt).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        run(300);
        // Pressing the dialog's positive button is expected to start the overlay-permission
        // settings screen for a result, addressed to this package with a "package:" URI.
        Intent settings = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        assertEquals("package:" + detail.getPackageName(), settings.getDataString());

        // once granted, a post opened from a notification asks no more
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Resetting the dialog shadow clears the earlier prompt, so a null latest dialog after
        // restarting the same intent means no new prompt appeared once overlays are allowed.
        ShadowDialog.reset();
        start(new Intent(detail.getIntent()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** The app's periodic work as WorkManager runs it (its processor starts the scheduled worker). */
    private static void runWorker() throws Exception {
        // Runs the periodic work directly by its id instead of waiting for its schedule. The
        // unique work "Send Data" must already be enqueued, or get(0) throws; the 4000 ms run
        // covers the worker's backend calls.
        WorkManagerImpl work = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication());
        List<WorkInfo> scheduled = work.getWorkInfosForUniqueWork("Send Data").get();
        work.startWork(scheduled.get(0).getId().toString());
        run(4000);
    }

    /** A notification's lines (a group's summary). */
    private static String lines(int id) {
        Notification n = shadowOf(notifications()).getNotification(id);
        // A group summary lists its entries in EXTRA_TEXT_LINES. A missing notification and a
        // notification without lines both give "", so contains checks on the result fail instead
        // of throwing.
        CharSequence[] lines = n == null ? null : n.extras.getCharSequenceArray(Notification.EXTRA_TEXT_LINES);
        return lines == null ? "" : Arrays.toString(lines);
    }

    /** "yyyy-MM-dd HH:mm:ss" (UTC, as the server stamps notifications) this many minutes ago. */
    private static String minutesAgo(int minutes) {
        // For 150 minutes, the instant is 9000 seconds before now. It is formatted in UTC so it
        // matches the server's stamps whatever the test machine's time zone.
        return java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneOffset.UTC)
                .format(java.time.Instant.now().minusSeconds(60L * minutes));
    }

    @Test
    public void theWorkerPostsTheNewsAndVibeNotificationsNewerThanTheLastOneReceived() throws Exception {
        home();
        // This push, stamped 150 minutes ago, is the last one received; the worker is expected to
        // fetch only items newer than it, posting news lines under id 1 and vibe lines under id 2.
        push(message("8401", "indirect_postid", "1", false, minutesAgo(150)));
        runWorker();
        String news = lines(1), vibe = lines(2);
        assertTrue(news, news.contains("హైదరాబాద్‌లో అంతర్జాతీయ క్రికెట్ మ్యాచ్"));
        assertTrue(news, news.contains("అసెంబ్లీ సమావేశాలు సోమవారం నుంచి ప్రారంభం"));
        assertFalse("older than the last one received: " + news, news.contains("మెట్రో రెండో దశ పనులకు శంకుస్థాపన"));
        assertFalse("another language: " + news, news.contains("Assembly session"));
        assertTrue(vibe, vibe.contains("కొత్త మెట్రో మార్గం అవసరమా?"));
        assertTrue(vibe, vibe.contains("ఈ పండుగకు మీరు ఏ సినిమా చూస్తారు?"));
    }

    @Test
    public void theWorkerFetchesNothingWithoutAnEarlierNotificationOrWhenTheServerFails() throws Exception {
        home();
        // With no push received yet, the worker has no timestamp to fetch from, so nothing at all
        // may be posted.
        runWorker();
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // The property names the request paths the backend replacement fails. It is set before the
        // push so the worker's later fetch takes the failure path.
        System.setProperty("newsapi.fail", "notifications/.*");
        push(message("8402", "indirect_postid", "1", false, minutesAgo(150)));
        runWorker();
        // The push itself may still sit in group 1, so the check is only that no fetched headline
        // joined it and that no vibe summary appeared under id 2.
        assertFalse(lines(1).contains("హైదరాబాద్‌లో అంతర్జాతీయ క్రికెట్ మ్యాచ్"));
        assertNull(shadowOf(notifications()).getNotification(2));
    }

    private static <T> T tab(Activity host, Class<T> cls) {
        // Returns the first attached fragment of the requested type; if the tab is missing, the
        // test fails with an AssertionError naming the class.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) host).getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    private static List<String> contents(List<Object> items) {
        List<String> out = new java.util.ArrayList<>();
        // Only PushNotification items are counted and any other object in masterList is skipped,
        // so the expected lists compare content texts in list order.
        for (Object o : items) if (o instanceof PushNotification) out.add(((PushNotification) o).getContentText());
        return out;
    }

    @Test
    public void theInboxFromHomesBellListsTheServersNewsAndVibeNotifications() throws Exception {
        HomeActivity home = home();
        home.notificationIcon.performClick();
        com.alvabex.news.home.common.activities.DefaultTabActivity inbox = (com.alvabex.news.home.common.activities.DefaultTabActivity) next(home);
        run(3000);
        com.alvabex.news.home.navigation.notifications.tabs.NotificationNewsFragment news =
                tab(inbox, com.alvabex.news.home.navigation.notifications.tabs.NotificationNewsFragment.class);
        // The order is asserted exactly, so the news tab must keep the three items in the order
        // the backend served them.
        assertEquals(Arrays.asList("హైదరాబాద్‌లో అంతర్జాతీయ క్రికెట్ మ్యాచ్", "అసెంబ్లీ సమావేశాలు సోమవారం నుంచి ప్రారంభం",
                "మెట్రో రెండో దశ పనులకు శంకుస్థాపన"), contents(news.masterList));
        assertTrue(texts(news.mRecyclerView).toString(), texts(news.mRecyclerView).contains("హైదరాబాద్‌లో అంతర్జాతీయ క్రికెట్ మ్యాచ్"));

        ((android.view.ViewGroup) inbox.tabLayout.getChildAt(0)).getChildAt(1).performClick();
        run(3000);
        com.alvabex.news.home.navigation.notifications.tabs.NotificationVibeFragment vibe =
                tab(inbox, com.alvabex.news.home.navigation.notifications.tabs.NotificationVibeFragment.class);
        assertEquals(Arrays.asList("కొత్త మెట్రో మార్గం అవసరమా?", "ఈ పండుగకు మీరు ఏ సినిమా చూస్తారు?"), contents(vibe.masterList));
    }

    @Test
    public void theInboxSaysSoWhenTheServerFails() throws Exception {
        // Failing the notification paths before Home opens makes the inbox's first fetch fail; the
        // news tab must then end with an empty list and its noPostsData view visible.
        System.setProperty("newsapi.fail", "notifications/.*");
        HomeActivity home = home();
        home.notificationIcon.performClick();
        Activity inbox = next(home);
        run(3000);
        com.alvabex.news.home.navigation.notifications.tabs.NotificationNewsFragment news =
                tab(inbox, com.alvabex.news.home.navigation.notifications.tabs.NotificationNewsFragment.class);
        assertTrue(contents(news.masterList).isEmpty());
        assertEquals(android.view.View.VISIBLE, news.noPostsData.getVisibility());
    }
}
