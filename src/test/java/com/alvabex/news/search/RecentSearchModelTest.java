/*
 * Checks that a page of recent searches parsed by Gson from the server's JSON keeps its fields
 * through a Parcel round trip. It also checks that a last page, which has no nextBatchId, parses
 * to a null batch id and an empty item list.
 */
package com.alvabex.news.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A page of recent searches as the server sends it, and as a screen hands it on in a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class RecentSearchModelTest {

    /**
     * One item, and a nextBatchId of "20", so this page points on to a further batch.
     */
    private static final String PAGE = "{\"etag\":\"e1\",\"nextBatchId\":\"20\",\"items\":["
            + "{\"id\":\"7\",\"memberId\":\"m3\",\"communityTypeId\":\"2\",\"name\":\"Rain\",\"imageUrl\":\"https://cdn.newsfeed.example/a.png\"}]}";

    @Test
    public void parsesAPageAndKeepsItThroughAParcel() {
        RecentSearchModel page = new Gson().fromJson(PAGE, RecentSearchModel.class);
        assertEquals("20", page.getNextBatchId());
        assertEquals("Rain", page.getItems().get(0).getName());

        Parcel parcel = Parcel.obtain();
        page.writeToParcel(parcel, 0);
        // Rewinds the parcel so the CREATOR reads from the start of what was just written.
        parcel.setDataPosition(0);
        // The checks cover both page fields and a field of a nested item.
        RecentSearchModel back = RecentSearchModel.CREATOR.createFromParcel(parcel);
        assertEquals("e1", back.getEtag());
        assertEquals("20", back.getNextBatchId());
        assertEquals("m3", back.getItems().get(0).getMemberId());
    }

    @Test
    public void lastPageHasNoNextBatch() {
        // The JSON leaves out nextBatchId altogether, not as an empty string.
        RecentSearchModel page = new Gson().fromJson("{\"etag\":\"e2\",\"items\":[]}", RecentSearchModel.class);
        assertNull(page.getNextBatchId());
        assertEquals(0, page.getItems().size());
    }
}
