/*
 * Robolectric test that stores three notifications through PreferencesDB, then reads back unseen
 * counts, the latest timestamp, lookups by id and group, and seen flags. After each test the
 * shared connection is closed, and the singletons of BaseNewsDataBaseConnection and PreferencesDB
 * are set to null through reflection so the next test opens them afresh.
 */
package com.alvabex.news.appdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.alvabex.news.pushnotifications.NotificationObj;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Notifications as the push service stores them and the badge and lists read them back. */
@RunWith(RobolectricTestRunner.class)
public class NotificationStoreTest {

    @After
    public void closeDatabase() {
        BaseNewsDataBaseConnection.getInstance().close();
        ReflectionHelpers.setStaticField(BaseNewsDataBaseConnection.class, "instance", null);
        ReflectionHelpers.setStaticField(PreferencesDB.class, "instance", null);
    }

    /**
     * The notification's uid is its id as text, and its stored object is a small JSON holding that
     * uid. groupId and createdTs may be null when it is only used as a lookup key.
     */
    private static NotificationObj notification(long id, String groupId, String createdTs) {
        NotificationObj obj = new NotificationObj();
        obj.setId(id);
        obj.setUid(String.valueOf(id));
        obj.setGroupId(groupId);
        obj.setCreatedTs(createdTs);
        obj.setObj("{\"uid\":\"" + id + "\"}");
        return obj;
    }

    @Test
    public void storedNotificationsAreCountedUntilSeen() {
        PreferencesDB db = PreferencesDB.getInstance();
        db.storeNotifiInfo(notification(11, "1", "2024-05-01 10:00:00"));
        db.storeNotifiInfo(notification(12, "1", "2024-05-02 09:30:00"));
        db.storeNotifiInfo(notification(13, "0", "2024-04-30 08:00:00"));

        assertEquals(3, db.getIsSeenCount());
        // The second notification's timestamp is the latest, even though it was not stored last.
        assertEquals("2024-05-02 09:30:00", db.getLatestTS());
        assertEquals("12", db.getNotificationById(notification(12, null, null)).getUid());
        // Id 99 was never stored, so the lookup gives null.
        assertNull(db.getNotificationById(notification(99, null, null)));
        assertEquals("12", db.getNotificationByGroupAndUnSeen("1").get(0).getUid());

        // After 12 is marked seen, two are unseen, and group 1 has one unseen but still lists both
        // its notifications.
        db.updateNotifIsseen(12);
        assertEquals(2, db.getIsSeenCount());
        assertEquals(1, db.getNotificationByGroupAndUnSeen("1").size());
        assertEquals(2, db.getNotificationsByGroup(1).size());

        // The no-argument form marks every notification seen.
        db.updateNotifIsseen();
        assertEquals(0, db.getIsSeenCount());
        assertEquals(3, db.getOfflineNewsNotifications().size());
        // Index 2 holds notification 13, whose object comes back exactly as stored.
        assertEquals("{\"uid\":\"13\"}", db.getOfflineNewsNotifications().get(2).getObj());
    }
}
