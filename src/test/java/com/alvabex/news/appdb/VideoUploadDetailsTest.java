/*
 * Robolectric tests of NavDBProvider's per-post video upload details and its search label table.
 * After each test the shared connection is closed and its singleton cleared, so the next test
 * opens it again.
 */
package com.alvabex.news.appdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.alvabex.news.myfeeds.Label;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.HashMap;

/**
 * The local details of a video upload (kept on failure, changed on success, gone once uploaded) and
 * the search labels refreshed by the alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoUploadDetailsTest {

    @After
    public void closeDatabase() {
        BaseNewsDataBaseConnection.getInstance().close();
        ReflectionHelpers.setStaticField(BaseNewsDataBaseConnection.class, "instance", null);
    }

    @Test
    public void detailsAreUpdatedAndDeleted() {
        NavDBProvider provider = new NavDBProvider();
        assertNull(provider.videoUploadData("p1"));

        // Each call sets one field of p1's details. The later VIDEO_FILE_PATH replaces the first
        // value instead of adding a second row.
        provider.updateVideoPostDetails("p1", NavDBProvider.VIDEO_FILE_PATH, "/storage/v.mp4");
        provider.updateVideoPostDetails("p1", NavDBProvider.TRIM_START_POS, "0");
        provider.updateVideoPostDetails("p1", NavDBProvider.TRIM_END_POS, "9000");
        provider.updateVideoPostDetails("p1", NavDBProvider.VIDEO_FILE_PATH, "v/123.mp4");

        // A second provider reads the values back as a map keyed by the same column constants.
        HashMap<String, String> data = new NavDBProvider().videoUploadData("p1");
        assertEquals("v/123.mp4", data.get(NavDBProvider.VIDEO_FILE_PATH));
        assertEquals("9000", data.get(NavDBProvider.TRIM_END_POS));

        provider.deleteUploadedVideoPost("p1");
        // After the delete, the lookup gives null, as for a post never stored.
        assertNull(provider.videoUploadData("p1"));
    }

    @Test
    public void labelsAreCountedAndDeleted() {
        NavDBProvider provider = new NavDBProvider();
        // Two empty Labels still count as two rows.
        provider.storeLablesinDB(Arrays.asList(new Label(), new Label()));
        assertEquals(2, provider.getLabelsCount());
        provider.deleteLabels();
        assertEquals(0, provider.getLabelsCount());
    }
}
