/*
 * Robolectric tests that launch the app, find its scheduled alarms in the shadow AlarmManager, and
 * fire them by sending their PendingIntents. fire matches an alarm by the class name of its saved
 * intent's component and throws if none matches. upload fires the events receiver, then calls
 * EventsBatchUploadService.onHandleWork on a newly built service. The tests compare the events
 * stored by DetailedDBProvider, or the label count from NavDBProvider, before and after those
 * runs.
 */
package com.alvabex.news.analytics;

import static com.alvabex.news.start.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alvabex.news.alarms.AlarmNotification;
import com.alvabex.news.appdb.DetailedDBProvider;
import com.alvabex.news.appdb.NavDBProvider;
import com.alvabex.news.start.AppDriver;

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
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.ArrayList;
import java.util.List;

import newsapi.NewsApiServer;

/** The alarms the launcher sets: the app-event upload every two minutes and the daily clean-up. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
@LooperMode(LooperMode.Mode.PAUSED)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BackgroundJobsTest {

    @BeforeClass
    public static void startBackend() {
        NewsApiServer.start();
    }

    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        System.setProperty("newsapi.splash.ad", "off");
    }

    @After
    public void switchesOff() {
        AppDriver.switchesOff();
    }

    /** Fires the launcher's alarm for the given receiver, as the system does when it is due. */
    private static void fire(Class<?> receiver) throws Exception {
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        // Only the first matching alarm is sent and the method returns at once, so each call fires
        // one alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            PendingIntent operation = alarm.operation;
            if (receiver.getName().equals(shadowOf(operation).getSavedIntent().getComponent().getClassName())) {
                operation.send();
                // run(200) lets the paused looper run the receiver the PendingIntent reached.
                run(200);
                return;
            }
        }
        throw new AssertionError("no alarm for " + receiver.getSimpleName());
    }

    /** The upload the receiver enqueues, run as JobScheduler would run it. */
    private static void upload() throws Exception {
        fire(EventsUploadReceiver.class);
        // The service's work is called directly on the test thread with an empty Intent. run(1500)
        // then gives the request time to be answered.
        Robolectric.buildService(EventsBatchUploadService.class).create().get().onHandleWork(new Intent());
        run(1500);
    }

    @Test
    public void theAppEventsOfTheLaunchAreUploadedAndThenDeleted() throws Exception {
        launchApp();
        // The launch itself logs events, so the list is non-empty before the upload.
        assertFalse(new DetailedDBProvider().eventsDataList().isEmpty());
        upload();
        assertTrue(new DetailedDBProvider().eventsDataList().isEmpty());
    }

    @Test
    public void eventsTheServerDidNotTakeStayForTheNextUpload() throws Exception {
        System.setProperty("newsapi.fail", "tracking/batch/appevents");
        launchApp();
        int logged = new DetailedDBProvider().eventsDataList().size();
        upload();
        // An unchanged count means a failed upload deletes nothing.
        assertEquals(logged, new DetailedDBProvider().eventsDataList().size());
    }

    @Test
    public void anEventLoggedWhileTheBatchIsOnItsWayStaysForTheNextUpload() throws Exception {
        launchApp();
        fire(EventsUploadReceiver.class);
        // the upload reads the events early in a second; within that second, before the server answers, a push comes in
        while (java.time.Instant.now().toEpochMilli() % 1000 > 100) Thread.sleep(5);
        Robolectric.buildService(EventsBatchUploadService.class).create().get().onHandleWork(new Intent());
        // The push arrives while the batch is still out; its received event must survive the
        // delete that follows the upload.
        push("{\"uid\": \"8601\", \"type\": \"indirect_postid\", \"groupId\": \"0\", \"indirectMessage\": {\"postId\": \"2001\"},"
                + " \"imageUri\": \"https://cdn.newsfeed.example/img/p2001_1.png\", \"contentTitle\": \"Telugu Vartha Today\", \"contentText\": \"అసెంబ్లీ సమావేశాలు\"}");
        List<String> left = new ArrayList<>();
        // These are the names of the events left after the upload.
        for (Event e : new DetailedDBProvider().eventsDataList()) left.add(e.getEventName());
        assertTrue(left.toString(), left.contains("trk_notification_received"));
    }

    @Test
    public void theDailyCleanUpRefreshesTheSearchLabels() throws Exception {
        launchApp();
        runServices();
        runServices();
        // Labels are counted only after both rounds of services, and there must be some.
        int labels = new NavDBProvider().getLabelsCount();
        assertTrue("the search labels", labels > 0);
        fire(AlarmNotification.class);
        runServices();
        // The clean-up alarm plus a services round must leave the same number of labels, not an
        // empty table.
        assertEquals(labels, new NavDBProvider().getLabelsCount());

        // a refresh that fails keeps them
        System.setProperty("newsapi.fail", "labels/mainsearch");
        // The same check runs with newsapi.fail set to the label path.
        fire(AlarmNotification.class);
        runServices();
        assertEquals(labels, new NavDBProvider().getLabelsCount());
    }
}
